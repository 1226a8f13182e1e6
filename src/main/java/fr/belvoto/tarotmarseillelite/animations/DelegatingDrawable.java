/*
 * Wraps another Drawable and forwards drawing, sizing, opacity, alpha, color filter, dither and
 * bitmap filtering to it, so a subclass can override draw to change how the wrapped content is
 * painted. The wrapped drawable may be null: every forwarded call checks for null first, and the
 * size and opacity queries fall back to defaults.
 */
package fr.belvoto.tarotmarseillelite.animations;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class DelegatingDrawable extends Drawable
{
	/**
	 * @param drawable Drawable mis en avant plan
	 */
	public DelegatingDrawable(Drawable drawable)
	{
		this.drawable = drawable;
	}
	
	public Drawable getDrawable()
	{
		return drawable;
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		if (drawable != null) drawable.draw(canvas);
	}
	
	@Override
	public int getIntrinsicHeight()
	{
		// -1 is the Drawable value for no intrinsic size, so a null-backed wrapper is sized from
		// its bounds instead.
		return drawable != null? drawable.getIntrinsicHeight(): -1;
	}
	
	@Override
	public int getIntrinsicWidth()
	{
		return drawable != null? drawable.getIntrinsicWidth(): -1;
	}

	@Override
	public int getOpacity()
	{
		// With nothing to draw, the wrapper reports itself as fully transparent.
		return drawable != null? drawable.getOpacity(): PixelFormat.TRANSPARENT;
	}

	@Override
	public Drawable mutate()
	{
		// The mutated flag makes this run at most once. The inner drawable is mutated only when
		// the base mutate returns this object, so the wrapper and its content stop sharing state
		// together.
		if (drawable != null && !mutated && super.mutate() == this)
		{
			drawable.mutate();
			mutated = true;
		}
		
		return this;
	}

	@Override
	public void setAlpha(int alpha)
	{
		if (drawable != null) drawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
		if (drawable != null) drawable.setColorFilter(cf);
	}

	@Override
	public void setDither(boolean dither)
	{
		if (drawable != null) drawable.setDither(dither);
	}
	
	@Override
	public void setFilterBitmap(boolean filter)
	{
		if (drawable != null) drawable.setFilterBitmap(filter);
	}
	
	/**
	 * Set only in the constructor and may be null.
	 */
	private Drawable drawable;
	
	private boolean mutated;
}

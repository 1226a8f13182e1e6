/*
 * Draws a wrapped drawable through two animations taken from an AnimationSet, combining both
 * animation matrices on the canvas each frame. The constructor keeps the set's first two
 * animations. Each draw samples both at the current animation time, concatenates their matrices,
 * paints the drawable and restores the canvas. Nothing here invalidates the drawable, so redraws
 * must be triggered elsewhere for the motion to advance.
 */
package fr.belvoto.tarotmarseillelite.animations;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import java.util.List;

/**
 * Utilise AnimationSet pour applique les animations
 * d'entrecroisement
 *
 */
public class PairedAnimationDrawable extends DelegatingDrawable
{

	/**
	 * Applique les 2 animations contenues dans le set source
	 */
	public PairedAnimationDrawable(Drawable drawable, AnimationSet source)
	{
		super(drawable);
		
		// The set must hold at least two animations, or get throws IndexOutOfBoundsException. Any
		// animations after the second are ignored.
		final List<Animation> anims = source.getAnimations();
		firstAnimation = anims.get(0);
		secondAnimation = anims.get(1);
	}
	/**
	 * Animations à jouer
	 */
	private Animation firstAnimation;
	private Animation secondAnimation;
	/**
	 * Reused on every draw to avoid allocating per frame. Each getTransformation call overwrites
	 * it, so its matrix must be concatenated before the next sample.
	 */
	private Transformation transformation = new Transformation();

	
	@Override
	public void draw(Canvas canvas)
	{
		final Drawable drawable = getDrawable();
		if (drawable == null) return;
		
		// Saving first lets restoreToCount undo both concatenations, so later drawing on the same
		// canvas is not transformed.
		final int saveCount = canvas.save();
		
		final Animation firstAnim = this.firstAnimation;
		final Animation secondAnim = this.secondAnimation;
		if(firstAnim != null && secondAnim != null)
		{
			// Canvas.concat pre-multiplies, so the canvas ends up holding second times first. The
			// first animation's matrix is applied to the drawable's points before the second's.
			secondAnim.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
			canvas.concat(transformation.getMatrix());

			firstAnim.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
	        canvas.concat(transformation.getMatrix());
		}
        
        drawable.draw(canvas);
		
        canvas.restoreToCount(saveCount);
	}

}

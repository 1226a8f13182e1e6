package fr.belvoto.tarotmarseillelite.animations;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Gallery that tilts and zooms each child according to its distance from the center. Static
 * transformations must be enabled in every constructor, or getChildStaticTransformation is never
 * called.
 */
public class CoverFlow extends Gallery {
	private Camera mCamera = new Camera();
	private int mMaxRotationAngle = 55;
	private int mMaxZoom = -120;
	/**
	 * Set only in onSizeChanged, so it stays 0 until the first layout.
	 */
	private int mCoveflowCenter;

	public CoverFlow(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	/**
	 * Get the max rotational angle of the image
	 * @return the mMaxRotationAngle
	 */
	public int getMaxRotationAngle() {
		return mMaxRotationAngle;
	}

	/**
	 * Get the max zoom of the image
	 * @return the mMaxZoom
	 */
	public int getMaxZoom() {
		return mMaxZoom;
	}

	/**
	 * Get the Center of the Coverflow
	 * @return The center of this Coverflow.
	 */
	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	/**
	 * @see android.widget.Gallery#getChildStaticTransformation(android.view.View, android.view.animation.Transformation)
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {

		final int childCenter = getCenterOfView(child);
		final int childWidth = child.getWidth();
		int rotationAngle = 0;

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		if (childCenter == mCoveflowCenter) {
			transformImageBitmap((ImageView) child, t, 0);
		} else {
			// The angle scales with the offset measured in child widths. A child one width left of
			// center gets +55 and half a width gets +27. Larger offsets are clamped to the maximum
			// angle with the same sign.
			rotationAngle = (int) (((float) (mCoveflowCenter - childCenter) / childWidth) * mMaxRotationAngle);
			if (Math.abs(rotationAngle) > mMaxRotationAngle) {
				rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle : mMaxRotationAngle;
			}
			transformImageBitmap((ImageView) child, t, rotationAngle);
		}
		// On API 16 and later the child is invalidated so its transformation is redrawn as it
		// scrolls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			child.invalidate();
		}
		return true;
	}

	/**
	 * Transform the Image Bitmap by the Angle passed
	 * 
	 * @param child ImageView the ImageView whose bitmap we want to rotate
	 * @param t transformation
	 * @param rotationAngle the Angle by which to rotate the Bitmap
	 */
	private void transformImageBitmap(ImageView child, Transformation t, int rotationAngle) {
		// save and restore leave the shared camera unchanged between children.
		mCamera.save();
		final Matrix imageMatrix = t.getMatrix();
		final int imageHeight = child.getLayoutParams().height;
		final int imageWidth = child.getLayoutParams().width;
		final int rotation = Math.abs(rotationAngle);

		// Every image is first pushed back 178 along Z.
		mCamera.translate(0.0f, 0.0f, 178);

		// As the angle of the view gets less, zoom in
		if (rotation < mMaxRotationAngle) {
			// The zoom pulls the image back toward the viewer as its angle shrinks. Net depth is
			// 58 at the center and 118 at 40 degrees. At the full maximum angle no zoom is
			// applied, so the depth stays 178.
			final float zoomAmount = (float) (mMaxZoom + (rotation * 1.5));
			mCamera.translate(0.0f, 0.0f, zoomAmount);
		}

		mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(imageMatrix);
		// Shifting by half the size before and after makes the rotation pivot on the image center,
		// not its top-left corner. The layout params must therefore hold fixed pixel sizes.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		mCamera.restore();
	}

	/**
	 * Sets the maximum rotational angle of the Image
	 * 
	 * @param maxRotationAngle the mMaxRotationAngle to set
	 */
	public void setMaxRotationAngle(int maxRotationAngle) {
		mMaxRotationAngle = maxRotationAngle;
	}

	/**
	 * Set the max zoom.
	 * @param maxZoom the mMaxZoom to set
	 */
	public void setMaxZoom(int maxZoom) {
		mMaxZoom = maxZoom;
	}

	/**
	 * @see android.widget.Gallery#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The center is recomputed whenever the width changes.
		mCoveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}
}

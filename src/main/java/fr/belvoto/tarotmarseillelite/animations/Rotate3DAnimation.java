/*
 * Turns content about the vertical axis with perspective, from one angle to another, around a
 * fixed pivot. On each frame it interpolates the angle, lets a Camera build the 3D rotation
 * matrix, and then shifts that matrix so the rotation centres on the pivot instead of the origin.
 */
package fr.belvoto.tarotmarseillelite.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified
 * angles, around the given pivot point.
 */
public class Rotate3DAnimation extends Animation
{
	private final float fromDegrees;
	private final float toDegrees;
	private final float pivotX;
	private final float pivotY;
	/**
	 * Created in initialize, so applyTransformation relies on initialize having run first; until
	 * then this is null.
	 */
	private Camera camera;

	public Rotate3DAnimation(float fromDegrees, float toDegrees,
							 float pivotX, float pivotY)
	{
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@SuppressWarnings("static-access")
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		final float fromDegrees = this.fromDegrees;
		// Blends the two angles linearly by progress; for example, 0 to 90 at progress 0.5 gives
		// 45 degrees. Any easing comes from the interpolator that produced interpolatedTime.
		final float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * interpolatedTime);

		final float pivotX = this.pivotX;
		final float pivotY = this.pivotY;

		final Camera camera = this.camera;

		final Matrix matrix = t.getMatrix();

		// save and restore leave the Camera's own state unchanged, so each frame's rotation starts
		// fresh instead of adding to the previous one.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// The pre-translate moves the pivot to the origin before rotating, and the post-translate
		// moves it back. For example, a pivot at (50, 100) goes to (0, 0), is rotated, then
		// returns to (50, 100), so that point stays fixed on screen.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}

}

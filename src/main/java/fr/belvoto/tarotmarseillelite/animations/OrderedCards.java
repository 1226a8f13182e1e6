/*
 * Draws one card back, sized by dAvX and dAvY, through an animation built once at construction.
 * The animation shifts the card to a slot along x and rotates it by maxangle about a fixed scaled
 * pivot. fillAfter keeps the set's final state once it ends.
 */
package fr.belvoto.tarotmarseillelite.animations;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import fr.belvoto.tarotmarseillelite.R;

public class OrderedCards extends View {

	private PairedAnimationDrawable animated;
	
	public OrderedCards( Context context, int maxangle, int position, double dAvX, double dAvY  ) 
	{
		super(context);
		Resources r = context.getResources();
		Drawable tempDraw;
		tempDraw = r.getDrawable(R.drawable.dos_melange);
		// Card size is 65x123 scaled; for example, dAvX 1.5 gives a width of 97.
		tempDraw.setBounds( 0, 0, (int)(65 * dAvX), (int)(123 * dAvY) );

		float fromX = (int)(position*dAvX);
		float fromY = (int)(160*dAvY);
		// Start and end points are equal, so this only places the card. Example: position 40 at
		// dAvX 1.5 gives x 60.
		TranslateAnimation  oFrom 		= new TranslateAnimation(fromX, fromX, fromY, fromY);
		oFrom.initialize((int)(10*dAvX), 
				   	     (int)(10*dAvX), 
				   	     (int)(10*dAvY), 
				   	     (int)(10*dAvY));
		
		RotateAnimation     oRotation = new RotateAnimation(0,maxangle,(int)(160*dAvX),(int)(270*dAvY));
		oRotation.initialize((int)(200*dAvX),
				 			 (int)(200*dAvX),
				 			 (int)(200*dAvY),
				 			 (int)(200*dAvY));
		
		// Passing false lets each child animation keep its own interpolator.
		AnimationSet previousAnimation = new AnimationSet(false);
		previousAnimation.setFillAfter(true);
		previousAnimation.addAnimation(oFrom  );
		previousAnimation.addAnimation(oRotation);
		
		animated = new PairedAnimationDrawable(tempDraw,previousAnimation);	

		previousAnimation.start();
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		animated.draw(canvas);
	}

}

/*
 * Animates one card back out from a start slot to a random spot and angle over 500 ms. After 700
 * ms it swaps in a second animation that brings the card back to its start position and angle and
 * holds it there. onDraw asks for a new draw every frame, so whichever animation is current keeps
 * advancing.
 */
package fr.belvoto.tarotmarseillelite.animations;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import fr.belvoto.tarotmarseillelite.R;

import java.util.Random;

public class SampleView extends View {

	private PairedAnimationDrawable animated;
	
	public SampleView( Context context, final int startAngle, final int position, double dAvX, double dAvY ) 
	{
		super(context);
		Resources r = context.getResources();
		Drawable tempDraw;
		tempDraw = r.getDrawable(R.drawable.dos_melange);
		tempDraw.setBounds( 0, 0, (int)(dAvX*62), (int)(dAvY*117) );

		Random myRand=new Random();
		// x falls in [0, 300·dAvX).
		int x = myRand.nextInt((int)(dAvX*300));
		// y falls in [75·dAvY, 230·dAvY).
		int y = myRand.nextInt((int)(dAvY*155)) + (int)(dAvY*75);

		// keep the card out of the central area
		while ( x > (dAvX*100) && x < (dAvX*160))
			x = myRand.nextInt((int)(dAvX*300));
		// Example at dAvY 1: y 170 is drawn again, while y 100 is kept.
		while ( y < (dAvY*200) &&  y > (dAvY*140) )
			y = myRand.nextInt((int)(dAvY*155)) + (int)(dAvY*75);

		// Target angle lies between 20 and 339 degrees.
		int rot = myRand.nextInt(320)+20;

		float fromX = (int)(position*dAvX);
		float fromY = (int)(160*dAvY);
		
		TranslateAnimation  oFrom 		= new TranslateAnimation(fromX,x,fromY,y);
		oFrom.setDuration(500);
		oFrom.setStartOffset(10);
		oFrom.initialize((int)(10*dAvX), 
				   	     (int)(10*dAvX), 
				   	     (int)(10*dAvY), 
				   	     (int)(10*dAvY));

		// Both rotations pivot at (157, 210), scaled.
		RotateAnimation     oRotation  	= new RotateAnimation(startAngle, rot,(int)(157*dAvX),(int)(210*dAvY));
		oRotation.setDuration(500);
		oRotation.setStartOffset(10);
		oRotation.initialize((int)(200*dAvX),
							 (int)(200*dAvX),
							 (int)(200*dAvY),
							 (int)(200*dAvY));

		// Exactly reverses the outward move, back to the start slot.
		TranslateAnimation  oFrom2 		= new TranslateAnimation(x,fromX,y,fromY);
		oFrom2.setDuration(500);
		oFrom2.initialize((int)(10*dAvX), 
				   	     (int)(10*dAvX), 
				   	     (int)(10*dAvY), 
				   	     (int)(10*dAvY));
		
		RotateAnimation     oRotation2  	= new RotateAnimation(rot, startAngle, (int)(157*dAvX),(int)(210*dAvY));
		oRotation2.setDuration(500);
		oRotation2.initialize((int)(200*dAvX),
				 			 (int)(200*dAvX),
				 			 (int)(200*dAvY),
				 			 (int)(200*dAvY));

		// Has no fillAfter, because the return set replaces it before its state would be needed.
		AnimationSet previousAnimation = new AnimationSet(false);
		previousAnimation.addAnimation(oFrom  );
		previousAnimation.addAnimation(oRotation);
		AnimationSet nextAnimation = new AnimationSet(false);
		nextAnimation.setFillAfter(true);
		nextAnimation.addAnimation(oFrom2)  ;
		nextAnimation.addAnimation(oRotation2); 
	
		animated = new PairedAnimationDrawable(tempDraw,previousAnimation);	

		previousAnimation.start();

		// Runs 700 ms after construction, about 190 ms after the outward set ends at 510 ms.
		runDelayed(new Runnable(){  
	         public void run() {  
	        	// Replacing the drawable makes onDraw switch to the return animation.
	        	animated = new PairedAnimationDrawable(tempDraw,nextAnimation);	
	        	nextAnimation.start();
        }  
    },700);
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		animated.draw(canvas);
		invalidate();
	}
	
    /**
     * The new Handler binds to the calling thread's Looper, so this must be called on a thread
     * that has one, such as the UI thread.
     */
    public static void runDelayed(Runnable r, long delay) 
    {  
    	Handler handler = new Handler();  
    	handler.removeCallbacks(r);  
    	handler.postDelayed(r, delay);
    } 
}

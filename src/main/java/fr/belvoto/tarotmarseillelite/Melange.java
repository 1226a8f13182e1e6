/*
 * Shows a fanned pile of cards that the user reshuffles by tapping the pile or shaking the device,
 * then offers one button that leads to the draw screen. onCreate works out screen scale factors,
 * prepares two shuffle sounds when the ringer is in normal mode, wires the tap and shake handlers,
 * draws the first pile and sets up the button grid. Both reshuffle handlers run the same sequence:
 * hide the grid with a short fade, rebuild the pile from scratch, then fade the grid back in after
 * a delay. onStart, onPause and onStop attach and detach analytics, the shake sensor and the sound
 * players.
 */
package fr.belvoto.tarotmarseillelite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetra.sdk.BribeTra;
import com.bribetra.sdk.BannerView;
import com.google.android.gms.analytics.GoogleAnalytics;

import fr.belvoto.tarotmarseillelite.animations.OrderedCards;
import fr.belvoto.tarotmarseillelite.animations.SampleView;

// Melange deck activity
public class Melange extends Activity {	
	/**
	 * Kept so the anonymous listeners below can pass the activity as a Context.
	 */
	private Context context = this;
	private ShakeDetector shuffler;
	/**
	 * Ratios of the real display to a 320 by 520 reference layout, passed to every card view so
	 * card positions scale with the screen.
	 */
	private double scaleX, scaleY;
	private ImageView homeButton;
	private RelativeLayout cardLayout;
	private GridView tirageGrid;
	private MediaPlayer soundNormal, soundRare;
	/**
	 * Guards every start, stop and release call on the two players; it stays false in silent or
	 * vibrate mode, or when creating either player throws.
	 */
	private boolean soundEnabled = false;

   	/** Banner view*/
   	public BannerView bannerView = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.melange);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

        // Font size for titles
		TextView titleInfo = (TextView) findViewById(R.id.TextView05);
		
		// Screens whose base height is 880 or more get a 15-point title.
		if (GameConfig.getInstance().getBaseHeight() >= 880)
		{
			titleInfo.setTextSize(15f);
		}

		GameConfig.getInstance().getSessionName();

		try
		{
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// Example: a 640 by 1040 display gives scaleX 2.0 and scaleY 2.0; any failure here
			// falls back to 1.0 on both axes.
			scaleX = display.getWidth() / 320.0;
			scaleY = display.getHeight() / 520.0;
		}
		catch (Exception ex)
		{
			scaleX = 1.0;
			scaleY = 1.0;
		}

		// Shuffle sound manager
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Sounds are loaded only in normal ringer mode, so a phone set to silent or vibrate
		// shuffles without audio.
		if (audioManager.getRingerMode() ==  AudioManager.RINGER_MODE_NORMAL) 
		{
			try 
			{
				soundNormal = MediaPlayer.create(context, R.raw.cardsound_n);
				soundNormal.setVolume(0.015f, 0.015f);	

				soundRare = MediaPlayer.create(context, R.raw.cardsound_r);
				soundRare.setVolume(0.015f, 0.015f);

				soundEnabled = true;
			}
			catch (Exception ex)
			{
				soundEnabled = false;
			}
		}
		else
			soundEnabled = false;

		// Base preset: the cards pile		
		cardLayout = (RelativeLayout) findViewById(R.id.main_melange);

		// Button click
		cardLayout.setOnClickListener(new View.OnClickListener() {
				// Tapping the pile reshuffles it; the shake listener below repeats the same
				// sequence step by step.
				public void onClick(View v) {
					// With a 1 ms delay the fade-out runs just after this handler returns.
					// tirageGrid is assigned later in onCreate, which is still before any tap can
					// arrive.
					runDelayed(new Runnable() {
							public void run() {
								if (soundEnabled)
								{
									// Play shuffle sound
									try 
									{
										soundNormal.start();
									} 
									catch (IllegalStateException ex) 
									{
										ex.printStackTrace();						
									}
								}

								// Fade out
								Animation anim = new AlphaAnimation(1.0f, 0.0f); 
								anim.setDuration(200); 
						
								// The grid is hidden first and then given the fade, so the
								// animation plays toward a state that is already invisible.
								tirageGrid.setVisibility(View.INVISIBLE);
						
								tirageGrid.setAnimation(anim);
							}							
					}, 1);

					// Clearing every card first keeps the pile at 22 views instead of stacking a
					// new heap on the old one.
					cardLayout.removeAllViews(); // Clean before
	
					// Heap: each card slightly offset from the previous one
					int angle, offsetX = 84;
					int decModif = 3;
		
					// i runs -28, -25, ... 35, giving 22 cards: the angle steps by 3 and x by 4, from 84
					// up to 168.
					for(int i = -28; i < 36; i += decModif)
					{
						angle = i;					
						// Reshuffled cards are SampleView instances, while the pile drawn in
						// onCreate uses OrderedCards with the same angles and offsets.
						cardLayout.addView(new SampleView(context, angle, offsetX, scaleX, scaleY));
						offsetX += decModif + 1;
					}

					// The 950 ms delay lets the new pile show before the second sound plays and
					// the grid fades back in over 400 ms.
					runDelayed(new Runnable() {
							public void run() {
								if (soundEnabled)
								{
									// Play shuffle sound
									try 
									{
										soundRare.start();
									} 
									catch (IllegalStateException ex) 
									{
										ex.printStackTrace();						
									}
								}

								// Fade in
								Animation anim2 = new AlphaAnimation(0.0f, 1.0f); 
								anim2.setDuration(400); 
					
								tirageGrid.setVisibility(View.VISIBLE);
							
								tirageGrid.setAnimation(anim2);
							}
					}, 950);
				}
		});

		try 		
		{
			// If the detector cannot be built, the empty catch leaves shuffler null and shaking
			// does nothing, while tapping still reshuffles; the unregister calls in onPause and
			// onStop catch Throwable, which also covers that null.
			shuffler = new ShakeDetector(this);		
			shuffler.setListener(new ShakeDetector.ShakeListener() {
				
				public void onShake() 
				{
					// Hide items
					runDelayed(new Runnable() {
							public void run() {
								if (soundEnabled)
								{
									// Play shuffle sound
									try 
									{
										soundNormal.start();
									} 
									catch (IllegalStateException ex) 
									{
										ex.printStackTrace();						
									}
								}

								// Fade out
								Animation anim = new AlphaAnimation(1.0f, 0.0f); 
								anim.setDuration(200); 

								tirageGrid.setVisibility(View.INVISIBLE);

								tirageGrid.setAnimation(anim);
							}							
					}, 1);

					cardLayout.removeAllViews(); // Clean before
					
					// Heap: each card slightly offset from the previous one
					int angle, offsetX = 84;
					int decModif = 3;
					
					for(int i = -28; i < 36; i += decModif)
					{
						angle = i;					
						cardLayout.addView(new SampleView(context, angle, offsetX, scaleX, scaleY));
						offsetX += decModif + 1;
					}

					runDelayed(new Runnable() {
							public void run() {
								if (soundEnabled)
								{
									// Play shuffle sound
									try 
									{
										soundRare.start();
									} 
									catch (IllegalStateException ex) 
									{
										ex.printStackTrace();						
									}
								}

								// Fade in
								Animation anim2 = new AlphaAnimation(0.0f, 1.0f); 
								anim2.setDuration(400); 

								tirageGrid.setVisibility(View.VISIBLE);

								tirageGrid.setAnimation(anim2);
							} 
					}, 950);
				}
			});
		}
		catch (Throwable ex)
		{
			
		}

		// First pile: the same 22 positions as a reshuffle, from angle -28 at x 84 to angle 35 at
		// x 168, drawn with OrderedCards.
		int angle, offsetX = 84;
		int decModif = 3;
		
		for(int i = -28; i < 36; i += decModif)
		{
			angle = i;					
			cardLayout.addView(new OrderedCards(this, angle, offsetX, scaleX, scaleY));
			offsetX += decModif + 1;
		}

	    // Button for choice
		tirageGrid = (GridView)findViewById(R.id.melange_tirage);
		tirageGrid.setAdapter(new ButtonAdapter());	
		tirageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			// Choosing the grid cell, like clicking the button inside it, opens the draw screen
			// and closes this one.
			public void onItemClick (AdapterView<?> parent, View v, int position, long id)
			{    				
				Intent gotoGitan = new Intent(Melange.this, TirageGitanCoverflow.class);

				startActivity(gotoGitan);
				
				finish(); 				
			}
		});    	
	} 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{    	 
		// Only the first back event is handled, so a held key that repeats cannot start the home
		// screen again.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
		{
			Intent gotohome = new Intent(this, TarotMarseilleLite.class);
			
			GameConfig.getInstance().setFullscreen(false);
			
			startActivity(gotohome);
			finish(); 

			return true;
		}  
		
		return super.onKeyDown(keyCode, event);
	}	
	
	/**
	 * Backs the one-cell grid; both item and id are just the position.
	 */
	public class ButtonAdapter extends BaseAdapter
	{
		public Object getItem(int position)
		{
			return position;
		}
		
		public long getItemId(int position)
		{
			return position;
		}
		
		public int getCount()
		{
			return 1;
		}

		// Creates a new view for each item referenced by the Adapter
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// Only a newly inflated view gets its image and listeners; a recycled view is returned
			// as it already is.
			if (convertView == null) 
			{  // if it's not recycled, initialize some attributes
				convertView = getLayoutInflater(). inflate(R.layout.btn, null);

				final ImageView button = (ImageView) convertView.findViewById(R.id.butt);

				button.setImageResource(R.drawable.button_effectuer_tirage);
				button.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) 
					{
						// The semi-transparent dark filter darkens the button as press feedback
						// before the screen changes.
						button.setColorFilter(0x88000000, android.graphics.PorterDuff.Mode.SRC_ATOP);

						Intent intent = new Intent(Melange.this, TirageGitanCoverflow.class);
						startActivity(intent);
						finish(); 
					}
				});

				// A long press does exactly what a click does and returns true so no click
				// follows.
				button.setOnLongClickListener(new ImageView.OnLongClickListener()
				{
					public boolean onLongClick(View v) 
					{
						button.setColorFilter(0x88000000, android.graphics.PorterDuff.Mode.SRC_ATOP);

						Intent intent = new Intent(Melange.this, TirageGitanCoverflow.class);
						startActivity(intent);
						
						finish(); 

						return true;
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Leaving the screen ends the activity: the sensor is released, sound stops and finish is
	 * called, so coming back always goes through onCreate again.
	 */
	public void onPause() 
	{
		super.onPause();

		// Clears the activity that onStart registered in the shared config.
		GameConfig.getInstance().clearActivity();

    	try {
    		shuffler.unregisterSensor();
	    } catch (Throwable ex)  {
	    	ex.printStackTrace();				    	
	    }	
	    
		// Sound manager
		if (soundEnabled)
		{	
			try 
			{
				soundNormal.stop();
			} 
			catch (IllegalStateException ex) 
			{
				ex.printStackTrace();						
			}

			try 
			{
				soundRare.stop();
			} 
			catch (IllegalStateException ex) 
			{
				ex.printStackTrace();						
			}			
			
			soundNormal.release();
			soundRare.release();
		}		

		finish();
	}

	public void onResume()
	{
		super.onResume();
		
		// Removes the darkening a home-button press may have left; homeButton is assigned in
		// onStart, which always runs before onResume.
		homeButton.setColorFilter(null);
		
		GameConfig.getInstance().getSessionName();
		// This local hides the field and only resets the adapter, which rebuilds the single
		// button.
		GridView tirageGrid = (GridView)findViewById(R.id.melange_tirage);
		tirageGrid.setAdapter(new ButtonAdapter());

		showBanner();
	}

	public void onStart()
	{
		super.onStart();

		// Paired with reportActivityStop at the end of onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

		GameConfig.getInstance().setActivity(this);
		
		homeButton = (ImageView) findViewById(R.id.home_melange);
		// Raised above the card views so the pile never covers the home button.
		homeButton.bringToFront();
 		homeButton.setOnClickListener(new View.OnClickListener()
 		{
 			public void onClick(View v) 
 			{
 				Intent intent = new Intent(Melange.this, TarotMarseilleLite.class);

 				homeButton.setColorFilter(0x99000000, android.graphics.PorterDuff.Mode.SRC_ATOP);
 						
 				// CLEAR_TOP returns to an existing home activity and drops the activities above it
 				// instead of stacking a new copy.
 				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 				startActivity(intent);
 				finish(); 
 			}
 		});
		
 		homeButton.setOnLongClickListener(new ImageView.OnLongClickListener()
 		{
 			public boolean onLongClick(View v) 
 			{
 				Intent intent = new Intent(Melange.this, TarotMarseilleLite.class);

 				homeButton.setColorFilter(0x99000000, android.graphics.PorterDuff.Mode.SRC_ATOP);
 						
 				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 				startActivity(intent);
 				finish(); 
 				
 				return true;
 			}
 		});
	}
 	
	public void onStop() 
	{
	    super.onStop();

    	try {
    		shuffler.unregisterSensor();
	    } catch (Throwable ex)  {
	    	ex.printStackTrace();				    	
	    }	
	    
		// Sound manager
		if (soundEnabled)
		{	
			try 
			{
				soundNormal.stop();
			} 
			catch (IllegalStateException ex) 
			{
				ex.printStackTrace();						
			}

			try 
			{
				soundRare.stop();
			} 
			catch (IllegalStateException ex) 
			{
				ex.printStackTrace();						
			}			

			// Wrapped so an exception from players already released in onPause is only logged.
			try 
			{
				soundNormal.release();
				soundRare.release();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}		
	    
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Helper to run a Runnable after the specified delay.
	 */
	public static void runDelayed(Runnable r, long delayMillis)
	{
		// The new Handler binds to the Looper of the calling thread, so the runnable runs on that
		// thread; the caller must have a Looper, such as the main thread.
		Handler h = new Handler();
		h.removeCallbacks(r);
        h.postDelayed(r, delayMillis);
	}

   	/**
   	 * Add a banner view.
   	 * (Used internally)
   	 */
   	public void showBanner()
   	{   		
   		// The banner is looked up, shown and loaded once per activity instance; later onResume
   		// calls find bannerView set and skip this.
   		if (bannerView == null)
   		{    
   			bannerView = (BannerView)findViewById(R.id.bannerView);   
   			bannerView.setVisibility(View.VISIBLE);
   			BribeTra.Banner.load(bannerView);
   		}     		
   	}		
}

/*
 * Runs a three-card reading on one screen. The user picks cards from a coverflow of face-down
 * backs; each pick drops and flips a moving card and flies the next dealt card into one of three
 * slots. After the third pick, an interpretation button, an optional promo bar and a banner fade
 * in. Pressing that button slides up a navigation panel and enlarges the first card beside a
 * scrolling text; prev and next shrink the current card, step currentPosition around 0..2 and
 * enlarge the new one. The reading texts are built once in onCreate from the card database, after
 * the coverflow adapter's constructor has dealt the cards and filled the id arrays they need.
 */
package fr.belvoto.tarotmarseillelite;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetra.sdk.BannerView;
import com.google.android.gms.analytics.GoogleAnalytics;

import fr.belvoto.tarotmarseillelite.animations.CoverFlow;
import fr.belvoto.tarotmarseillelite.animations.Rotate3DAnimation;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Activity holding every view and piece of state of the spread. The inner adapters and the many
 * animation listeners read and write its fields directly, so the order in which onCreate creates
 * views and sets fields matters.
 */
public class TirageGitanCoverflow extends Activity {
	/**
	 * Ids of the three dealt cards in deal order; filled by the CardAdapter constructor and read
	 * at the end of onCreate to build the reading texts.
	 */
	private int[] cardIds;
	/**
	 * Drawable ids shown in the three slots, also used for the enlarged reading cards.
	 */
	private int[] slotImageIds;
	/**
	 * Drawable ids for the full-screen view, indexed by currentPosition when zoom is pressed.
	 */
	private int[] fullImageIds;
	/**
	 * Reading text per card, keyed 1 to 3, which is currentPosition plus one.
	 */
	private HashMap<Integer, String> readingTexts;
	/**
	 * Index 0..2 of the card whose reading is shown; the swipe animation moves it one step and
	 * wraps it modulo 3.
	 */
	private int currentPosition;
	private double sizeScale;
	private ImageView slotCard1, slotCard2, slotCard3;
	private LinearLayout slotLayout1, slotLayout2, slotLayout3;
	/**
	 * Per-axis factors from GameConfig that turn the layout's design pixels into device pixels;
	 * nearly every offset and margin below is multiplied by one of them.
	 */
	private double horizontalScale, verticalScale;
	private ImageView movingCard;
	private ImageView readingCard1, readingCard2, readingCard3;
	private LinearLayout readingLayout1, readingLayout2, readingLayout3;
	private ImageView shareImage, prevButton, nextButton;
	/**
	 * cardSize is the side of the square coverflow items; cardWidth and cardHeight size the slot
	 * views, and the reading views are 8.2% taller.
	 */
	private int cardSize, cardHeight, cardWidth;
	private TextView readingsText, explanationText;
	/**
	 * marginAdjust is an extra bottom margin given only to screens taller than 3:2; cardOffsetY is
	 * the vertical shift of an enlarged reading card.
	 */
	private int marginAdjust, cardOffsetY;
	private RelativeLayout readingNav, shareLayout;
	private LinearLayout fullscreenLayout;
	private ImageView fullImage, fadeImage, zoomButton;
	/**
	 * True while the full-screen card image is shown; toggled by the zoom button, reset by a tap
	 * on the image and by the back key.
	 */
	private boolean fullscreenShown = false;
	private CoverFlow coverFlow;
	public BannerView bannerView = null;
	private LinearLayout pubBar;
	private GridView interpretationGrid;
	private Button pubButton;
	/**
	 * Set from the BTNSHOW tag of the last message; decides whether the promo bar fades in after
	 * the third reveal.
	 */
	private boolean pubEnabled = false;
	/**
	 * Centre of movingCard measured when a card is picked, kept here so the reveal animation turns
	 * the slot card about the same point.
	 */
	private float pivotX, pivotY;
	private TarotDatabase database;
	private AlertDialog alertDialog;
	/**
	 * The activity kept as a Context for inner classes, used for the database and the package
	 * name.
	 */
	private Context context = this;
	private double aspectRatio;
	private ImageView homeButton;

	/**
	 * Builds the screen in a fixed order: screen metrics, home and zoom controls, slot and reading
	 * card views, interpretation grid, banner, coverflow (whose adapter deals the cards), promo
	 * button from the last message, navigation panel, and finally the reading texts from the
	 * database. The slot, reading and full-screen views must exist before the CardAdapter is
	 * created, because its constructor sets their images.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.tirage_gitan);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		System.gc();
		this.fadeImage = (ImageView) this.findViewById(R.id.tirage_gitan_fade);

		this.sizeScale = GameConfig.getInstance().getAverageScale();
		this.aspectRatio = GameConfig.getInstance().getAspectRatio();
		GameConfig.getInstance().getInverseAspectRatio();
		this.horizontalScale = GameConfig.getInstance().getScaleX();
		this.verticalScale = GameConfig.getInstance().getScaleY();

		// Coverflow items are square; devices before Jelly Bean get a slightly larger one. For
		// example, an average scale of 2.0 gives 250 pixels there and 230 pixels otherwise.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			this.cardSize = (int) (125.0 * this.sizeScale);
		} else {
			this.cardSize = (int) (115.0 * this.sizeScale);
		}
		this.cardWidth = (int) (125.0 * this.horizontalScale);
		this.cardHeight = (int) (127.0 * this.verticalScale);
		this.marginAdjust = 0;
		// Only screens more than 0.01 taller than 3:2 get the extra margin. For an aspect ratio of
		// 1.7778 it is (int)(1.7778 / 1.5 / 10 * 116) / 2 = (int)13.75 / 2 = 13 / 2 = 6, the last
		// step being integer division.
		if ((this.aspectRatio - 1.5) > 0.01) {
			this.marginAdjust = (int) ((this.aspectRatio / 1.5 / 10.0) * 116.0) / 2;
		}

		this.homeButton = (ImageView) this.findViewById(R.id.home_tirage_gitan);
		// A tap tints the button and asks for confirmation in a dialog that cannot be dismissed
		// without a button. OK starts the main activity with CLEAR_TOP so the activities above it
		// are dropped, then finishes this one; the cancel button closes the dialog and removes the
		// tint.
		this.homeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				homeButton.setColorFilter(0x99000000,
						PorterDuff.Mode.SRC_ATOP);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TirageGitanCoverflow.this);
				builder.setTitle("Information");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage(
						TirageGitanCoverflow.this.getString(R.string.exit_tirage))
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										Intent intent = new Intent(
												TirageGitanCoverflow.this,
												TarotMarseilleLite.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										TirageGitanCoverflow.this
												.startActivity(intent);
										TirageGitanCoverflow.this.finish();
									}
								})
						.setNegativeButton(
								TirageGitanCoverflow.this
										.getString(R.string.alert_dialog_cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
										TirageGitanCoverflow.this.homeButton
												.setColorFilter(null);
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}

		});
		// A long press opens the same confirmation dialog as a tap and returns true, so the press
		// is consumed and no click follows.
		this.homeButton.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				homeButton.setColorFilter(0x99000000,
						PorterDuff.Mode.SRC_ATOP);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TirageGitanCoverflow.this);
				builder.setTitle("Information");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage(
						TirageGitanCoverflow.this.getString(R.string.exit_tirage))
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										Intent intent = new Intent(
												TirageGitanCoverflow.this,
												TarotMarseilleLite.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										TirageGitanCoverflow.this
												.startActivity(intent);
										TirageGitanCoverflow.this.finish();
									}
								})
						.setNegativeButton(
								TirageGitanCoverflow.this
										.getString(R.string.alert_dialog_cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
										TirageGitanCoverflow.this.homeButton
												.setColorFilter(null);
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
				return true;
			}

		});

		this.fullscreenLayout = (LinearLayout) findViewById(R.id.fullscreen);
		this.fullImage = (ImageView) this.findViewById(R.id.full_image);
		this.zoomButton = (ImageView) this.findViewById(R.id.zoom_tirage_gitan);
		// Zoom toggles the full-screen image of the card at currentPosition. Opening sets the
		// image, shows the layout with a 600 ms fade-in and brings home and zoom in front of it so
		// both stay reachable. Closing hides the layout at once and attaches the fade-out to it.
		// The tint added on press is removed when either fade ends.
		this.zoomButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomButton.setColorFilter(0x99000000, PorterDuff.Mode.SRC_ATOP);
				if (!fullscreenShown) {
					fullImage.setImageResource(fullImageIds[currentPosition]);
					fullscreenLayout.setVisibility(View.VISIBLE);
					AlphaAnimation alpha = new AlphaAnimation(0.0f,
							1.0f);
					alpha.setDuration(600);
					alpha.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							zoomButton.setColorFilter(null);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationStart(Animation animation) {
						}
					});
					fullscreenLayout.setAnimation(alpha);
					fullscreenLayout.bringToFront();
					homeButton.bringToFront();
					zoomButton.bringToFront();
					fullscreenShown = true;
				} else {
					fullscreenLayout.setVisibility(View.GONE);
					AlphaAnimation alpha = new AlphaAnimation(1.0f,
							0.0f);
					alpha.setDuration(600);
					alpha.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							zoomButton.setColorFilter(null);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationStart(Animation animation) {
						}
					});
					fullscreenLayout.setAnimation(alpha);
					fullscreenShown = false;
				}

			}

		});
		// A long press on zoom repeats the tap behaviour and returns true so no click follows it.
		this.zoomButton.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				zoomButton.setColorFilter(0x99000000, PorterDuff.Mode.SRC_ATOP);
				if (!fullscreenShown) {
					fullImage.setImageResource(fullImageIds[currentPosition]);
					fullscreenLayout.setVisibility(View.VISIBLE);
					AlphaAnimation alpha = new AlphaAnimation(0.0f,
							1.0f);
					alpha.setDuration(600);
					alpha.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							zoomButton.setColorFilter(null);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
						}
					});
					fullscreenLayout.setAnimation(alpha);
					fullscreenLayout.bringToFront();
					homeButton.bringToFront();
					zoomButton.bringToFront();
					fullscreenShown = true;
				} else {
					fullscreenLayout.setVisibility(View.GONE);
					AlphaAnimation alpha = new AlphaAnimation(1.0f,
							0.0f);
					alpha.setDuration(600);
					alpha.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							zoomButton.setColorFilter(null);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationStart(Animation animation) {
						}
					});
					fullscreenLayout.setAnimation(alpha);

					fullscreenShown = false;
				}
				return true;
			}

		});
		// Zoom stays hidden during the picking phase; the end of the panel slide-in and the end of
		// each card slide make it visible again.
		this.zoomButton.setVisibility(View.GONE);

		// A tap on the full-screen image closes it the same way as the zoom button, but without a
		// listener that clears the zoom tint.
		this.fullImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fullscreenLayout.setVisibility(View.GONE);
				AlphaAnimation alpha = new AlphaAnimation(1.0f,
						0.0f);
				alpha.setDuration(600);
				fullscreenLayout.setAnimation(alpha);
				fullscreenShown = false;
			}

		});

		// The slot views are created here, before the coverflow adapter is attached further down,
		// because its constructor sets their images.
		this.slotCard1 = new ImageView(this);
		this.slotCard2 = new ImageView(this);
		this.slotCard3 = new ImageView(this);
		this.slotLayout1 = (LinearLayout) this
				.findViewById(R.id.layoutemplacement1);
		this.slotLayout2 = (LinearLayout) this
				.findViewById(R.id.layoutemplacement2);
		this.slotLayout3 = (LinearLayout) this
				.findViewById(R.id.layoutemplacement3);

		// All three slots share one size and one bottom margin; the branch picks that margin and
		// the enlarged-card offset from the base height. Heights from 961 to 1200 fall to the last
		// branch. For example, base height 800 with vertical scale 1.5 and marginAdjust 6 gives a
		// bottom margin of (int)(94 * 1.5 + 6) = 147 and cardOffsetY (int)(-43.5) = -43.
		MarginLayoutParams slotMP = new MarginLayoutParams(this.cardWidth,
				this.cardHeight);
		if (GameConfig.getInstance().getBaseHeight() > 1200) {
			this.cardOffsetY = (int) (-33 * this.verticalScale);
			slotMP.setMargins(0, 0, 0,
					(int) (101 * this.verticalScale + this.marginAdjust));
		} else if (GameConfig.getInstance().getBaseHeight() <= 960
				&& GameConfig.getInstance().getBaseHeight() > 880) {
			this.cardOffsetY = (int) (-31 * this.verticalScale);
			slotMP.setMargins(0, 0, 0,
					(int) (98 * this.verticalScale + this.marginAdjust));
		} else if (GameConfig.getInstance().getBaseHeight() == 854) {
			this.cardOffsetY = (int) (-30 * this.verticalScale);
			slotMP.setMargins(0, 0, 0,
					(int) (96 * this.verticalScale + this.marginAdjust));
		} else if (GameConfig.getInstance().getBaseHeight() == 800) {
			this.cardOffsetY = (int) (-29 * this.verticalScale);
			slotMP.setMargins(0, 0, 0,
					(int) (94 * this.verticalScale + this.marginAdjust));
		} else if (GameConfig.getInstance().getBaseHeight() == 480) {
			this.cardOffsetY = (int) (-28 * this.verticalScale);
			slotMP.setMargins(0, 0, 0,
					(int) (95 * this.verticalScale + this.marginAdjust));
		} else {
			this.cardOffsetY = (int) (-29 * this.verticalScale);
			slotMP.setMargins(0, 0, 0,
					(int) (95 * this.verticalScale + this.marginAdjust));
		}

		// The same LayoutParams object is given to all three slot views, so changing it changes
		// all three slots.
		LinearLayout.LayoutParams slotLP = new LinearLayout.LayoutParams(slotMP);
		this.slotLayout1.addView(this.slotCard1, slotLP);
		this.slotLayout2.addView(this.slotCard2, slotLP);
		this.slotLayout3.addView(this.slotCard3, slotLP);

		// The reading layouts hold the copies of the cards that get enlarged during the reading;
		// all three stay hidden until the interpretation starts.
		this.readingLayout1 = (LinearLayout) this
				.findViewById(R.id.readings_linear1);
		this.readingLayout1.setVisibility(View.INVISIBLE);
		this.readingLayout2 = (LinearLayout) this
				.findViewById(R.id.readings_linear2);
		this.readingLayout2.setVisibility(View.INVISIBLE);
		this.readingLayout3 = (LinearLayout) this
				.findViewById(R.id.readings_linear3);
		this.readingLayout3.setVisibility(View.INVISIBLE);
		this.readingCard1 = new ImageView(this);
		this.readingCard2 = new ImageView(this);
		this.readingCard3 = new ImageView(this);

		// Reading cards are 8.2% taller than slot cards; for example, a cardHeight of 190 gives
		// (int)(190 * 1.082f) = 205.
		MarginLayoutParams readingMP1 = new MarginLayoutParams(this.cardWidth,
				(int) (this.cardHeight * 1.082f));
		MarginLayoutParams readingMP2 = new MarginLayoutParams(this.cardWidth,
				(int) (this.cardHeight * 1.082f));
		MarginLayoutParams readingMP3 = new MarginLayoutParams(this.cardWidth,
				(int) (this.cardHeight * 1.082f));
		
		this.readingsText = (TextView) this.findViewById(R.id.readings);
		// Lets the reading text scroll inside its fixed height; updateReadingView scrolls it back
		// to the top on each card change.
		this.readingsText.setMovementMethod(new ScrollingMovementMethod());
		
		// The left margins place the three reading cards side by side, and the height of the
		// reading text is tuned per base height. For example, at base height 800 with vertical
		// scale 1.5 and marginAdjust 6, the text is (int)(142 * 1.5 + 6) = 219 pixels tall.
		if (GameConfig.getInstance().getBaseHeight() > 1200) {
			readingMP1.setMargins((int) (10 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			readingMP2.setMargins((int) (102 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			readingMP3.setMargins((int) (195 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			this.readingsText.setHeight((int) (152 * this.verticalScale + this.marginAdjust));
		} else if (GameConfig.getInstance().getBaseHeight() <= 960
				&& GameConfig.getInstance().getBaseHeight() > 880) {
			readingMP1.setMargins((int) (9 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			readingMP2.setMargins((int) (103 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			readingMP3.setMargins((int) (195 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			this.readingsText.setHeight((int) (142 * this.verticalScale + this.marginAdjust));
		} else if (GameConfig.getInstance().getBaseHeight() == 854) {
			readingMP1.setMargins((int) (9 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			readingMP2.setMargins((int) (103 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			readingMP3.setMargins((int) (195 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			this.readingsText.setHeight((int) (142 * this.verticalScale + this.marginAdjust));
		} else if (GameConfig.getInstance().getBaseHeight() == 800) {
			readingMP1.setMargins((int) (9 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			readingMP2.setMargins((int) (103 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			readingMP3.setMargins((int) (195 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			this.readingsText.setHeight((int) (142 * this.verticalScale + this.marginAdjust));	
		} else if (GameConfig.getInstance().getBaseHeight() == 480) {
			readingMP1.setMargins((int) (9 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			readingMP2.setMargins((int) (101 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			readingMP3.setMargins((int) (195 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			this.readingsText.setHeight((int) (132 * this.verticalScale + this.marginAdjust));

		} else {
			readingMP1.setMargins((int) (9 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			readingMP2.setMargins((int) (103 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			readingMP3.setMargins((int) (195 * this.horizontalScale), 0, 0,
					(int) (237 * this.verticalScale + this.marginAdjust));
			this.readingsText.setHeight((int) (142 * this.verticalScale + this.marginAdjust));
		}

		LinearLayout.LayoutParams readingLP1 = new LinearLayout.LayoutParams(
				readingMP1);
		LinearLayout.LayoutParams readingLP2 = new LinearLayout.LayoutParams(
				readingMP2);
		LinearLayout.LayoutParams readingLP3 = new LinearLayout.LayoutParams(
				readingMP3);
		this.readingLayout1.addView(this.readingCard1, readingLP1);
		this.readingLayout2.addView(this.readingCard2, readingLP2);
		this.readingLayout3.addView(this.readingCard3, readingLP3);

		// The grid holds the single interpretation button from ButtonAdapter; its item click and
		// the button's own listeners start the reading in the same way.
		this.interpretationGrid = (GridView) this
				.findViewById(R.id.interpretation);
		this.interpretationGrid.setAdapter(new ButtonAdapter());
		this.interpretationGrid
				.setOnItemClickListener(new OnItemClickListener() {
					// Starting the reading: hides the banner and promo bar and slides the
					// navigation panel up. It then enlarges reading card 1 with initial false,
					// which also swaps slot 1 for reading layout 1 at once, resets currentPosition
					// to the first card and shows the text under key 1.
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// Sets the fade image visible
						TirageGitanCoverflow.this.fadeImage
								.setVisibility(View.VISIBLE);
						// Hides the interpretation button
						TirageGitanCoverflow.this.interpretationGrid
								.setVisibility(View.GONE);
						// The banner is looked up lazily, so this works whether or not showBanner
						// has already found it.
						if (TirageGitanCoverflow.this.bannerView == null) {
							TirageGitanCoverflow.this.bannerView = (BannerView) TirageGitanCoverflow.this
									.findViewById(R.id.bannerView);
							TirageGitanCoverflow.this.bannerView
									.setVisibility(View.GONE);
						} else {
							TirageGitanCoverflow.this.bannerView
									.setVisibility(View.GONE);
						}
						TirageGitanCoverflow.this.pubBar
								.setVisibility(View.GONE);
						TirageGitanCoverflow.this.readingNav
								.startAnimation(TirageGitanCoverflow.this
										.createNavAnimation());
						TirageGitanCoverflow.this.readingCard1
								.startAnimation(TirageGitanCoverflow.this
										.createSlideAnimation(
												(int) (32 * TirageGitanCoverflow.this.horizontalScale),
												TirageGitanCoverflow.this.cardOffsetY,
												false));
						TirageGitanCoverflow.this.currentPosition = 0;
						TirageGitanCoverflow.this.readingsText
								.setText(TirageGitanCoverflow.this.readingTexts
										.get(1));
					}
				});
		// Kept invisible until the third reveal, whose animation end fades it in.
		this.interpretationGrid.setVisibility(View.INVISIBLE);

		// The banner stays invisible during the picking phase; showBanner makes it visible after
		// the third reveal.
		if (TirageGitanCoverflow.this.bannerView == null) {
			TirageGitanCoverflow.this.bannerView = (BannerView) TirageGitanCoverflow.this
					.findViewById(R.id.bannerView);
			TirageGitanCoverflow.this.bannerView.setVisibility(View.INVISIBLE);
		} else {
			TirageGitanCoverflow.this.bannerView.setVisibility(View.INVISIBLE);
		}
		this.pubBar = (LinearLayout) this.findViewById(R.id.pubarre);
		this.pubBar.setVisibility(View.INVISIBLE);
		this.pubButton = (Button) this.findViewById(R.id.buttonpub);
		this.explanationText = (TextView) this.findViewById(R.id.explications);

		// movingCard is the card that drops and turns edge-on at each pick; it starts hidden.
		this.movingCard = (ImageView) this.findViewById(R.id.movingCard);
		this.movingCard.setVisibility(View.INVISIBLE);

		// Each slot view stays GONE until its card is picked and revealed.
		this.slotCard1.setVisibility(View.GONE);
		this.slotCard2.setVisibility(View.GONE);
		this.slotCard3.setVisibility(View.GONE);

		// Coverflow of face-down cards. Creating the CardAdapter here deals the three cards and
		// fills cardIds, slotImageIds and fullImageIds, which later steps read. The negative
		// spacing makes neighbours overlap, for example by 72 pixels at horizontal scale 1.5. Item
		// 1 is preselected, and scrolling animates over 800 ms.
		this.coverFlow = (CoverFlow) this.findViewById(R.id.coverflow);
		this.coverFlow.setAdapter(new CardAdapter(this));
		this.coverFlow.setSpacing((int) (-48 * this.horizontalScale));
		this.coverFlow.setSelection(1, true);
		this.coverFlow.setAnimationDuration(800);

		// Promo button set-up from the message XML held by GameConfig. The CONTENT element
		// supplies BTNSHOW and, when the bar is enabled, BTNLABEL, BTNLINK, DIALOGSHOW and AD. Any
		// exception, such as a missing tag making item(0) null, is caught below and stops the
		// set-up at that point, while the rest of onCreate still runs.
		try {
			// Obtain the message xml stored in the GameConfig class
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();

			String message = GameConfig.getInstance().getLastMessage();

			StringReader sreader = new StringReader(message);
			InputSource inputSource = new InputSource(sreader);
			Document document = builder.parse(inputSource);
			Element content = (Element) document.getElementsByTagName("CONTENT").item(0);
			content.getElementsByTagName("FB_ANL").item(0).getFirstChild()
					.getNodeValue();
			content.getElementsByTagName("FB_ACL").item(0).getFirstChild()
					.getNodeValue();

			String showBtn = content.getElementsByTagName("BTNSHOW").item(0)
					.getFirstChild().getNodeValue();
			String label;
			// Only a BTNSHOW of "0" disables the promo bar. pubEnabled is set to true before the
			// other tags are read, so a failure while reading them still leaves the bar enabled,
			// with whatever label and listener had been set.
			if (showBtn.equalsIgnoreCase("0")) {
				this.pubEnabled = false;
			} else {
				this.pubEnabled = true;
				label = content.getElementsByTagName("BTNLABEL").item(0)
						.getFirstChild().getNodeValue();
				this.pubButton.setText(label);
				final String linkUrl = content.getElementsByTagName("BTNLINK")
						.item(0).getFirstChild().getNodeValue();
				String dialogShow = content.getElementsByTagName("DIALOGSHOW")
						.item(0).getFirstChild().getNodeValue();
				final String adFlag = content.getElementsByTagName("AD")
						.item(0).getFirstChild().getNodeValue();

				// With DIALOGSHOW "0" the button opens the link at once; with any other value it
				// first shows a confirmation dialog titled from DIALOGTITLE with the text from
				// DIALOGMSG.
				if (dialogShow.equalsIgnoreCase("0")) {
					this.pubButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// AD "0" opens BTNLINK in an external viewer through ACTION_VIEW and
							// then calls restartPackage for this app's package. Any other value
							// opens the link inside InsideBrowser, passed as the "urlInside"
							// extra.
							if (adFlag.equalsIgnoreCase("0")) {
								Uri uri = Uri.parse(linkUrl);

								Intent intent = new Intent(
										android.content.Intent.ACTION_VIEW, uri);

								TirageGitanCoverflow.this.startActivity(intent);
								ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
								am.restartPackage(TirageGitanCoverflow.this.context.getPackageName());
							} else {
								Intent intent = new Intent(
										TirageGitanCoverflow.this,
										InsideBrowser.class);
								intent.putExtra("urlInside", linkUrl);

								TirageGitanCoverflow.this.startActivity(intent);

							}
						}

					});
				} else {
					String dialogTitle = content
							.getElementsByTagName("DIALOGTITLE").item(0)
							.getFirstChild().getNodeValue();
					String dialogText = content
							.getElementsByTagName("DIALOGMSG").item(0)
							.getFirstChild().getNodeValue();
					// The dialog is created once here; its buttons are set again on every click.
					// setButton replaces the earlier listener for the same button, so repeated
					// clicks do not add listeners.
					this.alertDialog = new AlertDialog.Builder(TirageGitanCoverflow.this).create();
					this.alertDialog.setTitle(dialogTitle);
					this.alertDialog.setMessage(dialogText);
					this.alertDialog.setIcon(R.drawable.alert_dialog_icon);
					this.pubButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							alertDialog
									.setButton(
											AlertDialog.BUTTON_POSITIVE,
											"OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// OK follows the same AD rule as the direct path;
													// the cancel button only closes the dialog.
													if (adFlag
															.equalsIgnoreCase("0")) {
														Uri uri = Uri
																.parse(linkUrl);
														Intent intent = new Intent(
																android.content.Intent.ACTION_VIEW,
																uri);
														TirageGitanCoverflow.this
																.startActivity(intent);
														ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
														am.restartPackage(TirageGitanCoverflow.this.context
																.getPackageName());
													} else {
														Intent intent = new Intent(
																TirageGitanCoverflow.this,
																InsideBrowser.class);
														intent.putExtra(
																"urlInside",
																linkUrl);
														TirageGitanCoverflow.this
																.startActivity(intent);
													}
												}
											});
							alertDialog
									.setButton(
											AlertDialog.BUTTON_NEGATIVE,
											TirageGitanCoverflow.this
													.getText(R.string.alert_dialog_cancel),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Do nothing.
												}
											});
							alertDialog.show();
						}

					});
				}
			}
		}

		catch (Throwable t) {
			// Do nothing
		}
		// The navigation panel fills the screen below the point it slides up to. For example, base
		// height 800, vertical scale 1.5 and marginAdjust 6 give 800 - (int)(367.5 + 6) = 800 -
		// 373 = 427 pixels.
		this.readingNav = (RelativeLayout) this.findViewById(R.id.reading_nav);
		RelativeLayout.LayoutParams navLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) GameConfig.getInstance().getBaseHeight()
						- (int) ((245 * this.verticalScale) + this.marginAdjust));
		this.readingNav.setLayoutParams(navLP);

		// Copies the three dealt ids; cardIds is set by the CardAdapter constructor, so this must
		// run after the coverflow adapter is attached.
		int[] cards = new int[3];
		cards[0] = this.cardIds[0];
		cards[1] = this.cardIds[1];
		cards[2] = this.cardIds[2];
		this.readingTexts = new HashMap<Integer, String>(3);

		// The database is open only while buildReadings runs, because that method reads every name
		// and text through it.
		this.openDatabase();
		this.readingTexts = this.buildReadings(cards);
		this.closeDatabase();
	}

	/**
	 * closeDatabase already ignores its own exceptions; the coverflow reference is dropped before
	 * the platform tear-down.
	 */
	@Override
	protected void onDestroy() {
		try {
			this.closeDatabase();
		} catch (Exception e) {
		}
		this.coverFlow = null;
		this.finish();
		super.onDestroy();
	}

	/**
	 * The first back press is always consumed and never reaches the default handling. If the
	 * full-screen image is open, it is closed with the same fade used by zoom. Repeated back
	 * events and all other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		if (keyCode == KeyEvent.KEYCODE_BACK && ev.getRepeatCount() == 0) {
			if (this.fullscreenShown) {
				this.fullscreenLayout.setVisibility(View.GONE);
				AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
				alpha.setDuration(600);
				alpha.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						TirageGitanCoverflow.this.zoomButton.setColorFilter(null);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				this.fullscreenLayout.setAnimation(alpha);
				this.fullscreenShown = false;
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, ev);
		}
	}

	/**
	 * Unregisters the activity from GameConfig while paused; onStart and onResume register it
	 * again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		System.gc();
		GameConfig.getInstance().clearActivity();
	}

	/**
	 * Registers with GameConfig again and removes any tint left on the home button by its dialog.
	 */
	@Override
	public void onResume() {
		super.onResume();
		GameConfig.getInstance().setActivity(this);
		this.homeButton.setColorFilter(null);
	}

	/**
	 * Reports the screen start to Google Analytics, with onStop reporting the stop, and registers
	 * the activity with GameConfig.
	 */
	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		GameConfig.getInstance().setActivity(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Makes the banner visible and asks the banner SDK to load into it; called when the third
	 * reveal ends.
	 */
	public void showBanner() {
		if (this.bannerView == null) {
			this.bannerView = (BannerView) this.findViewById(R.id.bannerView);
		}
		this.bannerView.setVisibility(View.VISIBLE);
		com.bribetra.sdk.BribeTra.Banner.load(this.bannerView);
	}

	/**
	 * Builds the slide-up of the reading navigation panel, kept at its end position by fill-after.
	 * Its start creates and places the share image and the prev and next buttons; its end wires
	 * the two buttons and shows home, zoom and the reading text. Each run adds new views to the
	 * share, prev and next containers.
	 */
	public AnimationSet createNavAnimation() {
		AnimationSet as = new AnimationSet(false);

		as.setFillAfter(true);

		// Moves the panel from the full base height to 245 * verticalScale + marginAdjust over 800
		// ms; for example, the end is 373.5 at scale 1.5 with marginAdjust 6, matching the panel
		// height set in onCreate.
		TranslateAnimation slideUp = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, (float) GameConfig
						.getInstance().getBaseHeight(), Animation.ABSOLUTE,
				(float) ((245 * this.verticalScale) + this.marginAdjust));
		slideUp.setDuration(800);
		as.addAnimation(slideUp);

		as.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				TirageGitanCoverflow.this.prevButton.setVisibility(View.VISIBLE);
				TirageGitanCoverflow.this.nextButton.setVisibility(View.VISIBLE);

				// Prev and next shrink the current reading card back from the same offset its
				// slide used: 32, -25 or -80 design pixels across for cards 1 to 3. The swipe's
				// end handler then steps currentPosition and enlarges the new card.
				TirageGitanCoverflow.this.prevButton
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (TirageGitanCoverflow.this.currentPosition == 0) {
									TirageGitanCoverflow.this.readingCard1
											.startAnimation(TirageGitanCoverflow.this
													.createSwipeAnimation(
															(int) (32 * TirageGitanCoverflow.this.horizontalScale),
															TirageGitanCoverflow.this.cardOffsetY,
															"prev",
															TirageGitanCoverflow.this.currentPosition));
								} else if (TirageGitanCoverflow.this.currentPosition == 1) {
									TirageGitanCoverflow.this.readingCard2
											.startAnimation(TirageGitanCoverflow.this
													.createSwipeAnimation(
															(int) (-25 * TirageGitanCoverflow.this.horizontalScale),
															TirageGitanCoverflow.this.cardOffsetY,
															"prev",
															TirageGitanCoverflow.this.currentPosition));
								} else {
									TirageGitanCoverflow.this.readingCard3
											.startAnimation(TirageGitanCoverflow.this
													.createSwipeAnimation(
															(int) (-80 * TirageGitanCoverflow.this.horizontalScale),
															TirageGitanCoverflow.this.cardOffsetY,
															"prev",
															TirageGitanCoverflow.this.currentPosition));
								}
							}

						});
				TirageGitanCoverflow.this.nextButton
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (TirageGitanCoverflow.this.currentPosition == 0) {
									TirageGitanCoverflow.this.readingCard1
											.startAnimation(TirageGitanCoverflow.this
													.createSwipeAnimation(
															(int) (32 * TirageGitanCoverflow.this.horizontalScale),
															TirageGitanCoverflow.this.cardOffsetY,
															"next",
															TirageGitanCoverflow.this.currentPosition));
								} else if (TirageGitanCoverflow.this.currentPosition == 1) {
									TirageGitanCoverflow.this.readingCard2
											.startAnimation(TirageGitanCoverflow.this
													.createSwipeAnimation(
															(int) (-25 * TirageGitanCoverflow.this.horizontalScale),
															TirageGitanCoverflow.this.cardOffsetY,
															"next",
															TirageGitanCoverflow.this.currentPosition));
								} else {
									TirageGitanCoverflow.this.readingCard3
											.startAnimation(TirageGitanCoverflow.this
													.createSwipeAnimation(
															(int) (-80 * TirageGitanCoverflow.this.horizontalScale),
															TirageGitanCoverflow.this.cardOffsetY,
															"next",
															TirageGitanCoverflow.this.currentPosition));
								}
							}

						});

				// Home and zoom are brought in front of the panel that has just slid over them,
				// and the reading text is shown on top.
				TirageGitanCoverflow.this.homeButton.setVisibility(View.VISIBLE);
				TirageGitanCoverflow.this.homeButton.bringToFront();
				TirageGitanCoverflow.this.zoomButton.setVisibility(View.VISIBLE);
				TirageGitanCoverflow.this.zoomButton.bringToFront();
				TirageGitanCoverflow.this.readingsText.setVisibility(View.VISIBLE);
				TirageGitanCoverflow.this.readingsText.bringToFront();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				// The panel becomes visible and is brought to the front as the slide starts; home
				// is hidden until the slide ends.
				TirageGitanCoverflow.this.readingNav.setVisibility(View.VISIBLE);
				TirageGitanCoverflow.this.readingNav.bringToFront();
				TirageGitanCoverflow.this.homeButton.setVisibility(View.GONE);

				TirageGitanCoverflow.this.shareImage = new ImageView(
						TirageGitanCoverflow.this);
				TirageGitanCoverflow.this.shareImage
						.setImageResource(R.drawable.fb_partager);
				TirageGitanCoverflow.this.shareImage.setAdjustViewBounds(true);

				RelativeLayout.LayoutParams shareRlp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				// navY is the panel's top in pixels. shareW is half the base width minus 44 scaled
				// pixels; for example, width 720 at horizontal scale 1.5 gives 360 - 66 = 294.
				int navY = (int) ((float) GameConfig.getInstance().getBaseHeight() - (float) (245 * TirageGitanCoverflow.this.verticalScale + TirageGitanCoverflow.this.marginAdjust));
				int shareW = (int) ((float) (GameConfig.getInstance().getBaseWidth() / 2.0) - (float) (44 * TirageGitanCoverflow.this.horizontalScale));
				// The gap below the panel top grows with screen height: 80 pixels above 1400, 55
				// from 961 to 1400, 45 from 881 to 960, 20 at exactly 480, and 40 otherwise. The
				// prev and next buttons use the same table.
				if (GameConfig.getInstance().getBaseHeight() > 1400) {
					shareRlp.setMargins(shareW, navY + 80, 0, 0);
				} else if (GameConfig.getInstance().getBaseHeight() > 960
						&& GameConfig.getInstance().getBaseHeight() <= 1400) {
					shareRlp.setMargins(shareW, navY + 55, 0, 0);
				} else if (GameConfig.getInstance().getBaseHeight() <= 960
						&& GameConfig.getInstance().getBaseHeight() > 880) {
					shareRlp.setMargins(shareW, navY + 45, 0, 0);
				} else if (GameConfig.getInstance().getBaseHeight() == 854) {
					shareRlp.setMargins(shareW, navY + 40, 0, 0);
				} else if (GameConfig.getInstance().getBaseHeight() == 800) {
					shareRlp.setMargins(shareW, navY + 40, 0, 0);
				} else if (GameConfig.getInstance().getBaseHeight() == 480) {
					shareRlp.setMargins(shareW, navY + 20, 0, 0);
				} else {
					shareRlp.setMargins(shareW, navY + 40, 0, 0);
				}
				TirageGitanCoverflow.this.shareImage.setLayoutParams(shareRlp);
				TirageGitanCoverflow.this.shareLayout = (RelativeLayout) TirageGitanCoverflow.this
						.findViewById(R.id.fb_partager);
				TirageGitanCoverflow.this.shareLayout
						.addView(TirageGitanCoverflow.this.shareImage);

				// Built in code rather than in the layout, so each run of this animation adds a
				// new prev view to prev_layout.
				TirageGitanCoverflow.this.prevButton = new ImageView(
						TirageGitanCoverflow.this);
				TirageGitanCoverflow.this.prevButton
						.setImageResource(R.drawable.readingprevbutton);
				TirageGitanCoverflow.this.prevButton.setAdjustViewBounds(true);

				RelativeLayout.LayoutParams prevRlp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				String str = "h=" + GameConfig.getInstance().getBaseHeight();
				if (GameConfig.getInstance().getBaseHeight() > 1400) {
					prevRlp.setMargins(0, navY + 80, 0, 0);
				} else if (GameConfig.getInstance().getBaseHeight() > 960
						&& GameConfig.getInstance().getBaseHeight() <= 1400) {
					prevRlp.setMargins(0, navY + 55, 0, 0);
				} else if (GameConfig.getInstance().getBaseHeight() <= 960
						&& GameConfig.getInstance().getBaseHeight() > 880) {
					prevRlp.setMargins(0, navY + 45, 0, 0);
				} else if (GameConfig.getInstance().getBaseHeight() == 854) {
					prevRlp.setMargins(0, navY + 40, 0, 0);
				} else if (GameConfig.getInstance().getBaseHeight() == 800) {
					prevRlp.setMargins(0, navY + 40, 0, 0);
				} else if (GameConfig.getInstance().getBaseHeight() == 480) {
					prevRlp.setMargins(0, navY + 20, 0, 0);
				} else {
					prevRlp.setMargins(0, navY + 40, 0, 0);
				}
				TirageGitanCoverflow.this.prevButton.setLayoutParams(prevRlp);
				((RelativeLayout) TirageGitanCoverflow.this
						.findViewById(R.id.prev_layout))
						.addView(TirageGitanCoverflow.this.prevButton);
				// The next button is built and placed the same way as prev, in next_layout.
				TirageGitanCoverflow.this.nextButton = new ImageView(
						TirageGitanCoverflow.this);
				TirageGitanCoverflow.this.nextButton
						.setImageResource(R.drawable.readingnextbutton);
				TirageGitanCoverflow.this.nextButton.setAdjustViewBounds(true);

				RelativeLayout.LayoutParams nextRlp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (GameConfig.getInstance().getBaseHeight() > 1400) {
					nextRlp.setMargins(0, navY + 80, 0, 0);
				} else if (GameConfig.getInstance().getBaseHeight() > 960
						&& GameConfig.getInstance().getBaseHeight() <= 1400) {
					nextRlp.setMargins(0, navY + 55, 0, 0);
				} else if (GameConfig.getInstance().getBaseHeight() <= 960
						&& GameConfig.getInstance().getBaseHeight() > 880) {
					nextRlp.setMargins(0, navY + 45, 0, 0);
				} else if (GameConfig.getInstance().getBaseHeight() == 854) {
					nextRlp.setMargins(0, navY + 40, 0, 0);
				} else if (GameConfig.getInstance().getBaseHeight() == 800) {
					nextRlp.setMargins(0, navY + 40, 0, 0);
				} else if (GameConfig.getInstance().getBaseHeight() == 480) {
					nextRlp.setMargins(0, navY + 20, 0, 0);
				} else {
					nextRlp.setMargins(0, navY + 40, 0, 0);
				}
				TirageGitanCoverflow.this.nextButton.setLayoutParams(nextRlp);
				((RelativeLayout) TirageGitanCoverflow.this
						.findViewById(R.id.next_layout))
						.addView(TirageGitanCoverflow.this.nextButton);
			}

		});

		return as;
	}

	/**
	 * Shows the reading for currentPosition. The slot of that card is hidden and its reading
	 * layout shown in its place, the other two slots are shown again, and the card is enlarged
	 * with initial true. The text for key currentPosition + 1 is set after the text is scrolled
	 * back to the top.
	 */
	public void updateReadingView() {
		this.readingsText.scrollTo(0, 0);
		if (this.currentPosition == 0) {
			this.slotLayout1.setVisibility(View.GONE);
			this.slotLayout2.setVisibility(View.VISIBLE);
			this.slotLayout3.setVisibility(View.VISIBLE);
			this.readingLayout1.setVisibility(View.VISIBLE);
			this.readingLayout2.setVisibility(View.GONE);
			this.readingLayout3.setVisibility(View.GONE);
			this.readingCard1.startAnimation(this.createSlideAnimation(
					(int) (32 * this.horizontalScale), this.cardOffsetY, true));
			this.readingsText.setText(this.readingTexts.get(1));
		} else if (this.currentPosition == 1) {
			this.slotLayout1.setVisibility(View.VISIBLE);
			this.slotLayout2.setVisibility(View.GONE);
			this.slotLayout3.setVisibility(View.VISIBLE);
			this.readingLayout1.setVisibility(View.GONE);
			this.readingLayout2.setVisibility(View.VISIBLE);
			this.readingLayout3.setVisibility(View.GONE);
			this.readingCard2.startAnimation(this.createSlideAnimation(
					(int) (-25 * this.horizontalScale), this.cardOffsetY, true));
			this.readingsText.setText(this.readingTexts.get(2));
		} else {
			this.slotLayout1.setVisibility(View.VISIBLE);
			this.slotLayout2.setVisibility(View.VISIBLE);
			this.slotLayout3.setVisibility(View.GONE);
			this.readingLayout1.setVisibility(View.GONE);
			this.readingLayout2.setVisibility(View.GONE);
			this.readingLayout3.setVisibility(View.VISIBLE);
			this.readingCard3.startAnimation(this.createSlideAnimation(
					(int) (-80 * this.horizontalScale), this.cardOffsetY, true));
			this.readingsText.setText(this.readingTexts.get(3));
		}
	}

	/**
	 * Creates a TarotDatabase for the name held by GameConfig, makes sure it exists, then opens
	 * it. An Error during creation is replaced by one with a fixed message; an SQLException from
	 * opening is rethrown unchanged.
	 */
	public void openDatabase() {
		String databaseName = GameConfig.getInstance().getDatabaseName();
		this.database = new TarotDatabase(this.context, databaseName);
		try {
			this.database.ensureDatabase();
		} catch (Error ioe) {
			throw new Error("Unable to create database");
		}

		try {
			this.database.openDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	/**
	 * Closes the database and ignores any exception, including the one thrown when no database was
	 * ever created.
	 */
	public void closeDatabase() {
		try {
			this.database.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds one text per card, keyed 1 to 3, reading card ids from cards[key - 1], so cards must
	 * hold at least three ids. Each text has a position label with the key and the matching gitan
	 * description, then the card name in upper case, its description, and a section chosen by
	 * GameConfig's save key, separated by blank lines and ending with a newline.
	 */
	public HashMap<Integer, String> buildReadings(int[] cards) {
		String s;
		HashMap<Integer, String> map = new HashMap<Integer, String>(3);
		String querryType = GameConfig.getInstance().getSaveKey();
		for (int i = 1; i <= 3; i++) {
			if (i == 1) {
				s = this.getString(R.string.gitan_description1);
			} else if (i == 2) {
				s = this.getString(R.string.gitan_description2);
			} else {
				s = this.getString(R.string.gitan_description3);
			}
			// For key 2 this gives position_carte + "2 " + gitan_description2, a blank line, the
			// upper-cased name, a blank line, the description, and a blank line before the chosen
			// section.
			s = this.getString(R.string.position_carte) + i + " "
					+ s
					+ "\n\n"
					+ this.database.getName(cards[i - 1]).toUpperCase()
					+ "\n\n"
					+ this.database.getDescription(cards[i - 1])
					+ "\n\n";
			// The save key is compared ignoring case: "amour" selects getLove, "travail" selects
			// getProfessional, and any other key falls back to getSynthese.
			if (querryType.equalsIgnoreCase("amour")) {
				s = s + this.database.getLove(cards[i - 1]);
			} else if (querryType.equalsIgnoreCase("travail")) {
				s = s + this.database.getProfessional(cards[i - 1]);
			} else {
				s = s + this.database.getSynthese(cards[i - 1]);
			}
			s = s + "\n";
			map.put(i, s);
		}
		return map;

	}

	/**
	 * Enlarges a reading card: it moves by the given offset while scaling to 1.65 times over 600
	 * ms, and fill-after holds it there until a swipe shrinks it back. initial false is the first
	 * slide from the interpretation button: it starts after 200 ms and swaps slot 1 for reading
	 * layout 1 at once. updateReadingView passes true for a 100 ms start.
	 */
	public AnimationSet createSlideAnimation(int startXOffset, int startYOffset,
			final boolean initial) {
		AnimationSet as = new AnimationSet(false);

		as.setFillAfter(true);
		as.setFillEnabled(true);

		/*
		 * Move the card forward over 600ms so as to be in synch with the
		 * scaleAnimation, with a deceleration interpolator to make it slow down
		 * at the end.
		 */
		TranslateAnimation forward = new TranslateAnimation(0, startXOffset,
				0, startYOffset);
		forward.setDuration(600);
		forward.setInterpolator(new DecelerateInterpolator());
		if (initial == false) {
			forward.setStartOffset(200);
		} else {
			forward.setStartOffset(100);
		}
		as.addAnimation(forward);

		// The scale uses the same duration and start offset as the move, so both end together, at
		// 800 ms or 700 ms.
		ScaleAnimation scale = new ScaleAnimation(1.0f, 1.65f,
				1.0f, 1.65f);
		scale.setDuration(600);

		/*
		 * On the first slide, hide slot 1 and show the reading layout that
		 * holds the card being animated
		 */
		if (initial == false) {
			scale.setStartOffset(200);
			this.slotLayout1.setVisibility(View.GONE);
			this.readingLayout1.setVisibility(View.VISIBLE);
			this.readingLayout1.bringToFront();
		} else {
			scale.setStartOffset(100);
		}
		as.addAnimation(scale);

		// The nav buttons and share image are hidden while the card moves and shown again, with
		// zoom, when it stops. Hidden views get no touches, so no swipe can start in the middle of
		// a slide.
		as.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				TirageGitanCoverflow.this.prevButton.setVisibility(View.VISIBLE);
				TirageGitanCoverflow.this.nextButton.setVisibility(View.VISIBLE);
				TirageGitanCoverflow.this.shareImage.setVisibility(View.VISIBLE);
				TirageGitanCoverflow.this.zoomButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				TirageGitanCoverflow.this.prevButton
						.setVisibility(View.INVISIBLE);
				TirageGitanCoverflow.this.nextButton
						.setVisibility(View.INVISIBLE);
				TirageGitanCoverflow.this.shareImage
						.setVisibility(View.INVISIBLE);
			}
		});

		return as;
	}

	/**
	 * Reverses a slide: the card goes from the given offset and 1.65 scale back to its own place
	 * and size over 600 ms, starting at once. When the shrink ends, currentPosition moves one step
	 * in the given direction and updateReadingView enlarges the new card.
	 */
	public AnimationSet createSwipeAnimation(int startXOffset,
			int startYOffset, final String direction, final int position) {
		AnimationSet as = new AnimationSet(false);
		as.setFillAfter(true);

		/*
		 * Move the card back over 600ms so as to be in synch with the
		 * scaleAnimation, with a deceleration interpolator to make it slow down
		 * at the end.
		 */
		TranslateAnimation backward = new TranslateAnimation(startXOffset, 0,
				startYOffset, 0);
		backward.setDuration(600);
		backward.setInterpolator(new DecelerateInterpolator());
		backward.setStartOffset(0);
		as.addAnimation(backward);

		ScaleAnimation scale = new ScaleAnimation(1.65f, 1.0f,
				1.65f, 1.0f);
		scale.setDuration(600);
		scale.setStartOffset(0);
		as.addAnimation(scale);

		/*
		 * When finished, move to the previous or next position and show it
		 */
		as.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (direction.equalsIgnoreCase("prev")) {
					// Adding 3 keeps the result non-negative. From 0, prev gives (0 - 1 + 3) % 3 =
					// 2; from 2, next gives (2 + 1 + 3) % 3 = 0.
					TirageGitanCoverflow.this.currentPosition = (position - 1 + 3) % 3;
					TirageGitanCoverflow.this.updateReadingView();
				} else {
					TirageGitanCoverflow.this.currentPosition = (position + 1 + 3) % 3;
					TirageGitanCoverflow.this.updateReadingView();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// Zoom is GONE while the swipe runs, so the full-screen view cannot be opened while
			// currentPosition is about to change; the following slide shows it again.
			@Override
			public void onAnimationStart(Animation animation) {
				TirageGitanCoverflow.this.prevButton
						.setVisibility(View.INVISIBLE);
				TirageGitanCoverflow.this.nextButton
						.setVisibility(View.INVISIBLE);
				TirageGitanCoverflow.this.shareImage
						.setVisibility(View.INVISIBLE);
				TirageGitanCoverflow.this.zoomButton.setVisibility(View.GONE);
			}
		});

		return as;
	}

	/**
	 * Adapter for the interpretation grid with exactly one item, an image button inflated from
	 * R.layout.btn.
	 */
	public class ButtonAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 1;

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = convertView;
			// Listeners are attached only when the view is inflated; a recycled view is returned
			// as it is.
			if (convertView == null) { // if it's not recycled, initialize some
										// attributes
				retval = getLayoutInflater().inflate(R.layout.btn, null);
				final ImageView button = (ImageView) retval
						.findViewById(R.id.butt);
				button.setImageResource(R.drawable.button_interpretation);
				// Click and long click both tint the button and start the reading exactly as the
				// grid's item click does; the long press returns true so no click follows it.
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						button.setColorFilter(0x88000000,
								PorterDuff.Mode.SRC_ATOP);
						TirageGitanCoverflow.this.fadeImage
								.setVisibility(View.VISIBLE);
						// Hides the interpretation button
						TirageGitanCoverflow.this.interpretationGrid
								.setVisibility(View.GONE);
						if (TirageGitanCoverflow.this.bannerView == null) {
							TirageGitanCoverflow.this.bannerView = (BannerView) findViewById(R.id.bannerView);
							TirageGitanCoverflow.this.bannerView
									.setVisibility(View.GONE);
						} else {
							TirageGitanCoverflow.this.bannerView
									.setVisibility(View.GONE);
						}
						TirageGitanCoverflow.this.pubBar
								.setVisibility(View.GONE);
						TirageGitanCoverflow.this.readingNav
								.startAnimation(TirageGitanCoverflow.this
										.createNavAnimation());
						TirageGitanCoverflow.this.readingCard1
								.startAnimation(TirageGitanCoverflow.this
										.createSlideAnimation(
												(int) (32 * TirageGitanCoverflow.this.horizontalScale),
												TirageGitanCoverflow.this.cardOffsetY,
												false));
						TirageGitanCoverflow.this.currentPosition = 0;
						TirageGitanCoverflow.this.readingsText
								.setText(TirageGitanCoverflow.this.readingTexts
										.get(1));
					}
				});
				button.setOnLongClickListener(new OnLongClickListener() {
					public boolean onLongClick(View v) {
						button.setColorFilter(0x88000000,
								PorterDuff.Mode.SRC_ATOP);
						TirageGitanCoverflow.this.fadeImage
								.setVisibility(View.VISIBLE);
						// Hides the interpretation button
						TirageGitanCoverflow.this.interpretationGrid
								.setVisibility(View.GONE);
						if (TirageGitanCoverflow.this.bannerView == null) {
							TirageGitanCoverflow.this.bannerView = (BannerView) findViewById(R.id.bannerView);
							TirageGitanCoverflow.this.bannerView
									.setVisibility(View.GONE);
						} else {
							TirageGitanCoverflow.this.bannerView
									.setVisibility(View.GONE);
						}
						TirageGitanCoverflow.this.pubBar
								.setVisibility(View.GONE);
						TirageGitanCoverflow.this.readingNav
								.startAnimation(TirageGitanCoverflow.this
										.createNavAnimation());
						TirageGitanCoverflow.this.readingCard1
								.startAnimation(TirageGitanCoverflow.this
										.createSlideAnimation(
												(int) (32 * TirageGitanCoverflow.this.horizontalScale),
												TirageGitanCoverflow.this.cardOffsetY,
												false));
						TirageGitanCoverflow.this.currentPosition = 0;
						TirageGitanCoverflow.this.readingsText
								.setText(TirageGitanCoverflow.this.readingTexts
										.get(1));
						return true;
					}
				});
			}
			return retval;
		}
	}

	/**
	 * Coverflow adapter of identical face-down cards. Its constructor deals the spread through
	 * GameConfig and pushes the dealt ids and images into the activity. Each item's touch handler
	 * reveals the next dealt card into its slot, with revealCount going from 0 to 3 and choosing
	 * the slot.
	 */
	public class CardAdapter extends BaseAdapter {
		private Context context;
		/**
		 * Image per coverflow position; a picked position is switched to dosm_old so it redraws
		 * with that image.
		 */
		private Integer[] cardImages;
		private ArrayList<CardInfo> cards;
		/**
		 * Number of cards revealed so far; after three, picks no longer reveal anything.
		 */
		private int revealCount;

		public CardAdapter(Context context) {
			this.cardImages = new Integer[] {
					R.drawable.dos_melange,
					R.drawable.dos_melange,
					R.drawable.dos_melange,
					R.drawable.dos_melange,
					R.drawable.dos_melange,
					R.drawable.dos_melange,
					R.drawable.dos_melange,
					R.drawable.dos_melange,
					R.drawable.dos_melange,
					R.drawable.dos_melange,
					R.drawable.dos_melange, R.drawable.dos_melange,
					R.drawable.dos_melange, R.drawable.dos_melange,
					R.drawable.dos_melange, R.drawable.dos_melange,
					R.drawable.dos_melange, R.drawable.dos_melange,
					R.drawable.dos_melange, R.drawable.dos_melange,
					R.drawable.dos_melange, R.drawable.dos_melange, };
			this.context = context;
			this.revealCount = 0;
			// dealSpread("gitan") must return no more than three cards, since the arrays filled
			// below have length 3. Each CardInfo supplies the card id, the slot image and the
			// full-screen image.
			this.cards = GameConfig.getInstance().dealSpread("gitan");
			TirageGitanCoverflow.this.cardIds = new int[3];
			TirageGitanCoverflow.this.slotImageIds = new int[3];
			TirageGitanCoverflow.this.fullImageIds = new int[3];
			for (int i = 0; i < this.cards.size(); i++) {
				TirageGitanCoverflow.this.cardIds[i] = this.cards.get(i).getCardId();
				TirageGitanCoverflow.this.slotImageIds[i] = this.cards.get(i).getSlotImageId();
				TirageGitanCoverflow.this.fullImageIds[i] = this.cards.get(i).getFullImageId();
			}

			// Slot and reading views get their images now while still hidden, so each reveal only
			// changes visibility and starts an animation.
			TirageGitanCoverflow.this.slotCard1
					.setImageResource(TirageGitanCoverflow.this.slotImageIds[0]);
			TirageGitanCoverflow.this.slotCard2
					.setImageResource(TirageGitanCoverflow.this.slotImageIds[1]);
			TirageGitanCoverflow.this.slotCard3
					.setImageResource(TirageGitanCoverflow.this.slotImageIds[2]);
			TirageGitanCoverflow.this.readingCard1
					.setImageResource(TirageGitanCoverflow.this.slotImageIds[0]);
			TirageGitanCoverflow.this.readingCard2
					.setImageResource(TirageGitanCoverflow.this.slotImageIds[1]);
			TirageGitanCoverflow.this.readingCard3
					.setImageResource(TirageGitanCoverflow.this.slotImageIds[2]);
			TirageGitanCoverflow.this.fullImage
					.setImageResource(this.cards.get(0).getFullImageId());
			TirageGitanCoverflow.this.pivotX = 0;
			TirageGitanCoverflow.this.pivotY = 0;
		}

		@Override
		public int getCount() {
			return this.cardImages.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new view is built for every position and convertView is ignored. Reading
			// cardImages[position] lets a picked card redraw with its new image.
			final ImageView card = new ImageView(this.context);
			card.setImageResource(this.cardImages[position]);
			card.setLayoutParams(new Gallery.LayoutParams(
					TirageGitanCoverflow.this.cardSize,
					TirageGitanCoverflow.this.cardSize));
			card.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			// We check whether the card is chosen or not
			card.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// A touch counts as a pick only when its raw x lies in a narrow band between
					// 145.99 and 171.01 design pixels, for example 218.985 to 256.515 at
					// horizontal scale 1.5. The handler returns false in every case, so the
					// coverflow still receives the event for scrolling and selection.
					if (event.getRawX() > 145.99 * TirageGitanCoverflow.this.horizontalScale
							&& event.getRawX() < 171.01 * TirageGitanCoverflow.this.horizontalScale) {
						// Every pick changes the item image and hides the explanation text. Only
						// while revealCount is 0 to 2 does it also hide the item, animate the
						// moving card and reveal a slot.
						CardAdapter.this.cardImages[position] = R.drawable.dosm_old;
						// Sets the explanationText textView gone
						TirageGitanCoverflow.this.explanationText
								.setVisibility(View.GONE);
						// Reveal the next slot card
						if (CardAdapter.this.revealCount >= 0
								&& CardAdapter.this.revealCount <= 2) {
							// Makes the card invisible
							card.setVisibility(View.GONE);
							// The moving card drops by verticalScale * -100 + marginAdjust pixels
							// over 500 ms, then turns from flat to edge-on, 0 to 90 degrees,
							// between 501 and 701 ms.
							AnimationSet moveDown = new AnimationSet(false);
							moveDown.setFillAfter(true);
							TranslateAnimation forward = new TranslateAnimation(
									Animation.ABSOLUTE,
									0,
									Animation.ABSOLUTE,
									0,
									Animation.ABSOLUTE,
									0,
									Animation.ABSOLUTE,
									(float) (TirageGitanCoverflow.this.verticalScale * -100.0 + TirageGitanCoverflow.this.marginAdjust));
							forward.setDuration(500);
							forward.setInterpolator(new DecelerateInterpolator());
							forward.setStartOffset(0);
							moveDown.addAnimation(forward);
							// Then flip the moving card around its center
							TirageGitanCoverflow.this.pivotX = TirageGitanCoverflow.this.movingCard
									.getWidth() / 2.0f;
							TirageGitanCoverflow.this.pivotY = TirageGitanCoverflow.this.movingCard
									.getHeight() / 2.0f;
							Rotate3DAnimation rotate = new Rotate3DAnimation(
									0, 90,
									TirageGitanCoverflow.this.pivotX,
									TirageGitanCoverflow.this.pivotY);
							rotate.setDuration(200);
							rotate.setInterpolator(new AccelerateInterpolator());
							rotate.setStartOffset(501); // 1ms after the
														// previous
														// translateAnimation is
														// finished
							moveDown.addAnimation(rotate);
							TirageGitanCoverflow.this.movingCard
									.startAnimation(moveDown);
							TirageGitanCoverflow.this.movingCard
									.setVisibility(View.GONE);
							// Shows the card
							if (CardAdapter.this.revealCount == 0) {
								TirageGitanCoverflow.this.slotCard1
										.setVisibility(View.VISIBLE);
								TirageGitanCoverflow.this.slotCard1
										.startAnimation(CardAdapter.this
												.createRevealAnimation(
														(int) (-91 * outerActivity().horizontalScale),
														(int) (-137 * TirageGitanCoverflow.this.verticalScale),
														1.15f,
														1.078f));
								CardAdapter.this.revealCount++;
							} else if (CardAdapter.this.revealCount == 1) {
								TirageGitanCoverflow.this.slotCard2
										.setVisibility(View.VISIBLE);
								TirageGitanCoverflow.this.slotCard2
										.startAnimation(CardAdapter.this
												.createRevealAnimation(
														(int) (-8 * outerActivity().horizontalScale),
														(int) (-137 * TirageGitanCoverflow.this.verticalScale),
														1.15f,
														1.078f));
								CardAdapter.this.revealCount++;
							} else {
								TirageGitanCoverflow.this.slotCard3
										.setVisibility(View.VISIBLE);
								TirageGitanCoverflow.this.slotCard3
										.startAnimation(CardAdapter.this
												.createRevealAnimation(
														(int) (76 * outerActivity().horizontalScale),
														(int) (-137 * TirageGitanCoverflow.this.verticalScale),
														1.15f,
														1.078f));
								CardAdapter.this.revealCount++;
							}
						}
					}
					return false;
				}

			});

			((BitmapDrawable) card.getDrawable()).setAntiAlias(true);
			return card;
		}

		/**
		 * Gives the adapter's methods a named reference to the enclosing activity.
		 */
		final TirageGitanCoverflow outerActivity() {
			return TirageGitanCoverflow.this;
		}

		/**
		 * Timeline for a revealed slot card, aligned with the moving card's. It turns from edge-on
		 * back to flat between 701 and 901 ms about the same pivot, continuing the moving card's
		 * turn. It then moves by (moveSlotX, moveSlotY) from 902 to 1402 ms and scales from 1003
		 * to 1403 ms; fill-after keeps it in its slot.
		 */
		public AnimationSet createRevealAnimation(int moveSlotX, int moveSlotY,
				float scaleSlotX, float scaleSlotY) {
			AnimationSet as = new AnimationSet(false);
			as.setFillAfter(true);

			/*
			 * Rotate the card back into view
			 */
			Rotate3DAnimation uprot = new Rotate3DAnimation(90, 0,
					CardAdapter.this.outerActivity().pivotX,
					CardAdapter.this.outerActivity().pivotY); // Animation
																// relative to
																// the card pivot
																// x, pivot y
			uprot.setDuration(200);
			uprot.setInterpolator(new AccelerateInterpolator());
			uprot.setStartOffset(701);
			as.addAnimation(uprot);

			/*
			 * Then move the card to its slot over 500ms, with a deceleration
			 * interpolator to make it slow down at the end
			 */
			TranslateAnimation movCard = new TranslateAnimation(0, moveSlotX,
					0, moveSlotY);
			movCard.setDuration(500);
			movCard.setInterpolator(new DecelerateInterpolator());

			movCard.setStartOffset(902);
			as.addAnimation(movCard);

			ScaleAnimation scaleCard = new ScaleAnimation(1.0f,
					scaleSlotX, 1.0f, scaleSlotY);
			scaleCard.setDuration(400);
			scaleCard.setStartOffset(1003);
			as.addAnimation(scaleCard);

			/*
			 * After the third card, hide the coverflow and fade in the
			 * interpretation button
			 */
			if (this.revealCount == 2) {
				as.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						// The coverflow is removed and the promo bar fades in only when
						// pubEnabled. The interpretation grid fades in with the same 500 ms alpha,
						// and the banner is shown and loaded.
						TirageGitanCoverflow.this.coverFlow.setVisibility(View.GONE);
						AlphaAnimation alpha = new AlphaAnimation(0.0f,
								1.0f);
						alpha.setDuration(500);
						if (TirageGitanCoverflow.this.pubEnabled == true) {
							TirageGitanCoverflow.this.pubBar
									.setVisibility(View.VISIBLE);
							// Display the pub text in a fade animation
							TirageGitanCoverflow.this.pubBar
									.startAnimation(alpha);
						}

						TirageGitanCoverflow.this.interpretationGrid
								.setVisibility(View.VISIBLE);
						// Display the interpretation button in the fade animation
						TirageGitanCoverflow.this.interpretationGrid
								.startAnimation(alpha);
						TirageGitanCoverflow.this.showBanner();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationStart(Animation animation) {

					}
				});
			}
			return as;
		}
	}
}

/*
 * Runs the app's main screen. onCreate picks a two-letter language ("fr" or "en"), may run the
 * rate prompt, loads the interstitial and the banner, and wires the info button, the menu button
 * and two one-cell grids that open TirageGitan or the store. The lifecycle methods register the
 * activity with GameConfig from onStart and onResume until onPause, and report start and stop to
 * Google Analytics. showRatePrompt keeps its counter, its first-use timestamp and its stop flag in
 * the default SharedPreferences, so its state survives restarts.
 */
package fr.belvoto.tarotmarseillelite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bribetra.sdk.BannerView;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Locale;

public class TarotMarseilleLite extends Activity {
	/**
	 * Points at the activity itself; showRatePrompt and its dialog callbacks use it to reach the
	 * default SharedPreferences.
	 */
	private Context context = this;
	private ImageView infoButton;
	/**
	 * Holds "fr" or "en" once onCreate has run; it is appended to the info URL and selects the
	 * rate dialog's text.
	 */
	private String language;
	public BannerView bannerView = null;
	/**
	 * Set per instance, so the interstitial shows on the first onStart of each new activity
	 * instance but not when the same instance restarts.
	 */
	private boolean firstStart = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// Note: setContentView must follow requestWindowFeature(...)
		setContentView(R.layout.main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);

		try {
			// Example: locale "fr_FR" gives "fr"; "de_DE" gives "de", which is then replaced by
			// "en". A locale string shorter than two characters throws here and also falls back to
			// "en".
			language = Locale.getDefault().toString().substring(0, 2);
			if (!language.equalsIgnoreCase("fr")) {
				language = "en";
			}
		} catch (Exception e) {
			language = "en";
		}

		try {
			// When the flag reads false (TirageGitan's back key sets it so), the rate prompt logic
			// runs once and the flag is set, so later onCreate calls skip it. Any exception is
			// swallowed so startup continues.
			if (GameConfig.getInstance().getFullscreen() == true) {
			} else {
				TarotMarseilleLite.this.showRatePrompt();
				GameConfig.getInstance().setFullscreen(true);
			}
		} catch (Exception e) {
		}
		
		// Loaded here and shown in onStart on this instance's first start.
		com.bribetra.sdk.BribeTra.Interstitial.load(this);
		this.loadBanner();
		
		// Gives an on-screen way to open the options menu built in onCreateOptionsMenu.
		final ImageView toolbarMenuButton = (ImageView) findViewById(R.id.menu_bis);
		toolbarMenuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				TarotMarseilleLite.this.openOptionsMenu();
			}
		});
		infoButton = (ImageView) findViewById(R.id.iButton);
		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The highlight stays until onResume restores the normal background when the user
				// comes back.
				infoButton
						.setBackgroundResource(R.drawable.infobutton_highlighted);

				Intent i = new Intent(TarotMarseilleLite.this,
						InsideBrowser.class);
				i.putExtra("urlInside",
						"http://redirect.example/redir.php?r=android"
								+ "&comfrom=106&lang=" + language);
				// NO_HISTORY keeps the browser activity off the back stack once the user leaves
				// it.
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		// A long press does the same as a tap and consumes the event.
		infoButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				infoButton
						.setBackgroundResource(R.drawable.infobutton_highlighted);

				Intent i = new Intent(TarotMarseilleLite.this,
						InsideBrowser.class);
				i.putExtra("urlInside",
						"http://redirect.example/redir.php?r=android"
								+ "&comfrom=106&lang=" + language);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				return true;
			}
		});

		GridView gridTitle1 = (GridView) findViewById(R.id.gitan);
		gridTitle1.setAdapter(new ButtonAdapter("gitan"));
		gridTitle1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent intent = new Intent(TarotMarseilleLite.this,
						TirageGitan.class);
				// Records the session name in GameConfig before the draw screen is started.
				GameConfig.getInstance().setSessionName("gitan");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		GridView gridTitle5 = (GridView) findViewById(R.id.download);
		gridTitle5.setAdapter(new ButtonAdapter("download"));
		gridTitle5.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// With no app to handle the market URI, startActivity throws; the catch shows a
				// toast instead of letting the app crash.
				final Uri marketUri = Uri
						.parse("market://search?q=pname:fr.belvoto.tarotsmarseille");
				Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
				try {
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(TarotMarseilleLite.this,
							getString(R.string.alert_fullversion),
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing first prevents duplicate items if the menu is built again.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event opens the confirm dialog; repeat events from a held key go to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog is not cancelable, so it closes only through its buttons; OK unregisters
			// from GameConfig before finishing.
			builder.setMessage(getString(R.string.exit_app))
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									GameConfig.getInstance().clearActivity();
									TarotMarseilleLite.this.finish();
								}
							})
					.setNegativeButton(getString(R.string.alert_dialog_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The preferences item opens Notifications; every other item goes to the default handler.
		case R.id.menu_prefs:
			startActivity(new Intent(this, Notifications.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes the setActivity made in onStart and onResume.
		GameConfig.getInstance().clearActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		GameConfig.getInstance().setActivity(this);
		// Undoes the highlight that the info button's click set before the user left.
		infoButton.setBackgroundResource(R.drawable.infobutton);

		// Each resume replaces the adapters set in onCreate with new ones.
		final ButtonAdapter gqma = new ButtonAdapter("gitan");
		final GridView gqmaView = (GridView) findViewById(R.id.gitan);
		gqmaView.setAdapter(gqma);

		final ButtonAdapter dwn = new ButtonAdapter("download");
		final GridView dwnView = (GridView) findViewById(R.id.download);
		dwnView.setAdapter(dwn);
	}

	/**
	 * Backs a one-cell grid. Type "gitan" shows the draw button, which opens TirageGitan; any
	 * other type shows the download button, which opens the store details page. The target intent
	 * is built when the cell view is first created and kept in the field i for both click
	 * handlers.
	 */
	public class ButtonAdapter extends BaseAdapter {
		private Intent i;
		private String type;

		public ButtonAdapter(String t) {
			type = t;
		}

		public int getCount() {
			return 1;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			// Only a freshly inflated view gets its icon, intent and listeners; a recycled
			// convertView is returned unchanged.
			if (convertView == null) {
				LayoutInflater vi = getLayoutInflater();
				v = vi.inflate(R.layout.btn, null);
				final ImageView iconView = (ImageView) v.findViewById(R.id.butt);

				if (this.type.equalsIgnoreCase("gitan")) {
					iconView.setImageResource(R.drawable.button_tirage_gitan);
					i = new Intent(TarotMarseilleLite.this, TirageGitan.class);
				} else {
					iconView.setImageResource(R.drawable.button_download);
					final Uri marketUri = Uri
							.parse("market://details?id=fr.belvoto.tarotsmarseille");
					i = new Intent(Intent.ACTION_VIEW, marketUri);
				}
				iconView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						GameConfig.getInstance().setSessionName(type);
						// Darkens the icon as press feedback; the tint is removed again only if
						// the launch fails.
						iconView.setColorFilter(Color.argb(136, 0, 0, 0),
								android.graphics.PorterDuff.Mode.SRC_ATOP);
						// Adding the same flag again on later clicks leaves the intent unchanged,
						// because flags are OR-ed.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						try {
							startActivity(i);
						} catch (Exception e) {
							Toast.makeText(TarotMarseilleLite.this,
									getString(R.string.alert_fullversion),
									Toast.LENGTH_LONG).show();
							iconView.setColorFilter(null);
						}
					}
				});
				// A long press repeats the tap behaviour and consumes the event.
				iconView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						GameConfig.getInstance().setSessionName(type);
						iconView.setColorFilter(Color.argb(136, 0, 0, 0),
								android.graphics.PorterDuff.Mode.SRC_ATOP);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						try {
							startActivity(i);
						} catch (Exception e) {
							Toast.makeText(TarotMarseilleLite.this,
									getString(R.string.alert_fullversion),
									Toast.LENGTH_LONG).show();
							iconView.setColorFilter(null);
						}
						return true;
					}
				});
			}
			return v;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		
		GameConfig.getInstance().setActivity(this);
		
		if (this.firstStart) {
			com.bribetra.sdk.BribeTra.Interstitial.show(this);
			this.firstStart = false;
		}
		
		
		// While GameConfig reports paused, every onStart shows the update dialog. Only the
		// positive button clears the flag; the negative one leaves it set, so the dialog returns
		// on the next start.
		if (GameConfig.getInstance().getPaused() == true) {
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setIcon(android.R.drawable.ic_dialog_alert);
			alt_bld.setTitle(getString(R.string.app_name));
			alt_bld.setMessage(getString(R.string.update_msg));
			alt_bld.setPositiveButton(
					getString(R.string.update_positive),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							GameConfig.getInstance().setPaused(false);
							Intent intent;
							// The market URI needs a store app. Without one,
							// ActivityNotFoundException is caught and the same page opens through
							// the web store URL.
							try {
								intent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id=fr.belvoto.tarotmarseillelite"));
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								intent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store"
												+ "/apps/details?id=fr.belvoto.tarotmarseillelite"));
								startActivity(intent);
							}
						}
					});
			alt_bld.setNegativeButton(
					getString(R.string.update_negative),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			AlertDialog alert = alt_bld.create();
			alert.show();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Decides on each call whether to show the rate dialog, using three preferences: a first-use
	 * time in epoch seconds stored as a string ("0" while unset), a call counter and a stop flag.
	 * Example: the first call stores the time and sets the counter to 1, and calls within the next
	 * 24 hours keep counting. Once a day has passed and the counter is above 2, the dialog appears
	 * unless stop is set.
	 */
	public void showRatePrompt() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		final String timestamp = prefs.getString("timestamp_tarotlite", "0");
		int times = prefs.getInt("times_tarotlite", 0);
		// A final copy, so the Later callback can write the count that was seen when the dialog
		// opened.
		final int timesAtPrompt = times;
		boolean stop = prefs.getBoolean("stop_tarotlite", false);
		// 60*60*24 is one day in seconds, the same unit as the stored timestamp.
		if (!timestamp.equals("0")
				&& System.currentTimeMillis() / 1000 > Integer
						.parseInt(timestamp) + (60 * 60 * 24)) {
			// After the day has passed, counter values of 2 or below are still only incremented,
			// so the dialog needs at least three counted calls.
			if (times > 2) {
				if (!stop) {
					AlertDialog dialog = new AlertDialog.Builder(this).create();
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					if (language.equalsIgnoreCase("fr")) {
						dialog.setTitle("Evaluation de Tarot de Marseille Lite");
						dialog.setMessage("Mettez 5 étoiles dans le Google Play Store pour que nous puissions continuer à l'actualiser et à garder l'application gratuite.");
					} else {
						dialog.setTitle("Enjoying Tarot of Marseille Lite ?");
						dialog.setMessage("If so, please rate this app with 5 stars on the Google Play Store so we can keep the free updates coming.");
					}
					// Rate it sets stop so the dialog never returns, then opens the store listing.
					// It falls back to the web URL when no store app handles the market URI.
					dialog.setButton(AlertDialog.BUTTON_POSITIVE,
							getString(R.string.rate_it),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface di, int which) {
									di.dismiss();
									SharedPreferences prefs = PreferenceManager
											.getDefaultSharedPreferences(context);
									SharedPreferences.Editor editor = prefs
											.edit();
									editor.putBoolean("stop_tarotlite", true);
									editor.commit();

									Intent i = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id=fr.belvoto.tarotmarseillelite"));
									try {
										startActivity(i);
									} catch (ActivityNotFoundException e) {
										startActivity(new Intent(Intent.ACTION_VIEW,
												Uri.parse("https://play.google.com/store"
														+ "/apps/details?id=fr.belvoto.tarotmarseillelite")));
									}
								}
							});
					// Later keeps stop false and raises the counter, so both checks still pass and
					// the dialog shows again on the next call.
					dialog.setButton(AlertDialog.BUTTON_NEUTRAL,
							getString(R.string.plus_tard),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									SharedPreferences prefs = PreferenceManager
											.getDefaultSharedPreferences(context);
									SharedPreferences.Editor editor = prefs
											.edit();
									editor.putBoolean("stop_tarotlite", false);
									editor.putInt("times_tarotlite",
											timesAtPrompt + 1);
									editor.commit();
								}
							});
					// No thanks only sets stop, which ends all future prompts.
					dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
							getString(R.string.no_thanks),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									SharedPreferences prefs = PreferenceManager
											.getDefaultSharedPreferences(context);
									SharedPreferences.Editor editor = prefs
											.edit();
									editor.putBoolean("stop_tarotlite", true);
									editor.commit();
								}
							});
					// Consuming the back key means the back key cannot dismiss the dialog; the
					// user must pick a button.
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								return true;
							} else {
								return false;
							}
						}
					});
					dialog.show();
				}
			} else {
				// The day has passed but the counter is still at 2 or below: this call is counted
				// and nothing is shown.
				times++;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("times_tarotlite", times);
				editor.commit();
			}
		} else {
			SharedPreferences.Editor editor = prefs.edit();
			times++;
			editor.putInt("times_tarotlite", times);
			// The timestamp is written only once, so the one-day wait is measured from the first
			// call.
			if (timestamp.equals("0")) {
				editor.putString("timestamp_tarotlite",
						String.valueOf(System.currentTimeMillis() / 1000));
			}
			editor.commit();
		}
	}
	
	/**
	 * Does its work only on the first call, while bannerView is still null: it finds the banner
	 * view, makes it visible and requests a load. Later calls do nothing.
	 */
	public void loadBanner () {
	      // pour retrouver la vue (typée)
          if (this.bannerView == null) {
        	  this.bannerView = (BannerView) this.findViewById(R.id.bannerView); 
        	  this.bannerView.setVisibility(View.VISIBLE);
        	  // demande de chargement de la bannière
        	  com.bribetra.sdk.BribeTra.Banner.load(this.bannerView);
          }
	}
}

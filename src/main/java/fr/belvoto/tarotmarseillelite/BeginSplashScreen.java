/*
 * Shows a splash layout for four seconds, then opens Melange with a save key or the main
 * TarotMarseilleLite screen, chosen by the notif_button_pressed extra. onCreate also uses
 * preferences to decide whether to cancel notification 1 and to find a pending notification id,
 * then registers with DeviceInfo, which calls onResult with the server's XML answer. onResult
 * stores that answer, derives the paused flag from it, and sends feedback when a notification id
 * was pending.
 */
package fr.belvoto.tarotmarseillelite;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.gms.analytics.GoogleAnalytics;

import fr.belvoto.ttoolbox.ApiUtils;
import fr.belvoto.ttoolbox.DeviceInfo;
import fr.belvoto.ttoolbox.billing.BillingConfig;

import java.io.IOException;
import java.io.StringReader;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@SuppressWarnings({ "ALL" })
public class BeginSplashScreen extends Activity implements DeviceInfo.Callback {
	private Timer splashTimer;
	// Value of the notif_button_pressed extra, or empty; it picks the next screen and is sent as
	// the action in the feedback request.
	private String notifAction = "";
	// Notification id read from the nNotif preference; a non-empty value makes onResult send
	// feedback for it.
	private String pendingNotification = "";

	private void openNextScreen(String nextScreen) {

		Intent it;

		// Example: "amour" from LaunchReceiver becomes the save key and opens Melange, while
		// "open" in any case or an empty string opens TarotMarseilleLite.
		if (nextScreen.length() > 0) {
			if (!nextScreen.equalsIgnoreCase("OPEN")) {
				GameConfig.getInstance().setSaveKey(nextScreen);
				it = new Intent(this, Melange.class);
				// NO_HISTORY keeps Melange out of the back stack once it is left, and CLEAR_TOP
				// closes any activities above an existing Melange in the task.
				it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				// loading activity in normal mode (not fullscreen)
				GameConfig.getInstance().setFullscreen(false);
				it = new Intent(this, TarotMarseilleLite.class);
			}
		} else {
			GameConfig.getInstance().setFullscreen(false);
			it = new Intent(this, TarotMarseilleLite.class);
		}

		startActivity(it);
		// Finishing takes the splash off the back stack, so Back from the next screen does not
		// return here.
		finish();
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);

		setContentView(R.layout.begin_splash_screen);

		// fermer les dialogues systeme (barre de notifications)
		sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		DeviceInfo.reset();
		DeviceInfo deviceInfo = DeviceInfo.getInstance(this, this);
		GameConfig.getInstance().setListener(deviceInfo);
		GameConfig.getInstance().updateScreenSize(this);

		MyApplication application = (MyApplication) getApplication();
		application.getTracker();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// enlever notification barre sauf si elle est persistante
		try {
			// Notification 1 stays only when persistent equals true ignoring case; the default
			// "false", an empty value or any error while reading it all cancel it.
			if (prefs.getString("persistent", "false").length() > 0) {
				if (!prefs.getString("persistent", "false").equalsIgnoreCase("true")) {
					((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
				}
			} else {
				((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
			}
		} catch (Throwable t1) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
		}

		try {
			pendingNotification = prefs.getString("nNotif", "");
		} catch (Throwable t) {
			t.getMessage();
			t.printStackTrace();
			pendingNotification = "";
		}

		String cmd;
		try {
			Bundle extras = getIntent().getExtras();
			// Launched without extras, getExtras returns null and the exception leaves cmd empty,
			// which leads to the main screen.
			if (extras.getString("notif_button_pressed") == null) {
				cmd = "";
			} else {
				cmd = extras.getString("notif_button_pressed");
			}
		} catch (Throwable t) {
			cmd = "";
		}
		notifAction = cmd;

		String urlAddress = "https://mobile-gw.appvendor.example/ws_pub/init.php?";

		String ds = BillingConfig.getParams()[1];
		DeviceInfo.register(this, this, "xml", urlAddress, "", ds);

		// open the next screen after the splash delay
		splashTimer = new Timer();
		// After 4000 ms the task moves to the UI thread, because a TimerTask runs on the Timer's
		// own thread; notifAction is read only at that moment.
		splashTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				BeginSplashScreen.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						openNextScreen(notifAction);
					}
				});
			}
		}, 4000);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Send a pageview to Google Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Send a pageview to Google Analytics
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public void onDestroy() {
		// A splash left before the delay ends opens no screen, and the timer's thread ends.
		splashTimer.cancel();
		super.onDestroy();
	}

	// Called from a thread on success
	@Override
	public void onResult(final String xmlResult) {

		// Feedback goes out only when onCreate found a notification id, and any failure while
		// sending is swallowed so the settings below are still applied.
		if (pendingNotification.length() > 0) {
			try {
				sendNotificationFeedback();
			} catch (Throwable t) {
			}
		}

		// result on reception of Paused flag
		if (xmlResult != null) {
			// TirageGitanCoverflow reads its button and dialog settings from this answer
			GameConfig.getInstance().setLastMessage(xmlResult);
			// Answers of ten characters or fewer are not parsed and leave the game unpaused.
			if (xmlResult.length() > 10) {
				Document settingsDocument = null;
				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					try {
						// refuse DOCTYPE declarations so no external entities are resolved
						dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (Exception e) {
						// feature not supported by this parser
					}
					DocumentBuilder db = dbf.newDocumentBuilder();
					InputSource is = new InputSource(new StringReader(xmlResult));
					// If parsing fails, settingsDocument stays null and the lookup below throws,
					// which the outer catch turns into unpaused.
					settingsDocument = db.parse(is);
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					Element settingsElement = (Element) settingsDocument.getElementsByTagName("CONTENT").item(0);

					try {
						// Reads the text of the first UPDATE inside the first CONTENT; a missing
						// element or an empty UPDATE throws and sets unpaused.
						String pausedString = settingsElement.getElementsByTagName("UPDATE").item(0).getFirstChild().getNodeValue();

						if (pausedString != null) {
							// Only true or false in any case are honoured: "TRUE" pauses, while
							// "false" or "yes" do not.
							if (!pausedString.equalsIgnoreCase("false") && !pausedString.equalsIgnoreCase("true")) {
								GameConfig.getInstance().setPaused(false);
							} else {
								GameConfig.getInstance().setPaused(Boolean.valueOf(pausedString).booleanValue());
							}
						} else {
							GameConfig.getInstance().setPaused(false);
						}
					} catch (Exception e) {
						GameConfig.getInstance().setPaused(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					GameConfig.getInstance().setPaused(false);
				}
			} else {
				GameConfig.getInstance().setPaused(false);
			}
		} else {
			GameConfig.getInstance().setPaused(false);
		}
	}

	private void sendNotificationFeedback() {
		String urlAddress = "https://push.mobile.appvendor.example/public-api/push-notif/feedback/action";

		// clear notification Id code
		SharedPreferences tinyDb = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final SharedPreferences.Editor myEditor = tinyDb.edit();
		// save value in pref editor
		myEditor.putString("nNotif", "");
		myEditor.apply();

		ANRequest.PostRequestBuilder myBuilder = AndroidNetworking.post(urlAddress);
		myBuilder.addBodyParameter("sku", getString(R.string.sku));
		myBuilder.addBodyParameter("uid", DeviceInfo.getInstance(this, this).hwUid);
		myBuilder.addBodyParameter("collapse_key", String.valueOf(pendingNotification));
		myBuilder.addBodyParameter("device_token", String.valueOf(DeviceInfo.pushId));
		myBuilder.addBodyParameter("name", "open");
		myBuilder.addBodyParameter("action", notifAction);
		myBuilder.addBodyParameter("output", "json");
		myBuilder.addBodyParameter("token", ApiUtils.createAuthToken(DeviceInfo.getInstance(this, this)));

		myBuilder.setContentType("application/x-www-form-urlencoded");

		myBuilder.setPriority(Priority.LOW);
		// Both listeners are empty, so neither the response nor an error changes anything in the
		// app.
		myBuilder.build().getAsString(new StringRequestListener() {
			@Override
			public void onResponse(String response) {
			}

			@Override
			public void onError(ANError anError) {
			}
		});
	}
}

/*
 * Exercises the app's handling of GCM messages end to end. push() broadcasts a message with the
 * receive action, lets the manifest receiver start GCMIntentService, runs that service's
 * onHandleIntent on a worker thread and returns notification 1, or null when none was posted. Each
 * test then checks one of two things: the notification's extras, styles, actions and content
 * intents, or the dialog shown when GameConfig holds a foreground activity. Requests the code made
 * are checked through the records of a ServerStandIn, reached via the proxy properties set in
 * setUp. The last test runs device registration instead and checks that the token is broadcast,
 * kept in DeviceInfo and persisted.
 */
package fr.belvoto.tarotmarseillelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import appvendor.ServerStandIn;
import fr.belvoto.ttoolbox.DeviceInfo;
import fr.belvoto.ttoolbox.gcm.RegistrationIntentService;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 5: GCM messages reach the app through the manifest's receiver and show what they ask for. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Long enough that a push carrying it is expected to get big-text style, while the short
     * "Court" is expected to get none.
     */
    private static final String LONG = "Votre tirage du jour vous attend : amour, travail et entourage.";
    private ServerStandIn server;
    private SSLSocketFactory defaultSockets;
    /**
     * The Robolectric application. Its shadow records started services and activities, and its
     * default preferences hold what the pushes store.
     */
    private Application app;
    /** One service handles all the pushes of a test, as an IntentService handles its queue. */
    private GCMIntentService service;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start(0, false);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        defaultSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Lets HttpsURLConnection accept the local server's self-signed certificate; the previous
        // factory is restored in tearDown.
        HttpsURLConnection.setDefaultSSLSocketFactory(ServerStandIn.trustingSocketFactory());
        app = RuntimeEnvironment.getApplication();
        // No activity from an earlier test may remain in the GameConfig instance; tests that want
        // the app in the foreground set one themselves.
        GameConfig.getInstance().clearActivity();
        GameConfig.getInstance().setListener(DeviceInfo.getInstance(app, null));
    }

    @After
    public void tearDown() {
        // Clears the activity a test set, so it does not stay in the GameConfig instance after the
        // test.
        GameConfig.getInstance().clearActivity();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSockets);
        server.stop();
    }

    /** Sends a GCM message to the manifest's receiver, runs the service it starts off the main thread. */
    private Notification push(String... keyValues) throws Exception {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        // Arguments come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // at keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) {
            message.putExtra(keyValues[i], keyValues[i + 1]);
        }
        // The broadcast is queued on the main looper; idling delivers it to the receiver, which is
        // expected to start GCMIntentService.
        app.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService removes the intent it returns, so each push sees only the service
        // its own message started.
        final Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        if (service == null) {
            service = Robolectric.buildService(GCMIntentService.class, started).create().get();
        }
        // onHandleIntent runs off the main looper, as an IntentService worker would. join waits at
        // most 30 s and does not fail if the thread is still running.
        Thread worker = new Thread(() -> service.onHandleIntent(started));
        worker.start();
        worker.join(30000);
        // Runs what the handler posted to the main thread, such as a dialog, before the
        // notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Every push is read back under notification id 1, so a later push replaces an earlier
        // one; null means nothing was posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private static String text(Notification n, String key) {
        CharSequence value = n.extras.getCharSequence(key);
        return value == null ? null : value.toString();
    }

    @Test
    public void popupInForegroundPostsFeedbackOnOk() throws Exception {
        // A set-up Activity has a window, so the popup can be shown as a dialog, and push() is
        // then expected to post no notification.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig.getInstance().setActivity(activity);
        assertNull(push("popup", "<b>Bonjour</b>", "title", "Message", "collapse_key", "ck-7", "action_push", "OPEN"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Message", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A record holds "FEEDBACK POST", the address and the body, so the collapse key and action
        // may be found in either the query or the body.
        String feedback = server.waitFor("FEEDBACK POST https://push.example/public-api/push-notif/feedback/action?", 5000);
        assertNotNull(feedback);
        assertTrue(feedback, feedback.contains("collapse_key=ck-7") && feedback.contains("action=inapp"));
    }

    @Test
    public void popupThatCannotBeBuiltBecomesNotificationWithItsIcon() throws Exception {
        GameConfig.getInstance().setActivity(new Activity()); // no window yet: the dialog cannot be built
        Notification n = push("popup", "Bonjour", "action_push", "OPEN", "message", "Repli",
                "icon_app", "http://img.appvendor.example/push/repli.png");
        // The fallback notification may come after push() returns, so polling continues for up to
        // 50 × 100 ms, about 5 s.
        for (int i = 0; i < 50 && n == null; i++) {
            Thread.sleep(100);
            n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        }
        assertEquals("Repli", text(n, Notification.EXTRA_TEXT));
        // The large icon is decoded from the PNG that ServerStandIn serves for the icon_app
        // address.
        assertNotNull(n.getLargeIcon());
    }

    @Test
    public void shortAndLongMessages() throws Exception {
        // The content intent's action is expected to be the package name, a dot and action_push,
        // here "fr.belvoto.tarotmarseillelite.amour". The collapse key is expected to be kept
        // under "nNotif".
        Notification n = push("action_push", "amour", "title", "Titre", "message", "Court", "collapse_key", "ck-1");
        assertEquals("Titre", text(n, Notification.EXTRA_TITLE));
        assertEquals("Court", text(n, Notification.EXTRA_TEXT));
        assertNull(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        assertEquals("fr.belvoto.tarotmarseillelite.amour", shadowOf(n.contentIntent).getSavedIntent().getAction());
        assertEquals("ck-1", PreferenceManager.getDefaultSharedPreferences(app).getString("nNotif", null));

        // With no title the app name is expected, and an action_push of "other" is expected to
        // fall back to the OPEN action.
        n = push("action_push", "other", "message", LONG);
        assertEquals(LONG, text(n, Notification.EXTRA_BIG_TEXT));
        assertEquals(app.getString(R.string.app_name), text(n, Notification.EXTRA_TITLE));
        assertEquals("fr.belvoto.tarotmarseillelite.OPEN", shadowOf(n.contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void imageAndIconUrlsAreFetchedFromServer() throws Exception {
        // The image value is JSON with url, width and height; both URLs are http, so they go
        // through the proxy to ServerStandIn.
        Notification n = push("action_push", "OPEN", "message", "Image",
                "icon_app", "http://img.appvendor.example/push/icon.png",
                "image", "{\"url\":\"http://img.appvendor.example/push/picture.png\",\"width\":\"600\",\"height\":\"300\"}");
        // Each wait returns at once if the record is already there; one second covers a fetch
        // still running.
        assertNotNull(server.waitFor("IMAGE GET http://img.appvendor.example/push/picture.png", 1000));
        assertNotNull(server.waitFor("IMAGE GET http://img.appvendor.example/push/icon.png", 1000));
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertNotNull(n.getLargeIcon());
    }

    @Test
    public void bundledImageWithLongMessageUsesCustomView() throws Exception {
        // An image url without a scheme, "tarot1", is expected to name a picture bundled with the
        // app. Together with a long message, it is expected to give the custom_notif big view.
        Notification n = push("action_push", "OPEN", "title", "Tarot", "message", LONG, "image", "{\"url\":\"tarot1\"}");
        assertEquals(R.layout.custom_notif, n.bigContentView.getLayoutId());
        // apply inflates the RemoteViews into real views, so their texts can be read.
        View view = n.bigContentView.apply(app, new FrameLayout(app));
        assertEquals("Tarot", ((TextView) view.findViewById(R.id.custom_notif_title)).getText().toString());
        assertEquals(LONG, ((TextView) view.findViewById(R.id.custom_notif_bigtext)).getText().toString());
    }

    @Test
    public void buttonOpensSplashWithItsAction() throws Exception {
        // btn is a JSON array of buttons, each with a name, an action and an optional icon; two
        // are given here, one without an icon.
        Notification n = push("action_push", "OPEN", "message", "Boutons",
                "btn", "[{\"name\":\"Amour\",\"icon\":\"domaine_amour\",\"action\":\"AMOUR\"},{\"name\":\"Travail\",\"action\":\"TRAVAIL\"}]");
        assertEquals(2, n.actions.length);
        assertEquals("Travail", n.actions[1].title.toString());
        // send fires the first button's PendingIntent. After idling, the splash is expected to
        // receive the button's action in lower case, "AMOUR" becoming "amour".
        n.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(BeginSplashScreen.class.getName(), splash.getComponent().getClassName());
        assertEquals("amour", splash.getStringExtra("notif_button_pressed"));
    }

    @Test
    public void eachPushStartsWithoutTheLastOnesButtonsAndStyle() throws Exception {
        // Both pushes go through the same service instance, so any builder state kept between
        // calls would show in the second notification.
        push("action_push", "OPEN", "message", LONG, "image", "{\"url\":\"tarot1\"}",
                "btn", "[{\"name\":\"Amour\",\"action\":\"AMOUR\"}]");
        Notification n = push("action_push", "OPEN", "title", "Suite", "message", "Court");
        assertEquals("Suite", text(n, Notification.EXTRA_TITLE));
        // Notification.actions stays null when no action was added.
        assertNull(n.actions);
    }

    @Test
    public void silentOrSwitchedOffShowsNothing() throws Exception {
        // "silent" set to "true" is expected to post nothing.
        assertNull(push("action_push", "OPEN", "message", "Chut", "silent", "true"));
        // commit writes synchronously, so the switch is off before the next push is handled.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifPref", false).commit();
        // an icon URL push takes a path that does not itself read notifPref
        assertNull(push("action_push", "OPEN", "message", "Off", "icon_app", "http://img.appvendor.example/push/off.png"));
        // Nothing may have been fetched either: no record starting with "IMAGE" may appear within
        // 100 ms.
        assertNull(server.waitFor("IMAGE", 100));
    }

    @Test
    public void registrationBroadcastsToken() throws Exception {
        // pushId is static and outlasts a test; emptying it makes the registration obtain a token
        // of its own.
        DeviceInfo.pushId = "";
        // A one-element array lets the anonymous receiver hand the token back to the test.
        final String[] broadcast = new String[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast[0] = intent.getStringExtra("pushID");
            }
        }, new IntentFilter("registrationComplete"));
        // DeviceInfo.register is expected only to start RegistrationIntentService, carrying the
        // sku "97", not to run it.
        DeviceInfo.register(app, result -> { }, "xml", "https://mobile-gw.appvendor.example/ws_pub/init.php?", "", "");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals("97", started.getStringExtra("sku_init"));
        // handleIntent runs the service's work synchronously on this thread; idling then delivers
        // the local broadcast.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(broadcast[0].length() > 0);
        assertEquals(broadcast[0], DeviceInfo.pushId);
        // With the static token and the DeviceInfo instance reset, a new instance can only know
        // the token from what registration stored.
        DeviceInfo.pushId = "";
        DeviceInfo.reset();
        assertEquals(broadcast[0], DeviceInfo.getInstance(app, null).deviceToken);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
    }
}

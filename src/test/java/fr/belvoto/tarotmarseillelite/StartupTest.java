/*
 * Checks the app's start sequence against a ServerStandIn reached through the JVM proxy
 * properties. BeginSplashScreen is built, the init request it causes is read back from the
 * server's records, and nextScreen waits out the splash's timer to see which screen it opens. The
 * init query is checked field by field against GameConfig's DeviceInfo and against its hash. The
 * answer's UPDATE tag must end up in GameConfig's paused flag and last message, and a stored
 * collapse key must produce exactly one feedback request. Other cases leave the splash early, or
 * refresh the push token with no screen open and expect the next start to send it.
 */
package fr.belvoto.tarotmarseillelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import appvendor.ServerStandIn;
import fr.belvoto.ttoolbox.ApiUtils;
import fr.belvoto.ttoolbox.DeviceInfo;
import fr.belvoto.ttoolbox.gcm.MyInstanceIDListenerService;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 3: application start, splash, device registration with the init server, open feedback. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private ServerStandIn server;
    private SSLSocketFactory defaultSockets;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start(0, false);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        defaultSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ServerStandIn.trustingSocketFactory());
        app = RuntimeEnvironment.getApplication();
        // The GameConfig instance may keep an activity from another test; none is wanted at the
        // start.
        GameConfig.getInstance().clearActivity();
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSockets);
        server.stop();
    }

    private BeginSplashScreen splash(Intent intent) {
        // setup runs create, start and resume, which is what sets the splash's work going.
        return Robolectric.buildActivity(BeginSplashScreen.class, intent).setup().get();
    }

    /** The splash's 4 s timer runs on a real thread; waits for the screen it opens. */
    static Intent nextScreen(BeginSplashScreen splash) throws InterruptedException {
        // Idles before each check so posted tasks run; 100 rounds of 100 ms give about 10 s, after
        // which null is returned.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Polls up to 50 × 100 ms for the paused flag. It then requires the kept init answer to carry
     * the same value; for example, expected true needs <UPDATE>true</UPDATE>, as ServerStandIn
     * writes it.
     */
    private void waitForPaused(boolean expected) throws InterruptedException {
        for (int i = 0; i < 50 && GameConfig.getInstance().getPaused() != expected; i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, GameConfig.getInstance().getPaused());
        assertTrue(GameConfig.getInstance().getLastMessage().contains("<UPDATE>" + expected + "</UPDATE>"));
    }

    @Test
    public void splashRegistersDeviceAndUpdateShowsNoticeOnHome() throws Exception {
        // UPDATE is set before the splash makes its request, and paused starts false so the change
        // to true shows.
        server.setUpdate(true);
        GameConfig.getInstance().setPaused(false);
        BeginSplashScreen splash = splash(new Intent());

        String init = server.waitFor("INIT GET https://mobile-gw.appvendor.example/ws_pub/init.php?", 5000);
        assertNotNull(init);
        // query is everything after the first '?'; the Uri is parsed from where "http" starts,
        // which skips the record's "INIT GET " prefix.
        String query = init.substring(init.indexOf('?') + 1);
        Uri uri = Uri.parse(init.substring(init.indexOf("http")));
        DeviceInfo info = GameConfig.getInstance().getListener();
        assertEquals("xml", uri.getQueryParameter("output"));
        assertEquals("97", uri.getQueryParameter("sku"));
        assertEquals(info.hwUid, uri.getQueryParameter("hwuid"));
        assertEquals(info.deviceId, uri.getQueryParameter("oudid"));
        assertEquals(info.lang, uri.getQueryParameter("lang"));
        assertEquals(info.timeZoneId, uri.getQueryParameter("tzid"));
        assertEquals("false", uri.getQueryParameter("jb"));
        // the signature covers everything before it
        assertEquals(ApiUtils.hashWithSalt(query.substring(0, query.indexOf("&hash="))), uri.getQueryParameter("hash"));

        // The paused flag must follow the answer before the home screen is built and checked for
        // the update notice.
        waitForPaused(true);
        Intent home = nextScreen(splash);
        assertEquals(TarotMarseilleLite.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(TarotMarseilleLite.class, home).setup();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(notice);
        assertEquals(app.getString(R.string.update_msg), shadowOf(notice).getMessage().toString());
    }

    @Test
    public void noUpdateClearsFlagAndHomeShowsNoNotice() throws Exception {
        // Starts true, so only the answer's default UPDATE false, from start(0, false), can clear
        // it.
        GameConfig.getInstance().setPaused(true);
        BeginSplashScreen splash = splash(new Intent());
        assertNotNull(server.waitFor("INIT ", 5000));
        waitForPaused(false);
        Robolectric.buildActivity(TarotMarseilleLite.class, nextScreen(splash)).setup();
        // Robolectric resets its shadows between tests, so a null latest dialog means this home
        // screen showed none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void splashLeftBeforeItsDelayOpensNoScreen() throws Exception {
        // Built with no intent; waiting for the init request makes sure the splash's work has
        // begun before it is left.
        ActivityController<BeginSplashScreen> left = Robolectric.buildActivity(BeginSplashScreen.class).setup();
        assertNotNull(server.waitFor("INIT ", 5000));
        left.get().finish();
        left.pause().stop().destroy();
        // 4.5 s is past the splash's 4 s timer, so any screen it would open would have been
        // started by now.
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void notificationActionOpensMelangeAndStoredPushIdSendsOneFeedback() throws Exception {
        // A collapse key kept under "nNotif" is what the open feedback is expected to send.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("nNotif", "ck-42").commit();
        BeginSplashScreen splash = splash(new Intent().putExtra("notif_button_pressed", "amour"));

        String feedback = server.waitFor("FEEDBACK POST https://push.mobile.appvendor.example/public-api/push-notif/feedback/action", 5000);
        assertNotNull(feedback);
        assertTrue(feedback, feedback.contains("collapse_key=ck-42") && feedback.contains("name=open") && feedback.contains("action=amour"));
        // After the feedback the key is expected to be emptied to "", not removed.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("nNotif", null));

        Intent next = nextScreen(splash);
        // The button's action is expected to open Melange and to become GameConfig's save key.
        assertEquals(Melange.class.getName(), next.getComponent().getClassName());
        assertEquals("amour", GameConfig.getInstance().getSaveKey());
        // Counted after the splash has moved on, so a second feedback sent later in the start
        // would show.
        long feedbacks = server.records().stream().filter(r -> r.startsWith("FEEDBACK")).count();
        assertEquals(1, feedbacks);
    }

    @Test
    public void tokenRefreshedWithNoScreenGoesWithTheNextStart() throws Exception {
        // The old token sits in the "ttoolbox" preferences under "pushId", where the next start is
        // expected to look.
        app.getSharedPreferences("ttoolbox", Context.MODE_PRIVATE).edit().putString("pushId", "old-token").commit();
        final String[] refreshed = new String[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed[0] = intent.getStringExtra("pushID");
            }
        }, new IntentFilter("registrationComplete"));
        // The token refresh service is expected to start RegistrationIntentService, which the next
        // line runs from the intent it left.
        Robolectric.buildService(MyInstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID")).create().startCommand(0, 1);
        Robolectric.buildIntentService(RegistrationIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        DeviceInfo.pushId = ""; // the next start is a new process: only the kept token is known
        BeginSplashScreen splash = splash(new Intent());
        String init = server.waitFor("INIT ", 5000);
        // The new token must differ from the old one and must be the pushid that the next init
        // request carries.
        assertNotEquals("old-token", refreshed[0]);
        assertEquals(refreshed[0], Uri.parse(init.substring(init.indexOf("http"))).getQueryParameter("pushid"));
        // Lets the splash's timer finish within this test; the screen it opens is not checked.
        nextScreen(splash);
    }
}

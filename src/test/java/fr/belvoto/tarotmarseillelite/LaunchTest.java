/*
 * Drives one full cold start under Robolectric. It finds the launcher activity by resolving a
 * MAIN/LAUNCHER intent against the app's manifest, then builds and sets it up. It pumps the main
 * looper until that activity starts the next screen, which is then built from the intent it sent.
 * The app's network traffic reaches a ServerStandIn because setUp points the JVM-wide http and
 * https proxy properties and the default HTTPS socket factory at it, and tearDown puts them back.
 * The test ends by rendering the home screen's decor view into a PNG and waiting for the init
 * request to be recorded.
 */
package fr.belvoto.tarotmarseillelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import appvendor.ServerStandIn;

/**
 * Starts the app as a launcher does, beside the server stand-in: the manifest's launcher activity,
 * the splash run through, then the screen it opens. Also the README's start command: it prints
 * what the stand-in received and writes a PNG of that screen to the path in the system property
 * "screenshot" (default target/home.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
	private ServerStandIn server;
	/**
	 * The JVM's default HTTPS socket factory from before setUp, kept so tearDown can restore it.
	 * setDefaultSSLSocketFactory changes a static default used by every later connection in the
	 * JVM.
	 */
	private SSLSocketFactory defaultSockets;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets ServerStandIn take a free port, read back by port(); false makes its init
		// answers carry UPDATE false.
		server = ServerStandIn.start(0, false);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.port()));
		defaultSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
		// Without this factory the TLS handshake with the local server's self-signed certificate
		// would fail.
		HttpsURLConnection.setDefaultSSLSocketFactory(ServerStandIn.trustingSocketFactory());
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

	@Test
	public void launcherShowsSplashThenHomeScreen() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		// Exactly one activity of this package may answer a launcher; its class name is then
		// loaded reflectively.
		assertEquals(1, found.size());
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
				.asSubclass(Activity.class);

		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		assertTrue(splash instanceof BeginSplashScreen);

		Intent next = null;
		// Up to 100 rounds of 100 ms, about 10 s. Sleeping lets the splash's real-time delay pass,
		// and idle runs whatever it has posted to the main looper.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull("the splash opened no screen", next);
		assertEquals(TarotMarseilleLite.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Robolectric records the next activity but does not start it, so the home screen is built
		// here from the splash's own intent.
		Activity home = Robolectric.buildActivity(TarotMarseilleLite.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, home.findViewById(R.id.iButton).getVisibility());
		assertEquals(1, ((GridView) home.findViewById(R.id.gitan)).getChildCount());
		assertEquals(1, ((GridView) home.findViewById(R.id.download)).getChildCount());

		View screen = home.getWindow().getDecorView();
		// The decor view has its size after setup; the class's NATIVE graphics mode makes draw
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path resolves against the working directory; getAbsoluteFile makes the
		// printed path complete, and mkdirs creates any missing folders.
		File png = new File(System.getProperty("screenshot", "target/home.png")).getAbsoluteFile();
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home screen written to " + png);
		// Checked last, so the screenshot is written even when no init request reached the server
		// within 10 s.
		assertNotNull("no registration reached the server stand-in", server.waitFor("INIT", 10000));
	}
}

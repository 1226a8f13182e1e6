/*
 * Walks a card reading through the app's screens under Robolectric. pickThreeCards picks a domain
 * cell in TirageGitan, taps Melange to shuffle, picks a spread and touches three carousel cards in
 * TirageGitanCoverflow, running the main looper between steps so started activities and animations
 * settle. readThrough checks each dealt card's reading against the app's card database for the
 * locale. startWithInitAnswer runs the splash screen with HTTP and HTTPS routed to a local
 * ServerStandIn answering chosen tags, so the spread's button and dialog follow that answer.
 * tearDown clears the message that GameConfig, a singleton, would otherwise carry into the next
 * test.
 */
package fr.belvoto.tarotmarseillelite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appvendor.ServerStandIn;
import fr.belvoto.tarotmarseillelite.animations.CoverFlow;
import fr.belvoto.tarotmarseillelite.animations.SampleView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 4: a reading from the domain choice through the shuffle to the three cards' texts. */
@RunWith(RobolectricTestRunner.class)
public class CardReadingTest {

	@Test
	@Config(qualifiers = "fr")
	public void frenchLoveReadingShowsEachDealtCard() {
		// The fr qualifier runs the app under French resources, which makes it read the French
		// database; the database name and column passed must match.
		readThrough(0, "tarot_fr.db", "amour");
	}

	@Test
	public void englishWorkReadingUsesEnglishDatabase() {
		readThrough(1, "tarot_en.db", "pro");
	}

	@After
	public void tearDown() {
		GameConfig.getInstance().setLastMessage("");
	}

	@Test
	public void initAnswerButtonOpensItsLinkInsideOrBySystemAfterItsDialog() throws Exception {
		String link = "http://redirect.example/redir.php?r=android&comfrom=106";
		// Tags come as name and value pairs; this answer shows the button with a label and a link
		// but asks for no dialog.
		startWithInitAnswer("BTNSHOW", "1", "BTNLABEL", "Voyance", "BTNLINK", link);
		TirageGitanCoverflow spread = pickThreeCards(0);
		assertEquals(View.VISIBLE, spread.findViewById(R.id.pubarre).getVisibility());
		Button pub = (Button) spread.findViewById(R.id.buttonpub);
		assertEquals("Voyance", pub.getText().toString());
		pub.performClick();
		// With no dialog requested, the click starts InsideBrowser directly, with the link in the
		// urlInside extra.
		Intent browser = shadowOf(spread).getNextStartedActivity();
		assertEquals(InsideBrowser.class.getName(), browser.getComponent().getClassName());
		assertEquals(link, browser.getStringExtra("urlInside"));

		// The second start adds the dialog tags, so the same click must first show the
		// confirmation message and start nothing.
		startWithInitAnswer("BTNSHOW", "1", "BTNLABEL", "Voyance", "BTNLINK", link, "AD", "0",
				"DIALOGSHOW", "1", "DIALOGTITLE", "Voyance", "DIALOGMSG", "Ouvrir la page ?");
		spread = pickThreeCards(0);
		spread.findViewById(R.id.buttonpub).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ouvrir la page ?", shadowOf(dialog).getMessage().toString());
		// getNextStartedActivity takes from a queue, so null here proves no activity started
		// before the positive button was pressed.
		assertNull(shadowOf(spread).getNextStartedActivity());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		// After confirmation, the link goes to the system as an ACTION_VIEW intent rather than to
		// InsideBrowser.
		Intent view = shadowOf(spread).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(link, view.getDataString());
	}

	@Test
	public void shuffledCardFliesBackFromWhereItsOutboundFlightEnded() {
		SampleView card = new SampleView(RuntimeEnvironment.getApplication(), 10, 84, 1, 1);
		drawnCorner(card, 0);
		// The card is drawn at 0 ms, again after 600 ms and again after a further 200 ms. The
		// corner at the last draw must match the corner at the 600 ms draw within half a pixel.
		float[] outboundEnd = drawnCorner(card, 600);
		float[] returnStart = drawnCorner(card, 200);
		assertArrayEquals(outboundEnd, returnStart, 0.5f);
	}

	/** Draws the card after the given delay and gives where its drawable's far corner lands. */
	private static float[] drawnCorner(View card, int delay) {
		idle(delay);
		final Matrix drawn = new Matrix();
		card.draw(new Canvas() {
			@Override
			public void concat(Matrix matrix) {
				// preConcat multiplies in the same order Canvas.concat does, so drawn ends as the
				// total transform the view applied while drawing.
				drawn.preConcat(matrix);
			}
		});
		float[] corner = { 62, 117 };
		// mapPoints overwrites the array in place with the transformed coordinates.
		drawn.mapPoints(corner);
		return corner;
	}

	/** A start through the splash, beside the server stand-in run with the given init answer tags. */
	private static void startWithInitAnswer(String... tags) throws Exception {
		ServerStandIn server = ServerStandIn.start(0, false);
		// The count of tags must be even, since each value is read at i + 1.
		for (int i = 0; i < tags.length; i += 2) {
			server.set(tags[i], tags[i + 1]);
		}
		// All four proxy properties point at the local server's port, so the app's HTTP and HTTPS
		// requests reach it. The default SSL factory is replaced with ServerStandIn's factory for
		// the same span.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.port()));
		SSLSocketFactory defaultSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(ServerStandIn.trustingSocketFactory());
		try {
			StartupTest.nextScreen(Robolectric.buildActivity(BeginSplashScreen.class).setup().get());
		} finally {
			// The finally restores the properties, the previous SSL factory and the server even if
			// the splash step throws, so later tests never go through this proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
			HttpsURLConnection.setDefaultSSLSocketFactory(defaultSockets);
			server.stop();
		}
	}

	private static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void clickCell(GridView grid, int position) {
		// The cell's view is built from the adapter, not taken from a laid-out grid, so the click
		// works only if getView itself attaches the listener.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.butt).performClick();
	}

	private TirageGitanCoverflow pickThreeCards(int domainCell) {
		TirageGitan gitan = Robolectric.buildActivity(TirageGitan.class).setup().get();
		clickCell((GridView) gitan.findViewById(R.id.gridview_gitan), domainCell);
		Melange melange = Robolectric.buildActivity(Melange.class,
				shadowOf(gitan).getNextStartedActivity()).setup().get();
		melange.findViewById(R.id.main_melange).performClick();
		// Two seconds of looper time pass between the shuffle tap and the spread pick.
		idle(2000);
		clickCell((GridView) melange.findViewById(R.id.melange_tirage), 0);
		TirageGitanCoverflow spread = Robolectric.buildActivity(TirageGitanCoverflow.class,
				shadowOf(melange).getNextStartedActivity()).setup().visible().get();

		// Three picks in the carousel, each a touch in the middle of the screen
		CoverFlow flow = (CoverFlow) spread.findViewById(R.id.coverflow);
		// The 158 offset is multiplied by GameConfig's scaleX, so the touch follows the app's own
		// scaling.
		float x = (float) (158 * GameConfig.getInstance().getScaleX());
		for (int i = 0; i < 3; i++) {
			flow.getAdapter().getView(i, null, flow)
					.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50, 0));
			idle(100);
		}
		// Three seconds let the picks' animations finish before the spread is returned.
		idle(3000);
		return spread;
	}

	private void readThrough(int domainCell, String databaseName, String column) {
		TirageGitanCoverflow spread = pickThreeCards(domainCell);
		GridView interpretation = (GridView) spread.findViewById(R.id.interpretation);
		assertEquals(View.VISIBLE, interpretation.getVisibility());
		clickCell(interpretation, 0);
		idle(3000);

		// The database is opened read-only from the app's own databases path, so the texts are
		// checked against the rows the app read.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				spread.getDatabasePath(databaseName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		int[] slots = { R.id.layoutemplacement1, R.id.layoutemplacement2, R.id.layoutemplacement3 };
		TextView readings = (TextView) spread.findViewById(R.id.readings);
		Set<Integer> dealt = new HashSet<>();
		for (int i = 0; i < 3; i++) {
			ImageView slot = (ImageView) ((LinearLayout) spread.findViewById(slots[i])).getChildAt(0);
			String image = spread.getResources().getResourceEntryName(
					shadowOf(slot.getDrawable()).getCreatedFromResId());
			// Stripping "tarot" and "_small" from the drawable's entry name leaves the card
			// number; for example, tarot12_small gives 12, which is looked up as the TAROT row's
			// _id.
			int card = Integer.parseInt(image.replace("tarot", "").replace("_small", ""));
			dealt.add(card);
			Cursor row = db.rawQuery("SELECT nom, " + column + " FROM TAROT WHERE _id=?",
					new String[] { String.valueOf(card) });
			row.moveToFirst();
			String text = readings.getText().toString();
			// Each reading starts with the position label and its 1-based number, then holds the
			// card's name in upper case and the text from the domain's column.
			assertTrue(text, text.startsWith(spread.getString(R.string.position_carte) + (i + 1)));
			assertTrue(text, text.contains(row.getString(0).toUpperCase()));
			assertTrue(text, text.contains(row.getString(1)));
			row.close();
			// the next button moves the panel on to the following card
			((ViewGroup) spread.findViewById(R.id.next_layout)).getChildAt(0).performClick();
			idle(2000);
		}
		db.close();
		// Three distinct ids show that no card was dealt twice.
		assertEquals(3, dealt.size());
	}
}

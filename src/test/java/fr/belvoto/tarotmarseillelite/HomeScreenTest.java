/*
 * Checks the home activity's secondary actions under Robolectric: the info page, notification
 * settings, the rate prompt, the update notice, the exit confirmation and the download grid. Each
 * test builds a fresh home with home(), acts on a view, dialog button or menu item, and inspects
 * the next started intent, the saved preferences or a toast. resetState clears GameConfig's paused
 * and fullscreen flags before each test, because that singleton outlives a test. prefs is the
 * default shared preferences file the app reads and writes.
 */
package fr.belvoto.tarotmarseillelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: the home screen's info page, settings, rate prompt, update notice, exit and download. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	private SharedPreferences prefs;

	@Before
	public void resetState() {
		GameConfig.getInstance().setPaused(false);
		GameConfig.getInstance().setFullscreen(false);
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static TarotMarseilleLite home() {
		return Robolectric.buildActivity(TarotMarseilleLite.class).setup().get();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// idle runs only the tasks already due, so work posted by the click finishes before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent next(Activity activity) {
		// Each call takes the oldest started intent off a queue, so a second call returns the next
		// one or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void infoButtonOpensInsideBrowserOnTheInfoPage() {
		TarotMarseilleLite home = home();
		home.findViewById(R.id.iButton).performClick();
		Intent intent = next(home);
		assertEquals(InsideBrowser.class.getName(), intent.getComponent().getClassName());
		String url = intent.getStringExtra("urlInside");
		// The URL must end with the source and language parameters; lang is en under the default
		// test locale.
		assertTrue(url, url.endsWith("&comfrom=106&lang=en"));
		InsideBrowser browser = Robolectric.buildActivity(InsideBrowser.class, intent).setup().get();
		assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.webkit)).getLastLoadedUrl());
	}

	@Test
	public void menuPrefsOpensNotificationsWhoseTogglesSave() {
		TarotMarseilleLite home = home();
		// clickMenuItem returns true only when the activity handles the item.
		assertTrue(shadowOf(home).clickMenuItem(R.id.menu_prefs));
		Notifications settings = Robolectric.buildActivity(Notifications.class, next(home)).setup().get();
		settings.findViewById(R.id.toggle_vibrate).performClick();
		assertFalse(prefs.getBoolean("vibratePref", true));
		settings.findViewById(R.id.toggle).performClick();
		assertFalse(prefs.getBoolean("notifPref", true));
		// Switching notifications off also disables the LED toggle.
		assertFalse(settings.findViewById(R.id.toggle_led).isEnabled());

		settings.findViewById(R.id.toggle_choice_ringtone).performClick();
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		// The picker's intent is answered with a picked URI, which the activity must store as
		// ringtonePref.
		shadowOf(settings).receiveResult(next(settings), Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertEquals(tone.toString(), prefs.getString("ringtonePref", null));
	}

	@Test
	public void settingsOpenedSwitchedOffShowTheStoredFlagsOnceSwitchedOn() {
		// commit writes synchronously, so both flags are stored before the activity reads them.
		prefs.edit().putBoolean("notifPref", false).putBoolean("vibratePref", false).commit();
		Notifications settings = Robolectric.buildActivity(Notifications.class).setup().get();
		// Switching notifications back on shows the ringtone and LED toggles checked, while
		// vibrate keeps its stored false.
		settings.findViewById(R.id.toggle).performClick();
		assertTrue(((ToggleButton) settings.findViewById(R.id.toggle_ringtone)).isChecked());
		assertFalse(((ToggleButton) settings.findViewById(R.id.toggle_vibrate)).isChecked());
		assertTrue(((ToggleButton) settings.findViewById(R.id.toggle_led)).isChecked());
	}

	@Test
	public void ratePromptShowsAfterADayFromTheThirdCount() {
		// 90000 seconds is 25 hours, a day plus an hour, counted in the epoch seconds the
		// preference holds.
		String dayAndAHourAgo = String.valueOf(System.currentTimeMillis() / 1000 - 90000);
		prefs.edit().putString("timestamp_tarotlite", dayAndAHourAgo).putInt("times_tarotlite", 2).commit();
		// This first start moves the count from 2 to 3 without a prompt; the second start, at
		// count 3 and more than a day later, shows it.
		home();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(3, prefs.getInt("times_tarotlite", 0));

		// The flag is cleared again before the second start, as resetState does before each test.
		GameConfig.getInstance().setFullscreen(false);
		TarotMarseilleLite home = home();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// Accepting sets stop_tarotlite so the prompt stops, and starts the store app's intent.
		assertTrue(prefs.getBoolean("stop_tarotlite", false));
		assertEquals("market://details?id=fr.belvoto.tarotmarseillelite", next(home).getDataString());
	}

	@Test
	public void rateButtonWithNoStoreAppOpensTheWebStorePage() {
		String dayAndAHourAgo = String.valueOf(System.currentTimeMillis() / 1000 - 90000);
		prefs.edit().putString("timestamp_tarotlite", dayAndAHourAgo).putInt("times_tarotlite", 3).commit();
		TarotMarseilleLite home = home();
		String web = "https://play.google.com/store/apps/details?id=fr.belvoto.tarotmarseillelite";
		// checkActivities(true) makes a start fail when no activity resolves its intent. Only the
		// web page URL is registered, so the store app intent fails and the web page is opened
		// instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
		press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(web, next(home).getDataString());
	}

	@Test
	public void updateNoticeWhilePausedOpensTheStorePage() {
		// With paused set before the start, home shows the update message instead of other
		// prompts.
		GameConfig.getInstance().setPaused(true);
		TarotMarseilleLite home = home();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.update_msg), shadowOf(dialog).getMessage());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// Accepting clears the paused flag and opens the store page.
		assertFalse(GameConfig.getInstance().getPaused());
		assertEquals("market://details?id=fr.belvoto.tarotmarseillelite", next(home).getDataString());
	}

	@Test
	public void backAsksBeforeLeaving() {
		TarotMarseilleLite home = home();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.dispatchKeyEvent(back);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.exit_app), shadowOf(dialog).getMessage());
		// The negative button leaves the activity running; a second back followed by the positive
		// button finishes it.
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(back);
		press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
	}

	@Test
	public void downloadCellOpensStorePageOrToast() {
		TarotMarseilleLite home = home();
		GridView download = (GridView) home.findViewById(R.id.download);
		download.getAdapter().getView(0, null, download).findViewById(R.id.butt).performClick();
		assertEquals("market://details?id=fr.belvoto.tarotsmarseille", next(home).getDataString());

		// Without activity checking, the click records the full version's store intent; with
		// checking on, nothing resolves and a toast is shown instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		download.getAdapter().getView(0, null, download).findViewById(R.id.butt).performClick();
		assertEquals(home.getString(R.string.alert_fullversion), ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Turns a notification button broadcast into a launch of BeginSplashScreen and passes the pressed
 * button as the notif_button_pressed extra.
 */
package fr.belvoto.tarotmarseillelite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@SuppressWarnings({ "ALL" })
public class LaunchReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// close system dialogs such as the notification shade
		Intent systemIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.sendBroadcast(systemIntent);

		String action = intent.getAction();
		Intent startTarotIntent = new Intent();
		startTarotIntent.setClassName("fr.belvoto.tarotmarseillelite", "fr.belvoto.tarotmarseillelite.BeginSplashScreen");
		// NEW_TASK is required to start an activity from a receiver's context, and SINGLE_TOP
		// avoids stacking a second splash on top of one already shown.
		startTarotIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// AMOUR, TRAVAIL and ENTOURAGE, matched ignoring case, become save keys that open Melange;
		// OPEN and any other action give open, which leads to the main screen.
		if ("fr.belvoto.tarotmarseillelite.AMOUR".equalsIgnoreCase(action)) {
			startTarotIntent.putExtra("notif_button_pressed", "amour");
		} else if ("fr.belvoto.tarotmarseillelite.TRAVAIL".equalsIgnoreCase(action)) {
			startTarotIntent.putExtra("notif_button_pressed", "travail");
		} else if ("fr.belvoto.tarotmarseillelite.ENTOURAGE".equalsIgnoreCase(action)) {
			startTarotIntent.putExtra("notif_button_pressed", "entourage");
		} else if ("fr.belvoto.tarotmarseillelite.OPEN".equalsIgnoreCase(action)) {
			startTarotIntent.putExtra("notif_button_pressed", "open");
		} else {
			startTarotIntent.putExtra("notif_button_pressed", "open");
		}
		context.startActivity(startTarotIntent);
	}
}

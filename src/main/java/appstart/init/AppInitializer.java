/*
 * Runs two start-up steps in order: initializes the networking library, then starts push id
 * listening with the application context, which lives as long as the process.
 */
package appstart.init;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;

import fr.belvoto.ttoolbox.DeviceInfo;

/**
 * The app's first start-up step, run by MyApplication before the SDKs: sets up the networking
 * library that the splash and the push service send their requests with, and keeps each push token
 * broadcast in this process, also while no screen runs.
 */
public class AppInitializer {

	public static void init(Context context) {
		AndroidNetworking.initialize(context);
		DeviceInfo.listenForPushId(context.getApplicationContext());
	}
}

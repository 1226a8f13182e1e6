/*
 * Builds, once per process, a snapshot of identifiers, app version, hardware, locale, time zone
 * and device state. The constructor keeps a generated id in the "ttoolbox" preferences and reads
 * any stored push token from there. listenForPushId installs a local receiver that writes later
 * tokens to those preferences, the static pushId and the live instance. register() gets the
 * instance, asks for a token if none is known, builds the query with ApiUtils.buildSignedQuery and
 * fetches it on a daemon thread, and all of this state is static and shared.
 */
package fr.belvoto.ttoolbox;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import fr.belvoto.ttoolbox.gcm.RegistrationIntentService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * What the app tells its servers about this device, and its registration with the init server.
 * One instance at a time; reset() drops it so the next getInstance reads the device again.
 */
public class DeviceInfo {

	/** Gets the init server's answer. */
	public interface Callback {
		void onResult(String xmlResult);
	}

	/** The push token, filled when RegistrationIntentService broadcasts it. */
	public static String pushId = "";

	/**
	 * Guarded by the class lock in reset and getInstance; the token receiver reads it without that
	 * lock.
	 */
	private static DeviceInfo instance;
	private static BroadcastReceiver tokenReceiver;
	/** Where the token is kept: the app of the last listenForPushId() call. */
	private static Context tokenContext;

	public String hwUid;
	public String uid;
	public String deviceId;
	public String oudid;
	public String deviceToken;
	public String userId = "";
	public String sku;
	public String appVersion;
	public String hardware;
	public String locale;
	public String lang;
	public String timeZoneId;
	public String timeZoneOffset;
	public boolean isRooted;
	public boolean isEncrypted;

	private DeviceInfo(Context context) {
		// The same preferences file the token receiver writes, so a stored token survives
		// restarts.
		SharedPreferences prefs = context.getSharedPreferences("ttoolbox", Context.MODE_PRIVATE);
		deviceId = prefs.getString("oudid", null);
		// On first run a random UUID is stored and reused by every later instance; apply() writes
		// it asynchronously.
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			prefs.edit().putString("oudid", deviceId).apply();
		}
		oudid = deviceId;
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// When ANDROID_ID is unavailable, both hardware ids fall back to the stored UUID.
		hwUid = androidId != null ? androidId : deviceId;
		uid = hwUid;
		// A token already received in memory takes precedence over the stored one.
		if (pushId.length() == 0) {
			pushId = prefs.getString("pushId", "");
		}
		deviceToken = pushId;
		int skuId = context.getResources().getIdentifier("sku", "string", context.getPackageName());
		// getIdentifier returns 0 when the app has no string resource named sku, which leaves sku
		// empty.
		sku = skuId != 0 ? context.getString(skuId) : "";
		// ApiUtils puts these in the query as they are, so they are kept URL-safe here
		try {
			appVersion = URLEncoder.encode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName, "UTF-8");
			// Example: "Maker M1" encodes as "Maker+M1", because URLEncoder turns spaces into plus
			// signs.
			hardware = URLEncoder.encode(Build.MANUFACTURER + " " + Build.MODEL, "UTF-8");
		} catch (Exception e) {
			// Any failure, such as a null versionName, blanks both values instead of failing
			// construction.
			appVersion = "";
			hardware = "";
		}
		locale = Locale.getDefault().toString();
		lang = Locale.getDefault().getLanguage();
		TimeZone tz = TimeZone.getDefault();
		timeZoneId = tz.getID();
		// The offset is in whole minutes at this instant, daylight saving included: UTC+1 gives
		// 3600000 / 60000 = "60", and UTC-5 gives "-300".
		timeZoneOffset = String.valueOf(tz.getOffset(System.currentTimeMillis()) / 60000);
		// check() gives 0 when a cracking tool or patched package is found
		isRooted = new RootDetector().check(context) == 0;
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// A missing DevicePolicyManager counts as unsupported, so isEncrypted is then false.
		int encryption = dpm == null ? DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED : dpm.getStorageEncryptionStatus();
		isEncrypted = encryption == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE
				|| encryption == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER;
	}

	/**
	 * Drops only the cached instance; the receiver, its context and pushId stay as they are.
	 */
	public static synchronized void reset() {
		instance = null;
	}

	/**
	 * The first caller's application context builds the instance, and later contexts are ignored
	 * until reset().
	 */
	public static synchronized DeviceInfo getInstance(Context context, Callback callback) {
		if (instance == null) {
			instance = new DeviceInfo(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Asks for the push token when none is kept, and at once sends the signed device query (url + output,
	 * extra, nonce ds) on a worker thread; the token goes with later registrations. The server's answer
	 * goes to callback.onResult on that thread, only when the server answers 200.
	 */
	public static void register(Context context, final Callback callback, String output, String url, String extra, String ds) {
		final Context appContext = context.getApplicationContext();
		final DeviceInfo info = getInstance(appContext, callback);
		if (pushId.length() == 0) {
			appContext.startService(new Intent(appContext, RegistrationIntentService.class).putExtra("sku_init", info.sku));
		}
		final String query;
		try {
			query = ApiUtils.buildSignedQuery(info, url, output, true, extra, ds);
		} catch (UnsupportedEncodingException e) {
			// An encoding failure ends registration silently: no request is sent and callback is
			// never called.
			return;
		}
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				String answer;
				try {
					answer = get(query);
				} catch (IOException e) {
					// Timeouts, network errors and non-200 answers all end here without calling
					// callback.
					return;
				}
				callback.onResult(answer);
			}
		}, "DeviceInfo.register");
		// Daemon, so a pending request never keeps the process alive.
		worker.setDaemon(true);
		worker.start();
	}

	/** Keeps each token that RegistrationIntentService broadcasts; AppInitializer starts it in every process. */
	public static synchronized void listenForPushId(Context appContext) {
		// Updated on every call, even when the receiver already exists, so tokens are stored
		// through the latest context.
		tokenContext = appContext;
		if (tokenReceiver != null) {
			return;
		}
		tokenReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String token = intent.getStringExtra("pushID");
				// A missing or empty extra is ignored, so a known token is never cleared.
				if (token != null && token.length() > 0) {
					pushId = token;
					tokenContext.getSharedPreferences("ttoolbox", Context.MODE_PRIVATE).edit().putString("pushId", token).apply();
					// Read once into a local, so a concurrent reset() cannot clear it between the
					// check and the write.
					DeviceInfo current = instance;
					if (current != null) {
						current.deviceToken = token;
					}
				}
			}
		};
		// Local broadcasts reach only this process, hence one receiver per process.
		LocalBroadcastManager.getInstance(appContext).registerReceiver(tokenReceiver, new IntentFilter("registrationComplete"));
	}

	private static String get(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			// Any status other than 200 becomes an IOException.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				// Decoded as UTF-8 whatever charset the response declares.
				return out.toString("UTF-8");
			}
		} finally {
			connection.disconnect();
		}
	}
}

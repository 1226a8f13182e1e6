/*
 * Registers the device for push messages. onHandleIntent maps the sku_init extra to a sender ID,
 * requests an instance ID token, and subscribes that token to every topic in TOPICS. It then
 * stores success or failure under sentTokenToServer in the default shared preferences. Whatever
 * the outcome, it broadcasts registrationComplete locally with the token under pushID, which stays
 * empty if no token was obtained. IntentService handles intents one at a time on a worker thread.
 */
package fr.belvoto.ttoolbox.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {
    private static final String[] TOPICS = {"global"};
    public RegistrationIntentService() {
        super("RegIntentService");
    }

	private void onTokenObtained(final String pushId)
	{
	    return;
	}

    private void subscribeToTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            // Topics are addressed under /topics/, so global becomes /topics/global.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    	String token = "";
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // Missing extras or a null sku_init throw here, or at the switch, and are caught below
            // as a failure.
            String sku = intent.getExtras().getString("sku_init");
            String senderId = "";
            switch (sku) {
				case "97":
					senderId = "YOUR_GCM_SENDER_ID_97";
					break;
				case "100":
					senderId = "YOUR_GCM_SENDER_ID_100";
					break;
				case "101":
					senderId = "YOUR_GCM_SENDER_ID_101";
					break;
				case "104":
					senderId = "YOUR_GCM_SENDER_ID_104";
					break;
				case "125":
					senderId = "YOUR_GCM_SENDER_ID_125";
					break;
            	default:
            		break;
			}
            // getToken does blocking work, which is acceptable here because IntentService calls
            // onHandleIntent off the main thread.
            token = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            String msg = "GCM Registration Token: " + token;
            onTokenObtained(token);
            subscribeToTopics(token);
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("pushID", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}

/*
 * Application subclass that turns on multidex before anything else loads, then starts the
 * analytics, attribution and ad SDKs in onCreate and hands out one lazily built Google Analytics
 * tracker. getTracker is synchronized, so concurrent callers share a single instance.
 */
package fr.belvoto.tarotmarseillelite;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bribetra.sdk.BribeTra;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class MyApplication extends MultiDexApplication  
{
	private Tracker tracker;

	/*
	 * Obtain the shared Tracker instance
	 */
	synchronized public Tracker getTracker() 
	{
		// Built on the first call only; every later call returns the same tracker.
		if (tracker == null)
		{
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

			tracker = analytics.newTracker("YOUR_GA_TRACKING_ID");

			// A user id is attached only if, when the tracker is built, a listener exists and its
			// id is non-empty; an id set later is not applied to this tracker.
			if ((GameConfig.getInstance().getListener() != null) && (GameConfig.getInstance().getListener().userId.length() > 0))
			{	
				tracker.set("&uid", GameConfig.getInstance().getListener().userId);
			}

			// Turns on advertising-id collection and automatic activity tracking; uncaught
			// exceptions are not reported.
			tracker.enableAdvertisingIdCollection(true);
			tracker.enableAutoActivityTracking(true);
			tracker.enableExceptionReporting(false); // Don't send uncaught exceptions to Google Analytics
		}
		
		return tracker;
	}
	
	@Override
	protected void attachBaseContext(Context base) 
	{
		super.attachBaseContext(base);		
		// Runs in attachBaseContext, before onCreate, so secondary dex files are in place before
		// onCreate reaches the SDK classes.
		MultiDex.install(this);
	}
	
	@Override
	public void onCreate() 
	{
		super.onCreate();		
		
		// Called first in onCreate, ahead of the attribution, Facebook, Firebase and ad SDK setup
		// that follows.
		appstart.init.AppInitializer.init(getApplicationContext()); 
		
		// Appsflyer: Stats
        AppsFlyerLib.getInstance().startTracking(this, "YOUR_APPSFLYER_DEV_KEY");
        // Registers callbacks for attribution results and failures on the same AppsFlyer instance
        // that was just started.
        AppsFlyerLib.getInstance().registerConversionListener(this, new AppsFlyerConversionListener() {

			@Override
			public void onAttributionFailure(String failure) 
			{
				String errorMessage;	
				
				if(failure == null)
				{
					errorMessage = "EMPTY";
				}
				else
				{
					errorMessage = failure;
				}
				
				String error = "";
				
				error = "onAttributionFailure error :" + errorMessage;		
			}	
			
			@Override
			public void onAppOpenAttribution(Map<String, String> attributionData) 
			{
				for(String key : attributionData.keySet())
				{    
					String message = "attribute: " + key + " = " + attributionData.get(key);
				}		
			}				
			
			@Override
			public void onInstallConversionDataLoaded(Map<String, String> conversionDataMap) 
			{
				for(String key : conversionDataMap.keySet())
				{    
					String attribute = "attribute: " + key + " = " + conversionDataMap.get(key);
				}

				String message = "";
				
				String status = "Install Type: " + conversionDataMap.get("af_status");
				String source = "Media Source: " + conversionDataMap.get("media_source");
				String install_time = "Install Time (GMT): " + conversionDataMap.get("install_time");
				String click_time = "Click Time (GMT): " + conversionDataMap.get("click_time");

				message = "onInstallConversionDataLoaded with :\ninstall_type=" + status + "\nmedia_source=" + source + "\nclick_time=" + click_time + "\ninstall_time=" + install_time;	
			}
			
			@Override
			public void onInstallConversionFailure(String errorMessage)
			{
				String error = "";
				
				error = "onInstallConversionFailure error :" + ((errorMessage == null) ? "EMPTY" : errorMessage);		
			}
		});        
        
		// Facebook
		FacebookSdk.sdkInitialize(this);

		// Logs an app activation event and depends on the Facebook SDK initialized on the line
		// above.
		AppEventsLogger.activateApp(this);
	
		// Firebase
		FirebaseAnalytics.getInstance(this);
		
		// BribeTra App id
		BribeTra.setAppKey("YOUR_BRIBETRA_APP_KEY");
	}	
}

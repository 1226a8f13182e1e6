/*
 * Settings screen for notifications: a master toggle, three sub-toggles for ringtone, vibration
 * and LED, and a button that picks the notification tone. Each onResume reads the four flags from
 * the default shared preferences, where a missing key counts as true, sets the toggles, and then
 * attaches listeners that write each change back at once with commit. Turning the master toggle
 * off disables the sub-toggles and the tone button but leaves their stored values as they are. The
 * tone picker is launched with request code 5, and onActivityResult stores its result as a string
 * under ringtonePref.
 */
package fr.belvoto.tarotmarseillelite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

public class Notifications extends Activity
{
	/**
	 * Looked up once in onCreate, then set again on every resume from stored preferences.
	 */
	private ToggleButton notifToggle, ringtoneToggle, vibrateToggle, ledToggle;
	private Button ringtoneButton;

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.notifications);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        
        notifToggle = (ToggleButton) findViewById(R.id.toggle);
        ringtoneToggle = (ToggleButton) findViewById(R.id.toggle_ringtone);
        ringtoneButton = (Button) findViewById(R.id.toggle_choice_ringtone);
        vibrateToggle = (ToggleButton) findViewById(R.id.toggle_vibrate);
        ledToggle = (ToggleButton) findViewById(R.id.toggle_led);
	}
	
    @Override
    protected void onResume() 
    {
        super.onResume();
        
        // Get notification settings
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
       
        // Set toggle states
        if (prefs.getBoolean("notifPref", true)) 
        {
        	notifToggle.setChecked(true);
        	
        	if (prefs.getBoolean("ringPref", true)) 
        	{
        		ringtoneToggle.setChecked(true);
        	}
        	else
        	{
        		ringtoneToggle.setChecked(false);
        	}        	
        	
        	if (prefs.getBoolean("vibratePref", true)) 
        	{
        		vibrateToggle.setChecked(true);
        	}
        	else
        	{
        		vibrateToggle.setChecked(false);
        	}
        	
        	if (prefs.getBoolean("ledPref", true)) 
        	{
        		ledToggle.setChecked(true);
        	} 
        	else
        	{
        		ledToggle.setChecked(false);
        	}
        } 
        else 
        {
        	// With notifications off, the sub-toggles show their stored flags but are disabled.
        	notifToggle.setChecked(false);
        	ringtoneToggle.setChecked(prefs.getBoolean("ringPref", true));
        	vibrateToggle.setChecked(prefs.getBoolean("vibratePref", true));
        	ledToggle.setChecked(prefs.getBoolean("ledPref", true));
        	ringtoneToggle.setEnabled(false);
        	ringtoneButton.setEnabled(false);
        	vibrateToggle.setEnabled(false);
        	ledToggle.setEnabled(false);
        }
        
        // Set toggle listener
        final SharedPreferences.Editor editor = prefs.edit();
        // Listeners are attached after the states are set, so the setChecked calls above do not
        // write the values back on the first resume.
        notifToggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() 
        {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) 
                    {
                    	editor.putBoolean("notifPref", true);
                    	editor.commit();
                    	// Turning notifications back on only re-enables the controls; the
                    	// sub-flags keep whatever value they held while disabled.
                    	ringtoneToggle.setEnabled(true);
                    	ringtoneButton.setEnabled(true);
                    	vibrateToggle.setEnabled(true);
                    	ledToggle.setEnabled(true);
                    }
                    else 
                    {
                    	editor.putBoolean("notifPref", false);
                    	editor.commit();
                    	ringtoneToggle.setEnabled(false);
                    	ringtoneButton.setEnabled(false);
                    	vibrateToggle.setEnabled(false);
                    	ledToggle.setEnabled(false);
                    }
                }
        });

        // Set checkbox listener
        ringtoneToggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
          public void onCheckedChanged(CompoundButton buttonView,
              boolean isChecked) {
            if (isChecked) {
              editor.putBoolean("ringPref", true);
            } else {
              editor.putBoolean("ringPref", false);
            }
            editor.commit();
          }
        });

     // Start activity for ringtone picker and store URI
		ringtoneButton.setOnClickListener(new View.OnClickListener() 
		{
		    @Override
		    public void onClick(View v) 
		    {
		    	// Opens the system ringtone picker limited to notification sounds, with no current
		    	// selection passed in.
		    	Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		    	
		    	intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
		    	 		RingtoneManager.TYPE_NOTIFICATION);
		    	 intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
		    	 intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
		    	 		(Uri) null);
		    	 // Request code 5 must match the check in onActivityResult, or the chosen tone is
		    	 // never stored.
		    	 startActivityForResult(intent, 5);
		    }
		});

        // Set checkbox listener
        vibrateToggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
          public void onCheckedChanged(CompoundButton buttonView,
              boolean isChecked) {
            if (isChecked) {
              editor.putBoolean("vibratePref", true);
            } else {
              editor.putBoolean("vibratePref", false);
            }
            editor.commit();
          }
        });

        // Set checkbox listener
        ledToggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
          public void onCheckedChanged(CompoundButton buttonView,
              boolean isChecked) {
            if (isChecked) {
              editor.putBoolean("ledPref", true);
            } else {
              editor.putBoolean("ledPref", false);
            }
            editor.commit();
          }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {

      // Ringtone picker
      if (resultCode == RESULT_OK && requestCode == 5) {
        SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        Uri uri = data
            .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        // Example: picking a sound stores its content URI as text, while the picker's None entry
        // gives a null URI, which is stored as DEFAULT_SOUND.
        if (uri != null) { // user chose a custom ringtone
          editor.putString("ringtonePref", uri.toString());
        } else { // user chose the 'None' item
          editor.putString("ringtonePref", "DEFAULT_SOUND");
        }
        editor.commit();
      }

    }
}

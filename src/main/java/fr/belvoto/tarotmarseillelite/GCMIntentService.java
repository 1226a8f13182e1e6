/*
 * Receives push messages on a background IntentService and turns each one into an in-app dialog, a
 * system notification, or nothing. onHandleIntent checks the notifPref switch and the message
 * type. It then shows a popup through showPopup when GameConfig holds an activity, and otherwise
 * calls showNotification. showNotification parses the extras into shared fields (buttons,
 * pushAction, imageInfo, longMessage and the preference flags), downloads icon and picture URLs
 * with Glide, and either hands off to one of the show* builders or builds a plain notification
 * itself. Those builders read the fields showNotification has just set, so they are only valid
 * after it runs; every notification is posted under ID 1, and a popup's OK button reports the open
 * through sendFeedback.
 */
package fr.belvoto.tarotmarseillelite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.StringRequestListener;

import com.androidnetworking.error.ANError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import fr.belvoto.ttoolbox.ApiUtils;
import fr.belvoto.ttoolbox.DeviceInfo;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService runs onHandleIntent on one worker thread, one intent at a time, so the fields
 * below are reused from push to push rather than touched by concurrent calls. The exception is the
 * thread that showPopup starts when its dialog fails, which calls showNotification outside that
 * queue.
 */
public class GCMIntentService extends IntentService {

    /**
     * Loaded in showNotification before any helper runs. Every helper writes the collapse key and
     * the persistent flag through it, so calling a helper before that load would dereference a
     * null field.
     */
    private SharedPreferences prefs;
    private NotificationManager notificationManager;
    /**
     * Suffix of the broadcast action sent to LaunchReceiver when the notification body is tapped.
     * valueOrDefault limits it to AMOUR, TRAVAIL, ENTOURAGE or OPEN, keeping the sender's casing,
     * and buttons past the third reuse the same target.
     */
    private String pushAction;
    /**
     * User switches are read from the default SharedPreferences on each push, and each one
     * defaults to true when unset. The sound, vibrate and LED switches are only consulted by
     * showNotification's own path and by showCustomNotification.
     */
    private boolean notifEnabled;
    private boolean soundEnabled;
    /**
     * Ringtone URI string, or the DEFAULT_SOUND sentinel when unset. When a sound is chosen, a
     * value shorter than three characters is also treated as no ringtone.
     */
    private String ringtone;
    private boolean vibrateEnabled;
    private boolean ledEnabled;
    /**
     * True when the message, after valueOrDefault, has 40 or more characters; it selects the
     * custom expanded layouts over the compact big-picture styles. Example: a 39-character message
     * stays short, and a 40-character one is long.
     */
    private boolean longMessage = false;
    /**
     * Buttons parsed from the btn extra and cleared at the start of each push. The first three get
     * their own broadcast action, and any further ones fall back to the content intent.
     */
    private ArrayList<ActionButton> buttons = new ArrayList<>();
    /**
     * JSON parsed from the image extra, holding url and, when sent, width and height. It is only
     * reassigned when a push carries image, and several helpers read its url as a drawable name.
     */
    private JSONObject imageInfo = null;

    /**
     * Wraps the service itself. It is created during field initialisation but only used for
     * resource lookups while a push is handled, by which time the service has its base context
     * attached.
     */
    private ContextWrapper resourceContext = new ContextWrapper(this);
    /**
     * True means showNotification builds and posts the notification itself at the end. Each branch
     * that hands off to a show* helper sets it false, so the same push is not posted a second
     * time.
     */
    private boolean useDefaultStyle = true;

    /**
     * The name passed to IntentService only labels its worker thread.
     */
    public GCMIntentService() {
        super("YOUR_SENDER_ID");
    }

    /**
     * Builds the notification for one push on the worker thread. It resets per-push state, reads
     * the extras and preferences, classifies icon_app and image as a URL, a bundled drawable or
     * absent, and then picks a layout from those flags and longMessage. Glide downloads block
     * here, and a failed fetch that is outside a try escapes as ExecutionException to the caller.
     */
    @SuppressLint("LongLogTag")
    final void showNotification(Bundle extras) throws InterruptedException, ExecutionException {
        // One service instance handles every queued push: each starts with no buttons and the
        // default style.
        buttons.clear();
        useDefaultStyle = true;

        // Any unlock_device value other than false, in any casing, wakes the screen, and
        // valueOrDefault turns null or empty into false. Example: "0" or "no" still wakes it.
        if (extras.containsKey("unlock_device")) {
            String unlockDevice = valueOrDefault(extras.getString("unlock_device"), "unlock_device");
            if (!unlockDevice.equalsIgnoreCase("false")) {
                // With ACQUIRE_CAUSES_WAKEUP, the deprecated FULL_WAKE_LOCK turns the screen on. The
                // 15 000 ms timeout is what releases it, since nothing else here does.
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // The tag string only labels the lock in system diagnostics.
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
                wakeLock.acquire(15 * 1000L /* 15 seconds */);
            }
        }

        // get action_push
        if (extras.containsKey("action_push")) {
            extras.getString("action_push");
            // Unknown actions collapse to OPEN, so the tap target is always one of four broadcast
            // actions. Example: "Travail" passes and keeps that casing, while "SHOP" becomes OPEN.
            pushAction = valueOrDefault(extras.getString("action_push"), "action_push");
        } else {
            // Only reachable through the popup fallback, which does not require action_push;
            // onHandleIntent calls this method only when the key exists.
            pushAction = "OPEN";
        }

        // get BUTTONS data
        if (extras.containsKey("btn")) {
            // btn holds a JSON array of objects in which name is required and icon and action
            // default to empty. Example: [{"name":"Read"}] gives one button with action "", so its
            // broadcast action is the package prefix ending in a bare dot.
            String btnset = extras.getString("btn");
            try {
                JSONArray jsonArray = new JSONArray(btnset);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject buttonObj = jsonArray.getJSONObject(i);
                    // A missing name throws JSONException, which is caught below. Buttons already
                    // added are kept, and the rest of the array is skipped.
                    String buttonName = buttonObj.getString("name");
                    String iconName = "";
                    try {
                        iconName = buttonObj.getString("icon");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String action = "";
                    try {
                        action = buttonObj.getString("action");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    buttons.add(new ActionButton(getApplicationContext(), buttonName, iconName, action));
                }
                buttons.toString();
            } catch (Throwable e) {
                e.getMessage();
            }

        }

        // Preferences are re-read for every push, so a settings change applies to the next message
        // without restarting the service.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        notifEnabled = prefs.getBoolean("notifPref", true);
        soundEnabled = prefs.getBoolean("ringPref", true);
        // DEFAULT_SOUND is the sentinel for "no user ringtone", and the sound logic below checks
        // it before falling back to the system default.
        ringtone = prefs.getString("ringtonePref", "DEFAULT_SOUND");
        vibrateEnabled = prefs.getBoolean("vibratePref", true);
        ledEnabled = prefs.getBoolean("ledPref", true);

        // Length is measured on the raw string, HTML tags included, before Html.fromHtml renders
        // it. A push with no message key counts as short.
        if (extras.containsKey("message")) {
            if (valueOrDefault(extras.getString("message"), "message").length() < 40) {
                longMessage = false;
            } else {
                longMessage = true;
            }
        } else {
            longMessage = false;
        }

        // Builder for the default path. The branches below may put a style on it, but it is only
        // built and posted if useDefaultStyle is still true at the end.
        final Notification.Builder notif = new Notification.Builder(getApplicationContext());
        boolean hasIconUrl = false;
        boolean hasImageUrl = false;
        boolean hasImage = false;
        try {
            // A missing icon_app makes getString return null, and the resulting
            // NullPointerException is swallowed, which leaves hasIconUrl false. Only a value of
            // three or more characters is tested as a URL.
            if (extras.getString("icon_app").length() > 2) {
                URI url = null;
                try {
                    // Rebuild the URI so that non-ASCII characters get escaped
                    URL legacyUrl = new URL(extras.getString("icon_app"));
                    url = new URI(legacyUrl.getProtocol(), legacyUrl.getUserInfo(), legacyUrl.getHost(), legacyUrl.getPort(), legacyUrl.getPath(), legacyUrl.getQuery(), legacyUrl.getRef());
                } catch (Exception e) {
                    String debugBugStr1 = "BUG = " + e.getMessage();
                }

                // A plain drawable name such as "icon" fails new URL, leaves url null, and is
                // treated as a bundled resource rather than a download.
                if (url != null && ApiUtils.isValidUrl(url.toASCIIString())) {
                    hasIconUrl = true;
                } else {
                    hasIconUrl = false;
                }
            }
        } catch (Exception ignored) {
        }

        try {
            // image is JSON. hasImage means a url of at least two characters exists, and
            // hasImageUrl adds that it also parses as a valid URL. Example: {"url":"banner"} gives
            // hasImage true and hasImageUrl false, so banner is looked up as a drawable.
            if (extras.containsKey("image")) {
                imageInfo = new JSONObject(extras.getString("image"));
                if (imageInfo.getString("url").length() >= 2) {
                    URI url = null;
                    try {
                        // Rebuild the URI so that non-ASCII characters get escaped
                        URL legacyUrl = new URL(imageInfo.getString("url"));
                        url = new URI(legacyUrl.getProtocol(), legacyUrl.getUserInfo(), legacyUrl.getHost(), legacyUrl.getPort(), legacyUrl.getPath(), legacyUrl.getQuery(), legacyUrl.getRef());
                    } catch (Exception e) {
                        String debugBugStr2 = "BUG = " + e.getMessage();
                    }

                    if (url != null && ApiUtils.isValidUrl(url.toASCIIString())) {
                        hasImageUrl = true;
                        hasImage = true;
                    } else {
                        hasImageUrl = false;
                        hasImage = true;
                    }
                } else {
                    hasImageUrl = false;
                    hasImage = false;
                }
            } else {
                hasImage = false;
                hasImageUrl = false;
            }
        } catch (Exception e) {
            hasImage = false;
            hasImageUrl = false;
        }

        // Contruction de la notification push (avec code de rétro-compatibilité ancienne android)
        if (!hasIconUrl && !hasImageUrl) {
            // valueOrDefault swaps a missing or unknown icon_app for the drawable named icon, so
            // the large icon is always looked up among bundled drawables.
            notif.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), resourceContext.getResources().getIdentifier(valueOrDefault(extras.getString("icon_app"), "icon_app"), "drawable", this.getPackageName())));

            // Here hasImage means url is not a valid URL, so it is tried as a drawable name.
            if (hasImage) {
                if (longMessage) {
                    try {
                        // A long message with a bundled picture gets the custom expanded view. If
                        // the url names no drawable, getIdentifier returns 0 and the message falls
                        // back to BigTextStyle.
                        int defaultImageId = resourceContext.getResources().getIdentifier(imageInfo.getString("url"), "drawable", this.getPackageName());
                        if (defaultImageId != 0) {
                            // showCustomNotification posts on its own and applies the ringer cues;
                            // clearing the flag then keeps the default path from posting again.
                            showCustomNotification(extras);
                            useDefaultStyle = false;
                        } else {
                            notif.setStyle(new Notification.BigTextStyle().bigText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message"))).setBigContentTitle(valueOrDefault(extras.getString("title"), "title")));
                        }
                    } catch (JSONException e) {
                        notif.setStyle(new Notification.BigTextStyle().bigText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message"))).setBigContentTitle(valueOrDefault(extras.getString("title"), "title")));
                    }

                } else {
                    try {
                        // For a short message the bundled picture becomes the big picture. If url
                        // names no drawable, no style is set and the notification shows only the
                        // plain title and text.
                        int defaultImageId = resourceContext.getResources().getIdentifier(imageInfo.getString("url"), "drawable", this.getPackageName());
                        if (defaultImageId != 0) {
                            // on utilise le style par défaut si l'icône par défaut et la bigpicture sont présentes
                            notif.setStyle(new Notification.BigPictureStyle().bigPicture(BitmapFactory.decodeResource(this.getResources(), resourceContext.getResources().getIdentifier(imageInfo.getString("url"), "drawable", this.getPackageName()))).setBigContentTitle(valueOrDefault(extras.getString("title"), "title")).setSummaryText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message"))));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With no picture at all, only long messages need the expandable text style,
                // because short ones fit the collapsed line.
                if (longMessage) {
                    notif.setStyle(new Notification.BigTextStyle().bigText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message"))).setBigContentTitle(valueOrDefault(extras.getString("title"), "title")));
                }
            }
        } else if (hasIconUrl && hasImageUrl) {
            // Both values are URLs. The picture decides the layout, and the icon is fetched in
            // either case. Picture and icon go to showCustomWithIcons (long) or
            // showCompatBigPictureWithIcon (short). A picture alone goes to showCustomBigPicture
            // or showCompatBigPictureWithAppIcon; an icon alone goes to showLargeIconNotification.
            Bitmap largeIconBitmap;
            Bitmap imageBitmap;
            // Width and height from the image JSON size the Glide request. If width fails to
            // parse, both stay 0; if only height fails, width keeps its value and height stays 0.
            int imageWidth = 0;
            int imageHeight = 0;
            try {
                imageWidth = Integer.parseInt(imageInfo.getString("width"));
                imageHeight = Integer.parseInt(imageInfo.getString("height"));
            } catch (Exception e) {
                imageWidth = 0;
            }
            try {
                // cas 1 : lecture de l'image d'abord puis de l'icône, principe de fallback
                RequestBuilder<File> imageReq = Glide.with(getApplicationContext()).downloadOnly();
                imageReq.load(imageInfo.getString("url"));
                File imageFile = imageReq.submit((int) ApiUtils.getDefaultDimensionPx(imageWidth), (int) ApiUtils.getDefaultDimensionPx(imageHeight)).get();
                if (imageFile != null) {
                    // image trouvée : lecture de l'icône
                    imageBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    RequestBuilder<File> iconReq = Glide.with(getApplicationContext()).downloadOnly();
                    iconReq.load(extras.getString("icon_app"));
                    // The icon is requested at the platform's large-icon size from
                    // android.R.dimen, so the fetched file matches what the notification shows.
                    File iconFile = iconReq.submit(getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width), getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height)).get();
                    if (iconFile != null) {
                        // l'icône et la bigpicture sont présentes et récupérées
                        useDefaultStyle = false;
                        largeIconBitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());

                        // A long message needs the custom RemoteViews layout to show the picture
                        // and the full text together, while a short one fits BigPictureStyle with
                        // the summary line.
                        if (longMessage) {
                            showCustomWithIcons(extras, largeIconBitmap, imageBitmap);
                        } else {
                            showCompatBigPictureWithIcon(extras, largeIconBitmap, imageBitmap);
                        }
                    } else {
                        // When the icon is missing but the picture is present, the picture still
                        // decides the layout and the large icon falls back to the bundled icon_app
                        // drawable.
                        useDefaultStyle = false;
                        if (longMessage) {
                            showCustomBigPicture(extras, imageBitmap);
                        } else {
                            showCompatBigPictureWithAppIcon(extras, imageBitmap);
                        }
                    }
                } else {
                    // cas 2 : lecture de l'icône seulement si l'image n'est pas trouvée
                    RequestBuilder<File> iconReq = Glide.with(getApplicationContext()).downloadOnly();
                    // This is the fallback when no picture file arrived: the icon is fetched alone
                    // at the large-icon size.
                    iconReq.load(extras.getString("icon_app"));
                    File iconFile = iconReq.submit(getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width), getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height)).get();
                    // Only the icon arrived, so the big-text layout with the downloaded large icon
                    // is used whatever the message length.
                    if (iconFile != null) {
                        useDefaultStyle = false;
                        largeIconBitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
                        showLargeIconNotification(extras, largeIconBitmap);
                    } else {
                        // ni icône ni image disponible
                        notif.setStyle(new Notification.BigTextStyle().bigText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message"))).setBigContentTitle(valueOrDefault(extras.getString("title"), "title")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (hasImageUrl) {
            // A picture URL without a downloadable icon: both helpers below take the large icon
            // from the bundled icon_app drawable.
            Bitmap imageBitmap;
            int imageWidth = 0;
            int imageHeight = 0;
            try {
                imageWidth = Integer.parseInt(imageInfo.getString("width"));
                imageHeight = Integer.parseInt(imageInfo.getString("height"));
            } catch (Exception e) {
                imageWidth = 0;
            }
            try {
                RequestBuilder<File> imageReq = Glide.with(getApplicationContext()).downloadOnly();
                imageReq.load(imageInfo.getString("url"));
                // A download failure throws into the catch below, which leaves the default path to
                // post a plain notification.
                File imageFile = imageReq.submit((int) ApiUtils.getDefaultDimensionPx(imageWidth), (int) ApiUtils.getDefaultDimensionPx(imageHeight)).get();
                if (imageFile != null) {
                    useDefaultStyle = false;
                    imageBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    if (longMessage) {
                        showCustomBigPicture(extras, imageBitmap);
                    } else {
                        showCompatBigPictureWithAppIcon(extras, imageBitmap);
                    }
                } else {
                    // Reached only if get() yields no file, and it shows the text in expanded form
                    // without a picture.
                    notif.setStyle(new Notification.BigTextStyle().bigText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message"))).setBigContentTitle(valueOrDefault(extras.getString("title"), "title")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (hasIconUrl && hasImage) {
            Bitmap largeIconBitmap;
            RequestBuilder<File> iconReq = Glide.with(getApplicationContext()).downloadOnly();
            iconReq.load(extras.getString("icon_app"));
            File iconFile = iconReq.submit(getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width), getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height)).get();
            if (iconFile != null) {
                useDefaultStyle = false;
                largeIconBitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
                if (longMessage) {
                    showCustomIconNotification(extras, largeIconBitmap);
                } else {
                    // A short message gets BigPictureStyle with the bundled picture and the
                    // downloaded icon.
                    showCompatBigPicture(extras, largeIconBitmap);
                }
            } else {
                try {
                    // The icon fetch gave no file, so the bundled picture goes into this builder's
                    // BigPictureStyle and the default path posts it with no large icon set.
                    notif.setStyle(new Notification.BigPictureStyle().bigPicture(BitmapFactory.decodeResource(this.getResources(), resourceContext.getResources().getIdentifier(imageInfo.getString("url"), "drawable", this.getPackageName()))).setBigContentTitle(valueOrDefault(extras.getString("title"), "title")).setSummaryText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message"))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (hasIconUrl) {
            Bitmap largeIconBitmap;
            RequestBuilder<File> iconReq = Glide.with(getApplicationContext()).downloadOnly();
            iconReq.load(extras.getString("icon_app"));
            // Same blocking fetch at the platform large-icon size as the other branches.
            File iconFile = iconReq.submit(getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width), getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height)).get();
            if (iconFile != null) {
                useDefaultStyle = false;
                largeIconBitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());

                showLargeIconNotification(extras, largeIconBitmap);
            } else {
                notif.setStyle(new Notification.BigTextStyle().bigText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message"))).setBigContentTitle(valueOrDefault(extras.getString("title"), "title")));
            }
        }

        // Only reached with useDefaultStyle still true: no helper posted, either because nothing
        // needed downloading or because a download produced nothing usable.
        if (useDefaultStyle) {
            notif.setWhen(System.currentTimeMillis());
            // priority arrives as text and must be an integer, with null becoming 0 (default
            // priority). A value like "high" throws NumberFormatException, which reaches
            // onHandleIntent, and nothing is shown. Example: "1" gives high priority and "-2"
            // gives minimum.
            notif.setPriority(Integer.parseInt(valueOrDefault(extras.getString("priority"), "priority")));
            notif.setSmallIcon(R.drawable.icon);
            notif.setTicker(valueOrDefault(extras.getString("ticker"), "ticker"));
            try {
                notif.setContentTitle(valueOrDefault(extras.getString("title"), "title"));
            } catch (Exception e2) {
                notif.setContentTitle(getString(R.string.app_name));
            }
            notif.setContentText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));
            notificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // collapse_key is stored under nNotif and persistent is copied as given. commit writes
            // synchronously, so both are saved before the notification is posted.
            final SharedPreferences.Editor edt = prefs.edit();
            edt.putString("nNotif", extras.getString("collapse_key"));

            // Persistent mode
            if (extras.containsKey("persistent")) {
                edt.putString("persistent", extras.getString("persistent"));
            }

            edt.commit();

            // intent filter pour lancer le broadcast receiver avec le systeme de notification potentiel visant une activité
            Intent contentIntent = new Intent(this, LaunchReceiver.class);
            // The action is the package prefix plus pushAction, for example the prefix followed by
            // OPEN.
            contentIntent.setAction("fr.belvoto.tarotmarseillelite." + pushAction);
            contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT makes each push reuse the PendingIntent
            // already registered for the same action instead of creating a new one.
            PendingIntent p_Intent = PendingIntent.getBroadcast(getApplicationContext(), 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notif.setContentIntent(p_Intent);

            // Buttons
            if (buttons.size() > 0) {
                for (int i = 0; i < buttons.size(); i++) {
                    String buttonTitle = buttons.get(i).getTitle();
                    int buttonIcon = buttons.get(i).getIconResId();
                    String buttonAction = buttons.get(i).getAction();

                    if (i == 0) {
                        Intent btnIntent = new Intent(this, LaunchReceiver.class);
                        btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                        btnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notif.addAction(buttonIcon, buttonTitle, btn_pIntent);
                    } else if (i == 1) {
                        Intent btnIntent = new Intent(this, LaunchReceiver.class);
                        btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                        btnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notif.addAction(buttonIcon, buttonTitle, btn_pIntent);
                    } else if (i == 2) {
                        Intent btnIntent = new Intent(this, LaunchReceiver.class);
                        btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                        btnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notif.addAction(buttonIcon, buttonTitle, btn_pIntent);
                    } else {
                        // A fourth or later button goes to the body's content intent, so tapping
                        // it acts like tapping the notification.
                        notif.addAction(buttonIcon, buttonTitle, p_Intent);
                    }
                }
            }

            final Notification notification;
            // Built before the ringer logic, which edits sound, defaults and flags directly on the
            // Notification object.
            notification = notif.build();

            final AudioManager audioManager = (AudioManager) this
                    .getSystemService(Context.AUDIO_SERVICE);

            // The ringer mode decides which cues may apply, and each cue also needs its user
            // switch on and the matching extra set. Silent allows only the LED, vibrate allows
            // vibration and the LED, and normal or any other mode adds sound.
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    if (ledEnabled) {
                        if (extras.containsKey("led")) {
                            if (extras.getString("led").equalsIgnoreCase("true")) {
                                // led must equal true in any casing. flags is set to
                                // FLAG_SHOW_LIGHTS alone, and DEFAULT_LIGHTS takes the device's
                                // light colour and timing.
                                notification.flags = Notification.FLAG_SHOW_LIGHTS;
                                notification.defaults |= Notification.DEFAULT_LIGHTS;
                            }
                        }
                    }
                    break;

                case AudioManager.RINGER_MODE_NORMAL:
                    if (soundEnabled) {
                        // Without a sound extra nothing is added, so the notification stays silent
                        // even in normal mode.
                        if (extras.containsKey("sound")) {
                            try {
                                // getIdentifier with a "raw/name" string and a null type looks up
                                // that raw file in this package, and 0 means there is no such
                                // file. Example: sound "chime" with no raw resource falls to the
                                // user ringtone, or to the system default when the ringtone is the
                                // DEFAULT_SOUND sentinel or shorter than three characters.
                                final int soundResource = getResources().getIdentifier(
                                        "raw/" + extras.getString("sound"),
                                        null,
                                        getApplicationContext().getPackageName());

                                if (soundResource != 0) {
                                    notification.sound = Uri.parse("android.resource://fr.belvoto.tarotmarseillelite/raw/"
                                            + extras.getString("sound"));
                                } else if (!ringtone.equalsIgnoreCase("DEFAULT_SOUND") && ringtone.length() >= 3) {
                                    notification.sound = Uri.parse(ringtone);
                                } else {
                                    notification.defaults |= Notification.DEFAULT_SOUND;
                                }
                            } catch (final Throwable throwable) {
                                if (!ringtone.equalsIgnoreCase("DEFAULT_SOUND") && ringtone.length() >= 3) {
                                    notification.sound = Uri.parse(ringtone);
                                } else {
                                    notification.defaults |= Notification.DEFAULT_SOUND;
                                }
                            }
                        }
                    }

                    // vibrate must equal true in any casing, and DEFAULT_VIBRATE uses the system
                    // pattern.
                    if (vibrateEnabled) {
                        if (extras.containsKey("vibrate")) {
                            if (extras.getString("vibrate").equalsIgnoreCase("true")) {
                                notification.defaults |= Notification.DEFAULT_VIBRATE;
                            }
                        }
                    }

                    // The LED rule is the same as in silent mode.
                    if (ledEnabled) {
                        if (extras.containsKey("led")) {
                            if (extras.getString("led").equalsIgnoreCase("true")) {
                                notification.flags = Notification.FLAG_SHOW_LIGHTS;
                                notification.defaults |= Notification.DEFAULT_LIGHTS;
                            }
                        }
                    }
                    break;

                // Vibrate mode skips sound entirely, even when a sound extra is present.
                case AudioManager.RINGER_MODE_VIBRATE:
                    if (vibrateEnabled) {
                        if (extras.containsKey("vibrate")) {
                            if (extras.getString("vibrate").equalsIgnoreCase("true")) {
                                notification.defaults |= Notification.DEFAULT_VIBRATE;
                            }
                        }
                    }

                    if (ledEnabled) {
                        if (extras.containsKey("led")) {
                            if (extras.getString("led").equalsIgnoreCase("true")) {
                                notification.flags = Notification.FLAG_SHOW_LIGHTS;
                                notification.defaults |= Notification.DEFAULT_LIGHTS;
                            }
                        }
                    }
                    break;
                // For any other ringer value the sound URI is built without checking that the raw
                // file exists. Uri.parse does not look for the file, so the catch below only
                // handles other errors.
                default:
                    if (soundEnabled) {
                        if (extras.containsKey("sound")) {
                            try {
                                notification.sound = Uri.parse("android.resource://fr.belvoto.tarotmarseillelite/raw/"
                                        + extras.getString("sound"));
                            } catch (Exception e) {
                                if (!ringtone.equalsIgnoreCase("DEFAULT_SOUND") && ringtone.length() >= 3) {
                                    notification.sound = Uri.parse(ringtone);
                                } else {
                                    notification.defaults |= Notification.DEFAULT_SOUND;
                                }
                            }
                        }
                    }

                    if (vibrateEnabled) {
                        if (extras.containsKey("vibrate")) {
                            if (extras.getString("vibrate").equalsIgnoreCase("true")) {
                                notification.defaults |= Notification.DEFAULT_VIBRATE;
                            }
                        }
                    }

                    if (ledEnabled) {
                        if (extras.containsKey("led")) {
                            if (extras.getString("led").equalsIgnoreCase("true")) {
                                notification.flags = Notification.FLAG_SHOW_LIGHTS;
                                notification.defaults |= Notification.DEFAULT_LIGHTS;
                            }
                        }
                    }
            }

            // notifPref gates this path and showCustomNotification; onHandleIntent already
            // dropped the message when it is off.
            if (notifEnabled) {
                // Every post in this class uses ID 1, so a new push replaces the previous
                // notification instead of adding another.
                notificationManager.notify(1, notification);
            }
        }
    }

    // large icon et bigtext
    private void showLargeIconNotification(final Bundle extras, Bitmap pLargeIconBitmap) {
        // Posts a big-text notification with the downloaded icon as the large icon. It repeats the
        // preference writes, content intent and button wiring of the default path, but sets no
        // sound, vibration or LED and posts without checking notifEnabled, which onHandleIntent
        // has already checked.
        notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final SharedPreferences.Editor edt = prefs.edit();
        edt.putString("nNotif", extras.getString("collapse_key"));

        // Persistent mode
        if (extras.containsKey("persistent")) {
            edt.putString("persistent", extras.getString("persistent"));
        }

        edt.commit();

        // Uses the support NotificationCompat builder, and its priority, title, ticker and text
        // follow the same valueOrDefault rules as the default path.
        NotificationCompat.Builder notif2 = new NotificationCompat.Builder(getApplicationContext());
        notif2.setWhen(System.currentTimeMillis());
        notif2.setPriority(Integer.parseInt(valueOrDefault(extras.getString("priority"), "priority")));
        notif2.setSmallIcon(R.drawable.icon);
        notif2.setTicker(valueOrDefault(extras.getString("ticker"), "ticker"));
        try {
            notif2.setContentTitle(valueOrDefault(extras.getString("title"), "title"));
        } catch (Exception e2) {
            notif2.setContentTitle(getString(R.string.app_name));
        }
        notif2.setLargeIcon(pLargeIconBitmap);
        notif2.setContentText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));

        // The expanded view shows the whole rendered message under the title, while the collapsed
        // view keeps the single text line.
        NotificationCompat.BigTextStyle bigtextStyle = new NotificationCompat.BigTextStyle();
        bigtextStyle.bigText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));
        bigtextStyle.setBigContentTitle(valueOrDefault(extras.getString("title"), "title"));
        notif2.setStyle(bigtextStyle);

        // intent filter pour lancer le broadcast receiver avec le systeme de notification potentiel visant une activité
        Intent contentIntent = new Intent(this, LaunchReceiver.class);
        contentIntent.setAction("fr.belvoto.tarotmarseillelite." + pushAction);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent p_Intent = PendingIntent.getBroadcast(getApplicationContext(), 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notif2.setContentIntent(p_Intent);

        // Buttons
        if (buttons.size() > 0) {
            for (int i = 0; i < buttons.size(); i++) {
                String buttonTitle = buttons.get(i).getTitle();
                int buttonIcon = buttons.get(i).getIconResId();
                String buttonAction = buttons.get(i).getAction();

                // These button intents carry no activity flags; the one-PendingIntent-per-action
                // rule is the same as in the default path.
                if (i == 0) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notif2.addAction(buttonIcon, buttonTitle, btn_pIntent);
                } else if (i == 1) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notif2.addAction(buttonIcon, buttonTitle, btn_pIntent);
                } else if (i == 2) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notif2.addAction(buttonIcon, buttonTitle, btn_pIntent);
                } else {
                    notif2.addAction(buttonIcon, buttonTitle, p_Intent);
                }
            }
        }

        // ID 1 again, replacing whichever notification this class posted last.
        notificationManager.notify(1, notif2.build());
    }

    // long message : icône de l'application + bigpicture
    // utilisation d'un custom notif
    private void showCustomBigPicture(final Bundle extras, Bitmap bigPictureBitmap) {
        // Long message with a downloaded picture but no downloaded icon. A custom expanded layout
        // holds the bundled icon_app drawable, the title, the picture, the text and the time. The
        // builder supplies the collapsed view, and the filled RemoteViews is then attached as
        // bigContentView on the built notification.
        notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final SharedPreferences.Editor edt = prefs.edit();
        edt.putString("nNotif", extras.getString("collapse_key"));

        // Persistent mode
        if (extras.containsKey("persistent")) {
            edt.putString("persistent", extras.getString("persistent"));
        }

        edt.commit();

        NotificationCompat.Builder notif2 = new NotificationCompat.Builder(getApplicationContext());
        // No setWhen is called, so the builder's own timestamp applies, and the custom view shows
        // its own time text instead.
        notif2.setPriority(Integer.parseInt(valueOrDefault(extras.getString("priority"), "priority")));
        notif2.setSmallIcon(R.drawable.icon);
        notif2.setTicker(valueOrDefault(extras.getString("ticker"), "ticker"));
        try {
            notif2.setContentTitle(valueOrDefault(extras.getString("title"), "title"));
        } catch (Exception e2) {
            notif2.setContentTitle(getString(R.string.app_name));
        }
        notif2.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), resourceContext.getResources().getIdentifier(valueOrDefault(extras.getString("icon_app"), "icon_app"), "drawable", this.getPackageName())));
        notif2.setContentText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));

        // intent filter pour lancer le broadcast receiver avec le systeme de notification potentiel visant une activité
        Intent contentIntent = new Intent(this, LaunchReceiver.class);
        contentIntent.setAction("fr.belvoto.tarotmarseillelite." + pushAction);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent p_Intent = PendingIntent.getBroadcast(getApplicationContext(), 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notif2.setContentIntent(p_Intent);

        // Buttons
        if (buttons.size() > 0) {
            for (int i = 0; i < buttons.size(); i++) {
                String buttonTitle = buttons.get(i).getTitle();
                int buttonIcon = buttons.get(i).getIconResId();
                String buttonAction = buttons.get(i).getAction();

                // Actions added here all point at the content intent; the per-button targets are
                // wired on the custom layout below.
                notif2.addAction(buttonIcon, buttonTitle, p_Intent);
            }
        }

        final Notification notification2;
        notification2 = notif2.build();

        RemoteViews customNotifView;
        // The layout is chosen by button count: none, one, two, or the three-button layout for any
        // larger count.
        if (buttons.size() == 0) {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif);
        } else if (buttons.size() == 1) {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif_1button);
        } else if (buttons.size() == 2) {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif_2buttons);
        } else {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif_3buttons);
        }

        // Buttons
        if (buttons.size() > 0) {
            for (int i = 0; i < buttons.size(); i++) {
                String buttonTitle = buttons.get(i).getTitle();
                int buttonIcon = buttons.get(i).getIconResId();
                String buttonAction = buttons.get(i).getAction();

                // Each of the first three buttons is bound to the view whose id is named button1
                // to button3 and found by name at runtime, with index i mapping to button(i+1).
                // Example: i = 0 uses button1.
                if (i == 0) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    customNotifView.setOnClickPendingIntent(resourceContext.getResources().getIdentifier("button" + (i + 1), "id", getPackageName()), btn_pIntent);
                } else if (i == 1) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    customNotifView.setOnClickPendingIntent(resourceContext.getResources().getIdentifier("button" + (i + 1), "id", getPackageName()), btn_pIntent);
                } else if (i == 2) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    customNotifView.setOnClickPendingIntent(resourceContext.getResources().getIdentifier("button" + (i + 1), "id", getPackageName()), btn_pIntent);
                } else {
                    notif2.addAction(buttonIcon, buttonTitle, p_Intent);
                }

                // The button title is written to the same view id as its click target.
                customNotifView.setTextViewText(resourceContext.getResources().getIdentifier("button" + (i + 1),
                        "id", getPackageName()), buttonTitle);
            }
        }

        // setImageViewResource takes the id of the bundled icon_app drawable, which valueOrDefault
        // turns into icon when the name is unknown.
        customNotifView.setImageViewResource(R.id.custom_notif_icon, resourceContext.getResources().getIdentifier(valueOrDefault(extras.getString("icon_app"), "icon_app"), "drawable", this.getPackageName()));
        customNotifView.setTextViewText(R.id.custom_notif_title, valueOrDefault(extras.getString("title"), "title"));
        customNotifView.setImageViewBitmap(R.id.custom_notif_bigpicture, bigPictureBitmap);
        customNotifView.setTextViewText(R.id.custom_notif_bigtext, Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));
        notif2.setContent(customNotifView);

        // Day and time in the pattern EEE, HH:mm in the default locale, for example Mon, 14:05,
        // taken when the push is handled.
        customNotifView.setTextViewText(R.id.custom_notif_time, new SimpleDateFormat("EEE, HH:mm").format(System.currentTimeMillis()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                // The expanded notification reads bigContentView, so the custom layout only shows
                // when the user expands the notification.
                notification2.bigContentView = customNotifView;
            } catch (Throwable ex) {
                // only available on api 16 (4.1)
            }
        }

        notificationManager.notify(1, notification2);
    }

    // long message : icône récupérée + bigpicture par défaut
    // utilisation d'un custom notif
    private void showCustomIconNotification(final Bundle extras, Bitmap pLargeIconBitmap) {
        // Long message with a downloaded icon and a picture named as a bundled drawable. It uses
        // the same custom layout as showCustomBigPicture, but the icon view gets the downloaded
        // bitmap and the picture comes from the drawable named by imageInfo's url.
        notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final SharedPreferences.Editor edt = prefs.edit();
        edt.putString("nNotif", extras.getString("collapse_key"));

        // Persistent mode
        if (extras.containsKey("persistent")) {
            edt.putString("persistent", extras.getString("persistent"));
        }

        edt.commit();

        NotificationCompat.Builder notif2 = new NotificationCompat.Builder(getApplicationContext());
        notif2.setPriority(Integer.parseInt(valueOrDefault(extras.getString("priority"), "priority")));
        notif2.setSmallIcon(R.drawable.icon);
        notif2.setTicker(valueOrDefault(extras.getString("ticker"), "ticker"));
        try {
            notif2.setContentTitle(valueOrDefault(extras.getString("title"), "title"));
        } catch (Exception e2) {
            notif2.setContentTitle(getString(R.string.app_name));
        }
        notif2.setLargeIcon(pLargeIconBitmap);
        notif2.setContentText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));

        // intent filter pour lancer le broadcast receiver avec le systeme de notification potentiel visant une activité
        Intent contentIntent = new Intent(this, LaunchReceiver.class);
        contentIntent.setAction("fr.belvoto.tarotmarseillelite." + pushAction);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent p_Intent = PendingIntent.getBroadcast(getApplicationContext(), 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notif2.setContentIntent(p_Intent);

        // Buttons
        if (buttons.size() > 0) {
            for (int i = 0; i < buttons.size(); i++) {
                String buttonTitle = buttons.get(i).getTitle();
                int buttonIcon = buttons.get(i).getIconResId();
                String buttonAction = buttons.get(i).getAction();

                // As in showCustomBigPicture, builder actions go to the content intent, and the
                // real button targets are set on the RemoteViews.
                notif2.addAction(buttonIcon, buttonTitle, p_Intent);
            }
        }

        final Notification notification2;
        notification2 = notif2.build();

        RemoteViews customNotifView;
        if (buttons.size() == 0) {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif);
        } else if (buttons.size() == 1) {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif_1button);
        } else if (buttons.size() == 2) {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif_2buttons);
        } else {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif_3buttons);
        }

        // Buttons
        if (buttons.size() > 0) {
            for (int i = 0; i < buttons.size(); i++) {
                String buttonTitle = buttons.get(i).getTitle();
                int buttonIcon = buttons.get(i).getIconResId();
                String buttonAction = buttons.get(i).getAction();

                if (i == 0) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    customNotifView.setOnClickPendingIntent(resourceContext.getResources().getIdentifier("button" + (i + 1), "id", getPackageName()), btn_pIntent);
                } else if (i == 1) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    customNotifView.setOnClickPendingIntent(resourceContext.getResources().getIdentifier("button" + (i + 1), "id", getPackageName()), btn_pIntent);
                } else if (i == 2) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    customNotifView.setOnClickPendingIntent(resourceContext.getResources().getIdentifier("button" + (i + 1), "id", getPackageName()), btn_pIntent);
                } else {
                    notif2.addAction(buttonIcon, buttonTitle, p_Intent);
                }

                customNotifView.setTextViewText(resourceContext.getResources().getIdentifier("button" + (i + 1),
                        "id", getPackageName()), buttonTitle);
            }
        }

        // The downloaded icon fills both the collapsed large icon and the custom icon view.
        customNotifView.setImageViewBitmap(R.id.custom_notif_icon, pLargeIconBitmap);
        customNotifView.setTextViewText(R.id.custom_notif_title, valueOrDefault(extras.getString("title"), "title"));

        try {
            // If url names no drawable, getIdentifier gives 0 and decodeResource returns null,
            // which leaves the picture view empty.
            customNotifView.setImageViewBitmap(R.id.custom_notif_bigpicture, BitmapFactory.decodeResource(this.getResources(), resourceContext.getResources().getIdentifier(imageInfo.getString("url"), "drawable", this.getPackageName())));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        notif2.setContent(customNotifView);
        customNotifView.setTextViewText(R.id.custom_notif_bigtext, Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));

        customNotifView.setTextViewText(R.id.custom_notif_time, new SimpleDateFormat("EEE, HH:mm").format(System.currentTimeMillis()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                notification2.bigContentView = customNotifView;
            } catch (Throwable ex) {
                // only available on api 16 (4.1)
            }
        }

        notificationManager.notify(1, notification2);
    }

    // icône + image sur toute la notification étendue
    // utilisation d'un custom notif
    private void showCustomWithIcons(final Bundle extras, Bitmap pLargeIconBitmap, Bitmap bigPictureBitmap) {
        // Long message with both the icon and the picture downloaded. The custom layout shows both
        // bitmaps, and the collapsed notification uses the downloaded icon as the large icon.
        notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final SharedPreferences.Editor edt = prefs.edit();
        edt.putString("nNotif", extras.getString("collapse_key"));

        // Persistent mode
        if (extras.containsKey("persistent")) {
            edt.putString("persistent", extras.getString("persistent"));
        }

        edt.commit();

        NotificationCompat.Builder notif2 = new NotificationCompat.Builder(getApplicationContext());
        notif2.setPriority(Integer.parseInt(valueOrDefault(extras.getString("priority"), "priority")));
        notif2.setSmallIcon(R.drawable.icon);
        notif2.setTicker(valueOrDefault(extras.getString("ticker"), "ticker"));
        try {
            notif2.setContentTitle(valueOrDefault(extras.getString("title"), "title"));
        } catch (Exception e2) {
            notif2.setContentTitle(getString(R.string.app_name));
        }
        notif2.setLargeIcon(pLargeIconBitmap);
        notif2.setContentText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));

        // intent filter pour lancer le broadcast receiver avec le systeme de notification potentiel visant une activité
        Intent contentIntent = new Intent(this, LaunchReceiver.class);
        contentIntent.setAction("fr.belvoto.tarotmarseillelite." + pushAction);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent p_Intent = PendingIntent.getBroadcast(getApplicationContext(), 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notif2.setContentIntent(p_Intent);

        // Buttons
        if (buttons.size() > 0) {
            for (int i = 0; i < buttons.size(); i++) {
                String buttonTitle = buttons.get(i).getTitle();
                int buttonIcon = buttons.get(i).getIconResId();
                String buttonAction = buttons.get(i).getAction();

                notif2.addAction(buttonIcon, buttonTitle, p_Intent);
            }
        }

        final Notification notification2;
        notification2 = notif2.build();

        RemoteViews customNotifView;
        if (buttons.size() == 0) {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif);
        } else if (buttons.size() == 1) {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif_1button);
        } else if (buttons.size() == 2) {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif_2buttons);
        } else {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif_3buttons);
        }

        // Buttons
        if (buttons.size() > 0) {
            for (int i = 0; i < buttons.size(); i++) {
                final String buttonTitle = buttons.get(i).getTitle();
                final int buttonIcon = buttons.get(i).getIconResId();
                String buttonAction = buttons.get(i).getAction();

                // Same button wiring as the other custom layouts: index i binds to the view named
                // button(i+1).
                if (i == 0) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    final PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    customNotifView.setOnClickPendingIntent(resourceContext.getResources().getIdentifier(
                            "button" + (i + 1), "id", getPackageName()), btn_pIntent);
                } else if (i == 1) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    final PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    customNotifView.setOnClickPendingIntent(resourceContext.getResources().getIdentifier(
                            "button" + (i + 1), "id", getPackageName()), btn_pIntent);
                } else if (i == 2) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    final PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    customNotifView.setOnClickPendingIntent(resourceContext.getResources().getIdentifier(
                            "button" + (i + 1), "id", getPackageName()), btn_pIntent);
                } else {
                    notif2.addAction(buttonIcon, buttonTitle, p_Intent);
                }

                customNotifView.setTextViewText(resourceContext.getResources().getIdentifier("button" + (i + 1),
                        "id", getPackageName()), buttonTitle);
            }
        }

        customNotifView.setImageViewBitmap(R.id.custom_notif_icon, pLargeIconBitmap);
        customNotifView.setTextViewText(R.id.custom_notif_title, valueOrDefault(extras.getString("title"), "title"));

        // The downloaded picture fills the expanded layout's picture view.
        customNotifView.setImageViewBitmap(R.id.custom_notif_bigpicture, bigPictureBitmap);

        customNotifView.setTextViewText(R.id.custom_notif_bigtext, valueOrDefault(extras.getString("message"), "message"));
        notif2.setContent(customNotifView);

        customNotifView.setTextViewText(R.id.custom_notif_time, new SimpleDateFormat("EEE, HH:mm").format(System.currentTimeMillis()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                notification2.bigContentView = customNotifView;
            } catch (Throwable t) {
                // only available on api 16 (4.1)
            }
        }

        notificationManager.notify(1, notification2);
    }

    /**
     * Entry point for each queued push, on the worker thread. The message is only handled when
     * notifPref is on and the type is a plain GCM message. Then a silent key drops it, an
     * available activity gets a popup, and otherwise a push with action_push becomes a
     * notification; completeWakefulIntent runs at the end whatever path is taken.
     */
    @Override
    protected void onHandleIntent(final Intent intent) {
        final Bundle extras = intent.getExtras();
        final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
        // The getMessageType() intent parameter must be the intent you received
        final String messageType = gcm.getMessageType(intent);
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            // The global switch is "notifPref", the one the settings screen writes. When it is
            // off, the message is dropped with no popup or notification.
            if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("notifPref", true)) {
                // getMessageType returns gcm for ordinary data messages, and deleted-message or
                // send-error notices carry other types and are ignored.
                if ("gcm".equals(messageType)) {
                    Activity activity = null;
                    try {
                        // If GameConfig has no activity or throws, activity stays null and the
                        // notification path is taken.
                        activity = GameConfig.getInstance().getActivity();
                    } catch (Exception ignored) {

                    }

                    // Silent message (without popup & notification)
                    if (extras.containsKey("silent")) {
                        // Any push with a silent key ends here, whatever its value: neither a
                        // popup nor a notification follows.
                        final String payload = extras.getString("silent");
                        if (payload.equalsIgnoreCase("true")) {
                            try {
                                new JSONObject(payload);
                            } catch (final Throwable throwable) {
                                // Nothing to do
                            }
                        }

                    } else if (activity != null) {

                        // MAIN POPUP SCENARIO (it's always a popup, and never a notification, when the main activity is loaded)
                        if (extras.containsKey("popup") && extras.getString("popup").length() > 1) {
                            // While an activity is present, a popup value of one character or less
                            // shows nothing, and no notification is posted in its place.
                            showPopup(activity, extras);
                        }

                    } else {
                        try {

                            // NOTIFICATION SCENARIO (popup is ignored if app is not loaded)
                            if (extras.containsKey("action_push")) {
                                // Pushes without action_push are not shown as notifications at
                                // all. Errors, including failed downloads and bad priorities, are
                                // caught below so that the wakeful release still runs.
                                showNotification(extras);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Releases the wake lock held by the WakefulBroadcastReceiver that started this service.
        // It runs after showNotification's blocking work, and skipping it would leave that lock
        // held until its own timeout.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Shows the push as a dialog over the given activity. The work is posted to the activity's UI
     * thread because dialogs must be created there, and the OK button dismisses the dialog and
     * reports the open through sendFeedback with the push's collapse_key.
     */
    private void showPopup(Activity activity, final Bundle extras) {
        final Activity finalActivity = activity;
        // runOnUiThread returns at once, so the worker thread moves on to completeWakefulIntent
        // while the dialog is still being built.
        activity.runOnUiThread(new Runnable() {
            public void run() {

                try {
                    // The views use the application context, and only the dialog builder uses the
                    // activity, which supplies the window the dialog attaches to.
                    LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    // Padding of 20, 5, 20 and 15 dp, converted to pixels by ApiUtils.dpToPx.
                    linearLayout.setPadding(ApiUtils.dpToPx(getApplicationContext(), 20), ApiUtils.dpToPx(getApplicationContext(), 5), ApiUtils.dpToPx(getApplicationContext(), 20), ApiUtils.dpToPx(getApplicationContext(), 15)); // dp
                    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                    TextView textView = new TextView(getApplicationContext());
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    textView.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Medium);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.5f);
                    // The dialog body comes from popup, not from message, rendered as HTML.
                    textView.setText(Html.fromHtml(extras.getString("popup")));
                    textView.setPadding(0, 0, 0, ApiUtils.dpToPx(getApplicationContext(), 5)); // dp

                    linearLayout.addView(textView);


                    AlertDialog.Builder builder = new AlertDialog.Builder(finalActivity);
                    // The title follows the valueOrDefault title rule, so a missing or
                    // one-character title shows the app name.
                    builder.setTitle(valueOrDefault(extras.getString("title"), "title"));
                    builder.setView(linearLayout);

                    // define buttons
                    String btnOK = "OK";

                    // set listeners
                    builder.setPositiveButton(btnOK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Feedback is only sent from OK; closing the dialog another way, such
                            // as with back, sends nothing.
                            dialog.dismiss();

                            // Envoi du feedback d'ouverture au serveur
                            sendFeedback(extras.getString("collapse_key"));
                        }
                    });

                    AlertDialog dialog = builder.create();
                    // show() throws if the activity's window is gone, which routes the push to the
                    // fallback below.
                    dialog.show();
                } catch (Exception e) {

                    // show notification if an exception is raised
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // If the dialog cannot be built or shown, the push becomes a
                                // notification instead, off the UI thread as from onHandleIntent,
                                // so Glide's blocking downloads can run and no failure crashes it.
                                showNotification(extras);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
    }

    // gros bloc de notification avec icône + titre + bigpicture et bigtext éventuel
    private void showCompatBigPicture(final Bundle extras, Bitmap pLargeIconBitmap) {
        // Short message with a downloaded icon and a picture named as a bundled drawable. It uses
        // BigPictureStyle with the drawable as the picture and the rendered message as the summary
        // line.
        notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final SharedPreferences.Editor edt = prefs.edit();
        edt.putString("nNotif", extras.getString("collapse_key"));

        // Persistent mode
        if (extras.containsKey("persistent")) {
            edt.putString("persistent", extras.getString("persistent"));
        }

        edt.commit();

        NotificationCompat.Builder notif2 = new NotificationCompat.Builder(getApplicationContext());
        notif2.setWhen(System.currentTimeMillis());
        notif2.setPriority(Integer.parseInt(valueOrDefault(extras.getString("priority"), "priority")));
        notif2.setSmallIcon(R.drawable.icon);
        notif2.setTicker(valueOrDefault(extras.getString("ticker"), "ticker"));
        try {
            notif2.setContentTitle(valueOrDefault(extras.getString("title"), "title"));
        } catch (Exception e2) {
            notif2.setContentTitle(getString(R.string.app_name));
        }
        notif2.setLargeIcon(pLargeIconBitmap);
        notif2.setContentText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));

        // A missing url key throws JSONException and leaves the style off, so the notification
        // shows only the title, text and icon.
        try {
            // Big Picture Style TITRE CONTENU & IMAGE
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(BitmapFactory.decodeResource(this.getResources(), resourceContext.getResources().getIdentifier(imageInfo.getString("url"), "drawable", this.getPackageName())));
            bigPictureStyle.setBigContentTitle(valueOrDefault(extras.getString("title"), "title"));
            bigPictureStyle.setSummaryText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));
            notif2.setStyle(bigPictureStyle);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // intent filter pour lancer le broadcast receiver avec le systeme de notification potentiel visant une activité
        Intent contentIntent = new Intent(this, LaunchReceiver.class);
        contentIntent.setAction("fr.belvoto.tarotmarseillelite." + pushAction);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent p_Intent = PendingIntent.getBroadcast(getApplicationContext(), 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notif2.setContentIntent(p_Intent);

        // Buttons
        if (buttons.size() > 0) {
            for (int i = 0; i < buttons.size(); i++) {
                String buttonTitle = buttons.get(i).getTitle();
                int buttonIcon = buttons.get(i).getIconResId();
                String buttonAction = buttons.get(i).getAction();

                // The first three buttons broadcast their own actions, and later ones reuse the
                // content intent, as in the default path.
                if (i == 0) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notif2.addAction(buttonIcon, buttonTitle, btn_pIntent);
                } else if (i == 1) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notif2.addAction(buttonIcon, buttonTitle, btn_pIntent);
                } else if (i == 2) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notif2.addAction(buttonIcon, buttonTitle, btn_pIntent);
                } else {
                    notif2.addAction(buttonIcon, buttonTitle, p_Intent);
                }
            }
        }

        notificationManager.notify(1, notif2.build());
    }

    // Big picture et large icon + bigtext éventuel
    private void showCompatBigPictureWithIcon(final Bundle extras, Bitmap pLargeIconBitmap, Bitmap bigPictureBitmap) {
        // Short message with both files downloaded: the downloaded icon is the large icon, and the
        // downloaded picture fills BigPictureStyle.
        notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final SharedPreferences.Editor edt = prefs.edit();
        edt.putString("nNotif", extras.getString("collapse_key"));

        // Persistent mode
        if (extras.containsKey("persistent")) {
            edt.putString("persistent", extras.getString("persistent"));
        }

        edt.commit();

        NotificationCompat.Builder notif2 = new NotificationCompat.Builder(getApplicationContext());
        notif2.setWhen(System.currentTimeMillis());
        notif2.setPriority(Integer.parseInt(valueOrDefault(extras.getString("priority"), "priority")));
        notif2.setSmallIcon(R.drawable.icon);
        notif2.setTicker(valueOrDefault(extras.getString("ticker"), "ticker"));
        try {
            notif2.setContentTitle(valueOrDefault(extras.getString("title"), "title"));
        } catch (Exception e2) {
            notif2.setContentTitle(getString(R.string.app_name));
        }
        notif2.setLargeIcon(pLargeIconBitmap);
        notif2.setContentText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));

        // Big Picture Style TITRE CONTENU & IMAGE
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        // The picture shows in the expanded view, with the title and the rendered message as its
        // summary.
        bigPictureStyle.bigPicture(bigPictureBitmap);
        bigPictureStyle.setBigContentTitle(valueOrDefault(extras.getString("title"), "title"));
        bigPictureStyle.setSummaryText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));
        notif2.setStyle(bigPictureStyle);

        // intent filter pour lancer le broadcast receiver avec le systeme de notification potentiel visant une activité
        Intent contentIntent = new Intent(this, LaunchReceiver.class);
        contentIntent.setAction("fr.belvoto.tarotmarseillelite." + pushAction);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent p_Intent = PendingIntent.getBroadcast(getApplicationContext(), 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notif2.setContentIntent(p_Intent);

        // Buttons
        if (buttons.size() > 0) {
            for (int i = 0; i < buttons.size(); i++) {
                String buttonTitle = buttons.get(i).getTitle();
                int buttonIcon = buttons.get(i).getIconResId();
                String buttonAction = buttons.get(i).getAction();

                if (i == 0) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notif2.addAction(buttonIcon, buttonTitle, btn_pIntent);
                } else if (i == 1) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notif2.addAction(buttonIcon, buttonTitle, btn_pIntent);
                } else if (i == 2) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notif2.addAction(buttonIcon, buttonTitle, btn_pIntent);
                } else {
                    notif2.addAction(buttonIcon, buttonTitle, p_Intent);
                }
            }
        }

        notificationManager.notify(1, notif2.build());
    }

    // long message, icône de l'application
    // utilisation d'un custom notif
    private void showCustomNotification(final Bundle extras) {
        // Long message with a picture among the bundled drawables and no downloaded files. It
        // builds a custom expanded layout of the bundled icon, title, text, picture and time. It
        // is the only helper that applies ringer-mode sound, vibration and LED, and like the
        // default path it posts only when notifEnabled is on.
        notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final SharedPreferences.Editor edt = prefs.edit();
        edt.putString("nNotif", extras.getString("collapse_key"));

        // Persistent mode
        if (extras.containsKey("persistent")) {
            edt.putString("persistent", extras.getString("persistent"));
        }

        edt.commit();

        NotificationCompat.Builder notif2 = new NotificationCompat.Builder(getApplicationContext());
        notif2.setPriority(Integer.parseInt(valueOrDefault(extras.getString("priority"), "priority")));
        notif2.setSmallIcon(R.drawable.icon);
        notif2.setTicker(valueOrDefault(extras.getString("ticker"), "ticker"));
        try {
            notif2.setContentTitle(valueOrDefault(extras.getString("title"), "title"));
        } catch (Exception e2) {
            notif2.setContentTitle(getString(R.string.app_name));
        }
        notif2.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), resourceContext.getResources().getIdentifier(valueOrDefault(extras.getString("icon_app"), "icon_app"), "drawable", this.getPackageName())));
        notif2.setContentText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));

        // intent filter pour lancer le broadcast receiver avec le systeme de notification potentiel visant une activité
        Intent contentIntent = new Intent(this, LaunchReceiver.class);
        contentIntent.setAction("fr.belvoto.tarotmarseillelite." + pushAction);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent p_Intent = PendingIntent.getBroadcast(getApplicationContext(), 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notif2.setContentIntent(p_Intent);

        RemoteViews customNotifView;
        if (buttons.size() == 0) {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif);
        } else if (buttons.size() == 1) {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif_1button);
        } else if (buttons.size() == 2) {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif_2buttons);
        } else {
            customNotifView = new RemoteViews(getPackageName(), R.layout.custom_notif_3buttons);
        }

        // Buttons
        if (buttons.size() > 0) {
            for (int i = 0; i < buttons.size(); i++) {
                String buttonTitle = buttons.get(i).getTitle();
                int buttonIcon = buttons.get(i).getIconResId();
                String buttonAction = buttons.get(i).getAction();

                // The same button binding by view name button1 to button3 as the other custom
                // layouts.
                if (i == 0) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    customNotifView.setOnClickPendingIntent(resourceContext.getResources().getIdentifier("button" + (i + 1), "id", getPackageName()), btn_pIntent);
                } else if (i == 1) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    customNotifView.setOnClickPendingIntent(resourceContext.getResources().getIdentifier("button" + (i + 1), "id", getPackageName()), btn_pIntent);
                } else if (i == 2) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    customNotifView.setOnClickPendingIntent(resourceContext.getResources().getIdentifier("button" + (i + 1), "id", getPackageName()), btn_pIntent);
                } else {
                    // Actions for buttons past the third are added to the builder before it is
                    // built below, so they appear as standard actions that open the content
                    // intent.
                    notif2.addAction(buttonIcon, buttonTitle, p_Intent);
                }

                customNotifView.setTextViewText(resourceContext.getResources().getIdentifier("button" + (i + 1),
                        "id", getPackageName()), buttonTitle);
            }
        }

        // The icon view shows the bundled icon_app drawable, or icon when that name is unknown.
        customNotifView.setImageViewResource(R.id.custom_notif_icon, resourceContext.getResources().getIdentifier(valueOrDefault(extras.getString("icon_app"), "icon_app"), "drawable", this.getPackageName()));
        customNotifView.setTextViewText(R.id.custom_notif_title, valueOrDefault(extras.getString("title"), "title"));
        customNotifView.setTextViewText(R.id.custom_notif_bigtext, Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));

        try {
            // The picture is the drawable named by imageInfo's url, which showNotification has
            // already found to exist before calling here.
            customNotifView.setImageViewBitmap(R.id.custom_notif_bigpicture, BitmapFactory.decodeResource(this.getResources(), resourceContext.getResources().getIdentifier(imageInfo.getString("url"), "drawable", this.getPackageName())));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        customNotifView.setTextViewText(R.id.custom_notif_time, new SimpleDateFormat("EEE, HH:mm").format(System.currentTimeMillis()));

        final Notification notification2;
        // Built after the custom view is filled, and the view is then attached as bigContentView.
        notification2 = notif2.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                notification2.bigContentView = customNotifView;
            } catch (Throwable ex) {
                // only available on api 16 (4.1)
            }
        }

        final AudioManager audioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);

        // The same ringer-mode rules as in showNotification, applied to this notification.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                if (ledEnabled) {
                    if (extras.containsKey("led")) {
                        if (extras.getString("led").equalsIgnoreCase("true")) {
                            notification2.flags = Notification.FLAG_SHOW_LIGHTS;
                            notification2.defaults |= Notification.DEFAULT_LIGHTS;
                        }
                    }
                }
                break;

            case AudioManager.RINGER_MODE_NORMAL:
                if (soundEnabled) {
                    if (extras.containsKey("sound")) {
                        try {
                            final int soundResource = getResources().getIdentifier(
                                    "raw/" + extras.getString("sound"),
                                    null,
                                    getApplicationContext().getPackageName());

                            if (soundResource != 0) {
                                notification2.sound = Uri.parse("android.resource://fr.belvoto.tarotmarseillelite/raw/"
                                        + extras.getString("sound"));
                            } else if (!ringtone.equalsIgnoreCase("DEFAULT_SOUND") && ringtone.length() >= 3) {
                                notification2.sound = Uri.parse(ringtone);
                            } else {
                                notification2.defaults |= Notification.DEFAULT_SOUND;
                            }
                        } catch (final Throwable throwable) {
                            if (!ringtone.equalsIgnoreCase("DEFAULT_SOUND") && ringtone.length() >= 3) {
                                notification2.sound = Uri.parse(ringtone);
                            } else {
                                notification2.defaults |= Notification.DEFAULT_SOUND;
                            }
                        }
                    }
                }

                if (vibrateEnabled) {
                    if (extras.containsKey("vibrate")) {
                        if (extras.getString("vibrate").equalsIgnoreCase("true")) {
                            notification2.defaults |= Notification.DEFAULT_VIBRATE;
                        }
                    }
                }

                if (ledEnabled) {
                    if (extras.containsKey("led")) {
                        if (extras.getString("led").equalsIgnoreCase("true")) {
                            notification2.flags = Notification.FLAG_SHOW_LIGHTS;
                            notification2.defaults |= Notification.DEFAULT_LIGHTS;
                        }
                    }
                }
                break;

            case AudioManager.RINGER_MODE_VIBRATE:
                if (vibrateEnabled) {
                    if (extras.containsKey("vibrate")) {
                        if (extras.getString("vibrate").equalsIgnoreCase("true")) {
                            notification2.defaults |= Notification.DEFAULT_VIBRATE;
                        }
                    }
                }

                if (ledEnabled) {
                    if (extras.containsKey("led")) {
                        if (extras.getString("led").equalsIgnoreCase("true")) {
                            notification2.flags = Notification.FLAG_SHOW_LIGHTS;
                            notification2.defaults |= Notification.DEFAULT_LIGHTS;
                        }
                    }
                }
                break;
            default:
                if (soundEnabled) {
                    if (extras.containsKey("sound")) {
                        try {
                            notification2.sound = Uri.parse("android.resource://fr.belvoto.tarotmarseillelite/raw/"
                                    + extras.getString("sound"));
                        } catch (Exception e) {
                            if (!ringtone.equalsIgnoreCase("DEFAULT_SOUND") && ringtone.length() >= 3) {
                                notification2.sound = Uri.parse(ringtone);
                            } else {
                                notification2.defaults |= Notification.DEFAULT_SOUND;
                            }
                        }
                    }
                }

                if (vibrateEnabled) {
                    if (extras.containsKey("vibrate")) {
                        if (extras.getString("vibrate").equalsIgnoreCase("true")) {
                            notification2.defaults |= Notification.DEFAULT_VIBRATE;
                        }
                    }
                }

                if (ledEnabled) {
                    if (extras.containsKey("led")) {
                        if (extras.getString("led").equalsIgnoreCase("true")) {
                            notification2.flags = Notification.FLAG_SHOW_LIGHTS;
                            notification2.defaults |= Notification.DEFAULT_LIGHTS;
                        }
                    }
                }
        }

        if (notifEnabled) {
            notificationManager.notify(1, notification2);
        }
    }

    /**
     * Normalises one extra by key. ticker and title need at least two characters or they become
     * the app name; message turns null into empty; priority turns null into "0" and keeps anything
     * else; unlock_device becomes false when empty; action_push keeps only AMOUR, TRAVAIL or
     * ENTOURAGE in any casing, else OPEN; icon_app keeps a name only if it is a bundled drawable,
     * else icon. Example: title "A" gives the app name.
     */
    private String valueOrDefault(String value, String key) {
        String translation;

        if (key.equalsIgnoreCase("ticker") || key.equalsIgnoreCase("title")) {
            if (value == null) {
                translation = getString(R.string.app_name);
            } else {
                if (value.length() < 2) {
                    translation = getString(R.string.app_name);
                } else {
                    translation = value;
                }
            }

        } else if (key.equalsIgnoreCase("message")) {
            if (value == null) {
                translation = "";
            } else {
                if (value.length() < 1 || value.equalsIgnoreCase("")) {
                    translation = "";
                } else {
                    translation = value;
                }
            }

        } else if (key.equalsIgnoreCase("priority")) {
            if (value == null) {
                translation = "0";
            } else {
                translation = value;
            }

        } else if (key.equalsIgnoreCase("unlock_device")) {
            if (value == null) {
                translation = "false";
            } else {
                if (value.length() < 1 || value.equalsIgnoreCase("")) {
                    translation = "false";
                } else {
                    translation = value;
                }
            }
        } else if (key.equalsIgnoreCase("action_push")) {
            if (value == null) {
                translation = "OPEN";
            } else {
                if (value.length() < 1 || value.equalsIgnoreCase("")) {
                    translation = "OPEN";
                } else {
                    if (value.equalsIgnoreCase("AMOUR") || value.equalsIgnoreCase("TRAVAIL") || value.equalsIgnoreCase("ENTOURAGE")) {
                        translation = value;
                    } else {
                        translation = "OPEN";
                    }
                }
            }
        } else if (key.equalsIgnoreCase("icon_app")) {
            if (value == null) {
                translation = "icon";
            } else {
                if (value.length() < 2) {
                    translation = "icon";
                } else {
                    // Looks the name up among drawables, and a URL or an unknown name yields 0, so
                    // the bundled icon is used instead.
                    int iconResId = getResources().getIdentifier(value, "drawable", getApplicationContext().getPackageName());
                    if (iconResId != 0) {
                        translation = value;
                    } else {
                        translation = "icon";
                    }
                }
            }
        } else {
            // Any other key gives "", whatever value holds.
            translation = "";
        }

        return translation;
    }

    /**
     * Reports that the popup was opened. The endpoint comes from ApiUtils.buildSignedQuery with
     * GameConfig's listener, and if that throws or yields one character or less, nothing is sent.
     * The POST is asynchronous, and its response and errors are ignored.
     */
    private void sendFeedback(String nnotif) {
        String ajaxPush = "";
        try {
            ajaxPush = ApiUtils.buildSignedQuery(GameConfig.getInstance().getListener(), "https://push.example/public-api/push-notif/feedback/action?", "json", false, "", "");
        } catch (Throwable t) {
            // no problem
        }

        if (ajaxPush.length() > 1) {
            try {
                // The body carries the sku string, the listener's uid, oudid and lang, the push's
                // collapse_key, DeviceInfo.pushId as device_token, a token from
                // ApiUtils.createAuthToken, and the fixed pair name open and action inapp.
                ANRequest.PostRequestBuilder call = AndroidNetworking.post(ajaxPush);
                call.addBodyParameter("sku", getString(R.string.sku));
                call.addBodyParameter("uid", GameConfig.getInstance().getListener().uid);
                call.addBodyParameter("oudid", GameConfig.getInstance().getListener().oudid);
                call.addBodyParameter("output", "json");
                call.addBodyParameter("lang", GameConfig.getInstance().getListener().lang);
                call.addBodyParameter("collapse_key", nnotif);
                call.addBodyParameter("device_token", DeviceInfo.pushId);
                call.addBodyParameter("name", "open");
                call.addBodyParameter("action", "inapp");
                call.addBodyParameter("token", ApiUtils.createAuthToken(GameConfig.getInstance().getListener()));
                call.setContentType("application/x-www-form-urlencoded");
                call.setPriority(Priority.HIGH);
                // getAsString queues the request off the UI thread, and both callbacks are empty,
                // so a failed report is neither retried nor logged.
                call.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String event) {
                    }

                    @Override
                    public void onError(ANError error) {
                    }
                });
            } catch (Exception ignored) {
            }
        }
    }

    // Petit bloc de notification avec une icône qui prend toute la place + titre + message avec petite event. la bigpicture
    private void showCompatBigPictureWithAppIcon(final Bundle extras, Bitmap pBigPictureBitmap) {
        // This uses BigPictureStyle. The downloaded picture is the big picture,
        // and the bundled icon_app drawable is the large icon. It is used for short messages whose
        // icon is not a URL or could not be fetched.
        notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Stores collapse_key and persistent before the notification is built, like every other
        // posting path.
        final SharedPreferences.Editor edt = prefs.edit();
        edt.putString("nNotif", extras.getString("collapse_key"));

        // Persistent mode
        if (extras.containsKey("persistent")) {
            edt.putString("persistent", extras.getString("persistent"));
        }

        edt.commit();

        NotificationCompat.Builder notif2 = new NotificationCompat.Builder(getApplicationContext());
        notif2.setWhen(System.currentTimeMillis());
        notif2.setPriority(Integer.parseInt(valueOrDefault(extras.getString("priority"), "priority")));
        notif2.setSmallIcon(R.drawable.icon);
        notif2.setTicker(valueOrDefault(extras.getString("ticker"), "ticker"));
        try {
            notif2.setContentTitle(valueOrDefault(extras.getString("title"), "title"));
        } catch (Exception e2) {
            notif2.setContentTitle(getString(R.string.app_name));
        }
        // The large icon is the bundled icon_app drawable, or icon when icon_app is a URL or
        // unknown; that is the case whenever the icon was not downloaded or the download gave no
        // file.
        notif2.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), resourceContext.getResources().getIdentifier(valueOrDefault(extras.getString("icon_app"), "icon_app"), "drawable", this.getPackageName())));
        notif2.setContentText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        // The downloaded picture shows when the notification is expanded, with the rendered
        // message as the summary under it.
        bigPictureStyle.bigPicture(pBigPictureBitmap);
        bigPictureStyle.setBigContentTitle(valueOrDefault(extras.getString("title"), "title"));
        bigPictureStyle.setSummaryText(Html.fromHtml(valueOrDefault(extras.getString("message"), "message")));
        notif2.setStyle(bigPictureStyle);

        // intent filter pour lancer le broadcast receiver avec le systeme de notification potentiel visant une activité
        Intent contentIntent = new Intent(this, LaunchReceiver.class);
        contentIntent.setAction("fr.belvoto.tarotmarseillelite." + pushAction);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent p_Intent = PendingIntent.getBroadcast(getApplicationContext(), 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notif2.setContentIntent(p_Intent);

        // Buttons
        if (buttons.size() > 0) {
            for (int i = 0; i < buttons.size(); i++) {
                String buttonTitle = buttons.get(i).getTitle();
                int buttonIcon = buttons.get(i).getIconResId();
                String buttonAction = buttons.get(i).getAction();

                // Button wiring follows the default path: three own actions, then the content
                // intent for any extra button.
                if (i == 0) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notif2.addAction(buttonIcon, buttonTitle, btn_pIntent);
                } else if (i == 1) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notif2.addAction(buttonIcon, buttonTitle, btn_pIntent);
                } else if (i == 2) {
                    Intent btnIntent = new Intent(this, LaunchReceiver.class);
                    btnIntent.setAction("fr.belvoto.tarotmarseillelite." + buttonAction);
                    PendingIntent btn_pIntent = PendingIntent.getBroadcast(this, 12345, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notif2.addAction(buttonIcon, buttonTitle, btn_pIntent);
                } else {
                    notif2.addAction(buttonIcon, buttonTitle, p_Intent);
                }
            }
        }

        notificationManager.notify(1, notif2.build());
    }
}

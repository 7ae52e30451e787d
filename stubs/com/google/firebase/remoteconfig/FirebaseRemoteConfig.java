/*
 * Stand-in for Firebase Remote Config. No server is configured: the defaults loaded from an XML
 * resource are the active values, and a fetch completes with no new values.
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.provider.FirebaseInitProvider;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    /** The executor config work runs on. */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Map<String, String> values = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    /** The one instance. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Keeps the settings, on the config executor. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.call(executor, () -> {
            this.settings = settings;
            return null;
        });
    }

    /** Loads defaults from an XML resource of defaultsMap entries, each a key and a value. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        // Read on the calling thread, and the task is already complete; the real call finishes
        // later.
        try {
            XmlResourceParser parser = FirebaseInitProvider.applicationContext.getResources().getXml(resourceId);
            String key = null;
            String text = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    text = null;
                } else if (event == XmlPullParser.TEXT) {
                    text = parser.getText();
                } else if (event == XmlPullParser.END_TAG && "key".equals(parser.getName())) {
                    key = text;
                } else if (event == XmlPullParser.END_TAG && "value".equals(parser.getName())) {
                    values.put(key, text);
                }
            }
        } catch (Exception ex) {
            Log.e("RemoteConfig", "Could not read the defaults XML resource", ex);
        }
        return Tasks.forResult(null);
    }

    /** The active value of key as a long, 0 when it has none. */
    public long getLong(String key) {
        String value = values.get(key);
        // A value that is not a whole number throws NumberFormatException here; the real class
        // returns 0.
        return value == null ? 0 : Long.parseLong(value.trim());
    }

    /** The active value of key as a boolean, false when it has none. */
    public boolean getBoolean(String key) {
        // Only "true", in any case, is true here; the real class also accepts 1, yes and on.
        return Boolean.parseBoolean(values.get(key));
    }

    /** Fetches and activates. With no server there is nothing new, so the task completes with false. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }
}

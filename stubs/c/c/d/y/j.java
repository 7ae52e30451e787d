/*
 * Stand-in for Firebase Remote Config, under the shortened name the app calls. No server is
 * configured: the defaults loaded from an XML resource are the active values, and a fetch
 * completes with no new values.
 */
package c.c.d.y;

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

public class j {

    private static j instance;

    /** The executor config work runs on. */
    public final Executor c_4 = Executors.newSingleThreadExecutor();
    private final Map<String, String> values = new HashMap<>();
    private o settings;

    /** The one instance. */
    public static synchronized j d() {
        if (instance == null) {
            instance = new j();
        }
        return instance;
    }

    /** Keeps the settings. */
    public Void i(o settings) {
        this.settings = settings;
        return null;
    }

    /** Loads defaults from an XML resource of defaultsMap entries, each a key and a value. */
    public void l(int resourceId) {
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
    }

    /** The active value of key as a long, 0 when it has none. */
    public long e(String key) {
        String value = values.get(key);
        return value == null ? 0 : Long.parseLong(value.trim());
    }

    /** The active value of key as a boolean, false when it has none. */
    public boolean c(String key) {
        return Boolean.parseBoolean(values.get(key));
    }

    /** Fetches and activates. With no server there is nothing new, so the task completes with false. */
    public Task<Boolean> b() {
        return Tasks.forResult(false);
    }
}

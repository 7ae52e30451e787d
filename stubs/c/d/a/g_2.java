/*
 * Stand-in for a rate-this-app prompt library, under the shortened names the app calls. It counts
 * launches and keeps the first launch date in shared preferences. Once the first launch is at
 * least the config's days old and the launches reach its count, it asks the user to rate the app.
 */
package c.d.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class g_2 {

    private static final String PREFERENCES = "rate_this_app";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String LAUNCHES = "launches";
    private static final String STOPPED = "stopped";

    /** The config the next prompt uses. */
    public static b_2 e;

    /** Counts a launch. The first one also keeps its date. */
    public static void d(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (!preferences.contains(FIRST_LAUNCH)) {
            editor.putLong(FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(LAUNCHES, preferences.getInt(LAUNCHES, 0) + 1).apply();
    }

    /** Shows the rate dialog when it is due. Yes and no stop further prompts; cancel closes it. */
    public static void e(final Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        long daysSinceFirstLaunch = (System.currentTimeMillis() - preferences.getLong(FIRST_LAUNCH, System.currentTimeMillis())) / (24 * 60 * 60 * 1000L);
        if (preferences.getBoolean(STOPPED, false) || daysSinceFirstLaunch < e.a || preferences.getInt(LAUNCHES, 0) < e.b) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(e.d)
                .setMessage(e.e)
                .setPositiveButton(e.f, (dialog, which) -> {
                    preferences.edit().putBoolean(STOPPED, true).apply();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                })
                .setNegativeButton(e.g, (dialog, which) -> preferences.edit().putBoolean(STOPPED, true).apply())
                .setNeutralButton(e.h, null)
                .show();
    }

    /** The prompt's config: days and launches before it shows, and its string ids. */
    public static class b_2 {
        final int a;
        final int b;
        /** Title, message, yes, no and cancel strings. */
        public int d;
        public int e;
        public int f;
        public int g;
        public int h;

        public b_2(int days, int launches) {
            a = days;
            b = launches;
        }
    }
}

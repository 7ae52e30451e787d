/*
 * Stand-in for the RateThisApp prompt library. It counts launches and keeps the first launch date
 * in shared preferences. Once the first launch is at least the config's days old and the launches
 * reach its count, it asks the user to rate the app.
 */
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

public class RateThisApp {

    private static final String PREFERENCES = "rate_this_app";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String LAUNCHES = "launches";
    private static final String STOPPED = "stopped";

    /** The config the next prompt uses. */
    private static Config config;

    /** Counts a launch. The first one also keeps its date. */
    public static void onCreate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (!preferences.contains(FIRST_LAUNCH)) {
            editor.putLong(FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(LAUNCHES, preferences.getInt(LAUNCHES, 0) + 1).apply();
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    /** Shows the rate dialog when it is due. Yes and no stop further prompts; cancel closes it. */
    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        long daysSinceFirstLaunch = (System.currentTimeMillis() - preferences.getLong(FIRST_LAUNCH, System.currentTimeMillis())) / DateUtils.DAY_IN_MILLIS;
        // Needs init first: config starts null here, where the real library starts with a default
        // config.
        if (preferences.getBoolean(STOPPED, false) || daysSinceFirstLaunch < config.days || preferences.getInt(LAUNCHES, 0) < config.launches) {
            return;
        }
        // Unset string ids reach the dialog as 0; the real library uses its own text then. Cancel
        // only closes, so the prompt returns at the next check, where the real one restarts the
        // count.
        new AlertDialog.Builder(context)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton(config.yesButtonText, (dialog, which) -> {
                    preferences.edit().putBoolean(STOPPED, true).apply();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                })
                .setNegativeButton(config.noButtonText, (dialog, which) -> preferences.edit().putBoolean(STOPPED, true).apply())
                .setNeutralButton(config.cancelButtonText, null)
                .show();
    }

    /** The prompt's config: days and launches before it shows, and its string ids. */
    public static class Config {
        private final int days;
        private final int launches;
        private int title;
        private int message;
        private int yesButtonText;
        private int noButtonText;
        private int cancelButtonText;

        public Config(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }

        public void setTitle(int title) {
            this.title = title;
        }

        public void setMessage(int message) {
            this.message = message;
        }

        public void setYesButtonText(int yesButtonText) {
            this.yesButtonText = yesButtonText;
        }

        public void setNoButtonText(int noButtonText) {
            this.noButtonText = noButtonText;
        }

        public void setCancelButtonText(int cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
        }
    }
}

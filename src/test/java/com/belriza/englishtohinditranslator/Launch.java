/*
 * Test helper that starts MainActivity as the launcher does and keeps pace with its background
 * work. start installs the manifest's providers, empties the shared history table, then builds,
 * sets up and idles the activity. translate and idleUntil drive the main looper until a condition
 * holds. history reads the table back as strings for assertions.
 */
package com.belriza.englishtohinditranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as the launcher does, and waits for what it does in the background. */
final class Launch {

    /**
     * Resolved from the app's own manifest, so tests start whichever activity the manifest marks
     * as the launcher.
     */
    static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The manifest's content providers, created as Android does when the app's process starts. */
    static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills the providers array; each class is loaded by name, so a manifest
        // entry whose class cannot be found makes Class.forName throw.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** The activity the intent names, created, started and resumed, on an empty history. */
    static MainActivity start(Intent intent) throws Exception {
        installProviders();
        // the database is opened once per process, and this JVM runs every test
        TranslationHistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase().execSQL("DELETE FROM TranslationEntry");
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume and makes the window visible; the idle then runs
        // what those steps posted to the main looper.
        ActivityController<?> controller = Robolectric.buildActivity(activityClass, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast holds only when the intent names MainActivity; any other component fails here
        // with ClassCastException.
        return (MainActivity) controller.get();
    }

    static MainActivity start() throws Exception {
        return start(launcherIntent());
    }

    /** Types the text into an emptied screen, clicks Translate and waits for the answer. */
    static void translate(MainActivity activity, String text) throws InterruptedException {
        // Emptying the output first lets idleUntil tell the new answer from the previous one.
        activity.outputText.setText("");
        activity.inputText.setText(text);
        activity.findViewById(R.id.btnTranslate).performClick();
        idleUntil(() -> activity.outputText.length() > 0);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The sleep gives background threads time to post their results; on timeout nothing is
        // thrown, so the caller's own assertions report the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs anything posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The history rows: text, translatedText, sourceLanguage, targetLanguage, dateString, timeString, date, isFavorite. */
    static List<String[]> history() {
        List<String[]> rows = new ArrayList<>();
        // Ordered by id, so index 0 is the first insert; every column is read as a string, so date
        // comes back as digits and isFavorite as "0" or "1".
        try (Cursor cursor = TranslationHistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getReadableDatabase()
                .query("SELECT text, translatedText, sourceLanguage, targetLanguage, dateString, timeString, date, isFavorite FROM TranslationEntry ORDER BY id")) {
            while (cursor.moveToNext()) {
                String[] row = new String[8];
                for (int i = 0; i < 8; i++) {
                    row[i] = cursor.getString(i);
                }
                rows.add(row);
            }
        }
        return rows;
    }
}

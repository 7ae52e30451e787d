/*
 * Robolectric tests of the translation flows: typed, pasted, shared and spoken text, the favourite
 * star and error handling. Before each test TranslateServer is started and MainActivity is
 * launched on an empty history. Each test then triggers a flow and waits, through Launch, on the
 * output box or the history row count, because the answer and the insert arrive off the main
 * thread.
 */
package com.belriza.englishtohinditranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import translate.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

    private MainActivity activity;

    @Before
    public void startServiceAndApp() throws Exception {
        TranslateServer.start();
        activity = Launch.start();
    }

    @Test
    public void typedTextIsTranslatedAndStored() throws Exception {
        // Runs of spaces are collapsed and the ends trimmed before sending, so the input box shows
        // exactly "Good morning".
        Launch.translate(activity, "  Good  morning ");

        assertEquals("Good morning", activity.inputText.getText().toString());
        // The translation comes back with a trailing newline.
        assertEquals("अच्छा सुबह\n", activity.outputText.getText().toString());
        // The row is written in the background, so its count is polled rather than read at once.
        Launch.idleUntil(() -> Launch.history().size() == 1);
        String[] row = Launch.history().get(0);
        assertEquals("Good morning", row[0]);
        assertEquals("अच्छा सुबह\n", row[1]);
        // Languages are stored as codes, en and hi, not as display names.
        assertEquals("en", row[2]);
        assertEquals("hi", row[3]);
        // dateString is two digits, a month name and a four-digit year joined by underscores;
        // timeString is hours, minutes and seconds with an AM or PM marker in either case.
        assertTrue(row[4], row[4].matches("\\d\\d_[A-Z][a-z]+_\\d{4}"));
        assertTrue(row[5], row[5].matches("\\d\\d_\\d\\d_\\d\\d_(AM|PM|am|pm)"));
        // date holds a count of epoch milliseconds, and a fresh translation is not a favourite.
        assertTrue(row[6].matches("\\d+"));
        assertEquals("0", row[7]);
    }

    @Test
    public void pasteTranslatesTheClipboard() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Good morning. How are you?"));
        activity.findViewById(R.id.btnPasteAndTranslate).performClick();
        Launch.idleUntil(() -> activity.outputText.length() > 0);
        // Two sentences come back as two lines, each ending in a newline.
        assertEquals("अच्छा सुबह.\nकैसे हैं आप?\n", activity.outputText.getText().toString());

        // With an empty clipboard, the nodatainclipboard toast appears and the translating one
        // never does, so nothing is sent.
        clipboard.clearPrimaryClip();
        activity.outputText.setText("");
        ShadowToast.reset();
        activity.findViewById(R.id.btnPasteAndTranslate).performClick();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.nodatainclipboard)));
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.tranlating)));
    }

    @Test
    public void sharedTextIsTranslated() throws Exception {
        // A plain-text send aimed at the launcher activity, arriving as a share from another app
        // would.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Hello friend")
                .setComponent(Launch.launcherIntent().getComponent());
        MainActivity shared = Launch.start(send);
        Launch.idleUntil(() -> shared.outputText.length() > 0);
        assertEquals("नमस्ते दोस्त\n", shared.outputText.getText().toString());
    }

    @Test
    public void micAsksForThePermissionThenTranslatesTheRecognisedPhrase() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.imgMic).performClick();
        // Without the permission, the click only requests RECORD_AUDIO: one start for result is
        // recorded, with request code 1, and the recogniser is not started.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, shadow.getNextStartedActivityForResult().requestCode);
        assertNull(shadow.getNextStartedActivityForResult());

        // Once the permission is granted, the click starts the recogniser in US English under
        // request code 100.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.imgMic).performClick();
        ShadowActivity.IntentForResult recogniser = shadow.getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recogniser.intent.getAction());
        assertEquals("en-US", recogniser.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(100, recogniser.requestCode);

        ArrayList<String> phrases = new ArrayList<>(List.of("good morning"));
        // The first recognised phrase gets a period appended, becomes the input and is translated.
        shadow.receiveResult(recogniser.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, phrases));
        Launch.idleUntil(() -> activity.outputText.length() > 0);
        assertEquals("good morning.", activity.inputText.getText().toString());
        assertEquals("अच्छा सुबह.\n", activity.outputText.getText().toString());
    }

    @Test
    public void favouriteIsStoredOnce() throws Exception {
        Launch.translate(activity, "Good day");
        Launch.idleUntil(() -> Launch.history().size() == 1);

        // Starring inserts a second row, a copy of the translation with isFavorite 1, and fills
        // the heart icon.
        activity.favoriteIcon.performClick();
        Launch.idleUntil(() -> Launch.history().size() == 2);
        assertEquals("1", Launch.history().get(1)[7]);
        assertEquals("अच्छा दिन\n", Launch.history().get(1)[1]);
        assertEquals(R.drawable.ic_heart, shadowOf(activity.favoriteIcon.getDrawable()).getCreatedFromResId());

        // A second click adds no row; the check is that the count stays the same, so a fixed sleep
        // is used instead of polling.
        activity.favoriteIcon.performClick();
        Thread.sleep(200);
        assertEquals(2, Launch.history().size());
    }

    @Test
    public void errorPaths() throws Exception {
        // Empty input is refused with a toast before any request is made.
        activity.findViewById(R.id.btnTranslate).performClick();
        assertEquals(activity.getString(R.string.mandatoryinputtext), ShadowToast.getTextOfLatestToast());

        // input past textMaxLength is cut before it is sent
        activity.textMaxLength = 12;
        // "Good morning" is exactly 12 characters, so the cut at 12 drops " friend" and only the
        // first two words are translated.
        Launch.translate(activity, "Good morning friend");
        assertEquals("Good morning", activity.inputText.getText().toString());
        assertEquals("अच्छा सुबह\n", activity.outputText.getText().toString());

        // With the service stopped, the request fails and the generic error toast appears; it is
        // polled because the failure arrives off the main thread.
        TranslateServer.stop();
        ShadowToast.reset();
        activity.inputText.setText("Hello");
        activity.findViewById(R.id.btnTranslate).performClick();
        String error = activity.getString(R.string.erroroccuredpleasetryagain);
        Launch.idleUntil(() -> ShadowToast.showedToast(error));
        assertTrue(ShadowToast.showedToast(error));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marking both mobile and wifi as disconnected makes the app report no internet when
        // Translate is clicked.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        activity.findViewById(R.id.btnTranslate).performClick();
        assertEquals(activity.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
    }
}

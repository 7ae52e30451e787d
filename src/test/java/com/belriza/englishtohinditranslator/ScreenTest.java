/*
 * Robolectric tests for the main screen's buttons, drawer, toolbar and navigation. Each test
 * starts MainActivity through Launch on an empty history, sets box texts or fields directly and
 * clicks views by id. Results are checked through Robolectric shadows: the spoken text and locale,
 * the clipboard, toasts, dialogs and the next started intent. Only the swap and label tests
 * translate, so only those start TranslateServer.
 */
package com.belriza.englishtohinditranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import translate.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Registers a package under the speech engine's name; the app looks for it before speaking,
     * and without it shows the install dialog, as the second test shows.
     */
    private static void installTtsEngine() {
        PackageInfo engine = new PackageInfo();
        engine.packageName = "com.google.android.tts";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(engine);
    }

    /**
     * Each call takes the oldest intent the activity started that has not yet been checked, so
     * null means nothing more was started.
     */
    private static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void speakersReadEachBoxInItsLanguage() throws Exception {
        installTtsEngine();
        MainActivity activity = Launch.start();
        // The shadow records what the app passes to TextToSpeech, so the spoken text and language
        // can be checked without a real engine.
        ShadowTextToSpeech tts = shadowOf(activity.tts);

        activity.inputText.setText("Hello");
        click(activity, R.id.imgSpeakerInputText);
        assertEquals("Hello", tts.getLastSpokenText());
        // The input box is read in US English and the output box in Indian Hindi.
        assertEquals(new Locale("en", "US"), tts.getCurrentLanguage());
        assertEquals(activity.getString(R.string.readingmessage), ShadowToast.getTextOfLatestToast());

        activity.outputText.setText("नमस्ते");
        click(activity, R.id.imgSpeakerOutputText);
        assertEquals("नमस्ते", tts.getLastSpokenText());
        assertEquals(new Locale("hi", "IN"), tts.getCurrentLanguage());
    }

    @Test
    public void withoutAnEngineTheInstallDialogOpensTheStore() throws Exception {
        MainActivity activity = Launch.start();
        // With no engine installed, the speaker click opens a dialog instead of speaking.
        click(activity, R.id.imgSpeakerInputText);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.google_tts_install), shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the dialog finishes the activity and opens the engine's store page.
        assertTrue(activity.isFinishing());
        assertEquals("market://details?id=com.google.android.tts", nextStarted(activity).getDataString());
    }

    @Test
    public void copyPutsTheTrimmedTextOnTheClipboard() throws Exception {
        MainActivity activity = Launch.start();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Leading and trailing spaces, like the output's trailing newline below, are removed
        // before copying.
        activity.inputText.setText(" Hello ");
        click(activity, R.id.imgCopyInputBox);
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copytoclipboardmessage), ShadowToast.getTextOfLatestToast());

        activity.outputText.setText("नमस्ते\n");
        click(activity, R.id.imgCopy);
        assertEquals("नमस्ते", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void clearEmptiesBothBoxesAndResetsTheFavourite() throws Exception {
        MainActivity activity = Launch.start();
        // The input box's clear button and the output box's clear button are checked with the same
        // steps.
        for (int clear : new int[]{R.id.imgClearText, R.id.imgClearTextO}) {
            activity.inputText.setText("Hello");
            activity.outputText.setText("नमस्ते");
            // Starring first makes the reset visible: favorited is true and the icon is filled
            // before the clear.
            click(activity, R.id.imgFav);
            assertTrue(activity.favorited);
            click(activity, clear);
            assertEquals("", activity.inputText.getText().toString());
            assertEquals("", activity.outputText.getText().toString());
            assertEquals(R.drawable.ic_heart_outline, shadowOf(activity.favoriteIcon.getDrawable()).getCreatedFromResId());
            assertFalse(activity.favorited);
        }
    }

    @Test
    public void swapTurnsLabelsHintsAndDirection() throws Exception {
        TranslateServer.start();
        MainActivity activity = Launch.start();
        TextView primary = activity.findViewById(R.id.txtPrimaryLanguage);
        TextView secondary = activity.findViewById(R.id.txtSecondaryLanguage);

        // One swap flips the labels and hints, and the next translation goes from Hindi to
        // English.
        click(activity, R.id.imgSwap);
        assertEquals("Hindi", primary.getText().toString());
        assertEquals("English", secondary.getText().toString());
        assertEquals(activity.getString(R.string.inputtexthintSecondaryLanguage), activity.inputText.getHint().toString());
        assertEquals(activity.getString(R.string.outputtexthintSecondaryLangauge), activity.outputText.getHint().toString());
        Launch.translate(activity, "नमस्ते दोस्त");
        assertEquals("hello friend\n", activity.outputText.getText().toString());

        // Swapping back restores English to Hindi in both the labels and the translation.
        click(activity, R.id.imgSwap);
        assertEquals("English", primary.getText().toString());
        assertEquals(activity.getString(R.string.inputtexthintPrimaryLanguage), activity.inputText.getHint().toString());
        Launch.translate(activity, "hello friend");
        assertEquals("नमस्ते दोस्त\n", activity.outputText.getText().toString());
    }

    @Test
    public void labelEqualToTheEnglishNameInAnotherStringStillMeansEnglish() throws Exception {
        TranslateServer.start();
        MainActivity activity = Launch.start();
        TextView primary = activity.findViewById(R.id.txtPrimaryLanguage);

        // new String gives a label with the same characters as the English name but a different
        // object, so the direction must be decided by content; the output shows it is still
        // English to Hindi.
        primary.setText(new String(activity.getString(R.string.primaryLanguageLongName)));
        activity.setLanguageAndLocale();
        Launch.translate(activity, "hello friend");
        assertEquals("नमस्ते दोस्त\n", activity.outputText.getText().toString());

        // Swap follows the same rule: a label equal in content to the English name is treated as
        // English and turns to Hindi.
        primary.setText(new String(activity.getString(R.string.primaryLanguageLongName)));
        click(activity, R.id.imgSwap);
        assertEquals("Hindi", primary.getText().toString());
    }

    @Test
    public void shareSendsTheOutputToAnyAppWhatsAppOrMessenger() throws Exception {
        MainActivity activity = Launch.start();
        // With an empty output, share shows a toast and starts nothing.
        click(activity, R.id.imgShare);
        assertEquals(activity.getString(R.string.nodatatoshare), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));

        activity.outputText.setText("नमस्ते");
        int[] buttons = {R.id.imgShare, R.id.imgWhatsApp, R.id.imgFacebook};
        // The generic share sets no package; the other two buttons pin the send intent to the
        // named packages, and all three still go through a chooser.
        String[] packages = {null, "com.whatsapp", "com.facebook.orca"};
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            Intent chooser = nextStarted(activity);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals("नमस्ते", send.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(packages[i], send.getPackage());
        }
    }

    @Test
    public void readingTextCardShowsWhileReadingAndCloses() throws Exception {
        installTtsEngine();
        MainActivity activity = Launch.start();
        // The reading-text card starts hidden.
        assertEquals(View.GONE, activity.adCard.getVisibility());

        // With showReadingTextAds on, speaking shows the card, and its close button hides it
        // again.
        activity.showReadingTextAds = true;
        activity.inputText.setText("Hello");
        click(activity, R.id.imgSpeakerInputText);
        assertEquals(View.VISIBLE, activity.adCard.getVisibility());
        click(activity, R.id.btnCloseReadingText);
        assertEquals(View.GONE, activity.adCard.getVisibility());
    }

    @Test
    public void drawerItems() throws Exception {
        MainActivity activity = Launch.start();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        String pkg = activity.getPackageName();

        // performIdentifierAction returns true when the item was handled; the share item wraps a
        // send intent whose text is the share message, two newlines and the app's store link with
        // a fixed referrer.
        assertTrue(menu.performIdentifierAction(R.id.nav_share, 0));
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.sharemessage) + "\n\nhttps://play.google.com/store/apps/details?id=" + pkg
                + "&referrer=utm_source%3DInAppShare%26utm_medium%3DInAppShare%26utm_term%3DInAppShare", share.getStringExtra(Intent.EXTRA_TEXT));

        // Each remaining item opens a view intent on the address at the same index in urls.
        int[] items = {R.id.nav_rateus, R.id.nav_demo, R.id.nav_feedback, R.id.nav_privacypolicy};
        String[] urls = {"market://details?id=" + pkg, activity.getString(R.string.youtubeDemoUrl),
                activity.getString(R.string.feedbackUrl), activity.getString(R.string.privacyPolicyUrl)};
        for (int i = 0; i < items.length; i++) {
            assertTrue(menu.performIdentifierAction(items[i], 0));
            Intent view = nextStarted(activity);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }

        // Home and history navigate inside the app, so no activity is started.
        assertTrue(menu.performIdentifierAction(R.id.nav_home, 0));
        assertTrue(menu.performIdentifierAction(R.id.nav_history, 0));
        assertNull(nextStarted(activity));
    }

    @Test
    public void upOpensTheDrawerAndTheGalleryShowsItsText() throws Exception {
        MainActivity activity = Launch.start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Returning true starts the drawer opening, which is animated.
        assertTrue(activity.onSupportNavigateUp());
        // Advances the clock up to 100 frames of 16 ms, calling computeScroll after each so the
        // drawer's slide moves forward.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The gallery destination shows the same text GalleryViewModel starts with.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.nav_gallery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This is gallery fragment", ((TextView) activity.findViewById(R.id.text_gallery)).getText().toString());
    }

    @Test
    public void optionsMenuIsInflatedIntoTheToolbar() throws Exception {
        MainActivity activity = Launch.start();
        // The options menu ends up in the toolbar's own menu, where the settings item is found.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.action_settings));
    }
}

/*
 * Robolectric tests of the ad, rating-prompt and analytics logic in MainActivity. They set the
 * activity's config fields directly and fake the install age through the package manager. They
 * then drive the screen through Launch and check banner visibility, the TotalOpsVar counter in the
 * activity's preferences, dialogs and log lines. Tests that translate start TranslateServer first,
 * because Launch.translate waits for a non-empty output box.
 */
package com.belriza.englishtohinditranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.InputFilter;
import android.text.format.DateUtils;
import android.view.View;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import translate.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class AdsConfigTest {

    /**
     * Backdates firstInstallTime by the given days plus one minute, so 31 reads as 31 days and a
     * minute; days * DAY_IN_MILLIS is computed as a long, so it cannot overflow int.
     */
    private static void installedDaysAgo(int days) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis() - days * DateUtils.DAY_IN_MILLIS - 60_000;
    }

    @Test
    public void remoteConfigDefaultsAreReadAtOnceAndAgainAfterTheFetch() throws Exception {
        // The activity is built directly here instead of through Launch.start, so the providers
        // are installed by hand and only create() runs before the first checks.
        Launch.installProviders();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Launch.launcherIntent()).create();
        MainActivity activity = controller.get();
        // These are the values onCreate reads before any fetch result: 30 days, 999 actions, 499
        // characters, and every ad switch off.
        assertEquals(30, activity.daysToShowAds);
        assertEquals(999, activity.opsToShowAd);
        assertEquals(499, activity.textMaxLength);
        assertFalse(activity.showBannerAds || activity.showInterstitialAds || activity.showReadingTextAds);
        // The first input filter is the length cap built from textMaxLength.
        assertEquals(499, ((InputFilter.LengthFilter) activity.inputText.getFilters()[0]).getMax());

        // Fields changed after create are overwritten by the later read: after resume and an idle
        // main looper, both are back at their defaults.
        activity.textMaxLength = 7;
        activity.showBannerAds = true;
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(499, activity.textMaxLength);
        assertFalse(activity.showBannerAds);
    }

    @Test
    public void bannerNeedsTheFlagTheInstallAgeAndNoAdFree() throws Exception {
        TranslateServer.start();
        // Thirty-one days and a minute is old enough for the banner, whereas thirty days and a
        // minute, tried below, is not.
        installedDaysAgo(31);
        MainActivity activity = Launch.start();
        View banner = activity.findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());

        activity.showBannerAds = true;
        // Banner visibility is decided when a translation arrives, so each case translates again
        // after a field changes.
        Launch.translate(activity, "Hello");
        assertEquals(View.VISIBLE, banner.getVisibility());
        activity.adFree = true;
        Launch.translate(activity, "Hello");
        assertEquals(View.GONE, banner.getVisibility());
        activity.adFree = false;
        activity.showBannerAds = false;
        Launch.translate(activity, "Hello");
        assertEquals(View.GONE, banner.getVisibility());

        installedDaysAgo(30);
        MainActivity young = Launch.start();
        young.showBannerAds = true;
        Launch.translate(young, "Hello");
        assertEquals(View.GONE, young.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void countedActionsShowTheInterstitialOnEachMultiple() throws Exception {
        TranslateServer.start();
        installedDaysAgo(31);
        MainActivity activity = Launch.start();
        // getPreferences opens a file named after the activity class; the counter is kept there.
        SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
        activity.inputText.setText("Hello");
        activity.outputText.setText("नमस्ते");
        // Each of these five clicks adds one to TotalOpsVar, and the translation after the loop
        // adds a sixth.
        int[] counted = {R.id.imgCopyInputBox, R.id.imgFav, R.id.imgShare, R.id.imgSwap, R.id.imgClearText};
        for (int i = 0; i < counted.length; i++) {
            activity.findViewById(counted[i]).performClick();
            assertEquals(i + 1, preferences.getInt("TotalOpsVar", 0));
        }
        Launch.translate(activity, "Hello");
        assertEquals(6, preferences.getInt("TotalOpsVar", 0));

        // With a multiple of 8, this copy click takes the count to 7 and the next one to 8.
        activity.opsToShowAd = 8;
        activity.showInterstitialAds = true;
        activity.findViewById(R.id.imgCopy).performClick();
        activity.interstitialAd = null;
        activity.findViewById(R.id.imgCopy).performClick();
        // none was loaded at the multiple: counting carries on
        assertEquals(8, preferences.getInt("TotalOpsVar", 0));

        // By this point a new interstitial has been stored on the activity.
        InterstitialAd loaded = activity.interstitialAd;
        assertNotNull(loaded);
        ShadowLog.clear();
        // These eight clicks take the count from 8 to 16; at 16 the loaded ad is shown and
        // dismissed, and the counter goes back to 0.
        for (int i = 0; i < 8; i++) {
            activity.findViewById(R.id.imgCopy).performClick();
        }
        assertTrue(ShadowLog.getLogsForTag("MYAPP227").stream().anyMatch(log -> log.msg.equals("The ad was shown.")));
        assertTrue(ShadowLog.getLogsForTag("MYAPP227").stream().anyMatch(log -> log.msg.equals("The ad was dismissed.")));
        assertEquals(0, preferences.getInt("TotalOpsVar", 0));
        // Dismissal replaces the spent ad with a freshly loaded one.
        assertNotSame(loaded, activity.interstitialAd);
        assertNotNull(activity.interstitialAd);
    }

    @Test
    public void ratePromptShowsOnTheTwentiethLaunchAfterThreeDays() throws Exception {
        // The rating prompt keeps its own preferences file; seeding 18 launches and a first launch
        // three days and a minute ago makes the next two starts launches 19 and 20.
        SharedPreferences rate = RuntimeEnvironment.getApplication().getSharedPreferences("rate_this_app", Context.MODE_PRIVATE);
        rate.edit().putLong("first_launch", System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS - 60_000).putInt("launches", 18).commit();
        // Launch 19: enough days have passed but not enough launches, so no dialog appears.
        Launch.start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Launch 20 opens the prompt, with positive, negative and neutral buttons.
        MainActivity activity = Launch.start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.ratetitle), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.ratemessae), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.rateyesbutton), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.ratenobutton), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(activity.getString(R.string.ratecancel), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        // The positive button opens the app's own store page through the market scheme.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void translateIsLoggedToBothAnalytics() throws Exception {
        TranslateServer.start();
        // Debug mode plus the app-events logging behaviour makes the Facebook SDK write its events
        // to the log, where the last check finds them.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        MainActivity activity = Launch.start();
        ShadowLog.clear();
        ShadowToast.reset();
        Launch.translate(activity, "Hello");

        // the one toast is the translating one: no exception was reported
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.tranlating), ShadowToast.getTextOfLatestToast());
        // The Translate event must reach both the FirebaseAnalytics log tag and a
        // FacebookSDK-prefixed tag whose message carries the event name in JSON.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.equals("Logging event: Translate")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.tag.startsWith("FacebookSDK") && log.msg.contains("\"_eventName\":\"Translate\"")));
    }
}

/*
 * Checks the state of MainActivity right after a launcher start: language labels, toolbar set-up,
 * both ad views hidden and no toast shown.
 */
package com.belriza.englishtohinditranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheMainScreen() throws Exception {
        MainActivity activity = Launch.start();

        // English is the starting source language and Hindi the target.
        assertEquals("English", ((TextView) activity.findViewById(R.id.txtPrimaryLanguage)).getText().toString());
        assertEquals("Hindi", ((TextView) activity.findViewById(R.id.txtSecondaryLanguage)).getText().toString());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // the drawer's up icon reaches the toolbar through the support action bar; the title is off
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        // The banner and the card_ads view both start hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.card_ads).getVisibility());
        // No toast at start means nothing was reported while launching.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

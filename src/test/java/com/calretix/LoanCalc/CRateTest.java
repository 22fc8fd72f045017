/*
 * Drives CRate.checkRate through repeated StartActivity setups, relying on each setup counting one
 * start. The first nineteen must show no dialog. The twentieth must show the prompt, and its
 * positive button must start a view intent for the app's store page and close the dialog.
 */
package com.calretix.LoanCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CRateTest {

    @Test
    public void theRatingPromptShowsOnTheTwentiethStartAndRateOpensTheStorePage() {
        // Starts 1 to 19 each raise the stored count without reaching RATE_AT.
        for (int start = 1; start < 20; start++) {
            Robolectric.buildActivity(StartActivity.class).setup();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        StartActivity twentieth = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Rate this app", shadowOf(prompt).getTitle().toString());

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's work finish before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(twentieth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.calretix.LoanCalc", store.getDataString());
        assertFalse(prompt.isShowing());
    }
}

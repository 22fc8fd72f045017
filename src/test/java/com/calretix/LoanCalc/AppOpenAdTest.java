package com.calretix.LoanCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * ProcessLifecycleOwner is process-wide and stays bound to the first Application it meets, so this
 * class runs in its own JVM (pom.xml: surefire execution app-open-ad, by this category) and keeps
 * to one test.
 */
@Category(AppOpenAdTest.class)
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    private static int adRequests() {
        shadowOf(Looper.getMainLooper()).idle();
        return (int) ShadowLog.getLogsForTag("AppOpenAdManager").stream()
                .filter(log -> log.msg.equals("onAdFailedToLoad: No fill.")).count();
    }

    private static void background(ActivityController<StartActivity> start) {
        start.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void eachReturnAsksForAnAppOpenAdExceptTheOneRightAfterPrintOrShare() {
        Robolectric.setupContentProvider(InitializationProvider.class);
        Common.isAdOpeningYN = true;
        AdAdmob.consentInformation = null;

        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(1, adRequests());

        background(start);
        Common.isAdOpeningYN = false; // as Result leaves it when it opens the print dialog or share chooser
        start.restart().resume();
        assertEquals(1, adRequests());
        assertTrue(Common.isAdOpeningYN);

        background(start);
        start.restart().resume();
        assertEquals(2, adRequests());
    }
}

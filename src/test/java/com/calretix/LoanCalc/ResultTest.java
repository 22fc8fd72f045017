/*
 * Tests Result's print and share actions. Robolectric has no print service and no renderer, so
 * DevicePrintService shadows PrintManager.print to capture the job. renderPage swaps the WebView's
 * provider for proxies that report a size, a content height of 900 and a scale of 1, so the page
 * can be drawn. startResult resets Common and builds a rendered Result. Each test taps a button,
 * checks that the app-open flag is cleared and the loading dialog shows, then polls with runUntil
 * until the work posted from the timer thread has run.
 */
package com.calretix.LoanCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.webkit.WebViewProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ResultTest.DevicePrintService.class)
public class ResultTest {

    /** The device's print service: it takes the job that the app hands PrintManager. */
    @Implements(PrintManager.class)
    public static class DevicePrintService {
        /**
         * Static so the test can read what the last print call received; the print test clears
         * adapter before it taps.
         */
        static String jobName;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = printJobName;
            adapter = documentAdapter;
            // The test needs only the arguments passed in, so no job is returned.
            return null;
        }
    }

    /** A stand-in for a device renderer's object that answers some calls and passes the rest on. */
    private static <T> T answering(Class<T> type, T rest, BiFunction<String, Object[], Object> answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Each call goes to answer first, and a null answer falls through to the real object,
            // so answer must return non-null for anything it handles; that is why onMeasure
            // returns TRUE.
            Object answered = answer.apply(method.getName(), args);
            return answered != null ? answered : method.invoke(rest, args);
        }));
    }

    /** What a device's renderer gives the WebView once the schedule is drawn: its size, content height and scale. */
    private static void renderPage(WebView webView) {
        // mProvider is WebView's private delegate field, which only reflection can read or
        // replace.
        WebViewProvider provider = ReflectionHelpers.getField(webView, "mProvider");
        WebView.PrivateAccess access = webView.new PrivateAccess();
        WebViewProvider.ViewDelegate measuring = answering(WebViewProvider.ViewDelegate.class, provider.getViewDelegate(),
                (name, args) -> {
                    // setFrame goes to WebView's own super implementation so that the view's
                    // bounds are actually set.
                    if (name.equals("setFrame")) return access.super_setFrame((int) args[0], (int) args[1], (int) args[2], (int) args[3]);
                    if (!name.equals("onMeasure")) return null;
                    // Measures to exactly the sizes in the specs, whatever their mode.
                    access.setMeasuredDimension(MeasureSpec.getSize((int) args[0]), MeasureSpec.getSize((int) args[1]));
                    return Boolean.TRUE; // answered (onMeasure returns nothing)
                });
        // Only these three calls are answered; every other provider call reaches the original
        // provider.
        ReflectionHelpers.setField(webView, "mProvider", answering(WebViewProvider.class, provider, (name, args) ->
                name.equals("getContentHeight") ? 900 : name.equals("getScale") ? 1f
                        : name.equals("getViewDelegate") ? measuring : null));
        // Requesting layout and idling runs measure and layout through the proxies, which gives
        // the view its size.
        webView.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Print and share wait 100 ms on a timer thread before they post their work to the main thread. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 20 ms, about two seconds, which covers the 100 ms timer; each
        // round idles the main looper so posted work runs, and the loop stops once done holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Result startResult() {
        // pId -1 gives a fresh calculation; the flag starts true so the test can see the tap set
        // it to false.
        Common.pId = -1;
        Common.isAdOpeningYN = true;
        Result result = Robolectric.buildActivity(Result.class).setup().get();
        renderPage(Result.webView);
        return result;
    }

    @Test
    public void shareOffersAPngOfThePageThroughTheFileProvider() throws Exception {
        Result result = startResult();
        result.findViewById(R.id.imageViewShare).performClick();
        assertFalse(Common.isAdOpeningYN);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Waits until the share has started the chooser.
        runUntil(() -> shadowOf(result).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", uri.getScheme());
        // The authority is the package name followed by ".provider".
        assertEquals("com.calretix.LoanCalc.provider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith(".png"));

        // The image is expected under the cache directory, named by the URI's last path segment.
        File png = new File(result.getCacheDir(), uri.getLastPathSegment());
        byte[] signature = new byte[4];
        try (FileInputStream in = new FileInputStream(png)) {
            assertEquals(4, in.read(signature));
        }
        // The first four bytes of the PNG signature, read as ISO-8859-1 so that byte 0x89 maps to
        // a single character.
        assertEquals("\u0089PNG", new String(signature, "ISO-8859-1"));
        // The loading dialog must be dismissed once the chooser has been started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void printHandsPrintManagerAJobAndClosesTheLoadingDialog() throws Exception {
        // Cleared because the static field keeps its value from earlier tests run in the same JVM.
        DevicePrintService.adapter = null;
        Result result = startResult();
        result.findViewById(R.id.imageViewPrint).performClick();
        assertFalse(Common.isAdOpeningYN);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        runUntil(() -> DevicePrintService.adapter != null);
        // The job name Result passes to PrintManager.
        assertEquals("Loan Calculator Document", DevicePrintService.jobName);
        assertNotNull(DevicePrintService.adapter);
        // The loading dialog must be dismissed once the job has been handed over.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

package com.calretix.LoanCalc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The device's part around the app's WebViews, which Robolectric leaves undone. */
final class Host {

    /** Tells the app's WebViewClient that a.html has loaded; returns the javascript: URL the app loads then. */
    static String finishLoad(WebView view) {
        ShadowWebView web = shadowOf(view);
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        return web.getLastLoadedUrl();
    }

    /**
     * Runs that javascript: URL on a.html in a browser, as the WebView does; its document.write replaces the
     * loaded document, so the page returned is the window's new one, with the written script run.
     */
    static HtmlPage run(WebClient browser, String javascriptUrl) throws Exception {
        HtmlPage page = browser.getPage(new File("src/main/assets/a.html").toURI().toURL());
        page.executeJavaScript(javascriptUrl.substring("javascript:".length()));
        return (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
    }

    /** Calls Content's "android" interface as its page's calc2() does; returns the screen the app starts then. */
    static Intent calc(String type, String amount, String term, String rate, String memo) {
        ((Content.JavaScriptExtention) shadowOf(Content.webView).getJavascriptInterface("android"))
                .calc(Integer.parseInt(type), amount, term, rate, memo);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}

/*
 * Tests Content, the screen that shows a.html in a WebView, together with the LoanList rows it
 * writes. tapA opens it the way the start screen does, and loans() reads the rows back as
 * pipe-joined strings for comparison. Robolectric does not run the page, so Host feeds the
 * WebView's javascript: URL to HtmlUnit, where the form is filled and calc2() runs against a fake
 * android bridge. Host.calc then replays the captured arguments on the real interface. The tests
 * cover the default title, saving on Done, copying into a new row, and how titles and links reach
 * the page.
 */
package com.calretix.LoanCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextArea;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /** Taps A on the start screen and opens the Content screen it starts. */
    private static Content tapA(StartActivity start) {
        // The click only records an intent because Robolectric does not start activities, so the
        // helper builds Content from that intent itself.
        start.findViewById(R.id.LinearLayoutA).performClick();
        return Robolectric.buildActivity(Content.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** title|type|amount|term|rate of each LoanList row. */
    private static List<String> loans() {
        SQLiteDatabase db = new MyDBHelper(RuntimeEnvironment.getApplication(), MyDBHelper.dbNm, null, MyDBHelper.dbVer)
                .getReadableDatabase();
        List<String> rows = new ArrayList<>();
        // Ordered by ascending _id, so index 0 is the first row made and index 1 the next.
        try (Cursor c = db.rawQuery("SELECT title, loanType, amount, term, rate FROM LoanList ORDER BY _id", null)) {
            while (c.moveToNext()) {
                // getString on a NULL column gives null, which concatenates as "null"; a row with
                // unset values therefore reads "title|1|null|null|null".
                rows.add(c.getString(0) + "|" + c.getInt(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4));
            }
        }
        db.close();
        return rows;
    }

    @Test
    public void newCalculationIsTitledByTheDayAndDoneSavesItAndOpensResult() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1; the default title is month/day followed
        // by the app name.
        String title = (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DATE) + " Loan Calculator";
        tapA(start);
        // Opening Content already inserts a row of type 1 that has only the title set.
        assertEquals(Arrays.asList(title + "|1|null|null|null"), loans());

        String sent;
        try (WebClient browser = new WebClient()) {
            HtmlPage page = Host.run(browser, Host.finishLoad(Content.webView));
            // Replaces the page's bridge with one that joins calc's arguments with "|" into a
            // global, so the call can be read back from the page.
            page.executeJavaScript("android = {calc: function() { sent = [].join.call(arguments, '|'); }};");
            page.<HtmlInput>getHtmlElementById("amount").type("1000000");
            page.<HtmlInput>getHtmlElementById("time1").type("12");
            page.<HtmlInput>getHtmlElementById("per").type("4.5");
            // The typed digits appear grouped with commas, but the amount sent to calc has none,
            // as the assertion after calc2 checks.
            assertEquals("1,000,000", page.<HtmlInput>getHtmlElementById("amount").getValue());
            page.executeJavaScript("calc2()");
            sent = (String) page.executeJavaScript("sent").getJavaScriptResult();
        }
        assertEquals("1|1000000|12|4.5|" + title, sent);
        String[] args = sent.split("\\|");
        // Replaying the arguments on the real interface must start Result and fill in the existing
        // row rather than add one.
        assertEquals(Result.class.getName(), Host.calc(args[0], args[1], args[2], args[3], args[4]).getComponent().getClassName());
        assertEquals(Arrays.asList(title + "|1|1000000|12|4.5"), loans());

        tapA(start);
        // A second new calculation on the same day gets the title with "-1" appended, because the
        // plain title is already taken.
        assertEquals(title + "-1|1|null|null|null", loans().get(1));
    }

    @Test
    public void copyMakesARowWithTheValuesUnderTheTitleGivenAndOpensHistory() {
        Common.itype = 2;
        Common.pId = -1;
        // With pId -1, this Content adds a row of type 2, which becomes row 0 of loans().
        Content content = Robolectric.buildActivity(Content.class).setup().get();
        // Fills that row with values and an empty memo before the copy is made.
        Host.calc("2", "500000", "24", "3.5", "");

        content.findViewById(R.id.imageViewCopy).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Tom's car");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Tom's car|2|500000|24|3.5", loans().get(1));
        // Exactly two rows: the original and the copy, which carries the original's values under
        // the new title.
        assertEquals(2, loans().size());
        assertEquals(History.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePageKeepsTheSavedTitleAsItIsAndOutsideLinksOpenInTheBrowser() throws Exception {
        Common.itype = 1;
        Common.pId = -1;
        Robolectric.buildActivity(Content.class).setup();
        // The title mixes quotes, a backslash, an HTML entity, a tag and a newline; the textarea
        // must show it unchanged, so Content must escape it for the javascript: URL without
        // decoding the entity.
        String title = "\"C:\\new\" R&amp;D <b>\n2";
        MyDBHelper helper = new MyDBHelper(RuntimeEnvironment.getApplication(), MyDBHelper.dbNm, null, MyDBHelper.dbVer);
        SQLiteDatabase db = helper.getWritableDatabase();
        // No WHERE clause, so every row is updated; only the row made just above exists.
        db.execSQL("UPDATE LoanList SET title = ?", new Object[]{title});
        // The stored typeA label must show on the page as literal text, quotes and angle brackets
        // included.
        helper.putKeyData(db, "typeA", "A \"1\" <2>");
        db.close();
        // Built after these writes so that its page is generated from them.
        Content content = Robolectric.buildActivity(Content.class).setup().get();
        try (WebClient browser = new WebClient()) {
            HtmlPage page = Host.run(browser, Host.finishLoad(Content.webView));
            assertEquals(title, page.<HtmlTextArea>getHtmlElementById("memo").getText());
            assertTrue(page.asNormalizedText().contains("A \"1\" <2>"));
        }

        ShadowWebView web = shadowOf(Content.webView);
        // An outside https link must go to a VIEW intent instead of loading in the WebView, so the
        // last loaded URL stays the earlier javascript: one.
        web.getWebViewClient().shouldOverrideUrlLoading(Content.webView, "https://example.com/");
        assertEquals(false, web.getLastLoadedUrl().startsWith("https:"));
        Intent opened = shadowOf(content).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/", opened.getDataString());
    }
}

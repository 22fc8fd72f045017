/*
 * Checks Result's repayment schedule for equal payment, equal principal and interest only over 12
 * months, by running the page in Result's WebView through HtmlUnit and reading table1 back as
 * text. schedule sets up a new calculation, builds Content and then Result, and asserts the rules
 * every schedule keeps; each test then checks its own type's numbers. The last test builds a
 * version 2 database by hand and checks that opening its row in Result adds the html1 and html2
 * columns.
 */
package com.calretix.LoanCalc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlTable;
import org.htmlunit.html.HtmlTableCell;
import org.htmlunit.html.HtmlTableRow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Result's schedule as its page's own script computes it, for 12 months. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Strips thousands separators, so "88,849" parses as 88849. A cell such as "No." would throw,
     * so only period and total cells are passed in.
     */
    private static long n(String shown) {
        return Long.parseLong(shown.replace(",", ""));
    }

    /**
     * A new calculation of the type, done with these values, opened in Result; returns table1's rows (header,
     * 12 periods, total) after checking that the last period's balance shows 0 and the total row sums the
     * payments and the interest.
     */
    private static List<String[]> schedule(int type, String amount, String rate) throws Exception {
        Common.itype = type;
        // -1 marks a new calculation, unlike the stored row id 1 that the database test opens.
        Common.pId = -1;
        Robolectric.buildActivity(Content.class).setup();
        Robolectric.buildActivity(Result.class, Host.calc("" + type, amount, "12", rate, "")).setup();
        List<String[]> rows = new ArrayList<>();
        try (WebClient browser = new WebClient()) {
            HtmlTable table = Host.run(browser, Host.finishLoad(Result.webView)).getHtmlElementById("table1");
            for (HtmlTableRow row : table.getRows()) {
                rows.add(row.getCells().stream().map(HtmlTableCell::asNormalizedText).toArray(String[]::new));
            }
        }
        // One header, 12 periods and a total. Index 12 is the last period, and its column 4 is the
        // balance.
        assertEquals(14, rows.size());
        assertEquals("0", rows.get(12)[4]);
        long paid = 0, interest = 0;
        // Column 1 is the payment and column 3 the interest; both are summed over the periods to
        // match the total row.
        for (String[] row : rows.subList(1, 13)) {
            paid += n(row[1]);
            interest += n(row[3]);
        }
        assertEquals(paid, n(rows.get(13)[1]));
        assertEquals(interest, n(rows.get(13)[3]));
        return rows;
    }

    @Test
    public void equalPaymentPaysTheSameEachMonthUnderTheLabelsSavedInEdit() throws Exception {
        Edit edit = Robolectric.buildActivity(Edit.class).setup().get();
        int[] fields = {R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5, R.id.editTextsum};
        // The quote, angle bracket and apostrophe must come through as literal text, both in the
        // header and in the total label.
        String[] labels = {"Pay \"now\"", "Capital", "Cost <b>", "Owed", "Bob's sum"};
        for (int i = 0; i < fields.length; i++) ((EditText) edit.findViewById(fields[i])).setText(labels[i]);
        edit.findViewById(R.id.imageViewSave).performClick();

        List<String[]> rows = schedule(1, "1000000", "12");
        assertArrayEquals(new String[] {"No.", "Pay \"now\"", "Capital", "Cost <b>", "Owed"}, rows.get(0));
        // 12% a year is 1% a month: interest is 10,000, principal is 88,849 − 10,000 = 78,849, and
        // the balance is 1,000,000 − 78,849 = 921,151.
        assertArrayEquals(new String[] {"1", "88,849", "78,849", "10,000", "921,151"}, rows.get(1));
        for (String[] row : rows.subList(1, 13)) assertEquals("88,849", row[1]);
        assertEquals("Bob's sum", rows.get(13)[0]);
    }

    @Test
    public void equalPrincipalPaysLessEachMonth() throws Exception {
        List<String[]> rows = schedule(2, "1200000", "12");
        assertArrayEquals(new String[] {"No.", "Payment", "Principal", "Interest", "Balance"}, rows.get(0));
        // Principal is 1,200,000 / 12 = 100,000, and interest is 1% of 1,200,000 = 12,000.
        assertArrayEquals(new String[] {"1", "112,000", "100,000", "12,000", "1,100,000"}, rows.get(1));
        for (int i = 2; i <= 12; i++) assertTrue(n(rows.get(i)[1]) < n(rows.get(i - 1)[1]));
        // 100,000 of principal plus 1% of the last 100,000 owed.
        assertEquals("101,000", rows.get(12)[1]);
        assertEquals("Total", rows.get(13)[0]);
    }

    @Test
    public void interestOnlyRepaysThePrincipalInTheLastMonth() throws Exception {
        List<String[]> rows = schedule(3, "1000000", "12");
        for (int i = 1; i < 12; i++) {
            assertArrayEquals(new String[] {"" + i, "10,000", "0", "10,000", "1,000,000"}, rows.get(i));
        }
        // The whole principal falls due with the last interest: 1,000,000 + 10,000.
        assertArrayEquals(new String[] {"12", "1,010,000", "1,000,000", "10,000", "0"}, rows.get(12));
    }

    @Test
    public void equalPaymentAtNoInterestSplitsTheAmountEvenly() throws Exception {
        // At 0%, each payment is 1,200,000 / 12 = 100,000.
        List<String[]> rows = schedule(1, "1200000", "0");
        for (String[] row : rows.subList(1, 13)) assertEquals("100,000", row[1]);
        assertEquals("0", rows.get(13)[3]);
    }

    @Test
    public void aVersion2DatabaseGetsTheHtmlColumnsAndItsRowsOpenInResult() {
        Context app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath(MyDBHelper.dbNm);
        // openOrCreateDatabase cannot create the file unless its directory exists.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE ThisConfig(_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, data TEXT)");
        // LoanList has no html1 or html2 columns here. Its first row gets _id 1, the id given to
        // Common.pId below.
        old.execSQL("CREATE TABLE LoanList(_id INTEGER PRIMARY KEY AUTOINCREMENT, loanType int, amount varchar(300),"
                + " term varchar(300), rate varchar(255), title varchar(3000), notes varchar(3000), regDt date, upDt date)");
        old.execSQL("INSERT INTO LoanList (loanType, amount, term, rate, title) VALUES (1, '1000', '12', '5', 'Old loan')");
        // SQLiteOpenHelper compares this user_version with its own to decide whether to upgrade;
        // closing the file lets the helper open it.
        old.setVersion(2);
        old.close();

        Common.pId = 1;
        Robolectric.buildActivity(Result.class).setup();
        assertEquals("Old loan", Common.resultTitle);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> columns = new ArrayList<>();
        // Column 1 of each table_info row is the column name.
        try (Cursor c = db.rawQuery("PRAGMA table_info(LoanList)", null)) {
            while (c.moveToNext()) columns.add(c.getString(1));
        }
        db.close();
        assertTrue(columns.toString(), columns.contains("html1") && columns.contains("html2"));
    }
}

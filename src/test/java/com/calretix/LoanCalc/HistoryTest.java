/*
 * Inserts two rows directly into LoanList, opens History through the start screen's icon, and
 * checks the order of the list and the format of its detail line. Tapping the older row must start
 * Content with the single-top flags and must set the shared fields, so that the built Content
 * shows that row's title, type name and amount.
 */
package com.calretix.LoanCalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void savedCalculationsAreListedNewestFirstAndOneOpensInContent() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The rows go in through StartActivity's helper; the count of 2 below also shows that the
        // start screen itself added none.
        SQLiteDatabase db = StartActivity.mDBHelper.getWritableDatabase();
        db.execSQL("INSERT INTO LoanList (loanType, amount, term, rate, title) VALUES (2, '5000000', '24', '4.5', 'Car')");
        db.execSQL("INSERT INTO LoanList (loanType, amount, term, rate, title) VALUES (3, '90000', '6', '7', 'Boat')");
        db.close();

        start.findViewById(R.id.imageViewHistory).performClick();
        Intent toHistory = shadowOf(start).getNextStartedActivity();
        assertEquals(History.class.getName(), toHistory.getComponent().getClassName());
        History history = Robolectric.buildActivity(History.class, toHistory).setup().get();

        ListView list = history.findViewById(R.id.listViewHistory);
        assertEquals(2, list.getCount());
        // Boat was inserted last and so has the higher _id, which puts it first.
        assertEquals("Boat", ((Map<?, ?>) list.getItemAtPosition(0)).get("title"));
        assertEquals("Car", ((Map<?, ?>) list.getItemAtPosition(1)).get("title"));
        // The detail line joins the stored amount, the term with the Months string, and the rate
        // with a percent sign, separated by " · ".
        assertEquals("5000000  ·  24 months  ·  4.5 %", ((Map<?, ?>) list.getItemAtPosition(1)).get("detail"));

        // Position 1 is Car, so its id and loan type 2 go into Common before Content is started.
        shadowOf(list).performItemClick(1);
        Intent toContent = shadowOf(history).getNextStartedActivity();
        assertEquals(Content.class.getName(), toContent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                toContent.getFlags());
        Content content = Robolectric.buildActivity(Content.class, toContent).setup().get();
        assertEquals("Car", ((TextView) content.findViewById(R.id.TextViewTitle)).getText().toString());
        // Loan type 2 is shown as "Equal principal" in the type label.
        assertEquals("Equal principal", ((TextView) content.findViewById(R.id.textViewT1)).getText().toString());
        // The amount comes back as the string stored in the row, without formatting.
        assertEquals("5000000", content.amount);
    }
}

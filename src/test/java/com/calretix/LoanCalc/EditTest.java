/*
 * Checks the Edit screen where the user renames the three loan types and the labels of the
 * schedule columns and the total row. Save must store the labels so that a reopened Edit shows
 * them unchanged, while back must drop what was typed. The saved names must then reach the start
 * screen after a resume, and Result's generated table script. openEdit taps the start screen's
 * edit icon and builds Edit from the intent it records.
 */
package com.calretix.LoanCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

    /**
     * Index for index this matches the labels array: three loan-type names, then four column
     * headers and the total-row label.
     */
    private static final int[] FIELDS = {R.id.editTextA, R.id.editTextB, R.id.editTextC, R.id.editText2,
            R.id.editText3, R.id.editText4, R.id.editText5, R.id.editTextsum};

    private static Edit openEdit(StartActivity start) {
        start.findViewById(R.id.imageViewEdit).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(Edit.class, intent).setup().get();
    }

    private static String[] fields(Edit edit) {
        String[] texts = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) texts[i] = ((EditText) edit.findViewById(FIELDS[i])).getText().toString();
        return texts;
    }

    @Test
    public void savedLabelsComeBackUnchangedAndShowOnStartAndResultWhileBackDropsEdits() {
        ActivityController<StartActivity> startController = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = startController.get();
        String[] labels = {"Tom's Loan", "Level", "Bullet", "Pay", "Capital", "Charge", "Owed", "All"};

        Edit edit = openEdit(start);
        // The apostrophe in the first label checks that a quote survives storage and the round
        // trip back into the fields.
        for (int i = 0; i < FIELDS.length; i++) ((EditText) edit.findViewById(FIELDS[i])).setText(labels[i]);
        edit.findViewById(R.id.imageViewSave).performClick();
        assertTrue(edit.isFinishing());

        Edit back = openEdit(start);
        org.junit.Assert.assertArrayEquals(labels, fields(back));
        ((EditText) back.findViewById(R.id.editTextA)).setText("Not saved");
        back.findViewById(R.id.imageViewBack).performClick();
        assertTrue(back.isFinishing());
        // A third open still shows the saved labels, so back wrote nothing.
        org.junit.Assert.assertArrayEquals(labels, fields(openEdit(start)));

        // StartActivity refreshes its labels on resume, so the new name appears without rebuilding
        // the activity.
        startController.pause().resume();
        assertEquals("Tom's Loan", ((TextView) start.findViewById(R.id.textViewA2)).getText().toString());

        Result result = Robolectric.buildActivity(Result.class).setup().get();
        // Result builds its table by loading a javascript: URL once a.html has finished; firing
        // onPageFinished by hand triggers that, and the last loaded URL is then the script.
        shadowOf(Result.webView).getWebViewClient().onPageFinished(Result.webView, "file:///android_asset/a.html");
        String page = shadowOf(Result.webView).getLastLoadedUrl();
        // The headers are written as tab-separated th cells of width 10%, in field order.
        assertTrue(page.contains("<th width='10%'>Pay</th>\t\t\t\t<th width='10%'>Capital</th>"
                + "\t\t\t\t<th width='10%'>Charge</th>\t\t\t\t<th width='10%'>Owed</th>"));
        // The total-row label is assigned to the first cell's innerText.
        assertTrue(page.contains("oCell0.innerText  = 'All'"));
    }
}

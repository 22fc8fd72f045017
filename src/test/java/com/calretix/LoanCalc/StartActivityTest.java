package com.calretix.LoanCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static String text(StartActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsTheThreeTypesAndASavedNameReplacesA() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calretix.LoanCalc");
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, launch).setup();
        StartActivity start = controller.get();

        assertEquals("Equal payment", text(start, R.id.textViewA1));
        assertEquals("(principal and interest)", text(start, R.id.textViewA2));
        assertEquals("Equal principal", text(start, R.id.textViewB1));
        assertEquals("(plus interest)", text(start, R.id.textViewB2));
        assertEquals("Interest only", text(start, R.id.textViewC1));
        assertEquals("(principal at maturity)", text(start, R.id.textViewC2));

        SQLiteDatabase db = StartActivity.mDBHelper.getWritableDatabase();
        StartActivity.mDBHelper.putKeyData(db, "typeA", "House loan");
        db.close();
        controller.pause().resume();

        assertEquals("", text(start, R.id.textViewA1));
        assertEquals("House loan", text(start, R.id.textViewA2));
        assertEquals("Equal principal", text(start, R.id.textViewB1));
    }
}

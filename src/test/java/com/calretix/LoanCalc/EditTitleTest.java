/*
 * Checks EditTitle against a live Content screen. The title field must open holding the stored
 * title. Back must leave the row unchanged, while save must write the typed text to the row, to
 * Content's title view and to its title field. storedTitle reads the row straight from the
 * database, so it reflects only what was actually written.
 */
package com.calretix.LoanCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditTitleTest {

    private static String storedTitle(Content content) {
        SQLiteDatabase db = content.mDBHelper.getWritableDatabase();
        // Reads the row for whatever id Common.pId holds after Content has opened; the id is an
        // int, so concatenating it needs no quoting.
        Cursor cursor = db.rawQuery("SELECT title FROM LoanList WHERE _id = " + Common.pId, null);
        cursor.moveToFirst();
        String title = cursor.getString(0);
        cursor.close();
        db.close();
        return title;
    }

    private static EditTitle openEditTitle(Content content, String typed) {
        content.findViewById(R.id.imageViewEdit).performClick();
        Intent intent = shadowOf(content).getNextStartedActivity();
        EditTitle editTitle = Robolectric.buildActivity(EditTitle.class, intent).setup().get();
        EditText field = editTitle.findViewById(R.id.editTextTitle);
        // The field must be prefilled with the stored title before the typed text replaces it.
        assertEquals(storedTitle(content), field.getText().toString());
        field.setText(typed);
        return editTitle;
    }

    @Test
    public void aRenameIsStoredAndShownWhileBackKeepsTheTitle() {
        // With pId -1, Content starts from a new calculation of type 1 before the title is edited.
        Common.pId = -1;
        Common.itype = 1;
        Content content = Robolectric.buildActivity(Content.class).setup().get();
        String original = storedTitle(content);

        EditTitle back = openEditTitle(content, "Never saved");
        back.findViewById(R.id.imageViewBack).performClick();
        assertTrue(back.isFinishing());
        // Back must not write, so the stored title is still the original.
        assertEquals(original, storedTitle(content));

        EditTitle save = openEditTitle(content, "Tom's flat");
        save.findViewById(R.id.imageViewSave).performClick();
        assertTrue(save.isFinishing());
        assertEquals("Tom's flat", storedTitle(content));
        // Both the view and Content's title field must show the new name without Content being
        // reopened.
        assertEquals("Tom's flat", ((TextView) content.findViewById(R.id.TextViewTitle)).getText().toString());
        assertEquals("Tom's flat", content.title);
    }
}

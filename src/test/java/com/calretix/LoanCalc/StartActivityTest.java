/*
 * Exercises StartActivity under Robolectric. The first test launches it through the package's
 * launch intent and checks the three loan-type labels and that their rows are laid out. It then
 * saves a name for type A through mDBHelper and shows that a pause and resume puts that name in
 * place of A's label. The second test resets AdAdmob's consent state and checks that setup adds
 * one banner. It then clicks each popup-menu item to check the activity that item starts and
 * whether Common.isAdOpeningYN is cleared.
 */
package com.calretix.LoanCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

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
        for (int id : new int[] {R.id.LinearLayoutA, R.id.LinearLayoutB, R.id.LinearLayoutC}) {
            // A height above zero shows that each row was measured and laid out during setup.
            assertTrue(start.findViewById(id).getHeight() > 0);
        }

        SQLiteDatabase db = StartActivity.mDBHelper.getWritableDatabase();
        StartActivity.mDBHelper.putKeyData(db, "typeA", "House loan");
        db.close();
        // The labels are checked again after a pause and resume, so the saved name is read back on
        // resume.
        controller.pause().resume();

        // A's first line is now empty and its second line shows the saved name; B's labels stay as
        // they were.
        assertEquals("", text(start, R.id.textViewA1));
        assertEquals("House loan", text(start, R.id.textViewA2));
        assertEquals("Equal principal", text(start, R.id.textViewB1));
    }

    @Test
    public void consentLoadsTheBannerAndTheMenuOpensEditStoreLinksAndPrivacyForm() {
        // Both fields are static, so they are reset before setup so that the consent flow starts
        // from nothing.
        AdAdmob.consentInformation = null;
        AdAdmob.privacy_menu_visiable = false;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        LinearLayout admob = start.findViewById(R.id.admobLayout);
        assertEquals(1, admob.getChildCount());
        assertTrue(admob.getChildAt(0) instanceof AdView);

        start.findViewById(R.id.b_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        Menu menu = popup.getMenu();
        // The item is visible because the consent update succeeds at once and then reports privacy
        // options as REQUIRED.
        assertTrue(menu.findItem(R.id.menu_app_privacy).isVisible());
        PopupMenu.OnMenuItemClickListener click = shadowOf(popup).getOnMenuItemClickListener();
        ShadowActivity shadow = shadowOf(start);

        click.onMenuItemClick(menu.findItem(R.id.menu_app_edittext));
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // intent from the click just before it.
        assertEquals(Edit.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Leaving for the store, or for the privacy form, skips the next app-open ad.
        for (int id : new int[] {R.id.menu_app_apps, R.id.menu_app1}) {
            Common.isAdOpeningYN = true;
            click.onMenuItemClick(menu.findItem(id));
            Intent store = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/"));
            assertFalse(Common.isAdOpeningYN);
        }
        Common.isAdOpeningYN = true;
        click.onMenuItemClick(menu.findItem(R.id.menu_app_privacy));
        assertFalse(Common.isAdOpeningYN);
        // The privacy item starts no activity, unlike the store items before it.
        assertNull(shadow.getNextStartedActivity());
    }
}

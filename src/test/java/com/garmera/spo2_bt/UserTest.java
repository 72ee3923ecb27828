/*
 * Checks choosing and adding users. The chooser lists the later-added user first, remembers the
 * chosen one in the "pre" preferences, starts DBMonitorService and opens the live screen for that
 * user. The add screen stores name, sex, age, height and weight in the user table. It refuses a
 * blank name and asks before saving blank numbers as zero; dialogSaying checks each of its
 * dialogs.
 */
package com.garmera.spo2_bt;

import static com.garmera.spo2_bt.Fixtures.addUser;
import static com.garmera.spo2_bt.Fixtures.resolver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmera.spo2_bt.db.DBMonitorService;
import com.garmera.spo2_bt.db.LocationContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    @Test
    public void choosingAUserRemembersItAndOpensLiveData() throws Exception {
        // The pause keeps the two additions apart in time; the list then shows Bob, added later,
        // first.
        addUser("Ann");
        Thread.sleep(5);
        long bob = addUser("Bob");
        ChooseUserActivity screen = Robolectric.buildActivity(ChooseUserActivity.class).setup().get();
        // Without the show_menu_btn extra the menu button stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.show_menu).getVisibility());

        ListView list = screen.findViewById(R.id.userlist);
        // Robolectric creates the list's row views only when asked, and getChildAt(0) below needs
        // them.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("Bob", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // Clicking Bob's row stores his id and name as current_id and current_name, starts
        // DBMonitorService and hands his id to the live screen under the show_data action.
        list.performItemClick(first, 0, list.getAdapter().getItemId(0));

        SharedPreferences pre = screen.getSharedPreferences("pre", Context.MODE_PRIVATE);
        assertEquals(bob, pre.getLong("current_id", 0));
        assertEquals("Bob", pre.getString("current_name", ""));
        assertEquals(DBMonitorService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        Intent data = shadowOf(screen).getNextStartedActivity();
        assertEquals(DataActivity.class.getName(), data.getComponent().getClassName());
        assertEquals("show_data", data.getAction());
        assertEquals(bob, data.getLongExtra("user_id", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addButtonOpensNewUserAndMenuButtonShowsWhenAsked() {
        ChooseUserActivity screen = Robolectric.buildActivity(ChooseUserActivity.class,
                new Intent().putExtra("show_menu_btn", true)).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.show_menu).getVisibility());
        screen.findViewById(R.id.btn_add_new).performClick();
        assertEquals(AddNewUserActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static void type(AddNewUserActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The latest dialog must be showing with the given message; it is returned so the caller can
     * press its buttons.
     */
    private static AlertDialog dialogSaying(int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.getWindow().findViewById(R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(message), text.getText().toString());
        return dialog;
    }

    private static int users() {
        return Fixtures.count(LocationContract.DATAZ_URI, null);
    }

    @Test
    public void savingAUserStoresEveryFieldAndTheDoneDialogClosesTheScreen() {
        AddNewUserActivity screen = Robolectric.buildActivity(AddNewUserActivity.class).setup().get();
        View details = screen.findViewById(R.id.detail_part);
        assertEquals(View.GONE, details.getVisibility());
        // Each press of the details button toggles the section with the extra fields.
        screen.findViewById(R.id.details).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        screen.findViewById(R.id.details).performClick();
        assertEquals(View.GONE, details.getVisibility());

        type(screen, R.id.et_name, "Ann");
        // Typed with leading zeros, the numbers are still read as decimal.
        type(screen, R.id.et_age, "030");
        type(screen, R.id.et_height, "0160");
        type(screen, R.id.et_weight, "55");
        // Male then female: the boxes exclude each other, and female is stored as sex 1.
        screen.findViewById(R.id.check_male).performClick();
        screen.findViewById(R.id.check_female).performClick();
        assertFalse(((android.widget.CheckBox) screen.findViewById(R.id.check_male)).isChecked());
        // Exactly one row holds every field as typed, parsed to numbers.
        screen.findViewById(R.id.save).performClick();

        try (Cursor row = resolver().query(LocationContract.DATAZ_URI,
                new String[] {"username", "sex", "age", "height", "weight"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Ann", row.getString(0));
            assertEquals(1, row.getInt(1));
            assertEquals(30, row.getInt(2));
            assertEquals(160, row.getInt(3));
            assertEquals(55, row.getInt(4));
            assertEquals(1, row.getCount());
        }
        Fixtures.assertNoClosedManagedCursor(screen);
        // Only pressing OK on the save_done dialog finishes the screen.
        dialogSaying(R.string.save_done).getWindow().findViewById(R.id.btn_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void blankNameStoresNothing() {
        AddNewUserActivity screen = Robolectric.buildActivity(AddNewUserActivity.class).setup().get();
        // A name made only of spaces counts as blank.
        type(screen, R.id.et_name, "  ");
        type(screen, R.id.et_age, "30");
        screen.findViewById(R.id.save).performClick();
        AlertDialog dialog = dialogSaying(R.string.user_name_empty);
        // This dialog offers OK alone, which closes it and leaves the screen open with nothing
        // stored.
        assertEquals(View.GONE, dialog.getWindow().findViewById(R.id.btn_cancel).getVisibility());
        dialog.getWindow().findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals(0, users());
    }

    @Test
    public void blankNumbersAskFirstThenSaveAsZero() {
        AddNewUserActivity screen = Robolectric.buildActivity(AddNewUserActivity.class).setup().get();
        // Height and weight are left empty, which brings up the user_info_empty question.
        type(screen, R.id.et_name, "Cy");
        type(screen, R.id.et_age, "41");
        screen.findViewById(R.id.save).performClick();
        // Cancel saves nothing, and the second save below works without retyping, so the typed
        // fields are kept.
        dialogSaying(R.string.user_info_empty).getWindow().findViewById(R.id.btn_cancel).performClick();
        assertEquals(0, users());

        screen.findViewById(R.id.save).performClick();
        // OK saves with the blank numbers as 0 and then shows save_done.
        dialogSaying(R.string.user_info_empty).getWindow().findViewById(R.id.btn_ok).performClick();
        try (Cursor row = resolver().query(LocationContract.DATAZ_URI,
                new String[] {"username", "age", "height", "weight"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Cy", row.getString(0));
            assertEquals(41, row.getInt(1));
            assertEquals(0, row.getInt(2));
            assertEquals(0, row.getInt(3));
        }
        dialogSaying(R.string.save_done);
    }
}

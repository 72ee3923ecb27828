/*
 * Checks the settings screen's three rows: each shows its label and opens the clear-records
 * screen, the user chooser or the about screen. The user row also starts DBMonitorService and asks
 * the chooser for its menu button. The file also checks a row widget built in code, and the about
 * screen's visible app name and menu button.
 */
package com.garmera.spo2_bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garmera.spo2_bt.db.DBMonitorService;
import com.garmera.spo2_bt.widget.SettingItemWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void rowsAreLabelledAndOpenTheirScreens() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[][] rows = {
            {R.id.item_record, R.string.clear_records},
            {R.id.item_user, R.string.switch_user},
            {R.id.item_about, R.string.about},
        };
        for (int[] row : rows) {
            // The label sits in a child of each row, found by the shared id R.id.label.
            TextView label = screen.findViewById(row[0]).findViewById(R.id.label);
            assertEquals(screen.getString(row[1]), label.getText().toString());
        }

        // Fixtures.clickOn gives the intent the click started; opening clear-records leaves the
        // settings screen open.
        Intent clear = Fixtures.clickOn(screen, R.id.item_record);
        assertEquals(ClearAllRecordActivity.class.getName(), clear.getComponent().getClassName());
        assertFalse(screen.isFinishing());

        // Switching user finishes the settings screen, so a fresh one is built below for the about
        // row.
        Intent users = Fixtures.clickOn(screen, R.id.item_user);
        assertEquals(ChooseUserActivity.class.getName(), users.getComponent().getClassName());
        assertTrue(users.getBooleanExtra("show_menu_btn", false));
        assertEquals(DBMonitorService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(AboutActivity.class.getName(),
                Fixtures.clickOn(again, R.id.item_about).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aRowMadeInCodeTakesItsLabelAndText() {
        // Built from only a context, outside any layout, the row still has its label and text
        // views.
        SettingItemWidget row = new SettingItemWidget(RuntimeEnvironment.getApplication());
        row.setLabel(R.string.about);
        row.setText("1.0");
        assertEquals(row.getContext().getString(R.string.about),
                ((TextView) row.findViewById(R.id.label)).getText().toString());
        assertEquals("1.0", ((TextView) row.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aboutShowsTheAppsNameAndItsMenu() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View part = about.findViewById(R.id.part_main);
        boolean named = false;
        // Only direct, shown TextView children of the main part count; |= keeps a match found
        // earlier in the loop.
        for (int i = 0; i < ((android.view.ViewGroup) part).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) part).getChildAt(i);
            named |= child instanceof TextView && child.isShown()
                    && about.getString(R.string.app_name).equals(((TextView) child).getText().toString());
        }
        assertTrue(named);
        assertTrue(about.findViewById(R.id.show_menu).isShown());
    }
}

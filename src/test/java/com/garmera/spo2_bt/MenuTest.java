/*
 * Checks the slide-out menu shared by the menu screens. It starts hidden, and the show_menu button
 * and the menu key reveal it over a shaded background. Its three buttons open the live, graph and
 * setting screens. Every screen checked here except the live one finishes when it opens another,
 * and MenuActivity's own buttons lead to the same three screens.
 */
package com.garmera.spo2_bt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Paired by index with DESTINATIONS: button i must open destination i.
     */
    private static final int[] BUTTONS = {R.id.menu_spo2, R.id.menu_graph, R.id.menu_setting};
    private static final Class<?>[] DESTINATIONS = {DataActivity.class, GraphActivity.class, SettingActivity.class};

    @After
    public void settle() throws InterruptedException {
        Oximeter.settle();
    }

    private static void assertBackground(BaseActivity screen, int drawable) {
        // Compares the resource id the main part's background was created from.
        assertEquals(drawable, shadowOf(screen.findViewById(R.id.part_main).getBackground()).getCreatedFromResId());
    }

    private static void assertOpens(Activity screen, int button, Class<?> destination) {
        screen.findViewById(button).performClick();
        assertEquals(destination.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static void checkMenu(BaseActivity screen, boolean closesOnLeaving) {
        View menu = screen.findViewById(R.id.part_menu);
        View show = screen.findViewById(R.id.show_menu);
        assertEquals(View.GONE, menu.getVisibility());
        show.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The shown menu shades the main part; hiding it restores the plain background.
        assertBackground(screen, R.drawable.main_bg_shandow);
        show.performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertBackground(screen, R.drawable.main_bg);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, menu.getVisibility());
        for (int i = 0; i < BUTTONS.length; i++) {
            // The screen's name labels a failure, and every button is still checked after a screen
            // has begun finishing.
            assertOpens(screen, BUTTONS[i], DESTINATIONS[i]);
            assertEquals(screen.getClass().getSimpleName(), closesOnLeaving, screen.isFinishing());
        }
    }

    @Test
    public void everyMenuScreenTogglesItsMenuWhichLeavesForTheThreeScreens() {
        // The user chooser shows its menu button only when asked by this extra.
        checkMenu(Robolectric.buildActivity(ChooseUserActivity.class,
                new Intent().putExtra("show_menu_btn", true)).setup().get(), true);
        checkMenu(Robolectric.buildActivity(GraphActivity.class).setup().get(), true);
        checkMenu(Robolectric.buildActivity(SettingActivity.class).setup().get(), true);
        checkMenu(Robolectric.buildActivity(AboutActivity.class).setup().get(), true);
        // The live screen is built through Oximeter and stays open while its menu opens the
        // others.
        checkMenu(Oximeter.start(new Intent()).get(), false);
    }

    @Test
    public void menuScreenOpensTheSameThreeScreens() {
        MenuActivity screen = Robolectric.buildActivity(MenuActivity.class).setup().get();
        for (int i = 0; i < BUTTONS.length; i++) {
            assertOpens(screen, BUTTONS[i], DESTINATIONS[i]);
        }
    }
}

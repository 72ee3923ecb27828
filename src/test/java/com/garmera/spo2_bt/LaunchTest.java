/*
 * Checks the start-up path through the welcome and guide screens. On a fresh install the welcome
 * screen finishes and opens the guide. Leaving the guide by its start button or by back records
 * the "guild" flag in the "pre" preferences. Once that flag is set, the welcome screen stays open
 * until its start button opens the user chooser.
 */
package com.garmera.spo2_bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Reads the flag the guide screen sets; it is false when absent, as on a fresh install.
     */
    private static boolean guideSeen() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pre", Context.MODE_PRIVATE)
                .getBoolean("guild", false);
    }

    /**
     * Checks the component of the next activity the given screen started.
     */
    private static void assertOpened(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void freshInstallShowsGuideWhoseStartAndBackMarkItSeen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.isFinishing());
        assertOpened(welcome, GuildActivity.class);

        GuildActivity guide = Robolectric.buildActivity(GuildActivity.class).setup().get();
        guide.findViewById(R.id.guild_start).performClick();
        assertTrue(guideSeen());
        assertTrue(guide.isFinishing());
        assertOpened(guide, ChooseUserActivity.class);

        // Clears the flag so the back-key path is shown to set it on its own.
        RuntimeEnvironment.getApplication().getSharedPreferences("pre", Context.MODE_PRIVATE)
                .edit().clear().commit();
        GuildActivity back = Robolectric.buildActivity(GuildActivity.class).setup().get();
        // Back leads to the welcome screen rather than the chooser that the start button opens.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(guideSeen());
        assertTrue(back.isFinishing());
        assertOpened(back, WelcomeActivity.class);
    }

    @Test
    public void welcomeStartOpensUserChooserOnceGuideSeen() {
        // The flag is set before the welcome screen is built, since without it the screen finishes
        // as soon as it is set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("pre", Context.MODE_PRIVATE)
                .edit().putBoolean("guild", true).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertFalse(welcome.isFinishing());
        welcome.findViewById(R.id.btn_start).performClick();
        assertTrue(welcome.isFinishing());
        assertOpened(welcome, ChooseUserActivity.class);
    }
}

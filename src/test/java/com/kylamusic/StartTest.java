/*
 * Checks that the launcher opens on the home screen with exactly two tabs, Top chart then Genres,
 * and with Music as the action bar title.
 */
package com.kylamusic;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import com.sellavex.rmusic.R;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsHomeWithBothTabsAndTheAppName() {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout_home);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Top chart", tabs.getTabAt(0).getText());
        assertEquals("Genres", tabs.getTabAt(1).getText());
        assertEquals("Music", activity.getSupportActionBar().getTitle());
    }
}

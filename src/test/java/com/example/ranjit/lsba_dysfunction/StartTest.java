/*
 * Checks the start flow. On a current version the home page opens the menu page and its login
 * image opens the login page; on an outdated version the home page shows the server's message and
 * starts nothing.
 */
package com.example.ranjit.lsba_dysfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void currentVersionOpensMenuAndLoginImageOpensLoginPage() throws Exception {
        Activity home = launch();
        assertTrue(home instanceof home_page);
        click(home, R.id.btn_home_page_show_report);
        Activity menu = follow(home, menu_selection_page.class);
        click(menu, R.id.img_menu_page_login);
        follow(menu, login_page.class);
        // The menu page finishes itself when it opens the login page.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void outdatedVersionShowsServerMessage() throws Exception {
        // Changing the version row is what makes the app treat itself as outdated; the message
        // text comes from this row.
        sql("update version_table set ver = ?, message = ?", "ver 1.3", "Please install ver 1.3.");
        Activity home = launch();
        click(home, R.id.btn_home_page_show_report);
        assertEquals("Please install ver 1.3.", message());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}

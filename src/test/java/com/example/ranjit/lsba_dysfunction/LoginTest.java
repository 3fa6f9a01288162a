/*
 * Checks the login page against the user tables. It shows the user registered to this device,
 * writes the device id on login, shows each level's menu buttons, and refuses a wrong password or
 * an inactive user with different messages.
 */
package com.example.ranjit.lsba_dysfunction;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void loginPageFillsTheUserRegisteredToThisDevice() throws Exception {
        // Both tables now name this device. The DEO radio then switches to the DEO row holding it,
        // 9000000002, and not to DEO, whose mobile_id is unset.
        sql("update user_table set mobile_id = ?", DEVICE_ID);
        sql("insert into deo_user_table(user_id, password, active, mobile_id) values('9000000002', 'x', 1, ?)", DEVICE_ID);
        login_page page = start(login_page.class, new Intent());
        assertEquals(BPM, text(page, R.id.txt_login_page_user_id));
        click(page, R.id.rdo_login_page_deo_user);
        assertEquals("9000000002", text(page, R.id.txt_login_page_user_id));
    }

    @Test
    public void bpmLoginSavesDeviceAndShowsBlockMenu() throws Exception {
        after_login_menu_page menu = login(false);
        // A successful login writes the device id into the user's mobile_id.
        assertEquals(DEVICE_ID, value("select mobile_id from user_table where user_id = ?", BPM));
        assertEquals("bpm", text(menu, R.id.lbl_after_login_menu_page_ulevel));
        // The menu shows the address from DeviceGeocoder, so the login resolves a position through
        // the geocoder.
        assertEquals(ADDRESS, text(menu, R.id.lbl_after_login_menu_page_cur_loc));
        assertEquals(View.GONE, menu.findViewById(R.id.btn_after_login_menu_page_new_entry).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_after_login_menu_page_create_deo).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_after_login_menu_page_activate_user).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_after_login_menu_page_change_password).getVisibility());
    }

    @Test
    public void deoLoginSavesDeviceAndShowsEntryMenu() throws Exception {
        after_login_menu_page menu = login(true);
        assertEquals(DEVICE_ID, value("select mobile_id from deo_user_table where user_id = ?", DEO));
        assertEquals("deo", text(menu, R.id.lbl_after_login_menu_page_ulevel));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_after_login_menu_page_new_entry).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.btn_after_login_menu_page_create_deo).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.btn_after_login_menu_page_activate_user).getVisibility());
    }

    @Test
    public void wrongPasswordAndInactiveUserAreRefused() throws Exception {
        // With every DEO inactive, a correct DEO password still gets the inactive message, not the
        // invalid one.
        sql("update deo_user_table set active = 0");
        login_page page = start(login_page.class, new Intent());
        type(page, R.id.txt_login_page_user_id, BPM);
        type(page, R.id.txt_login_page_pass, "wrong");
        click(page, R.id.btn_login_page_login);
        assertEquals("Invalid Username or Password.", message());

        click(page, R.id.rdo_login_page_deo_user);
        type(page, R.id.txt_login_page_user_id, DEO);
        type(page, R.id.txt_login_page_pass, PASSWORD);
        click(page, R.id.btn_login_page_login);
        assertEquals("User is not Active, Please Contact Admin User", message());
    }
}

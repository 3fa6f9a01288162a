/*
 * Covers the screens a logged-in user reaches from the menu. A BPM creates DEO users, and sign-up
 * validation is checked. A BPM activates or deactivates the DEO users of the BPM's own block
 * through a checkbox list. A DEO changes a password. Each test logs in through the base class,
 * follows the menu button to its screen, fills it and reads both the dialog or toast and the
 * database row.
 */
package com.example.ranjit.lsba_dysfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UsersTest extends AppTestBase {

    signup_page signup() {
        after_login_menu_page menu = login(false);
        click(menu, R.id.btn_after_login_menu_page_create_deo);
        return follow(menu, signup_page.class);
    }

    /**
     * Fills the four sign-up fields and presses register, so each call is a full attempt.
     */
    void fill(signup_page page, String name, String mobile, String pass1, String pass2) {
        type(page, R.id.txt_user_regs_nm, name);
        type(page, R.id.txt_user_regs_uid, mobile);
        type(page, R.id.txt_user_regs_pass1, pass1);
        type(page, R.id.txt_user_regs_pass2, pass2);
        click(page, R.id.btn_user_regs_regs);
    }

    @Test
    public void bpmCreatesDeoUserOnce() throws Exception {
        signup_page page = signup();
        // The district and block labels are filled for the BPM, and the new row takes these
        // values.
        assertEquals("Patna", text(page, R.id.lbl_user_regs_dist));
        assertEquals("Danapur", text(page, R.id.lbl_user_regs_block));
        // The name has a quote, and the stored row must keep it unchanged, with active 1 and level
        // deo.
        fill(page, "Gita O'Brien", "9000000005", "pw5", "pw5");
        assertEquals("Successfully user created.", message());
        assertEquals("Gita O'Brien__pw5__1__Patna__Danapur__deo", value("select user_name||'__'||password||'__'||active"
                + "||'__'||district||'__'||block||'__'||user_level from deo_user_table where user_id = ?", "9000000005"));
        // A second attempt with the same mobile number is refused, and the first row stays.
        click(page, R.id.btn_user_regs_regs);
        assertEquals("Data Not Saved Either already saved or Internet Problem.", message());
    }

    @Test
    public void signupValidation() {
        signup_page page = signup();
        // A name of one space counts as empty. The checks run in this order: name, mobile, both
        // passwords, match.
        fill(page, " ", "9000000005", "a", "a");
        assertEquals("Please type user name.", message());
        fill(page, "Gita", "", "a", "a");
        assertEquals("Please Give Mobile Number.", message());
        fill(page, "Gita", "9000000005", "a", "");
        assertEquals("Please give any password and confirm password.", message());
        fill(page, "Gita", "9000000005", "a", "b");
        assertEquals("Password and confirm password does not matched", message());
    }

    /**
     * Each row's first three children are the name, the user id and the active checkbox.
     */
    String row(TableRow row) {
        return ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText() + " "
                + ((CheckBox) row.getChildAt(2)).isChecked();
    }

    @Test
    public void bpmActivatesAndDeactivatesBlockUsers() throws Exception {
        // Asha is an inactive Danapur user and Zed an active user of another block. The loop adds
        // 30 active Danapur users, ids 9000000010 to 9000000039.
        sql("insert into deo_user_table(user_id, password, active, user_name, district, block) values"
                + "('9000000002', 'x', 0, 'Asha', 'Patna', 'Danapur'), ('9000000003', 'x', 1, 'Zed', 'Patna', 'Bihta')");
        for (int i = 10; i < 40; i++) {
            sql("insert into deo_user_table(user_id, password, active, user_name, district, block)"
                    + " values(?, 'x', 1, ?, 'Patna', 'Danapur')", "90000000" + i, "User " + i);
        }
        after_login_menu_page menu = login(false);
        click(menu, R.id.btn_after_login_menu_page_activate_user);
        user_permission page = follow(menu, user_permission.class);
        ListView list = page.findViewById(R.id.lst_users_activate_permission_lv1);
        // 32 = Asha + Mohan + 30 loop users. Zed is left out, so only the BPM's block is listed.
        assertEquals(32, list.getAdapter().getCount());
        // Each list item is a TableLayout whose first child is the row. Asha comes before Mohan
        // although Mohan's id is smaller.
        TableRow asha = (TableRow) ((TableLayout) list.getChildAt(0)).getChildAt(0);
        TableRow mohan = (TableRow) ((TableLayout) list.getChildAt(1)).getChildAt(0);
        assertEquals("Asha 9000000002 false", row(asha));
        assertEquals("Mohan " + DEO + " true", row(mohan));
        ((CheckBox) asha.getChildAt(2)).setChecked(true);
        ((CheckBox) mohan.getChildAt(2)).setChecked(false);
        // the changed rows scroll out of sight before Save
        list.setSelection(31);
        settle();
        // Proves the changed rows are off screen, so the save below is shown to keep changes made
        // on views no longer visible.
        assertTrue(list.getFirstVisiblePosition() > 1);
        click(page, R.id.btn_users_activate_permission_save);
        // The expected toast text ends in a space.
        assertEquals("Successfully Updated. ", ShadowToast.getTextOfLatestToast());
        assertEquals("1", value("select active from deo_user_table where user_id = '9000000002'"));
        assertEquals("0", value("select active from deo_user_table where user_id = ?", DEO));
        // The other block's user and the 30 unchanged users keep active 1.
        assertEquals("1", value("select active from deo_user_table where user_id = '9000000003'"));
        assertEquals("1", value("select min(active) from deo_user_table where user_name like 'User %'"));

        // Asha's row is gone, so saving the same list fails for one user, and the toast counts it.
        sql("delete from deo_user_table where user_id = '9000000002'");
        click(page, R.id.btn_users_activate_permission_save);
        assertEquals("Not Updated 1 Users due to Internet Problem.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activateScreenOfBlockWithoutDeoUsersIsEmpty() throws Exception {
        sql("delete from deo_user_table");
        after_login_menu_page menu = login(false);
        click(menu, R.id.btn_after_login_menu_page_activate_user);
        user_permission page = follow(menu, user_permission.class);
        // With no DEO user in the block, the list gets no adapter at all, not an empty one.
        assertNull(((ListView) page.findViewById(R.id.lst_users_activate_permission_lv1)).getAdapter());
    }

    /**
     * Logs in as the DEO and opens the change-password screen.
     */
    change_password changePassword() {
        after_login_menu_page menu = login(true);
        click(menu, R.id.btn_after_login_menu_page_change_password);
        return follow(menu, change_password.class);
    }

    void fill(change_password page, String old, String pass1, String pass2) {
        type(page, R.id.txt_change_password_old_pass, old);
        type(page, R.id.txt_change_password_pass1, pass1);
        type(page, R.id.txt_change_password_pass2, pass2);
        click(page, R.id.btn_change_password_login);
    }

    @Test
    public void rightOldPasswordChangesItAndReturnsToLogin() throws Exception {
        change_password page = changePassword();
        assertEquals(DEO, text(page, R.id.lbl_change_password_user_id));
        fill(page, PASSWORD, "new1", "new1");
        assertEquals("Successfully Changed Password.", message());
        assertEquals("new1", value("select password from deo_user_table where user_id = ?", DEO));
        // After a change the screen returns to the login page.
        ok();
        follow(page, login_page.class);
    }

    @Test
    public void wrongOldPasswordAndValidation() throws Exception {
        change_password page = changePassword();
        fill(page, "", "n", "n");
        assertEquals("Must input old password.", message());
        fill(page, "o", "", "n");
        assertEquals("Must input New password.", message());
        // A confirmation of one space counts as empty. The checks run in this order: old, new,
        // confirm, match, then the old password against the database.
        fill(page, "o", "n", " ");
        assertEquals("Must input Confirm password.", message());
        fill(page, "o", "n", "m");
        assertEquals("Password and Confirm Password does not matched", message());
        fill(page, "wrong", "n", "n");
        assertEquals("Password does not updated due to old password is incorrect or internet problem.", message());
        // A wrong old password leaves the stored password as it was.
        assertEquals(PASSWORD, value("select password from deo_user_table where user_id = ?", DEO));
    }
}

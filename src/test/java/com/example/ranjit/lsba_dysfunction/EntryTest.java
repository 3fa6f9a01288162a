/*
 * Walks the DEO's new-entry flow end to end: it picks a beneficiary through the cascading
 * spinners, sets a GPS fix, answers the radios, hands back a camera photo and saves. Then it
 * checks the saved beneficiary_data_capture row and the confirmation screen's confirm, refresh,
 * delete and back actions. It also checks the order in which the entry page validates its fields
 * and how each radio answer enables the questions that follow. The helpers build on each other:
 * entryPage logs in, fill selects and answers, and confirmation saves and opens the confirmation
 * screen.
 */
package com.example.ranjit.lsba_dysfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EntryTest extends AppTestBase {

    @Before
    public void addBeneficiaries() throws Exception {
        // Values follow the table's column order, which the selections and labels below bear out:
        // id, name, father's name, district, block, panchayat, village, habitation. B1 and B2 are
        // in the DEO's block, Danapur.
        sql("insert into Beneficiary_table values ('B1', 'Sita Devi', 'Ram Prasad', 'Patna', 'Danapur', 'Maner', 'Sherpur', 'Tola 1'),"
                + " ('B2', 'Gita Devi', 'Shyam', 'Patna', 'Danapur', 'Maner', 'Sherpur', 'Tola 2'),"
                + " ('B3', 'Rita Devi', 'Mohan', 'Patna', 'Bihta', 'Amhara', 'Amhara', 'Tola 1')");
        // Gives the habitation that fill selects a quote, bound as a parameter so it is stored as
        // typed.
        sql("update Beneficiary_table set habitation = ? where Beneficiary_id = ?", "Ram's Tola", "B1");
    }

    /**
     * Logs in as the DEO, whose menu is the only one that shows the new-entry button.
     */
    entry_page entryPage() {
        after_login_menu_page menu = login(true);
        click(menu, R.id.btn_after_login_menu_page_new_entry);
        return follow(menu, entry_page.class);
    }

    /**
     * Matches items by String equality, so the caller must pass the exact shown text, for example
     * "B1:Sita Devi". settle lets the selection's follow-on work, such as loading the next
     * spinner, finish before the next step.
     */
    void select(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        fail(item + " is not listed");
    }

    /**
     * Puts a cached GPS fix of 25.61, 85.14 on the shadow location manager. These numbers come
     * back in lat_value and long_value. The fix must be in place before the app builds its
     * GpsTracker, since the tracker reads it only once.
     */
    void position() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.61);
        fix.setLongitude(85.14);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    void takePhoto(entry_page page) {
        click(page, R.id.btn_entry_page_take_image);
        // The image button must have started an ACTION_IMAGE_CAPTURE for a result. The reply
        // carries an 8 by 8 green bitmap under "data", the extra where a camera returns its
        // thumbnail when no output file is given.
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** The entry page with beneficiary B1 chosen and a position; with the photo all answers are yes, else no one is found */
    entry_page fill(boolean photo) {
        entry_page page = entryPage();
        select(page, R.id.cmb_entry_page_panchayat, "Maner");
        select(page, R.id.cmb_entry_page_village, "Sherpur");
        select(page, R.id.cmb_entry_page_habitation, "Ram's Tola");
        select(page, R.id.cmb_entry_page_beneficary_nm, "B1:Sita Devi");
        position();
        if (photo) {
            // The clicks follow this order because each yes enables the next question, as
            // radioButtonsEnableTheQuestionsThatFollow checks.
            click(page, R.id.rdo_entry_page_beneficiary_yes);
            click(page, R.id.rdo_entry_page_toilet_existing_yes);
            click(page, R.id.rdo_entry_page_functional_yes);
            takePhoto(page);
        } else {
            click(page, R.id.rdo_entry_page_beneficiary_no);
        }
        return page;
    }

    /**
     * Saves, accepts the success dialog and expects the confirmation screen to be the next
     * activity.
     */
    show_data_for_confirmation confirmation(boolean photo) {
        entry_page page = fill(photo);
        click(page, R.id.btn_entry_page_save);
        assertEquals("Successfully Saved Data.", message());
        ok();
        return follow(page, show_data_for_confirmation.class);
    }

    @Test
    public void entryWithPhotoIsSavedShownAndConfirmed() throws Exception {
        entry_page page = fill(true);
        assertEquals("Toilet Dysfunctional Data Capture", page.getSupportActionBar().getTitle());
        assertEquals("Patna", text(page, R.id.lbl_entry_page_dist));
        assertEquals("Ram Prasad", text(page, R.id.lbl_entry_page_beneficary_fat_nm));
        assertNotNull(((ImageView) page.findViewById(R.id.img_entry_page_image1)).getDrawable());
        show_data_for_confirmation shown = confirmation(true);
        // SQL concatenation joins the saved fields with "__" into one value. "toilet_image is not
        // null" checks that the photo was stored.
        assertEquals("yes__yes__yes__25.61__85.14__" + ADDRESS + "__" + DEO + "__" + DEVICE_ID, value(
                "select existing_on_ground||'__'||toilet_existing||'__'||toilet_functional||'__'||lat_value||'__'||"
                + "long_value||'__'||complete_address||'__'||entry_by||'__'||mobile_id from beneficiary_data_capture"
                + " where beneficiary_id = 'B1' and toilet_image is not null"));
        assertEquals("B1", text(shown, R.id.lbl_show_data_for_confirmation_ben_id));
        assertEquals("Sita Devi", text(shown, R.id.lbl_show_data_for_confirmation_ben_nm));
        assertEquals("Ram Prasad", text(shown, R.id.lbl_show_data_for_confirmation_ben_fnm));
        assertEquals("yes", text(shown, R.id.lbl_show_data_for_confirmation_toilet_functional));
        assertEquals(ADDRESS, text(shown, R.id.lbl_show_data_for_confirmation_address));
        assertNotNull(((ImageView) shown.findViewById(R.id.img_show_data_for_confirmation_image1)).getDrawable());
        click(shown, R.id.btn_show_data_for_confirmation_confirm);
        assertEquals("Finally Saved Data.", message());
        ok();
        // Confirming returns to the entry page.
        follow(shown, entry_page.class);
    }

    @Test
    public void entryWithoutPhotoIsSavedOnceThenRefreshedAndDeleted() throws Exception {
        entry_page page = fill(false);
        click(page, R.id.btn_entry_page_save);
        assertEquals("Successfully Saved Data.", message());
        // A second save of the same beneficiary is refused, and no new row is added.
        click(page, R.id.btn_entry_page_save);
        assertEquals("Data Not Saved Either already saved or Internet Problem.", message());

        // The confirmation screen is opened directly with the ben_id extra, so only the saved row
        // feeds it.
        show_data_for_confirmation shown = start(show_data_for_confirmation.class,
                new Intent().putExtra("ben_id", "B1"));
        assertEquals("no", text(shown, R.id.lbl_show_data_for_confirmation_existing_on_ground));
        assertEquals("no", text(shown, R.id.lbl_show_data_for_confirmation_toilet_existing));
        sql("update beneficiary_data_capture set toilet_existing = 'yes'");
        // Refresh reads the row again, so the change made straight in the database shows.
        click(shown, R.id.btn_show_data_for_confirmation_refresh);
        assertEquals("yes", text(shown, R.id.lbl_show_data_for_confirmation_toilet_existing));
        click(shown, R.id.btn_show_data_for_confirmation_delete);
        assertEquals("Successfully Deleted Data.", message());
        assertNull(value("select beneficiary_id from beneficiary_data_capture"));
        ok();
        follow(shown, entry_page.class);
    }

    @Test
    public void backKeepsTheRecordOnYesAndDeletesItOnNo() throws Exception {
        show_data_for_confirmation shown = confirmation(false);
        // The same activity stays in use after the first answer, so the second back press goes
        // through the same dialog again.
        shown.onBackPressed();
        assertEquals("Are You Sure! You want to Finally Saved Data ?", message());
        answer(AlertDialog.BUTTON_POSITIVE);
        follow(shown, entry_page.class);
        assertEquals("B1", value("select beneficiary_id from beneficiary_data_capture"));

        shown.onBackPressed();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Successfully Deleted Data.", message());
        assertNull(value("select beneficiary_id from beneficiary_data_capture"));
    }

    @Test
    public void entryValidationInOrder() throws Exception {
        entry_page page = entryPage();
        // Each save shows only the first unmet check, so this order is the page's order of checks.
        // The GPS check comes before the habitation one, and the image is demanded even though no
        // radio was answered.
        String[] expected = {"Please Select any Gram Panchayat.", "Please Select any Village.",
                "Please Give permission of GPS.", "Please Select any Habitation.", "Please Select any Beneficiary Name.",
                "Please Take Image  of Toilet"};
        for (String message : expected) {
            click(page, R.id.btn_entry_page_save);
            assertEquals(message, message());
            // Only the field just reported is supplied. The last message needs a photo, which is
            // never taken, so no row is saved.
            switch (message) {
                case "Please Select any Gram Panchayat.": select(page, R.id.cmb_entry_page_panchayat, "Maner"); break;
                case "Please Select any Village.": select(page, R.id.cmb_entry_page_village, "Sherpur"); break;
                case "Please Give permission of GPS.": position(); break;
                case "Please Select any Habitation.": select(page, R.id.cmb_entry_page_habitation, "Tola 2"); break;
                case "Please Select any Beneficiary Name.": select(page, R.id.cmb_entry_page_beneficary_nm, "B2:Gita Devi"); break;
                default: break;
            }
        }
        assertNull(value("select beneficiary_id from beneficiary_data_capture"));
    }

    @Test
    public void radioButtonsEnableTheQuestionsThatFollow() {
        entry_page page = entryPage();
        int[] followers = {R.id.rdo_entry_page_toilet_existing_yes, R.id.rdo_entry_page_toilet_existing_no,
                R.id.rdo_entry_page_functional_yes, R.id.rdo_entry_page_functional_no, R.id.btn_entry_page_take_image};
        click(page, R.id.rdo_entry_page_beneficiary_no);
        for (int id : followers) {
            assertFalse(page.findViewById(id).isEnabled());
        }
        click(page, R.id.rdo_entry_page_beneficiary_yes);
        click(page, R.id.rdo_entry_page_toilet_existing_no);
        assertTrue(page.findViewById(R.id.rdo_entry_page_toilet_existing_yes).isEnabled());
        // Starts at 2 to skip the two toilet-existing radios, which stay enabled.
        for (int i = 2; i < followers.length; i++) {
            assertFalse(page.findViewById(followers[i]).isEnabled());
        }
        click(page, R.id.rdo_entry_page_toilet_existing_yes);
        for (int id : followers) {
            assertTrue(page.findViewById(id).isEnabled());
        }
    }
}

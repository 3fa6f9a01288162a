/*
 * Base for Robolectric tests that run the app's activities against a WebService created for each
 * test and stopped after it, with one active BPM user and one active DEO user added to its
 * database. A test builds activities with start or launch, fills and presses widgets with type and
 * click, reads and answers dialogs with message, answer and ok, and moves between screens with
 * follow. follow checks that the intent the previous activity fired names the expected class.
 * Every action ends in settle, which drains the main looper, so assertions see the finished state.
 */
package com.example.ranjit.lsba_dysfunction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.StartApp;
import standin.WebService;

/** Drives the app as a user does, against the web-service stand-in on the address that Connectivity.URL names */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.DeviceGeocoder.class)
public abstract class AppTestBase {
    /**
     * startDevice writes this as the secure ANDROID_ID, so the app reads it as the device id; the
     * tests expect it in the mobile_id columns after login and after an entry.
     */
    static final String DEVICE_ID = "device-1";
    static final String ADDRESS = "Ward 5, Children's Park, Patna";
    static final String BPM = "Patna_Danapur", DEO = "9000000001", PASSWORD = "secret";
    WebService service;

    /** The device's geocoder: one address for every position */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Ignores the coordinates and max, so every lookup, wherever the fix is, yields ADDRESS as
         * its first address line.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, ADDRESS);
            return Collections.singletonList(address);
        }
    }

    @Before
    public void startDevice() throws Exception {
        service = new WebService(Connectivity.URL);
        // With a direct executor each AsyncTask's doInBackground runs at once on the test thread.
        // settle then runs what the task posts back to the main looper, so a click's network work
        // is finished when click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // Without this grant, GpsTracker catches a SecurityException and reports no position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both users are active. The DEO row carries district Patna and block Danapur, which the
        // entry and user screens show.
        sql("insert into user_table(user_id, password, user_level, active) values(?, ?, 'bpm', 1)", BPM, PASSWORD);
        sql("insert into deo_user_table(user_id, password, active, user_name, district, block, user_level)"
                + " values(?, ?, 1, 'Mohan', 'Patna', 'Danapur', 'deo')", DEO, PASSWORD);
    }

    @After
    public void stopService() throws Exception {
        service.stop();
    }

    PreparedStatement prepare(String sql, Object... values) throws SQLException {
        PreparedStatement st = service.db().prepareStatement(sql);
        // JDBC parameters are 1-based, so values[0] fills the first ?; the number of values must
        // match the placeholders.
        for (int i = 0; i < values.length; i++) {
            st.setObject(i + 1, values[i]);
        }
        return st;
    }

    void sql(String sql, Object... values) throws Exception {
        try (PreparedStatement st = prepare(sql, values)) {
            st.executeUpdate();
        }
    }

    /** The first column of the first row, or null */
    String value(String sql, Object... values) throws Exception {
        try (PreparedStatement st = prepare(sql, values)) {
            ResultSet rs = st.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** The activity that the launcher starts */
    Activity launch() throws Exception {
        Activity activity = StartApp.launch();
        settle();
        return activity;
    }

    /** Logs in on the login page as the BPM or the DEO user, and opens the after-login menu */
    after_login_menu_page login(boolean deo) {
        // The DEO radio is clicked before typing because choosing it can refill the user id field,
        // as LoginTest shows.
        login_page page = start(login_page.class, new Intent());
        if (deo) {
            click(page, R.id.rdo_login_page_deo_user);
        }
        type(page, R.id.txt_login_page_user_id, deo ? DEO : BPM);
        type(page, R.id.txt_login_page_pass, PASSWORD);
        click(page, R.id.btn_login_page_login);
        // Accepts the dialog the login shows; follow then requires the menu to be the next
        // activity started.
        ok();
        return follow(page, after_login_menu_page.class);
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the activity that from started last, which must be of the given type */
    <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each start can be followed once. If
        // nothing was started the intent is null and the test fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    void settle() {
        // Runs the messages that are due on the paused main looper, including results that tasks
        // posted back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The message of the dialog shown last */
    String message() {
        // String.valueOf turns a dialog without a message into the text "null" instead of failing
        // here.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    void ok() {
        answer(AlertDialog.BUTTON_POSITIVE);
    }
}

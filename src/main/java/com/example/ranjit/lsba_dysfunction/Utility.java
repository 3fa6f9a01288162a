/*
 * Static helpers the screens share: a simple alert dialog, the device position and its street
 * address, the device identifier, calendar values, a sleep, and an active-network check.
 * getCurrentLocation builds on getLat and getLong, which each ask for fine-location permission
 * before reading from a new GpsTracker. The ver field is the local version string that
 * Connectivity.check_update_version compares with the server's.
 */
package com.example.ranjit.lsba_dysfunction;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Utility {
    static public String msg="";
    static public boolean ismsg=false;
    static public boolean db_status=false;     //true= db is connected, false= not connected
    static public String ver="ver 1.2";

    /**
     * Returns the builder rather than a dialog so callers can call show() or first replace the OK
     * button, as change_password does. The OK button has no listener, so pressing it only
     * dismisses the dialog.
     */
    static public AlertDialog.Builder msgdlg(Activity cntx, String title, String msg)
    {
        AlertDialog.Builder bldr=new AlertDialog.Builder(cntx);

        bldr.setMessage(msg);
        bldr.setPositiveButton("OK",null);
        bldr.setCancelable(true);
        bldr.create();
        bldr.setTitle(title);
        return bldr;
    }

    static public  double getLat(Activity activity) {

        double lat =0;
        try {
            // The permission request is asynchronous, so this method does not wait for the user's
            // answer and reads the location with whatever permission is held now. Any error from
            // the check is printed and ignored.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        GpsTracker gpsTracker = new GpsTracker(activity);
        // lat stays 0 whenever the tracker reports that no location can be read.
        if (gpsTracker.canGetLocation()) {
            lat = gpsTracker.getLatitude();
        }
        return lat;
    }

    static public  double getLong(Activity activity) {
        double lon =0;
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        GpsTracker gpsTracker = new GpsTracker(activity);
        if (gpsTracker.canGetLocation()) {
            lon = gpsTracker.getLongitude();
        }
        return lon;
    }

    /**
     * Latitude and longitude come from separate calls, each building its own GpsTracker, and the
     * Geocoder is asked for at most one address. Any exception, including get(0) on an empty list,
     * leaves the result as "".
     */
    static public String getCurrentLocation(Activity activity) {
        String strAdd = "";
        double latitude = getLat(activity);
        double longitude = getLong(activity);

        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());

        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            strAdd = addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
        }
        return strAdd;
    }

    static public String getDeviceUniqueID(Activity activity){
        String device_unique_id = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return device_unique_id;
    }
    static public String get_mobile_location(Activity cntx){
        return "Patna";
    }


    static public long total_days_till_31_march_2018(){
        Calendar cal_to 	= Calendar.getInstance();
        cal_to.set(Calendar.DAY_OF_MONTH, 31);
        cal_to.set(Calendar.MONTH, Calendar.MARCH);
        cal_to.set(Calendar.YEAR, 2018);
        Calendar cal_frm 	= Calendar.getInstance();
        // Counts whole days from now to the target day, which keeps the current time of day.
        // Integer division truncates toward zero, so 36 hours gives 1 and -36 hours gives -1.
        long noOfDaysBetween = (cal_to.getTimeInMillis()-cal_frm.getTimeInMillis())/(1000*60*60*24);
        return noOfDaysBetween;
    }
    static public int get_current_year(){
        Calendar mydt = Calendar.getInstance();
        return mydt.get(Calendar.YEAR);
    }
    static public int get_current_month(){
        Calendar mydt = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January returns 0 and December returns 11.
        return mydt.get(Calendar.MONTH);
    }
    static public int get_current_days(){
        Calendar mydt = Calendar.getInstance();
        return mydt.get(Calendar.DAY_OF_MONTH);
    }
    static public void sleep(int sec){
        try {
            // Multiplying by 1000L keeps the product in long arithmetic, so large second counts do
            // not overflow int. An interruption is swallowed and simply ends the sleep early.
            Thread.sleep(sec * 1000L);
        }
        catch (Exception ex) {
        }
    }
    static public boolean check_network_Available(Activity cntx){
        ConnectivityManager cm = (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as unavailable.
        if(ni != null && ni.isConnected()) {
            return true;
        } else{
            return false;
        }
    }
}

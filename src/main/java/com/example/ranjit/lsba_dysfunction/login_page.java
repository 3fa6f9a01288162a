/*
 * Signs a user in as either a block user (user_table) or a data-entry user (deo_user_table),
 * chosen by the two radio buttons. On start, and whenever a radio button becomes checked, the
 * device's unique ID is looked up in the matching table and any user id found is written into the
 * user id box. The login button sends the typed id and password as query parameters. A matching
 * row, split on "__", fills the static user_info fields; the device id is then written back to
 * that row, and an active user reaches the after-login menu through a confirmation dialog.
 */
package com.example.ranjit.lsba_dysfunction;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.Arrays;

public class login_page extends AppCompatActivity {
    Button btn_close;
    Button btn_login;
    EditText txt_uid;
    EditText txt_pass;
    RadioButton rdo_bpm,rdo_deo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        btn_close = findViewById(R.id.btn_login_page_close);
        btn_login = findViewById(R.id.btn_login_page_login);
        txt_uid=findViewById(R.id.txt_login_page_user_id);
        txt_pass=findViewById(R.id.txt_login_page_pass);
        rdo_bpm = findViewById(R.id.rdo_login_page_block_user);
        rdo_deo = findViewById(R.id.rdo_login_page_deo_user);


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // below code for taking user id by mobile id code start

        String user_qry = "Select user_id from user_table where mobile_id='" + Utility.getDeviceUniqueID(this) + "'";
        // This first lookup always uses user_table, whichever radio button the layout starts with
        // checked.
        myclass_find_user_by_device_id task1 = new myclass_find_user_by_device_id();
        task1.execute(user_qry);

        // below code for taking user id by mobile id code end

        rdo_bpm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The listener fires on both checking and unchecking; acting only when b is true
                // runs the lookup just for the button that became checked.
                if(b) {
                    String user_qry = "Select user_id from user_table where mobile_id='" + Utility.getDeviceUniqueID(login_page.this) + "'";
                    myclass_find_user_by_device_id task = new myclass_find_user_by_device_id();
                    task.execute(user_qry);
                }
            }
        });

        rdo_deo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    String user_qry = "Select user_id from deo_user_table where mobile_id='" + Utility.getDeviceUniqueID(login_page.this) + "'";
                    myclass_find_user_by_device_id task = new myclass_find_user_by_device_id();
                    task.execute(user_qry);
                }
            }
        });


        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the typed user id and password go as the qry's parameters
                String uid = txt_uid.getText().toString();
                String pass = txt_pass.getText().toString();
                // The data-entry query is the default and is replaced only when rdo_bpm is
                // checked, so if neither button is checked the data-entry table is used.
                String qry="select user_id,user_level,active,district,block,mobile_id from deo_user_table where user_id=? and password=?";
                if(rdo_bpm.isChecked()) {
                    qry = "select user_id,user_level,active,mobile_id from user_table where user_id=? and password=?";
                }
                myclass_check_login task = new myclass_check_login();
                // The task sends params[0] as the SQL and the rest, in order, as values for the ?
                // placeholders.
                task.execute(qry, uid, pass);
            }
        });
    }

    /**
     * Overwrites the user id box with whatever the lookup returns for this device, including text
     * the user has already typed.
     */
    class myclass_find_user_by_device_id extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String msg = "";
        @Override
        protected String doInBackground(String... params) {

            String res = Connectivity.find_one_record_sql(params[0]);

            return res;

        }

        @Override
        protected void onPreExecute() {

            pd = ProgressDialog.show(login_page.this, "ProgressDialog", "Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(String res) {

            pd.dismiss();

            txt_uid.setText(res);
        }
    }


    /**
     * Runs an update in the background and ignores its reply; here it is used only to store the
     * device id after a login.
     */
    class myclass_save_device_id extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {

            String res = Connectivity.save_record_sql(params[0], Arrays.copyOfRange(params, 1, params.length));

            return res;

        }

        @Override
        protected void onPreExecute() {

            pd = ProgressDialog.show(login_page.this, "ProgressDialog", "Save Data, Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(String res) {

            pd.dismiss();
        }
    }



    class myclass_check_login extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String msg = "";
        @Override
        protected String doInBackground(String... params) {

            // The reply is treated as one row with its columns joined by "__"; one element, for
            // example from an empty reply, means no row matched.
            String[] arr = Connectivity.get_one_row_sql(params[0], Arrays.copyOfRange(params, 1, params.length)).split("__");

            // Field positions follow the SELECT list of the query chosen in the click handler, so
            // the two branches read different positions; the radio button is read again here, on
            // the background thread.
            if(arr.length>1) {
                if(rdo_bpm.isChecked()) {
                    user_info.user_id = arr[0];
                    user_info.user_level = arr[1];
                    // For a block user, district and block come from the user id itself; for
                    // example, "dist1_blk2" gives dist_nm "dist1" and block_nm "blk2".
                    user_info.dist_nm = arr[0].split("_")[0];
                    user_info.block_nm = arr[0].split("_")[1];
                    user_info.active = Integer.parseInt(arr[2]);
                    if(arr.length>=4)
                    {
                        user_info.device_id = arr[3];
                    }
                    if(arr.length>=5)
                    {
                        user_info.user_nm = arr[4];
                    }
                    if(arr.length>=6)
                    {
                        user_info.mob_no = arr[5];
                    }
                }
                else
                {
                    user_info.user_id = arr[0];
                    user_info.user_level = arr[1];

                    user_info.active = Integer.parseInt(arr[2]);
                    // Data-entry rows carry district and block as their own columns, with the
                    // device id sixth when present.
                    user_info.dist_nm=arr[3];
                    user_info.block_nm=arr[4];
                    if (arr.length >= 6) {
                        user_info.device_id = arr[5];
                    }
                }
            }
            else
            {
                msg="Invalid Username or Password.";
            }


            // A reply of exactly three fields sets msg to "3", which, like an empty msg, is short
            // enough for onPostExecute to take the success path.
            if(arr.length==3)
            {
                msg=""+arr.length;
            }


            // The message doubles as the result flag: onPostExecute shows anything longer than ten
            // characters as an error.
            return msg;



        }

        @Override
        protected void onPreExecute() {

            pd = ProgressDialog.show(login_page.this, "ProgressDialog", "Wait for a few Seconds");

        }



        @Override
        protected void onPostExecute(String s) {

            pd.dismiss();

            if(s.length()>10)
            {
                Utility.msgdlg(login_page.this,"Jeevika",s).show();
            }
            else
            {
                // save device id in user table with  respect to username code start

                user_info.device_id = Utility.getDeviceUniqueID(login_page.this);
                String qry="update user_table set mobile_id=? where user_id=?";
                if(rdo_deo.isChecked())
                {
                    qry="update deo_user_table set mobile_id=? where user_id=?";
                }

                myclass_save_device_id task1 = new myclass_save_device_id();

                task1.execute(qry, user_info.device_id, user_info.user_id);


                // save device id in user table with  respect to username code end
                if(user_info.active==1) {


                    // Only an active flag of exactly 1 lets the user in; OK opens the next page
                    // and finish() drops the login page from the back stack.
                    AlertDialog.Builder bldr = Utility.msgdlg(login_page.this, "JEEViKA", "Successfully Login.");

                    bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            Intent intent = new Intent(login_page.this, after_login_menu_page.class);
                            startActivity(intent);
                            finish();


                        }

                    });


                    bldr.show();

                }
                else
                {
                    Utility.msgdlg(login_page.this,"Jeevika","User is not Active, Please Contact Admin User").show();
                }
            }
        }
    }
}

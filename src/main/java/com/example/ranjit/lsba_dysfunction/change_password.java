/*
 * Lets the logged-in user replace their password. The save handler runs validate, picks the table
 * from the user's level and hands the update statement with its three values to an AsyncTask. That
 * task sends them through Connectivity.save_record_sql off the UI thread. On a success reply the
 * user is sent to the login screen; otherwise a failure dialog appears.
 */
package com.example.ranjit.lsba_dysfunction;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

public class change_password extends AppCompatActivity {
    TextView lbl_user_id;
    EditText txt_old_pass, txt_new_pass1, txt_new_pass2;
    Button btn_close, btn_save;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);

        lbl_user_id=findViewById(R.id.lbl_change_password_user_id);
        txt_old_pass=findViewById(R.id.txt_change_password_old_pass);
        txt_new_pass1=findViewById(R.id.txt_change_password_pass1);
        txt_new_pass2=findViewById(R.id.txt_change_password_pass2);
        btn_close=findViewById(R.id.btn_change_password_close);
        btn_save=findViewById(R.id.btn_change_password_login);

        // The id shown here is read back from this label when saving and sent as the statement's
        // second value.
        lbl_user_id.setText(user_info.user_id);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    // the values go as the qry's parameters
                    String newPass = txt_new_pass1.getText().toString();
                    String userId = lbl_user_id.getText().toString();
                    String oldPass = txt_old_pass.getText().toString();
                    // The ? marks take newPass, userId and oldPass in that order, so the row
                    // changes only when the old password matches. Users at the deo level are
                    // updated in their own table.
                    String qry = "update user_table set password=? where user_id=? and password=?";
                    if (user_info.user_level.equalsIgnoreCase("deo")) {
                        qry = "update deo_user_table set password=? where user_id=? and password=?";
                    }
                    myclass_change_password task = new myclass_change_password();
                    // The first argument is the statement; the rest become p1 to p3 in
                    // doInBackground.
                    task.execute(qry, newPass, userId, oldPass);
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, so only one message is shown. Emptiness
     * is tested on trimmed text while the match compares untrimmed text, so "abc " and "abc" pass
     * the empty checks but fail the match.
     */
    public  boolean validate(){
        String msg = "";
        boolean flag = true;

        if (txt_old_pass.getText().toString().trim().length() == 0) {
            flag = false;
            msg = "Must input old password.";
        } else if (txt_new_pass1.getText().toString().trim().length() == 0){
            flag = false;
            msg = "Must input New password.";
            } else if (txt_new_pass2.getText().toString().trim().length() == 0){
                flag = false;
                msg = "Must input Confirm password.";
                } else if (!txt_new_pass1.getText().toString().equals(txt_new_pass2.getText().toString())) {
                    flag = false;
                    msg = "Password and Confirm Password does not matched";
                }

        if (!flag) {
            Utility.msgdlg(this, "Jeevika", msg).show();
        }

return flag;
    }

    class myclass_change_password extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            // copyOfRange drops params[0], leaving the values in the order they fill the ? marks;
            // (qry, n, u, o) sends n, u and o as p1, p2 and p3.
            String res = Connectivity.save_record_sql(params[0], Arrays.copyOfRange(params, 1, params.length));
            return res;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the progress dialog
            // stays up for the whole network call.
            pd = ProgressDialog.show(change_password.this, "ProgressDialog", "Update Data, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Only the exact text "1" counts as success. "", "Null Response", an exception's text
            // or any other reply shows the failure dialog.
            if (res.equals("1")) {
                AlertDialog.Builder bldr = Utility.msgdlg(change_password.this, "JEEViKA", "Successfully Changed Password.");
                // Replaces the builder's plain OK button, so pressing it opens the login screen
                // and closes this one.
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(change_password.this, login_page.class);
                        startActivity(intent);
                        finish();
                    }
                });
                bldr.show();
            } else {
                Utility.msgdlg(change_password.this, "Jeevika",
                        "Password does not updated due to old password is incorrect or internet problem.").show();
            }
        }
    }
}

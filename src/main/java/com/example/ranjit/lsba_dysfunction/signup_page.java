/*
 * Registers a new data-entry user from a form holding name, mobile number and the password typed
 * twice, while district and block are fixed from user_info and only shown as labels. Save runs
 * validate first and, only when it passes, starts myclass_save_signup_data, which sends a
 * parameterised insert and its values to Connectivity off the UI thread and reports the reply in a
 * dialog. Cancel just closes the activity. The two loader tasks share one pattern: split a
 * ':::'-separated reply, put a placeholder at index 0 and react only to picks after it.
 */
package com.example.ranjit.lsba_dysfunction;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class signup_page extends AppCompatActivity {
    /**
     * txt_mob holds the mobile number, which is stored as the account's user_id.
     */
    EditText txt_unm, txt_mob, txt_pwd, txt_cpwd;
    Spinner cmb_dist, cmb_block;
    TextView lbl_dist, lbl_block;
    Button btn_save, btn_cancel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_page);

        lbl_dist = findViewById(R.id.lbl_user_regs_dist);
        lbl_block = findViewById(R.id.lbl_user_regs_block);
        txt_unm = findViewById(R.id.txt_user_regs_nm);
        txt_mob = findViewById(R.id.txt_user_regs_uid);
        txt_pwd = findViewById(R.id.txt_user_regs_pass1);
        txt_cpwd = findViewById(R.id.txt_user_regs_pass2);
        btn_save = findViewById(R.id.btn_user_regs_regs);
        btn_cancel = findViewById(R.id.btn_user_regs_cancel);

        // The label text, not a choice made here, is what gets inserted as district and block, so
        // user_info must hold both before this screen opens.
        lbl_dist.setText(user_info.dist_nm);
        lbl_block.setText(user_info.block_nm);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless validate passes, and validate shows its own reason
                // dialog, so no message is needed here.
                if(validate())
                {
                    // Only the five ? markers are bound, while active=1 and user_level='deo' are
                    // literals, so every account made here starts active at the deo level.
                    String qry="insert into deo_user_table(user_id,password,active,user_name,district,block,user_level) values(";
                    qry+="?,?,1,?,";
                    qry+="?,?,'deo')";

                    myclass_save_signup_data m1=new myclass_save_signup_data();
                    // Values after the query bind to the ? markers in order: user_id gets the
                    // mobile number, then password, user_name, district and block; reordering
                    // either side puts values in the wrong columns.
                    m1.execute(qry, txt_mob.getText().toString(), txt_pwd.getText().toString(), txt_unm.getText().toString(),
                            lbl_dist.getText().toString(), lbl_block.getText().toString());
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, so one message at most is shown.
     * Emptiness is tested after trim, so blank-only input counts as empty, but the match test
     * compares untrimmed text: 'abc ' and 'abc' pass the empty checks yet fail as a mismatch.
     * Returns false whenever a message was set.
     */
    public boolean validate()
    {
        boolean flag=true;
        String msg="";
        if(txt_unm.getText().toString().trim().length()==0) {
            msg="Please type user name.";
            flag = false;
        }
        else  if(txt_mob.getText().toString().trim().length()==0) {
            msg="Please Give Mobile Number.";
            flag = false;
        }
        else if(txt_pwd.getText().toString().trim().length()==0  || txt_cpwd.getText().toString().trim().length()==0) {
            msg="Please give any password and confirm password.";
            flag = false;
        }
        else if(txt_pwd.getText().toString().equals(txt_cpwd.getText().toString())==false) {
            msg="Password and confirm password does not matched";
            flag = false;
        }
        // msg is set only by a failed check, so no dialog appears when everything passes.
        if(msg.length()>0) {
            AlertDialog.Builder bldr = Utility.msgdlg(signup_page.this, "Jeevika", msg);
            bldr.show();
        }
        return flag;
    }

    /**
     * Fills the district spinner from one ':::'-separated reply, with params[0] as the SQL and the
     * rest as its bind values.
     */
    class myclass_add_item_in_dist extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");

            String res= Connectivity.get_records_sql(params[0], Arrays.copyOfRange(params, 1, params.length));
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(signup_page.this,"ProgressDialog","Save Activate Users, Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // split always returns at least one element: 'a:::b' gives [a, b] and the list becomes
            // [placeholder, a, b], while an empty reply gives one empty entry after the
            // placeholder.
            String[] arr=res.split(":::");
            if(arr.length>=1)
            {
                al.add(0,"---SELECT DISTRICT---");
                for(String str:arr)
                    al.add(str);
                ArrayAdapter<String> da=new ArrayAdapter<String>(signup_page.this, android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_dist.setAdapter(da);

                cmb_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position 0 is the placeholder, so only a real district starts the block
                        // query, with the chosen name bound to its one ? marker.
                        int pos=cmb_dist.getSelectedItemPosition();
                        if(pos>0)
                        {
                            String dist_nm=cmb_dist.getSelectedItem().toString();

                            String block_qry="select distinct BLOCK from beneficiary_table where district=? order by block";
                            myclass_add_item_in_block m1=new myclass_add_item_in_block();
                            m1.execute(block_qry, dist_nm);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        }
    }
    /**
     * Same pattern as the district loader, filling the block spinner from the distinct block names
     * of the chosen district.
     */
    class myclass_add_item_in_block extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();
        @Override
        protected String doInBackground(String... params) {
            String res= Connectivity.get_records_sql(params[0], Arrays.copyOfRange(params, 1, params.length));
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(signup_page.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String[] arr=res.split(":::");
            if(arr.length>=1)
            {
                al.add(0,"---SELECT BLOCK---");
                for(String str:arr)
                    al.add(str);
                ArrayAdapter<String> da=new ArrayAdapter<String>(signup_page.this, android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_block.setAdapter(da);

                cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int pos=cmb_block.getSelectedItemPosition();
                        if(pos>0)
                        {
                            String block_nm=cmb_block.getSelectedItem().toString();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
            else
            {
                AlertDialog.Builder bldr=Utility.msgdlg(signup_page.this,"Jeevika",res);
                bldr.show();
            }
        }
    }

    /**
     * Runs the insert built on Save; params[0] is the SQL and the remaining values bind to its
     * markers in order.
     */
    class myclass_save_signup_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {
            String res= Connectivity.save_record_sql(params[0], Arrays.copyOfRange(params, 1, params.length));
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(signup_page.this,"ProgressDialog","Save Data, Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Only the exact reply "1" counts as success; anything else gets the one failure
            // dialog, which cannot tell a repeat registration from a network problem.
            if(res.equals("1")) {
                AlertDialog.Builder bldr = Utility.msgdlg(signup_page.this, "JEEViKA", "Successfully user created.");
                bldr.show();
            }
           else
            {
                AlertDialog.Builder bldr=Utility.msgdlg(signup_page.this,"Jeevika","Data Not Saved Either already saved or Internet Problem.");
                bldr.show();
            }
        }
    }


}

/*
 * Shows one beneficiary's captured survey record for review and lets the user keep or delete it.
 * The id arrives in the "ben_id" intent extra and is shown in a label, and that label's text is
 * the parameter for every later query. A background query joins the beneficiary table with the
 * data-capture table and fills the labels, plus a Base64 image when present; refresh reruns it.
 * Confirm, or Yes on back press, goes to the entry page. Delete, or No on back press, removes the
 * captured row and returns to the entry page on success.
 */
package com.example.ranjit.lsba_dysfunction;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class show_data_for_confirmation extends AppCompatActivity {
    TextView lbl_ben_id,lbl_ben_nm,lbl_hus_nm;
    TextView lbl_existing_on_ground,lbl_toilet_exist,lbl_toilet_functional;
    TextView lbl_address;
    Button btn_refresh,btn_confirm,btn_del;
    ImageView img1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_data_for_confirmation);

        lbl_ben_id=findViewById(R.id.lbl_show_data_for_confirmation_ben_id);
        lbl_ben_nm=findViewById(R.id.lbl_show_data_for_confirmation_ben_nm);
        lbl_hus_nm=findViewById(R.id.lbl_show_data_for_confirmation_ben_fnm);
        lbl_existing_on_ground=findViewById(R.id.lbl_show_data_for_confirmation_existing_on_ground);
        lbl_toilet_exist=findViewById(R.id.lbl_show_data_for_confirmation_toilet_existing);
        lbl_toilet_functional=findViewById(R.id.lbl_show_data_for_confirmation_toilet_functional);
        lbl_address=findViewById(R.id.lbl_show_data_for_confirmation_address);
        btn_refresh=findViewById(R.id.btn_show_data_for_confirmation_refresh);
        btn_del=findViewById(R.id.btn_show_data_for_confirmation_delete);
        btn_confirm=findViewById(R.id.btn_show_data_for_confirmation_confirm);
        img1=findViewById(R.id.img_show_data_for_confirmation_image1);
        // The starting intent must carry extras with a ben_id entry.
        String ben_id = getIntent().getExtras().getString("ben_id");
        lbl_ben_id.setText(ben_id);

        // The column order fixes the field positions onPostExecute reads: name, husband name,
        // three status fields, address, then the image.
        String qry = "select t1.Beneficiary_name,t1.husband_name,t2.existing_on_ground,t2.toilet_existing,t2.toilet_functional,t2.complete_address,t2.toilet_image from Beneficiary_table t1,Beneficiary_data_capture t2 where t1.Beneficiary_id=t2.Beneficiary_id and t1.Beneficiary_id=?";
        myclass_show_data task1 = new myclass_show_data();
        task1.execute(qry, lbl_ben_id.getText().toString());

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String qry = "select t1.Beneficiary_name,t1.husband_name,t2.existing_on_ground,t2.toilet_existing,t2.toilet_functional,t2.complete_address,t2.toilet_image from Beneficiary_table t1,Beneficiary_data_capture t2 where t1.Beneficiary_id=t2.Beneficiary_id and t1.Beneficiary_id=?";
                myclass_show_data task1 = new myclass_show_data();
                task1.execute(qry, lbl_ben_id.getText().toString());
            }
        });

        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String qry = "delete from Beneficiary_data_capture where Beneficiary_id=?";
                myclass_delete_data task1 = new myclass_delete_data();
                task1.execute(qry, lbl_ben_id.getText().toString());
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm sends no query; OK on this dialog only opens the entry page and closes
                // this one.
                AlertDialog.Builder bldr = Utility.msgdlg(show_data_for_confirmation.this, "JEEViKA", "Finally Saved Data.");

                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        Intent intent = new Intent(show_data_for_confirmation.this, entry_page.class);
                        startActivity(intent);
                        finish();
                    }
                });

                bldr.show();
            }
        });


    }

    @Override
    public void onBackPressed() {


        // Back press becomes a choice: Yes leaves for the entry page keeping the data, No deletes
        // the captured row.
        AlertDialog.Builder bldr = Utility.msgdlg(show_data_for_confirmation.this, "JEEViKA", "Are You Sure! You want to Finally Saved Data ?");

        bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                Intent intent = new Intent(show_data_for_confirmation.this, entry_page.class);
                startActivity(intent);
                finish();


            }

        });

        bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // delete data code start
                String qry = "delete from Beneficiary_data_capture where Beneficiary_id=?";
                // Uses the same task as the delete button, so a successful delete here also ends
                // at the entry page.
                myclass_delete_data task1 = new myclass_delete_data();
                task1.execute(qry, lbl_ben_id.getText().toString());
                // delete data code end

            }
        });

        bldr.show();


    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
     * null for bytes that are not a decodable image, which leaves the image view empty.
     */
    public Bitmap decodeBase64(String input)
    {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }



    class myclass_show_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        ArrayList<String> al= new ArrayList<String>();
        @Override
        protected String doInBackground(String... params) {

            publishProgress("Please Wait...");

            String res = Connectivity.get_one_row_sql(params[0], Arrays.copyOfRange(params, 1, params.length));

            return res;

        }

        @Override
        protected void onPreExecute() {

            pd = ProgressDialog.show(show_data_for_confirmation.this, "ProgressDialog", "Save Activate Users, Wait for a few Seconds");

        }


        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Seven fields include the Base64 image last; six fill only the text labels and leave
            // the image view unchanged. Because split drops trailing empty strings, a row whose
            // image column is empty ends in "__" and gives six fields. Any other count, including
            // the single element from an empty reply, shows the fetch-failure message.
            String[] arr = res.split("__");
            if(arr.length==7) {
                lbl_ben_nm.setText(arr[0]);
                lbl_hus_nm.setText(arr[1]);
                lbl_existing_on_ground.setText(arr[2]);
                lbl_toilet_exist.setText(arr[3]);
                lbl_toilet_functional.setText(arr[4]);
                lbl_address.setText(arr[5]);

                Bitmap bm=decodeBase64(arr[6]);
                img1.setImageBitmap(bm);


            }
            else if(arr.length==6) {
                lbl_ben_nm.setText(arr[0]);
                lbl_hus_nm.setText(arr[1]);
                lbl_existing_on_ground.setText(arr[2]);
                lbl_toilet_exist.setText(arr[3]);
                lbl_toilet_functional.setText(arr[4]);
                lbl_address.setText(arr[5]);

            }
            else {
                Utility.msgdlg(show_data_for_confirmation.this,"Jeevika","Record does fetch due to net problem").show();
            }
        }
    }

    /**
     * Sends the delete with the beneficiary id as its only parameter, through the same
     * save_record_sql call login_page uses for updates.
     */
    class myclass_delete_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {

            String res = Connectivity.save_record_sql(params[0], Arrays.copyOfRange(params, 1, params.length));

            return res;

        }

        @Override
        protected void onPreExecute() {

            pd = ProgressDialog.show(show_data_for_confirmation.this, "ProgressDialog", "Wait for a few Seconds");

        }


        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();

            // Only a reply of exactly "1" counts as success and leads, through OK, to the entry
            // page; any other reply just closes the progress dialog with no message.
            if(res.equals("1")) {
                AlertDialog.Builder bldr = Utility.msgdlg(show_data_for_confirmation.this, "JEEViKA", "Successfully Deleted Data.");

                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        Intent intent = new Intent(show_data_for_confirmation.this, entry_page.class);
                        startActivity(intent);
                        finish();
                    }
                });

                bldr.show();
            }

        }
    }

}

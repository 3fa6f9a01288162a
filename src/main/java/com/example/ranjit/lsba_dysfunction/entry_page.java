/*
 * Captures, for one beneficiary, whether they exist on the ground, whether a toilet exists and
 * whether it works, plus an optional photo and the GPS position, and saves it to a remote
 * database. The location is narrowed through four cascading spinners, with district and block
 * taken from user_info. Each selection starts a background task whose result fills the next
 * spinner, from panchayat to village to habitation to beneficiary. Radio changes run
 * rdo_combination, which enables or disables later questions and the camera button, and those
 * enabled states feed both validate and the saved values. Save runs validate and builds a
 * parameterised insert; on success it opens the confirmation screen with the beneficiary id.
 */
package com.example.ranjit.lsba_dysfunction;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the form's views and the captured photo; the inner tasks read and write these fields only
 * in their pre and post callbacks, which run on the UI thread.
 */
public class entry_page extends AppCompatActivity {
    ImageView img;
    RadioButton rdo_beneficiary_yes,rdo_beneficiary_no,rdo_toilet_yes,rdo_toilet_no,
            rdo_toilet_functional_yes,rdo_toilet_functional_no;
    Button btn_take_image,btn_save;
    /**
     * Last photo from the camera, null until a capture succeeds; whether it is null decides which
     * insert statement is built.
     */
    Bitmap bm;
    /**
     * Each spinner holds a prompt row at position 0, so a selected position above 0 means a real
     * choice.
     */
    Spinner cmb_gp, cmb_vill,cmb_hab,cmb_ben_nm;
    TextView lbl_ben_fnm,lbl_dist,lbl_block;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry_page);
        getSupportActionBar().setTitle("Toilet Dysfunctional Data Capture");

        cmb_gp = findViewById(R.id.cmb_entry_page_panchayat);
        cmb_vill = findViewById(R.id.cmb_entry_page_village);
        cmb_hab = findViewById(R.id.cmb_entry_page_habitation);
        cmb_ben_nm = findViewById(R.id.cmb_entry_page_beneficary_nm);
        lbl_ben_fnm = findViewById(R.id.lbl_entry_page_beneficary_fat_nm);
        lbl_dist = findViewById(R.id.lbl_entry_page_dist);
        lbl_block = findViewById(R.id.lbl_entry_page_block);
        // District and block stay fixed for the session and are the first two query parameters of
        // every lookup below.
        lbl_dist.setText(user_info.dist_nm);
        lbl_block.setText(user_info.block_nm);



        rdo_beneficiary_yes = findViewById(R.id.rdo_entry_page_beneficiary_yes);
        rdo_beneficiary_no = findViewById(R.id.rdo_entry_page_beneficiary_no);
        rdo_toilet_yes = findViewById(R.id.rdo_entry_page_toilet_existing_yes);
        rdo_toilet_no = findViewById(R.id.rdo_entry_page_toilet_existing_no);
        rdo_toilet_functional_yes = findViewById(R.id.rdo_entry_page_functional_yes);
        rdo_toilet_functional_no = findViewById(R.id.rdo_entry_page_functional_no);

        img = findViewById(R.id.img_entry_page_image1);
        btn_take_image = findViewById(R.id.btn_entry_page_take_image);

        btn_save = findViewById(R.id.btn_entry_page_save);

        // Start of the cascade; the ? marks are filled in order by the values passed after the
        // query to execute.
        String panchayat_qry="select distinct Panchayat from Beneficiary_table where district=? and Block=? order by Panchayat";
        myclass_add_item_in_panchayat m1 = new myclass_add_item_in_panchayat();
        m1.execute(panchayat_qry, user_info.dist_nm, user_info.block_nm);
        //****** GPS location
        Utility.getLat(this);
        Utility.getLong(this);

        //*** Camera capture
        btn_take_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without an output URI the camera returns only a small bitmap in the result
                // extras, which onActivityResult reads back; the request code 0 is not checked
                // there.
                startActivityForResult(cam, 0);

            }
        });

        //*** Some RadioButton Change Events
        rdo_beneficiary_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rdo_combination();
            }
        });
        rdo_beneficiary_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rdo_combination();
            }
        });
        rdo_toilet_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rdo_combination();
            }
        });
        rdo_toilet_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rdo_combination();
            }
        });
        rdo_toilet_functional_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rdo_combination();
            }
        });
        rdo_toilet_functional_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rdo_combination();
            }
        });

        //*** Save Button Click
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate shows its own message on failure, so nothing else happens here when it
                // returns false.
                if (validate()) {
                    double lat_val = Utility.getLat(entry_page.this);
                    double long_val = Utility.getLong(entry_page.this);
                    String address = Utility.getCurrentLocation(entry_page.this);
                    String mob_id = Utility.getDeviceUniqueID(entry_page.this);

                    // Beneficiary items are built by the server query as id + ':' + name, so the
                    // text before the first colon is the id; "1023:NAME" gives "1023".
                    String ben_id = cmb_ben_nm.getSelectedItem().toString().split(":")[0];
                    String ben_exist=null;
                    String toilet_exist=null,toilet_functional=null;
                    if (rdo_beneficiary_yes.isChecked())
                        ben_exist="yes";
                    else
                        ben_exist="no";
                    // A disabled radio counts as unanswered: when the beneficiary is marked
                    // absent, rdo_combination disables the toilet radios, so toilet_exist is saved
                    // as "no" even if "yes" was left checked.
                    if (rdo_toilet_yes.isChecked() && rdo_toilet_yes.isEnabled())
                        toilet_exist="yes";
                    else
                        toilet_exist="no";
                    // toilet_functional is "yes" only when the yes radio is checked and the
                    // functional pair is enabled; rdo_combination always enables or disables both
                    // radios of the pair together, so testing the no radio reflects the pair's
                    // state.
                    if (rdo_toilet_functional_yes.isChecked() && rdo_toilet_functional_no.isEnabled())
                        toilet_functional="yes";
                    else
                        toilet_functional="no";

                    // the qry, then the values of its ? marks
                    String[] qry = {"insert into beneficiary_data_capture(beneficiary_id,existing_on_ground," +
                            "toilet_existing,toilet_functional,lat_value,long_value,complete_address,entry_date,entry_by,mobile_id) " +
                            "values(?,?,?,?,?,?,?,GETDATE(),?,?)",
                            ben_id, ben_exist, toilet_exist, toilet_functional, "" + lat_val, "" + long_val, address, user_info.user_id, mob_id};

                    // Include the image if one was taken
                    if (bm!=null){
                        String img_data=encodeTobase64(bm);
                        // The photo variant adds toilet_image before lat_value, so the encoded
                        // image must sit fifth among the values to match the ten ? marks; in both
                        // forms entry_date comes from the database's GETDATE(), not from the
                        // device clock.
                        qry = new String[]{"insert into beneficiary_data_capture(beneficiary_id,existing_on_ground," +
                                "toilet_existing,toilet_functional,toilet_image,lat_value,long_value,complete_address,entry_date,entry_by,mobile_id) " +
                                "values(?,?,?,?,?,?,?,?,GETDATE(),?,?)",
                                ben_id, ben_exist, toilet_exist, toilet_functional, img_data, "" + lat_val, "" + long_val, address, user_info.user_id, mob_id};
                    }

                    //***Saving data
                    myclass_save_data m1=new myclass_save_data();
                    // The whole array is passed as varargs; doInBackground treats element 0 as the
                    // statement and the rest as its parameters.
                    m1.execute(qry);

                }

            }
        });
    }
    //***************Class To save Data on Server
    class myclass_save_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the SQL and copyOfRange(params, 1, length) holds the bound values, so
            // {sql, a, b} becomes sql with {a, b}; an array of length 1 gives an empty value list.
            String res=Connectivity.save_record_sql(params[0], Arrays.copyOfRange(params, 1, params.length));
            return res;
        }

        @Override
        protected void onPreExecute() {
            // The dialog covers the form while the insert runs and is dismissed first thing in
            // onPostExecute.
            pd=ProgressDialog.show(entry_page.this,"ProgressDialog","Save Data, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Only the exact string "1" counts as success; any other reply shows the failure
            // message and leaves the form open for another attempt.
            if (res.equals("1")){
                AlertDialog.Builder bldr = Utility.msgdlg(entry_page.this,"JEEViKA", "Successfully Saved Data.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent p1 = new Intent(entry_page.this, show_data_for_confirmation.class);
                        // The id is read again from the current spinner selection, using the same
                        // id:name split as the insert.
                        String ben_id=cmb_ben_nm.getSelectedItem().toString().split(":")[0];
                        p1.putExtra("ben_id", ben_id);
                        startActivity(p1);
                        // Closes this form, so the confirmation screen takes its place.
                        finish();

                    }
                });
                bldr.show();
            }
            else {
                Utility.msgdlg(entry_page.this,"Jeevika", "Data Not Saved Either already saved or Internet Problem.").show();

            }
        }
    }
    //********* End Class to Save Data on Server ************//

    //************* Inner Class to add data in Panchayat Combobox *********//
    class myclass_add_item_in_panchayat extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        /**
         * Built fresh for each task instance: an AsyncTask runs only once, and every selection
         * creates a new one.
         */
        ArrayList<String> al = new ArrayList<String>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res=Connectivity.get_records_sql(params[0], Arrays.copyOfRange(params, 1, params.length));
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(entry_page.this,"ProgressDialog","Please Wait...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // The server returns rows joined by ":::", so "A:::B" gives {"A","B"}. An empty reply
            // gives one empty string, so the list shows the prompt plus one blank row. Only a
            // reply made of nothing but separators yields no elements, and then the spinner is
            // left untouched.
            String dt[] = res.split(":::");
            if (dt.length>=1)
            {
                // The prompt goes at index 0; every listener below treats position 0 as no
                // selection.
                al.add(0,"---SELECT GRAM PANCHAYAT---");
                for(String str:dt)
                    al.add(str);

                ArrayAdapter<String> da = new ArrayAdapter<String>(entry_page.this,android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_gp.setAdapter(da);
                // The listener is attached after setAdapter, and a Spinner reports its initial
                // selection, the prompt, once laid out; the pos > 0 check ignores that call.
                cmb_gp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Choosing a panchayat invalidates everything below it. The habitation and
                        // beneficiary lists are dropped and the husband name is cleared, while the
                        // village spinner keeps its old list until the new village query returns.
                        cmb_hab.setAdapter(null);
                        cmb_ben_nm.setAdapter(null);
                        lbl_ben_fnm.setText("");
                        int pos=cmb_gp.getSelectedItemPosition();
                        if (pos>0){
                            String gp = cmb_gp.getSelectedItem().toString();
                            String vill_qry = "select distinct Village from Beneficiary_table where district=? and Block=? " +
                                    " and Panchayat=? order by Village";
                            myclass_add_item_in_village m1 = new myclass_add_item_in_village();
                            // Parameters follow the ? order: district, block, panchayat.
                            m1.execute(vill_qry, user_info.dist_nm, user_info.block_nm, gp);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        }
    }
    // *********************** END INNER CLASS PANCHAYAT *********************//

    //************* Inner Class to add data in village Combobox *********//
    class myclass_add_item_in_village extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res=Connectivity.get_records_sql(params[0], Arrays.copyOfRange(params, 1, params.length));
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(entry_page.this,"ProgressDialog","Please Wait...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String dt[] = res.split(":::");
            if (dt.length>=1)
            {
                al.add(0,"---SELECT VILLAGE---");
                for(String str:dt)
                    al.add(str);

                ArrayAdapter<String> da = new ArrayAdapter<String>(entry_page.this,android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_vill.setAdapter(da);
                cmb_vill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // A village change clears only the beneficiary list and the label; the
                        // habitation spinner is replaced once the habitation query for this
                        // panchayat and village returns.
                        cmb_ben_nm.setAdapter(null);
                        lbl_ben_fnm.setText("");
                        int pos=cmb_vill.getSelectedItemPosition();
                        if (pos>0){
                            // The panchayat is read from its spinner at selection time, so the
                            // query uses whichever panchayat is currently shown.
                            String gp = cmb_gp.getSelectedItem().toString();
                            String vill = cmb_vill.getSelectedItem().toString();
                            String hab_qry = "select distinct habitation from Beneficiary_table where district=? and " +
                                    "Block=? " +
                                    "and Panchayat=? and village=? order by habitation";
                            myclass_add_item_in_habitation m1 = new myclass_add_item_in_habitation();
                            // Values follow the ? order of hab_qry: district, block, panchayat,
                            // village.
                            m1.execute(hab_qry, user_info.dist_nm, user_info.block_nm, gp, vill);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        }
    }
    // *********************** END INNER CLASS VILLAGE *********************//

    //************* Inner Class to add data in Habitation Combobox *********//
    class myclass_add_item_in_habitation extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res=Connectivity.get_records_sql(params[0], Arrays.copyOfRange(params, 1, params.length));
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(entry_page.this,"ProgressDialog","Please Wait...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String dt[] = res.split(":::");
            if (dt.length>=1)
            {
                al.add(0,"---SELECT HABITATION---");
                for(String str:dt)
                    al.add(str);

                ArrayAdapter<String> da = new ArrayAdapter<String>(entry_page.this,android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_hab.setAdapter(da);
                cmb_hab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Only the husband name is cleared here; the beneficiary spinner is
                        // replaced when the new beneficiary query returns.
                        lbl_ben_fnm.setText("");
                        int pos=cmb_hab.getSelectedItemPosition();
                        if (pos>0){
                            String gp = cmb_gp.getSelectedItem().toString();
                            String vill = cmb_vill.getSelectedItem().toString();
                            String hab = cmb_hab.getSelectedItem().toString();
                            // The concatenation is done in SQL, so each row arrives as "id:name",
                            // the format later split on ':' to get the id.
                            String ben_nm_qry="select Beneficiary_id+':'+Beneficiary_name from Beneficiary_table " +
                                    "where district=? and Block=? " +
                                    "and Panchayat=? and village=? and habitation=? " +
                                    "order by Beneficiary_name";
                            myclass_add_item_in_beneficary m1 = new myclass_add_item_in_beneficary();
                            // Five values, in the same order as the five ? marks.
                            m1.execute(ben_nm_qry, user_info.dist_nm, user_info.block_nm, gp, vill, hab);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        }
    }
    // *********************** END INNER CLASS HABITATION*********************//


    //************* Inner Class to add data in Beneficary Combobox *********//
    class myclass_add_item_in_beneficary extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res=Connectivity.get_records_sql(params[0], Arrays.copyOfRange(params, 1, params.length));
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(entry_page.this,"ProgressDialog","Please Wait...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Same ":::" row format as the other lists, with each element one "id:name" string.
            String dt[] = res.split(":::");
            int len=dt.length;
            if (len>=1)
            {
                al.add(0,"---SELECT BENEFICARY NAME---");
                for(String str:dt)
                    al.add(str);

                ArrayAdapter<String> da = new ArrayAdapter<String>(entry_page.this,android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_ben_nm.setAdapter(da);
                cmb_ben_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        lbl_ben_fnm.setText("");
                        int pos=cmb_ben_nm.getSelectedItemPosition();
                        if (pos>0){
                            String ben_id = cmb_ben_nm.getSelectedItem().toString().split(":")[0];
                            String ben_fnm_qry="select husband_name from Beneficiary_table where Beneficiary_id=?";
                            myclass_find_beneficary_data m1 = new myclass_find_beneficary_data();
                            // The husband name is fetched in the background; the clear on the next
                            // line runs before that result arrives, and onPostExecute later writes
                            // the result into lbl_ben_fnm.
                            m1.execute(ben_fnm_qry, ben_id);
                            lbl_ben_fnm.setText("");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        }
    }
    // *********************** END INNER CLASS BENEFICARY *********************//


    //************* Inner Class to Find A beneficary Specific Data *********//
    class myclass_find_beneficary_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            // Unlike the list tasks, this uses get_one_row_sql, and its reply is shown as is, with
            // no ":::" splitting.
            String res=Connectivity.get_one_row_sql(params[0], Arrays.copyOfRange(params, 1, params.length));
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(entry_page.this,"ProgressDialog","Please Wait...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Shows the husband_name looked up for the chosen beneficiary id.
            lbl_ben_fnm.setText(res);
        }
    }
    // *********************** END INNER CLASS To find A beneficary ID *********************//


    boolean validate() {
        // Checks run in a fixed order and stop at the first failure, so only one message is shown.
        // The GPS check sits between village and habitation, so a zero latitude is reported before
        // any later spinner gaps.
        boolean flag = true;
        String msg = "";

        if (cmb_gp.getSelectedItemPosition() <= 0) {
            flag = false;
            msg = "Please Select any Gram Panchayat.";
        } else if (cmb_vill.getSelectedItemPosition() <= 0) {
            flag = false;
            msg = "Please Select any Village.";
        } else if (Utility.getLat(this) == 0) {
            flag = false;
            msg = "Please Give permission of GPS.";
        } else if (cmb_hab.getSelectedItemPosition() <= 0) {
            flag = false;
            msg = "Please Select any Habitation.";
        } else if (cmb_ben_nm.getSelectedItemPosition() <= 0) {
            flag = false;
            msg = "Please Select any Beneficiary Name.";
        }


        else if (btn_take_image.isEnabled()&& bm==null) {
            flag = false;
            msg = "Please Take Image  of Toilet";
        }

        if (flag == false)
            Utility.msgdlg(this,"Jeevika", msg).show();

        return flag;
    }

    // ******************Encoding Image to base64
    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 90 is ignored and the captured bitmap is kept
        // in full.
        image.compress(Bitmap.CompressFormat.PNG, 90, baos);
        byte[] b = baos.toByteArray();

        // Base64.DEFAULT inserts line breaks into the output; the resulting string is bound as the
        // toilet_image parameter.
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }
    // *******Decoding Base64 to Image
    public Bitmap decodeBase64(String input) {
        // Reverses encodeTobase64: Base64.DEFAULT decoding accepts the inserted line breaks, and
        // decodeByteArray returns null if the bytes do not form an image.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }
    //******** END Encode - Decode Process *******************************//

    // *******************Taking Picture
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture returns no data
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Only an OK result with extras replaces bm, so an earlier photo survives a cancelled
            // retake and is still used by validate and the insert.
            bm = (Bitmap) data.getExtras().get("data");
            img.setImageBitmap(bm);
        }
    }

    // ********Scaling Bitmap.
    public Bitmap BITMAP_RESIZER(Bitmap bitmap, int newWidth, int newHeight) {
        // Stretches the bitmap to exactly newWidth x newHeight without keeping its aspect ratio.
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        // These are per-axis factors, so 200x100 into 100x100 gives ratioX 0.5 and ratioY 1.0.
        float ratioX = newWidth / (float) bitmap.getWidth();
        float ratioY = newHeight / (float) bitmap.getHeight();
        float middleX = newWidth / 2.0f;
        float middleY = newHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The source is drawn centred on (middleX, middleY), and the matrix scales about that same
        // point, so the image fills the target. In the example the left edge at 50 - 100 = -50
        // maps to 50 + (-50 - 50) * 0.5 = 0. getWidth() / 2 is integer division, so an odd size
        // shifts the image by half a pixel.
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;

    }

    //Method 2: Bitmap Scaling
    public Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight) {
        // Produces the same stretch as BITMAP_RESIZER, but scales about the origin and keeps the
        // source bitmap's config.
        Bitmap scaledBitmap = Bitmap.createBitmap(dstWidth, dstHeight, unscaledBitmap.getConfig());

        float scaleX = dstWidth / (float) unscaledBitmap.getWidth();
        float scaleY = dstHeight / (float) unscaledBitmap.getHeight();

        Matrix scaleMatrix = new Matrix();
        // Scaling about (0,0) maps the source corner (w, h) to (dstWidth, dstHeight), so 640x480
        // into 320x240 uses 0.5 on both axes.
        scaleMatrix.setScale(scaleX, scaleY, 0, 0);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(unscaledBitmap, 0, 0, paint);

        return scaledBitmap;
    }
    // ************** End of Bitmap Scaling *******************

    // ********** Combination For Radio Button
    void rdo_combination (){
        rdo_toilet_yes.setEnabled(true);
        rdo_toilet_no.setEnabled(true);
        rdo_toilet_functional_yes.setEnabled(true);
        rdo_toilet_functional_no.setEnabled(true);
        btn_take_image.setEnabled(true);


        if (rdo_toilet_functional_no.isChecked()){
            btn_take_image.setEnabled(true);
            btn_take_image.setEnabled(true);
        }

        // When the beneficiary is absent, the toilet questions and the photo no longer apply, so
        // all of them are disabled.
        if (rdo_beneficiary_no.isChecked()){
            rdo_toilet_yes.setEnabled(false);
            rdo_toilet_no.setEnabled(false);
            rdo_toilet_functional_yes.setEnabled(false);
            rdo_toilet_functional_no.setEnabled(false);
            btn_take_image.setEnabled(false);
        }

        // When the toilet is absent, the functionality radios and the photo are disabled, but the
        // existence radios stay enabled so the answer can be changed back.
        if (rdo_toilet_no.isChecked()){
            rdo_toilet_functional_yes.setEnabled(false);
            rdo_toilet_functional_no.setEnabled(false);
            btn_take_image.setEnabled(false);
        }

    }
    // ***********END of Radio Button Combination *******************/
}

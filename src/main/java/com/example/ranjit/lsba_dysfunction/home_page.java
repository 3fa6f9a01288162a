/*
 * Checks the app's version against the server before letting the user go on. Tapping the
 * show-report button runs a background query on the version table and splits the reply on "__".
 * When there are exactly two fields, a first field equal to Utility.ver opens the menu selection
 * page; any other value shows the second field in a message dialog.
 */
package com.example.ranjit.lsba_dysfunction;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class home_page extends AppCompatActivity {
    Button  btn_show;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        btn_show = findViewById(R.id.btn_home_page_show_report);
        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ver_qry= "Select * from version_table";
                myclass_check_version task = new myclass_check_version();
                task.execute(ver_qry);
            }
        });

    }

    /**
     * Runs the version query off the main thread; onPreExecute shows a progress dialog that
     * onPostExecute dismisses before it reads the reply.
     */
    class myclass_check_version extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        int r;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res= Connectivity.get_one_row_sql(params[0]);

            return  res;

        }
        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(home_page.this, "ProgressDialog", " Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String[] arr = res.split("__");
            // A reply that does not split into exactly two fields, such as an empty string, leaves
            // the user on this page with no message.
            if(arr.length==2)
            {
                if(arr[0].equalsIgnoreCase(Utility.ver))
                {
                    Intent intent = new Intent(home_page.this, menu_selection_page.class);
                    startActivity(intent);
                }
                else
                {
                    Utility.msgdlg(home_page.this,"Jeevika",arr[1]).show();
                }
            }
        }
    }
}

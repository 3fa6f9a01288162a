/*
 * Lets an operator switch the users of the current district and block between active and inactive.
 * onCreate loads rows through myclass_show_all_users, whose reply disp_all turns into list items
 * of the form name__user_id__active, each drawn with a check box whose changes rewrite that item's
 * third field. Save walks every item and starts one myclass_save_activate per user; all of them
 * share cnt and pending, and the last to answer shows a single toast with the outcome.
 */
package com.example.ranjit.lsba_dysfunction;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

public class user_permission extends AppCompatActivity {
    ListView lstview;
    Button btn_save;
    String[] arr;
    /**
     * cnt counts updates answered with "1" and pending counts updates still running; save_records
     * resets both before starting.
     */
    int cnt=0, pending=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_permission);

        lstview=findViewById(R.id.lst_users_activate_permission_lv1);
        btn_save=findViewById(R.id.btn_users_activate_permission_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_records();
            }
        });

        // District and block come from user_info and bind to the two markers, so only users of
        // that area are listed.
        String qry="select user_name,user_id,active from deo_user_table where District=? and block=? order by user_name";
        myclass_show_all_users m1=new myclass_show_all_users();
        m1.execute(qry, user_info.dist_nm, user_info.block_nm);
    }

    void save_records()
    {
        // With no rows pending is 0, no task starts and no toast appears.
        cnt=0;
        pending=lstview.getCount();
        // every user of the list, shown or not: the adapter's items hold each check box's state
        for(int i=0;i<lstview.getCount();i++)
        {
            // An item like 'nm__id__1' gives items[1] = 'id' as the user_id and items[2] = '1' as
            // the flag.
            String[] items=lstview.getItemAtPosition(i).toString().split("__");

            String mob=items[1];
            // Any flag other than "1" is saved as 0.
            int active=items[2].equals("1")?1:0;
            String qry="update deo_user_table set active=? where user_id=?";
            myclass_save_activate m1=new myclass_save_activate();
            // Each user gets its own task, so n rows send n separate updates whether or not their
            // box changed.
            m1.execute(qry, ""+active, mob);
        }
    }
    /**
     * Rows arrive as one ':::'-separated string; an empty reply clears the list instead of showing
     * one empty item.
     */
    public void disp_all(String res)
    {
        ArrayList<String> al=new ArrayList<String>();
        String[] arr=res.split(":::");
        if(res.length()>0) {
            for(String str :arr)
                al.add(str);

            // The adapter is built on arr itself, and its check box listener rewrites those same
            // entries.
            LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_user_permission, R.id.txt_template_users_activate_permission_mob, arr);
            lstview.setAdapter(adapter);
        }
        else
            lstview.setAdapter(null);
    }

    /**
     * Draws each name__user_id__active item as name, id and a check box, and writes box changes
     * back into item_list.
     */
    class LstViewAdapter extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;
        public LstViewAdapter(Context context, int vg,int id,String[] item_list){
            super(context,vg, id,item_list);
            this.context=context;
            groupid=vg;
            this.item_list=item_list;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            View rowView=convertView;
            // Rows are inflated once and reused; the ViewHolder tag spares repeated findViewById
            // calls on later binds.
            if(rowView==null)
            {
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid,parent,false);

                ViewHolder viewHolder=new ViewHolder();

                viewHolder.txt_nm=rowView.findViewById(R.id.txt_template_users_activate_permission_nm);
                viewHolder.txt_mob=rowView.findViewById(R.id.txt_template_users_activate_permission_mob);
                viewHolder.chk_active=rowView.findViewById(R.id.chk_template_users_activate_permission_active);

                rowView.setTag(viewHolder);
            }
            String[] items = item_list[position].split("__");
            ViewHolder holder=(ViewHolder) rowView.getTag();
            holder.txt_nm.setText(items[0]);
            holder.txt_mob.setText(items[1]);
            // The old listener is detached first, otherwise setChecked on a recycled row would
            // fire the listener of the position it showed before and overwrite that item's flag.
            holder.chk_active.setOnCheckedChangeListener(null);
            holder.chk_active.setChecked(items[2].equals("1")?true:false);
            // A fresh listener is set on every bind, so it writes to the position the row shows
            // now.
            final int pos=position;
            holder.chk_active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // kept in the item, so that the state outlives the recycled row
                    String[] row = item_list[pos].split("__");
                    item_list[pos] = row[0] + "__" + row[1] + "__" + (b ? "1" : "0");
                }
            });

            return rowView;
        }
       class ViewHolder
        {
            public TextView txt_nm,txt_mob;
            public CheckBox chk_active;
        }
    }
    /**
     * Fetches the user rows; disp_all runs on the UI thread before the dialog is dismissed.
     */
    class myclass_show_all_users extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res= Connectivity.get_records_sql(params[0], Arrays.copyOfRange(params, 1, params.length));
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(user_permission.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();
        }
    }

    /**
     * Params are the SQL, the flag as text and the user_id, matching the two markers in that
     * order.
     */
    class myclass_save_activate extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res= Connectivity.save_record_sql(params[0], Arrays.copyOfRange(params, 1, params.length));
            // Only a reply of exactly "1" counts as a success.
            if(res.equals("1"))
                cnt++;
            return null;
        }
        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(user_permission.this,"ProgressDialog","Saving Activate/Deactivate Users, Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s) {
            // Every task dismisses its own dialog; the report compares cnt with the row count, so
            // with 5 users and 3 replies of "1" the last reply shows 'Not Updated 2 Users'.
            pd.dismiss();
            // told once the last update has answered
            if(--pending==0)
                Toast.makeText(user_permission.this,cnt==lstview.getCount()?"Successfully Updated. ":"Not Updated "+(lstview.getCount()-cnt)+" Users due to Internet Problem.",Toast.LENGTH_LONG).show();
        }
    }
}

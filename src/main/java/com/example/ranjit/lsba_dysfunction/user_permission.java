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
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class user_permission extends AppCompatActivity {
    ListView lstview;
    Button btn_save;
    String[] arr;
    int cnt=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_permission);

        lstview=(ListView)findViewById(R.id.lst_users_activate_permission_lv1);
        btn_save=(Button)findViewById(R.id.btn_users_activate_permission_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_records();
            }
        });

        String qry="select user_name,user_id,active from deo_user_table where District='"+esc(user_info.dist_nm)+"' and block='"+esc(user_info.block_nm)+"' order by user_name";
        myclass_show_all_users m1=new myclass_show_all_users();
        m1.execute(qry);
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    static String esc(Object v)
    {
        return String.valueOf(v).replace("'","''");
    }

    void save_records()
    {
        cnt=0;
        for(int i=0;i<lstview.getChildCount();i++)
        {
            TableLayout l1=(TableLayout) lstview.getChildAt(i);
            TableRow row1=(TableRow) l1.getChildAt(0);
            TextView tv=(TextView)row1.getChildAt(1);
            CheckBox chk1=(CheckBox) row1.getChildAt(2);

            String mob=""+tv.getText();
            int active=chk1.isChecked()?1:0;
            String qry="update deo_user_table set active='"+active+"' where user_id='"+esc(mob)+"'";
            myclass_save_activate m1=new myclass_save_activate();
            m1.execute(qry);
        }
        Toast.makeText(this,"Successfully Updated. ",Toast.LENGTH_LONG).show();
    }
    public void disp_all(String res)
    {
        ArrayList<String> al=new ArrayList<String>();
        String[] arr=res.split(":::");
        if(res.length()>0) {
            for(String str :arr)
                al.add(str);

            LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_user_permission, R.id.txt_template_users_activate_permission_mob, arr);
            lstview.setAdapter(adapter);
        }
        else
            lstview.setAdapter(null);
    }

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
            if(rowView==null)
            {
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid,parent,false);

                ViewHolder viewHolder=new ViewHolder();

                viewHolder.txt_nm=(TextView)rowView.findViewById(R.id.txt_template_users_activate_permission_nm);
                viewHolder.txt_mob=(TextView)rowView.findViewById(R.id.txt_template_users_activate_permission_mob);
                viewHolder.chk_active=(CheckBox)rowView.findViewById(R.id.chk_template_users_activate_permission_active);

                rowView.setTag(viewHolder);
            }
            String[] items = item_list[position].split("__");
            ViewHolder holder=(ViewHolder) rowView.getTag();
            holder.txt_nm.setText(items[0]);
            holder.txt_mob.setText(items[1]);
            holder.chk_active.setChecked(items[2].equals("1")?true:false);

            return rowView;
        }
       class ViewHolder
        {
            public TextView txt_nm,txt_mob;
            public CheckBox chk_active;
        }
    }
    class myclass_show_all_users extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res= Connectivity.get_records_sql((String)params[0]);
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

    class myclass_save_activate extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res= Connectivity.save_record_sql((String)params[0]);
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
            pd.dismiss();
        }
    }
}

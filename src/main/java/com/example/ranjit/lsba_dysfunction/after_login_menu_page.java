/*
 * Shows the menu after login and chooses the visible actions from the static user_info.user_level,
 * matched ignoring case. A "bpm" user sees the activate and create-operator buttons but not new
 * entry. Every other level sees new entry but not those two. Each click handler checks the level
 * again before opening its screen and otherwise shows an explanatory dialog. Change password is
 * open to every level.
 */
package com.example.ranjit.lsba_dysfunction;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class after_login_menu_page extends AppCompatActivity {
    TextView lbl_ulevel, lbl_cur_loc;
    Button btn_entry,btn_activate, btn_change_pwd, btn_new_deo;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_login_menu_page);

        lbl_ulevel=findViewById(R.id.lbl_after_login_menu_page_ulevel);
        lbl_cur_loc=findViewById(R.id.lbl_after_login_menu_page_cur_loc);
        btn_entry=findViewById(R.id.btn_after_login_menu_page_new_entry);
        btn_activate=findViewById(R.id.btn_after_login_menu_page_activate_user);
        btn_change_pwd=findViewById(R.id.btn_after_login_menu_page_change_password);
        btn_new_deo=findViewById(R.id.btn_after_login_menu_page_create_deo);

        lbl_ulevel.setText(user_info.user_level);
        // The address is looked up once, when the screen is created, and is not refreshed while
        // the screen stays open.
        lbl_cur_loc.setText(Utility.getCurrentLocation(this));

        // Any level other than bpm gets the entry button, not only deo.
        if(user_info.user_level.equalsIgnoreCase("bpm")){
            btn_entry.setVisibility(View.GONE);
        }else{
            btn_activate.setVisibility(View.GONE);
            btn_new_deo.setVisibility(View.GONE);
        }

        btn_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "deo" opens the entry screen, so a level that is neither deo nor bpm sees
                // the button but gets the dialog.
                if(user_info.user_level.equalsIgnoreCase("deo")) {
                    Intent intent = new Intent(after_login_menu_page.this, entry_page.class);
                    startActivity(intent);
                }else  // for level is "bpm"
                {
                    Utility.msgdlg(after_login_menu_page.this,"Jeevika","You are not Data Entry Operator").show();
                }
            }
        });

        btn_new_deo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(user_info.user_level.equalsIgnoreCase("bpm")) {
                    Intent intent = new Intent(after_login_menu_page.this, signup_page.class);
                    startActivity(intent);
                }else  // for level is "deo"
                {
                    Utility.msgdlg(after_login_menu_page.this,"Jeevika","You are not Admin User").show();
                }
            }
        });

        btn_activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(user_info.user_level.equalsIgnoreCase("bpm")) {
                    Intent intent = new Intent(after_login_menu_page.this, user_permission.class);
                    startActivity(intent);
                }else  // for level is "deo"
                {
                    Utility.msgdlg(after_login_menu_page.this,"Jeevika","You are not Admin User").show();
                }
            }
        });

        btn_change_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(after_login_menu_page.this, change_password.class);
                startActivity(intent);
                // Finishing removes this menu from the back stack, so leaving change_password does
                // not return to it.
                finish();
            }
        });
    }
}

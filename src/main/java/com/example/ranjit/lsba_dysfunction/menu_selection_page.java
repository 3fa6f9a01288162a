/*
 * Shows the menu page that the home page's version check leads to. Its login image opens the login
 * page and finishes this one, so pressing back on the login page does not return here.
 */
package com.example.ranjit.lsba_dysfunction;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class menu_selection_page extends AppCompatActivity {
    ImageView img_login;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_selection_page);
        img_login=findViewById(R.id.img_menu_page_login);
        img_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(menu_selection_page.this, login_page.class);
                startActivity(intent);
                finish();
            }
        });


    }
}

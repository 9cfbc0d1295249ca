/*
 * Shows the operator menu screen. It reads the phone number, main phone number and access token
 * from the launching intent and passes them to RegisterMenuOperatorFragment, which it adds to the
 * content container only on a fresh start. A bottom navigation bar handles one item, which opens
 * WebViewJavaActivity on the user manual page with a title in the current app language.
 */
package com.nordatec.mpt.laokyc.simreg;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nordatec.mpt.laokyc.R;
import com.nordatec.mpt.laokyc.WebViewJavaActivity;

public class RegisterMenuOperatorActivity extends LocalizationActivity {

    private String _lang, _phone, _PhonenumberMain, _AccessToken, _Mode, _Username;
    private Toolbar toolbar_menu_operator;
    private TextView toolbar_title_menu_operator;
    private BottomNavigationView navigationViewMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simreg_menu_operator);

        // If the intent carries no extras, getExtras() returns null, and the resulting exception
        // is caught and ends this screen through finish().
        try {
            _phone = getIntent().getExtras().getString("msisdn");
            _PhonenumberMain = getIntent().getExtras().getString("phone_main");
            _AccessToken = getIntent().getExtras().getString("access_token");
        } catch (Exception ex) {
            finish();
        }

        initInstance();
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it again here would put a second copy in the container.
        if(savedInstanceState == null){
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainerRegisterMenuOperator, RegisterMenuOperatorFragment.newInstance(_phone, _PhonenumberMain, _AccessToken)).commit();
        }
    }

    private void initInstance() {
        _lang = getCurrentLanguage().toString();

        navigationViewMenu = findViewById(R.id.navigationViewMenuRegisterMenuOperator);
        navigationViewMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if(item.getItemId() == R.id.navigation_manual){
                    Intent intent = new Intent(RegisterMenuOperatorActivity.this, WebViewJavaActivity.class);
                    intent.putExtra("link", "https://simreg.gov.la/LaoKYC");
                    // The title extra is set only for "en", "la", "zh" and "vn"; for any other
                    // language the web view screen is started without a title.
                    if(_lang.equalsIgnoreCase("en")) {
                        intent.putExtra("title","User Manual");
                    }
                    else if(_lang.equalsIgnoreCase("la")) {
                        intent.putExtra("title","ຄູ່ມືການນຳໃຊ້");
                    }
                    else if(_lang.equalsIgnoreCase("zh")) {
                        intent.putExtra("title","用户指南");
                    }
                    else if(_lang.equalsIgnoreCase("vn")) {
                        intent.putExtra("title","Hướng dẫn sử dụng");
                    }
                    startActivity(intent);
                }
                // Returning false tells BottomNavigationView not to mark the tapped item as
                // selected, so the bar's selection stays put while the manual opens.
                return false;
            }
        });
    }

}

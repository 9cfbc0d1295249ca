/*
 * Shows the result of a SIM registration. The code, message, number, main phone number and access
 * token from the intent, along with the current language, go to RegisterResultFragment, which is
 * added only on a fresh start. The registration screens share a home-button flag kept through
 * DBSQLite. Here the flag is cleared on create, on resume and by any key except Home, and set on
 * pause and by Home. onStop reads it to decide whether to close the whole application.
 */
package com.nordatec.mpt.laokyc.simreg;

import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.nordatec.mpt.laokyc.R;
import com.nordatec.mpt.laokyc.simreg.cropimage.ScreenReceiver;
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite;
import com.nordatec.mpt.laokyc.util.Utils;

public class RegisterResultActivity extends LocalizationActivity {

    private String _Message,_PhonenumberMain, _lang, _Number, _AccessToken, _home_key;
    private int _Code;
    private Toolbar toolbar_register_result;
    private TextView toolbar_title_register_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simreg_register_result);
        _lang = getCurrentLanguage().toString();
        _PhonenumberMain = getIntent().getExtras().getString("phone_main");
        // Bundle.getInt returns 0 when "code" is absent, so a missing code reaches the fragment as
        // 0.
        _Code = getIntent().getExtras().getInt("code");
        _Message = getIntent().getExtras().getString("message");
        _Number = getIntent().getExtras().getString("number");
        _AccessToken = getIntent().getExtras().getString("access_token");
        // Clearing the flag on entry keeps a "true" left by the previous screen from setting off
        // the exit check in onStop here.
        DBSQLite.saveFlagHomeButton("false");
        initInstance();
        if(savedInstanceState == null){
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainerRegisterResult, RegisterResultFragment.newInstance(_Code, _Message, _Number, _PhonenumberMain, _AccessToken, _lang)).commit();
        }
    }

    private void initInstance() {
        toolbar_register_result = findViewById(R.id.toolbar_register_result);
        toolbar_title_register_result = findViewById(R.id.toolbar_title_register_result);
        // This title is one fixed string, whatever the current language.
        toolbar_title_register_result.setText("ແຈ້ງຜົນການຂຶ້ນທະບຽນຊິມ");
        setSupportActionBar(toolbar_register_result);
    }

    @Override
    protected void onResume() {
        // Returning to this screen resets the flag that the last pause set. Without this, the
        // stored value would stay "true" until the next key press.
        DBSQLite.saveFlagHomeButton("false");
        boolean wasScreenOn = ScreenReceiver.wasScreenOn;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Every pause sets the flag, and onStop runs after onPause, so onStop always reads "true"
        // when this screen leaves view. Only its finishing, configuration-change and screen-off
        // checks keep Back, rotation and screen lock from closing the app.
        DBSQLite.saveFlagHomeButton("true");
        super.onPause();
    }

    // Leaving the screen with the home flag still set closes the application, unless this screen
    // is finishing, is being recreated for a configuration change or the screen has turned off.
    @Override
    protected void onStop() {
        _home_key = DBSQLite.getFlagHomeButton().getHomeFlag();
        if (_home_key.equalsIgnoreCase("true") && !isFinishing() && !isChangingConfigurations()
                && ((PowerManager) getSystemService(POWER_SERVICE)).isInteractive()) {
            DBSQLite.saveFlagHomeButton("false");
            Utils.getInstance().ExitApplication(this);
        }
        super.onStop();
    }

    /**
     * Home sets the flag and consumes the key. Any other key clears the flag and gets the default
     * handling, so Back closes this screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            DBSQLite.saveFlagHomeButton("true");
            return true;
        } else {
            DBSQLite.saveFlagHomeButton("false");
            return super.onKeyDown(keyCode, event);
        }
    }
}

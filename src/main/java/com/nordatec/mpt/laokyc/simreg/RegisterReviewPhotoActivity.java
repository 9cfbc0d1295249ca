/*
 * Shows the review step of SIM registration. It takes the main phone number and access token from
 * the intent. It also reads the chosen operator, registration type, SIM type, and the face and
 * document image locations that earlier steps stored through DBSQLite. All of these go to
 * RegisterReviewPhotoFragment, which is added only on a fresh start. The toolbar title follows the
 * current language. Like the result screen, it keeps the shared home-button flag: cleared on
 * create and by non-Home keys, set on pause and by Home, and checked in onStop to close the
 * application.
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
import com.nordatec.mpt.laokyc.simreg.sqlite.PayloadChooseSIM;
import com.nordatec.mpt.laokyc.simreg.sqlite.PayloadURLImageDoc;
import com.nordatec.mpt.laokyc.simreg.sqlite.PayloadURLImageFace;
import com.nordatec.mpt.laokyc.util.Utils;

import java.io.File;

public class RegisterReviewPhotoActivity extends LocalizationActivity {

    private String _TextNumber,_ImageNumber, _ImageFaceFull, _ImageFaceCrop,_ImageDocument, OperatorID, RegisterTypeID,_SIMType, ImageFace, ImageDocument, _AccessToken, _PhonenumberMain, _lang, _home_key;
    private Toolbar toolbar_review_photo;
    private TextView toolbar_title_review_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simreg_review_photo);
        _lang = getCurrentLanguage().toString();
        _PhonenumberMain = getIntent().getExtras().getString("phone_main");
        _AccessToken = getIntent().getExtras().getString("access_token");
        // Clearing the flag on entry keeps a "true" left by the screen that opened this one from
        // triggering the exit check here.
        DBSQLite.saveFlagHomeButton("false");
        // The SIM choice and both image locations must have been stored before this screen opens,
        // because their getters are called directly on the returned payloads.
        PayloadChooseSIM payloadChooseSIM = DBSQLite.getChooseSIM();
        DBSQLite.getImageUrlTextNumber();
        PayloadURLImageFace payloadFaceImage = DBSQLite.getURLFace();
        PayloadURLImageDoc payloadDocImage = DBSQLite.getURLDoc();
        // The text number passed to the fragment is the main phone number from the intent, so the
        // fragment receives that value in two parameters.
        _TextNumber         = _PhonenumberMain;
        OperatorID          = payloadChooseSIM.getOperatorID();
        RegisterTypeID      = payloadChooseSIM.getRegisterTypeID();
        _SIMType            = payloadChooseSIM.getSIMType();
        ImageFace           = payloadFaceImage.getURLImageFace();
        ImageDocument       = payloadDocImage.getURLImageDoc();
        initInstance();
        if(savedInstanceState == null){
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainerReviewPhoto, RegisterReviewPhotoFragment.newInstance(_TextNumber, OperatorID, RegisterTypeID, _SIMType, ImageFace, ImageDocument, _PhonenumberMain, _AccessToken)).commit();
        }
    }

    private void initInstance() {
        toolbar_review_photo = findViewById(R.id.toolbar_review_photo);
        toolbar_title_review_photo = findViewById(R.id.toolbar_title_review_photo);
        // Only "en", "la", "zh" and "vn" set a title; for any other language the title view keeps
        // the text the layout gives it.
        if (_lang.equalsIgnoreCase("en")) toolbar_title_review_photo.setText("Document Review");
        else if (_lang.equalsIgnoreCase("la")) toolbar_title_review_photo.setText("ລີວິວເອກະສານ");
        else if (_lang.equalsIgnoreCase("zh")) toolbar_title_review_photo.setText("文件审查");
        else if (_lang.equalsIgnoreCase("vn")) toolbar_title_review_photo.setText("Xem xét tài liệu");
        setSupportActionBar(toolbar_review_photo);
    }

    @Override
    protected void onPause() {
        boolean wasScreenOn = ScreenReceiver.wasScreenOn;
        // onStop always follows this call, so the flag it reads is "true" on every stop. Its
        // finishing, configuration-change and screen-off checks then decide whether leaving this
        // screen exits the app.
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
     * Deletes a file, or a directory and everything under it, depth first. Each child first gets a
     * direct delete, which removes plain files and empty directories. For a child directory that
     * still has contents that delete fails, and the recursive call then empties it and deletes it.
     * The directory itself is deleted last, once it is empty.
     */
    private void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                child.delete();
                DeleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    @Override
    protected void onResume() {
        // Unlike the result screen, resuming here leaves the flag as the last pause set it. Only
        // onCreate or a key other than Home clears it on this screen.
        super.onResume();
        boolean wasScreenOn = ScreenReceiver.wasScreenOn;
    }

    /**
     * Home sets the flag and consumes the key. Other keys clear it and get the default handling,
     * so Back closes this screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            DBSQLite.saveFlagHomeButton("true");
            return true;
        } else {
            DBSQLite.saveFlagHomeButton("false");
            return super.onKeyDown(keyCode, event);
        }
    }
}

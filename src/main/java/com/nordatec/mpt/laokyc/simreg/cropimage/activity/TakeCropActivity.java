package com.nordatec.mpt.laokyc.simreg.cropimage.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite;

/**
 * The camera step of the face and document screens: takes the photo with the system camera (its
 * "data" thumbnail), lets the screen keep it, then opens the screen it names next, or returns to
 * the review that opened it.
 */
public abstract class TakeCropActivity extends LocalizationActivity {

    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    private String _lang, _PhonenumberMain, _AccessToken;
    private ImageView ivTakeCrop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _lang = getCurrentLanguage().toString();
        _PhonenumberMain = getIntent().getExtras().getString("phone_main");
        _AccessToken = getIntent().getExtras().getString("access_token");
    }

    /** Shows the screen's layout, its title in the current language and its camera button. */
    protected void initInstance(int layout, int titleId, int imageId, int buttonId, String titleEn, String titleLa) {
        setContentView(layout);
        TextView tvTitle = findViewById(titleId);
        ivTakeCrop = findViewById(imageId);
        Button btnTake = findViewById(buttonId);
        if (_lang.equalsIgnoreCase("en")) {
            tvTitle.setText(titleEn);
            btnTake.setText("Take photo");
        } else if (_lang.equalsIgnoreCase("la")) {
            tvTitle.setText(titleLa);
            btnTake.setText("ຖ່າຍຮູບ");
        }
        btnTake.setOnClickListener(v -> {
            // The camera intent is refused while the declared CAMERA permission is not granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else {
                openCamera();
            }
        });
    }

    /** Keeps the photo; returns the screen that comes next, or null to go back to the review. */
    protected abstract Class<?> keepPhoto(Bitmap photo);

    private void openCamera() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            ivTakeCrop.setImageBitmap(photo);
            Class<?> next = keepPhoto(photo);
            if (next != null) {
                Intent ii = new Intent(this, next);
                ii.putExtra("phone_main", _PhonenumberMain);
                ii.putExtra("access_token", _AccessToken);
                startActivity(ii);
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        // The review sets the home flag when it pauses. Clearing it here keeps the review's onStop
        // from closing the app while this screen is in front.
        DBSQLite.saveFlagHomeButton("false");
        super.onResume();
    }
}

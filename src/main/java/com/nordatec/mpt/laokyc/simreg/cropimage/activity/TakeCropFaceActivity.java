package com.nordatec.mpt.laokyc.simreg.cropimage.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.nordatec.mpt.laokyc.R;
import com.nordatec.mpt.laokyc.simreg.service.CacheStore;
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite;

/**
 * Takes the subscriber's face with the system camera (its "data" thumbnail) and keeps it with
 * CacheStore: the file, its url in the database and the Base64 "baseface" preference the review
 * reads. When the camera flags also want the document, the document screen opens next; opened
 * from the review only the selfie flag is set, and this screen returns to the review.
 */
public class TakeCropFaceActivity extends LocalizationActivity {

    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    private String _lang, _PhonenumberMain, _AccessToken;
    private TextView tvTakeCropFaceTitle;
    private ImageView ivTakeCropFace;
    private Button BtnTakeCropFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_crop_face);
        _lang = getCurrentLanguage().toString();
        _PhonenumberMain = getIntent().getExtras().getString("phone_main");
        _AccessToken = getIntent().getExtras().getString("access_token");
        tvTakeCropFaceTitle = (TextView) findViewById(R.id.tvTakeCropFaceTitle);
        ivTakeCropFace = (ImageView) findViewById(R.id.ivTakeCropFace);
        BtnTakeCropFace = (Button) findViewById(R.id.BtnTakeCropFace);
        if (_lang.equalsIgnoreCase("en")) {
            tvTakeCropFaceTitle.setText("Take a photo of the subscriber's face");
            BtnTakeCropFace.setText("Take photo");
        } else if (_lang.equalsIgnoreCase("la")) {
            tvTakeCropFaceTitle.setText("ຖ່າຍຮູບໃບໜ້າຜູ້ຂຶ້ນທະບຽນ");
            BtnTakeCropFace.setText("ຖ່າຍຮູບ");
        }
        BtnTakeCropFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera intent is refused while the declared CAMERA permission is not granted.
                if (ContextCompat.checkSelfPermission(TakeCropFaceActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TakeCropFaceActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                } else {
                    openCamera();
                }
            }
        });
    }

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
            ivTakeCropFace.setImageBitmap(photo);
            CacheStore.getInstance().saveCacheFile("Face", photo, "Face", this);
            CacheStore.getInstance().saveBitmapToBase64Face(photo, this);
            if (DBSQLite.getFlagCamera().getmEnableDocument().equalsIgnoreCase("true")) {
                Intent ii = new Intent(this, TakeCropDocumentActivity.class);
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

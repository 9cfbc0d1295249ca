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
import com.nordatec.mpt.laokyc.simreg.RegisterReviewPhotoActivity;
import com.nordatec.mpt.laokyc.simreg.service.CacheStore;
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite;

/**
 * Takes the subscriber's document with the system camera (its "data" thumbnail) and keeps it with
 * CacheStore: the file, its url in the database and the Base64 "basedoc" preference the review
 * reads. When the camera flags also want the selfie (the first pass), the review opens next;
 * opened from the review only the document flag is set, and this screen returns to the review.
 */
public class TakeCropDocumentActivity extends LocalizationActivity {

    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    private String _lang, _PhonenumberMain, _AccessToken;
    private TextView tvTakeCropDocumentTitle;
    private ImageView ivTakeCropDocument;
    private Button BtnTakeCropDocument;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_crop_document);
        _lang = getCurrentLanguage().toString();
        _PhonenumberMain = getIntent().getExtras().getString("phone_main");
        _AccessToken = getIntent().getExtras().getString("access_token");
        tvTakeCropDocumentTitle = (TextView) findViewById(R.id.tvTakeCropDocumentTitle);
        ivTakeCropDocument = (ImageView) findViewById(R.id.ivTakeCropDocument);
        BtnTakeCropDocument = (Button) findViewById(R.id.BtnTakeCropDocument);
        if (_lang.equalsIgnoreCase("en")) {
            tvTakeCropDocumentTitle.setText("Take a photo of the document");
            BtnTakeCropDocument.setText("Take photo");
        } else if (_lang.equalsIgnoreCase("la")) {
            tvTakeCropDocumentTitle.setText("ຖ່າຍຮູບເອກະສານຢັ້ງຢືນ");
            BtnTakeCropDocument.setText("ຖ່າຍຮູບ");
        }
        BtnTakeCropDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera intent is refused while the declared CAMERA permission is not granted.
                if (ContextCompat.checkSelfPermission(TakeCropDocumentActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TakeCropDocumentActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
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
            ivTakeCropDocument.setImageBitmap(photo);
            CacheStore.getInstance().saveCacheFile("Doc", photo, "Doc", this);
            CacheStore.getInstance().saveBitmapToBase64Doc(photo, this);
            if (DBSQLite.getFlagCamera().getmEnableSelfie().equalsIgnoreCase("true")) {
                Intent ii = new Intent(this, RegisterReviewPhotoActivity.class);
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

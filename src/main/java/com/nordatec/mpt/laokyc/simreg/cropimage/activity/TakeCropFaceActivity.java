package com.nordatec.mpt.laokyc.simreg.cropimage.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.nordatec.mpt.laokyc.R;
import com.nordatec.mpt.laokyc.simreg.service.CacheStore;
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite;

/**
 * Takes the subscriber's face and keeps it with CacheStore: the file, its url in the database and
 * the Base64 "baseface" preference the review reads. When the camera flags also want the document,
 * the document screen opens next; opened from the review only the selfie flag is set, and this
 * screen returns to the review.
 */
public class TakeCropFaceActivity extends TakeCropActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInstance(R.layout.activity_take_crop_face, R.id.tvTakeCropFaceTitle, R.id.ivTakeCropFace, R.id.BtnTakeCropFace,
                "Take a photo of the subscriber's face", "ຖ່າຍຮູບໃບໜ້າຜູ້ຂຶ້ນທະບຽນ");
    }

    @Override
    protected Class<?> keepPhoto(Bitmap photo) {
        CacheStore.getInstance().saveCacheFile("Face", photo, "Face", this);
        CacheStore.getInstance().saveBitmapToBase64Face(photo, this);
        return DBSQLite.getFlagCamera().getmEnableDocument().equalsIgnoreCase("true") ? TakeCropDocumentActivity.class : null;
    }
}

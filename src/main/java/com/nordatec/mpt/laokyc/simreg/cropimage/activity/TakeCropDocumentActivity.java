package com.nordatec.mpt.laokyc.simreg.cropimage.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.nordatec.mpt.laokyc.R;
import com.nordatec.mpt.laokyc.simreg.RegisterReviewPhotoActivity;
import com.nordatec.mpt.laokyc.simreg.service.CacheStore;
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite;

/**
 * Takes the subscriber's document and keeps it with CacheStore: the file, its url in the database
 * and the Base64 "basedoc" preference the review reads. When the camera flags also want the selfie
 * (the first pass), the review opens next; opened from the review only the document flag is set,
 * and this screen returns to the review.
 */
public class TakeCropDocumentActivity extends TakeCropActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInstance(R.layout.activity_take_crop_document, R.id.tvTakeCropDocumentTitle, R.id.ivTakeCropDocument,
                R.id.BtnTakeCropDocument, "Take a photo of the document", "ຖ່າຍຮູບເອກະສານຢັ້ງຢືນ");
    }

    @Override
    protected Class<?> keepPhoto(Bitmap photo) {
        CacheStore.getInstance().saveCacheFile("Doc", photo, "Doc", this);
        CacheStore.getInstance().saveBitmapToBase64Doc(photo, this);
        return DBSQLite.getFlagCamera().getmEnableSelfie().equalsIgnoreCase("true") ? RegisterReviewPhotoActivity.class : null;
    }
}

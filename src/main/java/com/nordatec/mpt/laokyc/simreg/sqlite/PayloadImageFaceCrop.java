/*
 * Sugar ORM record holding one cropped-face image string, persisted as a column of its own table.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadImageFaceCrop extends SugarRecord {
    String ImageFaceCrop;

    public String getImageFaceCrop() {
        return ImageFaceCrop;
    }

    public void setImageFaceCrop(String imageFaceCrop) {
        ImageFaceCrop = imageFaceCrop;
    }
}

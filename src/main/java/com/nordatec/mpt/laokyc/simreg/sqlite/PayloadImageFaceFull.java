/*
 * Sugar ORM record holding one full-face image string, persisted as a column of its own table.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadImageFaceFull extends SugarRecord {
    String ImageFaceFull;

    public String getImageFaceFull() {
        return ImageFaceFull;
    }

    public void setImageFaceFull(String imageFaceFull) {
        ImageFaceFull = imageFaceFull;
    }
}

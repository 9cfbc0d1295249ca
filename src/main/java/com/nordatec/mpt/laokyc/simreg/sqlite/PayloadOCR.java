/*
 * Sugar ORM record pairing the text and face OCR switches as strings. DBSQLite.saveOCR writes both
 * together, replacing the previous row.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadOCR extends SugarRecord {
    String mEnableText;
    String mEnableFace;

    public String getmEnableText() {
        return mEnableText;
    }

    public void setmEnableText(String mEnableText) {
        this.mEnableText = mEnableText;
    }

    public String getmEnableFace() {
        return mEnableFace;
    }

    public void setmEnableFace(String mEnableFace) {
        this.mEnableFace = mEnableFace;
    }
}

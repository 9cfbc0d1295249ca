/*
 * Persists the mCameraType string as a Sugar ORM record; its getter and setter keep the field's
 * odd name.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadRotate extends SugarRecord {
    String mCameraType;

    public String getmCameraType() {
        return mCameraType;
    }

    public void setmCameraType(String mCameraType) {
        this.mCameraType = mCameraType;
    }
}

/*
 * Persists the URLImageFace string as a Sugar ORM record; the setter uses this. because parameter
 * and field share a name.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadURLImageFace extends SugarRecord {
    String URLImageFace;

    public String getURLImageFace() {
        return URLImageFace;
    }

    public void setURLImageFace(String URLImageFace) {
        this.URLImageFace = URLImageFace;
    }
}

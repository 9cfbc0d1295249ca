/*
 * Persists the URLImageDoc string as a Sugar ORM record; the setter uses this. because parameter
 * and field share a name.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadURLImageDoc extends SugarRecord {
    String URLImageDoc;

    public String getURLImageDoc() {
        return URLImageDoc;
    }

    public void setURLImageDoc(String URLImageDoc) {
        this.URLImageDoc = URLImageDoc;
    }
}

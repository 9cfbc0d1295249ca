/*
 * Sugar ORM record of three camera-step switches stored as strings, not booleans.
 * DBSQLite.saveFlagCamera writes all three at once and replaces the previous row.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadFlgCamera extends SugarRecord {
    /**
     * Values are kept exactly as given, so readers must compare strings.
     */
    String mEnableNumber;
    String mEnableSelfie;
    String mEnableDocument;

    public String getmEnableNumber() {
        return mEnableNumber;
    }

    public void setmEnableNumber(String mEnableNumber) {
        this.mEnableNumber = mEnableNumber;
    }

    public String getmEnableSelfie() {
        return mEnableSelfie;
    }

    public void setmEnableSelfie(String mEnableSelfie) {
        this.mEnableSelfie = mEnableSelfie;
    }

    public String getmEnableDocument() {
        return mEnableDocument;
    }

    public void setmEnableDocument(String mEnableDocument) {
        this.mEnableDocument = mEnableDocument;
    }
}

/*
 * Sugar ORM record with one number text; DBSQLite.saveTextNumber deletes the old rows before
 * saving a new one.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadNumber extends SugarRecord {
    String TextNumber;

    public String getTextNumber() {
        return TextNumber;
    }

    public void setTextNumber(String textNumber) {
        TextNumber = textNumber;
    }
}

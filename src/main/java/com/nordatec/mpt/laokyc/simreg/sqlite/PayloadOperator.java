package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

/**
 * Sugar ORM record for the selected operator, holding its ID, name and photo string.
 * DBSQLite.saveOperatorType deletes the table's rows and saves one new record, so getOperatorType
 * returns the latest choice or null.
 */
public class  PayloadOperator extends SugarRecord {
    String OperatorID;
    String OperatorName;
    String OperatorPhoto;

    public String getOperatorID() {
        return OperatorID;
    }
    public void setOperatorID(String operatorID) {
        OperatorID = operatorID;
    }
    public String getOperatorName() {
        return OperatorName;
    }

    public void setOperatorName(String operatorName) {
        OperatorName = operatorName;
    }

    public String getOperatorPhoto() {
        return OperatorPhoto;
    }

    public void setOperatorPhoto(String operatorPhoto) {
        OperatorPhoto = operatorPhoto;
    }
}

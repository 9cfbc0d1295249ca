/*
 * Sugar ORM record holding the SIM choice: operator ID, register type ID and SIM type, all as
 * strings. DBSQLite.saveChooseSIM replaces the whole table with one such row on each call.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadChooseSIM extends SugarRecord {
    String OperatorID;
    String RegisterTypeID;
    String SIMType;

    public String getOperatorID() {
        return OperatorID;
    }
    public void setOperatorID(String operatorID) {
        OperatorID = operatorID;
    }
    public String getRegisterTypeID() {
        return RegisterTypeID;
    }
    public void setRegisterTypeID(String registerTypeID) {
        RegisterTypeID = registerTypeID;
    }
    public String getSIMType() { return SIMType; }
    public void setSIMType(String SIMType) {
        this.SIMType = SIMType;
    }
}

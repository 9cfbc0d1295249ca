/*
 * Sugar ORM record with one home-button flag string; DBSQLite.saveFlagHomeButton replaces it as a
 * single row.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadHomeButton extends SugarRecord {
    String HomeFlag;


    public String getHomeFlag() {
        return HomeFlag;
    }

    public void setHomeFlag(String homeFlag) {
        HomeFlag = homeFlag;
    }
}

/*
 * Sugar ORM record with one mode string; DBSQLite.saveModeUse replaces it as the table's only row.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadMode extends SugarRecord {
    String ModeUse;

    public String getModeUse() {
        return ModeUse;
    }

    public void setModeUse(String modeUse) {
        ModeUse = modeUse;
    }
}

/*
 * A Sugar ORM record of one flag string, kept in its own table.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadLaborStatus extends SugarRecord {
    String flg;

    public String getFlg() {
        return flg;
    }

    public void setFlg(String flg) {
        this.flg = flg;
    }
}

/*
 * A Sugar ORM record holding one name string, in the table Sugar names after the class.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadCovidStatus extends SugarRecord {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

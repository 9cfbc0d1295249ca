/*
 * A Sugar ORM record of a first name and a surname. Sugar derives each column's name from the
 * field's name, so renaming a field changes the column it maps to.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadNames extends SugarRecord {
    String firstName;
    String surName;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSurName() {
        return surName;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }
}

/*
 * Holds a remembered user name, a password and a flag as three strings in one Sugar ORM record.
 * save() inserts the record, or replaces its row once it has an id.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadRemember extends SugarRecord {
    String UsernameRemember;
    String PasswordRemember;
    /**
     * The flag is text, not a boolean, so whatever reads it must compare it as a string.
     */
    String FlgRemember;

    public String getUsernameRemember() {
        return UsernameRemember;
    }

    public void setUsernameRemember(String usernameRemember) {
        UsernameRemember = usernameRemember;
    }

    public String getPasswordRemember() {
        return PasswordRemember;
    }

    public void setPasswordRemember(String passwordRemember) {
        PasswordRemember = passwordRemember;
    }

    public String getFlgRemember() {
        return FlgRemember;
    }

    public void setFlgRemember(String flgRemember) {
        FlgRemember = flgRemember;
    }
}

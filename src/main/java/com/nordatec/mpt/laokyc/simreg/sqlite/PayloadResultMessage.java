/*
 * Persists one message string as a Sugar ORM record, with the field stored as its column.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadResultMessage extends SugarRecord {
    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Persists the ImageTextNumber string as a Sugar ORM record, read and written only through its
 * bean accessors.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadTextNumber extends SugarRecord {
    String ImageTextNumber;

    public String getImageTextNumber() {
        return ImageTextNumber;
    }

    public void setImageTextNumber(String imageTextNumber) {
        ImageTextNumber = imageTextNumber;
    }
}

/*
 * Sugar ORM record storing one documents-image string in the field ImageDocuments, which is
 * persisted as a column of this record's own table.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadImageDocuments extends SugarRecord {
    String ImageDocuments;


    public String getImageDocuments() {
        return ImageDocuments;
    }

    public void setImageDocuments(String imageDocuments) {
        ImageDocuments = imageDocuments;
    }
}

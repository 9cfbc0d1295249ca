/*
 * Persists six text values as one Sugar ORM row: FirstName, Surename, Number, RegisterID,
 * RegisterName and OperatorPhoto.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadSaveDataReview extends SugarRecord {
    /**
     * Sugar stores each non-static, non-transient field as a column named from the field, so
     * renaming one changes the column it maps to.
     */
    String FirstName;
    String Surename;
    String Number;
    String RegisterID;
    String RegisterName;
    String OperatorPhoto;

    public String getFirstName() {
        return FirstName;
    }

    /**
     * The capitalised field differs from the lower-case parameter, so the setters assign it
     * without this.
     */
    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getSurename() {
        return Surename;
    }

    public void setSurename(String surename) {
        Surename = surename;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getRegisterID() {
        return RegisterID;
    }

    public void setRegisterID(String registerID) {
        RegisterID = registerID;
    }

    public String getRegisterName() {
        return RegisterName;
    }

    public void setRegisterName(String registerName) {
        RegisterName = registerName;
    }

    public String getOperatorPhoto() {
        return OperatorPhoto;
    }

    public void setOperatorPhoto(String operatorPhoto) {
        OperatorPhoto = operatorPhoto;
    }
}

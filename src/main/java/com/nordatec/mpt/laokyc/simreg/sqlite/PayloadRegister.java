/*
 * A Sugar ORM record of a register type's id and name, both strings.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadRegister extends SugarRecord {
    /**
     * Sugar builds the column names from these capitalised field names, so changing their spelling
     * or case changes the columns they map to.
     */
    String RegisterTypeID;
    String RegisterTypeName;

    public String getRegisterTypeID() {
        return RegisterTypeID;
    }

    public void setRegisterTypeID(String registerTypeID) {
        RegisterTypeID = registerTypeID;
    }

    public String getRegisterTypeName() {
        return RegisterTypeName;
    }

    public void setRegisterTypeName(String registerTypeName) {
        RegisterTypeName = registerTypeName;
    }
}

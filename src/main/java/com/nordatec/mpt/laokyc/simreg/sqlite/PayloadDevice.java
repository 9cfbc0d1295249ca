/*
 * Sugar ORM record with one device-info string; DBSQLite.saveDeviceInfo keeps a single row of it.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadDevice extends SugarRecord {
    String deviceInfo;

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}

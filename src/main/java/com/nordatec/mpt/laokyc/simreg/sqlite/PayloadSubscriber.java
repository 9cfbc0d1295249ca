package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

/**
 * Persists one subscriber submission as a single Sugar ORM row of text: name, surname and phone,
 * three photos, operator, register type and SIM type, location, device, OS version and a remark.
 * Many field names repeat those of the request models: operatorid, registertype and simtype as in
 * EncyptRegisterInfo; latitude, longitude, devicename and osversion as in EncyptSubscriberAddress;
 * phonephoto, myphoto and documentphoto as in EncyptSubscriber.
 */
public class  PayloadSubscriber extends SugarRecord {
    String name;
    String surname;
    String phone;
    /**
     * These three photo fields are plain strings, and nothing here checks their format;
     * EncyptSubscriber sends its fields of these names as Base64 images.
     */
    String phonephoto;
    String myphoto;
    String documentphoto;
    String operatorid;
    String registertype;
    String simtype;
    /**
     * Latitude and longitude are strings here, as in EncyptSubscriberAddress, so saving neither
     * parses nor rounds them.
     */
    String latitude;
    String longitude;
    String devicename;
    String osversion;
    /**
     * remark has no field of that name in any of the three request models.
     */
    String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhonephoto() {
        return phonephoto;
    }

    public void setPhonephoto(String phonephoto) {
        this.phonephoto = phonephoto;
    }

    public String getMyphoto() {
        return myphoto;
    }

    public void setMyphoto(String myphoto) {
        this.myphoto = myphoto;
    }

    public String getDocumentphoto() {
        return documentphoto;
    }

    public void setDocumentphoto(String documentphoto) {
        this.documentphoto = documentphoto;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public String getRegistertype() {
        return registertype;
    }

    public void setRegistertype(String registertype) {
        this.registertype = registertype;
    }

    public String getSimtype() {
        return simtype;
    }

    public void setSimtype(String simtype) {
        this.simtype = simtype;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

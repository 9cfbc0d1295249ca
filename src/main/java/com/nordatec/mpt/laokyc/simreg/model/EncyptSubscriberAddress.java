package com.nordatec.mpt.laokyc.simreg.model;

/**
 * Where and from which device. Sent as its JSON, RSA-encrypted, in EncyptSubscriber.address.
 */
public class EncyptSubscriberAddress {
    private String latitude;
    private String longitude;
    private String devicename;
    private String osversion;

    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getDevicename() { return devicename; }
    public void setDevicename(String devicename) { this.devicename = devicename; }
    public String getOsversion() { return osversion; }
    public void setOsversion(String osversion) { this.osversion = osversion; }
}

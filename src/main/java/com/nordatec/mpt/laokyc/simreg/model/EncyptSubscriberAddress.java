package com.nordatec.mpt.laokyc.simreg.model;

/**
 * Where and from which device. Sent as its JSON, RSA-encrypted, in EncyptSubscriber.address.
 */
public class EncyptSubscriberAddress {
    private String latitude;
    private String longitude;
    private String devicename;
    private String osversion;

    public void setLatitude(String latitude) { this.latitude = latitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public void setDevicename(String devicename) { this.devicename = devicename; }
    public void setOsversion(String osversion) { this.osversion = osversion; }
}

package com.nordatec.mpt.laokyc.simreg.model.param;

/**
 * Body of POST Account/RequestStamp: asks for a stamp code for this user.
 */
public class ParamRequestStampModel {
    private String username;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
}

package com.nordatec.mpt.laokyc.simreg.model.param;

/**
 * Body of POST operator: the signed-in user whose operators are listed.
 */
public class ParamOperator {
    private String username;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
}

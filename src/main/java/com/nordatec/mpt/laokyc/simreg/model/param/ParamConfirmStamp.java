package com.nordatec.mpt.laokyc.simreg.model.param;

/**
 * Body of POST Account/ForgotPassword: the stamp code received and the new password.
 */
public class ParamConfirmStamp {
    private String username;
    private String code;
    private String password;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}

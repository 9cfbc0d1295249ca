package com.nordatec.mpt.laokyc.simreg.model.param;

/**
 * Body of POST Account/ChangePassword.
 */
public class ParamChangePassword {
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    public String getOldPassword() { return oldPassword; }
    public void setOldPassword(String oldPassword) { this.oldPassword = oldPassword; }
    public String getNewPassword() { return newPassword; }
    public void setNewPassword(String newPassword) { this.newPassword = newPassword; }
    public String getConfirmPassword() { return confirmPassword; }
    public void setConfirmPassword(String confirmPassword) { this.confirmPassword = confirmPassword; }
}

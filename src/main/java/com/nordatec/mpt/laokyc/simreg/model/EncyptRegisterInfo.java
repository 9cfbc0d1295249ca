package com.nordatec.mpt.laokyc.simreg.model;

/**
 * What is registered. Sent as its JSON, RSA-encrypted, in EncyptSubscriber.register.
 */
public class EncyptRegisterInfo {
    private String operatorid;
    private String registertype;
    private String simtype;

    public void setOperatorid(String operatorid) { this.operatorid = operatorid; }
    public void setRegistertype(String registertype) { this.registertype = registertype; }
    public void setSimtype(String simtype) { this.simtype = simtype; }
}

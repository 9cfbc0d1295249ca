package com.nordatec.mpt.laokyc.simreg.model;

/**
 * Body of POST subscribe / SubscribeDOB: info, address and register hold encrypted JSON; the three
 * photos are plain Base64 images (phone number, face, document); env is "0".
 */
public class EncyptSubscriber {
    private String info;
    private String address;
    private String register;
    private String phonephoto;
    private String myphoto;
    private String documentphoto;
    private String env;

    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getRegister() { return register; }
    public void setRegister(String register) { this.register = register; }
    public String getPhonephoto() { return phonephoto; }
    public void setPhonephoto(String phonephoto) { this.phonephoto = phonephoto; }
    public String getMyphoto() { return myphoto; }
    public void setMyphoto(String myphoto) { this.myphoto = myphoto; }
    public String getDocumentphoto() { return documentphoto; }
    public void setDocumentphoto(String documentphoto) { this.documentphoto = documentphoto; }
    public String getEnv() { return env; }
    public void setEnv(String env) { this.env = env; }
}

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

    public void setInfo(String info) { this.info = info; }
    public void setAddress(String address) { this.address = address; }
    public void setRegister(String register) { this.register = register; }
    public void setPhonephoto(String phonephoto) { this.phonephoto = phonephoto; }
    public void setMyphoto(String myphoto) { this.myphoto = myphoto; }
    public void setDocumentphoto(String documentphoto) { this.documentphoto = documentphoto; }
    public void setEnv(String env) { this.env = env; }
}

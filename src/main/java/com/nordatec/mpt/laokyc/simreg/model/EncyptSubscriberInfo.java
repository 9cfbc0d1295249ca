package com.nordatec.mpt.laokyc.simreg.model;

/**
 * The subscriber's own data. Sent as its JSON, RSA-encrypted, in EncyptSubscriber.info.
 */
public class EncyptSubscriberInfo {
    private String name;
    private String surname;
    private String phone;
    private String gender;
    private String birthday;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSurname() { return surname; }
    public void setSurname(String surname) { this.surname = surname; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
}

/*
 * Holds five subscriber strings that are only set, one by one. With no getters, nothing reads them
 * except a serializer that reads the fields directly.
 */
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

    public void setName(String name) { this.name = name; }
    public void setSurname(String surname) { this.surname = surname; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setGender(String gender) { this.gender = gender; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
}

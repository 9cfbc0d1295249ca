/*
 * Persists sign-in data as one Sugar ORM row of plain strings: token type, access token, username,
 * expiry, password and PIN code.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadToken extends SugarRecord {
    String TokenType;
    String AccessToken;
    String Username;
    /**
     * ExpireDate is kept as text; nothing in this class parses or compares it.
     */
    String ExpireDate;
    /**
     * Password and Pincode are stored as their setters receive them, in the same row as the access
     * token.
     */
    String Password;
    String Pincode;

    /**
     * Each getter returns its field unchanged, and a field never set reads as null.
     */
    public String getTokenType() {
        return TokenType;
    }

    public void setTokenType(String tokenType) {
        TokenType = tokenType;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getExpireDate() {
        return ExpireDate;
    }

    public void setExpireDate(String expireDate) {
        ExpireDate = expireDate;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }
}

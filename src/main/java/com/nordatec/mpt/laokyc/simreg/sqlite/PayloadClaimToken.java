/*
 * Sugar ORM record for a claims string, an access token and an MSISDN, written as a single row by
 * DBSQLite.saveClaimToken.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadClaimToken extends SugarRecord {
    String allClaims;
    /**
     * The field is spelled accesstoken, and the column name follows the field, not getAccessToken.
     */
    String accesstoken;
    String msisdn;

    public String getAllClaims() {
        return allClaims;
    }

    public void setAllClaims(String allClaims) {
        this.allClaims = allClaims;
    }

    public String getAccessToken() {
        return accesstoken;
    }

    public void setAccessToken(String accessToken) {
        this.accesstoken = accessToken;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
}

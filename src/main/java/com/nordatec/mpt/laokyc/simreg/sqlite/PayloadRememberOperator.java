/*
 * One remembered operator login as a Sugar ORM record: user name, password, operator name and a
 * status string. RegisterMenuOperatorFragment looks these records up by operator name and fills
 * its login fields from the first match's user name and password.
 */
package com.nordatec.mpt.laokyc.simreg.sqlite;

import com.orm.SugarRecord;

public class  PayloadRememberOperator extends SugarRecord {
    String userName;
    String password;
    String operatorName;
    String status;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

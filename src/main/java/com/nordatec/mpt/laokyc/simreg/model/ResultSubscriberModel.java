package com.nordatec.mpt.laokyc.simreg.model;

/**
 * Reply to POST subscribe / SubscribeDOB: {"code": 200, "message": "..."}; code 200 is success.
 */
public class ResultSubscriberModel {
    private int code;
    private String message;

    public int getCode() { return code; }
    public String getMessage() { return message; }
}

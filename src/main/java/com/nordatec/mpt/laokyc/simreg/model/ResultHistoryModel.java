package com.nordatec.mpt.laokyc.simreg.model;

import java.util.List;

/**
 * Reply to GET history: {"code": 200, "message": "...", "data": [{"phone", "status", "date"}]}, one
 * item per registration made.
 */
public class ResultHistoryModel {
    private int code;
    private String message;
    private List<Data> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<Data> getData() { return data; }
    public void setData(List<Data> data) { this.data = data; }

    public static class Data {
        private String phone;
        private String status;
        private String date;

        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public String getDate() { return date; }
        public void setDate(String date) { this.date = date; }
    }
}

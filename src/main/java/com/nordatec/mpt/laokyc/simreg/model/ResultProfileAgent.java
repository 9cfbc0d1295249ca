package com.nordatec.mpt.laokyc.simreg.model;

/**
 * Reply to GET AgentProfile: {"code": 200, "message": "...", "data": {"username", "name", "phone"}}.
 */
public class ResultProfileAgent {
    private int code;
    private String message;
    private Data data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String username;
        private String name;
        private String phone;

        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
    }
}

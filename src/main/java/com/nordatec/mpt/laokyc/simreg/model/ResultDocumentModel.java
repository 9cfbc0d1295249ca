package com.nordatec.mpt.laokyc.simreg.model;

import java.util.List;

/**
 * Reply to GET registertype: {"code": 200, "message": "...", "data": [{"id": "...", "name": "..."}]},
 * one item per register type (kind of identity document).
 */
public class ResultDocumentModel {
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
        private String id;
        private String name;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}

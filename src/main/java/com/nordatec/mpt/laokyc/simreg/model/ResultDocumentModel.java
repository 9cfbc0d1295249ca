package com.nordatec.mpt.laokyc.simreg.model;

import java.util.List;

/**
 * Reply to GET registertype: {"code": 200, "message": "...", "data": [{"id": "...", "name": "..."}]},
 * one item per register type (kind of identity document).
 */
public class ResultDocumentModel {
    private List<Data> data;

    public List<Data> getData() { return data; }

    public static class Data {
        private String id;
        private String name;

        public String getId() { return id; }
        public String getName() { return name; }
    }
}

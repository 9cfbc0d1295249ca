package com.nordatec.mpt.laokyc.simreg.model;

/**
 * One operator of GET/POST operator (a JSON array of these): {"id", "name", "photo" (logo URL)}.
 */
public class ResultOperatorModel {
    private String id;
    private String name;
    private String photo;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPhoto() { return photo; }
}

package com.nordatec.mpt.laokyc.simreg.model;

/**
 * Body of a 400 reply from the token endpoint: {"error": "...", "error_description": "..."}.
 */
public class ResponseErrorTokenItem {
    private String error_description;

    public String getError_description() { return error_description; }
}

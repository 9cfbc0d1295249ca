package com.nordatec.mpt.laokyc.simreg.model;

/**
 * Body of a 400 reply from the token endpoint: {"error": "...", "error_description": "..."}.
 */
public class ResponseErrorTokenItem {
    private String error;
    private String error_description;

    public String getError() { return error; }
    public void setError(String error) { this.error = error; }
    public String getError_description() { return error_description; }
    public void setError_description(String error_description) { this.error_description = error_description; }
}

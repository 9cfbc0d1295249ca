package com.nordatec.mpt.laokyc.simreg.model;

/**
 * Reply to GET history.
 */
public class ResultHistoryModel {}

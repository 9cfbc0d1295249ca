package com.nordatec.mpt.laokyc.simreg.model;

/**
 * Reply to GET AgentProfile.
 */
public class ResultProfileAgent {}

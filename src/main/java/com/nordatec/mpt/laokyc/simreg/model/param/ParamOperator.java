package com.nordatec.mpt.laokyc.simreg.model.param;

/**
 * Body of POST operator.
 */
public class ParamOperator {}

package com.nordatec.mpt.laokyc.simreg.model.param;

/**
 * Body of POST Account/RequestStamp.
 */
public class ParamRequestStampModel {}

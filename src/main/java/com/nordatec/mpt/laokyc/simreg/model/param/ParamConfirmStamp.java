package com.nordatec.mpt.laokyc.simreg.model.param;

/**
 * Body of POST Account/ForgotPassword.
 */
public class ParamConfirmStamp {}

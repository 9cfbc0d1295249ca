package com.nordatec.mpt.laokyc.simreg.model.param;

/**
 * Body of POST Account/ChangePassword.
 */
public class ParamChangePassword {}

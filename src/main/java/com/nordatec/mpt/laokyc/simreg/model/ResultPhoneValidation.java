package com.nordatec.mpt.laokyc.simreg.model;

/**
 * Reply to GET PhoneValidation.
 */
public class ResultPhoneValidation {}

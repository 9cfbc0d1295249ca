/*
 * Holds a phone and password pair as an immutable data class.
 */
package com.dranezo.ltcplay.model

data class ResponseRegisterCovid(val phone:String,val password:String)

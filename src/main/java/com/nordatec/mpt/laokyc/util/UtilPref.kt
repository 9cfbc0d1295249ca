/*
 * Saves and reads login token, profile and phone values through KryptoBuilder.pref stores chosen
 * by the caller's PrefName. Every method reopens the store with the same three fields, so getPref
 * and getBooPref read back a value only under the PrefName it was saved with. getUuid does not use
 * these stores and reads the device ANDROID_ID.
 */
package com.nordatec.mpt.laokyc.util

import android.content.Context
import android.provider.Settings
import com.torvelix.preferences.KryptoBuilder

class UtilPref {
    /**
     * Every store call here passes these three fields, so changing any of them changes the
     * arguments used to reach values already saved.
     */
    val _passPref = "YOUR_PREF_PASSWORD"
    val _salt = "YOUR_PREF_SALT"
    val ApiTarget = 5

    fun saveTokenPref(
        context: Context,
        PrefName: String,
        tokenType: String,
        accessToken: String,
        Phonenumber: String
    ) {

        KryptoBuilder.pref(
            context,
            PrefName,
            _passPref,
            _salt,
            ApiTarget
        ).also {
            it.putString("token_type", tokenType)
            it.putString("access_token", accessToken)
            // saveCovidPhonePref writes this same "phone" key, so under one PrefName the later
            // call wins.
            it.putString("phone", Phonenumber)
        }
    }

    fun saveInfoPref(
        context: Context,
        PrefName: String,
        status: Boolean,
        Fullname: String,
        Thumnail: String,
        Message: String
    ) {

        KryptoBuilder.pref(
            context,
            PrefName,
            _passPref,
            _salt,
            ApiTarget
        ).also {
            // getBooPref must be given this exact key to read the flag back.
            it.putBoolean("ststatusatus", status)
            it.putString("fullname", Fullname)
            it.putString("thumnail", Thumnail)
            it.putString("message", Message)
        }
    }


    fun saveCovidPhonePref(
        context: Context,
        PrefName: String,
        Phonenumber: String
    ) {

        KryptoBuilder.pref(
            context,
            PrefName,
            _passPref,
            _salt,
            ApiTarget
        ).also {
            it.putString("phone", Phonenumber)
        }
    }

    fun getBooPref(
        context: Context,
        PrefName: String,
        keyName: String
    ): Boolean {
        val res = KryptoBuilder.pref(
            context,
            PrefName,
            _passPref,
            _salt,
            ApiTarget
        )
        // A missing key yields false.
        return res.getBoolean(keyName, false)
    }

    fun getPref(
        context: Context,
        PrefName: String,
        keyName: String
    ): String {

        val res = KryptoBuilder.pref(
            context,
            PrefName,
            _passPref,
            _salt,
            ApiTarget
        )
        // "Default" is passed as the fallback, so a caller cannot tell an unset key from a stored
        // "Default".
        return res.getString(keyName, "Default").toString()
    }

    fun getUuid(context: Context): String? {
        // ANDROID_ID may come back null, hence the nullable return.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

}

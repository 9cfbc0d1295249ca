/*
 * Keeps login, claim and QR values in plain SharedPreferences files named "Login" and "qr".
 * savePreferPhoneLogin and savePreferClaim share the "Login" file and both write "phone", so
 * whichever runs last sets it. getPrefQR reads back the flag that savePreferQR stored.
 */
package com.nordatec.mpt.laokyc.util

import android.content.Context
import android.util.Base64
import com.torvelix.preferences.key.Pbkdf2Key

class UtilsPref {

    fun savePreferPhoneLogin(
        phone: String,
        password: String,
        context: Context
    ) {
        val sharedPreferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("phone", phone)
        // Only a PBKDF2 hash of the password, salted with the phone, is kept.
        editor.putString("password", Base64.encodeToString(Pbkdf2Key(password, phone).secretKey().encoded, Base64.NO_WRAP))
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit()
    }

    fun savePreferClaim(
        phone: String,
        firstname: String,
        surname: String,
        pathimage: String,
        accessToken:String,
        flg_register:String,
        allClaims:String,
        context: Context
    ) {
        val sharedPreferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // This overwrites the phone saved by savePreferPhoneLogin, while the stored password hash
        // stays salted with the earlier phone.
        editor.putString("phone", phone)
        editor.putString("firstname", firstname)
        editor.putString("surname", surname)
        editor.putString("pathimage", pathimage)
        editor.putString("access_token", accessToken)
        editor.putString("flg_register", flg_register)
        editor.putString("allClaims", allClaims)
        // Each call rewrites all seven keys, including access_token and allClaims.
        editor.commit()
    }

    fun savePreferQR(
        flg: String,
        context: Context
    ) {


        val sharedPreferences = context.getSharedPreferences("qr", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("flg", flg)

        editor.commit()
    }

    fun getPrefQR(
        context: Context

    ): String {


        val sharedPreferences = context.getSharedPreferences("qr", Context.MODE_PRIVATE)
        // Returns an empty string until savePreferQR has run.
        return sharedPreferences.getString("flg", "").toString()

    }


}

// Stand-in for the sign-in module's claim service (not served here). ExtractClaims reads the
// JWT-shaped token in the intent's "access_token" extra (base64url header.payload.signature; the
// signature is not checked) and keeps its payload's claims. No token, an undecodable one, or the
// token that was current when setLogOut(true) was called: logged out, every getter "".
package com.codecamp.laokycmodule.services

import android.content.Context
import android.content.Intent
import android.util.Base64
import org.json.JSONObject

class ClaimService : IClaimService {
    private var token = ""
    private var claimsText = ""
    private var claims = JSONObject()
    private var revokedToken: String? = null
    private var loggedOut = true
    override val isLogOut: Boolean
        get() = loggedOut

    override fun setLogOut(logOut: Boolean) {
        if (logOut) revokedToken = token
        loggedOut = logOut
    }

    override fun ExtractClaims(context: Context, intent: Intent) {
        val t = intent.getStringExtra("access_token") ?: ""
        try {
            require(t.isNotEmpty() && t != revokedToken)
            val payload = String(Base64.decode(t.split(".")[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING), Charsets.UTF_8)
            claims = JSONObject(payload)
            claimsText = payload
            token = t
            loggedOut = false
        } catch (e: Exception) {
            token = ""
            claimsText = ""
            claims = JSONObject()
            loggedOut = true
        }
    }

    override fun getAllClaims() = claimsText

    override fun getPreferredUsername(): String = claims.optString("preferred_username")

    override fun getFirstName(): String = claims.optString("given_name")

    override fun getFamilyName(): String = claims.optString("family_name")

    override fun getAccessToken() = token

    override fun getAccount(): String = claims.optString("account")
}

// Stand-in for the sign-in module's claim service interface (not served here): the claims of the
// signed-in user, read from the token the sign-in step hands over.
package com.codecamp.laokycmodule.services

import android.content.Context
import android.content.Intent

interface IClaimService {
    val isLogOut: Boolean

    fun setLogOut(logOut: Boolean)

    fun ExtractClaims(context: Context, intent: Intent)

    fun getAllClaims(): String

    fun getPreferredUsername(): String

    fun getFirstName(): String

    fun getFamilyName(): String

    fun getAccessToken(): String

    fun getAccount(): String
}

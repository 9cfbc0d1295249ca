package com.torvelix.preferences.hash

import android.util.Base64
import java.security.MessageDigest

// SHA-512 of the name's UTF-8 bytes, as URL-safe Base64.
class Sha512Hash : Hash {
    override fun hash(text: String): String {
        val digest = MessageDigest.getInstance("SHA-512").digest(text.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(digest, Base64.NO_WRAP or Base64.URL_SAFE)
    }
}

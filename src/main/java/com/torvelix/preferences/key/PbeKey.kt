package com.torvelix.preferences.key

import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * A 128-bit AES key derived from the password and salt (PBKDF2 with HMAC-SHA1, 1000 rounds), the
 * lighter key for older devices.
 */
class PbeKey(private val pass: String, private val salt: String) : KeyProvider {
    override fun secretKey(): SecretKey {
        val spec = PBEKeySpec(pass.toCharArray(), salt.toByteArray(Charsets.UTF_8), 1000, 128)
        val raw = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded
        return SecretKeySpec(raw, "AES")
    }
}

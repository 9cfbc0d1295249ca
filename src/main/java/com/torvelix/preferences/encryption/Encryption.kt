package com.torvelix.preferences.encryption

import javax.crypto.SecretKey

// Turns a value into the text stored for it, and back.
interface Encryption {
    fun encrypt(key: SecretKey?, value: String): String
    fun decrypt(key: SecretKey?, value: String): String
}

package com.torvelix.preferences.encryption

import javax.crypto.SecretKey

// Stores values as they are.
class NoEncryption : Encryption {
    override fun encrypt(key: SecretKey?, value: String): String = value
    override fun decrypt(key: SecretKey?, value: String): String = value
}

package com.torvelix.preferences.key

import javax.crypto.SecretKey

// Gives the AES key values are encrypted with (null for no encryption).
interface KeyProvider {
    fun secretKey(): SecretKey?
}

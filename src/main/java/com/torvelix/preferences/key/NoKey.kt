package com.torvelix.preferences.key

import javax.crypto.SecretKey

// No key, for NoEncryption.
class NoKey : KeyProvider {
    override fun secretKey(): SecretKey? = null
}

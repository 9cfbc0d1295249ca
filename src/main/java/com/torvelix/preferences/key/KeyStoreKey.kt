package com.torvelix.preferences.key

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * A 256-bit AES key kept in the Android Keystore under the alias [name], made on first use for
 * the given block mode and padding. The encryption supplies its own IVs.
 */
class KeyStoreKey(private val name: String, private val blockMode: String, private val padding: String) : KeyProvider {
    override fun secretKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        (keyStore.getKey(name, null) as? SecretKey)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        generator.init(
            KeyGenParameterSpec.Builder(name, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(blockMode)
                .setEncryptionPaddings(padding)
                .setKeySize(256)
                .setRandomizedEncryptionRequired(false)
                .build()
        )
        return generator.generateKey()
    }
}

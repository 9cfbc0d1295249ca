package com.torvelix.preferences.key

import android.content.Context
import android.security.keystore.KeyProperties
import android.util.Base64
import com.torvelix.preferences.encryption.AesGcmEncryption
import java.security.SecureRandom
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * A random 256-bit AES key made on first use and kept in the preferences file "[name].hybrid",
 * itself encrypted (AES-GCM) with a KeyStoreKey of the same alias.
 */
class HybridKey(private val context: Context, private val name: String) : KeyProvider {
    override fun secretKey(): SecretKey {
        val storeKey = KeyStoreKey("$name.hybrid", KeyProperties.BLOCK_MODE_GCM, KeyProperties.ENCRYPTION_PADDING_NONE).secretKey()
        val prefs = context.getSharedPreferences("$name.hybrid", Context.MODE_PRIVATE)
        val gcm = AesGcmEncryption()
        val saved = prefs.getString("key", null)
        val raw = if (saved != null) {
            Base64.decode(gcm.decrypt(storeKey, saved), Base64.NO_WRAP)
        } else {
            ByteArray(32).also {
                SecureRandom().nextBytes(it)
                prefs.edit().putString("key", gcm.encrypt(storeKey, Base64.encodeToString(it, Base64.NO_WRAP))).apply()
            }
        }
        return SecretKeySpec(raw, "AES")
    }
}

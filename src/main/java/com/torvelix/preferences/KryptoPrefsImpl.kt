package com.torvelix.preferences

import android.content.Context
import com.torvelix.preferences.encryption.Encryption
import com.torvelix.preferences.hash.Hash
import com.torvelix.preferences.key.KeyProvider
import javax.crypto.SecretKey

/**
 * Stores into the SharedPreferences file [name]: each key name as hash.hash(name), each value as
 * encryption.encrypt(its text); booleans as the text "true"/"false". The key is made once, on
 * first use. A null string value removes the entry.
 */
class KryptoPrefsImpl(
    context: Context,
    name: String,
    private val encryption: Encryption,
    private val hash: Hash,
    private val key: KeyProvider
) : KryptoPrefs {
    private val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    private val secretKey: SecretKey? by lazy { key.secretKey() }

    override fun putString(key: String, value: String?) {
        if (value == null) prefs.edit().remove(hash.hash(key)).apply()
        else prefs.edit().putString(hash.hash(key), encryption.encrypt(secretKey, value)).apply()
    }

    override fun putBoolean(key: String, value: Boolean) = putString(key, value.toString())

    override fun getString(key: String, defValue: String?): String? {
        val stored = prefs.getString(hash.hash(key), null) ?: return defValue
        return encryption.decrypt(secretKey, stored)
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean =
        getString(key, null)?.toBoolean() ?: defValue
}

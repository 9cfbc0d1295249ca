package com.torvelix.preferences

/**
 * Encrypted preferences: the few SharedPreferences calls the app makes, with key names stored
 * hashed and values stored encrypted.
 */
interface KryptoPrefs {
    fun putString(key: String, value: String?)
    fun putBoolean(key: String, value: Boolean)
    fun getString(key: String, defValue: String?): String?
    fun getBoolean(key: String, defValue: Boolean): Boolean
}

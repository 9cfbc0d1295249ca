package com.torvelix.preferences

import android.content.Context
import android.security.keystore.KeyProperties
import com.torvelix.preferences.encryption.AesCbcEncryption
import com.torvelix.preferences.encryption.AesGcmEncryption
import com.torvelix.preferences.encryption.NoEncryption
import com.torvelix.preferences.hash.NoHash
import com.torvelix.preferences.hash.Sha512Hash
import com.torvelix.preferences.key.HybridKey
import com.torvelix.preferences.key.KeyStoreKey
import com.torvelix.preferences.key.NoKey
import com.torvelix.preferences.key.PbeKey
import com.torvelix.preferences.key.Pbkdf2Key

/**
 * Factory which allows easy creation of encrypted preferences using one of multiple features.
 */
object KryptoBuilder {

    /************************************* Specifically Tailored For Older Devices **********************************************/

    /**
     * Creates encrypted android.content.SharedPreferences based on specified password
     * which is important for older devices lacking Android Key Store functionality
     *
     * @param context android.content.Context instance
     * @param name of file in /data/data/ app_name/shared_prefs/
     * @param pass password that access will be based on
     * @param salt salt used for the password based key
     * @param api < 10: PBE, < 19: PBKDF2 with CBC, else PBKDF2 with GCM
     *
     */
    @JvmStatic
    fun pref(context: Context, name: String, pass: String, salt:String, api: Int): KryptoPrefs =
            if (api < 10) KryptoPrefsImpl(context, name, AesCbcEncryption(), Sha512Hash(), PbeKey(pass, salt))
            else if (api < 19) KryptoPrefsImpl(context, name, AesCbcEncryption(), Sha512Hash(), Pbkdf2Key(pass, salt))
            else KryptoPrefsImpl(context, name, AesGcmEncryption(), Sha512Hash(), Pbkdf2Key(pass, salt))


    /************************************* Android Key Store Functionalities **********************************************/

    /**
     * Creates encrypted android.content.SharedPreferences using Key Stored functionality
     *
     * @param context android.content.Context instance
     * @param name of file in /data/data/ app_name/shared_prefs/
     *
     */
    @JvmStatic
    fun keystore(context: Context, name: String): KryptoPrefs {
        val key = KeyStoreKey(name, KeyProperties.BLOCK_MODE_GCM, KeyProperties.ENCRYPTION_PADDING_NONE)
        return KryptoPrefsImpl(context, name, AesGcmEncryption(), Sha512Hash(), key)
    }

    /**************************************** Hybrid Key Store and Password Prefs **********************************************/


    /**
     * Creates encrypted android.content.SharedPreferences using a HybridKey
     *
     * @param context android.content.Context instance
     * @param name of file in /data/data/ app_name/shared_prefs/
     *
     */
    @JvmStatic
    fun hybrid(context: Context, name: String): KryptoPrefs {
        val key = HybridKey(context, name)
        return KryptoPrefsImpl(context, name, AesGcmEncryption(), Sha512Hash(), key)
    }


    /************************************** Obscured Storage Methods **************************************************/

    /**
     * Creates unencrypted android.content.SharedPreferences using NoEncryption bypass,
     * NoHash and NoKey.
     *
     * @param context android.content.Context instance
     * @param name of file in /data/data/ app_name/shared_prefs/
     *
     */
    @JvmStatic
    fun nocrypt(context: Context, name: String): KryptoPrefs =
            KryptoPrefsImpl(context, name, NoEncryption(), NoHash(), NoKey())

}

/*
 * Checks two things. UtilPref's token preferences are read back correctly, yet no stored key or
 * value contains the plain name or value. The RSA managers of the three packages must decrypt what
 * they encrypt, using keys from a freshly generated 2048-bit pair. Keys are passed as Base64 text
 * of BigInteger bytes. Managers that take no key arguments get theirs by reflection on fields
 * named publickey, modulus or privatekey, in any letter case.
 */
package com.nordatec.mpt.laokyc

import android.util.Base64
import com.nordatec.mpt.laokyc.util.Keys
import com.nordatec.mpt.laokyc.util.UtilPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import com.galvalin.digitalid.manager.RSAKotlinManager as DigitalIdRsa
import com.nordatec.mpt.simreg.manager.RSAKotlinManager as SimregRsa
import com.nordatec.mpt.simreg.manager.RSAKotlinManagerDevice
import com.nordatec.mpt.simreg.manager.RSAKotlinManagerOperator

class SecurityTest : AppTest() {

    @Test
    fun theTokenIsReadBackButStoredNeitherPlainNorUnderItsName() {
        // One call saves the token type, the token and the phone.
        UtilPref().saveTokenPref(app, Keys.LOCAL_PREFER, "Bearer", "tok-123", PHONE)
        assertEquals("tok-123", UtilPref().getPref(app, Keys.LOCAL_PREFER, "access_token"))
        assertEquals(PHONE, UtilPref().getPref(app, Keys.LOCAL_PREFER, "phone"))
        // fullname was never saved, so its fallback comes back.
        assertEquals("Default", UtilPref().getPref(app, Keys.LOCAL_PREFER, "fullname"))
        assertFalse(UtilPref().getBooPref(app, Keys.LOCAL_PREFER, "ststatusatus"))

        val file = app.getSharedPreferences(Keys.LOCAL_PREFER, 0).all
        // One entry for each saved value; the loop then checks that none shows a plain name or
        // value as a substring.
        assertEquals(3, file.size)
        val stored = file.keys + file.values.map { it.toString() }
        for (plain in listOf("token_type", "access_token", "phone", "Bearer", "tok-123", PHONE))
            assertTrue(plain, stored.none { it.contains(plain) })
    }

    /**
     * toByteArray is two's complement, so a 2048-bit modulus, whose top bit is set, comes out as
     * 257 bytes with a leading zero.
     */
    private fun b64(n: BigInteger) = Base64.encodeToString(n.toByteArray(), Base64.DEFAULT)

    @Test
    fun theDigitalIdKeysOfAGeneratedPairRoundTrip() {
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
        val modulus = b64((pair.public as RSAPublicKey).modulus)
        val exponent = b64((pair.private as RSAPrivateKey).privateExponent)
        val rsa = DigitalIdRsa()
        val sealed = rsa.encryptGen("ບັດ 0001|Somchai", modulus)
        // A 2048-bit key gives a 256-byte ciphertext block.
        assertEquals(256, Base64.decode(sealed, Base64.DEFAULT).size)
        assertEquals("ບັດ 0001|Somchai", rsa.decryptGen(sealed, exponent, modulus))
        // Twenty repeats of a text with at least 14 ASCII bytes make over 280 bytes, more than one
        // 245-byte PKCS#1 block holds, so the round trip covers splitting.
        val long = "ບັດ 0001|Somchai|".repeat(20)
        assertEquals(long, rsa.decryptGen(rsa.encryptGen(long, modulus), exponent, modulus))
    }

    @Test
    fun givenItsPrivateKeyEachManagerDecryptsALongMessageItSealed() {
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
        val modulus = b64((pair.public as RSAPublicKey).modulus)
        val exponent = b64((pair.private as RSAPrivateKey).privateExponent)
        val long = "x".repeat(600)
        for (rsa in listOf(SimregRsa(), RSAKotlinManagerDevice(), RSAKotlinManagerOperator(), DigitalIdRsa())) {
            // Fields with other names are left as they are.
            for (field in rsa.javaClass.declaredFields) {
                field.isAccessible = true
                when (field.name.lowercase()) {
                    "publickey", "modulus" -> field.set(rsa, modulus)
                    "privatekey" -> field.set(rsa, exponent)
                }
            }
            // encrypt and decrypt are found by name with a String parameter, since the four
            // classes are used here without a shared type.
            val sealed = rsa.javaClass.getMethod("encrypt", String::class.java).invoke(rsa, long)
            assertEquals(rsa.javaClass.name, long, rsa.javaClass.getMethod("decrypt", String::class.java).invoke(rsa, sealed))
        }
    }

    @Test
    fun theSimregKeysSealEachSegmentOfALongMessageInOneKeySizedBlock() {
        val long = "x".repeat(600)
        for (encrypt in listOf<(String) -> String>(SimregRsa()::encrypt, RSAKotlinManagerDevice()::encrypt,
            RSAKotlinManagerOperator()::encrypt, DigitalIdRsa()::encrypt)) {
            // A short text still fills one whole 256-byte block.
            assertEquals(256, Base64.decode(encrypt("short"), Base64.DEFAULT).size)
            // 600 bytes in segments of the cipher's block size (245 with PKCS#1 padding): three blocks
            assertEquals(3 * 256, Base64.decode(encrypt(long), Base64.DEFAULT).size)
        }
    }
}

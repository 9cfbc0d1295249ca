/*
 * Offers the same RSA text encryption and decryption as RSAKotlinManager, but over its own key
 * strings, all kept private to the class. encrypt builds a public key, passes the UTF-8 bytes
 * through segmentProcess and returns Base64. decrypt decodes the Base64, cuts the bytes into
 * 256-byte blocks for a private-key cipher and returns UTF-8 text. Keys and ciphers are built anew
 * on every call, and nothing mutable is shared between calls.
 */
package com.nordatec.mpt.simreg.manager

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigInteger
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.RSAPrivateKeySpec
import java.security.spec.RSAPublicKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class RSAKotlinManagerDevice {
    companion object {
        /**
         * Fixes the decryption slice size. It is not read from the key, so it must match the key's
         * modulus length.
         */
        const val CRYPTO_BITS = 2048
        const val CRYPTO_METHOD: String = "RSA"
        const val CRYPTO_TRANSFORM: String = "RSA/ECB/PKCS1Padding"
    }

    private val publicKey = "swT0vsxGT3uSzDVNT8lY6fygvBcOz0OKrOs1WrVqwTAFaN9H1gkf0qH/IlxaOBJ5UgFi5FvC6IMx5WoASOd6rGinFrmUOu68M4O+f2K6MuXq+ITNgbLd5huwU1PL05ULcJpEH+fAEb+a3LFaCZJjV6GzUXmINKWneAw1MKpOSVj6O3KplQO25A2HOkU3wOtPvJVUysjzqCkMZPuU8wd0cBDbdPpFVO3tU1StxyEZ2JpYBoNHiSl4eHibWVZU9pYmITboZPFOj/BeEoASia+3qNK6l/DddIZjOG7KE30n3TJRWgrCiGClnGZmrIuqzlE5WVEY1+uD7vf0+BAx7UnQZQ=="
    /**
     * toPrivateKey decodes this as the private exponent and uses it with modulus rather than
     * publicKey.
     */
    private val privateKey = "PRIVATE_KEY_PLACEHOLDER"
    /**
     * This is identical to publicKey, so both keys built by this class use one modulus.
     */
    private val modulus = "swT0vsxGT3uSzDVNT8lY6fygvBcOz0OKrOs1WrVqwTAFaN9H1gkf0qH/IlxaOBJ5UgFi5FvC6IMx5WoASOd6rGinFrmUOu68M4O+f2K6MuXq+ITNgbLd5huwU1PL05ULcJpEH+fAEb+a3LFaCZJjV6GzUXmINKWneAw1MKpOSVj6O3KplQO25A2HOkU3wOtPvJVUysjzqCkMZPuU8wd0cBDbdPpFVO3tU1StxyEZ2JpYBoNHiSl4eHibWVZU9pYmITboZPFOj/BeEoASia+3qNK6l/DddIZjOG7KE30n3TJRWgrCiGClnGZmrIuqzlE5WVEY1+uD7vf0+BAx7UnQZQ=="

    /* Builds the RSA public key from the stored Base64 modulus and the exponent AQAB; the argument is not used */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun toPublicKey(key: String): PublicKey {
        val modulusBytes: ByteArray = android.util.Base64.decode(publicKey.toByteArray(), android.util.Base64.DEFAULT)
        val exponentBytes: ByteArray = android.util.Base64.decode("AQAB".toByteArray(), android.util.Base64.DEFAULT)
        // Both values go in as positive numbers because signum 1 ignores the top bit of the first
        // byte.
        val keySpec = RSAPublicKeySpec(
                BigInteger(1, modulusBytes),
                BigInteger(1, exponentBytes)
        )
        val keyFactory: KeyFactory = KeyFactory.getInstance(CRYPTO_METHOD)
        return keyFactory.generatePublic(keySpec)
    }

    /**
     * Builds the decryption key from the privateKey exponent and the modulus field, and does not
     * read the key argument. A spec the factory rejects raises InvalidKeySpecException.
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun toPrivateKey(key: String): PrivateKey {
        val exponentBytes = android.util.Base64.decode(privateKey.toByteArray(), android.util.Base64.DEFAULT)
        val modulusBytes = android.util.Base64.decode(modulus.toByteArray(), android.util.Base64.DEFAULT)
        val modulus = BigInteger(1, modulusBytes)
        val keyExponent = BigInteger(1, exponentBytes)
        val keySpec = RSAPrivateKeySpec(modulus, keyExponent)
        val keyFactory = KeyFactory.getInstance(CRYPTO_METHOD)
        return keyFactory.generatePrivate(keySpec)
    }

    /* Encrypts a plain-text message with the stored RSA public key in block-sized segments and returns it Base64-encoded */
    @Throws(
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            InvalidKeySpecException::class,
            NoSuchPaddingException::class
    )
    fun encrypt(message: String): String {
        val key = toPublicKey(publicKey)
        val cipher = Cipher.getInstance(CRYPTO_TRANSFORM)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // DEFAULT encoding breaks the Base64 into lines and adds a trailing newline, which
        // decrypt's DEFAULT decoding skips.
        return android.util.Base64.encodeToString(segmentProcess(
                cipher, message.toByteArray(charset("UTF-8")),
                cipher.getBlockSize()
        ), android.util.Base64.DEFAULT)
    }

    /**
     * Feeds data to doFinal in consecutive slices of segmentLength bytes, the last one possibly
     * shorter, and joins the results. For 300 bytes at 256, it calls doFinal on 256 bytes, then on
     * 44 bytes, after which an offset of 512 ends the loop. Empty input returns no bytes.
     */
    private fun segmentProcess(
            cipher: Cipher,
            data: ByteArray,
            segmentLength: Int
    ): ByteArray {
        val out: ByteArrayOutputStream = ByteArrayOutputStream()
        try {
            var i = 0
            var offset = 0
            while (data.size - offset > 0) {
                // The last slice takes only what remains, for example 44 of 300 bytes, so doFinal
                // never reads past the array.
                val bytes: ByteArray = if (data.size - offset > segmentLength) {
                    cipher.doFinal(data, offset, segmentLength)
                } else {
                    cipher.doFinal(data, offset, data.size - offset)
                }
                out.write(bytes, 0, bytes.size)
                i++
                offset = i * segmentLength
            }
            return out.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect, so the empty catch drops nothing
                // the result depends on.
                out.close()
            } catch (e: IOException) {
            }
        }
    }

    @Throws(
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            InvalidKeySpecException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
    )
    fun decrypt(message: String): String {
        val key = toPrivateKey(privateKey)
        val cipher = Cipher.getInstance(CRYPTO_TRANSFORM)
        cipher.init(Cipher.DECRYPT_MODE, key)
        // One ciphertext block of 256 = 2048 / 8 bytes goes to each doFinal. The output is joined
        // before UTF-8 decoding, so characters split across blocks survive.
        val decryptedBytes = segmentProcess(cipher, android.util.Base64.decode(message, android.util.Base64.DEFAULT), CRYPTO_BITS / 8)
        return String(decryptedBytes, Charsets.UTF_8)
    }
}

/*
 * Turns UTF-8 text into Base64 RSA ciphertext and back, using keys rebuilt on each call from
 * Base64 strings held in the class. encrypt builds a public key and a cipher, feeds the text
 * through segmentProcess in block-sized slices and Base64-encodes the joined result. decrypt
 * decodes the Base64, runs 256-byte slices through a private-key cipher and reads the output as
 * UTF-8. Each call creates its own key and Cipher, so calls share only the constant strings.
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

class RSAKotlinManager {
    /**
     * toPrivateKey decodes this as the private exponent and pairs it with modulus.
     */
    val privatekey =
        "PRIVATE_KEY_PLACEHOLDER"
    val publickey =
        "r8ZwXbqcV7fG+i+K7o//rP9+sMTy9acRe2HZN53NdHSgDdtF2U5n97CeHEShap23oFnoSg9qn8y1DYGPivgHrQyiuWDSCuSIi8Kbzf9KSIqNbxDQ+EkBL6WKWmbDIKYDUk900p3hyQz8sStcUbavQQRsVEmuuXKAAohQCikB5qSzNerGE/A29y+yCkYRb/oK9X4jaZEnv8GcVz485UqkZ4VK+pab0exKr9AitJtrm/5cRzZ09mCECzFNyxH7hPVwLHZnEcJj+OA/j+Mk6Q70NFMMM4hCr+/lYvxOOWVCB+1kx6OfjQrN0NrIyyrSZxnLunJ5IojulxqeBrXYY2TQZQ=="
    /**
     * This is the same text as publickey, so the private key shares the public key's modulus,
     * which decrypting encrypt's output needs.
     */
    private val modulus =
        "r8ZwXbqcV7fG+i+K7o//rP9+sMTy9acRe2HZN53NdHSgDdtF2U5n97CeHEShap23oFnoSg9qn8y1DYGPivgHrQyiuWDSCuSIi8Kbzf9KSIqNbxDQ+EkBL6WKWmbDIKYDUk900p3hyQz8sStcUbavQQRsVEmuuXKAAohQCikB5qSzNerGE/A29y+yCkYRb/oK9X4jaZEnv8GcVz485UqkZ4VK+pab0exKr9AitJtrm/5cRzZ09mCECzFNyxH7hPVwLHZnEcJj+OA/j+Mk6Q70NFMMM4hCr+/lYvxOOWVCB+1kx6OfjQrN0NrIyyrSZxnLunJ5IojulxqeBrXYY2TQZQ=="

    /* Builds the RSA public key from the stored Base64 modulus and the exponent AQAB; the argument is not used */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun toPublicKey(key: String): PublicKey {
        val modulusBytes: ByteArray = android.util.Base64.decode(publickey.toByteArray(), android.util.Base64.DEFAULT)
        val exponentBytes: ByteArray = android.util.Base64.decode("AQAB".toByteArray(), android.util.Base64.DEFAULT)
        // Signum 1 reads the bytes as an unsigned magnitude, so a first byte with its top bit set
        // still gives a positive value.
        val keySpec = RSAPublicKeySpec(
            BigInteger(1, modulusBytes),
            BigInteger(1, exponentBytes)
        )
        val keyFactory: KeyFactory = KeyFactory.getInstance(CRYPTO_METHOD)
        return keyFactory.generatePublic(keySpec)
    }

    /**
     * Reads the privatekey and modulus fields rather than the key argument. The factory throws
     * InvalidKeySpecException if it rejects the pair.
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun toPrivateKey(key: String): PrivateKey {
        val exponentBytes = android.util.Base64.decode(privatekey.toByteArray(), android.util.Base64.DEFAULT)
        val modulusBytes = android.util.Base64.decode(modulus.toByteArray(), android.util.Base64.DEFAULT)
        val modulus = BigInteger(1, modulusBytes)
        val keyExponent = BigInteger(1, exponentBytes)
        val keySpec = RSAPrivateKeySpec(modulus, keyExponent)
        val keyFactory = KeyFactory.getInstance(CRYPTO_METHOD)
        return keyFactory.generatePrivate(keySpec)
    }

    /* Encrypts a plain-text message with the stored RSA public key in block-sized segments and returns it Base64-encoded */
    fun encrypt(message: String): String {
        val key = toPublicKey(publickey)
        // doFinal returns the cipher to its initialized state, so segmentProcess can reuse this
        // one instance for every slice.
        val cipher = Cipher.getInstance(CRYPTO_TRANSFORM)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return android.util.Base64.encodeToString(
            segmentProcess(
                cipher, message.toByteArray(charset("UTF-8")),
                cipher.getBlockSize()
            ),
            android.util.Base64.DEFAULT
        )
    }

    /**
     * Calls doFinal once per slice of at most segmentLength bytes and joins the outputs in order.
     * With 600 bytes and a length of 256, the slices start at 0, 256 and 512 and hold 256, 256 and
     * 88 bytes. Offset then reaches 768 and the loop ends. Empty data returns an empty array.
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
            // The exception is logged, then rethrown unchanged, so callers still receive the
            // original exception.
            e.printStackTrace()
            throw e
        } finally {
            try {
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
        val key = toPrivateKey(privatekey)
        val cipher = Cipher.getInstance(CRYPTO_TRANSFORM)
        cipher.init(Cipher.DECRYPT_MODE, key)
        // A 2048-bit key gives 2048 / 8 = 256-byte ciphertext blocks, so a 512-byte decoded input
        // takes two doFinal calls. DEFAULT decoding accepts the line breaks that DEFAULT encoding
        // adds.
        val decryptedBytes = segmentProcess(cipher, android.util.Base64.decode(message, android.util.Base64.DEFAULT), CRYPTO_BITS / 8)
        return String(decryptedBytes, Charsets.UTF_8)
    }

    companion object {
        const val CRYPTO_BITS = 2048
        const val CRYPTO_METHOD: String = "RSA"
        /**
         * ECB makes every slice a separate RSA operation with its own PKCS#1 padding, so no state
         * links one slice to the next.
         */
        const val CRYPTO_TRANSFORM: String = "RSA/ECB/PKCS1Padding"
    }
}

/*
 * Encrypts text with an RSA public key and decrypts it with the matching private key, both built
 * from Base64 strings held in the class. encrypt turns the message into UTF-8 bytes, runs them
 * through segmentProcess under a public-key cipher and returns Base64 text. decrypt reverses this
 * with a private-key cipher in 256-byte pieces. Each call builds a fresh key and Cipher, so no
 * cipher state is kept between calls.
 */
package com.nordatec.mpt.simreg.manager

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.RSAPrivateKeySpec
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher

class RSAKotlinManagerOperator {

    companion object {
        /**
         * CRYPTO Prarmeters
         */
        const val CRYPTO_BITS = 2048
        const val CRYPTO_METHOD = "RSA"
        /**
         * Both directions use this same padding, so encrypt and decrypt must agree on it.
         */
        const val CRYPTO_TRANSFORM = "RSA/ECB/PKCS1Padding"
    }

    val privatekey =
        "PRIVATE_EXPONENT_PLACEHOLDER"
    /**
     * Holds the same text as modulus, so the public and private keys share one modulus.
     */
    val publickey =
        "/T5omuSg5Nj/zDYJ6EZh2cobmO6QG9n1pQLIayqIY+dMyr9JsCVqzJyUJ6BhnGzgj+XYVBkHXULwQQwqB/LfCmlu58U+LcTnFZqE3aepBN2DDyaLdJrxAj/lliNo0yr8kCKVtHB9DlymgGsu5I3INJxOC0TWEBr3mIQz13rjBUBXQ6Ja5ifzyl/O5ZWIUdKdIu/5P+OfGRXwHzhHhJiRdYldSCRSiwASuO4bzLeX82ebF1vFHZTd6QGmKTIpA60YsrjHlySgPGEBR4b9tUJ58dHcH4Frjgv3tUh6ji5Hx4GL5/bZCn8VicQVZgHaNAuxPbcpSN5NWaHI2UDVXala9Q=="
    private val modulus = "/T5omuSg5Nj/zDYJ6EZh2cobmO6QG9n1pQLIayqIY+dMyr9JsCVqzJyUJ6BhnGzgj+XYVBkHXULwQQwqB/LfCmlu58U+LcTnFZqE3aepBN2DDyaLdJrxAj/lliNo0yr8kCKVtHB9DlymgGsu5I3INJxOC0TWEBr3mIQz13rjBUBXQ6Ja5ifzyl/O5ZWIUdKdIu/5P+OfGRXwHzhHhJiRdYldSCRSiwASuO4bzLeX82ebF1vFHZTd6QGmKTIpA60YsrjHlySgPGEBR4b9tUJ58dHcH4Frjgv3tUh6ji5Hx4GL5/bZCn8VicQVZgHaNAuxPbcpSN5NWaHI2UDVXala9Q=="

    // The receiver is ignored; the key is always built from the stored public key and the fixed exponent
    @Throws(Exception::class)
    private fun String.toPublicKey(): PublicKey {
        val modulusBytes = Base64.decode(publickey.toByteArray(), Base64.DEFAULT)
        val exponentBytes = Base64.decode("AQAB".toByteArray(), Base64.DEFAULT)
        // Signum 1 reads the bytes as an unsigned magnitude, so a high leading bit does not make
        // the number negative.
        val modBigInteger = BigInteger(1, modulusBytes) //public key modulus
        val expBigInteger = BigInteger(1, exponentBytes)

        val keySpec = RSAPublicKeySpec(modBigInteger, expBigInteger)
        return KeyFactory.getInstance(CRYPTO_METHOD).generatePublic(keySpec)
    }


    // The receiver is ignored; the key is always built from the stored private exponent and modulus
    @Throws(Exception::class)
    fun String.toPrivateKey(): PrivateKey {
        val exponentBytes = Base64.decode(privatekey.toByteArray(), Base64.DEFAULT)
        val modulusBytes = Base64.decode(modulus.toByteArray(), Base64.DEFAULT)
        val modBigInteger = BigInteger(1, modulusBytes) //public key modulus
        val expBigInteger = BigInteger(1, exponentBytes)

        val keySpec = RSAPrivateKeySpec(modBigInteger, expBigInteger)
        return KeyFactory.getInstance(CRYPTO_METHOD).generatePrivate(keySpec)

    }

    fun encrypt(message: String): String {
        val publicKey = publickey.toPublicKey()
        lateinit var encryptedBytes: ByteArray

        val cipher = Cipher.getInstance(CRYPTO_TRANSFORM)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // The segment length here comes from the cipher's blockSize, not from CRYPTO_BITS as in
        // decrypt.
        encryptedBytes = segmentProcess(cipher, message.toByteArray(Charset.forName("UTF-8")), cipher.blockSize)
        // Base64.DEFAULT wraps the output with line breaks, and decode in decrypt accepts them.
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
    }

    // Runs the cipher over the data in chunks of segmentLength; failures are passed on to the caller
    private fun segmentProcess(cipher: Cipher, data: ByteArray, segmentLength: Int): ByteArray {
        val outArray = ByteArrayOutputStream()
        try {
            val length = data.size
            var startIndex = 0
            var i = 0
            var tempData: ByteArray? = null
            while (length - startIndex > 0) {
                if (length - startIndex > segmentLength) {
                    // Each chunk gets its own doFinal, so it is padded and processed as a separate
                    // RSA block and the outputs are joined. Example: with 300 bytes and a segment
                    // of 256, the first chunk covers bytes 0 to 255, startIndex then becomes 256,
                    // and the last 44 bytes form the second chunk.
                    tempData = cipher.doFinal(data, startIndex, segmentLength)
                } else {
                    tempData = cipher.doFinal(data, startIndex, length - startIndex)
                }
                outArray.write(tempData!!, 0, tempData!!.size)
                i++
                startIndex = i * segmentLength
            }
            return outArray.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect, so the IOException is ignored.
                outArray.close()
            } catch (ee: IOException) {
            }

        }
    }

    fun decrypt(message: String): String {
        val privateKey = privatekey.toPrivateKey()

        val cipher = Cipher.getInstance(CRYPTO_TRANSFORM);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // 2048 / 8 = 256, which is one ciphertext block for a 2048-bit key, so a 512-byte input
        // splits into two blocks that are decrypted in turn.
        val decryptedJson = segmentProcess(cipher, Base64.decode(message, Base64.DEFAULT), CRYPTO_BITS / 8);
        // Kotlin's String(ByteArray) decodes as UTF-8, which matches the encoding used in encrypt.
        return String(decryptedJson)
    }
}

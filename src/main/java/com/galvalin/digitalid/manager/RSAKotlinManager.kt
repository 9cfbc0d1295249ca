/*
 * Encrypts UTF-8 text with RSA and returns Base64, and decrypts such Base64 back to text. Keys are
 * built from raw Base64 numbers: a modulus with a fixed public exponent for encryption, or a
 * modulus with a private exponent for decryption. The numbers come either from the built-in
 * strings or from caller arguments. Every public method builds a key, initialises a fresh Cipher,
 * and passes the bytes to segmentProcess, which runs the cipher chunk by chunk. The only shared
 * state is the constant key strings and the companion constants.
 */
package com.galvalin.digitalid.manager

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

import kotlin.text.Charsets

class RSAKotlinManager {
    /**
     * Decoded as the modulus for encryption, and it holds the same text as modulus, so the
     * built-in keys share one modulus.
     */
    private val publickey = "swT0vsxGT3uSzDVNT8lY6fygvBcOz0OKrOs1WrVqwTAFaN9H1gkf0qH/IlxaOBJ5UgFi5FvC6IMx5WoASOd6rGinFrmUOu68M4O+f2K6MuXq+ITNgbLd5huwU1PL05ULcJpEH+fAEb+a3LFaCZJjV6GzUXmINKWneAw1MKpOSVj6O3KplQO25A2HOkU3wOtPvJVUysjzqCkMZPuU8wd0cBDbdPpFVO3tU1StxyEZ2JpYBoNHiSl4eHibWVZU9pYmITboZPFOj/BeEoASia+3qNK6l/DddIZjOG7KE30n3TJRWgrCiGClnGZmrIuqzlE5WVEY1+uD7vf0+BAx7UnQZQ=="
    /**
     * Read only by toPrivateKey, which decodes it as the private exponent.
     */
    private val privatekey = "YOUR_PRIVATE_EXPONENT_BASE64"
    private val modulus = "swT0vsxGT3uSzDVNT8lY6fygvBcOz0OKrOs1WrVqwTAFaN9H1gkf0qH/IlxaOBJ5UgFi5FvC6IMx5WoASOd6rGinFrmUOu68M4O+f2K6MuXq+ITNgbLd5huwU1PL05ULcJpEH+fAEb+a3LFaCZJjV6GzUXmINKWneAw1MKpOSVj6O3KplQO25A2HOkU3wOtPvJVUysjzqCkMZPuU8wd0cBDbdPpFVO3tU1StxyEZ2JpYBoNHiSl4eHibWVZU9pYmITboZPFOj/BeEoASia+3qNK6l/DddIZjOG7KE30n3TJRWgrCiGClnGZmrIuqzlE5WVEY1+uD7vf0+BAx7UnQZQ=="

    // 接收者未使用,始终使用内置公钥
    private fun String.toPublicKey(): PublicKey {
        val modulusBytes = Base64.decode(publickey.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        val exponentBytes = Base64.decode("AQAB".toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        // Signum 1 reads the bytes as an unsigned big-endian number, so a leading byte with its
        // high bit set does not make the modulus negative.
        val modulus = BigInteger(1, modulusBytes)
        val exponent = BigInteger(1, exponentBytes)
        val rsaPublicKeySpec = RSAPublicKeySpec(modulus, exponent)
        val fact = KeyFactory.getInstance(CRYPTO_METHOD)

        return fact.generatePublic(rsaPublicKeySpec)
    }

    // 接收者未使用,始终使用内置私钥指数和模数
    fun String.toPrivateKey(): PrivateKey {
        // The privatekey string is decoded as the private exponent and the modulus string as the
        // modulus.
        val privateExponentBytes = Base64.decode(privatekey.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        val modulusBytes =
            Base64.decode(modulus.toByteArray(Charsets.UTF_8), Base64.DEFAULT)

        val modulus = BigInteger(1, modulusBytes)
        val exponent = BigInteger(1, privateExponentBytes)
        val rsaPrivateKeySpec = RSAPrivateKeySpec(modulus, exponent)
        val factory = KeyFactory.getInstance(CRYPTO_METHOD)

        return factory.generatePrivate(rsaPrivateKeySpec)
    }

    /**
     * 加密
     */
    fun encrypt(message: String): String {
        // The string is only the receiver; the key always comes from publickey.
        val publicKey = publickey.toPublicKey()
        val cipher = Cipher.getInstance(
            CRYPTO_TRANSFORM
        )
        //使用公钥加密
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // The segment length is whatever blockSize the initialised cipher reports.
        val encryptByte = segmentProcess(
            cipher,
            message.toByteArray(Charset.forName("UTF-8")),
            cipher.blockSize
        )

        // Base64.DEFAULT adds line breaks, and decrypt's Base64.decode accepts them.
        return Base64.encodeToString(encryptByte, Base64.DEFAULT)
    }

    /**
     * Same as encrypt, but the caller gives the Base64 modulus; the public exponent is still the
     * fixed string.
     */
    fun encryptGen(message: String,publicKeyGen:String): String {
        val modulusBytes = Base64.decode(publicKeyGen.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        val exponentBytes = Base64.decode("AQAB".toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        val modulus = BigInteger(1, modulusBytes)
        val exponent = BigInteger(1, exponentBytes)
        val rsaPublicKeySpec = RSAPublicKeySpec(modulus, exponent)
        val fact = KeyFactory.getInstance(CRYPTO_METHOD)
        val publicKey =fact.generatePublic(rsaPublicKeySpec)
        val cipher = Cipher.getInstance(
            CRYPTO_TRANSFORM
        )
        //使用公钥加密
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        val encryptByte = segmentProcess(
            cipher,
            message.toByteArray(Charset.forName("UTF-8")),
            cipher.blockSize
        )

        return Base64.encodeToString(encryptByte, Base64.DEFAULT)
    }

    /**
     * 处理数据块
     */
    private fun segmentProcess(cipher: Cipher, data: ByteArray, segmentLength: Int): ByteArray {
        // Each chunk gets its own doFinal, which resets the cipher to its initialised state, so
        // one cipher serves every chunk; the results are concatenated.
        val out = ByteArrayOutputStream()
        try {
            var offSet = 0
            var segIndex = 0
            val dataLen = data.size
            // Example with 300 bytes and a segment length of 256: the first pass encrypts bytes 0
            // to 255 and sets offSet to 256. The second pass handles the last 44 bytes and sets
            // offSet to 512, which ends the loop. Empty data skips the loop and returns an empty
            // array.
            while (dataLen - offSet > 0) {
                //如果剩余字节大于一个块则加密一块
                val tmp = if (dataLen - offSet > segmentLength) {
                    cipher.doFinal(data, offSet, segmentLength)
                } else {
                    //否则加密剩余字节
                    cipher.doFinal(data, offSet, dataLen - offSet)
                }
                out.write(tmp, 0, tmp.size)
                ++segIndex
                offSet = segIndex * segmentLength
            }
            return out.toByteArray()
        } catch (e: Exception) {
            // The stack trace is printed and the same exception is rethrown, so callers still see
            // the failure.
            e.printStackTrace()
            throw e
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect, so the ignored IOException
                // changes nothing.
                out.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * 解密
     */
    @Throws(java.lang.Exception::class)
    fun decrypt(message: String): String {
        // The receiver string is ignored, and the key always comes from privatekey and modulus.
        val privateKey = privatekey.toPrivateKey()
        val cipher = Cipher.getInstance(
            CRYPTO_TRANSFORM
        )
        //使用私钥解密
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        // The decoded input is decrypted one modulus-sized block at a time, as encrypt wrote it.
        val decryptByte = segmentProcess(cipher, Base64.decode(message, Base64.DEFAULT), CRYPTO_BITS / 8)

        //uf8编码成字符串
        return String(decryptByte, Charsets.UTF_8)
    }

    /**
     * privateKeyGen is taken as the Base64 private exponent and publicKeyGen as the Base64
     * modulus.
     */
    fun decryptGen(message: String,privateKeyGen:String,publicKeyGen:String): String {
        val privateExponentBytes = Base64.decode(privateKeyGen.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        val modulusBytes =
            Base64.decode(publicKeyGen.toByteArray(Charsets.UTF_8), Base64.DEFAULT)

        val modulus = BigInteger(1, modulusBytes)
        val exponent = BigInteger(1, privateExponentBytes)
        val rsaPrivateKeySpec = RSAPrivateKeySpec(modulus, exponent)
        val factory = KeyFactory.getInstance(CRYPTO_METHOD)
        val privateKey = factory.generatePrivate(rsaPrivateKeySpec)
        val cipher = Cipher.getInstance(
            CRYPTO_TRANSFORM
        )
        //使用私钥解密
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        // The block length is the modulus size rounded up to whole bytes: a 2048-bit modulus gives
        // (2048+7)/8 = 256, and a 1024-bit one gives 128.
        val decryptByte = segmentProcess(cipher, Base64.decode(message, Base64.DEFAULT), (modulus.bitLength() + 7) / 8)

        //uf8编码成字符串
        return String(decryptByte, Charsets.UTF_8)
    }

    companion object {
        /**
         * Each doFinal call handles one RSA block with PKCS#1 padding, and no chaining is done
         * between blocks.
         */
        const val CRYPTO_TRANSFORM = "RSA/ECB/PKCS1Padding"
        const val CRYPTO_METHOD = "RSA"
        /**
         * Used only by decrypt to size ciphertext blocks as 2048/8 = 256 bytes; decryptGen derives
         * its block size from the modulus instead.
         */
        const val CRYPTO_BITS = 2048
    }
}

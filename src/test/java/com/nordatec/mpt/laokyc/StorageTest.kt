/*
 * Checks what CacheStore and DBSQLite keep. CacheStore writes a bitmap to a file, records that
 * file's path in DBSQLite and in shared preferences, stores Base64 copies, and serves the bitmap
 * again by key, even after a fresh instance reloads its saved index. Every DBSQLite save and get
 * pair is expected to return the latest values saved.
 */
package com.nordatec.mpt.laokyc

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import com.nordatec.mpt.laokyc.simreg.service.CacheStore
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StorageTest : AppTest() {

    private fun size(b: Bitmap) = b.width to b.height

    private fun pref(file: String, key: String) = app.getSharedPreferences(file, 0).getString(key, null)

    /**
     * Decodes with Base64.DEFAULT and then BitmapFactory, which gives null when the bytes are not
     * an image.
     */
    private fun decoded(base64: String?) = Base64.decode(base64, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    @Test
    fun aPhotoIsKeptOnDiskReadBackAndItsPathAndBase64Saved() {
        val photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val cache = CacheStore.getInstance()

        // The key and label choose where the path goes: "Face" fills DBSQLite's face URL and the
        // "imagefacefull" entry in the "face" preferences.
        cache.saveCacheFile("face", photo, "Face", app)
        val face = DBSQLite.getURLFace().urlImageFace
        assertEquals(face, pref("face", "imagefacefull"))
        assertEquals(64 to 48, size(BitmapFactory.decodeFile(face)))
        assertEquals(64 to 48, size(cache.getCacheFile("face")))
        // A key that was never saved gives null rather than a bitmap.
        assertNull(cache.getCacheFile("never saved"))

        cache.saveCacheFile("doc", photo, "Doc", app)
        val doc = DBSQLite.getURLDoc().urlImageDoc
        assertEquals(doc, pref("doc", "imagedoc"))
        assertTrue(doc != face && BitmapFactory.decodeFile(doc) != null)
        cache.saveCacheFile("number", photo, "Number", app)
        // A third kind, "Number", gets its own path, which ends in ".JPG".
        assertTrue(DBSQLite.getImageUrlTextNumber().imageTextNumber.endsWith(".JPG"))

        cache.saveBitmapToBase64Face(photo, app)
        cache.saveBitmapToBase64Doc(photo, app)
        assertEquals(64 to 48, size(decoded(pref("baseface", "face"))))
        assertEquals(64 to 48, size(decoded(pref("basedoc", "doc"))))

        // the app's next start makes a new CacheStore, which reads the saved index back
        CacheStore::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // The static INSTANCE is cleared by reflection, so getInstance builds a new store. That
        // store can only answer by reading back what was saved.
        assertEquals(64 to 48, size(CacheStore.getInstance().getCacheFile("face")))
    }

    @Test
    fun theDatabaseKeepsTheLatestOfEachSavedValue() {
        // The database starts with no token, and the second saveToken replaces the first, so only
        // "tok" and its fields come back.
        assertNull(DBSQLite.getToken())
        DBSQLite.saveToken("bearer", "old", "agent205", "exp", "pw", "2050")
        assertTrue(DBSQLite.saveToken("bearer", "tok", "agent205", "Mon, 01 Jan 2024", "Agent@205", "2050"))
        DBSQLite.getToken().run {
            assertEquals(listOf("bearer", "tok", "agent205", "Mon, 01 Jan 2024", "Agent@205", "2050"),
                listOf(tokenType, accessToken, username, expireDate, password, pincode))
        }
        DBSQLite.saveOperatorType("205", "Lao Telecom", "http://app.telecom.example:998/logo/205")
        DBSQLite.getOperatorType().run { assertEquals(listOf("205", "Lao Telecom"), listOf(operatorID, operatorName)) }
        DBSQLite.saveRegisterType("1", "ບັດປະຈຳຕົວ")
        DBSQLite.getRegisterType().run { assertEquals(listOf("1", "ບັດປະຈຳຕົວ"), listOf(registerTypeID, registerTypeName)) }
        DBSQLite.saveChooseSIM("205", "1", "prepaid")
        DBSQLite.getChooseSIM().run { assertEquals(listOf("205", "1", "prepaid"), listOf(operatorID, registerTypeID, simType)) }
        DBSQLite.saveURLFace("/a/face.JPG")
        DBSQLite.saveURLDocment("/a/doc.JPG")
        assertEquals("/a/face.JPG" to "/a/doc.JPG", DBSQLite.getURLFace().urlImageFace to DBSQLite.getURLDoc().urlImageDoc)
        DBSQLite.saveNames("Somchai", "Vongsa")
        DBSQLite.getNames().run { assertEquals("Somchai" to "Vongsa", firstName to surName) }
        // as RegisterReviewPhotoFragment stores and reads it
        DBSQLite.saveDataReview("Somchai", "Vongsa", "2055551234", "1", "ບັດປະຈຳຕົວ", "205", "logo")
        DBSQLite.getDataReviewMessage().run {
            assertEquals(listOf("Somchai", "Vongsa", "2055551234", "1", "ບັດປະຈຳຕົວ", "logo"),
                listOf(firstName, surename, number, registerID, registerName, operatorPhoto))
        }
        DBSQLite.saveFlagCamera("true", "true", "false")
        // The three flags come back in the order number, selfie, document.
        DBSQLite.getFlagCamera().run { assertEquals(listOf("true", "true", "false"), listOf(getmEnableNumber(), getmEnableSelfie(), getmEnableDocument())) }
        DBSQLite.saveFlagHomeButton("true")
        DBSQLite.saveResultMessage("Completed")
        DBSQLite.saveFlgLabor("labor")
        DBSQLite.saveFlgRegisterLaoKYC("true")
        DBSQLite.saveSymtom("ໄອ")
        assertEquals(listOf("true", "Completed", "labor", "true", "ໄອ"), listOf(DBSQLite.getFlagHomeButton().homeFlag,
            DBSQLite.getResultMessage().message, DBSQLite.getFlgLabor().flg, DBSQLite.getFlgRegisterLaoKYC().flg, DBSQLite.getSymtom().name))

        // Remembered operators are kept per operator name: the lookup finds only agent205's entry,
        // and deleting by "Lao Telecom" leaves only agent207's.
        DBSQLite.saveRememberOperator("agent205", "Agent@205", "Lao Telecom", "true")
        DBSQLite.saveRememberOperator("agent207", "Agent@207", "T Plus", "true")
        assertEquals(listOf("agent205"), DBSQLite.getDataRememberOperatorWhere("Lao Telecom").map { it.userName })
        DBSQLite.deleteAllRememberOperatorWhereArg("Lao Telecom")
        assertEquals(listOf("agent207"), DBSQLite.getDataRememberOperator().map { it.userName })
    }
}

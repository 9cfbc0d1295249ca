/*
 * Lets the user edit their first name, family name, phone number, blood type, insurance id and
 * photo, then posts them as JSON to a profile update endpoint. onCreate reads the current values
 * and the access token from the intent, and init fills the form with them. Tapping the photo
 * placeholder opens the CropImage cropper, and onActivityResult keeps the cropped file's name and
 * compressed photo in _Filename and _bitPhoto. The update button runs onClick's checks, falls back
 * to the existing photo URL when nothing was cropped, and hands everything to uploadEditProfile,
 * which sends it through Volley with a bearer header. A success response stores the new names and
 * shows a dialog whose Close button opens CovidProfileActivity, while a request error sends the
 * user to LoginActivity.
 */
package com.nordatec.mpt.laokyc

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.InputFilter
import android.view.View

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.nordatec.mpt.laokyc.model.ModelGetOTP
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite
import com.nordatec.mpt.laokyc.util.Alert
import com.nordatec.mpt.laokyc.util.NetworkUtil
import com.nordatec.mpt.laokyc.util.ProgressDialogUtil
import com.nordatec.mpt.laokyc.util.UtilsPref
import com.nordatec.mpt.laokyc.util.VolleySingleton
import com.kinda.alert.KAlertDialog
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import kotlinx.android.synthetic.main.activity_covid_edit_profile.*

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

class CovidEditProfileActivity : LocalizationActivity(), View.OnClickListener {
    /**
     * Progress and alert helper created in init; onClick and uploadEditProfile dereference it with
     * !!, so init must run before any click is handled.
     */
    var dialog: ProgressDialogUtil? = null
    /**
     * Captured once in init from currentLanguage. Only "en", "la", "zh" and "vi" match a branch,
     * so with any other code the checks in onClick still return early but show no message, and no
     * progress text or dialog title is set.
     */
    private var _lang: String? = null
    var _firstName: String? = null
    var _surName: String? = null
    var _msisdn: String? = null
    var _photo: String? = null
    /**
     * Read through intent.extras!! in onCreate, so an intent without extras throws there;
     * getHeaders sends it as the bearer token.
     */
    var _AccessToken: String? = null
    var _phone: String? = null
    var _mallClaims: String? = null
    private var pDialog: KAlertDialog? = null
    /**
     * lateinit: set either in onActivityResult from the compressed cropped file or in onClick from
     * the current photo URL, and sent as the "photo" parameter.
     */
    lateinit var _bitPhoto: String
    /**
     * lateinit: onClick sets it to "cropphoto" plus the current milliseconds plus ".jpg" when no
     * crop was made; onActivityResult sets it only for a file-scheme crop URI.
     */
    lateinit var _Filename: String
    private var _ImageCompressed: String? = null
    private var actualImage: File? = null
    private var compressedImage: File? = null
    /**
     * Stays null until a crop succeeds; onClick uses null to decide whether to rebuild the photo
     * from _photo.
     */
    var resultUri: Uri? = null
    private val cacheDir = "/DCIM/Camera/"
    private val fullCacheDir = File(Environment.getExternalStorageDirectory().toString(), cacheDir)
    private var fileLocalName: String? = "Compressed"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_covid_edit_profile)
        _firstName = intent.getStringExtra("name")
        _surName = intent.getStringExtra("surname")
        _msisdn = intent.getStringExtra("phone")
        _photo = intent.getStringExtra("photo")
        _AccessToken = intent.extras!!.getString("access_token")
        init()
    }

    private fun init() {
        _lang = currentLanguage.toString()
        dialog = ProgressDialogUtil(this)
        etCovidProfileFirstName.setText(_firstName)
        etCovidProfileFamilyName.setText(_surName)
        etCovidProfilePhonenumber.setText(_msisdn)
        // The current photo loads into ivEditProfileInfoPhoto at 512x670, while the separate
        // ivEditProfileInfoPhotoEmpty view takes clicks and later shows the cropped preview.
        Picasso.get().load(_photo)
                .resize(512, 670)
                .into(ivEditProfileInfoPhoto)
        btnCovidEditProfileBack.setOnClickListener(this)
        BtnCovidUpdateProfile.setOnClickListener(this)
        ivEditProfileInfoPhotoEmpty.setOnClickListener(this)

        etCovidProfileFirstName.requestFocus()
        // AllCaps upper-cases blood type input as it is typed, so "ab+" is stored as "AB+".
        etCovidProfileBloodType.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
    }

    /**
     * Dispatches on view id. For the update button the checks run in a fixed order (connectivity,
     * first name, family name, phone), and each failure shows a warning in the current language
     * and returns before any request is built.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btnCovidEditProfileBack) {
            finish()
        } else if (v.id == R.id.BtnCovidUpdateProfile) {
            // A connectivity status of 0 is treated as offline.
            if (NetworkUtil.getConnectivityStatusString(this) == 0) {
                if (_lang == "en") {
                    dialog!!.showKAlertDialog("Please connect to the internet", "warning")
                } else if (_lang == "la") {
                    dialog!!.showKAlertDialog("ກະລຸນາເຊື່ອມຕໍ່ອິນເຕີເນັດ.", "warning")
                } else if (_lang == "zh") {
                    dialog!!.showKAlertDialog("请连接网络", "warning")
                } else if (_lang == "vi") {
                    dialog!!.showKAlertDialog("Vui lòng kết nối Internet", "warning")
                }
                return
            }
            val name = etCovidProfileFirstName.text.toString()
            // Trimming makes a whitespace-only entry such as "  " count as empty, though the names
            // sent later are re-read from the fields without trimming.
            if (name.trim().isEmpty()) {
                if (_lang == "en") {
                    dialog!!.showKAlertDialog("Please enter your first name", "warning")
                } else if (_lang == "la") {
                    dialog!!.showKAlertDialog("ກະລຸນາປ້ອນ ຊື່ແທ້ ຂອງທ່ານ.", "warning")
                } else if (_lang == "zh") {
                    dialog!!.showKAlertDialog("请输入真名", "warning")
                } else if (_lang == "vi") {
                    dialog!!.showKAlertDialog("Vui lòng nhập tên", "warning")
                }
                return
            }
            val surname = etCovidProfileFamilyName.text.toString()
            if (surname.trim().isEmpty()) {
                if (_lang == "en") {
                    dialog!!.showKAlertDialog("Please enter your family name", "warning")
                } else if (_lang == "la") {
                    dialog!!.showKAlertDialog("ກະລຸນາປ້ອນ ນາມສະກຸນ ຂອງທ່ານ.", "warning")
                } else if (_lang == "zh") {
                    dialog!!.showKAlertDialog("请输入您的姓", "warning")
                } else if (_lang == "vi") {
                    dialog!!.showKAlertDialog("Vui lòng nhập họ", "warning")
                }
                return
            }
            val sub = etCovidProfilePhonenumber.text.toString()
            if (sub.trim().isEmpty()) {
                if (_lang == "en") {
                    dialog!!.showKAlertDialog("Please enter your phone number", "warning")
                } else if (_lang == "la") {
                    dialog!!.showKAlertDialog("ກະລຸນາປ້ອນ ເບີໂທຕິດຕໍ່ ຂອງທ່ານ.", "warning")
                } else if (_lang == "zh") {
                    dialog!!.showKAlertDialog("请输入您的电话号码", "warning")
                } else if (_lang == "vi") {
                    dialog!!.showKAlertDialog("Xin vui lòng nhập số điện thoại của bạn", "warning")
                }
                return
            }
            // No new photo was cropped: reuse the current one from its URL
            if (resultUri == null) {
                if (_lang == "en") {
                    dialog!!.showDialogProgress("Prepare info...")
                } else if (_lang == "la") {
                    dialog!!.showDialogProgress("ກຽມຂໍ້ມູນ...")
                } else if (_lang == "zh") {
                    dialog!!.showDialogProgress("准备信息…")
                } else if (_lang == "vi") {
                    dialog!!.showDialogProgress("Chuẩn bị thông tin ...")
                }
                // Built from "cropphoto", System.currentTimeMillis() and ".jpg", since no cropped
                // file name exists in this case.
                _Filename = "cropphoto" + System.currentTimeMillis() + ".jpg"
                // _bitPhoto takes the result of Alert.convertUrlToBase64 for the existing photo
                // URL passed in the intent.
                _bitPhoto = Alert.convertUrlToBase64(_photo)
                dialog!!.getDialogProgress()
            }
            // Names are sent as typed, while the other values are trimmed; the single phone field
            // feeds both the sub and the phonecontact parameters.
            val firstname = etCovidProfileFirstName.text.toString()
            val lastname = etCovidProfileFamilyName.text.toString()
            val phone = etCovidProfilePhonenumber.text.toString().trim()
            val phonecontact = etCovidProfilePhonenumber.text.toString().trim()
            val bloodytype = etCovidProfileBloodType.text.toString().trim()
            val insuranceid = etCovidProfileInsuranceId.text.toString().trim()
            // When a crop succeeded, _Filename and _bitPhoto come from onActivityResult instead of
            // the block above.
            uploadEditProfile(firstname, lastname, phone, _Filename, phonecontact, bloodytype, insuranceid, _bitPhoto)
        } else if (v.id == R.id.ivEditProfileInfoPhotoEmpty) {
            // The cropper is launched only on Lollipop and newer, so on older versions tapping the
            // placeholder does nothing; its result returns through onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this)
            }
        }

    }

    fun getBitmapFromURL(src: String): String {
        try {
            val url = URL(src)
            val connection = url
                    .openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            val bitmap = BitmapFactory.decodeStream(input)
            return bitmap.toString()
        } catch (e: IOException) {
            e.printStackTrace()
            return Unit.toString()
        }

    }

    /**
     * Handles only CropImage results. On RESULT_OK the URI is kept and previewed at 200x200 with
     * MemoryPolicy.NO_CACHE, so Picasso reads the new crop instead of a cached bitmap.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                resultUri = result.uri
                Picasso.get().load(resultUri).memoryPolicy(MemoryPolicy.NO_CACHE).resize(200, 200).into(ivEditProfileInfoPhotoEmpty)
                // Getting the file name from the URI
                with(result.uri) {
                    // Only a file-scheme URI gives a name: a path ending in "/crop_1.jpg" yields
                    // "crop_1.jpg".
                    if (scheme == "file") {
                        _Filename = result.uri.lastPathSegment.toString()
                    }
                }
                val fileImage = File(resultUri!!.path)
                // Alert.compressImage's result for the cropped file replaces any earlier
                // _bitPhoto, so the latest crop is what gets uploaded.
                _bitPhoto = Alert.compressImage(this, fileImage)

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
            }
        }
    }

    /**
     * Shows a localized progress dialog, builds a JSON body from eight string parameters and
     * queues a POST; both listeners dismiss the progress dialog before doing anything else.
     */
    private fun uploadEditProfile(name: String, surname: String, sub: String, filename: String, phonecontact: String, bloodytype: String, insuranceid: String, photo: String) {
        if (_lang == "en") {
            dialog!!.showDialogProgress("Update Info ...")
        } else if (_lang == "la") {
            dialog!!.showDialogProgress("ອັບເດັດຂໍ້ມູນ ...")
        } else if (_lang == "zh") {
            dialog!!.showDialogProgress("更新信息 ...")
        } else if (_lang == "vi") {
            dialog!!.showDialogProgress("Cập nhật thông tin ...")
        }
        val params = HashMap<String, String>()
        params["name"] = name
        params["surname"] = surname
        params["filename"] = filename
        params["sub"] = sub
        params["phonecontact"] = phonecontact
        params["bloodytype"] = bloodytype
        params["insuranceid"] = insuranceid
        params["photo"] = photo
        // Keys sent are name, surname, filename, sub, phonecontact, bloodytype, insuranceid and
        // photo.
        val requestObject = JSONObject(params)
        val jsonObjReq = object : JsonObjectRequest(Request.Method.POST, "https://backend.example/api/updateprofile", requestObject, Response.Listener { response ->
            dialog!!.dismissDialogProgress()
            val obj = response.toString()
            val gson = Gson()
            // The response is parsed with Gson into ModelGetOTP, which supplies the code and
            // message fields used below.
            val model: ModelGetOTP = gson.fromJson(obj, ModelGetOTP::class.java)

            // Success is a substring match on the code string, so a code of "200" takes this
            // branch; model.code being null would throw here.
            if (model.code!!.contains("200")) {
                // The profile, the next edit form and the check-ins read the names from here.
                getSharedPreferences("Login", MODE_PRIVATE).edit().putString("firstname", name).putString("surname", surname).apply()
                DBSQLite.saveNames(name, surname)
                // Uses this activity's own showKAlertDialog, whose Close button leads to the
                // profile screen.
                showKAlertDialog(model.message, "success")
            } else {

                // Any other code shows the server's message as a warning from the progress helper
                // and keeps the user on this form.
                if (_lang == "en") {
                    dialog!!.showKAlertDialog(model.message, "warning")
                } else if (_lang == "la") {
                    dialog!!.showKAlertDialog(model.message, "warning")
                } else if (_lang == "zh") {
                    dialog!!.showKAlertDialog(model.message, "warning")
                } else if (_lang == "vi") {
                    dialog!!.showKAlertDialog(model.message, "warning")
                }

            }
        }, Response.ErrorListener { error ->
            // On any request error the stored claims are cleared and the user is sent back to login
            dialog!!.dismissDialogProgress()
            UtilsPref().savePreferClaim("", "", "", "", "", "", "", this)
            val i = Intent(this, LoginActivity::class.java)
            // CLEAR_TASK together with NEW_TASK starts login in a fresh task, so Back cannot
            // return to this screen.
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(i)
        })
        {
            // Adds the access token from onCreate as a bearer Authorization header to every
            // request built here.
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params["Content_Type"] = "application/json"
                params["Authorization"] = "bearer $_AccessToken"
                return params
            }
        }
        // The request goes onto the shared VolleySingleton queue; Volley delivers the response and
        // error listeners back on the main thread.
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq)
    }


    /**
     * flg selects the dialog type and must be "success", "error" or "warning". Any other value
     * reuses the previous pDialog, which on a first call is still null and makes the !! below
     * throw.
     */
    fun showKAlertDialog(message: String, flg: String) {
        if (flg == "success") {
            pDialog = KAlertDialog(this, KAlertDialog.SUCCESS_TYPE)
            pDialog!!.changeAlertType(KAlertDialog.SUCCESS_TYPE)
        } else if (flg == "error") {
            pDialog = KAlertDialog(this, KAlertDialog.ERROR_TYPE)
            pDialog!!.changeAlertType(KAlertDialog.ERROR_TYPE)
        } else if (flg == "warning") {
            pDialog = KAlertDialog(this, KAlertDialog.WARNING_TYPE)
            pDialog!!.changeAlertType(KAlertDialog.WARNING_TYPE)
        }
        pDialog!!.progressHelper.barColor = Color.parseColor("#A5DC86")
        if (_lang == "en") {
            pDialog!!.titleText = "Warning"
        } else if (_lang == "la") {
            pDialog!!.titleText = "ແຈ້ງເຕືອນ"
        } else if (_lang == "zh") {
            pDialog!!.titleText = "通知"
        } else if (_lang == "vi") {
            pDialog!!.titleText = "Cảnh báo"
        }
        pDialog!!.contentText = message
        // Whatever the type, pressing Close stores "edit" through DBSQLite.saveFlgEditProfile and
        // opens CovidProfileActivity.
        pDialog!!.setConfirmClickListener(object : KAlertDialog.OnSweetClickListener {
            override fun onClick(kAlertDialog: KAlertDialog) {

                DBSQLite.saveFlgEditProfile("edit")

                // This assigns the activity's own intent property rather than a local variable.
                intent = Intent(this@CovidEditProfileActivity, CovidProfileActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        })
        if (_lang == "en") {
            pDialog!!.setConfirmText("Close")
        } else if (_lang == "la") {
            pDialog!!.setConfirmText("ປິດ")
        } else if (_lang == "zh") {
            pDialog!!.setConfirmText("关闭")
        } else if (_lang == "vi") {
            pDialog!!.setConfirmText("Đóng")
        }
        pDialog!!.show()
    }

}

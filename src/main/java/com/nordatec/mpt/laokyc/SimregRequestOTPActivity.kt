/*
 * Collects a phone number, checks its prefix and length locally, then asks a remote endpoint to
 * send an OTP for it and, on an accepted reply code, opens SimregConfirmOTPActivity. onCreate
 * reads the token, claims and number from the launching intent, then init wires the views and both
 * buttons. Submit calls CheckValidNumberByAllOperator and only on true calls getRequestOTP, which
 * shows a progress dialog and queues a Volley GET whose listeners handle the reply. The fields
 * _lang, _AccessToken, _ClaimToken and _Phonenumber are shared state that those listeners read to
 * pick message text or fill the next intent.
 */
package com.nordatec.mpt.laokyc

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.nordatec.mpt.laokyc.util.VolleySingleton
import com.google.gson.Gson
import com.nordatec.mpt.laokyc.model.ModelRequestOTP
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite
import com.nordatec.mpt.laokyc.util.ProgressDialogUtil
import com.squareup.picasso.Picasso

class SimregRequestOTPActivity : LocalizationActivity() {

    /**
     * Set in init from currentLanguage; message branches compare it with "en", "la", "zh" and
     * "vi", and for any other value those branches show nothing.
     */
    var _lang : String?= null
    /**
     * Comes from the "msisdn" extra, pre-fills the input, and is forwarded later as "phone_main"
     * even if the user has edited the field.
     */
    var _Phonenumber : String? = null
    var dialog : ProgressDialogUtil?= null
    var ivOTPRequestSimreg : ImageView?= null
    var etLoginRequestOTP : EditText?= null
    var btnLoginRequestSubmit : Button?= null
    var btnLoginRequestCancel : Button?= null
    /**
     * Sent as the bearer value in getHeaders and forwarded unchanged to the confirm screen.
     */
    var _AccessToken : String? = null
    /**
     * Only read to forward it as "allClaims"; nothing here inspects it.
     */
    var _ClaimToken : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp_request)

        try {
            // With no extras the !! throws, the empty catch swallows it, and all three fields stay
            // null while init still runs.
            this._ClaimToken = intent.extras!!.getString("allClaims")
            this._Phonenumber = intent.extras!!.getString("msisdn")
            this._AccessToken = intent.extras!!.getString("access_token")
        }catch (e:Exception){

        }
        // Must follow setContentView, because init looks up views in that layout.
        init()
    }

    private fun init() {
        _lang = currentLanguage.toString()
        dialog = ProgressDialogUtil(this)
        ivOTPRequestSimreg = findViewById<ImageView>(R.id.ivOTPRequestSimreg)
        this.btnLoginRequestSubmit = findViewById<Button>(R.id.btnLoginRequestSubmit)
        this.btnLoginRequestCancel = findViewById<Button>(R.id.btnLoginRequestCancel)
        this.etLoginRequestOTP = findViewById<EditText>(R.id.etLoginRequestOTP)
        // The flag is read from local SQLite storage: "Labor" swaps in the ministry logo, while
        // "General" or any other value keeps the layout's default image.
        val flgLabor = DBSQLite.getFlgLabor()
        val flg = flgLabor.flg
        if(flg.equals("General")){

        }else if (flg.equals("Labor")){
            // Picasso shows the loading drawable until the logo resource is decoded into the view.
            Picasso.get().load(R.drawable.ic_logo_ministry_labour).placeholder(R.drawable.loading).into(ivOTPRequestSimreg)
        }
        // Pre-filling lets the user submit the number passed in without retyping it.
        etLoginRequestOTP!!.setText(_Phonenumber)
        etLoginRequestOTP!!.requestFocus()

        btnLoginRequestSubmit!!.setOnClickListener {
            // An input of only spaces trims to empty and takes the prompt branch below, not
            // validation.
            val trimStr = etLoginRequestOTP!!.text.toString().trim()
            if(trimStr.length > 0){
                // Validation and the request take the trimmed text, so surrounding spaces don't count.
                if(CheckValidNumberByAllOperator(trimStr)){
                    getRequestOTP(trimStr)
                }else{
                    // This warning text is the same whatever _lang holds.
                    dialog!!.showKAlertDialog("ກະລຸນາປ້ອນເບີໂທທີ່ຕ້ອງການຂຶ້ນທະບຽນຊິມຄາດໃຫ້ຖືກຕ້ອງ , ຂຶ້ນຕົ້ນດ້ວຍ 20 ຫຼື 30 ຕາມດ້ວຍເບີໂທຂອງທ່ານ ຕົວຢ່າງ : 205xxxxxxx,209xxxxxxx.","warning")
                }
            }else {

                // Only these four language codes get a prompt; any other _lang leaves the tap with
                // no visible result.
                if(_lang == "en"){
                    dialog!!.showKAlertDialog("Please enter Phone number wished to be registed, start with 20 or 30 followed by number\nExample: 205xxxxxxx, 209xxxxxxx", "Warning!")
                }else if (_lang == "la"){
                    dialog!!.showKAlertDialog("ກະລຸນາປ້ອນເບີໂທທີ່ຕ້ອງການຂຶ້ນທະບຽນຊິມຄາດ.", "ແຈ້ງເຕືອນ")
                }else if (_lang == "zh"){
                    dialog!!.showKAlertDialog("请输入要注册的电话号码，以20或30开头，后跟号码\n例如：205xxxxxxx, 209xxxxxxx", "warning")
                }else if (_lang == "vi"){
                    dialog!!.showKAlertDialog("Vui lòng nhập số điện thoại muốn đăng ký, bắt đầu bằng 20 hoặc 30, tiếp theo là số\nVí dụ: 205xxxxxxx, 209xxxxxxx", "warning")
                }
            }
        }

        // The clear-task and new-task flags make LoginActivity the root of a fresh task, so Back
        // cannot return to this screen.
        btnLoginRequestCancel!!.setOnClickListener {
            var intent = Intent(this, LoginActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

    }

    /**
     * Returns true only for 10 characters starting 202, 203 or 205 to 209, or 9 characters
     * starting 302, 304, 305, 307 or 309. Example: "2095551234" has prefix 20, length 10 and
     * starts with 209, so it is true; "2045551234" fails every inner prefix and is false.
     */
    private fun CheckValidNumberByAllOperator(phoneNumber : String): Boolean {
        var isValid:Boolean = false
        if (phoneNumber.startsWith("20")) {
            if (phoneNumber.length == 10) {
                if (phoneNumber.startsWith("205")) {
                    isValid = true
                    return isValid
                } else if (phoneNumber.startsWith("202")) {
                    isValid = true
                    return isValid
                } else if (phoneNumber.startsWith("207")) {
                    isValid = true
                    return isValid
                } else if (phoneNumber.startsWith("209")) {
                    isValid = true
                    return isValid
                }  else if (phoneNumber.startsWith("208")) {
                    isValid = true
                    return isValid
                } else if (phoneNumber.startsWith("206")) {
                    isValid = true
                    return isValid
                } else if (phoneNumber.startsWith("203")) {
                    isValid = true
                    return isValid
                } else {
                    isValid = false
                    return isValid
                }
            } else {
                isValid = false
                return isValid
            }
        } else if (phoneNumber.startsWith("30")) {
            // A 30-prefixed number of any other length skips this block and falls through to the
            // final return with isValid still false.
            if (phoneNumber.length == 9) {
                // Valid, Lao phone number
                if (phoneNumber.startsWith("305")) {
                    isValid = true
                    return isValid
                } else if (phoneNumber.startsWith("302")) {
                    isValid = true
                    return isValid
                } else if (phoneNumber.startsWith("307")) {
                    isValid = true
                    return isValid
                } else if (phoneNumber.startsWith("309")) {
                    isValid = true
                    return isValid
                } else if (phoneNumber.startsWith("304")) {
                    isValid = true
                    return isValid
                } else {
                    isValid = false
                    return isValid
                }
            }

        }
        // Reached for numbers starting with neither 20 nor 30, and for 30-prefixed numbers of the
        // wrong length; both give false.
        return isValid
    }

    /**
     * msisdn is the trimmed text that already passed CheckValidNumberByAllOperator.
     */
    private fun getRequestOTP(msisdn : String) {
        // The progress dialog appears only for the four known codes; the listeners still call
        // dismissDialogProgress in every case.
        if(_lang == "en"){
            dialog!!.showDialogProgress("OTP...")
        }else if (_lang == "la"){
            dialog!!.showDialogProgress("ຂໍລະຫັດ OTP ...")
        }else if (_lang == "zh"){
            dialog!!.showDialogProgress("请求OTP...")
        }else if (_lang == "vi"){
            dialog!!.showDialogProgress("xin mã OTP...")
        }
        val queue = VolleySingleton.getInstance(this)
        // Uri.encode percent-escapes any character not allowed in a path segment before the number
        // is appended.
        val url = "https://gateway.example/api/RequestOTP/" + Uri.encode(msisdn)
        val stringRequest: StringRequest =
            object : StringRequest(Method.GET, url,
                Response.Listener { response ->
                    dialog!!.dismissDialogProgress()
                    // The body is parsed with Gson; only code "6009" or "6007" leads on, and both
                    // take the same path with the same extras.
                    val model = Gson().fromJson(response, ModelRequestOTP::class.java)
                    //To success
                    if(model.code == "6009"){

                        // The new intent is stored with setIntent and read back through getIntent
                        // for each extra and for startActivity, so all four extras travel on the
                        // same object.
                        this.setIntent(Intent(this@SimregRequestOTPActivity, SimregConfirmOTPActivity::class.java))
                        // Both the originally passed number and the submitted one are sent, so the
                        // next screen gets both even if they differ.
                        this.getIntent().putExtra("phone_main", _Phonenumber)
                        this.getIntent().putExtra("msisdn", msisdn)
                        this.getIntent().putExtra("access_token", _AccessToken)
                        this.getIntent().putExtra("allClaims", _ClaimToken)
                        this@SimregRequestOTPActivity.startActivity(this@SimregRequestOTPActivity.getIntent())

                    }else if(model.code == "6007"){
                        this.setIntent(Intent(this@SimregRequestOTPActivity, SimregConfirmOTPActivity::class.java))
                        this.getIntent().putExtra("phone_main", _Phonenumber)
                        this.getIntent().putExtra("msisdn", msisdn)
                        this.getIntent().putExtra("access_token", _AccessToken)
                        this.getIntent().putExtra("allClaims", _ClaimToken)
                        this@SimregRequestOTPActivity.startActivity(this@SimregRequestOTPActivity.getIntent())
                    } else {
                        // Any other code keeps the user here to correct the number and submit
                        // again.
                        if (_lang == "en") {
                            dialog!!.showKAlertDialog("Please re-enter your phone number", "warning")
                        } else if (_lang == "la") {
                            dialog!!.showKAlertDialog("ກະລຸນາກວດເບີໂທຂອງທ່ານຄືນໃໝ່.", "ແຈ້ງເຕືອນ")
                        } else if (_lang == "zh") {
                            dialog!!.showKAlertDialog("请重新输入您的电话号码", "ແຈ້ງເຕືອນ")
                        }else if (_lang == "vi") {
                            dialog!!.showKAlertDialog("Vui lòng nhập lại số điện thoại của bạn", "ແຈ້ງເຕືອນ")
                        }
                    }


                }, Response.ErrorListener { error ->
                    dialog!!.dismissDialogProgress()
                    // Null when the failure produced no HTTP response (no network, a timeout): the
                    // user is asked to connect. Any status other than 400, 401 or 500 logs the user out.
                    var responseCode = error?.networkResponse?.statusCode
                    // when matches the nullable Int directly, so the null branch covers failures
                    // that carried no HTTP response.
                    when(responseCode){
                        null -> dialog!!.showKAlertDialog(getString(R.string.pleaseConnectInternet), "warning")
                        // The 401, 400 and 500 branches show identical text for each language; the
                        // user stays on this screen in all three.
                        401 -> {
                            ///To un authentication
                            if(_lang == "en"){
                                dialog!!.showKAlertDialog("Sorry, please try again.", "warning")
                            }else if (_lang == "la"){
                                dialog!!.showKAlertDialog("ຂໍອະໄພ ລະບົບມີບັນຫາ ກະລຸນາລອງໃໝ່ພາຍຫຼັງ.", "warning")
                            }else if (_lang == "zh"){
                                dialog!!.showKAlertDialog("系统异常 ，请重新登录", "warning")
                            }
                            else if (_lang == "vi"){
                                dialog!!.showKAlertDialog("Xin lỗi, xin vui lòng thử lại.", "warning")
                            }
                        }
                        400 -> {
                            ///To bad request
                            if(_lang == "en"){
                                dialog!!.showKAlertDialog("Sorry, please try again.", "warning")
                            }else if (_lang == "la"){
                                dialog!!.showKAlertDialog("ຂໍອະໄພ ລະບົບມີບັນຫາ ກະລຸນາລອງໃໝ່ພາຍຫຼັງ.", "warning")
                            }else if (_lang == "zh"){
                                dialog!!.showKAlertDialog("系统异常 ，请重新登录", "warning")
                            }
                            else if (_lang == "vi"){
                                dialog!!.showKAlertDialog("Xin lỗi, xin vui lòng thử lại.", "warning")
                            }
                        }
                        500 -> {
                            ///To internal server error
                            if(_lang == "en"){
                                dialog!!.showKAlertDialog("Sorry, please try again.", "warning")
                            }else if (_lang == "la"){
                                dialog!!.showKAlertDialog("ຂໍອະໄພ ລະບົບມີບັນຫາ ກະລຸນາລອງໃໝ່ພາຍຫຼັງ.", "warning")
                            }else if (_lang == "zh"){
                                dialog!!.showKAlertDialog("系统异常 ，请重新登录", "warning")
                            }
                            else if (_lang == "vi"){
                                dialog!!.showKAlertDialog("Xin lỗi, xin vui lòng thử lại.", "warning")
                            }
                        }
                        else -> {
                            //To navigate to Login
                            DBSQLite.saveFlgLogin("Out")
                            // The "Out" login flag is saved to SQLite before LoginActivity starts,
                            // so the stored state already reads as logged out when login opens.
                            var intent = Intent(this, LoginActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                    }
                }
                ) {
                // Volley calls this when sending the request, so the header uses whatever
                // _AccessToken holds at that moment.
                override fun getHeaders(): MutableMap<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["Content_Type"] = "application/json"
                    params["Authorization"] = "bearer "+_AccessToken
                    return params
                }
            }

        // Uses Volley's default timeout, retry count and backoff multiplier; a request that keeps
        // timing out is retried that many times before ErrorListener runs.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        // Add the request to the RequestQueue.
        queue.addToRequestQueue(stringRequest)
    }


}

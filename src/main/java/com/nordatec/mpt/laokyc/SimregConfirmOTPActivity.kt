/*
 * Lets the user confirm a one-time code sent to a phone number and, once the server accepts it,
 * opens SimregDashboardActivity carrying the login data this screen was started with. onCreate
 * copies the claims, main phone, msisdn and access token from the launching intent, then init
 * binds the views and attaches the submit, cancel and resend handlers. Submit calls getConfirmOTP
 * and the resend link calls getRequestOTP. Both send a GET through the shared Volley queue with
 * the stored token as a bearer header, and Gson parses each reply. The fields filled in onCreate
 * are the state both requests read, so init and every request depend on them being set first.
 */
package com.nordatec.mpt.laokyc

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.nordatec.mpt.laokyc.util.VolleySingleton
import com.google.gson.Gson
import com.nordatec.mpt.laokyc.model.ModelConfirmOTP
import com.nordatec.mpt.laokyc.model.ModelRequestOTP
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite
import com.nordatec.mpt.laokyc.simreg.sqlite.PayloadLaborStatus
import com.nordatec.mpt.laokyc.util.ProgressDialogUtil
import com.squareup.picasso.Picasso

/**
 * All user-facing text is chosen at runtime from four hard-coded language branches rather than
 * string resources, except the connection warning and messages that come from the server.
 */
class SimregConfirmOTPActivity: LocalizationActivity() {
    lateinit var btnLoginConfirmSubmit: Button
    lateinit var btnLoginConfirmCancel: Button
    lateinit var tvLabelLoginConfirmPhonenumber: TextView
    lateinit var tvLoginConfirmReSendOTP: TextView
    lateinit var ivOTPConfirm: ImageView
    lateinit var tvLabelLoginConfirm: TextView
    lateinit var etLoginConfirmOTP: EditText
    lateinit var dialog: ProgressDialogUtil
    /**
     * Set once in init. Every localized text compares it exactly with "la", "en", "zh" or "vi".
     * Any other value matches none of those branches, so those places set no text.
     */
    var _lang:String? = null
    /**
     * These four values are copied from the launching intent. They are forwarded unchanged to the
     * dashboard on success, and _AccessToken also forms the Authorization header of both requests.
     */
    var _ClaimToken: String? = null
    var _Phonenumber: String? = null
    var _PhonenumberMain: String? = null
    var _AccessToken: String? = null
    var _OTP: Int? = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp_confirm)
        // If the intent has no extras bundle, the first !! throws. The empty catch ignores it, so
        // all four fields stay null and init still runs with them.
        try {
            _ClaimToken = intent.extras!!.getString("allClaims")
            _PhonenumberMain = intent.extras!!.getString("phone_main")
            _Phonenumber = intent.extras!!.getString("msisdn")
            _AccessToken = intent.extras!!.getString("access_token")
        }catch (ex: Exception){

        }
        // This call must follow the extras read above, because init writes _Phonenumber into the
        // labels.
        init()
    }

    /**
     * Runs once from onCreate. It resolves the views, fills the localized instruction label, may
     * swap the logo and attaches the click listeners, so the lateinit view fields are unusable
     * before this point.
     */
    private fun init() {
        // The result is kept as a plain string and compared exactly, so only the four bare codes
        // listed below select a text.
        _lang = getCurrentLanguage().toString()
        dialog = ProgressDialogUtil(this)
        ivOTPConfirm = findViewById(R.id.ivOTPConfirm);
        btnLoginConfirmSubmit = findViewById(R.id.btnLoginConfirmSubmit)
        btnLoginConfirmCancel = findViewById(R.id.btnLoginConfirmCancel)
        tvLabelLoginConfirmPhonenumber = findViewById(R.id.tvLabelLoginConfirmPhonenumber)
        tvLoginConfirmReSendOTP = findViewById(R.id.tvLoginConfirmReSendOTP)
        tvLabelLoginConfirm = findViewById(R.id.tv_label_login_confirm)
        etLoginConfirmOTP = findViewById(R.id.etLoginConfirmOTP)
        // A null _Phonenumber is shown here as "- null" through string templating.
        tvLabelLoginConfirmPhonenumber.text = "- ${_Phonenumber}"
        if (_lang == "la") {
            tvLabelLoginConfirm.text =
                "ລະຫັດຜ່ານ OTP 6 ໂຕເລກໄດ້ສົ່ງໄປຫາເບີ $_Phonenumber ເປັນທີ່ຮຽບຮ້ອຍແລ້ວ. ກະລຸນານຳເອົາລະຫັດຜ່ານ OTP ທີ່ທ່ານໄດ້ຮັບມາປ້ອນໃສ່ຟອມທາງເທິງ."
        }else if(_lang=="en"){
            tvLabelLoginConfirm.text =
                "OTP 6 digits has been sent to $_Phonenumber. Please enter OTP into above form."
        }else if(_lang=="zh"){
            tvLabelLoginConfirm.text =
                "OTP密码6位数已成功发送至号码 $_Phonenumber. 请在上方输入您接收到的OTP密码"
        }else if(_lang=="vi"){
            tvLabelLoginConfirm.text =
                "mã OTP 6 chữ số đã được gửi đến $_Phonenumber. Vui lòng nhập mã OTP vào mẫu ở trên."
        }

        // Reads the stored role flag from the local SQLite helper to decide which logo this screen
        // shows.
        val flgLabor: PayloadLaborStatus = DBSQLite.getFlgLabor()
        val  flg = flgLabor.getFlg()
        // The outer test is case-sensitive but the inner one ignores case. "General" skips,
        // "Labor" or "LABOR" loads the ministry logo with the loading drawable as placeholder, and
        // any other value keeps the layout's own image.
        if (flg != "General") {
            if (flg.equals("Labor", true)) {
                Picasso.get()
                    .load(R.drawable.ic_logo_ministry_labour)
                    .placeholder(R.drawable.loading)
                    .into(ivOTPConfirm)
            }
        }

        etLoginConfirmOTP.requestFocus()
        btnLoginConfirmSubmit.setOnClickListener {
            val text = etLoginConfirmOTP.text.toString()
            // Only blank or whitespace-only input is stopped here. Any other text, such as "123"
            // or "12a456", goes to the server after trimming, and the server decides whether it is
            // valid.
            if (text.trim().isEmpty()) {
                if(_lang=="en"){
                    dialog.showKAlertDialog("Please enter OTP 6 digits","warning")
                }else if (_lang=="la"){
                    dialog.showKAlertDialog("ກະລຸນາປ້ອນ OTP 6 ໂຕເລກ.","warning")
                }else if(_lang=="zh"){
                    dialog.showKAlertDialog("请输入 OTP6 位数","warning")
                }else if(_lang=="vi"){
                    dialog.showKAlertDialog("Vui lòng nhập 6 chữ số mã OTP","warning")
                }

            } else {
                // _Phonenumber.toString() turns a null number into the text "null" before
                // trimming.
                getConfirmOTP(_Phonenumber.toString().trim(), etLoginConfirmOTP.text.toString().trim())
            }
        }
        btnLoginConfirmCancel.setOnClickListener {
            // Closes only this screen and returns to whichever activity launched it.
            finish()
        }
        tvLoginConfirmReSendOTP.setOnClickListener {
            // Resending reuses the same number from the intent and leaves any code already typed
            // in the field untouched.
            getRequestOTP(_Phonenumber.toString().trim())
        }

    }
    /**
     * Shows a localized progress dialog, then queues a GET carrying the number and code. Both
     * listeners dismiss the dialog first on every path. The outcome is then chosen from the body's
     * code field on success, or from the HTTP status on error.
     */
    private fun getConfirmOTP(msisdn:String, otpCode:String)
    {
        if(_lang=="en"){
            dialog.showDialogProgress("Confirm OTP 6 digits ...")

        }else if (_lang=="la"){
            dialog.showDialogProgress("ຢືນຢັນ OTP ...")
        }else if(_lang=="zh"){
            dialog.showDialogProgress("确认OTP密码6位数 ...")
        }else if(_lang=="vi"){
            dialog.showDialogProgress("Xác nhận mã OTP 6 chữ số ...")
        }
        // Every submit uses the app's one shared request queue.
        val mRequestQue = VolleySingleton.getInstance(this)
        // Both values are URL-encoded so characters such as + or & stay inside their own query
        // parameter. For example, number 8562012345678 with code 123456 yields
        // ?phone=8562012345678&code=123456.
        val urlOTP = "https://api.registry-service.example/api/ConfirmOTP?phone=${Uri.encode(msisdn)}&code=${Uri.encode(otpCode)}"
        val jsonRequest = object : StringRequest(
            Request.Method.GET, urlOTP,

            Response.Listener { response ->
                dialog.dismissDialogProgress()
                // The HTTP status has already passed Volley's error check. Success now depends
                // only on the body's code string: "200" proceeds, "9004" means the code expired,
                // and any other value shows the server's message.
                val modelOTPConfirm: ModelConfirmOTP =   Gson().fromJson(response, ModelConfirmOTP::class.java)
                if (modelOTPConfirm.code == "200"){
                    var msg:String? = null
                    var code:String? = null
                    // The data block may be absent even on success. In that case msg and code stay
                    // null and are passed to the dashboard as null extras.
                    if(modelOTPConfirm.data != null){
                        msg = modelOTPConfirm.data!!.message
                        code = modelOTPConfirm.data!!.code
                    }
                    // The trimmed msisdn argument is forwarded, not the raw field. No finish call
                    // or flags are set, so this screen stays on the back stack under the
                    // dashboard.
                    intent =  Intent(this@SimregConfirmOTPActivity, SimregDashboardActivity::class.java)
                    intent.putExtra("phone_main", _PhonenumberMain)
                    intent.putExtra("msisdn", msisdn)
                    intent.putExtra("message_simreg", msg)
                    intent.putExtra("code_simreg", code)
                    intent.putExtra("access_token", _AccessToken)
                    intent.putExtra("allClaims", _ClaimToken)
                    startActivity(intent)

                }else if (modelOTPConfirm.code == "9004"){
                    if(_lang=="en"){
                        dialog.showKAlertDialog("OTP request timeout","warning")
                    }else if (_lang=="la"){
                        dialog.showKAlertDialog("ລະຫັດ OTP ໝົດເວລາ.","warning")
                    }else if(_lang=="zh"){
                        dialog.showKAlertDialog("OTP密码超时","warning")
                    }else if(_lang=="vi"){
                        dialog.showKAlertDialog("Hết hạn yêu cầu mã OTP","warning")
                    }
                    return@Listener

                }else
                {
                    // Shows the server's own message text as-is, untranslated, whatever language
                    // is active.
                    dialog.showKAlertDialog(modelOTPConfirm.message,"warning")


                }

            },
            Response.ErrorListener { error ->
                dialog.dismissDialogProgress()
                // A null status code (no response at all, such as a dropped connection or a
                // timeout) asks the user to connect. Any code other than 401, 400 and 500 writes
                // "Out" to the login flag and returns to LoginActivity with the back stack cleared.
                when (error.networkResponse?.statusCode) {
                    null -> dialog.showKAlertDialog(getString(R.string.pleaseConnectInternet), "warning")
                    // The 401, 400 and 500 branches show the same localized retry text. The user
                    // stays on this screen and can submit again.
                    401 -> {
                        if(_lang=="en"){
                            dialog.showKAlertDialog("Sorry, please try again.", "warning");
                        }else if (_lang=="la"){
                            dialog.showKAlertDialog("ຂໍອະໄພ ລະບົບມີບັນຫາ ກະລຸນາລອງໃໝ່ພາຍຫຼັງ.","warning")
                        }else if(_lang=="zh"){
                            dialog.showKAlertDialog("系统异常 ，请重新登录", "warning");
                        }else if(_lang=="vi"){
                            dialog.showKAlertDialog("Xin lỗi, xin vui lòng thử lại.", "warning");
                        }
                    }
                    400 -> {
                        if(_lang=="en"){
                            dialog.showKAlertDialog("Sorry, please try again.", "warning");
                        }else if (_lang=="la"){
                            dialog.showKAlertDialog("ຂໍອະໄພ ລະບົບມີບັນຫາ ກະລຸນາລອງໃໝ່ພາຍຫຼັງ.","warning")
                        }else if(_lang=="zh"){
                            dialog.showKAlertDialog("系统异常 ，请重新登录", "warning");
                        }else if(_lang=="vi"){
                            dialog.showKAlertDialog("Xin lỗi, xin vui lòng thử lại.", "warning");
                        }
                    }
                    500 -> {
                        if(_lang=="en"){
                            dialog.showKAlertDialog("Sorry, please try again.", "warning");
                        }else if (_lang=="la"){
                            dialog.showKAlertDialog("ຂໍອະໄພ ລະບົບມີບັນຫາ ກະລຸນາລອງໃໝ່ພາຍຫຼັງ.","warning")
                        }else if(_lang=="zh"){
                            dialog.showKAlertDialog("系统异常 ，请重新登录", "warning");
                        }else if(_lang=="vi"){
                            dialog.showKAlertDialog("Xin lỗi, xin vui lòng thử lại.", "warning");
                        }
                    }
                    else -> {
                        // The login flag is written before navigation, so it is already stored
                        // when LoginActivity starts in the fresh task.
                        DBSQLite.saveFlgLogin("Out")
                        val intent= Intent(this@SimregConfirmOTPActivity,LoginActivity::class.java)
                        intent.flags=
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }

            }

        ) {
            // Volley asks for headers when it sends the request. _AccessToken is therefore read at
            // send time, not when the request object is built.
            override fun getHeaders(): Map<String, String> {

                val params: MutableMap<String, String> = HashMap()
                params.put("Content_Type", "application/json");
                params["Authorization"] = "bearer "+_AccessToken
                return params
            }
        }
        // Only the confirm request sets an explicit policy: Volley's default timeout, retry count
        // and backoff. The resend request keeps Volley's default policy.
        jsonRequest.retryPolicy = DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,  DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        mRequestQue.addToRequestQueue(jsonRequest);
    }

    /**
     * Asks the server to send a fresh code to the number. It shows its own progress dialog and
     * uses the same error mapping as the confirm call.
     */
    private fun getRequestOTP(msisdn:String)
    {
        if(_lang=="en"){
            dialog.showDialogProgress("Requet OTP...")
        }else if (_lang=="la"){
            dialog.showDialogProgress("ຂໍລະຫັດ OTP ...")
        }else if(_lang=="zh"){
            dialog.showDialogProgress("请求OTP ...")
        }else if(_lang=="vi"){
            dialog.showDialogProgress("yêu cầu mã OTP ...")
        }

        val mRequestQue = VolleySingleton.getInstance(this)
        // Here the number is a path segment rather than a query parameter. Encoding it keeps a
        // slash or space from altering the route.
        val urlOTP = "https://api.registry-service.example/api/RequestOTP/${Uri.encode(msisdn)}"
        val jsonRequest = object : StringRequest(
            Request.Method.GET, urlOTP, Response.Listener { response ->
                dialog.dismissDialogProgress()
                val modelRequestOTP: ModelRequestOTP =   Gson().fromJson(response, ModelRequestOTP::class.java)

                // Only body codes "6009" (success alert) and "6007" (server message shown as a
                // warning) give feedback. Any other code just closes the progress dialog silently.
                if (modelRequestOTP.code == "6009"){

                        if(_lang=="en"){
                            dialog.showKAlertDialog("OTP sent successfully", "success")
                        }else if (_lang=="la"){
                            dialog.showKAlertDialog("ສົ່ງລະຫັດ OTP ສຳເລັດ.", "success")
                        }else if(_lang=="zh"){
                            dialog.showKAlertDialog("成功发送OTP", "success")
                        }else if(_lang=="vi"){
                            dialog.showKAlertDialog("mã OTP đã gửi thành công", "success")
                        }



                }else if (modelRequestOTP.code == "6007"){
       
                    dialog.showKAlertDialog(modelRequestOTP.message,"warning")

                }

            },
            Response.ErrorListener { error ->
                dialog.dismissDialogProgress()
                // The mapping matches the confirm call. A missing network response asks the user to
                // connect; any code other than 401, 400 or 500 logs the user out and returns to LoginActivity.
                when (error.networkResponse?.statusCode) {
                    null -> dialog.showKAlertDialog(getString(R.string.pleaseConnectInternet), "warning")
                    401 -> {
                        if(_lang=="en"){
                            dialog.showKAlertDialog("Sorry, please try again.", "warning");
                        }else if (_lang=="la"){
                            dialog.showKAlertDialog("ຂໍອະໄພ ລະບົບມີບັນຫາ ກະລຸນາລອງໃໝ່ພາຍຫຼັງ.","warning")
                        }else if(_lang=="zh"){
                            dialog.showKAlertDialog("系统异常 ，请重新登录", "warning");
                        }else if(_lang=="vi"){
                            dialog.showKAlertDialog("Xin lỗi, xin vui lòng thử lại.", "warning");
                        }
                    }
                    // Like 401 and 500, a 400 shows the localized retry text and keeps the user
                    // here. This differs from unlisted codes, which end the session.
                    400 -> {
                        if(_lang=="en"){
                            dialog.showKAlertDialog("Sorry, please try again.", "warning");
                        }else if (_lang=="la"){
                            dialog.showKAlertDialog("ຂໍອະໄພ ລະບົບມີບັນຫາ ກະລຸນາລອງໃໝ່ພາຍຫຼັງ.","warning")
                        }else if(_lang=="zh"){
                            dialog.showKAlertDialog("系统异常 ，请重新登录", "warning");
                        }else if(_lang=="vi"){
                            dialog.showKAlertDialog("Xin lỗi, xin vui lòng thử lại.", "warning");
                        }
                    }
                    500 -> {
                        if(_lang=="en"){
                            dialog.showKAlertDialog("Sorry, please try again.", "warning");
                        }else if (_lang=="la"){
                            dialog.showKAlertDialog("ຂໍອະໄພ ລະບົບມີບັນຫາ ກະລຸນາລອງໃໝ່ພາຍຫຼັງ.","warning")
                        }else if(_lang=="zh"){
                            dialog.showKAlertDialog("系统异常 ，请重新登录", "warning");
                        }else if(_lang=="vi"){
                            dialog.showKAlertDialog("Xin lỗi, xin vui lòng thử lại.", "warning");
                        }
                    }
                    else -> {
                        // Same logout path as the confirm call: store "Out", then restart at
                        // LoginActivity.
                        DBSQLite.saveFlgLogin("Out")
                        val intent= Intent(this@SimregConfirmOTPActivity,LoginActivity::class.java)
                        intent.flags=
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }

            }


        ) {
            // Builds the same header set as the confirm request, with the token again read at send
            // time.
            override fun getHeaders(): Map<String, String> {

                val params: MutableMap<String, String> = HashMap()
                params.put("Content_Type", "application/json");
                params["Authorization"] = "bearer " + _AccessToken
                return params
            }
        }

        // The request runs asynchronously. The progress dialog shown at the start stays up until
        // one of the two listeners dismisses it.
        mRequestQue.addToRequestQueue(jsonRequest);
    }

}

/*
 * Shows the result of a SIM registration check and sends the user on from it. onCreate reads the
 * launch extras into fields, and init turns the result code into a localized title, a button
 * label, a title color and the _flg_btn flag. The check button reads _flg_btn to choose between
 * the registration menu and the profile screen. The back button and the system back press both
 * read a flag stored through DBSQLite: when it is "true" they clear the saved claims and restart
 * at login, and otherwise they just finish. getCheckMsisdnSimreg maps a code to the screen in the
 * same way, using a network response instead of the extras.
 */
package com.nordatec.mpt.laokyc

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.nordatec.mpt.laokyc.util.VolleySingleton
import com.google.gson.Gson
import com.nordatec.mpt.laokyc.model.ModelVerifySimreg
import com.nordatec.mpt.laokyc.model.ResponseLogOut
import com.nordatec.mpt.laokyc.simreg.RegisterMenuOperatorActivity
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite
import com.nordatec.mpt.laokyc.simreg.sqlite.PayloadFlgRegisterLaoKYC
import com.nordatec.mpt.laokyc.util.ProgressDialogUtil
import com.nordatec.mpt.laokyc.util.UtilsPref

import kotlinx.android.synthetic.main.activity_simreg_dashboard.*

import org.json.JSONObject

/**
 * The fields hold the launch extras for as long as the screen lives. LocalizationActivity supplies
 * currentLanguage, which init reads to pick the display strings.
 */
@Suppress("NAME_SHADOWING")
class SimregDashboardActivity : LocalizationActivity(),View.OnClickListener{

    /**
     * Sent on only to CovidProfileActivity, as "allClaims", on the path where _flg_btn is false.
     */
    var _ClaimToken: String? = null
    var _lang: String? = null
    var dialog: ProgressDialogUtil?=null
    /**
     * The "msisdn" extra, which is passed to RegisterMenuOperatorActivity under the same key.
     */
    var _phone: String? = null
    /**
     * Goes to the registration menu as "phone_main", but to CovidProfileActivity under the key
     * "msisdn".
     */
    var _PhonenumberMain: String? = null
    /**
     * Matched by substring in init, so a code such as "1200" counts as success because it contains
     * "200".
     */
    var _code: String? = null
    var _message: String? = null
    /**
     * Sent as the bearer Authorization header and passed to both screens that can follow this one.
     */
    var _AccessToken: String? = null
    /**
     * When true, the check button opens RegisterMenuOperatorActivity. When false or null, it opens
     * CovidProfileActivity.
     */
    var _flg_btn: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simreg_dashboard)

        // intent.extras!! throws if the activity starts with no extras. A missing key only gives
        // null here, but _code is later used with !!, so a missing "code_simreg" throws in init.
        _ClaimToken = intent.extras!!.getString("allClaims")
        _PhonenumberMain = intent.extras!!.getString("phone_main")
        _phone = intent.extras!!.getString("msisdn")
        _code = intent.extras!!.getString("code_simreg")
        _message = intent.extras!!.getString("message_simreg")
        _AccessToken = intent.extras!!.getString("access_token")

        init()
    }

    private fun init(){
        // Each when below matches only "en", "la", "zh" or "vi" exactly. Any other language
        // matches no branch, so the layout's own title and button text stay, while the color and
        // _flg_btn are still set.
        _lang = currentLanguage.toString()
        dialog = ProgressDialogUtil(this)
        btnSimregDashboardCheck.setOnClickListener(this)
        btnSimregDashboardBack.setOnClickListener(this)

        // The checks run in the order 200, 400, 300, and the first substring match wins. A code
        // containing both "200" and "400" is treated as success.
        if(_code!!.contains("200")){

            when{
                _lang=="en" -> {
                    tvSimregDashboardTitle.setText("Registration success")
                    btnSimregDashboardCheck.setText("Back")
                }
                _lang=="la" -> {
                    // For Lao the title shows the message sent by the caller, not fixed text. The
                    // 400 and 300 branches do the same.
                    tvSimregDashboardTitle.setText(_message)
                    btnSimregDashboardCheck.setText("ກັບຄືນ")
                }
                _lang=="zh" -> {
                    tvSimregDashboardTitle.setText("注册完成")
                    btnSimregDashboardCheck.setText("返回")
                }
                _lang=="vi" -> {
                    tvSimregDashboardTitle.setText("Đăng ký thành công")
                    btnSimregDashboardCheck.setText("Trở lại")
                }
            }
            tvSimregDashboardTitle.setTextColor(Color.parseColor("#27ae60"))
            // The button is labeled "Back" here, and a click goes to the profile screen, not to
            // registration.
            _flg_btn = false

        }else if(_code!!.contains("400")) {

            when{
                _lang=="en" -> {
                    tvSimregDashboardTitle.setText("Registration not yet success.")
                    btnSimregDashboardCheck.setText("Proceed to Registrations")
                }
                _lang=="la" -> {
                    tvSimregDashboardTitle.setText(_message)
                    btnSimregDashboardCheck.setText("ເຂົ້າໄປຂຶ້ນທະບຽນຊິມ")
                }
                _lang=="zh" -> {
                    tvSimregDashboardTitle.setText("您的注册未完成.")
                    btnSimregDashboardCheck.setText("进去注册SIM卡")
                }
                _lang=="vi" -> {
                    tvSimregDashboardTitle.setText("Đăng ký chưa thành công.")
                    btnSimregDashboardCheck.setText("Tiếp tục đăng ký thông tin thuê bao")
                }
            }

            tvSimregDashboardTitle.setTextColor(Color.parseColor("#34495e"))
            // A 400-type code makes the check button open the registration flow.
            _flg_btn = true

        }else if(_code!!.contains("300")) {

            when{
                _lang=="en" -> {
                    tvSimregDashboardTitle.setText("Registration in review, please wait.")
                    btnSimregDashboardCheck.setText("Back")
                }
                _lang=="la" -> {
                    tvSimregDashboardTitle.setText(_message)
                    btnSimregDashboardCheck.setText("ກັບຄືນ")
                }
                _lang=="zh" -> {
                    tvSimregDashboardTitle.setText("您的注册仍在验证过程中，请稍候.")
                    btnSimregDashboardCheck.setText("返回")
                }
                _lang=="vi" -> {
                    tvSimregDashboardTitle.setText("Sự đăng ký của bạn đang được xem xét, xin vui lòng chờ.")
                    btnSimregDashboardCheck.setText("Trở lại")
                }
            }

            tvSimregDashboardTitle.setTextColor(Color.parseColor("#f39c12"))
            _flg_btn = false
        }else{

            // Any code not matched above shows the caller's message in every language and offers
            // registration, the same as the 400 case.
            when{
                _lang=="en" -> {
                    tvSimregDashboardTitle.setText(_message)
                    btnSimregDashboardCheck.setText("Proceed to Registrations")
                }
                _lang=="la" -> {
                    tvSimregDashboardTitle.setText(_message)
                    btnSimregDashboardCheck.setText("ເຂົ້າໄປຂຶ້ນທະບຽນຊິມ")
                }
                _lang=="zh" -> {
                    tvSimregDashboardTitle.setText(_message)
                    btnSimregDashboardCheck.setText("进去注册SIM卡")
                }
                _lang=="vi" -> {
                    tvSimregDashboardTitle.setText(_message)
                    btnSimregDashboardCheck.setText("Tiếp tục đăng ký thông tin thuê bao")
                }
            }

            tvSimregDashboardTitle.setTextColor(Color.parseColor("#7f8c8d"))
            _flg_btn = true
        }
    }
    override fun onClick(v: View?) {
        // v!! relies on Android always passing the clicked view, and only the two buttons
        // registered in init reach this method.
        when(v!!.id){
            R.id.btnSimregDashboardBack->{
                // The stored flag is a string and is compared with "true" exactly. Null, "false"
                // or any other value takes the finish() branch.
                var pSQLite: PayloadFlgRegisterLaoKYC = DBSQLite.getFlgRegisterLaoKYC()
                if(pSQLite.flg=="true"){
                    // Blanks all seven saved claim values first. Then the flag is set to "false"
                    // so the next back press just finishes, and then login starts.
                    UtilsPref().savePreferClaim("","","","","","","",this)
                    DBSQLite.saveFlgRegisterLaoKYC("false")
                    val intent = Intent(this, LoginActivity::class.java)
                    // CLEAR_TASK with NEW_TASK clears the back stack, so Login is the only screen left.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }else{
                    finish()
                }
            }
            R.id.btnSimregDashboardCheck->{
                // Compared with == true because _flg_btn is a nullable Boolean, so null falls to
                // the profile branch.
                if(_flg_btn == true){
                    val intent = Intent(this, RegisterMenuOperatorActivity::class.java)
                    // The registration menu gets both numbers and the token, but not the claims.
                    intent.putExtra("msisdn",_phone)
                    intent.putExtra("phone_main",_PhonenumberMain)
                    intent.putExtra("access_token", _AccessToken)
                    startActivity(intent)
                }else{
                    // Assigns the activity's own intent property, unlike the local val in the
                    // branch above. Any later read of intent in this activity sees the profile
                    // intent.
                    intent = Intent(this, CovidProfileActivity::class.java)
                    // Uses the same flags as the login path, so the profile screen is left as the
                    // only screen.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("msisdn",_PhonenumberMain)
                    intent.putExtra("access_token", _AccessToken)
                    intent.putExtra("allClaims", _ClaimToken)
                    startActivity(intent)
                }
            }
        }
    }


    /**
     * Shows a localized progress dialog, sends a GET with the number in the query string, and
     * parses the body into ModelVerifySimreg. The screen is then redrawn with the same four
     * outcomes as init. If the language matches none of the four, no dialog is shown, but the
     * request is still sent and both listeners still call dismiss.
     */
    private fun getCheckMsisdnSimreg(msisdn:String){
            when{
                _lang=="en" -> {
                    dialog!!.showDialogProgress("In review ...")
                }
                _lang=="la" -> {
                    dialog!!.showDialogProgress("ກວດສອບ ...")
                }
                _lang=="zh" -> {
                    dialog!!.showDialogProgress("检查…")
                }
                _lang=="vi" -> {
                    dialog!!.showDialogProgress("Đang xem xét ...")
                }
            }

            // VolleySingleton supplies the shared queue. Volley delivers both listeners on the
            // main thread, which lets them update the views directly.
            val queue = VolleySingleton.getInstance(this)
            val url = "https://api.registry.example/api/VerifySimReg?msisdn=$msisdn"

            val gson = Gson()
            var dataPayloadJson = gson?.toJson(
                ResponseLogOut(
                _AccessToken.toString(),
                "access_token"))

            val jobjRequest = JSONObject(dataPayloadJson?.toString());
            val jsonRequest = object : StringRequest(
                Request.Method.GET, url,
                Response.Listener <String>{ response ->

                    dialog!!.dismissDialogProgress()
                    // Gson fills ModelVerifySimreg from the JSON body. The code and message fields
                    // drive everything below.
                    var data = Gson().fromJson(response, ModelVerifySimreg::class.java)

                    // Unlike init, this uses exact equality, so "200" matches but "1200" falls
                    // through to the final else.
                    if(data.code.equals("200")){
                        when{
                            _lang=="en" -> {
                                // In every language the title is the server's message. Only the
                                // button label changes with the language.
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("Back")
                            }
                            _lang=="la" -> {
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("ກັບຄືນ")
                            }
                            _lang=="zh" -> {
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("返回")
                            }
                            _lang=="vi" -> {
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("Trở lại")
                            }
                        }
                        // The color and flag match init's 200 branch, so the screen behaves the
                        // same whichever path set it.
                        tvSimregDashboardTitle.setTextColor(Color.parseColor("#27ae60"))
                        _flg_btn = false

                    }else if(data.code.equals("400")){

                        when{
                            _lang=="en" -> {
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("Proceed to Registrations")
                            }
                            _lang=="la" -> {
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("ເຂົ້າໄປຂຶ້ນທະບຽນຊິມ")
                            }
                            _lang=="zh" -> {
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("进去注册SIM卡")
                            }
                            _lang=="vi" -> {
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("Tiếp tục đăng ký thông tin thuê bao")
                            }
                        }

                        tvSimregDashboardTitle.setTextColor(Color.parseColor("#34495e"))
                        // Sets the same registration path as init's 400 branch.
                        _flg_btn = true

                    }else if(data.code.equals("300")) {

                        when{
                            _lang=="en" -> {
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("Back")
                            }
                            _lang=="la" -> {
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("ກັບຄືນ")
                            }
                            _lang=="zh" -> {
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("返回")
                            }
                            _lang=="vi" -> {
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("Trở lại")
                            }
                        }
                        tvSimregDashboardTitle.setTextColor(Color.parseColor("#f39c12"))
                        // A 300 result gives a "Back" label and leads to the profile screen.
                        _flg_btn = false

                    }else{
                        when{
                            _lang=="en" -> {
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("Proceed to Registrations")
                            }
                            _lang=="la" -> {
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("ເຂົ້າໄປຂຶ້ນທະບຽນຊິມ")
                            }
                            _lang=="zh" -> {
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("进去注册SIM卡")
                            }
                            _lang=="vi" -> {
                                tvSimregDashboardTitle.setText(data.message)
                                btnSimregDashboardCheck.setText("Tiếp tục đăng ký thông tin thuê bao")
                            }
                        }

                        tvSimregDashboardTitle.setTextColor(Color.parseColor("#7f8c8d"))
                        // Any unknown code, or a null code from the body, ends up here and offers
                        // registration.
                        _flg_btn = true
                    }
                },

                Response.ErrorListener {

                    // The progress dialog is dismissed before any retry, and the retry shows it
                    // again.
                    dialog!!.dismissDialogProgress()
                    val networkResponse = it.networkResponse
                    // networkResponse is null when no HTTP response arrived, as on a timeout or no
                    // connection. status is then null and the final else runs.
                    val status = networkResponse?.statusCode

                    // Every failure except a server error retries the check
                    if (status != null && status == 401) {
                        // Each retry calls this method again, which builds a new request with its
                        // own retry policy and adds it to the queue.
                        getCheckMsisdnSimreg(msisdn)
                    } else if (status != null && status == 400) {
                        getCheckMsisdnSimreg(msisdn)
                    } else if (status != null && status == 500) {
                        // A 500 stops the loop and shows a localized warning through
                        // showKAlertDialog. The screen keeps its previous title and flag.
                        when{
                            _lang=="en" -> {
                                dialog!!.showKAlertDialog("Sorry, please try again.","warning")
                            }
                            _lang=="la" -> {
                                dialog!!.showKAlertDialog("ຂໍອະໄພ ລະບົບມີບັນຫາ ກະລຸນາລອງໃໝ່ພາຍຫຼັງ.","warning")
                            }
                            _lang=="zh" -> {
                                dialog!!.showKAlertDialog("系统异常 ，请重新登录","warning")
                            }
                            _lang=="vi" -> {
                                dialog!!.showKAlertDialog("Xin lỗi, xin vui lòng thử lại.","warning")
                            }
                        }
                    } else {
                        getCheckMsisdnSimreg(msisdn)

                    }
                }) {
                // Added to the GET request. The Authorization value is "bearer " joined with
                // _AccessToken as read from the intent.
                override fun getHeaders(): MutableMap<String, String> {
                    val headers = HashMap<String, String>()
                    headers["Content_Type"] = "application/json"
                    headers["Authorization"] = "bearer "+_AccessToken
                    return headers
                }
            }

            // The policy is Volley's default initial timeout, one retry, and a backoff multiplier of 1.
            jsonRequest.setRetryPolicy(DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                1,
                1f
            ))
            // The request runs asynchronously, so the method returns before the title is updated.
            queue.addToRequestQueue(jsonRequest)

    }

    /**
     * Does the same flag check as btnSimregDashboardBack, but only after super.onBackPressed() has
     * started finishing this activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        var pSQLite: PayloadFlgRegisterLaoKYC = DBSQLite.getFlgRegisterLaoKYC()
        // When the flag is "true", the saved claims are cleared, the flag is reset and login
        // starts as the only screen. Otherwise finish() is called on an activity that is already
        // finishing.
        if(pSQLite.flg=="true"){
            UtilsPref().savePreferClaim("","","","","","","",this)
            DBSQLite.saveFlgRegisterLaoKYC("false")
            val intent = Intent(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }else{
            finish()
        }
    }

}

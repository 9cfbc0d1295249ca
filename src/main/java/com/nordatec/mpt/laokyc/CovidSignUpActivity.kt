/*
 * Registers a phone number. onCreate reads a stored terms flag and may open TermAndCondition, then
 * init fills the phone field from the "covidphone" preferences. Submit checks connectivity and a
 * non-blank number, saves the number, and posts it with the device's ANDROID_ID through Volley.
 * The reply's code picks what follows: 201 clears the field and shows a success dialog that leads
 * to CovidRegisterActivity, and most other outcomes open CovidProfileActivity with the number. The
 * prefs field holds whichever of the two preference files was opened last.
 */
package com.nordatec.mpt.laokyc

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.nordatec.mpt.laokyc.model.ModelRegisterAccount
import com.nordatec.mpt.laokyc.util.NetworkUtil
import com.nordatec.mpt.laokyc.util.ProgressDialogUtil
import com.nordatec.mpt.laokyc.util.VolleySingleton
import org.json.JSONObject
import java.util.HashMap

class CovidSignUpActivity : AppCompatActivity(), View.OnClickListener  {
    /**
     * Created in init. onClick and postRegisterUser force-unwrap it, so they depend on onCreate
     * having run.
     */
    var dialog: ProgressDialogUtil? = null
    var dialogTerm: ProgressDialogUtil? = null
    /**
     * Points at "covidterms" during onCreate and at "covidphone" after init or a submit.
     */
    var prefs: SharedPreferences? = null
    val PERMISSION_ID = 42

    override fun onCreate(savedInstanceState: Bundle?) {
        // Starts as "0", so if reading the preferences throws, the terms screen still opens.
        var terms: String? = "0"
        try {
            prefs =
                getSharedPreferences("covidterms", Context.MODE_PRIVATE)
            // getString returns null when the key was never saved, as on first launch. Both null
            // and "0" open the terms screen, "1" skips it, and any other value does nothing.
            terms = prefs!!.getString("terms", null)
        } catch (e: Exception) {
        }
        if (terms == "1") {
        } else if (terms == "0") {
            // The terms screen is started before super.onCreate and setContentView, and creation
            // still goes on afterwards, so this activity ends up beneath it.
            showDialogTermAndCondition()
        } else if (terms == null) {
            showDialogTermAndCondition()
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_covid_sign_up)

        init()
    }

    private fun init() {
        dialog = ProgressDialogUtil(this)
        dialogTerm = ProgressDialogUtil(this)
        // If reading the saved number throws, the field is cleared and focused. A missing number
        // gives null, which setText shows as empty text.
        try {
            prefs =
                getSharedPreferences("covidphone", Context.MODE_PRIVATE)
            val prefphone = prefs!!.getString("phone", null)
            (findViewById(R.id.etCovidSignUpAwsPhonenumber) as EditText).setText(prefphone)
        } catch (e: Exception) {
            (findViewById(R.id.etCovidSignUpAwsPhonenumber) as EditText).setText("")
            (findViewById(R.id.etCovidSignUpAwsPhonenumber) as EditText).requestFocus()
        }

        (findViewById(R.id.btnCovidSignUpBack) as ImageView).setOnClickListener(this)
        (findViewById(R.id.btnCovidSignUpSubmit) as Button).setOnClickListener(this)
        (findViewById(R.id.etCovidSignUpAwsPhonenumber) as EditText).requestFocus()
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.btnCovidSignUpBack ->{
                finish()
            }
            R.id.btnCovidSignUpSubmit -> {
                // A status of 0 means no connection. A warning appears and nothing is sent.
                val status =
                    NetworkUtil.getConnectivityStatusString(this)
                if (status == 0) {
                    dialog!!.showKAlertDialog(
                        "ກະລຸນາເຊື່ອມຕໍ່ອິນເຕີເນັດ.",
                        "warning"
                    )
                    return
                }
                var phone =
                    (findViewById(R.id.etCovidSignUpAwsPhonenumber) as EditText).text.toString()
                // trim makes a number made only of spaces count as empty, but the untrimmed text
                // is what gets saved and sent.
                if (phone.trim().length <= 0) {
                    dialog!!.showKAlertDialog(
                        "ກະລຸນາປ້ອນ 'ເບີໂທລະສັບ' ຂອງທ່ານ.",
                        "warning"
                    )
                    return
                }

                getPermissionIMEI()
            }
        }

    }

    override fun onBackPressed() {
        // The activity's intent is replaced with one for LoginActivity. CLEAR_TASK together with
        // NEW_TASK starts a fresh task with LoginActivity as its root, which removes this screen
        // along with the rest of the old task.
        intent = Intent(this, LoginActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun postRegisterUser(msisdn: String) {
        dialog!!.showDialogProgress("ຂຶ້ນທະບຽນນຳໃຊ້ ...")
        val androidId = Settings.Secure.getString(
            applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        val params = HashMap<String, String>()
        params["phone"] = msisdn
        // The "Device" key carries the ANDROID_ID that Settings.Secure returns for this device.
        params["Device"] = androidId
        val parameters = JSONObject(params)

        val request = JsonObjectRequest(Request.Method.POST, "https://registration.example/api/registercovid", parameters, { response ->
            dialog!!.dismissDialogProgress()
            // The progress dialog is already dismissed here; a response that fails to parse shows
            // the connection warning.
            try {
                // The response is turned back into a string so Gson can map it onto
                // ModelRegisterAccount, whose code and message fields choose the branch below.
                val jobj = response.toString()
                val gson = Gson()
                val restOtp =
                    gson.fromJson(
                        jobj,
                        ModelRegisterAccount::class.java
                    )

                // Only 201 shows the success dialog. 500 and 600 open the profile screen, 6009 and
                // 6007 do nothing, and any other code is matched on its message text.
                if(restOtp.code == 201){
                    (findViewById(R.id.etCovidSignUpAwsPhonenumber) as EditText).setText(null)
                    showDialogMessage("ສຳເລັດການຂຶ້ນທະບຽນ LaoKYC","ສະແດງຄວາມຍິນດີ ເບີ : $msisdn ຂອງທ່ານໄດ້ຂຶ້ນທະບຽນ LaoKYC ສຳເລັດແລ້ວ.",msisdn)

                    }else if(restOtp.code == 500){
                    intent = Intent(this, CovidProfileActivity::class.java)
                    intent.putExtra("msisdn",msisdn)
                    startActivity(intent)
                }else if(restOtp.code == 600){
                    intent = Intent(this, CovidProfileActivity::class.java)
                    intent.putExtra("msisdn",msisdn)
                    startActivity(intent)
                }else if(restOtp.code == 6009){

                }else if(restOtp.code == 6007){

                }else{
                    // Order matters here: the combined password message also contains
                    // "PasswordRequiresNonAlphanumeric", so it is tested first to keep it out of
                    // the single-case branch. A message without either password text opens the
                    // profile screen, whether or not it says the account exists.
                    val resOtpMessage = restOtp.message
                    when {
                        resOtpMessage.contains("PasswordRequiresNonAlphanumeric,PasswordRequiresUpper") -> {
                            dialog!!.showKAlertDialog("ລະຫັດຜ່ານຍັງຂາດອັກສອນໂຕໃຫຍ່ ແລະ ຕົວອັກຄະລະພິເສດ.","warning")
                        }
                        resOtpMessage.contains("PasswordRequiresNonAlphanumeric") -> {
                            dialog!!.showKAlertDialog("ລະຫັດຜ່ານຍັງຂາດຕົວອັກຄະລະພິເສດ.","warning")
                        }
                        resOtpMessage.contains("failure, account already exist") -> {
                            intent =
                                Intent(this, CovidProfileActivity::class.java)
                            intent.putExtra("msisdn",msisdn)
                            startActivity(intent)
                        }
                        else -> {
                            intent =
                                Intent(this, CovidProfileActivity::class.java)
                            intent.putExtra("msisdn",msisdn)
                            startActivity(intent)
                        }
                    }
                }
            } catch (e: Exception) {
                dialog!!.showKAlertDialog("ກະລຸນາເຊື່ອມຕໍ່ອິນເຕີເນັດ.", "warning")
            }
        }, { error ->
            dialog!!.dismissDialogProgress()
            dialog!!.showKAlertDialog("ກະລຸນາເຊື່ອມຕໍ່ອິນເຕີເນັດ.", "warning")
        })

        // A 2500 ms timeout with 0 retries sends the POST once; the error callback dismisses
        // progress and shows the connection warning.
        request.retryPolicy = DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1.0f)
        // Volley delivers both callbacks on the main thread, so they can touch views and start
        // activities directly.
        VolleySingleton.getInstance(this@CovidSignUpActivity).addToRequestQueue(request)
    }

    // Stores the entered phone number and registers it.
    private fun getPermissionIMEI() {
        prefs =
            getSharedPreferences("covidphone", Context.MODE_PRIVATE)
        // The number is saved before the request is sent, so the field is prefilled next time even
        // if registration fails. apply writes it in the background.
        val editor = prefs!!.edit()
        editor.putString("phone", (findViewById(R.id.etCovidSignUpAwsPhonenumber) as EditText).text.toString())
        editor.apply()
        val msisdn = (findViewById(R.id.etCovidSignUpAwsPhonenumber) as EditText).text.toString()
        postRegisterUser(msisdn)
    }

    /**
     * A grant for PERMISSION_ID runs the same save-and-register step as Submit. A denial, or an
     * empty result when the request is cancelled, does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_ID) {
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                getPermissionIMEI()
            }
        }
    }

    private fun showDialogMessage(title: String, message: String, msisdn: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog cannot be cancelled, so the user can only leave through its button, which
        // always moves on to CovidRegisterActivity with the registered number.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.success_dialog)


        val rlLogo = dialog.findViewById(R.id.rlDialogLogo) as RelativeLayout
        val imageView = dialog.findViewById(R.id.ivDialogLogo) as ImageView
        val dialogTitle = dialog.findViewById(R.id.tvDialogTitleSuccess) as TextView
        val dialogBody = dialog.findViewById(R.id.tvDialogSuccessContent) as TextView
        val dialogButton = dialog.findViewById(R.id.buttonSuccessDialogOk) as Button

        rlLogo.setBackgroundColor(ContextCompat.getColor(this, R.color.bgHeaderCard))
        imageView.setImageResource(R.drawable.ic_alert)
        dialogTitle.setText(title)
        dialogBody.setText(message)
        dialogButton.setOnClickListener {
            dialog.dismiss()
            intent = Intent(this, CovidRegisterActivity::class.java)
            intent.putExtra("msisdn",msisdn)
            startActivity(intent)
        }
        dialog.show()
    }

    private fun showDialogTermAndCondition() {
        // Only starts the terms screen; no code here writes the "terms" flag.
        intent = Intent(this, TermAndCondition::class.java)
        startActivity(intent)
    }

}

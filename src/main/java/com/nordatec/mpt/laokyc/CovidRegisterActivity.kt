/*
 * Sets a password for the number passed in the "msisdn" extra and posts both to the COVID auth
 * service's account endpoint. A blank or whitespace-only password stops at a warning before any
 * request is sent. postPassword shows the progress dialog and queues the JSON request on the
 * shared Volley queue. It hands both a normal reply and an error reply's body to showResult.
 * showResult goes to the login screen on code 200 and otherwise turns the server's password-rule
 * names into Lao warnings.
 */
package com.nordatec.mpt.laokyc

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.dranezo.ltcplay.model.ResponseRegisterCovid
import com.google.gson.Gson
import com.nordatec.mpt.laokyc.model.ModelRegisterAccount
import com.nordatec.mpt.laokyc.util.Keys
import com.nordatec.mpt.laokyc.util.ProgressDialogUtil
import com.nordatec.mpt.laokyc.util.VolleySingleton
import kotlinx.android.synthetic.main.activity_covid_register.*
import org.json.JSONObject

/**
 * Sets the password of the number CovidSignUpActivity has just registered ("msisdn" extra); on
 * success it returns to LoginActivity.
 */
class CovidRegisterActivity : AppCompatActivity() {
    /**
     * Created in onCreate, and every later use goes through !!, so it must be set before either
     * button can act.
     */
    var dialog: ProgressDialogUtil? = null
    var _msisdn: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_covid_register)
        dialog = ProgressDialogUtil(this)
        // If the extra is absent this is null, and both the label and the request body then carry
        // the text "null".
        _msisdn = intent.getStringExtra("msisdn")
        tvCovidRegisterPhonenumber.text = "ເບີໂທລະສັບ : $_msisdn"
        btnCovidRegisterBack.setOnClickListener { finish() }
        btnCovidRegisterSubmit.setOnClickListener {
            val password = etCovidRegisterPassword.text.toString()
            // Only an empty password is rejected here, and strength rules come back from the
            // server through showResult. The untrimmed text is what gets sent.
            if (password.trim().isEmpty()) {
                dialog!!.showKAlertDialog("ກະລຸນາປ້ອນ 'ລະຫັດຜ່ານ' ຂອງທ່ານ.", "warning")
            } else {
                postPassword(password)
            }
        }
    }

    private fun postPassword(password: String) {
        dialog!!.showDialogProgress("ຕັ້ງລະຫັດຜ່ານ ...")
        // Request body: {"phone": <msisdn>, "password": <entered text>}.
        val parameters = JSONObject(Gson().toJson(ResponseRegisterCovid(_msisdn.toString(), password)))
        val request = JsonObjectRequest(Request.Method.POST, Keys.Auth_URL_COVID + "account", parameters, { response ->
            dialog!!.dismissDialogProgress()
            showResult(Gson().fromJson(response.toString(), ModelRegisterAccount::class.java))
        }, { error ->
            dialog!!.dismissDialogProgress()
            // A reply sent with an HTTP error status is read the same way; no reply at all warns.
            try {
                // networkResponse is null when nothing came back, and a body that is not the
                // model's JSON also throws; both cases end in the catch.
                showResult(Gson().fromJson(String(error.networkResponse.data), ModelRegisterAccount::class.java))
            } catch (e: Exception) {
                dialog!!.showKAlertDialog("ກະລຸນາເຊື່ອມຕໍ່ອິນເຕີເນັດ.", "warning")
            }
        })
        // Up to two attempts: the first waits DEFAULT_TIMEOUT_MS (2500 ms), and the backoff
        // multiplier of 1 doubles that to 5000 ms for the single retry.
        request.retryPolicy = DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f)
        VolleySingleton.getInstance(this).addToRequestQueue(request)
    }

    private fun showResult(result: ModelRegisterAccount) {
        val message = result.message
        when {
            // Success is read from the body's code, so this branch also serves a reply that
            // arrived through the error path.
            result.code == 200 -> {
                val intent = Intent(this, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
            // The combined check must stay first, as in CovidSignUpActivity.
            message.contains("PasswordRequiresNonAlphanumeric,PasswordRequiresUpper") ->
                dialog!!.showKAlertDialog("ລະຫັດຜ່ານຍັງຂາດອັກສອນໂຕໃຫຍ່ ແລະ ຕົວອັກຄະລະພິເສດ.", "warning")
            // Each single rule is tested only after the combined one fails, so a message naming
            // both rules gets the combined warning. A message matching none is shown as the server
            // wrote it.
            message.contains("PasswordRequiresNonAlphanumeric") ->
                dialog!!.showKAlertDialog("ລະຫັດຜ່ານຍັງຂາດຕົວອັກຄະລະພິເສດ.", "warning")
            message.contains("PasswordRequiresUpper") ->
                dialog!!.showKAlertDialog("ລະຫັດຜ່ານຍັງຂາດອັກສອນໂຕໃຫຍ່.", "warning")
            else -> dialog!!.showKAlertDialog(message, "warning")
        }
    }
}

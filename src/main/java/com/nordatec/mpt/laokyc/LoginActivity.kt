/*
 * Decides at launch whether to sign in at all: a non-empty access_token in the "Login" preferences
 * goes straight to CovidProfileActivity without showing the form. Otherwise the form checks that a
 * phone and a password are present. signIn then posts them as a password grant to the token
 * endpoint through the shared Volley queue. A good reply is saved with UtilPref and its access
 * token is handed to the profile screen, while any failure shows one wrong-credentials warning.
 * Each message is picked from four texts by the current language code.
 */
package com.nordatec.mpt.laokyc

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.nordatec.mpt.laokyc.model.ModelGetToken
import com.nordatec.mpt.laokyc.util.Keys
import com.nordatec.mpt.laokyc.util.ProgressDialogUtil
import com.nordatec.mpt.laokyc.util.UtilPref
import com.nordatec.mpt.laokyc.util.VolleySingleton

import kotlinx.android.synthetic.main.activity_login.*

/**
 * Launcher. A token kept in the "Login" prefs goes straight on to the profile; otherwise the phone
 * and password sign in, and the profile reads its claims from the token it is given.
 */
class LoginActivity : LocalizationActivity() {

    // Set only after the early return, so on the already-signed-in path it stays null; nothing
    // uses it there because the activity finishes at once.
    var dialog: ProgressDialogUtil? = null
    // Language code taken once at creation. Only en, la, zh and vi have texts, so under any other
    // code signIn shows no progress and showWarning shows nothing.
    var _lang: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key reads as the empty default, so only a stored, non-empty token skips the
        // form; nothing else about the token is tested.
        if (getSharedPreferences("Login", Context.MODE_PRIVATE).getString("access_token", "") != "") {
            startActivity(Intent(this, CovidProfileActivity::class.java))
            finish()
            // The return keeps setContentView and the listeners from running on an activity that
            // is already finishing.
            return
        }
        setContentView(R.layout.activity_login)
        _lang = currentLanguage.toString()
        dialog = ProgressDialogUtil(this)

        btnLoginSubmit.setOnClickListener {
            // The phone is trimmed before it is sent. The password is trimmed only for the
            // emptiness test, so any spaces in it are sent as typed.
            val phone = etLoginPhonenumber.text.toString().trim()
            val password = etLoginPassword.text.toString()
            if (phone.isEmpty()) {
                showWarning("Please enter your phone number", "ກະລຸນາປ້ອນ 'ເບີໂທລະສັບ' ຂອງທ່ານ.", "请输入您的电话号码", "Vui lòng nhập số điện thoại")
            } else if (password.trim().isEmpty()) {
                showWarning("Please enter your password", "ກະລຸນາປ້ອນ 'ລະຫັດຜ່ານ' ຂອງທ່ານ.", "请输入您的密码", "Vui lòng nhập mật khẩu")
            } else {
                signIn(phone, password)
            }
        }
        btnLoginSignUp.setOnClickListener {
            startActivity(Intent(this, CovidSignUpActivity::class.java))
        }
    }

    private fun signIn(phone: String, password: String) {
        if (_lang == "en") dialog!!.showDialogProgress("Sign in ...")
        else if (_lang == "la") dialog!!.showDialogProgress("ກຳລັງເຂົ້າສູ່ລະບົບ ...")
        else if (_lang == "zh") dialog!!.showDialogProgress("登录 ...")
        else if (_lang == "vi") dialog!!.showDialogProgress("Đăng nhập ...")

        val request = object : StringRequest(Request.Method.POST, Keys.Auth_URL + "token",
            Response.Listener { response ->
                dialog!!.dismissDialogProgress()
                val model = Gson().fromJson(response, ModelGetToken::class.java)
                // The phone passed here is the trimmed one from the form, not a value from the
                // reply.
                UtilPref().saveTokenPref(this@LoginActivity, Keys.LOCAL_PREFER, model.token_type, model.access_token, phone)
                val intent = Intent(this@LoginActivity, CovidProfileActivity::class.java)
                // IClaimService.ExtractClaims reads the claims from this extra.
                intent.putExtra("access_token", model.access_token)
                startActivity(intent)
                // finish() takes the form off the back stack, so going back from the profile does
                // not return to it.
                finish()
            },
            Response.ErrorListener {
                dialog!!.dismissDialogProgress()
                // Every error, including a timeout or no network, shows this same
                // wrong-credentials text.
                showWarning("Phone number or password is incorrect", "ເບີໂທລະສັບ ຫຼື ລະຫັດຜ່ານ ບໍ່ຖືກຕ້ອງ.", "电话号码或密码不正确", "Số điện thoại hoặc mật khẩu không đúng")
            }) {
            // Sent as a form body: grant_type=password&username=<phone>&password=<password>.
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["grant_type"] = "password"
                params["username"] = phone
                params["password"] = password
                return params
            }
        }
        // Two attempts at most, the retry's timeout doubled by the multiplier of 1.
        request.retryPolicy = DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f)
        VolleySingleton.getInstance(this).addToRequestQueue(request)
    }

    // Callers pass all four translations, and only the one matching _lang is shown.
    private fun showWarning(en: String, la: String, zh: String, vi: String) {
        if (_lang == "en") dialog!!.showKAlertDialog(en, "warning")
        else if (_lang == "la") dialog!!.showKAlertDialog(la, "warning")
        else if (_lang == "zh") dialog!!.showKAlertDialog(zh, "warning")
        else if (_lang == "vi") dialog!!.showKAlertDialog(vi, "warning")
    }
}

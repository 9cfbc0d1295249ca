/*
 * A terms-and-conditions screen. onCreate inflates the layout and then calls init, which wires the
 * Agree and Decline buttons, makes the content scrollable, and records the current language. Agree
 * writes "1" under "terms" in the "covidterms" preferences and finishes the screen only when the
 * checkbox is ticked; otherwise it writes "0" and shows a warning in the recorded language.
 * Decline, Back and Up all start LoginActivity.
 */
package com.nordatec.mpt.laokyc

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.akexorcist.localizationactivity.ui.LocalizationActivity

class TermAndCondition :  LocalizationActivity(), View.OnClickListener {

    var _lang: String? = null

    var prefsTerms: SharedPreferences? = null


    private fun init() {

        // Read once here; onClick compares it against four codes, and any other value shows no
        // warning.
        _lang = currentLanguage.toString()

        val btnAgree = findViewById<Button>(R.id.buttonTermDialogAgree)
        btnAgree.setOnClickListener(this)

        val btnDecline = findViewById<Button>(R.id.buttonTermDialogDecline)
        btnDecline.setOnClickListener(this)

        val tvTermContent = findViewById<TextView>(R.id.tvTermDialogContent)
        tvTermContent.movementMethod = ScrollingMovementMethod()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_term_condition)

        // Must run after setContentView, because init's findViewById calls look up views in the
        // layout just inflated.
        init()
    }

    /**
     * A modal alert that reuses the success_dialog layout with an alert icon; because it is not
     * cancelable, only OK closes it.
     */
    private fun showDialogMessage(title: String?, message: String?) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.success_dialog)

        val rlLogo = dialog.findViewById(R.id.rlDialogLogo) as RelativeLayout
        val ivLogo = dialog.findViewById(R.id.ivDialogLogo) as ImageView
        val tvTitle = dialog.findViewById(R.id.tvDialogTitleSuccess) as TextView
        val tvMessage = dialog.findViewById(R.id.tvDialogSuccessContent) as TextView
        val btnDialogOk = dialog.findViewById(R.id.buttonSuccessDialogOk) as Button

        rlLogo.setBackgroundColor(ContextCompat.getColor(this, R.color.bgHeaderCard))
        ivLogo.setImageResource(R.drawable.ic_alert)
        tvTitle.text = title
        tvMessage.text = message
        btnDialogOk.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onClick(v: View?) {

        // Only the two buttons registered in init route clicks here.
        when(v!!.id){


            R.id.buttonTermDialogAgree -> {
                prefsTerms = getSharedPreferences("covidterms", Context.MODE_PRIVATE)
                val editorTerms = prefsTerms!!.edit()


                val cbAgree = findViewById<CheckBox>(R.id.cbCovidTermAndCondition)
                // The checkbox is read at click time, so ticking it after a warning and pressing
                // Agree again saves "1" and closes the screen.
                if (cbAgree.isChecked) {
                    editorTerms.putString("terms", "1")
                    editorTerms.apply()
                    this@TermAndCondition.finish()

                } else {
                    // Saving "0" here overwrites an earlier "1" whenever Agree is pressed
                    // unticked.
                    editorTerms.putString("terms", "0")
                    editorTerms.apply()
                    if(_lang == "en"){
                        showDialogMessage("Warning!", "If you read and agreed with Terms and Conditions, Please tick checkbox to proceed")
                    } else if(_lang == "la") {
                        showDialogMessage("ແຈ້ງເຕືອນ", "ຖ້າທ່ານອ່ານ ແລະ ເຂົ້າໃຈກ່ຽວກັບ ຂໍ້ກຳນົດ ແລະ ເງື່ອນໄຂ ກະລຸນາກົດ Checkbox ເພື່ອເຂົ້າໄປໜ້າລ໋ອກອິນ")
                    } else if(_lang == "zh"){
                        showDialogMessage("警示", "如果您阅读并理解关于条款与条件请点击Checkbox进入登录页面")
                    } else if(_lang == "vi"){
                        showDialogMessage("Cảnh báo", "Nếu bạn đọc kỹ và đồng ý với các điều khoản và điều kiện, vui lòng đánh dấu vào hộp kiểm để tiếp tục")
                    }

                }

            }

            R.id.buttonTermDialogDecline -> {

                // This reassigns the activity's own intent property before launching
                // LoginActivity.
                intent = Intent(this@TermAndCondition, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)

            }

        }

    }


    override fun onBackPressed() {
            intent = Intent(this@TermAndCondition, LoginActivity::class.java)
            // Assigning flags replaces any existing ones, so Back always goes to LoginActivity
            // instead of the previous screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        // Respond to the action bar's Up/Home button
        override fun onSupportNavigateUp(): Boolean {
            // Up reuses the Back handling so both lead to LoginActivity; returning true marks the
            // navigation as handled.
            onBackPressed()
            return true
        }
}

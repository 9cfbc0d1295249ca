package com.nordatec.mpt.laokyc.util

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.kinda.alert.KAlertDialog
import java.util.Locale

/**
 * One progress dialog per screen, reused by every showDialogProgress, and message boxes through
 * KAlertDialog. Titles and button text follow the screen's language when it is a
 * LocalizationActivity, else the device's.
 */
class ProgressDialogUtil(private val context: Context) {
    private var progressDialog: ProgressDialog? = null
    private val _lang: String =
        ((context as? LocalizationActivity)?.currentLanguage ?: Locale.getDefault()).language

    fun showDialogProgress(text: String) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(context)
            progressDialog!!.setCancelable(false)
        }
        progressDialog!!.setMessage(text)
        progressDialog!!.show()
    }

    fun dismissDialogProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
    }

    fun getDialogProgress(): ProgressDialog? = progressDialog

    /**
     * type "success" and "error" pick those dialog types; "warning" and any other text a warning.
     * The confirm button only closes the dialog.
     */
    fun showKAlertDialog(message: String?, type: String) {
        val alertType = when (type) {
            "success" -> KAlertDialog.SUCCESS_TYPE
            "error" -> KAlertDialog.ERROR_TYPE
            else -> KAlertDialog.WARNING_TYPE
        }
        val pDialog = KAlertDialog(context, alertType)
        pDialog.progressHelper.barColor = Color.parseColor("#A5DC86")
        if (_lang == "en") {
            pDialog.titleText = "Warning"
            pDialog.setConfirmText("Close")
        } else if (_lang == "la") {
            pDialog.titleText = "ແຈ້ງເຕືອນ"
            pDialog.setConfirmText("ປິດ")
        } else if (_lang == "zh") {
            pDialog.titleText = "通知"
            pDialog.setConfirmText("关闭")
        } else if (_lang == "vi") {
            pDialog.titleText = "Cảnh báo"
            pDialog.setConfirmText("Đóng")
        }
        pDialog.contentText = message
        pDialog.setConfirmClickListener(object : KAlertDialog.OnSweetClickListener {
            override fun onClick(kAlertDialog: KAlertDialog) {
                kAlertDialog.dismiss()
            }
        })
        pDialog.show()
    }
}

/*
 * Lets a user pick symptoms and a body temperature, then posts them with the subscriber number
 * received at launch to a status endpoint, authorised by a bearer token. Pressing the symptom
 * button clears the symptom stored through DBSQLite, opens a dialog and fetches the symptom list
 * into it. When that dialog closes, the stored symptom is appended to the text shown on screen.
 * The send button checks connectivity, then the symptom text, then the temperature, stopping at
 * the first failure before uploading. Most alerts have one text for each of en, la, zh and vi, and
 * any other language gets none of those alerts.
 */
package com.nordatec.mpt.laokyc

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nordatec.mpt.laokyc.adapter.GridItemDecoration
import com.nordatec.mpt.laokyc.adapter.SymtomListAdapter
import com.nordatec.mpt.laokyc.model.ModelGetOTP
import com.nordatec.mpt.laokyc.model.ModelSymptomQuery
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite
import com.nordatec.mpt.laokyc.simreg.sqlite.PayloadCovidStatus
import com.nordatec.mpt.laokyc.util.NetworkUtil
import com.nordatec.mpt.laokyc.util.ProgressDialogUtil
import com.nordatec.mpt.laokyc.util.VolleySingleton

import org.json.JSONObject

import java.lang.reflect.Type

/**
 * The activity is the click listener for all three buttons, and onClick tells them apart by view
 * id.
 */
class CovidReportStatusActivity : LocalizationActivity(), View.OnClickListener {
    /**
     * Progress and alert helper created in init; every validation step and network callback uses
     * it, so init must run before any click.
     */
    var dialog: ProgressDialogUtil? = null
    /**
     * Bearer token from the launch intent, sent only in the upload's Authorization header.
     */
    var _access_token: String? = null
    /**
     * Subscriber number from the launch intent, sent as "sub"; it stays null if the extra is
     * absent.
     */
    var _msisnd: String? = null
    /**
     * Language code captured once in init and compared as a string in every message choice.
     */
    var _lang: String? = null
    /**
     * Rebuilt on each press of the symptom button; getListSymtom fills the RecyclerView of
     * whichever dialog is current.
     */
    var dialogSelectSymtom: Dialog? = null
    var recyclerviewListSymtom: RecyclerView? = null
    var spinnerDashboardTemperature: Spinner? = null
    /**
     * Label of the current spinner choice; it stays null until the spinner first reports a
     * selection.
     */
    var _Digit_Temp_Value: String ?= null
    /**
     * Accumulated symptom text, joined with " , ", kept across dialog openings and sent as
     * "status".
     */
    var _symtom_content: String ?= null
    /**
     * Index 0 is the placeholder label that the send check rejects; indices 1 to 17 run from 35 to
     * 43 in steps of 0.5, so position 3 selects "36".
     */
    var _Digit_Temp = arrayOf(
        "ອຸນຫະພູມຂອງທ່ານ",
        "35",
        "35.5",
        "36",
        "36.5",
        "37",
        "37.5",
        "38",
        "38.5",
        "39",
        "39.5",
        "40",
        "40.5",
        "41",
        "41.5",
        "42",
        "42.5",
        "43"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are read before init so the fields are set before any click can use them.
        _msisnd = intent.getStringExtra("msisdn")
        _access_token = intent.getStringExtra("access_token")
        // The layout must be set before init because init looks up views by id.
        setContentView(R.layout.activity_covid_report_status)
        init()
    }

    private fun init() {
        // get current language
        _lang = currentLanguage.toString()

        dialog = ProgressDialogUtil(this)

        val btnCovidReportStatuBack: ImageView = findViewById(R.id.btnCovidReportStatuBack)
        btnCovidReportStatuBack.setOnClickListener(this)

        val btnCovidDashboardSendData: Button = findViewById(R.id.btnCovidDashboardSendData)
        btnCovidDashboardSendData.setOnClickListener(this)

        spinnerDashboardTemperature = findViewById(R.id.spinnerDashboardTemperature)
        // Application of the Array to the Spinner
        val spinnerArrayAdapter = ArrayAdapter(applicationContext, android.R.layout.simple_spinner_item, _Digit_Temp)
        // The drop down view
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The adapter wraps the same array, so spinner positions map straight onto _Digit_Temp
        // indices.
        spinnerDashboardTemperature!!.adapter = spinnerArrayAdapter

        spinnerDashboardTemperature?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                try {
                    // Stores the label text, not the position; choosing position 0 stores the
                    // placeholder text, which the send check later detects.
                    _Digit_Temp_Value = _Digit_Temp[position]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    _Digit_Temp_Value = ""
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        val btnCovidDashboardSelectSymtom: Button = findViewById(R.id.btnCovidDashboardSelectSymtom)
        btnCovidDashboardSelectSymtom.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // android.R.id.home is the action-bar up button id; this branch only resets the stored
        // symptom and returns without closing the activity.
        if (v.id == android.R.id.home) {
            DBSQLite.saveSymtom("")
            return
        }

        if (v.id == R.id.btnCovidReportStatuBack) {
            finish()
        } else if (v.id == R.id.btnCovidDashboardSelectSymtom) {
            // Resets the stored symptom before each opening; the dismiss listener below reads it
            // back.
            DBSQLite.saveSymtom("")

            dialogSelectSymtom = Dialog(this)
            dialogSelectSymtom!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogSelectSymtom!!.setCancelable(true)
            dialogSelectSymtom!!.setContentView(R.layout.dialogbox_list_symtom)
            recyclerviewListSymtom = dialogSelectSymtom!!.findViewById(R.id.recyclerviewListSymtom)

            // The request is asynchronous, so the dialog shows at once and fills when the list
            // arrives.
            getListSymtom()

            dialogSelectSymtom!!.show()
            // Runs on any dismissal, including a cancel by back press or outside touch, since the
            // dialog is cancelable.
            dialogSelectSymtom!!.setOnDismissListener {
                try {
                    val selectItem: PayloadCovidStatus = DBSQLite.getSymtom()

                    // Example: with empty text, picking "Fever" gives "Fever"; then "Cough" gives
                    // "Fever , Cough"; picking "Fever" again leaves it unchanged, because the
                    // check is a substring match on the whole text.
                    if (_symtom_content == null || _symtom_content == "") {
                        DBSQLite.saveSymtom("")
                        _symtom_content = selectItem.name
                    } else {
                        if (!_symtom_content!!.contains(selectItem.name))  {
                            _symtom_content = _symtom_content + " , " + selectItem.name
                        }
                    }

                    // This is the text that the send branch checks for emptiness.
                    val tvCovidDashboardStatus: TextView = findViewById(R.id.tvCovidDashboardStatus)
                    tvCovidDashboardStatus.text = _symtom_content
                } catch (e: Exception) {

                }
            }

        } else if (v.id == R.id.btnCovidDashboardSendData) {
            // NetworkUtil's status 0 is taken to mean no connection; this check runs first, so an
            // offline user sees it before any other warning.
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

            val tvCovidDashboardStatus: TextView = findViewById(R.id.tvCovidDashboardStatus)
            // The check uses the trimmed on-screen text, while the upload sends _symtom_content.
            if (tvCovidDashboardStatus.text.toString().trim().length == 0) {
                if (_lang == "en") {
                    dialog!!.showKAlertDialog("Please enter your symptoms.", "warning")
                } else if (_lang == "la") {
                    dialog!!.showKAlertDialog("ກະລຸນາປ້ອນອາການຂອງທ່ານ.", "warning")
                } else if (_lang == "zh") {
                    dialog!!.showKAlertDialog("请输入您的症状", "warning")
                } else if (_lang == "vi") {
                    dialog!!.showKAlertDialog("Vui lòng nhập các triệu chứng của bạn", "warning")
                }
                return
            }

            // The first spinner entry is a placeholder, not a temperature
            if (_Digit_Temp_Value!!.contains("ອຸນຫະພູມຂອງທ່ານ")) {
                if (_lang == "en") {
                    dialog!!.showKAlertDialog("Please enter your temperature.", "warning")
                } else if (_lang == "la") {
                    dialog!!.showKAlertDialog("ກະລຸນາປ້ອນອຸນຫະພູມຂອງທ່ານ.", "warning")
                } else if (_lang == "zh") {
                    dialog!!.showKAlertDialog("请输入您的体温", "warning")
                } else if (_lang == "vi") {
                    dialog!!.showKAlertDialog("Vui lòng nhập nhiệt độ của bạn", "warning")
                }
                return
            }

            // All three checks passed; the number, the accumulated symptom text and the
            // temperature label are sent as they are.
            uploadStatusCovid(_msisnd, _symtom_content, _Digit_Temp_Value)
        }
    }

    /**
     * Shows a progress dialog, with none for other languages, posts a JSON object, and closes the
     * dialog in both callbacks.
     */
    private fun uploadStatusCovid(sub: String?, status: String?, temp: String?) {
        if (_lang == "en") {
            dialog!!.showDialogProgress("Upload info...")
        } else if (_lang == "la") {
            dialog!!.showDialogProgress("ອັບໂຫຼດຂໍ້ມູນ ...")
        } else if (_lang == "zh") {
            dialog!!.showDialogProgress("上传数据…")
        } else if (_lang == "vi") {
            dialog!!.showDialogProgress("Tải lên thông tin ...")
        }

        val nameValueMap = HashMap<String, String>()
        // A null value becomes the text "null" through toString, so all three keys are always
        // present in the body.
        nameValueMap["sub"] = sub.toString()
        nameValueMap["status"] = status.toString()
        nameValueMap["temp"] = temp.toString()
        // An anonymous subclass so that getHeaders can be overridden.
        val jsonRequest: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST,
            "https://api-one.example/api/updatestatus",
            JSONObject(nameValueMap),
            Response.Listener { response ->
                dialog!!.dismissDialogProgress()

                val desServer = response.toString()
                // The reply is parsed with the model class ModelGetOTP, whose code field is
                // compared as text.
                val modelGetOTP = Gson().fromJson(desServer, ModelGetOTP::class.java)

                // The match is by substring and "200" is tested before "500"; a code of "200"
                // shows the server's message as a success alert.
                if (modelGetOTP.code.contains("200")) {
                    dialog!!.showKAlertDialog(modelGetOTP.message, "success")
                } else if (modelGetOTP.code.contains("500")) {
                    if (_lang == "en") {
                        dialog!!.showKAlertDialog(modelGetOTP.message, "warning")
                    } else if (_lang == "la") {
                        dialog!!.showKAlertDialog(modelGetOTP.message, "warning")
                    } else if (_lang == "zh") {
                        dialog!!.showKAlertDialog(modelGetOTP.message, "warning")
                    } else if (_lang == "vi") {
                        dialog!!.showKAlertDialog(modelGetOTP.message, "warning")
                    }
                } else {
                    // Any code containing neither "200" nor "500" shows a fixed message saying the
                    // number is incorrect.
                    if (_lang == "en") {
                        dialog!!.showKAlertDialog("Your numuber is incorrect, please check again.", "warning")
                    } else if (_lang == "la") {
                        dialog!!.showKAlertDialog("ເບີຂອງທ່ານບໍ່ຖືກຕ້ອງ, ກະລຸນາກວດເບີຂອງທ່ານຄືນ.", "warning")
                    } else if (_lang == "zh") {
                        dialog!!.showKAlertDialog("您的号码不正确，请重新检查您的号码", "warning")
                    } else if (_lang == "vi") {
                        dialog!!.showKAlertDialog("Số của bạn không chính xác, vui lòng kiểm tra lại", "warning")
                    }
                }
            },
            Response.ErrorListener {
                // Every Volley failure, timeout or HTTP error alike, shows the same connection
                // message.
                dialog!!.dismissDialogProgress()

                if (_lang == "en") {
                    dialog!!.showKAlertDialog("Please connect to the internet", "warning")
                } else if (_lang == "la") {
                    dialog!!.showKAlertDialog("ກະລຸນາເຊື່ອມຕໍ່ອິນເຕີເນັດ.", "warning")
                } else if (_lang == "zh") {
                    dialog!!.showKAlertDialog("请连接网络", "warning")
                } else if (_lang == "vi") {
                    dialog!!.showKAlertDialog("Vui lòng kết nối Internet", "warning")
                }
            }
        ) {
            //This is for Headers If You Needed
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["Content_Type"] = "application/json"

                // The token from the launch intent is prefixed with "bearer ".
                params["Authorization"] = "bearer $_access_token"
                return params
            }
        }
        // Volley's default timeout, one retry, backoff multiplier 1.0, so the retry keeps the same
        // timeout; the progress dialog stays up until the request ends.
        jsonRequest.retryPolicy = DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f)
        VolleySingleton.getInstance(this).addToRequestQueue(jsonRequest)
    }

    /**
     * Fetches the symptom list as JSON array text and binds it to the current dialog's
     * RecyclerView, so it must be called after recyclerviewListSymtom is set.
     */
    private fun getListSymtom() {
        val jsonRequest: StringRequest = object : StringRequest(
            Request.Method.GET,
            "https://api-two.example/api/SymptomQuery",
            Response.Listener { response ->
                //here I have the JSONResponse, now I can add it to my list to populate the recyclerview
                val desServer = response.toString()
                // TypeToken keeps the List element type that generic erasure would drop, so Gson
                // builds ModelSymptomQuery objects rather than maps.
                val listType: Type = object : TypeToken<List<ModelSymptomQuery?>?>() {}.type
                val listGroup: List<ModelSymptomQuery> = Gson().fromJson(desServer, listType)

                // A span count of 1 makes the grid a single column.
                recyclerviewListSymtom!!.layoutManager = GridLayoutManager(this@CovidReportStatusActivity, 1)
                recyclerviewListSymtom!!.addItemDecoration(GridItemDecoration(10, 1))
                // The adapter receives the dialog as well as the list and the activity.
                val symtomListAdapter = SymtomListAdapter(dialogSelectSymtom, listGroup, this@CovidReportStatusActivity)
                recyclerviewListSymtom!!.adapter = symtomListAdapter
                recyclerviewListSymtom!!.isNestedScrollingEnabled = false
            },
            Response.ErrorListener { error ->
                val statusCode = error.networkResponse?.statusCode

                // Statuses 401, 400 and 500 each show the same "try again" text; any other status,
                // or no response at all, shows nothing and the dialog stays empty.
                if (statusCode == null || statusCode != 401) {
                    if (statusCode == null || statusCode != 400) {
                        if (statusCode != null && statusCode == 500) {
                            if (_lang == "en") {
                                dialog!!.showKAlertDialog("Sorry, try again.", "warning")
                            } else if (_lang == "la") {
                                dialog!!.showKAlertDialog("ຂໍອະໄພ, ກະລຸນາລອງເຂົ້າອີກຄັ້ງ.", "warning")
                            } else if (_lang == "zh") {
                                dialog!!.showKAlertDialog("系统异常，请重新登陆.", "warning")
                            } else if (_lang == "vi") {
                                dialog!!.showKAlertDialog("Xin lỗi, thử lại.", "warning")
                            }
                        }
                    } else {
                        if (_lang == "en") {
                            dialog!!.showKAlertDialog("Sorry, try again.", "warning")
                        } else if (_lang == "la") {
                            dialog!!.showKAlertDialog("ຂໍອະໄພ, ກະລຸນາລອງເຂົ້າອີກຄັ້ງ.", "warning")
                        } else if (_lang == "zh") {
                            dialog!!.showKAlertDialog("系统异常，请重新登陆.", "warning")
                        } else if (_lang == "vi") {
                            dialog!!.showKAlertDialog("Xin lỗi, thử lại.", "warning")
                        }
                    }
                } else {
                    if (_lang == "en") {
                        dialog!!.showKAlertDialog("Sorry, try again.", "warning")
                    } else if (_lang == "la") {
                        dialog!!.showKAlertDialog("ຂໍອະໄພ, ກະລຸນາລອງເຂົ້າອີກຄັ້ງ.", "warning")
                    } else if (_lang == "zh") {
                        dialog!!.showKAlertDialog("系统异常，请重新登陆.", "warning")
                    } else if (_lang == "vi") {
                        dialog!!.showKAlertDialog("Xin lỗi, thử lại.", "warning")
                    }
                }
            }
        ) {
            //This is for Headers If You Needed
            override fun getHeaders(): Map<String, String> {
                // No headers are sent, unlike the upload request, which carries the token.
                return HashMap()
            }
        }
        // Same retry policy as the upload request.
        jsonRequest.retryPolicy = DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f)
        VolleySingleton.getInstance(this).addToRequestQueue(jsonRequest)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Resets the stored symptom after the default back handling, which finishes the activity.
        DBSQLite.saveSymtom("")
    }
}

/*
 * Shows the SIM registration status of one phone number as a four-step progress bar and a coloured
 * status line, in English, Lao, Chinese or Vietnamese. onCreateView reads the language from the
 * fragment arguments and reads the phone number and tokens from the "Login" shared preferences. It
 * then calls inits, which binds the views, creates the dialogs and starts getSimRegInfo. That
 * method sends an authorized GET through the shared Volley queue. On success it parses the reply
 * with Gson and maps its code to text, colour, step labels and current step; on failure it shows a
 * connectivity warning.
 */
package com.nordatec.mpt.laokyc.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.nordatec.mpt.laokyc.R
import com.nordatec.mpt.laokyc.model.ModelVerifySimreg
import com.nordatec.mpt.laokyc.util.ProgressDialogUtil
import com.nordatec.mpt.laokyc.util.VolleySingleton
import com.kofigyan.stateprogressbar.StateProgressBar

class CardFragment : Fragment() {

    var v: View? = null
    var _lang: String? = null
    var _msisdn:String ?= null
    var _AccessToken: String? = null
    var _ClaimToken: String? = null
    var tvLabelCardStackSimregMsisdn: TextView? = null
    var tvCardStackSimregStatus: TextView? = null
    var stateProgressBar: StateProgressBar? = null
    var dialog: ProgressDialogUtil? = null
    /**
     * mDialog shows the loading spinner around the request, while dialog only shows the error
     * alert.
     */
    var mDialog: ProgressDialogUtil? = null
    /**
     * One label per step: index 0 to 3 is shown at StateNumber ONE to FOUR. The language suffixes
     * match the _lang codes en, la, zh and vi.
     */
    var descriptionDataEN = arrayOf("Registration\nLaoKYC", "Not yet\nRegistration", "Awaiting approval", "Registration\nCompleted")
    var descriptionDataLA = arrayOf("ຂຶ້ນທະບຽນ\nLaoKYC", "ຍັງບໍ່ໄດ້\nຂຶ້ນທະບຽນຊິມ", "ລໍຖ້າອະນຸມັດ", "ຂຶ້ນທະບຽນ\nສຳເລັດ")
    var descriptionDataZH = arrayOf("注册\nLaoKYC", "还没\n注册", "等待批准", "注册\n已完成")
    var descriptionDataVN = arrayOf("Đăng ký\nLaoKYC", "Chưa\nĐăng ký", "Chờ phê duyệt", "Đăng ký\nĐã hoàn thành")

    /**
     * Same steps as the normal set, but step two carries rejection text; used only when the server
     * returns code "900".
     */
    var descriptionRejectDataEN = arrayOf("Registration\nLaoKYC", "Rejected", "Awaiting approval", "Registration\nCompleted")
    var descriptionRejectDataLA = arrayOf("ຂຶ້ນທະບຽນ\nLaoKYC", "ຂຶ້ນທະບຽນຊິມ\nຖືກປະຕິເສດ", "ລໍຖ້າອະນຸມັດ", "ຂຶ້ນທະບຽນ\nສຳເລັດ")
    var descriptionRejectDataZH = arrayOf("注册\nLaoKYC", "注册被\n拒绝", "等待批准", "注册\n已完成")
    var descriptionRejectDataVN = arrayOf("Đăng ký\nLaoKYC", "Đăng ký \nbị từ chối", "Chờ phê duyệt", "Đăng ký\nĐã hoàn thành")

    /**
     * Stores four values in the arguments bundle, but onCreateView reads only "lang" from it and
     * takes the phone number and tokens from shared preferences.
     */
    fun newInstance(msisdn: String?, claimToken: String?, access_token: String?, lang: String?): CardFragment {
        val fragment = CardFragment()

        val bundle = Bundle()
        bundle.putString("msisdn", msisdn)
        bundle.putString("claimToken", claimToken)
        bundle.putString("access_token", access_token)
        bundle.putString("lang", lang)
        fragment.arguments = bundle

        return fragment

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        v = inflater.inflate(R.layout.fragment_card, container, false)

        // Throws if the fragment has no arguments bundle.
        _lang = arguments!!.getString("lang")

        // Absent keys default to an empty string, so with no stored phone the request URL ends at
        // "SimRegInfo/".
        val sharedPreferences = activity!!.getSharedPreferences("Login", Context.MODE_PRIVATE)
        _msisdn = sharedPreferences.getString("phone", "")
        _AccessToken = sharedPreferences.getString("access_token", "")
        _ClaimToken = sharedPreferences.getString("allClaims", "")

        // Must follow inflation, since inits looks up its views inside v and then starts the
        // network request.
        inits(v!!)

        return v
    }

    private fun inits(v: View) {
        dialog = ProgressDialogUtil(activity!!)
        mDialog = ProgressDialogUtil(activity!!)
        tvLabelCardStackSimregMsisdn = v.findViewById(R.id.tvLabelCardStackSimregMsisdn)
        tvCardStackSimregStatus = v.findViewById(R.id.tvCardStackSimregStatus)
        stateProgressBar = v.findViewById(R.id.state_progress_bar_id_status_simcard)
        // The font path is resolved from the app assets; it is applied to both the step
        // descriptions and the step numbers.
        stateProgressBar!!.setStateDescriptionTypeface("fonts/notosanslaoregular.ttf")
        stateProgressBar!!.setStateNumberTypeface("fonts/notosanslaoregular.ttf")

        getSimRegInfo()

    }

    private fun getSimRegInfo() {

        // A loading dialog appears only for the four known language codes; any other _lang value
        // shows none.
        if (_lang == "en") {
            mDialog!!.showDialogProgress("Loading ...")
        } else if (_lang == "la") {
            mDialog!!.showDialogProgress("ໂຫຼດຂໍ້ມູນ ...")
        } else if (_lang == "zh") {
            mDialog!!.showDialogProgress("Loading ...")
        } else if (_lang == "vi") {
            mDialog!!.showDialogProgress("Loading ...")
        }

        // The phone number is placed into the path as-is, with no encoding.
        val URL = "https://gateway.example/api/SimRegInfo/${_msisdn}"
        // Volley delivers both listeners on the main thread, so they can update the views
        // directly.
        val jsonRequest = object : StringRequest(Request.Method.GET, URL, Response.Listener { response ->

            mDialog!!.dismissDialogProgress()

            // The server code is compared as a string, so "200" matches but a numeric-looking
            // variant such as "200.0" falls to the else branch.
            val simreg = Gson().fromJson(response, ModelVerifySimreg::class.java)
            val message = simreg.message

            // Maps the server code to the display: "400" gives step two in slate, "300" step three
            // in orange, "200" step four in green, "900" step two in red with the rejection
            // labels, and anything else step one in grey. For example, code "300" with _lang "zh"
            // shows the Chinese review text in orange at step three of four.
            when {
                simreg.code == "400" -> {
                    if (_lang == "en") {
                        tvCardStackSimregStatus!!.text = "Registration not yet success"
                    } else if (_lang == "la") {
                        // For Lao the server message is shown unchanged rather than fixed text.
                        tvCardStackSimregStatus!!.text = message
                    } else if (_lang == "zh") {
                        tvCardStackSimregStatus!!.text = "您的注册未完成"
                    } else if (_lang == "vi") {
                        tvCardStackSimregStatus!!.text = "Đăng ký chưa thành công."
                    }
                    // Step labels are set before the current state is chosen, so the bar shows
                    // this language's labels.
                    initStepProgress();
                    tvCardStackSimregStatus!!.setTextColor(Color.parseColor("#34495e"))
                    stateProgressBar!!.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
                }
                simreg.code == "300" -> {
                    if (_lang == "en") {
                        tvCardStackSimregStatus!!.text = "Registration in review, please wait. "
                    } else if (_lang == "la") {
                        tvCardStackSimregStatus!!.text = message
                    } else if (_lang == "zh") {
                        tvCardStackSimregStatus!!.text = "您的注册仍在验证过程中，请稍候"
                    } else if (_lang == "vi") {
                        tvCardStackSimregStatus!!.text = "Sự đăng ký của bạn đang được xem xét, xin vui lòng chờ."
                    }
                    initStepProgress();
                    tvCardStackSimregStatus!!.setTextColor(Color.parseColor("#f39c12"))
                    stateProgressBar!!.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
                }
                simreg.code == "200" -> {
                    if (_lang == "en") {
                        tvCardStackSimregStatus!!.text = "Registration success"
                    } else if (_lang == "la") {
                        tvCardStackSimregStatus!!.text = message
                    } else if (_lang == "zh") {
                        tvCardStackSimregStatus!!.text = "注册完成"
                    } else if (_lang == "vi") {
                        tvCardStackSimregStatus!!.text = "Đăng ký thành công"
                    }
                    initStepProgress();
                    tvCardStackSimregStatus!!.setTextColor(Color.parseColor("#27ae60"))
                    stateProgressBar!!.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
                }
                simreg.code == "900" -> {
                    if (_lang == "en") {
                        tvCardStackSimregStatus!!.text = "Registration rejected"
                    } else if (_lang == "la") {
                        tvCardStackSimregStatus!!.text = message
                    } else if (_lang == "zh") {
                        tvCardStackSimregStatus!!.text = "注册被拒绝"
                    } else if (_lang == "vi") {
                        tvCardStackSimregStatus!!.text = "Đăng ký bị từ chối"
                    }
                    // Uses the rejection label set, so step two reads "Rejected" in the chosen
                    // language.
                    initStepProgressRejected();
                    tvCardStackSimregStatus!!.setTextColor(Color.parseColor("#e74c3c"))
                    stateProgressBar!!.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
                }
                else -> {
                    // For unknown codes the server message is shown in every language.
                    initStepProgress();
                    tvCardStackSimregStatus!!.text = message
                    tvCardStackSimregStatus!!.setTextColor(Color.parseColor("#7f8c8d"))
                    stateProgressBar!!.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
                }
            }

        }, Response.ErrorListener { error ->
            mDialog!!.dismissDialogProgress()
            // The same warning appears for every error, whatever the status code.
            dialog!!.showKAlertDialog(getString(R.string.pleaseConnectInternet), "warning")
            // networkResponse is null when no HTTP reply arrived (timeout, no connection), which
            // leaves statusCode null.
            val response = error.networkResponse
            val statusCode = response?.statusCode

            if (statusCode != null && statusCode == 401) {
                // HTTP Status Code: 401 Unauthorized
            } else if (statusCode != null && statusCode == 400) {

            } else if (statusCode != null && statusCode == 500) {

            }
        }) {
            // Called for each attempt, including the retry. The bearer value comes from shared
            // preferences, so a missing token sends "bearer " with nothing after it.
            override fun getHeaders(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["Content_Type"] = "application/json"
                params["Authorization"] = "bearer $_AccessToken"
                return params
            }
        }

        // Volley's default timeout and one retry; a backoff multiplier of 1 keeps the same timeout
        // on the retry.
        jsonRequest.setRetryPolicy(DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                1,
                1.0f
        ))
        // The request is queued on the shared singleton queue built from the hosting activity.
        VolleySingleton.getInstance(activity!!).addToRequestQueue(jsonRequest)

    }

    /**
     * Sets only the step labels and the phone label; the caller sets the text colour and current
     * step. For an unrecognized _lang both views keep their previous content.
     */
    private fun initStepProgressRejected() {
        if (_lang == "en") {
            stateProgressBar!!.setStateDescriptionData(descriptionRejectDataEN)
            tvLabelCardStackSimregMsisdn!!.text = "Phone number : ${_msisdn}"
        } else if (_lang == "la") {
            stateProgressBar!!.setStateDescriptionData(descriptionRejectDataLA)
            tvLabelCardStackSimregMsisdn!!.text = "ໝາຍເລກໂທລະສັບ : ${_msisdn}"
        } else if (_lang == "zh") {
            stateProgressBar!!.setStateDescriptionData(descriptionRejectDataZH)
            tvLabelCardStackSimregMsisdn!!.text = "电话号码 : ${_msisdn}"
        } else if (_lang == "vi") {
            stateProgressBar!!.setStateDescriptionData(descriptionRejectDataVN)
            tvLabelCardStackSimregMsisdn!!.text = "Số điện thoại : ${_msisdn}"
        }
    }

    /**
     * Same as initStepProgressRejected but with the normal label sets; used for every code except
     * "900".
     */
    private fun initStepProgress() {
        if (_lang == "en") {
            stateProgressBar!!.setStateDescriptionData(descriptionDataEN)
            tvLabelCardStackSimregMsisdn!!.text = "Phone number : ${_msisdn}"
        } else if (_lang == "la") {
            stateProgressBar!!.setStateDescriptionData(descriptionDataLA)
            tvLabelCardStackSimregMsisdn!!.text = "ໝາຍເລກໂທລະສັບ : ${_msisdn}"
        } else if (_lang == "zh") {
            stateProgressBar!!.setStateDescriptionData(descriptionDataZH)
            tvLabelCardStackSimregMsisdn!!.text = "电话号码 : ${_msisdn}"
        } else if (_lang == "vi") {
            stateProgressBar!!.setStateDescriptionData(descriptionDataVN)
            tvLabelCardStackSimregMsisdn!!.text = "Số điện thoại : ${_msisdn}"
        }
    }

}

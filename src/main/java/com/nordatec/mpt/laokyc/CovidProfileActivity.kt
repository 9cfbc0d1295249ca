/*
 * Shows a three-tab screen for a signed-in user and handles QR scan results. onCreate stops early
 * when offline. Otherwise it reads the session from the "Login" preferences or, if no token is
 * stored, extracts claims through the injected IClaimService, saves them and calls init to build
 * the localized tabs. Scan results arrive through onActivityResult, or through onNewIntent, which
 * forwards to it. A stored QR mode then picks between posting a check-in with uploadCheckIn and
 * looking up an identity card with showResultScanQR and getQRText. Both requests put _access_token
 * in a bearer header and send the user back to the login screen on most failures.
 */
package com.nordatec.mpt.laokyc

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.codecamp.laokycmodule.services.IClaimService
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.nordatec.mpt.laokyc.adapter.ViewPagerAdapter
import com.nordatec.mpt.laokyc.fragment.CardFragment
import com.nordatec.mpt.laokyc.fragment.MainFragment
import com.nordatec.mpt.laokyc.fragment.ServicesFragment
import com.nordatec.mpt.laokyc.model.ModelFeedNewsDetail
import com.nordatec.mpt.laokyc.model.ModelGetOTP
import com.nordatec.mpt.laokyc.model.ModelScanQR
import com.nordatec.mpt.laokyc.model.Tag
import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite
import com.nordatec.mpt.laokyc.util.NetworkUtil
import com.nordatec.mpt.laokyc.util.ProgressDialogUtil
import com.nordatec.mpt.laokyc.util.UtilsPref
import com.nordatec.mpt.laokyc.util.VolleySingleton
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_covid_profile.*

import org.json.JSONObject
import org.koin.android.ext.android.inject

import pl.droidsonroids.gif.GifImageView

import java.io.File

/**
 * LocalizationActivity supplies currentLanguage, which onCreate reads once into _lang for every
 * localized branch in this class.
 */
class CovidProfileActivity : LocalizationActivity() {

    /**
     * Resolved lazily through Koin, so the service is first fetched on the claims path of onCreate
     * or in signOut.
     */
    private val claimService: IClaimService by inject()


    var phoneprefs: SharedPreferences? = null

    var prefs: SharedPreferences? = null
    var _access_token: String? = null
    var _phone: String? = null
    var _firstname: String? = null
    var _surname: String? = null
    var _pathImage: String? = null
    var _qrFlg: String? = null
    var _vaccineDate1: String? = null
    var _vaccineDate2: String? = null
    var _flg_register: String? = null
    val PERMISSION_ID = 42
    /**
     * Holds the comma-separated parts of the latest scan; it is assigned just before each read, so
     * it is never read uninitialized in this class.
     */
    lateinit var scannedResult: Array<String>
    var _lang: String? = null
    var _feed: ArrayList<ModelFeedNewsDetail>? = null
    /**
     * The dialog and its two views are kept in fields so the asynchronous response in getQRText
     * can reach them after showResultScanQR has returned.
     */
    var dialogScanQR: Dialog? = null
    var ivScanQRDialogGiftLoading: GifImageView? = null
    var llScanQRDialogContent: LinearLayout? = null

    var dialogQRCodeMOH: Dialog? = null
    var dialogExit: Dialog? = null
    /**
     * mDialog shows the progress spinners and is created in init, while dialog shows alerts and is
     * recreated before each request.
     */
    var mDialog: ProgressDialogUtil? = null
    var dialog: ProgressDialogUtil? = null
    lateinit var mFusedLocationClient: FusedLocationProviderClient
    var _allClaims: String? = null
    var _mallClaims: String? = null
    var _AccessToken: String? = null
    var etQRCodeMOHFollower: EditText? = null
    var BtnQRCodeContinue: Button? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_covid_profile)
        // Every localized branch below compares this with en, la, zh or vi; any other code falls
        // through all of them.
        _lang = currentLanguage.toString()
        dialog = ProgressDialogUtil(this)

        // With no connection only en and la get an alert, and the early return leaves the view
        // without tabs or a logout listener.
        if (NetworkUtil.getConnectivityStatusString(this) == 0) {
            if (_lang == "en") dialog!!.showKAlertDialog("Please connect to the internet", "warning")
            else if (_lang == "la") dialog!!.showKAlertDialog("ກະລຸນາເຊື່ອມຕໍ່ອິນເຕີເນັດ.", "warning")
            else if (_lang == "zh") {
            }

            return
        }


        try {

            var prefs: SharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE)
            // A missing key yields the empty string, which selects the claims branch below.
            _access_token  = prefs.getString("access_token", "")
            if(_access_token != "")
            {
                var prefsLogin: SharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE)
                // Profile values come from the same "Login" preferences as the token; absent keys
                // become empty strings.
                _phone = prefsLogin.getString("phone", "")
                _firstname = prefsLogin.getString("firstname", "")
                _surname = prefsLogin.getString("surname", "")
                _pathImage = prefsLogin.getString("pathimage", "")
            }
            else {
                // ExtractClaims reads claims from the launching intent; the service's isLogOut
                // flag then decides between opening sign-in and saving the claims.
                claimService.ExtractClaims(this, intent)
                // When logged out, the sign-in screen opens with the task cleared and init is
                // skipped, so no tabs are set up on this instance.
                if (claimService.isLogOut) {
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }else{
                    _mallClaims = claimService.getAllClaims();
                    _phone = claimService.getPreferredUsername()
                    // Saves the username, both names, a photo address built from the username, the
                    // token, the account and the full claims string in one call; signOut blanks
                    // the same seven values.
                    UtilsPref().savePreferClaim(claimService.getPreferredUsername(), claimService.getFirstName(), claimService.getFamilyName(),
                        "https://photos.example/api/render/MyPhoto/${claimService.getPreferredUsername()}?", claimService.getAccessToken(), claimService.getAccount(),
                        claimService.getAllClaims(), this)
                    // uploadCheckIn later reads these names back from DBSQLite for the check-in
                    // body; in this class only this claims path writes them.
                    DBSQLite.saveNames(claimService.getFirstName(), claimService.getFamilyName())
                    // "true" while the account has not registered its identity ("account" claim "0").
                    DBSQLite.saveFlgRegisterLaoKYC((claimService.getAccount() == "0").toString())
                    _access_token = claimService.getAccessToken()
                }
            }
        } catch (e: Exception) {
        }


        // This runs init once, for the stored-token path and for the claims path, which sets
        // _access_token from the claims; a logged-out start leaves it empty and skips init.
        if (_access_token != "")
            // If the try block throws before _access_token is assigned, the field stays null,
            // which differs from the empty string, so init still runs.
            init(_mallClaims)
    }

    /**
     * Fills a ViewPagerAdapter with three fragments in a fixed order (home, services, status),
     * with tab titles chosen by _lang. The services and status fragments each receive the phone,
     * the claims string passed in, _AccessToken and the language. For a language outside en, la,
     * zh and vi the adapter gets no pages. The logout button listener is set only here.
     */
    private fun init(claimToken: String?) {
        // The progress dialogs in uploadCheckIn and getQRText use this instance, so they rely on
        // init having run.
        mDialog = ProgressDialogUtil(this)
        val adapter = ViewPagerAdapter(supportFragmentManager)
        if (_lang == "en") {
            adapter.addFragment(
                MainFragment().newInstance(_lang), "Home"
            )
            adapter.addFragment(
                ServicesFragment().newInstance(_phone, claimToken, _AccessToken, _lang),
                "Services"
            )

            adapter.addFragment(
                CardFragment().newInstance(_phone, claimToken, _AccessToken, _lang),
                "Status"
            )

        } else if (_lang == "la") {
            adapter.addFragment(
                MainFragment().newInstance(_lang), "ໜ້າຫຼັກ"
            )
            adapter.addFragment(
                ServicesFragment().newInstance(_phone, claimToken, _AccessToken, _lang),
                "ບໍລິການ"
            )


            adapter.addFragment(
                CardFragment().newInstance(_phone, claimToken, _AccessToken, _lang),
                "ສະຖານະ"
            )

        } else if (_lang == "zh") {
            adapter.addFragment(
                MainFragment().newInstance(_lang), "主面"
            )
            adapter.addFragment(
                ServicesFragment().newInstance(_phone, claimToken, _AccessToken, _lang),
                "服务"
            )

            adapter.addFragment(
                CardFragment().newInstance(_phone, claimToken, _AccessToken, _lang),
                "状态"
            )


        } else if (_lang == "vi") {
            adapter.addFragment(
                MainFragment().newInstance(_lang), "Bề mặt chính"
            )
            adapter.addFragment(
                ServicesFragment().newInstance(_phone, claimToken, _AccessToken, _lang),
                "Dịch vụ"
            )

            adapter.addFragment(
                CardFragment().newInstance(_phone, claimToken, _AccessToken, _lang),
                "Trạng thái"
            )


        }


        viewPagerServices.adapter = adapter
        tabsServices.setupWithViewPager(viewPagerServices)
        btnCovidMainMainLogout.setOnClickListener { showDialogExit() }
    }

    /**
     * Builds a new non-cancelable confirmation dialog on each call; only Cancel dismisses it, and
     * OK clears stored values and signs out.
     */
    private fun showDialogExit() {
        dialogExit = Dialog(this)
        dialogExit!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogExit!!.setCancelable(false)
        dialogExit!!.setContentView(R.layout.dialog_exit)
        val buttonExitDialogOk = dialogExit!!.findViewById<Button>(R.id.buttonExitDialogOk)
        val buttonExitDialogCancel = dialogExit!!.findViewById<Button>(R.id.buttonExitDialogCancel)
        buttonExitDialogOk.setOnClickListener {
            // OK empties flg in the "logout" preferences and phone in "covidphone", then deletes
            // the cache before signOut opens the login screen.
            prefs = getSharedPreferences("logout", Context.MODE_PRIVATE)
            val edit = prefs!!.edit()
            edit.putString("flg", "")
            edit.apply()


            phoneprefs = getSharedPreferences("covidphone", Context.MODE_PRIVATE)
            val edit2 = phoneprefs!!.edit()
            edit2.putString("phone", "")
            edit2.apply()
            deleteCache(this)
            signOut()
              }
        buttonExitDialogCancel.setOnClickListener { dialogExit!!.dismiss() }
        dialogExit!!.show()
    }
    /**
     * Any exception while deleting is swallowed, so the exit still reaches signOut when the cache
     * is only partly removed.
     */
    fun deleteCache(context: Context) {
        try {
            val dir = context.getCacheDir()
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir)
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Deletes depth-first: each child goes before its parent, and the first child that cannot be
     * deleted stops the walk and returns false, leaving later siblings in place. A null argument
     * or a path that is neither a directory nor a file returns false. For a cache holding a/b.txt,
     * b.txt is deleted first, then a, then the cache directory itself.
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory()) {
            val children: Array<String> = dir.list()
            for (i in children.indices) {
                val success  = deleteDir(File(dir, children.get(i)))
                if (!success) {
                    return false
                }
            }
            // Reached only when every child was deleted, so the directory is empty when delete
            // runs.
            return dir.delete()
        } else if (dir != null && dir.isFile()) {
            return dir.delete()
        } else {
            return false
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
    }
    /**
     * Sets the service's logout flag, which onCreate reads on the claims path to route to sign-in,
     * and blanks the seven saved claim values.
     */
    private fun signOut() {
        claimService.setLogOut(true)
        UtilsPref().savePreferClaim("", "", "", "", "", "", "", this)
        // The activity's own intent is replaced with the login intent before it is started, so
        // getIntent returns the login intent afterwards.
        setIntent(Intent(this, LoginActivity::class.java))
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(getIntent())
    }
    // A check-in scan that CateGovermentActivity forwards takes the same path as a scan from here.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Passing IntentIntegrator.REQUEST_CODE and RESULT_OK makes parseActivityResult treat the
        // new intent as scan data.
        onActivityResult(IntentIntegrator.REQUEST_CODE, RESULT_OK, intent)
    }
    /**
     * The QR mode from getPrefQR chooses the action. iGo posts a check-in built from four
     * comma-separated key=value parts, ScanQR sends the whole text for an identity lookup, and any
     * other mode shows an invalid-code warning.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result: IntentResult? =
            IntentIntegrator.parseActivityResult(requestCode, resultCode, data)

        try {
                // A result that parseActivityResult does not recognize, or a scan with null
                // contents, fails the !! checks. That NullPointerException is a RuntimeException,
                // as is an index error from too few parts, so both show the invalid-code warning
                // from the catch.
                scannedResult = result!!.contents!!.split(",").toTypedArray()
                _qrFlg = UtilsPref().getPrefQR(this)
                if (_qrFlg!!.contentEquals("iGo")) {
                    // Example: contents a=M1,b=Shop,c=17.9,d=102.6 give four parts, and index 1 of
                    // each split gives merchant id M1, merchant name Shop, latitude 17.9 and
                    // longitude 102.6. Only positions matter, not keys. A part without = has no
                    // index 1 and lands in the catch, and x=a=b yields just a.
                    val _Name = scannedResult[0].split("=")
                    val _Surname = scannedResult[1].split("=")
                    val _Lat = scannedResult[2].split("=")
                    val _Long = scannedResult[3].split("=")
                    var _token: String? = null
                    try {
                        // The push token comes from the "covid_firebase" preferences; when it is
                        // absent or reading fails, null is passed on.
                        val prefs = getSharedPreferences("covid_firebase", Context.MODE_PRIVATE)
                        _token = prefs.getString("token", null)
                    } catch (e: java.lang.Exception) {
                    }
                    uploadCheckIn(
                        _token,
                        _Lat[1],
                        _Long[1],
                        _Name[1],
                        _Surname[1],
                        ""
                    )
                } else if (_qrFlg!!.contentEquals("ScanQR")) showResultScanQR(result.contents.toString()) else dialog!!.showKAlertDialog(
                    "QR Code ທີ່ທ່ານສແກນບໍ່ຖືກຕ້ອງ\nກະລຸນາກວດສອບຄືຶນໃໝ່",
                    "warning"
                )

        } catch (e: java.lang.RuntimeException) {
            dialog!!.showKAlertDialog("QR Code ທີ່ທ່ານສແກນບໍ່ຖືກຕ້ອງ\nກະລຸນາກວດສອບຄືຶນໃໝ່", "warning")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
        /**
         * Wires the Continue button of a dialog the caller has already inflated. On click it
         * closes the dialog and, when the scan has contents, posts a check-in with the same
         * positional parsing as the iGo branch plus the typed note. A null result or null contents
         * only closes the dialog.
         */
        private fun initDialogChooseMOH(dialogMoh: Dialog, intentResult: IntentResult?) {
        etQRCodeMOHFollower = dialogMoh.findViewById(R.id.etQRCodeMOHFollower)
        BtnQRCodeContinue = dialogMoh.findViewById(R.id.BtnQRCodeContinue)

        BtnQRCodeContinue!!.setOnClickListener {
            dialogMoh.dismiss()
            if (intentResult != null) {
                if (intentResult.contents == null) {
                } else {
                    scannedResult = intentResult.contents.split(",").toTypedArray()
                    val _Name = scannedResult[0].split("=")
                    val _Surname = scannedResult[1].split("=")
                    val _Lat = scannedResult[2].split("=")
                    val _Long = scannedResult[3].split("=")
                    var _token: String? = null
                    try {
                        val prefs = getSharedPreferences("covid_firebase", Context.MODE_PRIVATE)
                        _token = prefs.getString("token", null)
                    } catch (e: java.lang.Exception) {
                    }
                    // The note is read at click time, so it carries whatever was typed when
                    // Continue was pressed.
                    val note = etQRCodeMOHFollower!!.text.toString()
                    uploadCheckIn(
                        _token,
                        _Lat[1],
                        _Long[1],
                        _Name[1],
                        _Surname[1],
                        note
                    )
                }

            }
        }

        }
        /**
         * Posts the check-in as a JSON object of string fields through the shared Volley queue,
         * then parses the reply as ModelGetOTP and lets its code pick the alert.
         */
        private fun uploadCheckIn(
        token: String?,
        _Lat: String,
        _Long: String,
        merchantid: String,
        merchantname: String,
        note: String
    ) {
        if (_lang == "en") mDialog!!.showDialogProgress("Upload Info ...")
        else if (_lang == "la") mDialog!!.showDialogProgress("ອັບໂຫຼດຂໍ້ມູນ ...")
        else if (_lang == "zh") mDialog!!.showDialogProgress("上载资料 ...")
        else if (_lang == "vi") mDialog!!.showDialogProgress("Tải lên thông tin ...")
         // dialog is replaced before the request is queued, so the alerts in the callbacks use
         // this new instance.
         dialog = ProgressDialogUtil(this)
        // The device's ANDROID_ID goes into the body as Device.
        val android_id = Settings.Secure.getString(
            this.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        var names = DBSQLite.getNames()
        var _firstName = names.firstName
        var _surName = names.surName

        val postData: MutableMap<String, String> =
            HashMap()
        postData["Name"] = _firstName.toString()
        postData["Surname"] = _surName.toString()
        postData["Lat"] = _Lat
        postData["Lng"] = _Long
        postData["Device"] = android_id
        // Kotlin's toString on a null value yields the text null, so a missing phone or token is
        // sent as that text rather than left out.
        postData["Sub"] = _phone.toString()
        postData["token"] = token.toString()
        postData["merchantid"] = merchantid
        postData["merchantname"] = merchantname
        postData["note"] = note
        // Each entry becomes a string field of the JSON body.
        val jsonObject = JSONObject(postData)
        val request: JsonObjectRequest = object : JsonObjectRequest(
            Method.POST, "https://gateway.example/api/CheckIn", jsonObject,
            Response.Listener { response ->
                val _result: String = response.toString()
                val gson = Gson()
                val model: ModelGetOTP = gson.fromJson(_result, ModelGetOTP::class.java)
                // Codes are matched by substring. A code of 200 takes the success branch and 500
                // shows the server's message as a warning. Anything else, such as 404, gets a
                // fixed localized warning, which zh and vi do not show.
                if (model.code.contains("200")) {
                    mDialog!!.dismissDialogProgress()
                    if (_lang == "en")
                        dialog!!.showKAlertDialog(model.message, "success")
                    else if (_lang == "la")
                        dialog!!.showKAlertDialog(model.message, "success")
                    else if (_lang == "zh") dialog!!.showKAlertDialog(
                        model.message,
                        "success"
                    ) else if (_lang == "vi") dialog!!.showKAlertDialog(
                        model.message,
                        "success"
                    )

                } else if (model.code.contains("500")) {
                    mDialog!!.dismissDialogProgress()
                    dialog!!.showKAlertDialog(model.message, "warning")

                } else {
                    mDialog!!.dismissDialogProgress()

                    if (_lang == "en")
                        dialog!!.showKAlertDialog(
                            "Your number is incorrect, please re-enter.",
                            "warning"
                        ) else if (_lang == "la") dialog!!.showKAlertDialog(
                        "QR Code ບໍ່ຖືກຕ້ອງ.",
                        "warning"
                    ) else if (_lang == "zh") {
                    }

                }
            },
            Response.ErrorListener { error ->
                mDialog!!.dismissDialogProgress()
                // Any Volley error, including a timeout after the one retry, closes the progress
                // and opens the login screen with the task cleared.
                val intent = Intent(this@CovidProfileActivity, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Content_Type"] = "application/json"
                // Built when Volley sends the request, so it uses the token current at that time;
                // a null token is appended as the text null.
                headers["Authorization"] = "bearer " + this@CovidProfileActivity._access_token
                return headers
            }
        }
        // Volley's default timeout, one retry, backoff multiplier 1.0. A failed attempt is sent
        // once more, so the server can receive the same POST twice.
        request.retryPolicy = DefaultRetryPolicy(
            DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
            1,
            1.0f
        )
        VolleySingleton.getInstance(this).addToRequestQueue(request)
    }

    /**
     * Shows a full-screen, cancelable result dialog in its loading state, with the animation
     * visible and the content hidden, and starts the lookup. getQRText's response later swaps the
     * two and fills the content through the view fields set here.
     */
    fun showResultScanQR(qr_id: String) {
        dialogScanQR = Dialog(this);
        dialogScanQR!!.getWindow()!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        dialogScanQR!!.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogScanQR!!.setCancelable(true);
        dialogScanQR!!.setContentView(R.layout.dialog_scan_qr_result);
        ivScanQRDialogGiftLoading = dialogScanQR!!.findViewById(R.id.ivScanQRDialogGiftLoading);
        llScanQRDialogContent = dialogScanQR!!.findViewById(R.id.llScanQRDialogContent);
        val buttonScanQRDialogClose = dialogScanQR!!.findViewById<Button>(R.id.buttonScanQRDialogClose);
        ivScanQRDialogGiftLoading!!.visibility = android.view.View.VISIBLE;
        llScanQRDialogContent!!.visibility = android.view.View.GONE;
        // The request is only queued here; Volley delivers its callbacks on the main thread, so
        // they arrive after show() below and the dialog is visible while loading.
        getQRText(qr_id);
        buttonScanQRDialogClose.setOnClickListener(View.OnClickListener {
            dialogScanQR!!.dismiss();
        });

        dialogScanQR!!.show();
    }

    /**
     * Posts the scanned text as qrCode to the identity scan endpoint and fills dialogScanQR from
     * the ModelScanQR reply. showResultScanQR must run first, because the callbacks read its
     * dialog and view fields.
     */
    private fun getQRText(qr_id: String) {
        if (_lang == "en") mDialog!!.showDialogProgress("Get Info ...")
        else if (_lang == "la") mDialog!!.showDialogProgress("ດຶງຂໍ້ມູນ ...")
        else if (_lang == "zh") mDialog!!.showDialogProgress("上载资料 ...")
        else if (_lang == "vi") mDialog!!.showDialogProgress("Tải lên thông tin ...")
        dialog = ProgressDialogUtil(this)
        val postData: MutableMap<String, String> =
            HashMap()
        postData["qrCode"] = qr_id
         val jsonObject = JSONObject(postData)
        val request: JsonObjectRequest = object : JsonObjectRequest(
            Method.POST,
            "https://identity.example/api/v1/Identity/scanqr", jsonObject,
            Response.Listener { response ->
                ivScanQRDialogGiftLoading!!.visibility = android.view.View.GONE;
                // The swap happens for any successful HTTP response, before the code is checked,
                // so a failed lookup leaves the content area showing its defaults.
                llScanQRDialogContent!!.visibility = android.view.View.VISIBLE;
                val _result: String = response.toString()
                val gson = Gson()
                val model: ModelScanQR = gson.fromJson(_result, ModelScanQR::class.java)
                // Only a code containing SUCCESS_OPERATION fills the card. Other codes keep the
                // dialog open and add a warning alert for en and la.
                if (model.code!!.contains("SUCCESS_OPERATION")) {
                    mDialog!!.dismissDialogProgress()
                    val status_color = dialogScanQR!!.findViewById<TextView>(R.id.tvScanQRDialogStatusColor);
                    val tvScanQRDialogTitle = dialogScanQR!!.findViewById<TextView>(R.id.tvScanQRDialogTitle);
                    val ivScanQRDialogGift = dialogScanQR!!.findViewById<GifImageView>(R.id.ivScanQRDialogGift);
                    val tvScanQRDialogFirstname = dialogScanQR!!.findViewById<TextView>(R.id.tvScanQRDialogFirstname);
                    val tvScanQRDialogGender = dialogScanQR!!.findViewById<TextView>(R.id.tvScanQRDialogGender);
                    val tvScanQRDialogSerial = dialogScanQR!!.findViewById<TextView>(R.id.tvScanQRDialogSerial);
                    val tvScanQRDialogCardType = dialogScanQR!!.findViewById<TextView>(R.id.tvScanQRDialogCardType);
                    val tvScanQRDialogReviewStatus = dialogScanQR!!.findViewById<TextView>(R.id.tvScanQRDialogReviewStatus);
                    val tvScanQRDialogIssued = dialogScanQR!!.findViewById<TextView>(R.id.tvScanQRDialogIssued);
                    val ivScanQRDialogFrontCard = dialogScanQR!!.findViewById<ImageView>(R.id.ivScanQRDialogFrontCard);
                    val tvScanQRDialogVac1 = dialogScanQR!!.findViewById<TextView>(R.id.tvScanQRDialogVac1);
                    val tvScanQRDialogVac2 = dialogScanQR!!.findViewById<TextView>(R.id.tvScanQRDialogVac2);

                    ivScanQRDialogGift!!.setImageResource(R.drawable.ic_checkmark);
                    tvScanQRDialogFirstname.text = "ຊື່ : " + model.info!!.name.toString()+" "+model.info!!.surname.toString();
                    // A gender other than Male or Female leaves the layout's default text.
                    if(model.info!!.gender =="Male")tvScanQRDialogGender.text = "ເພດ : ຊາຍ";
                    else if(model.info!!.gender =="Female")tvScanQRDialogGender.text = "ເພດ : ຍິງ";
                    // Three color codes each set a risk label and a matching frame; any other
                    // color leaves the status view as the layout defines it.
                    when(model.color) {
                        "#f04d4e" -> {
                            status_color.text = "ຄວາມສ່ຽງ : ແດງ";
                            status_color.setBackgroundResource(R.drawable.frame_vac_red);
                        } "#ffb53b" -> {
                        status_color.text = "ຄວາມສ່ຽງ : ເຫຼືອງ";
                        status_color.setBackgroundResource(R.drawable.frame_vac_yellow);
                    } "#00897b" -> {
                        status_color.text = "ຄວາມສ່ຽງ : ຂຽວ";
                        status_color.setBackgroundResource(R.drawable.frame_vac_green);
                    }
                    }
                    tvScanQRDialogSerial.text = "ເລກທີບັດ : "+model.info!!.serial.toString();
                    // One fixed card ID sets both the title and a card-type label; every other ID
                    // gets the None type and keeps the layout's title.
                    if(model.info!!.cardID =="97436963dfe7d83ea279e719eab91fac") {
                        tvScanQRDialogTitle.text = "ບັດຢັ້ງຢືນການຮັບວັກຊີນກັນພະຍາດໂຄວິດ-19";
                        tvScanQRDialogCardType.text = "ປະເພດບັດ : ບັດວັກຊີນ ໂຄວິດ 19";
                    }else{
                        tvScanQRDialogCardType.text = "ປະເພດບັດ : None";
                    }
                   // Each listed reviewStatus value gets its own label and text color; any other
                   // value falls to the else label with the same grey as 13.
                   when(model.info!!.reviewStatus){
                       0 -> {
                           tvScanQRDialogReviewStatus.text = "ສະຖານະລີວິວ : ລໍຖ້າລີວິວ";
                           tvScanQRDialogReviewStatus.setTextColor(Color.parseColor("#F9A825"));
                       }1 -> {
                       tvScanQRDialogReviewStatus.text = "ສະຖານະລີວິວ : ອະນຸມັດ";
                       tvScanQRDialogReviewStatus.setTextColor(Color.parseColor("#00897b"));
                       }2 -> {
                       tvScanQRDialogReviewStatus.text = "ສະຖານະລີວິວ : ປະຕິເສດ";
                       tvScanQRDialogReviewStatus.setTextColor(Color.parseColor("#efbf7f"));
                       }3 -> {
                       tvScanQRDialogReviewStatus.text = "ສະຖານະລີວິວ : ຖອນຄືນ";
                       tvScanQRDialogReviewStatus.setTextColor(Color.parseColor("#E57373"));
                       }13 -> {
                       tvScanQRDialogReviewStatus.text = "ສະຖານະລີວິວ : ບໍ່ມີໃນລະບົບ";
                       tvScanQRDialogReviewStatus.setTextColor(Color.parseColor("#546E7A"));
                       }else -> {
                        tvScanQRDialogReviewStatus.text = "ສະຖານະລີວິວ : ບໍ່ມີ";
                        tvScanQRDialogReviewStatus.setTextColor(Color.parseColor("#546E7A"));
                    }
                   }
                        tvScanQRDialogIssued.text = "ວັນທີອອກບັດ : "+model.info!!.issued.toString();
                   // Only tags named date1 and date2 are shown. If a name repeats, the later tag
                   // overwrites the earlier one. A null tag list shows none.
                   for (aTag: Tag in model.info!!.tags.orEmpty()) {
                       if (aTag.name=="date1") {
                           tvScanQRDialogVac1.text = "ວັກຊິນເຂັມ 1 : "+aTag.value;
                       } else if (aTag.name=="date2") {
                           tvScanQRDialogVac2.text = "ວັກຊິນເຂັມ 2 : "+aTag.value;
                       }
                    }
                    // Only the first attachment is loaded; an empty or null attachment list loads
                    // no image.
                    Picasso.get().load(model.info!!.attachments?.firstOrNull()?.uri).into(ivScanQRDialogFrontCard);

                    // Tapping the card replaces the activity's intent with one for
                    // CovidFullScreenActivity that carries the first attachment's uri as link,
                    // then starts it, so getIntent returns that intent afterwards.
                    ivScanQRDialogFrontCard.setOnClickListener {
                        setIntent(Intent(this@CovidProfileActivity, CovidFullScreenActivity::class.java))
                        getIntent().putExtra("link",model.info!!.attachments?.firstOrNull()?.uri);
                        startActivity(intent);
                    }


                } else {
                    mDialog!!.dismissDialogProgress()

                    if (_lang == "en")
                        dialog!!.showKAlertDialog(
                            "Your number is incorrect, please re-enter.",
                            "warning"
                        ) else if (_lang == "la") dialog!!.showKAlertDialog(
                        "QR Code ບໍ່ຖືກຕ້ອງ.",
                        "warning"
                    ) else if (_lang == "zh") {
                    }

                }
            },
            Response.ErrorListener { error ->
                if(error.networkResponse != null && error.networkResponse.statusCode==500){
                    // Only an HTTP 500 reply closes the result dialog and shows a not-found
                    // warning.
                    dialogScanQR!!.dismiss();
                    mDialog!!.dismissDialogProgress()
                    dialog!!.showKAlertDialog("QR Code ບໍ່ມີໃນລະບົບ.","warning");
                }else{
                // Any other error, or one without a network response such as a timeout, returns to
                // the login screen with the task cleared.
                mDialog!!.dismissDialogProgress()
                val intent = Intent(this@CovidProfileActivity, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                }
            }) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Content_Type"] = "application/json"
                headers["Authorization"] = "bearer " + this@CovidProfileActivity._access_token
                return headers
            }
        }
        // Same policy as the check-in request: one retry after a failed attempt, so the lookup may
        // be posted twice.
        request.retryPolicy = DefaultRetryPolicy(
            DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
            1,
            1.0f
        )
        VolleySingleton.getInstance(this).addToRequestQueue(request)
    }

}

/*
 * Runs a repeated check-in in the background. Each Intent carries a name, coordinates, phone
 * number and access token, and onHandleIntent posts one check-in and then sleeps an hour,
 * maxCountValue times. uploadCheckIn builds a JSON body from those fields plus the device's
 * ANDROID_ID and queues a POST through VolleySingleton. As an IntentService, it handles one Intent
 * at a time on a worker thread, so a later Intent waits until the current loop finishes. Request
 * errors are shown as toasts posted to the main thread through mHandler.
 */
package com.nordatec.mpt.laokyc

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.provider.Settings
import android.widget.Toast

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest

import com.google.gson.Gson
import com.nordatec.mpt.laokyc.model.ModelGetOTP
import com.nordatec.mpt.laokyc.util.VolleySingleton

import java.util.HashMap

import org.json.JSONObject

class CounterServices : IntentService("Covid-19") {
    /**
     * Created when the service is constructed on the main thread, so posted toasts run there
     * rather than on the onHandleIntent worker thread.
     */
    val mHandler = Handler()
    var _phone: String? = null
    var _fristname: String? = null
    var _surname: String? = null
    var _Lat: String? = null
    var _Long: String? = null
    var _device: String? = null
    var _Access_Token: String? = null

    companion object {
        private const val TAG = "Covid-19"
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onHandleIntent(intent: Intent?) {
        // If the extra is missing, the count is -1, and 0 until -1 is an empty range, so nothing
        // is uploaded. intent!! and extras!! throw if the Intent or its extras are absent.
        val maxCountValue = intent!!.getIntExtra("maxCountValue", -1)
        _Lat = intent.extras!!.getString("lat")
        _Long = intent.extras!!.getString("long")
        _phone = intent.extras!!.getString("msisdn")
        _fristname = intent.extras!!.getString("fristname")
        _surname = intent.extras!!.getString("surname")
        _device = intent.extras!!.getString("device")
        _Access_Token = intent.extras!!.getString("access_token")


        // One check-in per hour, repeated maxCountValue times
        for (i in 0 until maxCountValue) {
            uploadCheckIn(_fristname, _surname)
            try {
                // With maxCountValue 3, check-ins are sent at hours 0, 1 and 2, and the method
                // returns after the third hour-long sleep.
                Thread.sleep(3600 * 1000.toLong())
            } catch (e: InterruptedException) {
                // An interrupted sleep is only logged, and the loop goes straight on to the next
                // check-in.
                e.printStackTrace()
            }
        }
    }

    fun showToast(text: CharSequence?) {
        mHandler.post {
            Toast.makeText(
                    this@CounterServices,
                    text,
                    Toast.LENGTH_SHORT
            ).show()
        }
    }


    private fun uploadCheckIn(fn: String?, sn: String?) {

        val context: Context = getApplicationContext()

        // Read again on each upload and sent as Device; the "device" extra stored in _device is
        // not used in the body.
        val androidId: String =
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)


        val jsonBody = HashMap<String, String>()
        // toString on a null String? yields the text "null", so missing extras are sent as that
        // word rather than being left out.
        jsonBody.put("Name", fn.toString())
        jsonBody.put("Surname", sn.toString())
        jsonBody.put("Lat", _Lat.toString())
        jsonBody.put("Lng", _Long.toString())
        jsonBody.put("Device", androidId)
        jsonBody.put("Sub", _phone.toString())

        val jobj = JSONObject(jsonBody)
        val COVIDUrl = "https://gateway.example/api/CheckIn"


        val req: JsonObjectRequest = object : JsonObjectRequest(
                Method.POST, COVIDUrl ,
                jobj,
                Response.Listener { response ->

                    val responseData = response.toString()
                    val gson = Gson()
                    // The response is turned back into a string and parsed into ModelGetOTP to
                    // read its code field.
                    val otpViewModel =
                            gson.fromJson(responseData, ModelGetOTP::class.java)

                    if (otpViewModel.code.contains("200")) {

                    } else if (otpViewModel.code.contains("500")) {

                    }

                },
                Response.ErrorListener {
                    // Every Volley error, not only a lost connection, shows this same toast.
                    showToast(getString(R.string.pleaseConnectInternet))
                }) {

            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Content_Type"] = "application/json"
                headers["Authorization"] = "bearer " + _Access_Token
                return headers
            }
        }

        // The request runs asynchronously, so the hour-long sleep in onHandleIntent starts without
        // waiting for the response.
        VolleySingleton.getInstance(this).addToRequestQueue(req)
    }

}

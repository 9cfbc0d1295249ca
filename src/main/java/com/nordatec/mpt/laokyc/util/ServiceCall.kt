/*
 * Sends a check-in to the gateway by building a JSON body from the caller's name, coordinates and
 * phone plus the device's Android ID, adding a bearer token header, and queuing a Volley POST on
 * the shared VolleySingleton queue. The method returns as soon as the request is queued, and the
 * reply is handled later in the Volley listeners.
 */
package com.nordatec.mpt.laokyc.util

import android.content.Context
import android.provider.Settings
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.nordatec.mpt.laokyc.model.ModelGetOTP
import org.json.JSONObject

class ServiceCall {

    fun checkinWithInfo(
        FirstName: String, SurName: String, _Lat: String, _Long: String, _phone: String,
        _access_token: String, context: Context
    ) {
        // The device ID is read from secure settings and sent in the body as "Device".
        val _deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)

        val params = HashMap<String,String>()
        params["Name"] = FirstName
        params["Surname"] = SurName
        params["Lat"] = _Lat
        params["Lng"] = _Long
        params["Device"] = _deviceID
        params["Sub"] = _phone
        // Filename and Photo are fixed placeholders, so no image is sent.
        params["Filename"] = "N/A"
        params["Photo"] = "N/A"

        val jsonObjectRequest = object: JsonObjectRequest(Request.Method.POST,
            Keys.API_URL_COVID_GATEWAY + "CheckInWithInfo",
            JSONObject(params),
            Response.Listener { response ->
                // Convert to an object
                val code = Gson().fromJson(response.toString(), ModelGetOTP::class.java).code
                if(code.contains("200")){
                }else{
                }

            },
            Response.ErrorListener { error -> }){
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params["Content_Type"] = "application/json"
                // With the token abc, this header reads "bearer abc".
                params["Authorization"] = "bearer $_access_token"
                return params
            }
        }
        VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest)
    }
}

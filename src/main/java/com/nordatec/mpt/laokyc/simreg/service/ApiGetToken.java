/*
 * Exchanges a username and password for an access token by posting a password-grant form through a
 * shared OkHttp client, and folds the outcome into one pipe-separated string. A 200 yields token
 * type, access token, user name, issue time, expiry time and pincode joined by "|". A 400 body is
 * parsed into an error item and becomes either "banned|banned" or "N|" plus a login-failure
 * message, and any other status gives that same "N|" message. An IOException or JSONException
 * returns null, while any other exception returns whatever result was built so far. The instance
 * is created lazily and takes the app context from Contextor.
 */
package com.nordatec.mpt.laokyc.simreg.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordatec.mpt.laokyc.manager.Contextor;
import com.nordatec.mpt.laokyc.simreg.model.ResponseErrorTokenItem;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiGetToken {
    private String _URLapi;
    private static String _URLOAuth;
    private static ApiGetToken instance;
    private Context mContext;

    private static OkHttpClient httpClient = new OkHttpClient();

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static ApiGetToken getInstance(){
        if(instance == null){
            instance = new ApiGetToken();
        }
        return instance;
    }

    private ApiGetToken(){
        mContext = Contextor.getInstance().getContext();
    }

    public String getAccessToken(String username,String password) {

        Boolean success = false;
        String _result = null;
        FormBody formBody = new FormBody.Builder()
                .add("grant_type", "password")
                .add("username", username)
                .add("password", password)
                .build();

        // Ends with the first response: a 200 or 400 is read, any other status is a failed login
        do {
            Request request = new Request.Builder()
                    .url("https://api.registry.example/token")
                    .header("User-Agent", "OkHttp Headers.java")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .post(formBody)
                    .build();
            Response response = null;

            try {
                // execute() is synchronous and blocks the calling thread until the response or a
                // failure arrives.
                response = httpClient.newCall(request).execute();

                if (response.code() == 200) {

                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is read into a string before
                        // parsing.
                        final String myResponse = response.body().string();

                        JSONObject jsonObject = new JSONObject(myResponse);
                        // JSONObject.get throws JSONException when a key is absent, so a response
                        // missing any of these six fields makes the method return null. For
                        // example, token_type "bearer" and access_token "xyz" start the result
                        // with "bearer|xyz|".
                        _result = jsonObject.get("token_type") + "|" + jsonObject.get("access_token") + "|" + jsonObject.get("userName")
                                + "|" + jsonObject.get(".issued") + "|" + jsonObject.get(".expires") + "|" + jsonObject.get("pincode");
                    }
                    success = true;
                } else if (response.code() == 400) {
                    Gson gson = new GsonBuilder().create();
                    try {
                        // If Gson yields null, for example on an empty body, the next line throws
                        // NullPointerException, which the outer generic handler catches, returning
                        // the still-null result.
                        ResponseErrorTokenItem responseerror = gson.fromJson(response.body().string(), ResponseErrorTokenItem.class);
                        Log.i("getError_description", responseerror.getError_description());
                        // This is a substring match on the server's description, so any wording
                        // change on the server side drops the account into the generic failure
                        // branch.
                        if (responseerror.getError_description().contains("your device had been banned")) {
                            _result = "banned|banned";
                        } else {

                            _result = "N|Login fail. Please check username and password again.";
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    success = true;

                } else {
                    _result = "N|Login fail. Please check username and password again.";
                    response.close();
                    success = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Callers must treat null as a transport or parse failure, distinct from the "N|"
                // login failure string.
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }catch (Exception ex) {
                ex.printStackTrace();
                return _result;
            }
        } while (!success);


        return _result;
    }
}

/*
 * Lazily builds one Retrofit instance bound to the service base URL, with a Gson converter and the
 * client from OkHttpClients. It hands out the ApiService proxy that this instance creates, so
 * callers reach endpoints through getInstance().getService().
 */
package com.nordatec.mpt.laokyc.simreg.service;

import android.content.Context;

import com.nordatec.mpt.laokyc.manager.Contextor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {
    private ApiService service;
    private static HttpManager instance;
    private Context mContext;
    public static HttpManager getInstance(){
        if(instance == null){
            instance = new HttpManager();
        }
        return instance;
    }
    public ApiService getService() {
        return service;
    }
    private HttpManager(){
        this.mContext = Contextor.getInstance().getContext();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://app.telecom.example:998")
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClients.getInstance().getOkHttpClient())
                .build();
        // The proxy is created once here and reused for every later call.
        this.service = retrofit.create(ApiService.class);
    }
}

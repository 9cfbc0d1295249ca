/*
 * Builds the OkHttp client used by HttpManager. The client has 60-second connect and read
 * timeouts, a 10 MiB response cache in the app cache directory, and an interceptor that forces
 * cache-only answers while no network is connected. getOkHttpClient creates a new Cache and client
 * on each call, so the singleton holds only the context needed for the cache directory and the
 * connectivity check.
 */
package com.nordatec.mpt.laokyc.simreg.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nordatec.mpt.laokyc.manager.Contextor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClients {
    private Context mContext;
    private static OkHttpClients instance;

    private OkHttpClients(){
        this.mContext = Contextor.getInstance().getContext();
    }
    public static OkHttpClients getInstance(){
        if(instance == null){
            instance = new OkHttpClients();
        }
        return instance;
    }
    public OkHttpClient getOkHttpClient() {

        // Cache
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        // Each call opens a new Cache on the same directory.
        Cache cache = new Cache(mContext.getCacheDir(), cacheSize);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .cache(cache)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Serve from cache only while offline
                        if (!isNetworkAvailable()) {
                            // only-if-cached makes OkHttp answer from the cache or fail with a
                            // 504, never touching the network. The max-stale value 60*60*24*28 =
                            // 2,419,200 seconds accepts entries up to 28 days stale.
                            request = request.newBuilder()
                                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                                    .build();
                        }
                        return chain.proceed(request);
                    }

                })
                .build();

        return okHttpClient;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // There is no active network when getActiveNetworkInfo returns null, so that case counts
        // as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}

/*
 * Gives this package its own process-wide Volley RequestQueue, with a separate INSTANCE from any
 * other VolleySingleton class. After the first getInstance call, double-checked locking returns
 * the same object, and later context arguments are ignored.
 */
package com.nordatec.mpt.laokyclib.utils

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class VolleySingleton(context: Context) {
    companion object {

        @Volatile
        private var INSTANCE: VolleySingleton? = null
        fun getInstance(context: Context) =
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: VolleySingleton(context).also { INSTANCE = it }
                }
    }
    private val requestQueue: RequestQueue by lazy {
        // Built lazily on the first addToRequestQueue call from the application context.
        Volley.newRequestQueue(context.applicationContext)
    }

    fun <T> addToRequestQueue(req: Request<T>) {
        requestQueue.add(req)
    }
}

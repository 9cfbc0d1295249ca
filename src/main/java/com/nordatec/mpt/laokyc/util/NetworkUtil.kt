package com.nordatec.mpt.laokyc.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {

    /**
     * 0 when there is no connected network, else 1 for Wi-Fi, 2 for mobile data, 3 for any other
     * kind.
     */
    fun getConnectivityStatusString(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        if (info == null || !info.isConnected) return 0
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> 1
            ConnectivityManager.TYPE_MOBILE -> 2
            else -> 3
        }
    }
}

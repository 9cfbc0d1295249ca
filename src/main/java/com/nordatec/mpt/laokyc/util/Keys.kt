/*
 * Holds string constants shared across the app: header names, preference and storage key names,
 * and the base addresses that request paths are appended to.
 */
package com.nordatec.mpt.laokyc.util

object Keys {
    // Local Key
    const val X_PLAY_ID: String = "X-PlayID"
    const val LOCAL_KEY: String = "local_key"
    const val LOCAL_PREFER: String = "local_prefer"
    const val CHANNEL_ID: String = "channel_id"
    const val CHANNEL_ITEMS: String = "channel_items"
    const val secretKeyPref: String = "SecretKey"
    const val COOKIE: String = "Cookie"

    // API Key
    const val API_URL: String = "https://api.identity.example/api/"
    const val Auth_URL: String = "https://login.identity.example/connect/"
    const val API_NEW_URL: String = "https://api.registry.example/api/v1/Identity/"

    /**
     * ServiceCall appends the endpoint name, such as "CheckInWithInfo", to this base, so it has to
     * end with a slash.
     */
    const val API_URL_COVID_GATEWAY: String = "https://gateway.checkin.example/api/"
    const val Auth_URL_COVID: String = "https://authapi.identity.example/api/"
}

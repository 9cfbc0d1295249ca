/*
 * Starts the Koin dependency container from Java code, binding the app as the Android context and
 * loading the modules returned by getAppDependencies.
 */
package com.nordatec.mpt.laokyc.setup

import android.app.Application
import com.codecamp.laokycoidc.setup.getAppDependencies
import com.nordatec.mpt.laokyc.MyApp
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class JavaAppKoinKt {
    companion object {
        @JvmStatic
        fun start(myApp: MyApp) {
            startKoin {
                androidContext(myApp)
                modules(getAppDependencies())
            }
        }

        fun start(myApplication: Application){
        }
    }
}

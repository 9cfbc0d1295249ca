package com.nordatec.mpt.laokyc;

import android.app.Application;

import com.nordatec.mpt.laokyc.manager.Contextor;
import com.nordatec.mpt.laokyc.setup.JavaAppKoinKt;
import com.orm.SugarContext;

/**
 * The program's start: the sign-in module's Koin graph, Sugar ORM's database and the application
 * context that the SIM-registration services read through Contextor.
 */
public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Contextor.getInstance().init(this);
        SugarContext.init(this);
        JavaAppKoinKt.start(this);
    }
}

/*
 * Installs multidex support when the base context is attached, then on creation stores this
 * application in two static fields so code without an activity can reach a context.
 */
package com.fenvelio.gstcalculator;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class MainApplication extends MultiDexApplication {

    public static Context appContext;
    public static MainApplication instance;
    public String logTag = "TAG MainApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;
        instance = this;
    }
}

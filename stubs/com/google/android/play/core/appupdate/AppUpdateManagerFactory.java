// Plain stand-in for the Play Store's AppUpdateManagerFactory (a store host).
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory
{
    public static AppUpdateManager create( Context context ) { return new AppUpdateManager( context ); }
}

// Plain stand-in for the Play Store's AppUpdateType (a store host).
package com.google.android.play.core.install.model;

public class AppUpdateType
{
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;
}

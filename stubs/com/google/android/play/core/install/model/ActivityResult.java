// Plain stand-in for the Play Store's ActivityResult codes (a store host).
package com.google.android.play.core.install.model;

public class ActivityResult
{
    public static final int RESULT_IN_APP_UPDATE_FAILED = 1;
}

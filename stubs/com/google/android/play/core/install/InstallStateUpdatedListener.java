// Plain stand-in for the Play Store's InstallStateUpdatedListener (a store host).
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener
{
    void onStateUpdate( InstallState state );
}

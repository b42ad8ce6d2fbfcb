// Plain stand-in for the Play Store's AppUpdateInfo (a store host).
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.InstallState;

public class AppUpdateInfo
{
    private final int _updateAvailability;
    private final int _availableVersionCode;
    private final InstallState _state;

    AppUpdateInfo( int updateAvailability, int availableVersionCode, InstallState state )
    {
        _updateAvailability = updateAvailability;
        _availableVersionCode = availableVersionCode;
        _state = state;
    }

    public int updateAvailability() { return _updateAvailability; }

    /**
     * Fixed here: priority is always 0 and staleness always null, where the Play Store reports
     * both for the offered update.
     */
    public int updatePriority() { return 0; }

    public Integer clientVersionStalenessDays() { return null; }

    public long bytesDownloaded() { return _state.bytesDownloaded(); }

    public long totalBytesToDownload() { return _state.totalBytesToDownload(); }

    public int availableVersionCode() { return _availableVersionCode; }

    public int installStatus() { return _state.installStatus(); }

    public String packageName() { return _state.packageName(); }

    /** An available update allows both types. */
    public boolean isUpdateTypeAllowed( int updateType ) { return _updateAvailability == AppUpdateManager.UPDATE_AVAILABLE; }
}

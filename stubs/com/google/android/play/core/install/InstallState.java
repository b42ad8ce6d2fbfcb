// Plain stand-in for the Play Store's InstallState (a store host): one install state.
package com.google.android.play.core.install;

public class InstallState
{
    private final int _installStatus;
    private final long _bytesDownloaded;
    private final long _totalBytesToDownload;
    private final String _packageName;

    public InstallState( int installStatus, long bytesDownloaded, long totalBytesToDownload, String packageName )
    {
        _installStatus = installStatus;
        _bytesDownloaded = bytesDownloaded;
        _totalBytesToDownload = totalBytesToDownload;
        _packageName = packageName;
    }

    public int installStatus() { return _installStatus; }

    public long bytesDownloaded() { return _bytesDownloaded; }

    public long totalBytesToDownload() { return _totalBytesToDownload; }

    /**
     * Always 0 (no error) in this stub, whereas the Play library reports the failed install's
     * error code.
     */
    public int installErrorCode() { return 0; }

    public String packageName() { return _packageName; }
}

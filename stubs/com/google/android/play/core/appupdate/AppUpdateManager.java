// Plain stand-in for the Play Store's AppUpdateManager (a store host). An update is available when
// the system property inappupdates.availableVersion is above the installed app's version code;
// without it there is no store, and update info fails. The update flow starts the store's update
// screen for result; a flexible update then downloads, telling the registered listeners each
// install state, and completeUpdate installs it.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AppUpdateManager
{
    static final int UPDATE_NOT_AVAILABLE = 1;
    static final int UPDATE_AVAILABLE = 2;
    private static final int PENDING = 1, DOWNLOADING = 2, INSTALLING = 3, INSTALLED = 4, DOWNLOADED = 11;
    private static final long UPDATE_SIZE = 1000000;

    private final Context _context;
    private final Set<InstallStateUpdatedListener> _listeners = new CopyOnWriteArraySet<>();
    private InstallState _state;
    private long _installedVersion;

    AppUpdateManager( Context context )
    {
        _context = context;
        _state = new InstallState( 0, 0, 0, context.getPackageName() );
        try
        {
            _installedVersion = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).getLongVersionCode();
        }
        catch (Exception e)
        {
            _installedVersion = 0;
        }
    }

    public Task<AppUpdateInfo> getAppUpdateInfo()
    {
        Integer available = Integer.getInteger( "inappupdates.availableVersion" );
        if (available == null) return Tasks.forException( new IllegalStateException( "Play Store not found" ) );
        return Tasks.forResult( new AppUpdateInfo( available > _installedVersion ? UPDATE_AVAILABLE : UPDATE_NOT_AVAILABLE, available, _state ) );
    }

    public void registerListener( InstallStateUpdatedListener listener ) { _listeners.add( listener ); }

    public void unregisterListener( InstallStateUpdatedListener listener ) { _listeners.remove( listener ); }

    public void startUpdateFlowForResult( AppUpdateInfo info, int updateType, Activity activity, int requestCode )
    {
        if (!info.isUpdateTypeAllowed( updateType )) throw new IllegalStateException( "Update type not allowed: " + updateType );
        activity.startActivityForResult( new Intent( "com.google.android.play.core.UPDATE" ).putExtra( "updateType", updateType ), requestCode );
        // The download states are posted right after the screen starts, whatever result the screen
        // returns; the Play Store downloads only once the user accepts.
        if (updateType == AppUpdateType.FLEXIBLE)
        {
            Handler main = new Handler( Looper.getMainLooper() );
            main.post( () -> report( PENDING, 0 ) );
            main.post( () -> report( DOWNLOADING, UPDATE_SIZE / 2 ) );
            main.post( () -> report( DOWNLOADED, UPDATE_SIZE ) );
        }
    }

    public Task<Void> completeUpdate()
    {
        if (_state.installStatus() != DOWNLOADED) return Tasks.forException( new IllegalStateException( "No downloaded update to install" ) );
        // Installs in place and returns, where the Play Store restarts the app to install a
        // flexible update.
        report( INSTALLING, UPDATE_SIZE );
        _installedVersion = Integer.getInteger( "inappupdates.availableVersion", 0 );
        report( INSTALLED, UPDATE_SIZE );
        return Tasks.forResult( null );
    }

    private void report( int status, long bytesDownloaded )
    {
        _state = new InstallState( status, bytesDownloaded, UPDATE_SIZE, _context.getPackageName() );
        for (InstallStateUpdatedListener listener : _listeners) listener.onStateUpdate( _state );
    }
}

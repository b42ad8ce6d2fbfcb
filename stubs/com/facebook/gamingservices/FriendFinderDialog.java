// Plain stand-in for the Facebook SDK's FriendFinderDialog (the SDK does not resolve here).
package com.facebook.gamingservices;

import android.app.Activity;
import android.content.Intent;

public class FriendFinderDialog extends DialogBase<FriendFinderDialog.Result>
{
    public static class Result
    {
    }

    public FriendFinderDialog( Activity activity ) { super( activity, 0xface + 15 ); }

    public void show() { start( new Intent( "com.facebook.FRIEND_FINDER" ) ); }

    @Override
    Result resultFrom( Intent data ) { return new Result(); }
}

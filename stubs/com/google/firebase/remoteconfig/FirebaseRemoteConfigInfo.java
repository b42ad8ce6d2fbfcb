// Working replacement for Firebase Remote Config's FirebaseRemoteConfigInfo (not served).
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo
{
    long getFetchTimeMillis();

    int getLastFetchStatus();

    FirebaseRemoteConfigSettings getConfigSettings();
}

// Working replacement for Firebase Remote Config's FirebaseRemoteConfigSettings (not served).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings
{
    private final long _fetchTimeoutInSeconds;
    private final long _minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings( Builder builder )
    {
        _fetchTimeoutInSeconds = builder._fetchTimeoutInSeconds;
        _minimumFetchIntervalInSeconds = builder._minimumFetchIntervalInSeconds;
    }

    public long getFetchTimeoutInSeconds() { return _fetchTimeoutInSeconds; }

    public long getMinimumFetchIntervalInSeconds() { return _minimumFetchIntervalInSeconds; }

    public static class Builder
    {
        private long _fetchTimeoutInSeconds = 60;
        private long _minimumFetchIntervalInSeconds = 12 * 60 * 60;

        /**
         * Neither setter rejects negative seconds here, unlike Firebase's builder, which throws
         * IllegalArgumentException for them.
         */
        public Builder setFetchTimeoutInSeconds( long seconds ) { _fetchTimeoutInSeconds = seconds; return this; }

        public Builder setMinimumFetchIntervalInSeconds( long seconds ) { _minimumFetchIntervalInSeconds = seconds; return this; }

        public FirebaseRemoteConfigSettings build() { return new FirebaseRemoteConfigSettings( this ); }
    }
}

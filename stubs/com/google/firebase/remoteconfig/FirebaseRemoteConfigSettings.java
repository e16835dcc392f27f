// Stand-in for Remote Config's FirebaseRemoteConfigSettings (firebase-config is not served on Maven
// Central): the stand-in never fetches, so the fetch interval is taken and not kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        /** Stands in for the fetch interval, which the stand-in has no use for. */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}

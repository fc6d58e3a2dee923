// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (the Firebase
// services are remote servers): nothing fetches, so it holds nothing.
package com.google.firebase.remoteconfig;

/** Remote config settings. */
public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        public Builder() {
        }

        /**
         * The interval is dropped; Firebase keeps it to throttle fetches.
         */
        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}

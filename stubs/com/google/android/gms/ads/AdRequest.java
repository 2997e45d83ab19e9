/*
 * Stand-in for the ad service's request, which is not rebuilt here: the builder the screens call,
 * carrying nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The id is dropped; the real builder registers test devices.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/*
 * Stand-in for Google Mobile Ads, which is not served here. No ad service is rebuilt: every load
 * answers "no fill".
 */
package com.google.android.gms.ads;

public class VideoOptions {
    final boolean startMuted;

    VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}

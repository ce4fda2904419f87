// Stand-in for GDT's VideoOption2 (not served by any registry here): video playing options of an express 2.0
// ad, kept but unused (the stand-in ads have no video).
package com.qq.e.ads.nativ.express2;

public class VideoOption2 {
    public enum AutoPlayPolicy {
        WIFI, ALWAYS, NEVER
    }

    private final AutoPlayPolicy autoPlayPolicy;
    private final boolean autoPlayMuted;
    private final boolean detailPageMuted;
    private final int maxVideoDuration;
    private final int minVideoDuration;

    private VideoOption2(Builder builder) {
        autoPlayPolicy = builder.autoPlayPolicy;
        autoPlayMuted = builder.autoPlayMuted;
        detailPageMuted = builder.detailPageMuted;
        maxVideoDuration = builder.maxVideoDuration;
        minVideoDuration = builder.minVideoDuration;
    }

    public AutoPlayPolicy getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public boolean isAutoPlayMuted() {
        return autoPlayMuted;
    }

    public boolean isDetailPageMuted() {
        return detailPageMuted;
    }

    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    public int getMinVideoDuration() {
        return minVideoDuration;
    }

    public static final class Builder {
        private AutoPlayPolicy autoPlayPolicy = AutoPlayPolicy.WIFI;
        private boolean autoPlayMuted = true;
        private boolean detailPageMuted = false;
        private int maxVideoDuration;
        private int minVideoDuration;

        public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            detailPageMuted = muted;
            return this;
        }

        public Builder setMaxVideoDuration(int seconds) {
            maxVideoDuration = seconds;
            return this;
        }

        public Builder setMinVideoDuration(int seconds) {
            minVideoDuration = seconds;
            return this;
        }

        public VideoOption2 build() {
            return new VideoOption2(this);
        }
    }
}

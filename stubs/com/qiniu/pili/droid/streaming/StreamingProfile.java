// Stand-in for the Qiniu PLDroid media streaming SDK (com.qiniu.pili.droid.streaming): the encoding and
// publishing settings of a stream.
package com.qiniu.pili.droid.streaming;

public class StreamingProfile {
    public enum H264Profile {
        BASELINE, MAIN, HIGH
    }

    public enum ENCODING_ORIENTATION {
        LAND, PORT
    }

    public enum EncoderRCModes {
        QUALITY_PRIORITY, BITRATE_PRIORITY
    }

    public static class VideoProfile {
        public final int fps;
        public final int bitrate;
        public final int maxKeyFrameInterval;
        public final H264Profile h264Profile;

        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval, H264Profile h264Profile) {
            this.fps = fps;
            this.bitrate = bitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
            this.h264Profile = h264Profile;
        }
    }

    public static class AudioProfile {
        public final int sampleRate;
        public final int bitrate;

        public AudioProfile(int sampleRate, int bitrate) {
            this.sampleRate = sampleRate;
            this.bitrate = bitrate;
        }
    }

    public static class AVProfile {
        public final VideoProfile videoProfile;
        public final AudioProfile audioProfile;

        public AVProfile(VideoProfile videoProfile, AudioProfile audioProfile) {
            this.videoProfile = videoProfile;
            this.audioProfile = audioProfile;
        }
    }

    public static class StreamStatusConfig {
        public final int intervalSeconds;

        public StreamStatusConfig(int intervalSeconds) {
            this.intervalSeconds = intervalSeconds;
        }
    }

    /** The state of a running stream reported to StreamStatusCallback. */
    public static class StreamStatus {
        public int totalAVBitrate;
    }

    private String publishUrl;
    private ENCODING_ORIENTATION encodingOrientation;
    private AVProfile aVProfile;
    private int audioQuality;
    private int videoQuality;
    private int encodingSizeLevel;
    private EncoderRCModes encoderRCMode;
    private StreamStatusConfig streamStatusConfig;

    /**
     * The value is kept without any check, while the SDK's setter parses the URL and throws
     * URISyntaxException on a malformed one; in this stub only a null or blank URL is refused,
     * later, by MediaStreamingManager.startStreaming.
     */
    public StreamingProfile setPublishUrl(String value) {
        this.publishUrl = value;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION value) {
        this.encodingOrientation = value;
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile value) {
        this.aVProfile = value;
        return this;
    }

    public StreamingProfile setAudioQuality(int value) {
        this.audioQuality = value;
        return this;
    }

    public StreamingProfile setVideoQuality(int value) {
        this.videoQuality = value;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int value) {
        this.encodingSizeLevel = value;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes value) {
        this.encoderRCMode = value;
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig value) {
        this.streamStatusConfig = value;
        return this;
    }

    String getPublishUrl() {
        return publishUrl;
    }
}

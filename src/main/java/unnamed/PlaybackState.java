/*
 * Plain mutable holder of stream properties: video size, rotation, color and flags, audio sample
 * rate and channels, and bitrate.
 */
package unnamed;

public final class PlaybackState {
    public int bitrate;
    public int channelCount;
    public int frameHeight;
    public int frameWidth;
    public boolean isEncrypted;
    public boolean isHdr;
    public boolean isInterlaced;
    public boolean isTunneled;
    public ColorSpec colorInfo;
    public int rotation;
    public int sampleRate;
}

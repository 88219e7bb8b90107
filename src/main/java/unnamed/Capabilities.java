package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;

import java.util.List;
import java.util.stream.IntStream;

/**
 * The audio encodings and channel count an output can take.
 */
public final class Capabilities {
    public final int[] encodings;
    public final int maxChannelCount;

    public Capabilities(int[] encodings, int maxChannelCount) {
        this.encodings = encodings;
        this.maxChannelCount = maxChannelCount;
    }

    /**
     * Reads an ACTION_HDMI_AUDIO_PLUG intent: a plugged HDMI sink adds its encodings to 16-bit PCM;
     * anything else, or a Bluetooth A2DP device, gives 16-bit PCM on 2 channels. With no device,
     * the first one the attributes route to is used.
     */
    public static Capabilities fromIntent(Context context, Intent intent, AudioAttributes attributes, AudioDeviceInfo device) {
        if (device == null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            List<AudioDeviceInfo> devices = audioManager.getAudioDevicesForAttributes(attributes);
            // When the attributes route to no device, device stays null, which counts as not
            // Bluetooth.
            device = devices.isEmpty() ? null : devices.get(0);
        }
        boolean bluetooth = device != null && device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP;
        // A2DP takes precedence over an HDMI plug: Bluetooth output gets stereo 16-bit PCM even
        // with a sink plugged. A missing intent or a plug state other than 1 means no HDMI sink.
        if (bluetooth || intent == null || intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) != 1) {
            return new Capabilities(new int[] {AudioFormat.ENCODING_PCM_16BIT}, 2);
        }
        int[] extraEncodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
        // 16-bit PCM comes first and duplicates are dropped. For example, a sink reporting 16-bit
        // PCM and AC3 gives each encoding once, PCM first.
        int[] encodings = IntStream.concat(IntStream.of(AudioFormat.ENCODING_PCM_16BIT),
                extraEncodings == null ? IntStream.empty() : IntStream.of(extraEncodings)).distinct().toArray();
        // Falls back to 8 channels when the sink reports no count.
        return new Capabilities(encodings, intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 8));
    }
}

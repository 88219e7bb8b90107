package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/**
 * Keeps the audio capabilities of the HDMI output up to date from its plug broadcasts.
 */
public final class CapabilityTracker {
    public final Context context;
    public final AudioAttributes attributes;
    public final AudioDeviceInfo device;
    /**
     * Null until register runs.
     */
    public Capabilities capabilities;

    public CapabilityTracker(Context context, AudioAttributes attributes, AudioDeviceInfo device) {
        this.context = context;
        this.attributes = attributes;
        this.device = device;
    }

    /**
     * Starts following ACTION_HDMI_AUDIO_PLUG and returns the capabilities of its sticky intent.
     */
    public Capabilities register() {
        // registerReceiver returns the last sticky broadcast, or null when none was sent; null
        // gives the stereo PCM default.
        Intent sticky = context.registerReceiver(new ForwardingReceiver(0, this),
                new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        capabilities = Capabilities.fromIntent(context, sticky, attributes, device);
        return capabilities;
    }

    /**
     * Replaces the held value; the object register returned earlier is not changed.
     */
    public void update(Capabilities capabilities) {
        this.capabilities = capabilities;
    }
}

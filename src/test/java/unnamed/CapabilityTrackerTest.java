/*
 * Checks how output capabilities come from HDMI audio plug intents. A tracker takes its first
 * value from the sticky broadcast when it registers and replaces its capabilities on each later
 * plug broadcast. A Bluetooth A2DP device, or the lack of any plug intent, yields 16-bit PCM on
 * two channels.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class CapabilityTrackerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioAttributes attributes = new AudioAttributes.Builder().build();

    @Test
    public void followsHdmiPlugBroadcasts() {
        // The broadcast is sticky, so the intent is still there when register() runs afterwards.
        context.sendStickyBroadcast(plug(1).putExtra(AudioManager.EXTRA_ENCODINGS, new int[] {AudioFormat.ENCODING_AC3}));
        CapabilityTracker tracker = new CapabilityTracker(context, attributes, null);
        Capabilities registered = tracker.register();
        assertSame(registered, tracker.capabilities);
        assertArrayEquals(new int[] {AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_AC3}, registered.encodings);
        // No channel count was sent, yet a plugged state is expected to give 8.
        assertEquals(8, registered.maxChannelCount);

        context.sendBroadcast(plug(1).putExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 6)
                .putExtra(AudioManager.EXTRA_ENCODINGS, new int[] {AudioFormat.ENCODING_E_AC3, AudioFormat.ENCODING_PCM_16BIT}));
        // The receiver runs on the main looper, so the looper must be drained before the new
        // values show.
        shadowOf(Looper.getMainLooper()).idle();
        // The intent listed E-AC3 before PCM, yet the result puts 16-bit PCM first and holds it
        // only once.
        assertArrayEquals(new int[] {AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_E_AC3}, tracker.capabilities.encodings);
        assertEquals(6, tracker.capabilities.maxChannelCount);

        // Plug state 0 drops back to PCM only on two channels.
        context.sendBroadcast(plug(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[] {AudioFormat.ENCODING_PCM_16BIT}, tracker.capabilities.encodings);
        assertEquals(2, tracker.capabilities.maxChannelCount);
    }

    @Test
    public void bluetoothAndMissingIntentGiveStereoPcm() {
        AudioDeviceInfo bluetooth = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build();
        Intent plugged = plug(1).putExtra(AudioManager.EXTRA_ENCODINGS, new int[] {AudioFormat.ENCODING_AC3});
        Capabilities fromBluetooth = Capabilities.fromIntent(context, plugged, attributes, bluetooth);
        assertArrayEquals(new int[] {AudioFormat.ENCODING_PCM_16BIT}, fromBluetooth.encodings);
        assertEquals(2, fromBluetooth.maxChannelCount);
        // This test sends no sticky plug intent, so register finds none and reports two channels.
        assertEquals(2, new CapabilityTracker(context, attributes, null).register().maxChannelCount);
    }

    private static Intent plug(int state) {
        return new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG).putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, state);
    }
}

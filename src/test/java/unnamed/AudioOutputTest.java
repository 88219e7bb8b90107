/*
 * Checks that AudioOutput.releaseAsync releases each track off the calling thread and keeps a
 * pending count under releaseLock that falls back to zero. Once nothing is pending, the executor
 * is cleared. Each caller's callback runs only when the main looper is drained.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioOutputTest {
    @Test
    public void releasesTracksInTheBackgroundAndTellsTheCaller() throws Exception {
        AudioTrack first = newTrack();
        AudioTrack second = newTrack();
        AtomicInteger told = new AtomicInteger();
        AudioOutput.releaseAsync(first, told::incrementAndGet);
        AudioOutput.releaseAsync(second, told::incrementAndGet);
        // Polls up to 500 times at 10 ms, about five seconds, reading the count under the same
        // lock the releases use.
        for (int wait = 0; wait < 500; wait++) {
            synchronized (AudioOutput.releaseLock) {
                if (AudioOutput.pendingReleaseCount == 0) {
                    break;
                }
            }
            Thread.sleep(10);
        }
        synchronized (AudioOutput.releaseLock) {
            assertEquals(0, AudioOutput.pendingReleaseCount);
            assertNull(AudioOutput.releaseExecutor);
        }
        assertEquals(AudioTrack.STATE_UNINITIALIZED, first.getState());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, second.getState());
        // No callback has run yet because they wait on the main looper, which Robolectric runs
        // only when idle is called.
        assertEquals(0, told.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, told.get());
    }

    /**
     * Builds a 16-bit stereo PCM track at 44.1 kHz with a 4096-byte buffer.
     */
    private static AudioTrack newTrack() {
        return new AudioTrack.Builder()
                .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(44100).setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).build())
                .setBufferSizeInBytes(4096)
                .build();
    }
}

/*
 * Checks that FontConfig.load reports through a LoadListener on a worker thread. With no package
 * resolving the emoji font action, it reports a failure with a fixed message; when the device
 * provider resolves it, it reports the exact font bytes. Result captures the report and joins the
 * reporting thread, so each test also expects that thread to end after one load.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import devicefonts.FontProvider;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Keeps what the load reported and the thread it reported on. */
    private static final class Result implements LoadListener {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * These fields are volatile because the worker thread writes them and the test thread
         * reads them after the latch.
         */
        volatile byte[] font;
        volatile Throwable error;
        volatile Thread worker;

        @Override
        public void onLoaded(ByteBuffer buffer) {
            // Copies only the bytes between the buffer's position and its limit.
            font = new byte[buffer.remaining()];
            buffer.get(font);
            finish();
        }

        @Override
        public void onFailed(Throwable failure) {
            error = failure;
            finish();
        }

        private void finish() {
            // Recorded so that await can join the very thread that reported.
            worker = Thread.currentThread();
            done.countDown();
        }

        /** Waits for the report, then for the executor's thread, which ends only once it is shut down. */
        void await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            worker.join(10_000);
            assertFalse(worker.isAlive());
        }
    }

    @Test
    public void failsWithoutAFontProvider() throws Exception {
        Result result = new Result();
        new FontConfig(context).load(result);
        result.await();
        assertEquals("EmojiCompat font provider not available on this device.", result.error.getMessage());
    }

    @Test
    public void loadsTheFontFromTheDeviceProvider() throws Exception {
        byte[] font = {0, 1, 0, 0, 42, 7};
        File fonts = new File(context.getFilesDir(), "fonts");
        fonts.mkdirs();
        // The stub provider serves files from files/fonts by the URI's last path segment, so this
        // name must match what FontConfig asks for.
        Files.write(new File(fonts, "emojicompat-emoji-font").toPath(), font);
        Robolectric.setupContentProvider(FontProvider.class, "device.fonts");
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = "device.fonts";
        // Makes the package manager resolve the LOAD_EMOJI_FONT action to a provider with the
        // device.fonts authority registered above.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), provider);

        Result result = new Result();
        new FontConfig(context).load(result);
        result.await();
        // The six arbitrary bytes must arrive unchanged.
        assertArrayEquals(font, result.font);
        assertNull(result.error);
    }
}

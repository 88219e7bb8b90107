/*
 * Contract for driving a media codec. Callers queue filled input buffers, dequeue output buffers
 * and then release or render them, and control format, surface, parameters and the start, flush
 * and release lifecycle.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public interface CodecController {
    /**
     * By default runs r at once on the calling thread.
     */
    default void execute(DispatchRunnable r) {
        r.run();
    }
    /**
     * By default no failure is treated as recoverable.
     */
    default boolean isRecoverable(CodecFailure exception) {
        return false;
    }
    void setOutputSurface(Surface surface);

    ByteBuffer getInputBuffer(int index);

    int getBufferCount();

    void setSupportedFormats(ArrayList formats);

    void setCallback(CodecCallback callback, Handler handler);

    void setFormats(ArrayList formats);

    void setParameters(Bundle params);

    void queueSecureInputBuffer(int index, CryptoData cryptoInfo, long presentationTimeUs, int flags);

    void queueInputBuffer(int index, int offset, long presentationTimeUs, int flags);

    int dequeueOutputBuffer(MediaCodec.BufferInfo info);

    void flush();

    void releaseOutputBuffer(long renderTimestampNs, int index);

    void releaseOutputBufferIndex(int index);

    void release();

    void setVideoScalingMode(int scalingMode);

    MediaFormat getOutputFormat();

    void start();

    ByteBuffer getOutputBuffer(int bufferIndex);
}

/*
 * Receives either the loaded font bytes or the failure that stopped loading.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface LoadListener {
    void onLoaded(ByteBuffer font);

    void onFailed(Throwable error);
}

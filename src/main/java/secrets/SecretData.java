/*
 * Holds key bytes and turns them into Tink SecretBytes on each call.
 */
package secrets;

import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.util.Bytes;
import com.google.crypto.tink.util.SecretBytes;

/** Key material read from storage, handed to Tink as SecretBytes. */
public final class SecretData {
    private final Bytes bytes;

    public SecretData(Bytes bytes) {
        this.bytes = bytes;
    }

    public SecretBytes toSecretBytes() {
        // InsecureSecretKeyAccess.get() is the access token Tink requires to build SecretBytes
        // from raw bytes.
        return SecretBytes.copyFrom(bytes.toByteArray(), InsecureSecretKeyAccess.get());
    }
}

/*
 * Wraps a Tink HmacParameters built from four public, mutable builder fields; the wrapper only
 * exposes the result and adds no checks of its own.
 */
package mac;

import com.google.crypto.tink.mac.HmacParameters;

import java.security.GeneralSecurityException;

/** HMAC parameters (Tink's HmacParameters), built from fields. */
public final class HmacParams {
    public final HmacParameters parameters;

    private HmacParams(HmacParameters parameters) {
        this.parameters = parameters;
    }

    /**
     * The fields start at 0 and null, and build passes them straight to Tink's builder, so an
     * unset size reaches Tink as 0 and Tink decides whether to accept it.
     */
    public static final class Builder {
        public int keySize;
        public int tagSize;
        public HmacParameters.HashType hashType;
        public HmacParameters.Variant variant;

        /** Throws GeneralSecurityException for sizes Tink refuses or a missing hash type. */
        public HmacParams build() throws GeneralSecurityException {
            return new HmacParams(HmacParameters.builder().setKeySizeBytes(keySize).setTagSizeBytes(tagSize)
                    .setHashType(hashType).setVariant(variant).build());
        }
    }
}

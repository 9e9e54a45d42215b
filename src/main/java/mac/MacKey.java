/*
 * Builds a Tink HmacKey from parameters, secret key material and an optional id requirement, and
 * leaves it to Tink to check that they agree.
 */
package mac;

import com.google.crypto.tink.mac.HmacKey;

import java.security.GeneralSecurityException;

import secrets.SecretData;

/** Builds Tink HMAC keys from fields. */
public final class MacKey {
    private MacKey() {
    }

    public static final class Builder {
        public HmacParams params;
        public SecretData secret;
        /**
         * Boxed so it can stay null, meaning no id requirement, which Tink accepts only for
         * parameters without an output prefix.
         */
        public Integer idRequirement;

        /** Throws GeneralSecurityException when the bytes or the id do not fit the parameters. */
        public HmacKey build() throws GeneralSecurityException {
            return HmacKey.builder().setParameters(params.parameters).setKeyBytes(secret.toSecretBytes())
                    .setIdRequirement(idRequirement).build();
        }
    }
}

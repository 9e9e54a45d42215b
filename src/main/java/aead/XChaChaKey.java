/*
 * Lets callers hand over the project's SecretData when building a Tink key. The class cannot be
 * instantiated, so the static create is the only way in.
 */
package aead;

import com.google.crypto.tink.aead.XChaCha20Poly1305Key;
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters;

import java.security.GeneralSecurityException;

import secrets.SecretData;

/** Builds Tink XChaCha20-Poly1305 keys. */
public final class XChaChaKey {
    private XChaChaKey() {
    }

    /** Throws GeneralSecurityException when the bytes are not 32 long or the id does not fit the variant. */
    public static XChaCha20Poly1305Key create(XChaCha20Poly1305Parameters.Variant variant, SecretData secret, Integer idRequirement)
            throws GeneralSecurityException {
        // The secret is turned into Tink SecretBytes first; Tink then runs the checks named above.
        return XChaCha20Poly1305Key.create(variant, secret.toSecretBytes(), idRequirement);
    }
}

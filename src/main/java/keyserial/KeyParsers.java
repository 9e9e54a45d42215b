/*
 * Holds the KeyParser interface in a class that cannot be instantiated; parseKey may throw
 * GeneralSecurityException.
 */
package keyserial;

import com.google.crypto.tink.Key;

import java.security.GeneralSecurityException;

/** Parsers that turn a serialized key into a Tink key. */
public final class KeyParsers {
    private KeyParsers() {
    }

    public interface KeyParser {
        Key parseKey(KeySerialization keySerialization) throws GeneralSecurityException;
    }
}

/*
 * Offers one serializer that writes XChaCha20-Poly1305 parameters in Tink's proto parameters form.
 * A private registry gets Tink's XChaCha20-Poly1305 proto serializations once, in the static
 * initializer. The public serializer's lambda then looks the parameters up in that registry on
 * each call.
 */
package aead;

import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters;
import com.google.crypto.tink.aead.internal.XChaCha20Poly1305ProtoSerialization;
import com.google.crypto.tink.internal.MutableSerializationRegistry;
import com.google.crypto.tink.internal.ParametersSerializer;
import com.google.crypto.tink.internal.ProtoParametersSerialization;

import java.security.GeneralSecurityException;

/** The proto form of XChaCha20-Poly1305 parameters. */
public final class XChaChaSerialization {
    /**
     * The registry is private to this class, so it holds only the XChaCha20-Poly1305
     * serializations registered below.
     */
    private static final MutableSerializationRegistry REGISTRY = new MutableSerializationRegistry();

    static {
        try {
            XChaCha20Poly1305ProtoSerialization.register(REGISTRY);
        } catch (GeneralSecurityException e) {
            // A static initializer cannot throw a checked exception, so the exception is wrapped.
            // Loading the class then fails, and the serializer can never be reached without its
            // registration.
            throw new IllegalStateException(e);
        }
    }

    /** Writes XChaCha20Poly1305Parameters as a proto key template, as Tink does. */
    public static final ParametersSerializer<XChaCha20Poly1305Parameters, ProtoParametersSerialization> PARAMETERS_SERIALIZER =
            ParametersSerializer.create(parameters -> REGISTRY.serializeParameters(parameters, ProtoParametersSerialization.class),
                    XChaCha20Poly1305Parameters.class, ProtoParametersSerialization.class);

    private XChaChaSerialization() {
    }
}

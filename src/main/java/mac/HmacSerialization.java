/*
 * Maps Tink's HMAC proto enums to the HmacParameters types and serializes parameters to proto form
 * through a private registry. The static block registers Tink's HMAC proto serialization into that
 * registry when the class loads, and PARAMETERS_SERIALIZER depends on that. toHashType and
 * toVariant map each listed proto constant one to one and throw GeneralSecurityException for any
 * other value.
 */
package mac;

import com.google.crypto.tink.internal.MutableSerializationRegistry;
import com.google.crypto.tink.internal.ParametersSerializer;
import com.google.crypto.tink.internal.ProtoParametersSerialization;
import com.google.crypto.tink.mac.HmacParameters;
import com.google.crypto.tink.mac.internal.HmacProtoSerialization;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.OutputPrefixType;

import java.security.GeneralSecurityException;

/** The proto forms of HMAC parameters. */
public final class HmacSerialization {
    /**
     * A fresh registry owned only by this class, so registering into it leaves every other
     * registry as it was.
     */
    private static final MutableSerializationRegistry REGISTRY = new MutableSerializationRegistry();

    static {
        try {
            HmacProtoSerialization.register(REGISTRY);
        } catch (GeneralSecurityException e) {
            // Rethrowing unchecked from the static block makes class initialization fail with
            // ExceptionInInitializerError, so the class cannot be used.
            throw new IllegalStateException(e);
        }
    }

    /** Writes HmacParameters as a proto key template, as Tink does. */
    public static final ParametersSerializer<HmacParameters, ProtoParametersSerialization> PARAMETERS_SERIALIZER =
            ParametersSerializer.create(parameters -> REGISTRY.serializeParameters(parameters, ProtoParametersSerialization.class),
                    HmacParameters.class, ProtoParametersSerialization.class);

    private HmacSerialization() {
    }

    public static HmacParameters.HashType toHashType(HashType hash) throws GeneralSecurityException {
        switch (hash) {
            case SHA1:
                return HmacParameters.HashType.SHA1;
            case SHA224:
                return HmacParameters.HashType.SHA224;
            case SHA256:
                return HmacParameters.HashType.SHA256;
            case SHA384:
                return HmacParameters.HashType.SHA384;
            case SHA512:
                return HmacParameters.HashType.SHA512;
            default:
                // Constants not listed above end up here, and the message gives the proto number
                // of the value.
                throw new GeneralSecurityException("Unable to parse HashType: " + hash.getNumber());
        }
    }

    /** TINK, CRUNCHY and LEGACY keep their names; RAW keys have no prefix. */
    public static HmacParameters.Variant toVariant(OutputPrefixType prefixType) throws GeneralSecurityException {
        switch (prefixType) {
            case TINK:
                return HmacParameters.Variant.TINK;
            case CRUNCHY:
                return HmacParameters.Variant.CRUNCHY;
            case LEGACY:
                return HmacParameters.Variant.LEGACY;
            case RAW:
                return HmacParameters.Variant.NO_PREFIX;
            default:
                // Any other prefix type, such as the unset one, is refused instead of being given
                // a default variant.
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
        }
    }
}

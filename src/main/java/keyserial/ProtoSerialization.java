/*
 * Holds the four parts of a proto-stored key in final fields, set once by the constructor, which
 * takes them as given without checks. idRequirement is boxed so it can be null. ByteString comes
 * from Tink's shaded protobuf, not the plain protobuf library.
 */
package keyserial;

import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;

/**
 * A key stored as a proto: its type URL, the key proto's bytes, its output prefix type and the key
 * id it must be used with (null when none).
 */
public final class ProtoSerialization implements KeySerialization {
    public final String typeUrl;
    public final ByteString value;
    public final OutputPrefixType prefixType;
    public final Integer idRequirement;

    public ProtoSerialization(String typeUrl, ByteString value, OutputPrefixType prefixType, Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.prefixType = prefixType;
        this.idRequirement = idRequirement;
    }
}

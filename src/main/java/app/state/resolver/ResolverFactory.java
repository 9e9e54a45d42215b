/*
 * Serves several callback roles, and kind matters only to parseKey, where 3 selects
 * XChaCha20Poly1305 key parsing and any other value selects HMAC. Both key paths check the type
 * URL, parse the protobuf, require version 0, and then build a key from the raw key bytes and the
 * serialization's id requirement. The other roles build Bounds with PrimaryBoundary, turn a
 * database-open timeout into an exception, read a binary image record from a JSON object, and
 * report the app's target SDK version.
 */
package app.state.resolver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Base64;
import android.util.JsonReader;

import aead.XChaChaKey;
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters;
import aead.XChaChaSerialization;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import com.google.firebase.encoders.DataEncoder;

import eventstore.EventStore;

import java.io.IOException;
import java.security.GeneralSecurityException;

import com.google.crypto.tink.proto.HmacKey;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.proto.XChaCha20Poly1305Key;

import com.google.crypto.tink.Key;

import keyserial.KeyParsers;
import keyserial.KeySerialization;
import com.google.crypto.tink.internal.ParametersSerializer;
import keyserial.ProtoSerialization;

import mac.HmacParams;
import mac.HmacSerialization;
import mac.MacKey;

import platform.VersionComponent;

import report.ReportJson;

import reportmodel.BinaryImage;
import reportmodel.ReportConstants;

import com.google.crypto.tink.util.Bytes;
import secrets.SecretData;

import storage.StoreAccessException;

import com.google.android.datatransport.Encoding;

public final class ResolverFactory implements EventStore.ErrorMapper, KeyParsers.KeyParser, VersionComponent.JsonLoader, ReportJson.Loader, Resolver {
    /**
     * Selects the key format in parseKey: 3 means XChaCha20Poly1305, and anything else means HMAC.
     */
    public final int kind;

    public ResolverFactory(int kind) {
        this.kind = kind;
    }

    @Override // app.state.resolver.Resolver
    public Bounds buildState(ResolverInput input) {
        // Delegates entirely to ResolverSupport.build with PrimaryBoundary, whereas
        // FallbackResolver first tries to adjust existing bounds.
        return ResolverSupport.build(input, PrimaryBoundary.INSTANCE);
    }

    @Override // eventstore.EventStore.ErrorMapper
    public Object apply(Object obj) {
        Throwable cause = (Throwable) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        // Never returns a value: the given cause is always thrown again, wrapped in
        // StoreAccessException.
        throw new StoreAccessException("Timed out while trying to open db.", cause);
    }

    @Override // report.ReportJson.Loader
    public Object readFrom(JsonReader jsonReader) throws IOException {
        DataEncoder encoder = ReportJson.ENCODER;
        BinaryImage.Builder builder = new BinaryImage.Builder();
        // Reads exactly one JSON object. Keys other than name, uuid, size and baseAddress are
        // skipped with skipValue, so extra fields do not break parsing, and a key that is absent
        // leaves its builder field as the builder had it.
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "name":
                    String nextString = jsonReader.nextString();
                    if (nextString != null) {
                        builder.name = nextString;
                        break;
                    } else {
                        throw new NullPointerException("Null name");
                    }
                case "uuid":
                    // The decoded bytes become a string in ReportConstants.CHARSET.
                    byte[] decode = Base64.decode(jsonReader.nextString(), Base64.NO_WRAP);
                    builder.uuid = new String(decode, ReportConstants.CHARSET);
                    break;
                case "size":
                    builder.size = jsonReader.nextLong();
                    break;
                case "baseAddress":
                    builder.baseAddress = jsonReader.nextLong();
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // endObject must run before build so that the reader is positioned after this object for
        // the caller.
        return builder.build();
    }

    @Override // platform.VersionComponent.JsonLoader
    public String extractVersion(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Handles null the same way as the minimum-SDK loader, but reports targetSdkVersion.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override // keyserial.KeyParsers.KeyParser
    public Key parseKey(KeySerialization keySerialization) throws GeneralSecurityException {
        int kind = this.kind;
        if (kind != 3) {
            ProtoSerialization serialization = (ProtoSerialization) keySerialization;
            ParametersSerializer serializer = HmacSerialization.PARAMETERS_SERIALIZER;
            // A wrong type URL throws IllegalArgumentException outside the try block, so it is not
            // turned into GeneralSecurityException the way parse failures are.
            if (serialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                try {
                    // Parsing uses an empty extension registry, so protobuf extensions are not
                    // recognised.
                    HmacKey keyProto = HmacKey.parseFrom(serialization.value, ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() == 0) {
                        HmacParams.Builder paramsBuilder = new HmacParams.Builder();
                        // The key size is taken from the stored key bytes, so a 32-byte key value
                        // gives keySize 32.
                        paramsBuilder.keySize = keyProto.getKeyValue().size();
                        paramsBuilder.tagSize = keyProto.getParams().getTagSize();
                        paramsBuilder.hashType = HmacSerialization.toHashType(keyProto.getParams().getHash());
                        // Any IllegalArgumentException thrown while converting or building here is
                        // caught below and reported as a parse failure.
                        paramsBuilder.variant = HmacSerialization.toVariant(serialization.prefixType);
                        HmacParams params = paramsBuilder.build();
                        MacKey.Builder keyBuilder = new MacKey.Builder();
                        keyBuilder.params = params;
                        byte[] keyBytes = keyProto.getKeyValue().toByteArray();
                        // The raw key bytes are wrapped in SecretData, and idRequirement is passed
                        // through from the serialization unchanged.
                        keyBuilder.secret = new SecretData(Bytes.copyFrom(keyBytes));
                        keyBuilder.idRequirement = serialization.idRequirement;
                        return keyBuilder.build();
                    }
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                } catch (InvalidProtocolBufferException | IllegalArgumentException unused) {
                    throw new GeneralSecurityException("Parsing HmacKey failed");
                }
            } else {
                throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
            }
        } else {
            ProtoSerialization serialization = (ProtoSerialization) keySerialization;
            ParametersSerializer serializer = XChaChaSerialization.PARAMETERS_SERIALIZER;
            if (serialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                try {
                    XChaCha20Poly1305Key keyProto = XChaCha20Poly1305Key.parseFrom(serialization.value, ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() == 0) {
                        OutputPrefixType prefixType = serialization.prefixType;
                        int ordinal = prefixType.ordinal();
                        // map the proto prefix type onto a key variant; other values are rejected
                        XChaCha20Poly1305Parameters.Variant variant = ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? null : XChaCha20Poly1305Parameters.Variant.CRUNCHY : XChaCha20Poly1305Parameters.Variant.NO_PREFIX : XChaCha20Poly1305Parameters.Variant.CRUNCHY : XChaCha20Poly1305Parameters.Variant.TINK;
                        // Ordinal 1 gives TINK, ordinals 2 and 4 both give CRUNCHY, and ordinal 3
                        // gives NO_PREFIX. Ordinal 0 leaves variant null, so the method throws and
                        // reports the enum's number.
                        if (variant != null) {
                            return XChaChaKey.create(variant, new SecretData(Bytes.copyFrom(keyProto.getKeyValue().toByteArray())), serialization.idRequirement);
                        }
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                    }
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                } catch (InvalidProtocolBufferException unused) {
                    throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
                }
            } else {
                throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
            }
        }
    }
}

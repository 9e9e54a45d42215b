/*
 * Exercises ResolverFactory and FallbackResolver across several unrelated roles. These are
 * choosing selection bounds in a two-line text, parsing Tink HMAC and XChaCha20-Poly1305 key
 * protos, reading a binary image from JSON, reading a version string from the context, reading a
 * count from a cursor and wrapping store errors. Selection inputs are built by input from the
 * fixed text, the previous Bounds or none, and which edge is moving. The key tests feed
 * ProtoSerialization values made of a type URL, a proto, a prefix type and an id. Each test builds
 * fresh resolvers, so no state carries between tests.
 */
package app.state.resolver

import android.database.MatrixCursor
import android.util.JsonReader
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters
import com.google.crypto.tink.mac.HmacKey
import com.google.crypto.tink.proto.HashType
import com.google.crypto.tink.proto.HmacParams
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.ByteString
import keyserial.ProtoSerialization
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import reportmodel.BinaryImage
import storage.StoreAccessException
import java.io.StringReader
import java.security.GeneralSecurityException
import java.util.Base64
import com.google.crypto.tink.aead.XChaCha20Poly1305Key as XChaChaKey
import com.google.crypto.tink.proto.HmacKey as HmacKeyProto
import com.google.crypto.tink.proto.XChaCha20Poly1305Key as XChaChaKeyProto

@RunWith(RobolectricTestRunner::class)
class ResolversTest {
    /**
     * Two 11-character lines joined by a newline at offset 11, so the text is 23 characters long
     * and the second line starts at offset 12.
     */
    private val text = "Hello world\nSecond line"
    /**
     * Key material 0, 1, ..., 31, so a parsed key can be compared byte for byte.
     */
    private val bytes = ByteArray(32) { it.toByte() }
    private val hmacUrl = "type.googleapis.com/google.crypto.tink.HmacKey"
    private val xchachaUrl = "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key"

    /**
     * The segment always covers this same text; only the offsets, the previous bounds and the
     * moving edge vary.
     */
    private fun input(previous: Bounds?, start: Int, end: Int, movingStart: Boolean = false) =
        ResolverInput(previous, Segment(text, start, end), movingStart)

    private fun offsets(bounds: Bounds) = listOf(bounds.start.offset, bounds.end.offset)

    @Test
    fun freshSelectionTakesWholeParagraphsOrWords() {
        // The segment 7 to 14 starts inside "world" and ends inside "Second". ResolverFactory(0)
        // widens it to both whole lines, 0 to 23, while FallbackResolver widens it to word edges,
        // 6 (start of "world") to 18 (end of "Second").
        assertEquals(listOf(0, 23), offsets(ResolverFactory(0).buildState(input(null, 7, 14))))
        assertEquals(listOf(6, 18), offsets(FallbackResolver().buildState(input(null, 7, 14))))
    }

    @Test
    fun draggingMovesOnlyTheDraggedEdge() {
        // Previous bounds 6 to 11 cover the word "world" and are not crossed.
        val previous = Bounds(Bounds.Edge(6), Bounds.Edge(11), false)
        // Only the end moves, from 11 to 14, so the start edge is kept as the very same object and
        // the result stays uncrossed.
        val dragged = FallbackResolver().buildState(input(previous, 6, 14))
        assertSame(previous.start, dragged.start)
        assertEquals(14, dragged.end.offset)
        assertFalse(dragged.crossed)
        // An input equal to the previous bounds returns the previous Bounds object itself.
        assertSame(previous, FallbackResolver().buildState(input(previous, 6, 11)))

        // The previous selection is already crossed, with start 6 after end 4, and its start is
        // dragged to the empty segment at 10.
        val collapsed = input(Bounds(Bounds.Edge(6), Bounds.Edge(4), true), 10, 10, movingStart = true)
        assertEquals(3, collapsed.crossStatus())
        val crossed = FallbackResolver().buildState(collapsed)
        // The start moves to 10 and the end stays at 4, so the result is still crossed.
        assertEquals(listOf(10, 4), offsets(crossed))
        assertTrue(crossed.crossed)
    }

    @Test
    fun hmacKeyProtoParsesOnlyAtVersionZeroAndItsTypeUrl() {
        // Builds a serialized HmacKey proto at the given version, with SHA-256, a 16-byte tag and
        // the 32 test bytes.
        fun proto(version: Int) = HmacKeyProto.newBuilder().setVersion(version).setKeyValue(ByteString.copyFrom(bytes))
            .setParams(HmacParams.newBuilder().setHash(HashType.SHA256).setTagSize(16)).build().toByteString()
        val parser = ResolverFactory(0)

        // With the TINK prefix, the id 42 becomes the key's id requirement.
        val key = parser.parseKey(ProtoSerialization(hmacUrl, proto(0), OutputPrefixType.TINK, 42)) as HmacKey
        assertArrayEquals(bytes, key.keyBytes.toByteArray(InsecureSecretKeyAccess.get()))
        assertEquals(42, key.idRequirementOrNull)

        // Version 1 is refused with a GeneralSecurityException carrying the message checked below.
        val refused = assertThrows(GeneralSecurityException::class.java) {
            parser.parseKey(ProtoSerialization(hmacUrl, proto(1), OutputPrefixType.TINK, 42))
        }
        assertEquals("Only version 0 keys are accepted", refused.message)
        // A valid HMAC proto under the XChaCha20-Poly1305 type URL is rejected with
        // IllegalArgumentException instead.
        assertThrows(IllegalArgumentException::class.java) {
            parser.parseKey(ProtoSerialization(xchachaUrl, proto(0), OutputPrefixType.TINK, 42))
        }
    }

    @Test
    fun xChaChaKeyProtoParsesWithItsPrefixVariant() {
        fun proto(version: Int) = XChaChaKeyProto.newBuilder().setVersion(version).setKeyValue(ByteString.copyFrom(bytes)).build().toByteString()
        val parser = ResolverFactory(3)

        // A RAW prefix needs no id, so null is passed and the key gets the NO_PREFIX variant.
        val key = parser.parseKey(ProtoSerialization(xchachaUrl, proto(0), OutputPrefixType.RAW, null)) as XChaChaKey
        assertArrayEquals(bytes, key.keyBytes.toByteArray(InsecureSecretKeyAccess.get()))
        assertEquals(XChaCha20Poly1305Parameters.Variant.NO_PREFIX, key.parameters.variant)

        // UNKNOWN_PREFIX cannot be mapped to a variant and is refused with the message checked
        // below.
        val unknownPrefix = assertThrows(GeneralSecurityException::class.java) {
            parser.parseKey(ProtoSerialization(xchachaUrl, proto(0), OutputPrefixType.UNKNOWN_PREFIX, null))
        }
        assertEquals("Unable to parse OutputPrefixType: 0", unknownPrefix.message)
    }

    @Test
    fun binaryImageJsonReadsBack() {
        // The uuid travels Base64-encoded in the JSON and must come back decoded to its original
        // text.
        val uuid = Base64.getEncoder().encodeToString("0f1e-uuid".toByteArray())
        val json = """{"name":"libapp.so","uuid":"$uuid","size":4096,"arch":"arm64","baseAddress":65536}"""
        val image = ResolverFactory(0).readFrom(JsonReader(StringReader(json))) as BinaryImage
        // size and baseAddress are read as Long values.
        assertEquals(listOf("libapp.so", "0f1e-uuid", 4096L, 65536L), listOf(image.name, image.uuid, image.size, image.baseAddress))
    }

    @Test
    fun sdkReadersAndStoreMappers() {
        val context = RuntimeEnvironment.getApplication()
        // The two resolvers return different version strings, 24 and 34, from the same Robolectric
        // application.
        assertEquals("24", FallbackResolver().extractVersion(context))
        assertEquals("34", ResolverFactory(0).extractVersion(context))

        val cursor = MatrixCursor(arrayOf("count")).apply { addRow(arrayOf(7L)) }
        // The same cursor read twice gives 7 and then 0, so the second read does not see the row
        // again.
        assertEquals(7L, FallbackResolver().apply(cursor))
        assertEquals(0L, FallbackResolver().apply(cursor))

        val cause = RuntimeException("locked")
        // apply rethrows the given exception wrapped in StoreAccessException and keeps the same
        // object as the cause.
        val thrown = assertThrows(StoreAccessException::class.java) { ResolverFactory(0).apply(cause) }
        assertSame(cause, thrown.cause)
    }
}

package keyserial;

/** A key in a serialized form, as a KeyParsers.KeyParser reads it. */
public interface KeySerialization {
}

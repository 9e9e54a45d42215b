/*
 * Describes a binary image as immutable fields, built through a mutable Builder that checks the
 * required ones.
 */
package reportmodel;

/** A binary image loaded in a crashed process: its name, uuid (may be null), size and base address. */
public final class BinaryImage {
    public final String name;
    public final String uuid;
    public final long size;
    public final long baseAddress;

    private BinaryImage(String name, String uuid, long size, long baseAddress) {
        this.name = name;
        this.uuid = uuid;
        this.size = size;
        this.baseAddress = baseAddress;
    }

    public static final class Builder {
        public String name;
        public String uuid;
        /**
         * Boxed so that an unset size or address is null and can be told apart from 0.
         */
        public Long size;
        public Long baseAddress;

        /** Throws IllegalStateException naming the required fields (all but uuid) that are not set. */
        public BinaryImage build() {
            // Collects every missing name before throwing: with only name set, the message is
            // "Missing required properties: size baseAddress".
            String missing = (name == null ? " name" : "") + (size == null ? " size" : "") + (baseAddress == null ? " baseAddress" : "");
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Unboxing cannot fail here, because the check above has ruled out null size and
            // baseAddress.
            return new BinaryImage(name, uuid, size, baseAddress);
        }
    }
}

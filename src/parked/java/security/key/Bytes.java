/*
 * Holds an immutable private copy of a byte range, with equality and hashing by content. Both
 * construction and toByteArray copy, so later changes to the caller's array or to the returned
 * array don't reach the stored bytes.
 */
package security.key;

import keyutil.ByteEncoder;

import java.util.Arrays;

public final class Bytes {
    private final byte[] data;

    private Bytes(byte[] data, int offset, int length) {
        byte[] copy = new byte[length];
        this.data = copy;
        System.arraycopy(data, offset, copy, 0, length);
    }

    public static Bytes of(byte[] data) {
        if (data == null) {
            throw new NullPointerException("data must be non-null");
        }
        return ofRange(data, 0, data.length);
    }

    public static Bytes ofRange(byte[] data, int offset, int length) {
        if (data == null) {
            throw new NullPointerException("data must be non-null");
        }
        // A range that runs past the end is cut to the remaining bytes. Example: a 10-byte array
        // with offset 4 and length 10 gives 6 bytes.
        int actualLength = offset + length > data.length ? data.length - offset : length;
        return new Bytes(data, offset, actualLength);
    }

    public int size() {
        return this.data.length;
    }

    public byte[] toByteArray() {
        byte[] source = this.data;
        byte[] copy = new byte[source.length];
        System.arraycopy(source, 0, copy, 0, source.length);
        return copy;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Bytes)) {
            return false;
        }
        return Arrays.equals(((Bytes) obj).data, this.data);
    }

    public int hashCode() {
        return Arrays.hashCode(this.data);
    }

    public String toString() {
        return "Bytes(" + ByteEncoder.encode(this.data) + ")";
    }
}

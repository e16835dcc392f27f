/*
 * Holds key bytes in a Bytes copy. Building from given bytes and reading them back require a
 * non-null SecretKeyAccess, while random generation and size do not. toByteArray returns a fresh
 * copy on each call.
 */
package security.key;

import keyaccess.SecretKeyAccess;

import keyutil.RandomBytes;

public final class KeyMaterial {
    private final Bytes bytes;

    private KeyMaterial(Bytes bytes) {
        this.bytes = bytes;
    }

    public static KeyMaterial of(byte[] bytes, SecretKeyAccess secretKeyAccess) {
        if (secretKeyAccess == null) {
            throw new NullPointerException("SecretKeyAccess required");
        }
        return new KeyMaterial(Bytes.of(bytes));
    }

    public static KeyMaterial random(int size) {
        return new KeyMaterial(Bytes.of(RandomBytes.generate(size)));
    }

    public int size() {
        return this.bytes.size();
    }

    public byte[] toByteArray(SecretKeyAccess secretKeyAccess) {
        if (secretKeyAccess == null) {
            throw new NullPointerException("SecretKeyAccess required");
        }
        return this.bytes.toByteArray();
    }
}

/*
 * Holds an AES-CMAC key size as an immutable value, created only for 16 or 32 bytes, and compares
 * and hashes instances by that size alone.
 */
package crypto.cmac;

import java.security.InvalidAlgorithmParameterException;
import java.util.Objects;

public final class AesCmacParameters extends CmacParametersBase {
    private final int keySizeBytes;

    private AesCmacParameters(int keySizeBytes) {
        this.keySizeBytes = keySizeBytes;
    }

    public static AesCmacParameters create(int keySizeBytes) throws InvalidAlgorithmParameterException {
        if (keySizeBytes == 32 || keySizeBytes == 16) {
            return new AesCmacParameters(keySizeBytes);
        }
        Object[] args = new Object[1];
        // The message reports the size in bits; for example, 24 bytes gives "Invalid key size
        // 192".
        args[0] = Integer.valueOf(keySizeBytes * 8);
        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 128-bit and 256-bit are supported", args));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AesCmacParameters)) {
            return false;
        }
        // The class is final, so instanceof here matches exactly this class.
        return ((AesCmacParameters) obj).getKeySizeBytes() == getKeySizeBytes();
    }

    public int getKeySizeBytes() {
        return this.keySizeBytes;
    }

    @Override
    public boolean hasIdRequirement() {
        return false;
    }

    @Override
    public int hashCode() {
        // Mixing in the class object keeps the hash consistent with equals, since equal instances
        // share both the class and the size.
        Object[] values = new Object[2];
        values[0] = AesCmacParameters.class;
        values[1] = Integer.valueOf(this.keySizeBytes);
        return Objects.hash(values);
    }

    @Override
    public String toString() {
        return "AesCmac PRF Parameters (" + this.keySizeBytes + "-byte key)";
    }
}

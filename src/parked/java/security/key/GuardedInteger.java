/*
 * Wraps a BigInteger so that both creating the wrapper and reading the value require a non-null
 * SecretKeyAccess. The token is only checked for null and is not kept.
 */
package security.key;

import keyaccess.SecretKeyAccess;

import java.math.BigInteger;

public final class GuardedInteger {
    private final BigInteger value;

    private GuardedInteger(BigInteger value) {
        this.value = value;
    }

    public static GuardedInteger of(BigInteger value, SecretKeyAccess secretKeyAccess) {
        if (secretKeyAccess == null) {
            throw new NullPointerException("SecretKeyAccess required");
        }
        return new GuardedInteger(value);
    }

    public BigInteger getValue(SecretKeyAccess secretKeyAccess) {
        if (secretKeyAccess == null) {
            throw new NullPointerException("SecretKeyAccess required");
        }
        return this.value;
    }
}

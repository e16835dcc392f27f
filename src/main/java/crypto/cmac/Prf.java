/*
 * Contract for deriving a requested number of output bytes from input data.
 */
package crypto.cmac;

import java.security.GeneralSecurityException;

public interface Prf {
    byte[] computePrf(byte[] data, int outputLength) throws GeneralSecurityException;
}

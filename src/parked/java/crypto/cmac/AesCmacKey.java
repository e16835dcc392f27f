/*
 * Pairs AES-CMAC parameters with key material and accepts the pair only when the material's size
 * equals the parameters' key size; for example, 16-byte parameters with 32-byte material throw.
 */
package crypto.cmac;

import security.key.KeyMaterial;

import java.security.GeneralSecurityException;

public final class AesCmacKey extends CmacKeyBase {
    private final KeyMaterial key;
    private final AesCmacParameters parameters;

    private AesCmacKey(AesCmacParameters aesCmacParameters, KeyMaterial keyMaterial) {
        this.parameters = aesCmacParameters;
        this.key = keyMaterial;
    }

    public static AesCmacKey create(AesCmacParameters aesCmacParameters, KeyMaterial keyMaterial) throws GeneralSecurityException {
        if (aesCmacParameters.getKeySizeBytes() == keyMaterial.size()) {
            return new AesCmacKey(aesCmacParameters, keyMaterial);
        }
        throw new GeneralSecurityException("Key size mismatch");
    }

    @Override
    public Integer getIdRequirement() {
        // Always returns null: no id is tied to these keys, which matches
        // AesCmacParameters.hasIdRequirement returning false.
        return null;
    }

    public KeyMaterial getKey() {
        return this.key;
    }

    @Override
    public AesCmacParameters getParameters() {
        return this.parameters;
    }
}

/*
 * Base type for CMAC keys; adds nothing to Key.
 */
package crypto.cmac;

import crypto.core.Key;

public abstract class CmacKeyBase extends Key {
}

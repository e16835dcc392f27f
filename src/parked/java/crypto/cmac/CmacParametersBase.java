/*
 * Base type for CMAC parameters; adds nothing to Parameters.
 */
package crypto.cmac;

import crypto.core.Parameters;

public abstract class CmacParametersBase extends Parameters {
}

/*
 * Sealed contract that maps a class and its type arguments to a nullable result.
 */
package app.serialization

sealed class ContextualResolver {
    abstract fun getContextual(
        kClass: L9.c_2<*>,
        typeArgumentsSerializers: List<aa.b_2<*>> = emptyList()
    ): aa.b_2<*>?

}

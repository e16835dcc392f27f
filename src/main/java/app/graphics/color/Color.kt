package app.graphics.color

/** Compose's Color for Java code that holds colours as packed longs (ColorLiteral). */
class Color private constructor() {
    companion object {
        /** The packed value of Compose's Color.Unspecified, a token that sets no colour of its own. */
        fun baseColor(): Long = androidx.compose.ui.graphics.Color.Unspecified.value.toLong()

        /** The Compose Color (boxed, so Java can hold it) of a packed value. */
        @JvmStatic
        @JvmName("box")
        fun box(packed: Long): androidx.compose.ui.graphics.Color? = androidx.compose.ui.graphics.Color(packed.toULong())
    }
}

package app.graphics.color

/**
 * ARGB colour literals packed into the long that Compose keeps a Color in, as Compose's own
 * Color(Long) and Color(Int) pack them; Color.box turns the long back into a Compose Color.
 */
object ColorLiteral {
    @JvmStatic
    fun ofLong(argb: Long): Long = androidx.compose.ui.graphics.Color(argb).value.toLong()

    @JvmStatic
    fun ofInt(argb: Int): Long = androidx.compose.ui.graphics.Color(argb).value.toLong()
}

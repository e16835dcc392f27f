/*
 * Describes one note icon: its pack, numeric code and drawable.
 */
package pelnenix

data class NoteIcon(
  val id: String,
  val code: Int,
  val packId: String,
  private val name: String,
  val drawableResId: Int,
  val drawableName: String,
  val isMulticolor: Boolean,
)

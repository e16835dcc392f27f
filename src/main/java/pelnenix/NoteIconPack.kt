/*
 * Groups icons into a pack with a title, pro flag and preview.
 */
package pelnenix

data class NoteIconPack(
  val id: String,
  val titleResId: Int,
  val isPro: Boolean,
  private val isMulticolor: Boolean,
  val icons: List<NoteIcon>,
  val previewIcon: NoteIcon?,
)

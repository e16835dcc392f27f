/*
 * Packs four inset sides and a right-to-left flag into one Long and reads them back, resolving
 * start and end against a layout direction.
 */
package app.ui.insets

import b1.t_2

// Each side takes 15 bits of the value; the sign bit marks right-to-left insets.
abstract class PackedInsets {

	companion object {
		private val ZERO: Long = packedInsetsOf(0)

		fun getZero(): Long {
			return ZERO
		}

		fun pack(left: Int, top: Int, right: Int, bottom: Int, rtl: Boolean): Long {
			return packSide(left, 0) or
					packSide(top, 1) or
					packSide(right, 2) or
					packSide(bottom, 3) or
					(if (rtl) Long.MIN_VALUE else 0L)
		}

		private fun packSide(side: Int, offset: Int): Long {
			// Masking keeps only the low 15 bits, so values above 32767 or below zero wrap; for
			// example, top 10 at offset 1 becomes 10 shl 15 = 327680.
			return (side and 0x7fff).toLong() shl (offset * 15)
		}

		private fun unpackSide(v: Long, offset: Int): Int {
			val bits = v shr (offset * 15)
			// Shifting and then masking isolates one side, and the mask also drops any sign bits
			// that the arithmetic shift carries in.
			return bits.toInt() and 0x7fff
		}

		fun isRtl(v: Long): Boolean {
			return (v and Long.MIN_VALUE) != 0L
		}

		fun getLeft(v: Long): Int {
			return unpackSide(v, 0)
		}

		fun getTop(v: Long): Int {
			return unpackSide(v, 1)
		}

		fun getRight(v: Long): Int {
			return unpackSide(v, 2)
		}

		fun getBottom(v: Long): Int {
			return unpackSide(v, 3)
		}

		fun getStart(v: Long, direction: t_2): Int {
			// Start resolves to the right side only when the value was packed as rtl and the
			// direction is anything other than t_2.Ltr; otherwise it is the left side.
			return if (isRtl(v) && direction != t_2.Ltr) {
				getRight(v)
			} else {
				getLeft(v)
			}
		}

		fun getEnd(v: Long, direction: t_2): Int {
			return if (isRtl(v) && direction != t_2.Ltr) {
				getLeft(v)
			} else {
				getRight(v)
			}
		}
	}
}

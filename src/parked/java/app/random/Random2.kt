/*
 * Produces random numbers from subclass-supplied bits, ints, longs and doubles, and derives ranged
 * longs and doubles from them. nextLong(from, until) chooses its method by range size. Powers of
 * two use exact bit draws, other positive sizes use rejection sampling, and sizes that overflow
 * redraw full longs. The Default companion forwards every call to one platform-created instance.
 */
package app.random

import app.platform.PlatformSupport
import java.io.Serializable
import kotlin.math.nextDown

abstract class Random2 {

    abstract fun nextBits(bitCount: Int): Int

    abstract fun nextInt(): Int

    abstract fun nextInt(until: Int): Int

    abstract fun nextLong(): Long

    open fun nextLong(from: Long, until: Long): Long {
        checkRangeBounds(from, until)

        val n = until - from
        if (n > 0) {
            val rn =
                if ((-n and n) == n) { // power of two
                    val nLow = n.toInt()
                    val nHigh = (n ushr 32).toInt()

                    // e.g. n = 8: log2 is 3, and nextBits(3) is masked to unsigned.
                    if (nLow != 0) {
                        val rnInt = nextBits(log2OfPowerOfTwo(nLow))
                        rnInt.toLong() and 0xFFFFFFFFL
                    } else if (nHigh != 1) {
                        val rnHigh = nextBits(log2OfPowerOfTwo(nHigh)).toLong() shl 32
                        val rnLow = nextInt().toLong() and 0xFFFFFFFFL
                        rnHigh + rnLow
                    } else {
                        val rnInt = nextInt()
                        rnInt.toLong() and 0xFFFFFFFFL
                    }
                } else {
                    // Overflow-aware rejection sampling
                    var v: Long
                    var bound: Long
                    // v is non-negative. The sum overflows only when v lies in the final partial
                    // block of n, which would bias results, so that v is redrawn.
                    do {
                        v = nextLong().ushr(1)
                        bound = v % n
                    } while (v - bound + (n - 1) < 0)
                    bound
                }
            return from + rn
        } else {
            // The size of the range does not fit in a Long
            var rn: Long
            // until - from overflowed, so full longs are redrawn until one falls in range.
            do {
                rn = nextLong()
            } while (rn !in from..<until)
            return rn
        }
    }

    private fun log2OfPowerOfTwo(value: Int): Int = 31 - value.countLeadingZeroBits()

    abstract fun nextDouble(): Double

    open fun nextDouble(until: Double): Double = nextDouble(0.0, until)

    open fun nextDouble(from: Double, until: Double): Double {
        checkRangeBounds(from, until)

        var rn =
            if ((until - from).isInfinite() && from.isFinite() && until.isFinite()) {
                // both bounds are finite, but their difference overflows
                val size = nextDouble() * (until / 2 - from / 2)
                from + size + size
            } else {
                from + nextDouble() * (until - from)
            }

        // Rounding can reach until; nextDown keeps the upper bound exclusive.
        if (rn >= until) {
            rn = until.nextDown()
        }

        return rn
    }

    companion object Default : Random2(), Serializable {
        private val defaultImpl: Random2 = PlatformSupport.createDefaultRandom()

        override fun nextBits(bitCount: Int): Int =
            defaultImpl.nextBits(bitCount)

        override fun nextInt(): Int =
            defaultImpl.nextInt()

        override fun nextInt(until: Int): Int =
            defaultImpl.nextInt(until)

        override fun nextLong(): Long =
            defaultImpl.nextLong()

        override fun nextLong(from: Long, until: Long): Long =
            defaultImpl.nextLong(from, until)

        override fun nextDouble(): Double =
            defaultImpl.nextDouble()

        override fun nextDouble(until: Double): Double =
            defaultImpl.nextDouble(until)

        override fun nextDouble(from: Double, until: Double): Double =
            defaultImpl.nextDouble(from, until)
    }
}

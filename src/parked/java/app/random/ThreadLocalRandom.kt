/*
 * Supplies PlatformRandom with randomHolder.get(), read anew on each access to random.
 */
package app.random

import java.util.Random

class ThreadLocalRandom : PlatformRandom() {

    private val randomHolder = RandomHolder()

    override val random: Random
        get() = randomHolder.get()
}

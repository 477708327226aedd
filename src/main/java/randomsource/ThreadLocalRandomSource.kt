/*
 * A Kotlin Random whose nextBits forwards to the calling thread's ThreadLocalRandom, so each
 * thread uses its own generator.
 */
package randomsource

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.asKotlinRandom

class ThreadLocalRandomSource : kotlin.random.Random() {
    public fun getImpl(): Random {
        return ThreadLocalRandom.current()
    }

    override fun nextBits(bitCount: Int): Int = getImpl().asKotlinRandom().nextBits(bitCount)
}

package randomsource

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import randombase.RandomSourceBase

class ThreadLocalRandomSource : RandomSourceBase() {
    /**
     * ThreadLocalRandom.current() returns the calling thread's generator, so the returned Random
     * should stay on the thread that fetched it.
     */
    public override fun getImpl(): Random {
        return ThreadLocalRandom.current()
    }
}

package pool

/**
 * Synchronized pool of objects.
 *
 * @param maxPoolSize The maximum size of the pool. Must be greater than 0.
 */
internal class SynchronizedPool<T : Any>(maxPoolSize: Int) : SimplePool<T>(maxPoolSize) {
  /**
   * One private lock guards both calls, so release's duplicate check and store happen together.
   */
  private val lock = Any()
  override fun release(instance: T): Boolean {
    synchronized(lock) { return super.release(instance) }
  }

  override fun acquire(): T? {
    synchronized(lock) { return super.acquire() }
  }
}

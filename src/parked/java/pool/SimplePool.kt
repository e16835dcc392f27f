package pool

/**
 * Simple (non-synchronized) pool of objects.
 *
 * @param maxPoolSize The maximum size of the pool. Must be greater than 0.
 */
internal open class SimplePool<T : Any>(maxPoolSize: Int) : ObjectPool<T> {
  private val items: Array<Any?>
  private var size = 0
  /**
   * Compares by identity (===), not equals, so distinct but equal objects can both be pooled. The
   * scan is linear in size.
   */
  private fun contains(instance: T): Boolean {
    for (i in 0 until this.size) {
      if (items[i] === instance) {
        return true
      }
    }
    return false
  }

  /**
   * @throws IllegalStateException if the instance is already released to the pool again.
   */
  override fun release(instance: T): Boolean {
    if (contains(instance)) {
      throw IllegalStateException("Already in the pool!")
    }
    // When the pool is full the instance is not kept and false is returned.
    if (size < this.items.size) {
      this.items[this.size] = instance
      ++this.size
      return true
    }
    return false
  }

  /**
   * @return null, or a pooled object.
   */
  override fun acquire(): T? {
    return if (size > 0) {
      val index = size - 1
      val instance = items[index] as T
      // Clearing the slot stops the pool from holding objects it has handed out. Order is LIFO.
      items[index] = null
      size--
      instance
    } else {
      null
    }
  }

  init {
    require(maxPoolSize > 0) { "The max pool size must be > 0" }
    items = arrayOfNulls<Any>(maxPoolSize)
  }
}

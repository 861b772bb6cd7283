package my.maya.core.service.registry

/**
 * The SDK's one service registry: an interface is registered with a factory, and the first
 * look-up creates the implementation and keeps it for later look-ups.
 */
object ServiceRegistry {

    private val factories = HashMap<Class<*>, ServiceFactory<*>>()
    private val instances = HashMap<Class<*>, Any>()

    /**
     * A later registration for the same interface replaces the earlier one.
     */
    @JvmStatic
    @Synchronized
    fun <T> register(clazz: Class<T>, factory: ServiceFactory<out Any?>) {
        factories[clazz] = factory
        instances.remove(clazz)
    }

    /**
     * Null when nothing is registered for the interface or its factory gives null.
     */
    @JvmStatic
    @Synchronized
    fun <T> get(clazz: Class<T>): T? {
        instances[clazz]?.let { return clazz.cast(it) }
        val created = factories[clazz]?.create() ?: return null
        instances[clazz] = created
        return clazz.cast(created)
    }

    /**
     * Like get, for callers that hold the result as the interface type; a missing service still
     * gives null.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getService(clazz: Class<T>): T = get(clazz) as T
}

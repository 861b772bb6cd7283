package my.maya.core.service.registry

/**
 * Creates the implementation registered for an interface.
 */
fun interface ServiceFactory<T> {
    fun create(): T?
}

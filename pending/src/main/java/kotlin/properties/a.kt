/*
 * A delegate for a non-null property that starts unset, so reads fail until the first assignment.
 */
package kotlin.properties

import kotlin.reflect.KProperty

/**
 * 非空属性
 */
@PublishedApi
internal class a<T: Any> : ReadWriteProperty<Any?, T> {
    /**
     * 必须不为null的值
     */
    private var a: T? = null

    public override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Throws IllegalStateException naming the property while nothing has been set.
        return a ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")
    }

    public override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.a = value
    }
}

/*
 * Holds one property value as a read/write delegate and lets subclasses veto or react to
 * assignments. setValue asks beforeChange first and stores the new value only when it returns
 * true.
 */
package kotlin.properties

import kotlin.reflect.KProperty

/**
 * 观察一个属性的变化
 */
public abstract class ObservableProperty<T>(initialValue: T) : ReadWriteProperty<Any?, T>  {
    private var value = initialValue

    /**
     * 在值改变之前调用，返回false时不修改值
     */
    protected open fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean = true


    /**
     * 在值改变之后调用
     */
    protected open fun afterChange(property: KProperty<*>, oldValue: T, newValue: T): Unit { }

    public override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value
    }

    public override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        // The value is stored before afterChange runs, so a read inside afterChange already sees
        // the new value.
        this.value = value
        afterChange(property, oldValue, value)
    }
}

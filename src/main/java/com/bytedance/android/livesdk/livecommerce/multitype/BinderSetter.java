/*
 * First step of the binding builder: takes the binders for one item class and returns the step
 * that sets the class resolver.
 */
package com.bytedance.android.livesdk.livecommerce.multitype;

public interface BinderSetter<T> {
	LinkerSetter<T> withBinders(@SuppressWarnings({"unchecked"}) ItemViewBinder<T, ?>... itemViewBinderArr);
}

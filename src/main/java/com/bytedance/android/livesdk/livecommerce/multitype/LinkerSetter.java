/*
 * Last step of the binding builder: supplies the ClassResolver that chooses among the binders
 * given to withBinders.
 */
package com.bytedance.android.livesdk.livecommerce.multitype;

public interface LinkerSetter<T> {
	void withLinker(ClassResolver<T> classResolver);
}

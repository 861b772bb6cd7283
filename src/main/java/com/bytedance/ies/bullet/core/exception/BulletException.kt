package com.bytedance.ies.bullet.core.exception

/**
 * Thrown by a container delegate that cannot handle an event; the container skips that delegate.
 */
class BulletException(message: String? = null, cause: Throwable? = null) : RuntimeException(message, cause)

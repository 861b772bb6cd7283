package com.bytedance.android.xr.business.incoming

/**
 * Remembers whether the call that rings now was opened by tapping its push.
 */
class PushCallChecker private constructor() {
    @Volatile
    private var fromPush = false

    fun setFromPush(fromPush: Boolean) {
        this.fromPush = fromPush
    }

    fun isFromPush(): Boolean = fromPush

    companion object {
        private val checker = PushCallChecker()

        @JvmStatic
        fun getInstance() = checker
    }
}

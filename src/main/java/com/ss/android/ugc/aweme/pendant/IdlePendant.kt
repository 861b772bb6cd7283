/*
 * BasePendant subclass, built with its no-argument constructor, that reports pendant type 0.
 */
package com.ss.android.ugc.aweme.pendant

class IdlePendant : BasePendant() {

    override fun getPendantType(): Int {
        return 0
    }

}

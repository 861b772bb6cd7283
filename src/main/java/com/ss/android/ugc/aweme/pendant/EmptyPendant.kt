/*
 * Subclasses BasePendant with no overrides, so every behaviour is inherited unchanged.
 */
package com.ss.android.ugc.aweme.pendant

class EmptyPendant : BasePendant()

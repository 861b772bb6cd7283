package com.bytedance.ies.bullet.ui.common

/**
 * A container page's Activity as its plug-in delegates see it.
 */
interface IBulletActivityWrapper

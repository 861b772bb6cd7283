/*
 * Declares an empty class with no members in the misc package.
 */
package com.bytedance.android.xr.business.misc

class MiscPlaceholder

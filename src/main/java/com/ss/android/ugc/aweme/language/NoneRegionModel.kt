/*
 * A row with an empty name and code that stands for no choice; other code recognises it by its
 * type.
 */
package com.ss.android.ugc.aweme.language

class NoneRegionModel : RegionModel("", "")

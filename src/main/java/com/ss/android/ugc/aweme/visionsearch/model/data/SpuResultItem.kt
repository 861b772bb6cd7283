package com.ss.android.ugc.aweme.visionsearch.model.data

/**
 * A product row of the result list.
 */
class SpuResultItem : SearchModel()

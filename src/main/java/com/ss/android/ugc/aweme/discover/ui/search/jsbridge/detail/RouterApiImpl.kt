package com.ss.android.ugc.aweme.discover.ui.search.jsbridge.detail

import com.ss.android.ugc.aweme.visionsearch.api.RouterApi

/**
 * The app's page router as vision search gets it.
 */
class RouterApiImpl : RouterApi

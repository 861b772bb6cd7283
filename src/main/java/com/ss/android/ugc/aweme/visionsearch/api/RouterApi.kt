package com.ss.android.ugc.aweme.visionsearch.api

/**
 * The host's page router, injected into VisionSearchServices.
 */
interface RouterApi

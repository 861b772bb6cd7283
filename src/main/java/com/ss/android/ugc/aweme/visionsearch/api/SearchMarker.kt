package com.ss.android.ugc.aweme.visionsearch.api

/**
 * marker interface, declares no members
 */
interface SearchMarker

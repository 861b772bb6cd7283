package com.ss.android.ugc.aweme.sec

// Companion of SecApiImpl.
object SecApiImplCompanion

package com.ss.android.ugc.aweme.profile.viewmodel

/**
 * What the profile page shows.
 */
class ProfileState

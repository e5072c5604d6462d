package com.dalrera.android.services.common.api.data

/**
 * Where the app was installed from: the installing store ([source]) and the referrer URL the store
 * reported ([detail]), as the install-referrer client read them.
 */
data class InstallReferrer(val source: String, val detail: String?)

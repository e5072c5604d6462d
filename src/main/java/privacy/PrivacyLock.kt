package privacy

/**
 * The consent prompt's place in the services' display lock ([privacy.api.PrivacyDependencies.lockService]):
 * the group it takes and the user it takes it as.
 */
object PrivacyLock {
    const val GROUP_ID = 1
    const val USER_ID = 1
}

/*
 * Pairs an installation id with an auth token; toString labels both as FirebaseInstallationId.
 */
package installation

data class InstallationId(val fid: String?, val authToken: String?) {
    override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}

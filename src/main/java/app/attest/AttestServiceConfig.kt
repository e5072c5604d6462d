/*
 * Holds an app id, an OS name and a nullable cloud project number as an immutable value.
 */
package app.attest

data class AttestServiceConfig(
    val appId: String,
    val osName: String,
    val cloudProjectNumber: Long?
) {
    override fun toString(): String =
        "ExampleAttestDataServiceConfig(appId=$appId, osName=$osName, cloudProjectNumber=$cloudProjectNumber)"
}

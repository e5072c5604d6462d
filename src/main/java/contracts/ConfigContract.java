/*
 * Declares no members, so implementing it requires nothing.
 */
package contracts;

public interface ConfigContract {
}

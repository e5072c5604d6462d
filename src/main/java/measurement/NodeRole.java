/*
 * An enum of two constants, SLAVE and MASTER, with no data.
 */
package measurement;

public enum NodeRole {
    SLAVE,
    MASTER
}

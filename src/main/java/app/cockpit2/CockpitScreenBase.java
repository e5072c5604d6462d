/*
 * Empty abstract class; it declares no members for subclasses.
 */
package app.cockpit2;

public abstract class CockpitScreenBase {
}

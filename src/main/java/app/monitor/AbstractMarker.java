/*
 * Declares an empty abstract base type without fields or methods.
 */
package app.monitor;

public abstract class AbstractMarker
{
}

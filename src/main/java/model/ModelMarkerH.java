/*
 * Declares an empty abstract class that has no members at all.
 */
package model;

public abstract class ModelMarkerH {
}

/*
 * Empty abstract type with no members, usable only as a supertype.
 */
package app.persistence;

public abstract class BaseEntity {
}

/*
 * Empty abstract class with no members, usable only as a common supertype.
 */
package app.monitor;

public abstract class AbstractBaseTask
{
}

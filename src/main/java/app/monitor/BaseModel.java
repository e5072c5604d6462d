/*
 * Empty abstract base type that declares no fields, methods or constructor logic.
 */
package app.monitor;

public abstract class BaseModel {
}

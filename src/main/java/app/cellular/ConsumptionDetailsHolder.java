/*
 * Empty final class that declares no fields, constructors or methods.
 */
package app.cellular;

public final class ConsumptionDetailsHolder {
}

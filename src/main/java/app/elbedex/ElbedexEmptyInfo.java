package app.elbedex;

/**
 * Carries no fields. Marks a Elbedex part with no data.
 */
public final class ElbedexEmptyInfo extends ElbedexInfo {
}

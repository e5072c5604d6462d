package com.v3d.equalcore.internal.configuration.server.model.steps;

/**
 * Marks the configuration's test steps.
 */
public interface StepInterface {
}

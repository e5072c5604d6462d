package com.v3d.equalcore.internal.configuration.server.model.steps;

/**
 * Coverage step: it carries only the fields every step has.
 */
public class Coveragetest extends Step {
}

package com.v3d.equalcore.internal.configuration.server.model.slm;

/**
 * The "slm" block of the pdp section: only the keys shared by every slm section.
 */
public class SlmPdp extends Slm {
}

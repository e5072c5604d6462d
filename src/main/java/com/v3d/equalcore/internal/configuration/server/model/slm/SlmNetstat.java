package com.v3d.equalcore.internal.configuration.server.model.slm;

/**
 * The "slm" block of the netstat section: only the keys shared by every slm section.
 */
public class SlmNetstat extends Slm {
}

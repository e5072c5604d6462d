/*
 * Gson-mapped holder of five integer timer settings from the server configuration. Absent keys
 * leave fields at 0, and the getters and setters pass values through unchanged.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdaptiveTimer {
	/**
	 * Named _default because default is a Java keyword; the JSON key is still "default".
	 */
	@Expose
	@SerializedName("default")
	private int _default;
	@Expose
	@SerializedName("distance")
	private int distance;
	@Expose
	@SerializedName("max")
	private int max;
	@Expose
	@SerializedName("maxiteration")
	private int maxiteration;
	/**
	 * No check ties min, default and max together, so callers get the values exactly as parsed.
	 */
	@Expose
	@SerializedName("min")
	private int min;

	public int getDefault() {
		return _default;
	}

	public int getDistance() {
		return distance;
	}

	public int getMax() {
		return max;
	}

	public int getMaxiteration() {
		return maxiteration;
	}

	public int getMin() {
		return min;
	}

	public void setDefault(int _default) {
		this._default = _default;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setMaxiteration(int maxiteration) {
		this.maxiteration = maxiteration;
	}

	public void setMin(int min) {
		this.min = min;
	}
}

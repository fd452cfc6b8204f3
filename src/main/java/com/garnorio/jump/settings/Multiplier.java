package com.garnorio.jump.settings;

/**
 * Holds a single float value, 1 by default.
 */
public class Multiplier {
	/**
	 * Starts at 1 so an unset multiplier leaves values unchanged.
	 */
	private float value = 1.0f;

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}

package com.garnorio.jump.settings;

import a.a.d;

/**
 * Adapts a multiplier
 * 
 */
public class MultiplierAdapter implements d<Multiplier> {

	/**
	 * Writes the value into slot 0 and returns 1 as the count of floats written; the array needs
	 * at least one element.
	 */
	@Override
	public int a(Multiplier preference, int typeToken, float[] value) {
		value[0] = preference.getValue();
		return 1;
	}

	@Override
	public void b(Multiplier preference, int typeToken, float[] value) {
		preference.setValue(value[0]);
	}
}

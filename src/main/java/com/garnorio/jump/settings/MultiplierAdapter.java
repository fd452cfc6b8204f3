/*
 * Lets the tween engine animate a Multiplier by reporting its one value as a single component and
 * writing component zero back, whatever tweenType is.
 */
package com.garnorio.jump.settings;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Adapts a multiplier
 * 
 */
public class MultiplierAdapter implements TweenAccessor<Multiplier> {

	@Override
	public int getValues(Multiplier target, int tweenType, float[] returnValues) {
		returnValues[0] = target.getValue();
		return 1;
	}

	@Override
	public void setValues(Multiplier target, int tweenType, float[] newValues) {
		target.setValue(newValues[0]);
	}
}

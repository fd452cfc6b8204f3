/* Stand-in under the obfuscated name of the Universal Tween Engine's easing equations:
 * c_3 is the quadratic ease-out of aurelienribon.tweenengine. */
package a.a;

import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Quad;

public class g {
    public static final TweenEquation c_3 = Quad.OUT;
}

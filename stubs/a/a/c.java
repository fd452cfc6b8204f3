/* Stand-in under the obfuscated name of the Universal Tween Engine's Tween: a thin class over
 * aurelienribon.tweenengine.Tween (org.mini2Dx:universal-tween-engine). */
package a.a;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenEquation;

public class c {
    private final Tween tween;

    private c(Tween tween) {
        this.tween = tween;
    }

    /** Tween.registerAccessor. */
    public static <T> void a(Class<T> type, final d<T> accessor) {
        Tween.registerAccessor(type, new TweenAccessor<T>() {
            @Override
            public int getValues(T target, int tweenType, float[] values) {
                return accessor.a(target, tweenType, values);
            }

            @Override
            public void setValues(T target, int tweenType, float[] values) {
                accessor.b(target, tweenType, values);
            }
        });
    }

    /** Tween.to. */
    public static c a(Object target, int tweenType, float duration) {
        return new c(Tween.to(target, tweenType, duration));
    }

    /** Tween.target. */
    public c b(float value) {
        tween.target(value);
        return this;
    }

    /** Tween.ease. */
    public c a(TweenEquation equation) {
        tween.ease(equation);
        return this;
    }

    /** Tween.start(TweenManager). */
    public c a(h manager) {
        tween.start(manager.manager);
        return this;
    }
}

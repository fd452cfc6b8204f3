/* Stand-in under the obfuscated name of the Universal Tween Engine's TweenAccessor:
 * a = getValues, b = setValues. */
package a.a;

public interface d<T> {
    int a(T target, int tweenType, float[] values);

    void b(T target, int tweenType, float[] values);
}

/* Stand-in under the obfuscated name of the Universal Tween Engine's TweenManager:
 * a thin class over aurelienribon.tweenengine.TweenManager; a = update. */
package a.a;

import aurelienribon.tweenengine.TweenManager;

public class h {
    final TweenManager manager = new TweenManager();

    public void a(float delta) {
        manager.update(delta);
    }
}

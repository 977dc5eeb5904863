// Stand-in for GeckoLib's AnimatableInstanceCache: holds one animatable's manager.
package software.bernie.geckolib.animatable.instance;

import software.bernie.geckolib.animation.AnimatableManager;

public class AnimatableInstanceCache {
    private final Object animatable;
    /**
     * A single manager is set from outside, while GeckoLib's cache is abstract and gives out
     * managers by id.
     */
    private AnimatableManager<?> manager;

    public AnimatableInstanceCache(Object animatable) { this.animatable = animatable; }

    public Object getAnimatable() { return animatable; }
    public AnimatableManager<?> getManager() { return manager; }
    public void setManager(AnimatableManager<?> manager) { this.manager = manager; }
}

// Stand-in for GeckoLib's GeckoLibUtil.
package software.bernie.geckolib.util;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;

public class GeckoLibUtil {
    /**
     * Unlike GeckoLib, ignores the animatable's type.
     */
    public static AnimatableInstanceCache createInstanceCache(Object animatable) { return new AnimatableInstanceCache(animatable); }
}

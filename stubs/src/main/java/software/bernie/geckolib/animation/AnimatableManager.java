// Stand-in for GeckoLib's AnimatableManager: an animatable's registered controllers.
package software.bernie.geckolib.animation;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnimatableManager<T> {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public Map<String, AnimationController<?>> getAnimationControllers() { return controllers; }

    public ControllerRegistrar registrar() { return new ControllerRegistrar(controllers); }

    public static class ControllerRegistrar {
        private final Map<String, AnimationController<?>> controllers;

        ControllerRegistrar(Map<String, AnimationController<?>> controllers) { this.controllers = controllers; }

        public ControllerRegistrar add(AnimationController<?>... added) {
            for (AnimationController<?> c : added) controllers.put(c.getName(), c);
            return this;
        }
    }
}

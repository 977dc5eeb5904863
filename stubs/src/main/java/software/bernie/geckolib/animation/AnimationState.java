// Stand-in for GeckoLib's AnimationState: what a controller's handler sees and sets for one frame.
package software.bernie.geckolib.animation;

public class AnimationState<T> {
    private final T animatable;
    private final boolean moving;
    private final AnimationController<T> controller;

    public AnimationState(T animatable, boolean moving, AnimationController<T> controller) {
        this.animatable = animatable;
        this.moving = moving;
        this.controller = controller;
    }

    public T getAnimatable() { return animatable; }
    public boolean isMoving() { return moving; }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}

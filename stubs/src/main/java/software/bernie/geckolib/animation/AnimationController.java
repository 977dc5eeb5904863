// Stand-in for GeckoLib's AnimationController: runs its handler to choose the animation.
package software.bernie.geckolib.animation;

public class AnimationController<T> {
    private final T animatable;
    private final String name;
    /**
     * This stub stores the value but never reads it; GeckoLib blends animation changes over this
     * many ticks.
     */
    private final int transitionTicks;
    private final AnimationStateHandler<T> handler;
    private RawAnimation current;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.handler = handler;
    }

    public String getName() { return name; }
    public RawAnimation getCurrentRawAnimation() { return current; }
    public void setAnimation(RawAnimation animation) { current = animation; }

    public PlayState process(boolean moving) { return handler.handle(new AnimationState<>(animatable, moving, this)); }

    @FunctionalInterface
    public interface AnimationStateHandler<A> {
        PlayState handle(AnimationState<A> state);
    }
}

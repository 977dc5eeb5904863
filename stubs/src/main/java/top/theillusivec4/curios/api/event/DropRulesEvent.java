// Stand-in for Curios' DropRulesEvent: handlers decide what curios stacks do on death.
package top.theillusivec4.curios.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import top.theillusivec4.curios.api.type.capability.ICurio;

public class DropRulesEvent extends Event {
    private final LivingEntity entity;
    private final List<Rule> overrides = new ArrayList<>();

    public DropRulesEvent(LivingEntity entity) { this.entity = entity; }

    public LivingEntity getEntity() { return entity; }

    public void addOverride(Predicate<ItemStack> predicate, ICurio.DropRule rule) { overrides.add(new Rule(predicate, rule)); }

    /** The rule for a stack: the first matching override, else DEFAULT. */
    public ICurio.DropRule ruleFor(ItemStack stack) {
        for (Rule o : overrides) if (o.predicate.test(stack)) return o.rule;
        return ICurio.DropRule.DEFAULT;
    }

    private record Rule(Predicate<ItemStack> predicate, ICurio.DropRule rule) {
    }
}

// The stand-in host's mod loader (what FML does): checks mods.toml, builds the buses, constructs the mod and posts the load events.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Loader {
    /** The mods this host stands in for; a mod may require these. */
    public static final Set<String> STAND_INS = Set.of("minecraft", "neoforge", "geckolib", "curios", "patchouli", "irons_spellbooks");
    /** The Iron's Spellbooks item ids the mod names, registered as plain items. */
    private static final List<String> IRONS_ITEMS = List.of("arcane_ingot", "alchemist_cauldron", "divine_pearl", "epic_ink", "blood_vial",
            "legendary_ink", "mithril_ingot", "pyrium_ingot", "wizard_helmet", "wizard_chestplate", "wizard_leggings", "wizard_boots",
            "scroll_forge", "villager_spell_book", "priest_helmet", "priest_chestplate", "priest_leggings", "priest_boots",
            "amethyst_rapier", "dragonskin_spell_book", "eldritch_manuscript", "betrayer_signet", "cultist_helmet",
            "cultist_chestplate", "cultist_leggings", "cultist_boots");
    private static Loader loaded;

    public final String modId;
    public final IEventBus modBus;
    public final ModContainer container;
    public final Object mod;

    private Loader(String modId, IEventBus modBus, ModContainer container, Object mod) {
        this.modId = modId;
        this.modBus = modBus;
        this.container = container;
        this.mod = mod;
    }

    public static Loader get() { return loaded; }

    /** Loads the one mod on the classpath; a second call returns the same mod. */
    public static synchronized Loader load() {
        if (loaded != null) return loaded;
        URL toml = Loader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath: no mod to load");
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String modId = tomlValue(text.substring(text.indexOf("[[mods]]")), "modId");
        Class<?> modClass = findModClass(toml);
        String annotated = modClass.getAnnotation(Mod.class).value();
        if (!annotated.equals(modId)) {
            throw new IllegalStateException("The @Mod value " + annotated + " of " + modClass.getName() + " does not match the modId " + modId + " in mods.toml");
        }
        Matcher dep = Pattern.compile("\\[\\[dependencies\\.[^\\]]+]]([^\\[]*)").matcher(text);
        while (dep.find()) {
            String id = tomlValue(dep.group(1), "modId");
            String type = tomlValue(dep.group(1), "type");
            // This stub checks only whether a required mod is present and ignores versionRange;
            // FML also rejects a dependency whose version is out of range.
            if ("required".equals(type) && !STAND_INS.contains(id) && !id.equals(modId)) {
                throw new IllegalStateException("Mod " + modId + " requires " + id + ", which is not installed");
            }
        }
        STAND_INS.forEach(ModList.get()::add);
        ModList.get().add(modId);
        // The dist is fixed to CLIENT, so a subscriber limited to the dedicated server is never
        // registered.
        FMLEnvironment.dist = Dist.CLIENT;
        bootstrap();
        Language.load(ModList.get().ids());

        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId);
        Object mod;
        try {
            // This stub needs exactly the (IEventBus, ModContainer) constructor; FML also accepts
            // constructors that take any of its supported arguments in other orders, or none.
            mod = modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e.getCause() != null ? e.getCause() : e);
        }
        for (Class<?> c : classesOf(toml)) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            // The modid must match exactly, so an empty one is skipped; FML treats an empty modid
            // as the mod that owns the class.
            if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            IEventBus bus = sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS;
            try {
                bus.register(c);
            } catch (IllegalArgumentException e) {
                throw new IllegalStateException("Failed to register " + c.getName() + " on the " + sub.bus() + " bus: " + e.getMessage(), e);
            }
        }
        // This stub sends RegisterEvent for these five registries only, while FML sends it for
        // every registry, so handlers for any other registry never run here.
        for (Registry<?> registry : new Registry<?>[]{BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.CREATIVE_MODE_TAB}) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new FMLCommonSetupEvent());
        for (Map.Entry<ResourceLocation, CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.entries()) {
            tab.getValue().buildContents();
            modBus.post(new BuildCreativeModeTabContentsEvent(tab.getValue(), ResourceKey.create(net.minecraft.core.registries.Registries.CREATIVE_MODE_TAB, tab.getKey())));
        }
        Out.print("loaded mod " + modId + " (" + modClass.getName() + ")");
        loaded = new Loader(modId, modBus, container, mod);
        return loaded;
    }

    /** The vanilla and Iron's Spellbooks content the mod names, registered before the mod's own entries. */
    private static void bootstrap() {
        Blocks.AIR.defaultBlockState();
        Items.AIR.getDefaultMaxStackSize();
        EntityType.PLAYER.getDimensions();
        DefaultAttributes.hasSupplier(EntityType.PLAYER);
        for (String id : IRONS_ITEMS) {
            ResourceLocation key = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", id);
            if (!BuiltInRegistries.ITEM.containsKey(key)) BuiltInRegistries.ITEM.register(key, new Item(new Item.Properties()));
        }
    }

    private static String tomlValue(String section, String key) {
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(section);
        return m.find() ? m.group(1) : null;
    }

    private static Class<?> findModClass(URL toml) {
        for (Class<?> c : classesOf(toml)) if (c.isAnnotationPresent(Mod.class)) return c;
        throw new IllegalStateException("No @Mod class beside " + toml);
    }

    /** The classes of the classpath root (directory or jar) that holds the mods.toml, loaded without initialising them. */
    private static List<Class<?>> classesOf(URL toml) {
        List<String> names = new ArrayList<>();
        try {
            if (toml.getProtocol().equals("file")) {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
                }
            } else {
                try (JarFile jar = new JarFile(Path.of(new URL(toml.getPath().substring(0, toml.getPath().indexOf("!/"))).toURI()).toFile())) {
                    for (JarEntry e : (Iterable<JarEntry>) jar.entries()::asIterator) if (e.getName().endsWith(".class")) names.add(e.getName());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot scan the mod's classes", e);
        }
        Map<String, Class<?>> classes = new TreeMap<>();
        for (String n : names) {
            if (n.equals("module-info.class")) continue;
            String cn = n.substring(0, n.length() - 6).replace('/', '.');
            try {
                classes.put(cn, Class.forName(cn, false, Loader.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                throw new IllegalStateException("Cannot load " + cn, e);
            }
        }
        return new ArrayList<>(classes.values());
    }

}

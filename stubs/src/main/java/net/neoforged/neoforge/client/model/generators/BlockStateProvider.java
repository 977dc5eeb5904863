// Stand-in for NeoForge's BlockStateProvider: writes blockstate, block model and item model JSON.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import standin.Out;

public abstract class BlockStateProvider implements DataProvider {
    private final PackOutput output;
    private final String modid;
    private final ExistingFileHelper existingFileHelper;
    private final Map<Path, JsonObject> files = new LinkedHashMap<>();

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void registerStatesAndModels();

    private ResourceLocation key(Block block) { return BuiltInRegistries.BLOCK.getKey(block); }

    private Path file(String kind, ResourceLocation id) {
        return output.getOutputFolder().resolve("assets/" + id.getNamespace() + "/" + kind + "/" + id.getPath() + ".json");
    }

    public ModelFile cubeAll(Block block) {
        ResourceLocation id = key(block);
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath());
        // Throws IllegalStateException here; NeoForge's model builder rejects a missing texture
        // with IllegalArgumentException.
        if (!existingFileHelper.exists(texture, "textures", ".png")) {
            throw new IllegalStateException("Texture " + texture + " does not exist in any known resource pack");
        }
        JsonObject model = new JsonObject();
        model.addProperty("parent", "minecraft:block/cube_all");
        JsonObject textures = new JsonObject();
        textures.addProperty("all", texture.toString());
        model.add("textures", textures);
        ResourceLocation modelId = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath());
        files.put(file("models", modelId), model);
        return new ModelFile.UncheckedModelFile(modelId);
    }

    public void simpleBlock(Block block, ModelFile model) {
        JsonObject variant = new JsonObject();
        variant.addProperty("model", model.getLocation().toString());
        JsonObject variants = new JsonObject();
        variants.add("", variant);
        JsonObject state = new JsonObject();
        state.add("variants", variants);
        files.put(file("blockstates", key(block)), state);
    }

    public void simpleBlockItem(Block block, ModelFile model) {
        JsonObject item = new JsonObject();
        item.addProperty("parent", model.getLocation().toString());
        ResourceLocation id = key(block);
        files.put(file("models", ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath())), item);
    }

    public void simpleBlockWithItem(Block block, ModelFile model) {
        simpleBlock(block, model);
        simpleBlockItem(block, model);
    }

    /**
     * Writes each file straight to disk with Files and a new Gson; NeoForge's run takes a
     * CachedOutput and returns a CompletableFuture.
     */
    @Override
    public void run() throws Exception {
        files.clear();
        registerStatesAndModels();
        for (Map.Entry<Path, JsonObject> e : files.entrySet()) {
            Files.createDirectories(e.getKey().getParent());
            Files.writeString(e.getKey(), new GsonBuilder().setPrettyPrinting().create().toJson(e.getValue()) + "\n");
            Out.print("wrote " + output.getOutputFolder().relativize(e.getKey()));
        }
    }

    @Override public String getName() { return "Block States: " + modid; }
}

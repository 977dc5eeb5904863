/*
 * Data generator for the vectis_core block states and models. registerStatesAndModels currently
 * emits only the altar, as a full cube with a matching item model. The private helpers wrap the
 * NeoForge provider calls for a DeferredBlock.
 */
package com.garbedex.vectiscore.datagen;

import com.garbedex.vectiscore.block.ModBlocks;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.registries.DeferredBlock;

public class ModBlockStateProvider extends BlockStateProvider {
    public ModBlockStateProvider(PackOutput output, ExistingFileHelper exFileHelper) {
        super(output, "vectis_core", exFileHelper);
    }

    @Override
    protected void registerStatesAndModels() {
        // Базовое кубическое отображение
        blockWithItem(ModBlocks.ALTAR);
    }

    private void blockWithItem(DeferredBlock<?> deferredBlock) {
        // cubeAll uses one texture, block/<name>, on all six faces. simpleBlockWithItem writes the
        // blockstate and an item model that points at that block model.
        simpleBlockWithItem(deferredBlock.get(), cubeAll(deferredBlock.get()));
    }

    private void blockItem(DeferredBlock<?> deferredBlock) {
        // UncheckedModelFile skips the existence check, so the model path is written as given,
        // built from the fixed namespace string and the block's registry path.
        simpleBlockItem(deferredBlock.get(), new ModelFile.UncheckedModelFile("vectisCoretest:block/" + deferredBlock.getId().getPath()));
    }

    private void blockItem(DeferredBlock<?> deferredBlock, String appendix) {
        // Same as above, with the appendix added to the end of the model path.
        simpleBlockItem(deferredBlock.get(), new ModelFile.UncheckedModelFile("vectisCoretest:block/" + deferredBlock.getId().getPath() + appendix));
    }
}

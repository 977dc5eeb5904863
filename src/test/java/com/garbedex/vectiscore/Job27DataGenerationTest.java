/*
 * Runs data generation into a temporary pack output and compares the generated altar blockstate,
 * block model and item model with the copies under src/main/resources. Posting GatherDataEvent on
 * the mod bus lets the mod's listeners add their providers to the generator before run writes the
 * files.
 */
package com.garbedex.vectiscore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Loader;

/** Job 27: data generation writes the altar's blockstate, block model and item model as shipped. */
class Job27DataGenerationTest {
    @TempDir
    Path out;

    @Test
    void dataGenerationWritesTheShippedAltarFiles() throws Exception {
        DataGenerator generator = new DataGenerator(new PackOutput(out));
        Loader.load().modBus.post(new GatherDataEvent(generator, new ExistingFileHelper()));
        generator.run();
        for (String f : new String[]{"blockstates/altar.json", "models/block/altar.json", "models/item/altar.json"}) {
            String path = "assets/vectis_core/" + f;
            // strip on both sides ignores surrounding whitespace such as a final newline, so only
            // the JSON text itself must match. The resources path is resolved against the working
            // directory.
            assertEquals(Files.readString(Path.of("src/main/resources", path)).strip(), Files.readString(out.resolve(path)).strip(), f);
        }
    }
}

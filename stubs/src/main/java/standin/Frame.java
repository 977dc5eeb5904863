// The stand-in host's frame recorder: every draw call of the current frame, as text.
package standin;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public final class Frame {
    private static final List<String> CALLS = new ArrayList<>();

    private Frame() { }

    public static synchronized void record(String call) { CALLS.add(call); }

    public static synchronized List<String> take() {
        List<String> calls = new ArrayList<>(CALLS);
        CALLS.clear();
        return calls;
    }

    /** " MISSING" when no resource lies at assets/<ns>/<path> on the classpath. */
    public static String missing(ResourceLocation id) {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        return Frame.class.getClassLoader().getResource(path) == null ? " MISSING" : "";
    }
}

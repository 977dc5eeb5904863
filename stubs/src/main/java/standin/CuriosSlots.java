// The stand-in Curios' slot data: slot types from data/<ns>/curios/slots and the ones data/<ns>/curios/entities gives players.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CuriosSlots {
    private static Map<String, Integer> forPlayers;

    private CuriosSlots() { }

    /** Slot id to size, for every slot type that is both defined and assigned to players. */
    public static synchronized Map<String, Integer> forPlayers() {
        if (forPlayers != null) return forPlayers;
        Map<String, Integer> defined = new LinkedHashMap<>();
        Map<String, Integer> assigned = new LinkedHashMap<>();
        Resources.list("data").forEach((path, url) -> {
            String[] parts = path.split("/");
            if (parts.length != 5 || !parts[2].equals("curios") || !parts[4].endsWith(".json")) return;
            JsonObject json = read(url);
            if (parts[3].equals("slots")) {
                // Each slots file simply overwrites the size, which defaults to 1; Curios also
                // reads an operation field that can add to or remove from a size across data
                // packs.
                defined.put(parts[4].substring(0, parts[4].length() - 5), json.has("size") ? json.get("size").getAsInt() : 1);
            } else if (parts[3].equals("entities")) {
                boolean players = false;
                for (JsonElement e : json.getAsJsonArray("entities")) players |= e.getAsString().equals("player") || e.getAsString().equals("minecraft:player");
                if (players) for (JsonElement e : json.getAsJsonArray("slots")) assigned.put(e.getAsString(), 1);
            }
        });
        forPlayers = new LinkedHashMap<>();
        assigned.keySet().forEach(slot -> { if (defined.containsKey(slot)) forPlayers.put(slot, defined.get(slot)); });
        return forPlayers;
    }

    private static JsonObject read(URL url) {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + url, e);
        }
    }
}

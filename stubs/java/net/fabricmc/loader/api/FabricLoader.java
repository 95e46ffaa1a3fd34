/* Stand-in for Fabric Loader's net.fabricmc.loader.api.FabricLoader: game and config dirs, and the installed mods:
 * minecraft 1.21.4, every fabric.mod.json on the classpath, and the stand-in mods named by -Dstandin.mods=a,b,c.
 * Game dir: -Dstandin.gameDir or the working directory. */
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.loader.api.metadata.ModMetadata;
import standin.loader.StandinAgent;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Path gameDir = Paths.get(System.getProperty("standin.gameDir", "")).toAbsolutePath().normalize();
    private final List<JsonObject> modJsons = StandinAgent.modJsons();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoader() {
        // Only minecraft is built in here; Fabric Loader also lists java and fabricloader.
        add("minecraft", "Minecraft", "1.21.4");
        for (JsonObject mod : modJsons) {
            String id = mod.get("id").getAsString();
            add(id, mod.has("name") ? mod.get("name").getAsString() : id, mod.get("version").getAsString());
        }
        for (String id : System.getProperty("standin.mods", "").split(",")) {
            if (!id.isBlank()) {
                add(id.trim(), id.trim(), "stand-in");
            }
        }
    }

    private void add(String id, String name, String version) {
        // A repeated id keeps its first entry; Fabric Loader refuses to start on duplicate mod
        // ids.
        mods.putIfAbsent(id, new ModContainer(new ModMetadata(id, name, new Version(version))));
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Instances of the classes listed under {@code entrypoints.<key>} of every fabric.mod.json. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject mod : modJsons) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) {
                continue;
            }
            for (JsonElement e : entrypoints.getAsJsonArray(key)) {
                String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                try {
                    // Builds a new instance on each call; Fabric Loader creates each entrypoint
                    // once and returns the same object.
                    out.add(type.cast(Class.forName(name, true, ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException ex) {
                    throw new RuntimeException("entrypoint " + name + " of " + mod.get("id").getAsString(), ex);
                }
            }
        }
        return out;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public Collection<ModContainer> getAllMods() {
        return mods.values();
    }
}

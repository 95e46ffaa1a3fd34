/* Stand-in game internals: the en_us translations, read from every assets/<ns>/lang/en_us.json on
 * the classpath (directories and jars); an unknown key translates to itself. */
package standin.game;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class Lang {
    private static Map<String, String> map;

    private Lang() {}

    public static synchronized String get(String key) {
        if (map == null) {
            map = new HashMap<>();
            try {
                // Only en_us is ever loaded, whatever language the options name, while the game
                // layers the chosen language over en_us.
                for (URL root : Collections.list(ClassLoader.getSystemClassLoader().getResources("assets"))) load(root);
            } catch (Exception e) {
                System.err.println("[standin] lang: " + e);
            }
        }
        return map.getOrDefault(key, key);
    }

    private static void load(URL root) throws Exception {
        if ("file".equals(root.getProtocol())) {
            File[] spaces = new File(root.toURI()).listFiles();
            if (spaces == null) return;
            for (File ns : spaces) {
                File f = new File(ns, "lang/en_us.json");
                if (f.isFile()) try (InputStream in = Files.newInputStream(f.toPath())) { read(in); }
            }
        } else if (root.openConnection() instanceof JarURLConnection c) {
            JarFile jar = c.getJarFile();
            for (JarEntry e : Collections.list(jar.entries())) {
                if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                    try (InputStream in = jar.getInputStream(e)) { read(in); }
                }
            }
        }
    }

    private static void read(InputStream in) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                .getAsJsonObject().entrySet()) {
            map.put(e.getKey(), e.getValue().getAsString());
        }
    }
}

/* Stand-in game internals: the en_us translations, read from every assets/<ns>/lang/en_us.json on
 * the classpath (directories and jars); an unknown key translates to itself. */
package standin.game;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class Lang {
    private static Map<String, String> map;

    private Lang() {}

    public static synchronized String get(String key) {
        if (map == null) {
            map = new HashMap<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                try {
                    load(new File(entry));
                } catch (IOException e) {
                    System.err.println("[standin] lang: " + entry + ": " + e);
                }
            }
        }
        return map.getOrDefault(key, key);
    }

    private static void load(File root) throws IOException {
        if (root.isDirectory()) {
            File[] spaces = new File(root, "assets").listFiles();
            if (spaces == null) return;
            for (File ns : spaces) {
                File f = new File(ns, "lang/en_us.json");
                if (f.isFile()) try (InputStream in = new java.io.FileInputStream(f)) { read(in); }
            }
        } else if (root.isFile() && root.getName().endsWith(".jar")) {
            try (ZipFile zip = new ZipFile(root)) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                        try (InputStream in = zip.getInputStream(e)) { read(in); }
                    }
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

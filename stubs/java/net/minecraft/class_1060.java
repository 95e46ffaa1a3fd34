/* Stand-in for Minecraft 1.21.4's class_1060 (TextureManager): registered textures by id; other ids
 * are loaded once from assets/<ns>/<path> on the classpath. class_332 draws what image() gives. */
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();
    private final Map<class_2960, class_1011> loaded = new HashMap<>();

    /** registerTexture */
    public void method_4616(class_2960 id, class_1044 texture) {
        class_1044 old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /** destroyTexture */
    public void method_4615(class_2960 id) {
        class_1044 old = textures.remove(id);
        if (old != null) old.close();
    }

    /** getTexture */
    public class_1044 method_4619(class_2960 id) {
        return textures.get(id);
    }

    /** The pixels of a texture, or null when there are none. */
    public BufferedImage image(class_2960 id) {
        if (textures.get(id) instanceof class_1043 t) return t.method_4525() == null ? null : t.method_4525().image;
        class_1011 img = loaded.computeIfAbsent(id, k -> {
            try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + k.method_12836() + "/" + k.method_12832())) {
                return in == null ? null : class_1011.method_4309(in);
            } catch (Exception e) {
                return null;
            }
        });
        return img == null ? null : img.image;
    }

    /** Whether drawing it should be smooth. */
    public boolean bilinear(class_2960 id) {
        class_1044 t = textures.get(id);
        return t != null && t.bilinear;
    }
}

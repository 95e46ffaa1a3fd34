/* Stand-in for Fabric Loader's launcher (Knot) and its mixin bootstrap: a Java agent (-javaagent:nexa-client-1.0.0-agent.jar)
 * that boots the real Mixin library over the system class loader, adds the "mixins" configs of every fabric.mod.json on
 * the classpath and passes each class that loads through the transformer Mixin offers. */
package standin.loader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.ISyntheticClassInfo;

public final class StandinAgent {
    /** Packages that are never mixin targets here: the JDK and the libraries. */
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/",
            "com/llamalad7/", "com/google/", "org/slf4j/", "org/lwjgl/", "org/joml/", "org/junit/", "org/opentest4j/",
            "org/apiguardian/", "org/apache/maven/", "standin/loader/"};

    private StandinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : modJsons()) {
            if (mod.has("mixins")) {
                for (JsonElement e : mod.getAsJsonArray("mixins")) {
                    // Every listed config is added on the client, even if an object entry has an
                    // "environment" field; Fabric applies such a config only in the environment it
                    // names.
                    Mixins.addConfiguration(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
                }
            }
        }
        MixinExtrasBootstrap.init();
        // Fabric does the same: INIT, then DEFAULT (gotoPhase is package-private).
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // Classes Mixin generates (the Args of @ModifyArgs) are defined beside their user: java.lang opened for defineClass.
        inst.redefineModule(Object.class.getModule(), Set.of(), Map.of(), Map.of("java.lang", Set.of(StandinAgent.class.getModule())),
                Set.of(), Map.of());
        Method define = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        define.setAccessible(true);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null || skipped(name)) {
                    return null;
                }
                try {
                    String dotted = name.replace('/', '.');
                    IMixinTransformer transformer = StandinMixinService.transformer;
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    if (out == bytes) {
                        return null;
                    }
                    ClassReader reader = new ClassReader(out);
                    char[] buf = new char[reader.getMaxStringLength()];
                    for (int i = 1; i < reader.getItemCount(); i++) {
                        int at = reader.getItem(i);
                        ISyntheticClassInfo synthetic = at > 0 && out[at - 1] == 7 // CONSTANT_Class
                                ? transformer.getExtensions().getSyntheticClassRegistry().findSyntheticClass(reader.readUTF8(at, buf)) : null;
                        if (synthetic != null && !synthetic.isLoaded()) {
                            byte[] generated = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), synthetic.getClassName());
                            define.invoke(loader, null, generated, 0, generated.length);
                        }
                    }
                    return out;
                } catch (Throwable t) {
                    // A failure is only printed, and the class then loads unchanged, because a
                    // transformer that returns null leaves the class as it was; under Fabric a
                    // failing mixin stops the class from loading.
                    System.err.println("[standin-loader] transforming " + name + " failed:");
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIP) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Every fabric.mod.json on the system classpath, parsed. */
    public static List<JsonObject> modJsons() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(in).getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("reading fabric.mod.json", e);
        }
        return mods;
    }
}

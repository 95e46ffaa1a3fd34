/* Stand-in for Minecraft 1.21.4's class_757 (GameRenderer): the camera, the lightmap, the FOV (method_3196) and,
 * once a frame in a world (method_3192): the lightmap update, FOV, fog, and every player rendered into a recording
 * class_4597 (with the local player's first-person arm); each render layer is logged the first time a player
 * draws it in a colour. */
package net.minecraft;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joml.Vector4f;
import org.slf4j.LoggerFactory;

public class class_757 {
    public final class_4184 camera = new class_4184();
    public final class_765 lightmap = new class_765();
    /** What the last frame got: the FOV, the fog, and the render layers every player drew. */
    public float fov;
    public class_9958 fog;
    public class_4597.class_4598 consumers = new class_4597.class_4598();
    /** Every render layer players have drawn so far, with its RGB colour. */
    public final Set<String> drawn = new HashSet<>();

    public class_4184 method_19418() { return camera; }

    /** The field of view, in degrees: the FOV option's. */
    private float method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return class_310.method_1551().field_1690.method_41808().method_41753();
    }

    /** One frame of the world. */
    public void method_3192(class_9779 tickCounter, boolean tick) {
        class_310 client = class_310.method_1551();
        class_1937 world = client.field_1687;
        if (world == null) return;
        float delta = tickCounter.method_60637(true);
        lightmap.method_3313(delta);
        fov = method_3196(camera, delta, true);
        float viewDistance = client.field_1690.method_42503().method_41753() * 16.0F;
        fog = class_758.method_3211(camera, class_758.class_4596.field_20946, new Vector4f(0.62F, 0.75F, 1.0F, 1.0F),
                viewDistance, false, delta);
        class_1297 eye = client.field_1724;
        consumers = new class_4597.class_4598();
        for (class_1657 player : List.copyOf(world.method_18456())) {
            double x = eye == null ? 0 : eye.x, y = eye == null ? 0 : eye.y + 1.62, z = eye == null ? 0 : eye.z;
            client.method_1561().method_3954(player, player.x - x, player.y - y, player.z - z, delta, new class_4587(),
                    consumers, 0xF000F0);
        }
        // The local player's first-person right arm.
        if (client.field_1724 != null)
            client.method_1561().playerRenderer(client.field_1724).method_4220(new class_4587(), consumers, 0xF000F0,
                    client.field_1724.method_52814().comp_1626(), true);
        consumers.layers.forEach((layer, rec) -> {
            String seen = layer + String.format(" #%06x", rec[1] & 0xFFFFFF);
            if (drawn.add(seen)) LoggerFactory.getLogger("standin").info("Players drew render layer {}", seen);
        });
    }
}

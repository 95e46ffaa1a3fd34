/* Stand-in for Minecraft 1.21.4's class_757 (GameRenderer): the camera, the lightmap, the FOV (method_3196) and,
 * once a frame in a world (method_3192): the lightmap update, FOV, fog, the sky painted into the frame image (its
 * colour from the time of day, lifted by the lightmap's gamma) and every player rendered into a recording
 * class_4597; each render layer the first time any player draws it is logged. */
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joml.Vector4f;
import org.slf4j.LoggerFactory;

import standin.game.Frame;

public class class_757 {
    public final class_4184 camera = new class_4184();
    public final class_765 lightmap = new class_765();
    /** What the last frame got: the FOV, the fog, and the render layers every player drew. */
    public float fov;
    public class_9958 fog;
    public class_4597.class_4598 consumers = new class_4597.class_4598();
    /** Every render layer players have drawn so far. */
    public final Set<class_1921> drawn = new HashSet<>();

    public class_4184 method_19418() { return camera; }

    public class_765 method_22974() { return lightmap; }

    /** The field of view, in degrees; vanilla's default of 70 (the stand-in has no FOV option). */
    private float method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return 70.0F;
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
        long time = world.method_28104().method_217();
        float daylight = (float) Math.max(0.0, Math.min(1.0, Math.cos((time / 24000.0 - 0.25) * 2 * Math.PI) * 2 + 0.5));
        float light = daylight + (1.0F - daylight) * (float) Math.max(0.0, Math.min(1.0, lightmap.gamma / 15.0));
        Graphics2D g = Frame.image.createGraphics();
        g.setColor(new Color(0.47F * light, 0.65F * light, light));
        g.fillRect(0, 0, Frame.image.getWidth(), Frame.image.getHeight());
        g.dispose();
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
        for (class_1921 layer : consumers.layers.keySet())
            if (drawn.add(layer)) LoggerFactory.getLogger("standin").info("Players drew render layer {}", layer);
    }
}

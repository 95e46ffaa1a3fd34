/*
 * Draws a player's equipped cosmetics from method_4199. Mask, hat, gloves and shoulder items are
 * looked up by id and passed to drawItem. drawItem places each part on its matching model bone,
 * and drawPart then writes the CosmeticAnim pose onto the part and emits it. The companion takes
 * its own path. drawCompanion computes an orbiting anchor in world space and lets a per-player
 * Spring in the shared SPRINGS map chase it. It converts the spring position back to player-local
 * offsets, draws the parts there and spawns trail particles. renderFirstPersonGlove reuses
 * drawPart for a single arm outside the layer.
 */
package pl.midanix.client.compat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_10055;
import net.minecraft.class_1921;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_8685;

/**
 * Render layer drawing the equipped cosmetics on players. Every call is
 * guarded: cosmetics can never crash rendering.
 *
 * A companion is drawn with motion: its anchor orbits the player and trails
 * behind on a spring, the body leans into the motion, and it can emit
 * trail particles.
 */
public final class CosmeticsLayer extends class_3887<class_10055, class_591> {

    /**
     * Spring state keyed by player UUID. It lives across frames so a companion keeps its position
     * and velocity from one draw to the next.
     */
    private static final Map<UUID, Spring> SPRINGS = new HashMap<>();
    /**
     * Scratch output for CosmeticAnim.companionOffset, holding x, y and z. Being static, it is
     * shared by every companion draw, so its values are copied out right after each call.
     */
    private static final float[] ORBIT = new float[3];

    public CosmeticsLayer(class_3883<class_10055, class_591> ctx) {
        super(ctx);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 consumers, int light,
                            class_10055 player, float headYaw, float headPitch) {
        // Stops when field_53333 is set or the state does not carry NexaPlayerState. holder
        // supplies the UUID used both for the equipment lookup and as the SPRINGS key.
        if (player.field_53333 || !(player instanceof NexaPlayerState holder)) {
            return;
        }
        Cosmetics.Equipped equipped = Cosmetics.equipped(holder.nexa$uuid());
        if (equipped.empty()) {
            return;
        }
        try {
            // slim is true only when field_53520 is present and its comp_1629 equals
            // class_8685.class_7920.field_41122. drawPart uses it to narrow arm parts.
            boolean slim = player.field_53520 != null
                && player.field_53520.comp_1629() == class_8685.class_7920.field_41122;
            float ageInTicks = player.field_53328;
            // Head angles arrive in degrees and are converted to radians for CosmeticAnim.
            float yawRad = (float) Math.toRadians(headYaw);
            float pitchRad = (float) Math.toRadians(headPitch);
            // Speed is capped at 1, so for example 1.7 is animated as 1.
            float speed = Math.min(1f, player.field_53451);
            // Slots are drawn in a fixed order: mask, hat, gloves, shoulder. An id that resolves
            // to null is skipped, and a null bone filter draws every part of the item.
            for (String id : new String[]{equipped.mask(), equipped.hat(), equipped.gloves(), equipped.shoulder()}) {
                Cosmetics.Item item = Cosmetics.item(id);
                if (item != null) {
                    drawItem(matrices, consumers, light, item, slim, ageInTicks, yawRad, pitchRad, speed, null);
                }
            }
            // The companion is drawn only when its item resolves and carries companion data.
            Cosmetics.Item comp = Cosmetics.item(equipped.companion());
            if (comp != null && comp.companion() != null) {
                drawCompanion(matrices, consumers, light, player, holder, comp, ageInTicks, yawRad, pitchRad);
            }
        } catch (Throwable ignored) {
            // cosmetics are cosmetic — never break the frame
        }
    }

    /**
     * Keeps only parts on bone when a filter is given and maps each part's bone name to a model
     * cuboid, skipping unknown names. Each part is placed with method_22703 between method_22903
     * and method_22909, so one part's bone placement is not carried into the next.
     */
    private void drawItem(class_4587 matrices, class_4597 consumers, int light, Cosmetics.Item item,
                          boolean slim, float ticks, float yawRad, float pitchRad, float speed,
                          String bone) {
        class_591 model = method_17165();
        for (Cosmetics.Part part : item.parts()) {
            if (bone != null && !bone.equals(part.bone())) {
                continue;
            }
            class_630 boneCuboid = switch (part.bone()) {
                case "head" -> model.field_3398;
                case "body" -> model.field_3391;
                case "leftArm" -> model.field_27433;
                case "rightArm" -> model.field_3401;
                default -> null;
            };
            if (boneCuboid == null) {
                continue;
            }
            matrices.method_22903();
            boneCuboid.method_22703(matrices);
            drawPart(matrices, consumers, light, item, part, slim, ticks, yawRad, pitchRad, speed);
            matrices.method_22909();
        }
    }

    /**
     * Applies the animation deltas to the part, then renders it. For the slim
     * model, arm parts are narrowed with a matrix scale around the shoulder.
     */
    static void drawPart(class_4587 matrices, class_4597 consumers, int light, Cosmetics.Item item,
                         Cosmetics.Part part, boolean slimFix, float ticks,
                         float yawRad, float pitchRad, float speed) {
        // animate returns position, rotation and scale deltas plus a visibility flag. An invisible
        // part draws nothing and leaves its cuboid untouched.
        CosmeticAnim.Out o = CosmeticAnim.animate(part, ticks, yawRad, pitchRad, speed);
        if (!o.visible) {
            return;
        }
        class_630 cube = part.part();
        // Yaw following is off in exactly one case: a head part with the bob animation keeps its
        // base Y rotation, while every other part adds o.ry.
        boolean yawFollow = !"head".equals(part.bone()) || !"bob".equals(part.anim());
        // Each field is written as base plus this frame's delta, so the shared cuboid never
        // accumulates last frame's pose.
        cube.field_3657 = part.baseX() + o.dx;
        cube.field_3656 = part.baseY() + o.dy;
        cube.field_3655 = part.baseZ() + o.dz;
        cube.field_3654 = part.baseXRot() + o.rx;
        cube.field_3675 = part.baseYRot() + (yawFollow ? o.ry : 0f);
        cube.field_3674 = part.baseZRot() + o.rz;
        // Scale is taken from the animation output as is, not added to a base.
        cube.field_37938 = o.sx;
        cube.field_37939 = o.sy;
        cube.field_37940 = o.sz;

        matrices.method_22903();
        // For the right arm the three steps map x to 0.75·x + 0.25/16. The plane x = 1/16 stays
        // put and the part is drawn three quarters as wide around it. The left arm mirrors this
        // around x = −1/16.
        if (slimFix && ("rightArm".equals(part.bone()) || "leftArm".equals(part.bone()))) {
            boolean right = "rightArm".equals(part.bone());
            // Shift toward the shoulder, scale x by 3/4, shift back.
            matrices.method_46416((right ? -0.5f : 0.5f) / 16f, 0f, 0f);
            matrices.method_22905(0.75f, 1f, 1f);
            matrices.method_46416((right ? 1f : -1f) / 16f, 0f, 0f);
        }
        if (part.glow()) {
            // Glow alpha follows the pulse: a pulse of 0.5 gives round(127.5) = 128. It is shifted
            // into the top byte over 0xFFFFFF, and the incoming light is replaced by the fixed
            // 0xF000F0.
            int alpha = Math.round(255f * CosmeticAnim.glowPulse(ticks));
            cube.method_22699(matrices,
                consumers.getBuffer(class_1921.method_42600(item.textureNow())), 0xF000F0,
                class_4608.field_21444, alpha << 24 | 0xFFFFFF);
        } else {
            // Translucent items use method_23580, others method_23578. Emissive items also ignore
            // the incoming light in favour of 0xF000F0.
            class_4588 buffer = consumers.getBuffer(item.translucent()
                ? class_1921.method_23580(item.textureNow())
                : class_1921.method_23578(item.textureNow()));
            cube.method_22698(matrices, buffer,
                item.emissive() ? 0xF000F0 : light, class_4608.field_21444);
        }
        matrices.method_22909();
    }

    private void drawCompanion(class_4587 matrices, class_4597 consumers, int light,
                               class_10055 player, NexaPlayerState state, Cosmetics.Item item,
                               float ticks, float yawRad, float pitchRad) {
        Cosmetics.Companion comp = item.companion();
        // The orbit offset is added to the companion's base offset immediately, before ORBIT can
        // be reused.
        CosmeticAnim.companionOffset(ticks, comp.orbit(), comp.bob(), ORBIT);
        float ox = comp.ox() + ORBIT[0], oy = comp.oy() + ORBIT[1], oz = comp.oz() + ORBIT[2];

        // World-space anchor (player-local -> world, spin-aware).
        double rad = Math.toRadians(180.0 - player.field_53446);
        // The angle is 180 minus field_53446 degrees. The offset is divided by 16, x is negated, y
        // is measured down from 1.501, and the result is rotated about the vertical axis and added
        // to the player position. With field_53446 = 180, cos is 1 and sin is 0, so tx =
        // field_53325 + lx. An oy of 8 gives ly = 1.001.
        double cosA = Math.cos(rad);
        double sinA = Math.sin(rad);
        double lx = -ox / 16.0, ly = -(oy / 16.0 - 1.501), lz = oz / 16.0;
        double tx = player.field_53325 + lx * cosA + lz * sinA;
        double ty = player.field_53326 + ly;
        double tz = player.field_53327 - lx * sinA + lz * cosA;

        double wx = tx, wy = ty, wz = tz;
        // Outside nexa$gui the companion follows the spring. Inside it the companion sits exactly
        // on the target and spawns no particles.
        if (!state.nexa$gui()) {
            Spring s = SPRINGS.computeIfAbsent(state.nexa$uuid(), k -> new Spring());
            long now = System.nanoTime();
            // dt is real elapsed seconds, capped at 0.1 so a stall cannot make the spring
            // overshoot. It is 0 on the first frame, and a zero dt leaves the spring unchanged.
            double dt = s.init ? Math.min(0.1, (now - s.lastNanos) / 1e9) : 0.0;
            s.lastNanos = now;
            // Snap when uninitialised or more than 6 blocks away instead of swinging across.
            boolean far = s.init && (sq(s.x - tx, s.y - ty, s.z - tz) > 36.0);
            if (!s.init || far) {
                s.x = tx;
                s.y = ty;
                s.z = tz;
                s.vx = s.vy = s.vz = 0.0;
                s.init = true;
            } else if (dt > 0) {
                // Velocity is updated first from spring pull minus damping, then position moves
                // with the new velocity. Example: from rest with the target 1 block ahead and dt
                // 0.016, vx becomes 22·0.016 = 0.352 and x moves 0.352·0.016 ≈ 0.0056.
                double stiffness = 22.0;
                double damping = 6.2;
                s.vx += ((tx - s.x) * stiffness - s.vx * damping) * dt;
                s.vy += ((ty - s.y) * stiffness - s.vy * damping) * dt;
                s.vz += ((tz - s.z) * stiffness - s.vz * damping) * dt;
                s.x += s.vx * dt;
                s.y += s.vy * dt;
                s.z += s.vz * dt;
            }
            wx = s.x;
            wy = s.y;
            wz = s.z;
            // ticks is truncated to int, so the every-third-tick particle check counts whole
            // ticks.
            spawnTrail(comp.trail(), s, wx, wy, wz, (int) ticks);
        }

        // World -> player-local (inverse of the rotation above) for rendering.
        double dx = wx - player.field_53325;
        double dy = wy - player.field_53326;
        double dz = wz - player.field_53327;
        double localX = dx * cosA - dz * sinA;
        double localZ = dx * sinA + dz * cosA;
        float rx = (float) (-localX * 16.0);
        float ry = (float) ((1.501 - dy) * 16.0);
        float rz = (float) (localZ * 16.0);

        matrices.method_22903();
        matrices.method_46416(rx / 16f, ry / 16f, rz / 16f);
        // Velocity lean (visual, from the physical sway).
        float lean = (float) Math.max(-0.35, Math.min(0.35, (rx - ox) * 0.04f));
        matrices.method_22907(class_7833.field_40718.rotation(lean));
        for (Cosmetics.Part part : item.parts()) {
            // Companion parts follow the head at 40% of yaw and pitch, with speed 0 and no slim
            // narrowing.
            drawPart(matrices, consumers, light, item, part, false, ticks, yawRad * 0.4f, pitchRad * 0.4f, 0f);
        }
        matrices.method_22909();
    }

    private static double sq(double x, double y, double z) {
        return x * x + y * y + z * z;
    }

    /** Spawns the companion's trail particles every third tick. */
    private static void spawnTrail(String trail, Spring s, double wx, double wy, double wz, int tickAge) {
        // Skips when there is no trail, when this tick already spawned, or when the tick is not a
        // multiple of 3. lastParticleTick stops repeats when several frames fall in one tick.
        if (trail == null || tickAge == s.lastParticleTick || (tickAge % 3) != 0) {
            return;
        }
        s.lastParticleTick = tickAge;
        class_310 client = class_310.method_1551();
        // Nothing spawns when field_1687 is null or method_1493 returns true.
        if (client.field_1687 == null || client.method_1493()) {
            return;
        }
        // Unknown trail names spawn nothing.
        class_2394 particle = switch (trail) {
            case "flame" -> class_2398.field_27783;
            case "end_rod" -> class_2398.field_11207;
            case "portal" -> class_2398.field_23190;
            default -> null;
        };
        if (particle == null) {
            return;
        }
        double spread = 0.06;
        // Particles scatter within ±0.06 horizontally and ±0.03 vertically around a point 0.05
        // below the anchor. They drift opposite the spring velocity at 2% with a small upward
        // push.
        client.field_1687.method_8406(particle,
            wx + (Math.random() - 0.5) * spread * 2.0,
            wy - 0.05 + (Math.random() - 0.5) * spread,
            wz + (Math.random() - 0.5) * spread * 2.0,
            -s.vx * 0.02, 0.005, -s.vz * 0.02);
    }

    /** First-person gloves drawn onto an arm cuboid. */
    public static void renderFirstPersonGlove(class_4587 matrices, class_4597 consumers, int light,
                                              UUID uuid, boolean slim, class_630 arm, boolean right) {
        try {
            // Reads only the gloves slot. Any exception is swallowed so the first-person hand
            // still draws.
            Cosmetics.Item item = Cosmetics.item(Cosmetics.equipped(uuid).gloves());
            if (item == null) {
                return;
            }
            class_310 client = class_310.method_1551();
            // Tick time is field_6012 plus method_60637(true), or 0 when field_1724 is null.
            float ticks = client.field_1724 != null
                ? client.field_1724.field_6012 + client.method_61966().method_60637(true) : 0f;
            // Only parts on the requested arm are drawn; the other arm's glove parts are skipped.
            String bone = right ? "rightArm" : "leftArm";
            matrices.method_22903();
            arm.method_22703(matrices); // place at the held arm
            for (Cosmetics.Part part : item.parts()) {
                if (bone.equals(part.bone())) {
                    // First-person has no head/speed to feed the view anims.
                    drawPart(matrices, consumers, light, item, part, slim, ticks, 0f, 0f, 0f);
                }
            }
            matrices.method_22909();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Companion state for one player: position and velocity in blocks, the last update in
     * nanoseconds and the last tick that spawned particles. That tick starts at −1 so tick 0 can
     * spawn. init marks whether the spring has been placed.
     */
    private static final class Spring {
        double x, y, z, vx, vy, vz;
        long lastNanos;
        int lastParticleTick = -1;
        boolean init;
    }
}

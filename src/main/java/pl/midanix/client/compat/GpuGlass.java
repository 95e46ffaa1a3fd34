/*
 * Produces blurred and bloomed copies of whatever is already on the main framebuffer and draws
 * rounded glass quads that sample them. backdrop captures at most once per class_332 through
 * capture. capture lazily compiles three shader programs from the jar and keeps five framebuffers
 * at full, quarter and eighth resolution. shape binds the three results to texture units and draws
 * one padded quad per surface with glass_gui. active gates every entry point, and any exception
 * goes through fail, which latches broken so all later calls return early.
 */
package pl.midanix.client.compat;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.serialization.JsonOps;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.class_10141;
import net.minecraft.class_10157;
import net.minecraft.class_276;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5944;
import net.minecraft.class_6367;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

import pl.midanix.client.NexaClient;

/**
 * GPU liquid glass for the 1.21.4 shader pipeline.
 *
 * Backdrop capture:
 * <ol>
 *   <li>blit the main framebuffer into the full-res <b>sharp</b> copy</li>
 *   <li>sharp → A (quarter res) → {@code glass_blur} ping-pong (frost)</li>
 *   <li>{@code glass_bloom} bright pass from A into the eighth-res target → blur → <b>bloom</b></li>
 * </ol>
 * Then every glass element draws a {@code glass_gui} quad sampling those three
 * textures. Can be disabled with {@code -Dnexa.noGpuGlass=true}.
 */
public final class GpuGlass {
    /**
     * Compiled once by ensurePrograms. shapeProgram is assigned last, so its being non-null means
     * all three loaded.
     */
    private static class_5944 blurProgram;
    private static class_5944 bloomProgram;
    private static class_5944 shapeProgram;
    /**
     * supported stays null until active first runs and is then fixed. broken is set only by fail,
     * and nothing in this class clears it.
     */
    private static Boolean supported;
    private static boolean broken;

    /**
     * Reused across captures; ensure creates or resizes them.
     */
    private static class_6367 sharp;
    private static class_6367 blurA;
    private static class_6367 blurB;
    private static class_6367 bloomA;
    private static class_6367 bloomB;

    /**
     * The context the current backdrop belongs to, compared by identity in backdrop. invalidate
     * clears it to force the next capture.
     */
    private static class_332 capturedFor;

    private GpuGlass() {
    }

    private static class_5944 load(String name, class_293 format) throws Exception {
        // Decodes the program JSON with field_53949, turning a decode error into
        // IllegalStateException. Vertex and fragment sources are read by the last path segment of
        // comp_3116 and comp_3117, and comp_3119 and comp_3118 go to method_62900.
        class_10157 definition = class_10157.field_53949.parse(JsonOps.INSTANCE, JsonParser.parseString(source(name + ".json")))
            .getOrThrow(IllegalStateException::new);
        class_5944 program = class_5944.method_62896(class_10141.method_62882(
            definition.comp_3116(), class_10141.class_282.field_1530, source(file(definition.comp_3116()) + ".vsh")),
            class_10141.method_62882(definition.comp_3117(), class_10141.class_282.field_1531,
                source(file(definition.comp_3117()) + ".fsh")), format);
        program.method_62900(definition.comp_3119(), definition.comp_3118());
        return program;
    }

    private static String file(class_2960 id) {
        String path = id.method_12832();
        // A path without a slash is returned whole, since lastIndexOf gives −1 and substring
        // starts at 0. For example, core/glass_blur becomes glass_blur.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String source(String name) throws IOException {
        try (InputStream in = GpuGlass.class.getResourceAsStream("/assets/nexa/shaders/core/" + name)) {
            // A missing resource throws here. The exception travels up through load and capture to
            // backdrop, which calls fail.
            if (in == null) {
                throw new FileNotFoundException("assets/nexa/shaders/core/" + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void ensurePrograms() throws Exception {
        // If any load throws, shapeProgram stays null and the error reaches fail.
        if (shapeProgram != null) {
            return;
        }
        blurProgram = load("glass_blur", class_290.field_1592);
        bloomProgram = load("glass_bloom", class_290.field_1592);
        shapeProgram = load("glass_gui", class_290.field_1585);
    }

    /** GPU glass runs on MC 1.21.4 with styled widgets, without reglass, unless disabled or broken. */
    public static boolean active() {
        if (broken) {
            return false;
        }
        if (supported == null) {
            // The version, widget style, reglass and property checks are fixed after the first
            // call, while liquidGlass is read on every call and can switch glass on or off at
            // runtime.
            supported = "1.21.4".equals(NexaClient.minecraftVersion())
                && NexaClient.styleWidgets()
                && !NexaClient.isLoaded("reglass")
                && !Boolean.getBoolean("nexa.noGpuGlass");
            if (supported) {
                NexaClient.LOG.info("NEXA GPU Liquid Glass (1.21.4 shader pipeline)");
            }
        }
        return supported && NexaClient.liquidGlass();
    }

    private static void fail(Throwable t) {
        // Once set, active returns false, so backdrop does nothing and shape returns false from
        // then on.
        broken = true;
        NexaClient.LOG.warn("NEXA GPU glass disabled, falling back to fill glass: {}", t.toString());
    }

    /**
     * Captures the backdrop into the FBO chain unless it was already captured
     * for this draw context; {@code force} recaptures anyway.
     */
    public static void backdrop(class_332 graphics, boolean force) {
        // Evaluates as !active() || (!force && capturedFor == graphics). capturedFor is updated
        // only after capture succeeds.
        if (!active() || !force && capturedFor == graphics) {
            return;
        }
        try {
            capture(graphics);
            capturedFor = graphics;
        } catch (Throwable t) {
            fail(t);
        }
    }

    public static void invalidate() {
        // Makes the next backdrop or shape call recapture even for the same context.
        capturedFor = null;
    }

    private static void capture(class_332 graphics) throws Exception {
        ensurePrograms();
        graphics.method_51452(); // flush pending GUI geometry onto the main FB
        class_276 main = class_310.method_1551().method_1522();
        int w = main.field_1482;
        int h = main.field_1481;

        sharp = ensure(sharp, w, h);
        // Blur targets are a quarter and bloom targets an eighth of the screen, never below 1
        // pixel. A 1920×1080 screen gives 480×270 and 240×135, and a width of 6 gives 1 for both.
        int bw = Math.max(1, w / 4);
        int bh = Math.max(1, h / 4);
        blurA = ensure(blurA, bw, bh);
        blurB = ensure(blurB, bw, bh);
        int gw = Math.max(1, w / 8);
        int gh = Math.max(1, h / 8);
        bloomA = ensure(bloomA, gw, gh);
        bloomB = ensure(bloomB, gw, gh);

        // Scissor, blend and depth are switched off so the full-target passes cover every pixel
        // and overwrite instead of blending. The finally block re-enables blend and depth
        // unconditionally but scissor only if it was on.
        boolean scissorWasOn = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
        if (scissorWasOn) {
            GlStateManager._disableScissorTest();
        }
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        try {
            blit(main, sharp, GL11.GL_NEAREST);
            // The downsample scales the whole sharp image into the quarter-res target with LINEAR
            // filtering. The main-to-sharp copy is the same size, so NEAREST is enough.
            blit(sharp, blurA, GL11.GL_LINEAR);
            for (int i = 0; i < 2; i++) { // frost
                // Two rounds of horizontal then vertical blur, one texel apart in the first round
                // and two in the second. Dividing by the target size gives texture offsets, such
                // as 1/480 at width 480. The ping-pong ends in blurA.
                float off = 1f + i;
                pass(blurProgram, blurA, blurB, off / bw, 0f, Float.NaN);
                pass(blurProgram, blurB, blurA, 0f, off / bh, Float.NaN);
            }
            // bloom: bright pass from A into the eighth-res target, then blur both ways.
            pass(bloomProgram, blurA, bloomA, 0f, 0f, 0.55f);
            pass(blurProgram, bloomA, bloomB, 1f / gw, 0f, Float.NaN);
            pass(blurProgram, bloomB, bloomA, 0f, 1f / gh, Float.NaN);
        } finally {
            // Rebinds the main framebuffer, since blit and pass left other targets bound.
            main.method_1235(true);
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            if (scissorWasOn) {
                GlStateManager._enableScissorTest();
            }
        }
    }

    private static class_6367 ensure(class_6367 fbo, int w, int h) {
        // After creating or resizing, LINEAR filtering is set again. An unchanged size reuses the
        // buffer as is.
        if (fbo == null) {
            fbo = new class_6367(w, h, false);
            fbo.method_58226(GL11.GL_LINEAR);
        } else if (fbo.field_1482 != w || fbo.field_1481 != h) {
            fbo.method_1234(w, h);
            fbo.method_58226(GL11.GL_LINEAR);
        }
        return fbo;
    }

    private static void blit(class_276 src, class_276 dst, int filter) {
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, src.field_1476);
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, dst.field_1476);
        // Copies the full source rectangle onto the full destination rectangle, so different sizes
        // are scaled by the filter. Binding 0 afterwards leaves no framebuffer bound.
        GlStateManager._glBlitFrameBuffer(0, 0, src.field_1482, src.field_1481,
            0, 0, dst.field_1482, dst.field_1481, GL11.GL_COLOR_BUFFER_BIT, filter);
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
    }

    /** One fullscreen pass running a glass post program (sets its shader). */
    private static void pass(class_5944 program, class_276 src, class_276 dst, float dx, float dy, float threshold) {
        dst.method_1235(true);
        RenderSystem.setShader(program);
        RenderSystem.setShaderTexture(0, src.method_30277());
        // NaN marks a blur pass, which sets Direction from dx and dy. Otherwise only Threshold is
        // set and dx and dy are ignored.
        if (Float.isNaN(threshold)) {
            program.method_35785("Direction").method_1255(dx, dy);
        } else {
            program.method_35785("Threshold").method_1251(threshold);
        }
        // One quad from 0,0 to 1,1 is built in field_27382 mode and drawn with method_43433.
        class_287 bb = class_289.method_1348()
            .method_60827(class_293.class_5596.field_27382, class_290.field_1592);
        bb.method_22912(0f, 0f, 0f);
        bb.method_22912(1f, 0f, 0f);
        bb.method_22912(1f, 1f, 0f);
        bb.method_22912(0f, 1f, 0f);
        class_286.method_43433(bb.method_60800());
    }

    /**
     * Draws one glass surface. {@code rounding} is the corner radius,
     * {@code hover} the hover amount, the rest the visual parameters;
     * {@code alpha} controls overall opacity. Returns false if GPU glass
     * can't run.
     */
    public static boolean shape(class_332 graphics, float x, float y, float w, float h,
                                float rounding, float hover,
                                int tint, int rim, float refraction, float bloom, float shadow, float alpha) {
        // Tiny surfaces and those with alpha at or below 0.01 are rejected before any GPU work,
        // and false tells the caller to draw its own fallback.
        if (!active() || w < 2 || h < 2 || alpha <= 0.01f) {
            return false;
        }
        try {
            backdrop(graphics, false);
            // backdrop catches its own errors, so a failed capture shows up only through broken
            // and is checked here.
            if (broken) {
                return false;
            }
            // Flushes pending GUI geometry so it is drawn before the glass quad.
            graphics.method_51452();
            class_310 client = class_310.method_1551();
            class_276 main = client.method_1522();
            Matrix4f mat = graphics.method_51448().method_23760().method_23761();
            // The length of the matrix's first column in x and y gives the GUI scale; a matrix
            // with m00 = 2 and m01 = 0 gives 2. Multiplied by method_4495 it fills PxPerUnit.
            float worldScale = (float) Math.sqrt(mat.m00() * mat.m00() + mat.m01() * mat.m01());
            // Pads the quad by 4 units on each side, so fragments exist beyond the rectangle edge.
            float aa = 4f;

            class_5944 p = shapeProgram;
            RenderSystem.setShader(p);
            // Unit 0 gets the frosted blurA, unit 1 the bloom, and unit 2 the full-res sharp copy.
            RenderSystem.setShaderTexture(0, blurA.method_30277());
            RenderSystem.setShaderTexture(1, bloomA.method_30277());
            RenderSystem.setShaderTexture(2, sharp.method_30277());
            p.method_35785("ScreenSize").method_1255(main.field_1482, main.field_1481);
            p.method_35785("RectSize").method_1255(w, h);
            p.method_35785("Radius").method_1251(rounding);
            p.method_35785("PxPerUnit")
                .method_1251((float) client.method_22683().method_4495() * worldScale);
            // ARGB ints are unpacked into floats from 0 to 1 in RGBA order. For example,
            // 0x80FF0000 gives 1, 0, 0, about 0.502.
            p.method_35785("Tint")
                .method_1254(channel(tint, 16), channel(tint, 8), channel(tint, 0), channel(tint, 24));
            p.method_35785("RimColor")
                .method_1254(channel(rim, 16), channel(rim, 8), channel(rim, 0), channel(rim, 24));
            // Hover and Alpha are clamped to 0..1, while Refraction, Bloom and Shadow pass through
            // unchanged.
            p.method_35785("Hover").method_1251(Math.max(0f, Math.min(1f, hover)));
            p.method_35785("Refraction").method_1251(refraction);
            p.method_35785("Bloom").method_1251(bloom);
            p.method_35785("Shadow").method_1251(shadow);
            p.method_35785("Alpha").method_1251(Math.max(0f, Math.min(1f, alpha)));

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.depthMask(false);
            class_287 bb = class_289.method_1348()
                .method_60827(class_293.class_5596.field_27382, class_290.field_1585);
            // Positions go through mat, while method_22913 carries coordinates relative to the
            // rectangle's top-left in unscaled units. With w = 100 and aa = 4, they span −4 to
            // 104.
            float x0 = x - aa;
            float y0 = y - aa;
            float x1 = x + w + aa;
            float y1 = y + h + aa;
            bb.method_22918(mat, x0, y0, 0f).method_22913(-aa, -aa);
            bb.method_22918(mat, x0, y1, 0f).method_22913(-aa, h + aa);
            bb.method_22918(mat, x1, y1, 0f).method_22913(w + aa, h + aa);
            bb.method_22918(mat, x1, y0, 0f).method_22913(w + aa, -aa);
            class_286.method_43433(bb.method_60800());
            // Only the depth mask is restored; blend stays enabled.
            RenderSystem.depthMask(true);
            return true;
        } catch (Throwable t) {
            fail(t);
            return false;
        }
    }

    private static float channel(int argb, int shift) {
        // Shifts the wanted byte down and normalises it. The unsigned >>> shift keeps the alpha
        // byte at shift 24 from turning negative.
        return ((argb >>> shift) & 0xFF) / 255f;
    }
}

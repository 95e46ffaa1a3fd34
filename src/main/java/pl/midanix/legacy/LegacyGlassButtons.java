/*
 * Restyles the game's GUI spritesheets at runtime and recolours button labels, both following the
 * static NexaLegacy.liquidGlass flag. On the END phase of each client tick, onClientTick compares
 * that flag with the state it last applied. It then either paints new sheets through
 * installTexture or releases the registered ones. installTexture reads each sheet through
 * upscaled, draws with paintPill, paintShape, paintRect and paintProgress, which all take 256x256
 * source units multiplied by the scale s, and registers the result under the original
 * ResourceLocation. onDrawScreen runs before every screen draw and sets label colours through
 * cached reflective fields. Each handler has its own failure latch and stops for good after its
 * first exception.
 */
package pl.midanix.legacy;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.common.FMLLog;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Liquid Glass buttons for Minecraft 1.8.9. Paints into an upscaled copy of
 * textures/gui/widgets.png and textures/gui/icons.png and registers the result
 * over the vanilla paths with DynamicTexture, so no texture pack is needed.
 * Button pills are translucent with an antialiased rim, the hotbar is a frosted
 * rounded bar with light separators, and the bar in icons.png becomes a
 * gradient capsule. Button labels are recoloured white (muted when disabled).
 */
public final class LegacyGlassButtons
{
    /**
     * Label colours are 0xRRGGBB with no alpha byte. onDrawScreen treats these two values, plus 0,
     * as the only ones it owns, so they must stay distinct from colours set elsewhere.
     */
    private static final int WHITE = 0xFFFFFF, MUTED = 0x8892A4;

    // fill and rim for the three button rows of the spritesheet (v = 46, 66, 86)
    private static final int[] FILL = {0x0AFFFFFF, 0x470F1219, 0x1FFFFFFF};
    /**
     * Indexed in step with FILL. The high byte of each entry is its alpha, e.g. 0xA6 = 166 gives
     * about 0.65 opacity for the third row's rim.
     */
    private static final int[] BORDER = {0x1AFFFFFF, 0x38FFFFFF, 0xA638BDF8};
    /**
     * Shared by the hotbar bar in widgets.png and the trough in icons.png, so both surfaces get
     * the same tint and rim.
     */
    private static final int HUD_FILL = 0x570F1219, HUD_RIM = 0x33FFFFFF;

    /**
     * textureDone records the state last applied (true = painted sheets registered). It starts
     * false, so an enabled flag triggers painting on the first tick. textureFailed and broken are
     * one-way latches for the tick and draw handlers respectively.
     */
    private boolean textureDone, textureFailed, broken;
    /**
     * Resolved lazily on the first draw and reused afterwards. A failure while resolving them sets
     * broken, so half-filled handles are never read.
     */
    private Field guiField, buttonListField, colourField, enabledField;

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event)
    {
        // Only the END phase is handled, so the work runs once per tick. After a failure, the
        // handler stays inert even if the flag is toggled later.
        if (event.phase != TickEvent.Phase.END || textureFailed)
        {
            return;
        }
        boolean enabled = NexaLegacy.liquidGlass;
        // Returns while the applied state already matches the flag, so sheets are rebuilt only
        // when the flag changes, not on every tick.
        if (textureDone == enabled)
        {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        try
        {
            if (enabled)
            {
                installTexture(mc);
                FMLLog.info("[NEXA] Przyciski Liquid Glass włączone (1.8.9).");
            }
            else
            {
                // back to the vanilla spritesheets
                mc.func_110434_K().func_147645_c(new ResourceLocation("textures/gui/widgets.png"));
                // Both sheets are released because installTexture registers both.
                mc.func_110434_K().func_147645_c(new ResourceLocation("textures/gui/icons.png"));
                FMLLog.info("[NEXA] Liquid Glass wyłączony (1.8.9) – klasyczny wygląd.");
            }
            // Recorded only after success. On an exception, textureDone keeps its old value and
            // textureFailed blocks further attempts.
            textureDone = enabled;
        }
        catch (Throwable t)
        {
            textureFailed = true; // a broken edit must never break the buttons
            FMLLog.warning("[NEXA] Przyciski Liquid Glass niedostępne: %s", t.toString());
        }
    }

    @SubscribeEvent
    public void onDrawScreen(GuiScreenEvent.DrawScreenEvent.Pre event)
    {
        // Once a reflective lookup or access has failed, labels keep whatever colour they already
        // have.
        if (broken)
        {
            return;
        }
        try
        {
            if (guiField == null)
            {
                // Looked up by name once, then cached for every later event.
                guiField = GuiScreenEvent.class.getField("gui");
            }
            Object gui = guiField.get(event);
            if (gui == null)
            {
                return;
            }
            if (buttonListField == null)
            {
                // The button list is a declared field read with getDeclaredField and
                // setAccessible. The two GuiButton fields are public and are found with getField.
                buttonListField = Class.forName("net.minecraft.client.gui.GuiScreen").getDeclaredField("field_146292_n");
                buttonListField.setAccessible(true);
                Class<?> buttonClass = Class.forName("net.minecraft.client.gui.GuiButton");
                colourField = buttonClass.getField("packedFGColour");
                enabledField = buttonClass.getField("field_146124_l");
            }
            Object buttons = buttonListField.get(gui);
            // Anything that is not a List, including null, is skipped for this frame without
            // setting broken.
            if (!(buttons instanceof List))
            {
                return;
            }
            for (Object button : (List<?>) buttons)
            {
                int colour = colourField.getInt(button);
                // only touch labels nobody else customised
                if (colour == 0 || colour == WHITE || colour == MUTED)
                {
                    // With the feature on, enabled buttons get WHITE and disabled ones MUTED. With
                    // it off, labels in the match set go back to 0. WHITE and MUTED are in that
                    // set, so a label follows its button's enabled state frame by frame.
                    colourField.setInt(button, NexaLegacy.liquidGlass ? (enabledField.getBoolean(button) ? WHITE : MUTED) : 0);
                }
            }
        }
        catch (Throwable t)
        {
            broken = true; // vanilla text is acceptable; crashing the menu isn't
            FMLLog.warning("[NEXA] Kolory napisów przycisków wyłączone: %s", t.toString());
        }
    }

    // ---- texture painting (coordinates are in the vanilla 256x256 texture space) ----

    private static void installTexture(Minecraft mc) throws Exception
    {
        BufferedImage image = upscaled(mc, "textures/gui/widgets.png");
        // s maps source units to pixels: a 256-wide sheet is upscaled by 4, giving s = 4.
        float s = image.getWidth() / 256f;

        for (int i = 0; i < 3; i++)
        {
            // Rows at v = 46, 66 and 86, each 200x20 source units, get FILL[i] and BORDER[i].
            // paintPill writes every pixel of the row, so the vanilla artwork there is fully
            // replaced.
            paintPill(image, s, 46 + i * 20, FILL[i], BORDER[i]);
        }
        // The 182x22 hotbar area at the top left is overwritten, with radius 10 rounding its ends.
        paintShape(image, s, 0, 0, 182, 22, 10, HUD_FILL, HUD_RIM, true);
        for (int i = 1; i < 9; i++) // hotbar slot separators
        {
            // Drawn after the bar so they composite on top of it. i = 1..8 gives eight 1-unit
            // lines at x = 21, 41, …, 161, spanning y 5 to 17, between nine 20-unit slots.
            paintRect(image, s, 1 + i * 20, 5, 1, 12, 0x1AFFFFFF);
        }
        // the 24x24 frame below the hotbar: rim only, then an inner tinted frame composited on top
        paintShape(image, s, 0, 22, 24, 24, 7, 0x00000000, 0x4038BDF8, true);
        // With overwrite=false, the rim painted just before stays underneath this smaller 20x20
        // frame, inset by 2 units with radius 5.
        paintShape(image, s, 2, 24, 20, 20, 5, 0x3838BDF8, 0xBF38BDF8, false);

        mc.func_110434_K().func_110579_a(new ResourceLocation("textures/gui/widgets.png"),
                new DynamicTexture(image));

        // bar in icons.png: frosted trough + filled capsule
        BufferedImage icons = upscaled(mc, "textures/gui/icons.png");
        // Computed separately because icons.png may not have the same width as widgets.png.
        float si = icons.getWidth() / 256f;
        // The trough uses radius 2.5, half its 5-unit height, so both ends are semicircles.
        paintShape(icons, si, 0, 64, 182, 5, 2.5f, HUD_FILL, HUD_RIM, true);
        // The capsule at row 69 comes from paintProgress, which writes every pixel of its area.
        paintProgress(icons, si, 0, 69, 182, 5);
        mc.func_110434_K().func_110579_a(new ResourceLocation("textures/gui/icons.png"),
                new DynamicTexture(icons));
    }

    private static BufferedImage upscaled(Minecraft mc, String path) throws Exception
    {
        // The stream is closed in the finally block, even when decoding throws.
        InputStream in = mc.func_110442_L().func_110536_a(new ResourceLocation(path)).func_110527_b();
        BufferedImage src;
        try
        {
            src = ImageIO.read(in);
        }
        finally
        {
            in.close();
        }
        // ImageIO.read returns null when no reader recognises the data. Throwing here makes
        // onClientTick set textureFailed.
        if (src == null)
        {
            throw new IllegalStateException(path);
        }
        // Integer factor aiming at about 1024 pixels wide: 256 gives 4, 512 gives 2, and sheets
        // 1024 or wider keep 1. The inner max prevents division by zero for a zero width.
        int factor = Math.max(1, 1024 / Math.max(1, src.getWidth()));
        BufferedImage image = new BufferedImage(src.getWidth() * factor, src.getHeight() * factor, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // The source is drawn stretched onto a TYPE_INT_ARGB canvas, so later getRGB and setRGB
        // calls work on packed ARGB with full alpha.
        g.drawImage(src, 0, 0, image.getWidth(), image.getHeight(), null);
        g.dispose();
        return image;
    }

    /**
     * Rounded rectangle with a fill and an antialiased rim. overwrite=true
     * replaces the pixels of the area; overwrite=false alpha-composites the
     * non-transparent pixels over what was there.
     */
    private static void paintShape(BufferedImage image, float s, float px, float py, float pw, float ph, float radius,
            int fill, int border, boolean overwrite)
    {
        // Corners are rounded to whole pixels first, and hw and hh are the pixel half-sizes
        // measured from them.
        int x0 = Math.round(px * s), y0 = Math.round(py * s);
        int x1 = Math.round((px + pw) * s), y1 = Math.round((py + ph) * s);
        float hw = (x1 - x0) / 2f, hh = (y1 - y0) / 2f;
        // The radius is capped at the smaller half-size, so an oversized radius still yields a
        // capsule.
        float r = Math.min(radius * s, Math.min(hw, hh));

        // The loops stop at the image edge, so shapes reaching past the sheet are clipped.
        for (int y = y0; y < y1 && y < image.getHeight(); y++)
        {
            for (int x = x0; x < x1 && x < image.getWidth(); x++)
            {
                float qx = Math.abs(x + 0.5f - x0 - hw) - hw + r;
                float qy = Math.abs(y + 0.5f - y0 - hh) - hh + r;
                // Signed distance to a rounded box: qx and qy are how far the pixel centre lies
                // beyond the box shrunk by r. For the hotbar at s = 4 (hw 364, hh 44, r 40), the
                // leftmost middle-row pixel gives qx = 39.5, qy = -3.5 and sd = -0.5, which is
                // fully covered.
                float sd = (float) Math.sqrt(Math.max(qx, 0f) * Math.max(qx, 0f) + Math.max(qy, 0f) * Math.max(qy, 0f))
                        + Math.min(Math.max(qx, qy), 0f) - r; // < 0 inside
                int colour = shade(sd, s, fill, border);
                if (overwrite)
                {
                    image.setRGB(x, y, colour);
                }
                else if (colour >>> 24 != 0)
                {
                    // In composite mode, fully transparent results are skipped, so the existing
                    // pixel stays untouched.
                    image.setRGB(x, y, over(colour, image.getRGB(x, y)));
                }
            }
        }
    }

    /**
     * Always composites with over, so a translucent colour tints what is already painted.
     */
    private static void paintRect(BufferedImage image, float s, int px, int py, int pw, int ph, int colour)
    {
        for (int y = Math.round(py * s); y < Math.round((py + ph) * s); y++)
        {
            for (int x = Math.round(px * s); x < Math.round((px + pw) * s); x++)
            {
                image.setRGB(x, y, over(colour, image.getRGB(x, y)));
            }
        }
    }

    /** Filled bar: gradient capsule, left to right, with a brighter top edge. */
    private static void paintProgress(BufferedImage image, float s, int px, int py, int pw, int ph)
    {
        int x0 = Math.round(px * s), y0 = Math.round(py * s);
        int x1 = Math.round((px + pw) * s), y1 = Math.round((py + ph) * s);
        // r equals half the height, which makes both ends semicircles.
        float hw = (x1 - x0) / 2f, hh = (y1 - y0) / 2f, r = hh;
        for (int y = y0; y < y1; y++)
        {
            for (int x = x0; x < x1; x++)
            {
                float qx = Math.abs(x + 0.5f - x0 - hw) - hw + r;
                float qy = Math.abs(y + 0.5f - y0 - hh) - hh + r;
                float sd = (float) Math.sqrt(Math.max(qx, 0f) * Math.max(qx, 0f) + Math.max(qy, 0f) * Math.max(qy, 0f))
                        + Math.min(Math.max(qx, qy), 0f) - r;
                // Coverage is measured s pixels (one source unit) inside the outline, so the
                // capsule is inset within its own area.
                float cover = clamp01(0.5f - (sd + s));
                if (cover <= 0)
                {
                    // Pixels outside the capsule are set to zero, which wipes the vanilla artwork
                    // in the area.
                    image.setRGB(x, y, 0);
                    continue;
                }
                float t = (float) (x - x0) / (x1 - x0);
                // Channels are interpolated linearly along x, with t running from 0 to 1: red goes
                // 0x38 to 0x34, green 0xBD to 0xD3, blue 0xF8 to 0x99.
                int red = Math.round(0x38 - 0x04 * t), green = Math.round(0xBD + 0x16 * t), blue = Math.round(0xF8 - 0x5F * t);
                if (y < y0 + 2 * s) // bright gleam on the top edge
                {
                    // Each channel moves a third of the way to 255. For example, red 56 becomes 56
                    // + 199/3 = 122 under integer division.
                    red += (0xFF - red) / 3;
                    green += (0xFF - green) / 3;
                    blue += (0xFF - blue) / 3;
                }
                // Fully covered pixels reach alpha 0.95 × 255 ≈ 242.
                image.setRGB(x, y, (Math.round(cover * 0.95f * 255) << 24) | (red << 16) | (green << 8) | blue);
            }
        }
    }

    /**
     * Coverage of the whole shape minus coverage of the shape shrunk by s gives the rim ring. With
     * s = 4, sd = -2 yields coverage 1, fill 0 and rim 1, a pure rim pixel. sd = -5 yields fill 1
     * and rim 0.
     */
    private static int shade(float sd, float s, int fill, int border)
    {
        // the rim is the band of width s along the edge, the fill everything inside it
        float coverage = clamp01(0.5f - sd);                     // shape coverage
        float fillCoverage = clamp01(0.5f - (sd + s));           // pixel well inside the fill
        float borderCoverage = Math.max(0f, coverage - fillCoverage); // the rim ring
        float fa = (fill >>> 24) / 255f * fillCoverage;
        float ra = (border >>> 24) / 255f * borderCoverage;
        // Rim alpha is laid over fill alpha, and colour is mixed by the rim's share ra/a. Nearly
        // invisible pixels return 0, so composite mode skips them.
        float a = fa + ra * (1 - fa);
        if (a <= 0.002f)
        {
            return 0;
        }
        float rimShare = ra / a, fillShare = 1 - rimShare;
        int rr = Math.round((fill >> 16 & 0xFF) * fillShare + (border >> 16 & 0xFF) * rimShare);
        int rg = Math.round((fill >> 8 & 0xFF) * fillShare + (border >> 8 & 0xFF) * rimShare);
        int rb = Math.round((fill & 0xFF) * fillShare + (border & 0xFF) * rimShare);
        return (Math.round(a * 255) << 24) | (rr << 16) | (rg << 8) | rb;
    }

    /** Porter-Duff "over": colour 0xAARRGGBB composited on top of destination. */
    private static int over(int top, int bottom)
    {
        // Colours are not premultiplied, so each channel is weighted by its alpha and divided by
        // the output alpha. Top alpha 0x1A (≈0.10) over an opaque bottom gives oa = 1 and channels
        // ≈ 0.10 × top + 0.90 × bottom.
        float ta = (top >>> 24) / 255f, ba = (bottom >>> 24) / 255f;
        float oa = ta + ba * (1 - ta);
        if (oa <= 0)
        {
            return 0;
        }
        int r = Math.round(((top >> 16 & 0xFF) * ta + (bottom >> 16 & 0xFF) * ba * (1 - ta)) / oa);
        int g = Math.round(((top >> 8 & 0xFF) * ta + (bottom >> 8 & 0xFF) * ba * (1 - ta)) / oa);
        int b = Math.round(((top & 0xFF) * ta + (bottom & 0xFF) * ba * (1 - ta)) / oa);
        return (Math.round(oa * 255) << 24) | (r << 16) | (g << 8) | b;
    }

    private static void paintPill(BufferedImage image, float s, int py, int fill, int border)
    {
        // The pill spans source x 0 to 200 and is 20 units high. Radius 10 is half its height, so
        // the ends are semicircles.
        int x0 = 0, y0 = Math.round(py * s), x1 = Math.round(200 * s), y1 = Math.round((py + 20) * s);
        float radius = 10f * s, hh = (y1 - y0) / 2f;
        for (int y = y0; y < y1 && y < image.getHeight(); y++)
        {
            for (int x = x0; x < x1 && x < image.getWidth(); x++)
            {
                float cx = x + 0.5f, cy = y - y0 + 0.5f - hh;
                // qx is the horizontal distance past the flat middle (zero there) and cy the
                // offset from the centre line, so sd is the distance to the capsule edge.
                float qx = cx < radius ? radius - cx : (cx > x1 - x0 - radius ? cx - (x1 - x0 - radius) : 0f);
                float sd = (float) Math.sqrt(qx * qx + cy * cy) - radius; // < 0 inside

                float fillCoverage = clamp01(0.5f - (sd + s));
                float coverage = clamp01(0.5f - sd);
                float fa = (fill >>> 24) / 255f * fillCoverage;
                float ring = Math.max(0f, coverage - fillCoverage);
                float ra = (border >>> 24) / 255f * ring;
                float a = fa + ra * (1 - fa);
                if (a <= 0.002f)
                {
                    // Unlike paintShape, transparent pixels are written as 0, which clears the
                    // whole 200x20 row.
                    image.setRGB(x, y, 0);
                }
                else
                {
                    float rimShare = ra / a, fillShare = 1 - rimShare;
                    int rr = Math.round((fill >> 16 & 0xFF) * fillShare + (border >> 16 & 0xFF) * rimShare);
                    int rg = Math.round((fill >> 8 & 0xFF) * fillShare + (border >> 8 & 0xFF) * rimShare);
                    int rb = Math.round((fill & 0xFF) * fillShare + (border & 0xFF) * rimShare);
                    image.setRGB(x, y, (Math.round(a * 255) << 24) | (rr << 16) | (rg << 8) | rb);
                }
            }
        }
    }

    private static float clamp01(float v)
    {
        // Clamps a coverage value into the range 0 to 1.
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }
}

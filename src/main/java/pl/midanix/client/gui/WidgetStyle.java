/*
 * Draws buttons and sliders as animated glass pills, and supplies the backdrops behind screens.
 * Each widget or sprite rect has a one-float hover spring: class_339 widgets keep theirs in a weak
 * map, and sprite buttons keep theirs in a map keyed by the packed rect. The springs share one
 * time step from dt(). All drawing goes through glass(), which, like slider() and
 * inWorldBackdrop(), reads the entrance clock. screenChanged() must be called when a screen opens
 * so controls rise again and stale rect springs are dropped.
 */
package pl.midanix.client.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;

import pl.midanix.client.NexaClient;

/**
 * The styling for every button and slider Nexa draws: glass pills with a hover spring and an
 * entrance rise. Widget springs live in a weak map so vanilla widgets keep working untouched.
 */
public final class WidgetStyle {
    private WidgetStyle() {}

    /**
     * Each value is a one-element array holding that widget's hover level between 0 and 1. Weak
     * keys let entries go once nothing else holds the widget.
     */
    private static final Map<class_339, float[]> STATE = new WeakHashMap<>();

    private static long screenOpenedAt = System.nanoTime();

    // Time step for the hover spring, sampled at most once per millisecond and capped at 0.1 s.
    private static long lastFrame = System.nanoTime(), lastCall = lastFrame;
    /**
     * Starts at 0.016 so the first springs have a step before any elapsed time is measured.
     */
    private static float frameDt = 0.016f;

    /**
     * Flags returned by {@link #buttonSprite}: the low nibble is the sprite state, LOCK and
     * UNLOCKED mark the padlock toggle buttons.
     */
    public static final int SPRITE_NONE = 0;
    public static final int SPRITE_NORMAL = 1;
    public static final int SPRITE_HIGHLIGHTED = 2;
    public static final int SPRITE_DISABLED = 3;
    /**
     * LOCK and UNLOCKED sit above the low four bits, so masking a result with 0xF always gives one
     * of the SPRITE_ values.
     */
    public static final int LOCK = 1 << 4;
    public static final int UNLOCKED = 1 << 5;
    /**
     * Every spring step in a frame calls this, but the stored step only changes after more than 1
     * ms without a call, which marks a new frame, so all widgets drawn in one frame share one step.
     * After a 2 s pause the step is capped at 0.1.
     */
    private static float dt() {
        long t = System.nanoTime();
        if (t - lastCall > 1_000_000L) {
            frameDt = Math.min(0.1f, (t - lastFrame) / 1e9f);
            lastFrame = t;
        }
        lastCall = t;
        return frameDt;
    }
    public static long screenOpenedAt() { return screenOpenedAt; }

    private static float hover(class_339 w, boolean active) {
        // The first hover on an unseen widget creates its spring at 0, so it eases in rather than
        // jumping to full.
        return step(STATE.computeIfAbsent(w, k -> new float[1]), active);
    }

    /** One hover spring, 0 → 1. */
    private static float step(float[] v, boolean active) {
        // The rate of 14 and the shared dt() make every spring move at the same speed whatever the
        // frame rate.
        v[0] = Anim.approach(v[0], active ? 1f : 0f, dt(), 14f);
        return v[0];
    }

    /**
     * Sprite-drawn buttons have no widget, so their hover state is keyed by the rect itself.
     * Cleared in bulk once it grows past 256 entries.
     */
    private static final Map<Long, float[]> RECT_STATE = new HashMap<>();

    /**
     * Restarts the entrance clock and forgets the rect hover springs.
     */
    public static void screenChanged() {
        // glass(), slider(), spriteButton() and inWorldBackdrop() all derive their rise and fade
        // from this timestamp, so resetting it replays their entrance.
        screenOpenedAt = System.nanoTime();
        RECT_STATE.clear();
    }

    /** Flags for a vanilla button sprite, or {@link #SPRITE_NONE} for any other sprite. */
    public static int buttonSprite(String namespace, String path) {
        // Any other namespace yields SPRITE_NONE, so callers can treat it as not a button.
        if (!"minecraft".equals(namespace)) return SPRITE_NONE;
        return switch (path) {
            case "widget/button" -> SPRITE_NORMAL;
            case "widget/button_highlighted" -> SPRITE_HIGHLIGHTED;
            case "widget/button_disabled" -> SPRITE_DISABLED;
            case "widget/locked_button" -> LOCK | SPRITE_NORMAL;
            case "widget/locked_button_highlighted" -> LOCK | SPRITE_HIGHLIGHTED;
            case "widget/locked_button_disabled" -> LOCK | SPRITE_DISABLED;
            case "widget/unlocked_button" -> UNLOCKED | SPRITE_NORMAL;
            case "widget/unlocked_button_highlighted" -> UNLOCKED | SPRITE_HIGHLIGHTED;
            case "widget/unlocked_button_disabled" -> UNLOCKED | SPRITE_DISABLED;
            default -> SPRITE_NONE;
        };
    }

    /**
     * A padlock glyph drawn from rects in a 10x12 grid; the unlocked one has its shackle raised
     * and open on the right.
     */
    private static void padlock(class_332 g, float cx, float cy, boolean locked, int argb) {
        // Sets (l, t) so that a 10×12 grid is centred on (cx, cy). For example, cx = 50.4 rounds
        // to 50 and gives l = 45.
        int l = Math.round(cx) - 5, t = Math.round(cy) - 6;
        // Shifts only the shackle rows up by 2 px. The body, from t+5 to t+11, stays put.
        int lift = locked ? 0 : -2;
        Draw.rect(g, l + 3, t + 1 + lift, l + 7, t + 2 + lift, argb);
        Draw.rect(g, l + 2, t + 2 + lift, l + 3, t + 5, argb);
        if (locked) Draw.rect(g, l + 7, t + 2, l + 8, t + 5, argb);
        else Draw.rect(g, l + 7, t + 2 + lift, l + 8, t + 3, argb);
        Draw.rect(g, l + 1, t + 5, l + 9, t + 11, argb);
        // The keyhole keeps the alpha byte of argb, so it fades together with the rest of the
        // padlock.
        Draw.rect(g, l + 4, t + 7, l + 6, t + 9, Draw.rgba(0x18181B, ((argb >>> 24) & 0xFF) / 255f));
    }

    /** A glass button for a vanilla sprite, with a padlock on the lock toggles. */
    public static void spriteButton(class_332 g, int x, int y, int w, int h, int flags, float alpha) {
        // The map is cleared before the lookup, so when it overflows, every sprite button's hover
        // restarts from 0.
        if (RECT_STATE.size() > 256) RECT_STATE.clear();
        // Packs x, y, w and h into 16 bits each. Values outside 0–65535 keep only their low 16
        // bits, so two such rects could share a spring.
        long key = ((long) (x & 0xFFFF) << 48) | ((long) (y & 0xFFFF) << 32)
                | ((long) (w & 0xFFFF) << 16) | (h & 0xFFFF);
        int style = flags & 0xF;
        boolean enabled = style != SPRITE_DISABLED;
        // For sprites, the hover target comes from the vanilla highlighted variant rather than
        // from the mouse position.
        float hover = step(RECT_STATE.computeIfAbsent(key, k -> new float[1]), style == SPRITE_HIGHLIGHTED);
        glass(g, x, y, w, h, enabled, hover, null, alpha);
        if ((flags & (LOCK | UNLOCKED)) != 0) {
            // The padlock turns a different colour once the hover spring passes halfway.
            int padlockColor = enabled ? (hover > 0.5f ? 0xFFA5F3FC : 0xFFFFFFFF) : 0xFF8892A4;
            // Applies the same 6 px entrance rise that glass() gives the pill, so the padlock
            // stays on the button.
            float by = y + h / 2f + (1f - entrance()) * 6f;
            padlock(g, x + w / 2f, by, (flags & LOCK) != 0, Draw.alpha(padlockColor, alpha));
        }
    }

    /** 0 → 1 spring-in progress, so a freshly opened screen's controls rise into place. */
    private static float entrance() {
        // Eased with easeOutCubic, so most of the rise happens early and the final approach slows.
        return Anim.easeOutCubic(Anim.progress(screenOpenedAt(), 0f, 0.32f));
    }

    /**
     * A vanilla button drawn as glass.
     */
    public static void button(class_332 g, class_339 w, boolean enabled, boolean hover, String label, float alpha) {
        // Trim 4 px when another widget touches the right edge, so the two pills don't merge.
        int width = w.method_25368() - (touchesRightNeighbour(w) ? 4 : 0);
        // The hover target is false when the widget is disabled, so a disabled widget's spring
        // decays toward 0 instead of freezing.
        glass(g, w.method_46426(), w.method_46427(), width, w.method_25364(), enabled, hover(w, hover && enabled), label, alpha);
    }

    /** True when another visible widget sits directly to the right. */
    private static boolean touchesRightNeighbour(class_339 w) {
        // With no screen open there are no children to compare, so no trim is applied.
        class_437 s = class_310.method_1551().field_1755;
        if (s == null) return false;
        // Example: x = 10 and width = 100 give right = 110. A neighbour starting at x 109, 110 or
        // 111 is then within the 1 px tolerance.
        int right = w.method_46426() + w.method_25368();
        for (class_364 child : s.method_25396()) {
            // Skips the widget itself, children that are not class_339, and those whose
            // field_22764 is false.
            if (child == w || !(child instanceof class_339 o) || !o.field_22764) continue;
            // This is the vertical intersection of the two widgets. If it is negative, they do not
            // share any rows.
            int overlap = Math.min(w.method_46427() + w.method_25364(), o.method_46427() + o.method_25364())
                    - Math.max(w.method_46427(), o.method_46427());
            // Starts within 1 px of the right edge and overlaps at least half the height.
            if (Math.abs(o.method_46426() - right) <= 1 && overlap >= w.method_25364() / 2) return true;
        }
        return false;
    }

    /** Shared glass chassis: pill, hover spring, entrance rise, dimmed when disabled. */
    private static void glass(class_332 g, int x, int y, int w, int h, boolean enabled, float hover,
                              String label, float alpha) {
        class_327 font = class_310.method_1551().field_1772;
        float k = entrance();
        // A disabled pill always draws with no hover, even if its spring is still above 0.
        if (!enabled) hover = 0f;
        // Fades in with the entrance, starting from 35 % of the given alpha.
        float a = Draw.clamp01(alpha) * (0.35f + 0.65f * k);
        // The pill starts 6 px below its place and rises as k goes from 0 to 1. The label uses the
        // same ry, so they move together.
        float ry = y + (1f - k) * 6f;
        Glass.pillButton(g, x, ry, w, h, enabled, hover, a);
        if (label == null) return;
        int textColor = enabled ? 0xFFFFFFFF : 0xFF8892A4;
        // The label is fitted to the width minus 14, leaving 7 px on each side inside the pill.
        Draw.centered(g, font, Draw.fit(font, label, w - 14), x + w / 2f, ry + (h - 8) / 2f, Draw.alpha(textColor, a), enabled);
    }

    /** Slider with the same treatment, fill bounded by a round knob. */
    public static void slider(class_332 g, class_339 w, boolean enabled, boolean hover,
                              double value, String label, float alpha) {
        class_327 font = class_310.method_1551().field_1772;
        float k = entrance();
        // A disabled slider neither advances its spring nor shows any hover.
        float hot = enabled ? hover(w, hover) : 0f;
        float a = Draw.clamp01(alpha) * (0.35f + 0.65f * k);
        float x = w.method_46426(), y = w.method_46427() + (1f - k) * 6f;
        float ww = w.method_25368(), hh = w.method_25364();
        // Clamps value into 0..1, so values below 0 or above 1 still draw inside the track.
        float v = (float) Math.max(0, Math.min(1, value));
        int inset = Math.round(hh / 2f);
        // Frosted channel, then the filled portion, never narrower than the pill's height.
        Glass.pillButton(g, x, y, ww, hh, enabled, hot, a);
        // Example: with ww = 150, hh = 20 and v = 0.05, ww*v is 7.5, so fill becomes 20.
        float fill = Math.max(hh, ww * v);
        if (enabled) {
            Glass.pill(g, x + 1, y + 1, fill - 2, hh - 2, Draw.rgba(0x38BDF8, (0.10f + 0.06f * hot) * a), 0);
        }
        // Round knob at the value position, clamped so it never escapes the pill.
        float knobX = x + Math.max(inset, Math.min(ww - inset, fill - inset));
        float knobD = 4;
        Glass.pill(g, knobX - knobD / 2f, y + hh - 5f, knobD, knobD,
                Draw.rgba(0xFFFFFF, (enabled ? 0.75f + 0.20f * hot : 0.25f) * a), 0);
        int textColor = enabled ? 0xFFFFFFFF : 0xFF8892A4;
        Draw.centered(g, font, Draw.fit(font, label, (int) ww - 14), x + ww / 2f, y + (hh - 8f) / 2f, Draw.alpha(textColor, a), enabled);
    }

    /** An in-world screen gradient (the world is the backdrop; this just sets the mood). */
    public static void inWorldBackdrop(class_332 g, class_437 s) {
        // Draws nothing unless NexaClient.liquidGlass() is true, and in that case it also skips
        // the Wallpapers.invalidateField() call.
        if (!NexaClient.liquidGlass()) return;
        Wallpapers.invalidateField();
        float k = entrance();
        int w = s.field_22789, h = s.field_22790;
        // Both gradient alphas are scaled by the entrance progress, so the tint fades in with the
        // controls.
        Draw.gradientV(g, 0, 0, w, h, Draw.rgba(0x09090B, 0.20f * k), Draw.rgba(0x1A0B2E, 0.35f * k));
        Draw.gradientH(g, 0, 0, w, h, Draw.rgba(NexaButton.CYAN, 0.06f * k), Draw.rgba(NexaButton.VIOLET, 0.08f * k), 16);
    }

    /** Menu backdrop: the wallpaper under a flat dark tint. */
    public static void menuBackdrop(class_332 g, class_437 s, int mx, int my) {
        // The wallpaper is drawn first and receives the mouse position. The 30 % tint rectangle is
        // then drawn over it.
        Wallpapers.render(g, s.field_22789, s.field_22790, mx, my);
        Draw.rect(g, 0, 0, s.field_22789, s.field_22790, Draw.rgba(0x07070B, 0.30f));
    }
}

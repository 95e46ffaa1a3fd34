/*
 * A clickable pill that eases in after a delay, grows on hover through two springs, plays a ripple
 * from the press point and runs its action about 120 ms after a press. The owner calls press for a
 * click inside contains, calls tick regularly so that the delayed action fires, and calls render
 * every frame with the screen's elapsed time. accent, delay and disabled return the same button so
 * that they can be chained after the constructor.
 */
package pl.midanix.client.gui;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import pl.midanix.client.compat.Compat;

/** Pill button: hover growth (scale spring) and press ripple. */
public class NexaButton {
    public static final int CYAN = 0x0006B6D4;
    public static final int VIOLET = 0x008B5CF6;

    public int x;
    public int y;
    public int w;
    public int h;
    public String label;
    /** Accent color — cyan by default. */
    public int accent = CYAN;
    /** Disabled buttons stay visible; pressing them runs the disabled action instead. */
    public boolean enabled = true;
    /** Cascade delay before the button appears. */
    public float delay = 0f;
    /** Explanation of why the button is disabled. */
    public String hint;

    private final Runnable action;
    private Runnable disabledAction;
    private float hover;
    private final Anim.Spring scaleX = new Anim.Spring(1f);
    private final Anim.Spring scaleY = new Anim.Spring(1f);
    /**
     * Nanosecond start of the current ripple; 0 means no ripple is running.
     */
    private long rippleStart;
    private float rippleX;
    private float rippleY;
    /**
     * Nanosecond deadline for the pending action; 0 means nothing is pending.
     */
    private long pendingAt;

    public NexaButton(int x, int y, int w, int h, String label, Runnable action) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.label = label;
        this.action = action;
    }

    public NexaButton accent(int color) {
        this.accent = color;
        return this;
    }

    public NexaButton delay(float delay) {
        this.delay = delay;
        return this;
    }

    public NexaButton disabled(String hint, Runnable onPress) {
        this.enabled = false;
        this.hint = hint;
        this.disabledAction = onPress;
        return this;
    }

    public boolean contains(double mx, double my) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    public boolean hovered() {
        return hover > 0.5f;
    }

    public void press(double mx, double my) {
        rippleStart = System.nanoTime();
        rippleX = (float) mx;
        rippleY = (float) my;
        // Kicks the two springs in opposite directions, so the pill briefly squashes before
        // settling back toward its target scale.
        scaleX.velocity += 1.6f;
        scaleY.velocity -= 3.4f;
        Compat.playClick(class_310.method_1551());
        if (!enabled) {
            // A disabled button runs its explanation action instead.
            if (disabledAction != null) disabledAction.run();
            return;
        }
        // Commit the action slightly after the ripple starts so the player sees the press.
        pendingAt = System.nanoTime() + 120_000_000L;
    }

    public void tick() {
        // Clearing pendingAt first makes the action run at most once per press; tick is the only
        // place that runs it.
        if (pendingAt != 0 && System.nanoTime() >= pendingAt) {
            pendingAt = 0;
            action.run();
        }
    }

    public void render(class_332 g, class_327 tr, int mx, int my, float dt, long openedAt) {
        // fade rises over 0.5 after the delay; while it is near zero nothing is drawn and hover is
        // not updated.
        float fade = Anim.easeOutCubic(Anim.progress(openedAt, delay, 0.5f));
        if (fade <= 0.001f) return;

        boolean over = contains(mx, my);
        hover = Anim.approach(hover, over ? 1f : 0f, dt, 12f);
        // Hovering a disabled button only nudges it.
        float grow = (enabled ? 0.03f : 0.008f) * hover;
        scaleX.target = 1f + grow;
        scaleY.target = 1f + grow;
        scaleX.update(dt, 380f, 16f);
        scaleY.update(dt, 380f, 16f);

        float sw = w * scaleX.value;
        float sh = h * scaleY.value;
        float cx = x + w / 2f;
        // Scaling is about the center, so growth spreads evenly to all sides; during the entrance
        // the center sits up to 14 pixels lower.
        float cy = y + h / 2f + (1f - fade) * 14f;
        float px = cx - sw / 2f;
        float py = cy - sh / 2f;

        Glass.pillButton(g, px, py, sw, sh, enabled, enabled ? hover : 0f, fade);

        if (rippleStart != 0) {
            // Elapsed time is normalised to 0.55 seconds; once progress reaches 1 the ripple is
            // cleared.
            float t = (System.nanoTime() - rippleStart) / 1_000_000_000f / 0.55f;
            if (t < 1f) {
                Glass.ripple(g, px, py, sw, sh, Math.round(sh / 2f),
                        rippleX, rippleY, t, enabled ? accent : 0x00FFFFFF, fade);
            } else {
                rippleStart = 0;
            }
        }

        int textColor = enabled ? 0xFFFFFFFF : 0xFF8892A4;
        // The label is fitted to the scaled width minus 16 pixels and drawn 4 pixels above center,
        // with a shadow only when enabled, and its alpha is multiplied by fade.
        Draw.centered(g, tr, Draw.fit(tr, label, (int) sw - 16), cx, cy - 4,
                Draw.alpha(textColor, fade), enabled);
    }
}

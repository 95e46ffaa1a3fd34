/*
 * Base screen that runs a fixed per-frame pipeline: it draws the backdrop (live world or
 * wallpaper) and a dim tint, then the subclass body, then the buttons and click dispatch, hints, a
 * toast and an opening fade. Subclasses register buttons in layout() through add(). openedAt, set
 * whenever the screen is laid out again, drives every appear animation. A click goes to the first
 * registered button under the cursor, or to onClick if none takes it. The static
 * Glass.liveBackdrop flag is set only for the duration of one render call and is read by panel().
 */
package pl.midanix.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import pl.midanix.client.NexaKeys;
import pl.midanix.client.compat.GpuGlass;

/**
 * Base for shared Nexa GUIs. Owns the animation clock, the {@link Input},
 * the registered buttons, and click dispatch: a click goes to the first button
 * under the cursor, or to {@link #onClick} if no button took it.
 */
public abstract class NexaScreen extends class_437 {

    protected final class_437 parent;
    protected final List<NexaButton> buttons = new ArrayList<>();
    protected final Input input = new Input();
    /**
     * Time base for appear(), button delays, the opening fade and panel animation, all in nanoTime
     * units.
     */
    protected long openedAt;
    private long lastFrame;
    protected int lastMouseX;
    protected int lastMouseY;
    /**
     * Holds the menu key state from the previous frame, so only a fresh press closes the screen.
     */
    private boolean menuKeyWasDown;
    private String toast;
    private long toastAt;

    protected NexaScreen(class_2561 title, class_437 parent) {
        super(title);
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        this.openedAt = System.nanoTime();
        this.lastFrame = this.openedAt;
        // Buttons are cleared before layout() runs so a repeated pass does not leave duplicates.
        this.buttons.clear();
        this.input.reset();
        // Seeded with the current key state, so a key still held while the screen opens does not
        // close it on the first frame.
        this.menuKeyWasDown = NexaKeys.isHeld(this.field_22787);
        layout();
    }

    /** Create widgets and lay them out for the current size. */
    protected abstract void layout();

    /** Draw the screen body; the framework draws buttons and handles clicks. */
    protected abstract void renderContent(class_332 ctx, int mouseX, int mouseY, float dt);

    /** Override to react to clicks on empty space. */
    protected void onClick(int mouseX, int mouseY) {
    }

    protected NexaButton add(NexaButton button) {
        this.buttons.add(button);
        return button;
    }

    /** 0 to 1 appear progress with a small per-element stagger. */
    protected float appear(float delay) {
        // Progress runs over 0.45 s once delay has passed and is then eased; subclasses stagger
        // elements by passing larger delays.
        return Anim.easeOutCubic(Anim.progress(this.openedAt, delay, 0.45F));
    }

    /** Shows a quick confirmation toast. */
    public void toast(String text) {
        this.toast = text;
        this.toastAt = System.nanoTime();
    }

    /** Overlay tint drawn over the backdrop. 0 disables. */
    protected float backdropDim() {
        return 0.15F;
    }

    /** Whether pressing the configured menu key closes this screen. */
    protected boolean closesOnMenuKey() {
        return false;
    }

    /** Whether a backdrop (live world or wallpaper) is drawn behind the screen. */
    protected boolean drawWallpaper() {
        return true;
    }

    /** Whether this screen draws the live world as its backdrop. */
    protected boolean liveBackdrop() {
        // True only with a client and a loaded world present and the subclass not opting out of
        // backdrops.
        return this.field_22787 != null && this.field_22787.field_1687 != null && drawWallpaper();
    }

    /** Set once the vanilla background has been drawn in the current frame. */
    private boolean backgroundDone;

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float dt) {
        // Only the first call per frame with a live backdrop draws the vanilla background.
        if (liveBackdrop() && !this.backgroundDone) {
            this.backgroundDone = true;
            super.method_25420(ctx, mouseX, mouseY, dt);
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float dt) {
        long now = System.nanoTime();
        // Seconds since the last frame, capped at 0.1 so a stall does not jump animations ahead;
        // for example, a 250 ms hitch counts as 0.1.
        float frameDt = Math.min(0.1F, (now - this.lastFrame) / 1.0E9F);
        this.lastFrame = now;
        this.lastMouseX = mouseX;
        this.lastMouseY = mouseY;

        boolean live = liveBackdrop();
        // Static flag that panel() reads to decide on its inner ring; it is cleared at the end of
        // this method.
        Glass.liveBackdrop = live;

        if (live) {
            method_25420(ctx, mouseX, mouseY, dt);
        } else if (drawWallpaper()) {
            Wallpapers.render(ctx, this.field_22789, this.field_22790, mouseX, mouseY);
        }
        if (backdropDim() > 0) {
            Draw.rect(ctx, 0, 0, this.field_22789, this.field_22790,
                    Draw.rgba(0x090A0B, backdropDim() * (live ? 0.5F : 1.0F)));
        }

        ReGlassBridge.backdrop(ctx);
        GpuGlass.backdrop(ctx, true);

        // The body is drawn before the buttons, so the buttons always sit on top of panel chrome.
        renderContent(ctx, mouseX, mouseY, frameDt);

        boolean menuDown = NexaKeys.isHeld(this.field_22787);
        if (closesOnMenuKey() && menuDown && !this.menuKeyWasDown) {
            method_25419();
        }
        this.menuKeyWasDown = menuDown;

        // A press is taken once per frame; the consumed flag limits it to the first button in
        // registration order that contains the cursor.
        boolean pressed = input.clicked();
        boolean consumed = false;
        for (NexaButton button : this.buttons) {
            button.render(ctx, this.field_22793, mouseX, mouseY, frameDt, this.openedAt);
            if (pressed && !consumed && button.contains(mouseX, mouseY)) {
                button.press(mouseX, mouseY);
                consumed = true;
            }
        }
        // A copy is iterated, so changes to the button list during a tick do not disturb this
        // loop.
        for (NexaButton button : List.copyOf(this.buttons)) {
            button.tick();
        }
        if (pressed && !consumed) {
            onClick(mouseX, mouseY);
        }
        for (NexaButton button : this.buttons) {
            if (button.hint != null && button.hovered()) {
                drawHint(ctx, button.hint, mouseX, mouseY);
            }
        }
        renderToast(ctx);

        // A full-screen cover that starts opaque and eases to nothing over 0.30 s, peaking at 0.6
        // alpha over the live world. It is skipped below 0.01 to save a draw.
        float cover = 1.0F - Anim.easeOutCubic(Anim.progress(this.openedAt, 0.0F, 0.30F));
        if (cover > 0.01F) {
            Draw.rect(ctx, 0, 0, this.field_22789, this.field_22790,
                    Draw.rgba(0x090A0B, live ? cover * 0.6F : cover));
        }
        // Reset so the next frame draws the vanilla background again, and so other code never sees
        // liveBackdrop left set.
        this.backgroundDone = false;
        Glass.liveBackdrop = false;
    }

    private void drawHint(class_332 ctx, String hint, int mouseX, int mouseY) {
        int w = this.field_22793.method_1727(hint) + 14;
        // Kept 4 px inside the right edge of the window; the width includes 14 px of padding
        // around the text.
        float x = Math.min(mouseX + 10, this.field_22789 - w - 4);
        float y = mouseY - 20;
        Glass.Style s = Glass.Style.of(1.0F);
        s.tint = 0.14F;
        Glass.draw(ctx, x, y, w, 16, 8, s);
        Draw.text(ctx, this.field_22793, hint, x + 7, y + 4, -1, true);
    }

    private void renderToast(class_332 ctx) {
        if (this.toast == null) {
            return;
        }
        // A toast lives 3.6 s and fades out over its last 0.4 s; at age 3.4, exit is 0.2 / 0.4 =
        // 0.5. After that the field is cleared and drawing stops.
        float age = (System.nanoTime() - this.toastAt) / 1.0E9F;
        if (age > 3.6F) {
            this.toast = null;
            return;
        }
        float enter = Anim.easeOutCubic(age / 0.30F);
        float exit = Draw.clamp01((3.6F - age) / 0.4F);
        float alpha = Math.min(enter, exit);
        int w = this.field_22793.method_1727(this.toast) + 24;
        int h = 22;
        float x = this.field_22789 / 2.0F - w / 2.0F;
        // Starts 10 px low and slides up into place as alpha rises.
        float y = this.field_22790 - 46 + (1.0F - alpha) * 10.0F;

        Glass.Style s = Glass.Style.of(alpha);
        s.tint = 0.16F;
        s.accent = NexaButton.VIOLET;
        s.accentStrength = 0.7F;
        Glass.draw(ctx, x, y, w, h, 11, s);
        Draw.centered(ctx, this.field_22793, this.toast, this.field_22789 / 2.0F, y + 7, Draw.rgba(0xFFFFFF, alpha), true);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    // Shared panel and interaction chrome.

    public void method_25419() {
        // Closing returns to the stored parent screen, which may be null; with no client, nothing
        // happens.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    /** Draws a frosted panel with the Nexa accent edge, over whatever backdrop was drawn. */
    protected void panel(class_332 ctx, float x, float y, float w, float h, float alpha) {
        Glass.Style s = Glass.Style.of(alpha);
        s.tint = 0.06F;
        s.tile = 5;
        s.sheenX = this.lastMouseX;
        s.sheenY = this.lastMouseY;
        s.darkFill = 0.58F;
        s.layer = 0;

        Glass.draw(ctx, x, y, w, h, 16, s);
        // Faint inner ring when neither the live backdrop nor ReGlass is active.
        if (!Glass.liveBackdrop && !ReGlassBridge.active()) {
            Draw.roundRect(ctx, x + 1, y + 1, w - 2, h - 2, 15, Draw.rgba(0x07070B, 0.30F * alpha), 4);
        }
        Glass.accentEdge(ctx, x, y, w, 16, alpha);
    }

    /** A small frosted chip. */
    protected void glassChip(class_332 ctx, float x, float y, float w, float h, int radius, float hover, float alpha, int accent) {
        Glass.Style s = Glass.Style.of(alpha);
        s.hover = hover;
        s.tint = 0.07F;
        // The sheen follows the mouse only once the chip is visibly hovered.
        if (hover > 0.02F) {
            s.sheenX = this.lastMouseX;
            s.sheenY = this.lastMouseY;
        }
        s.accent = accent;
        // A negative accent turns the accent off; otherwise its strength grows with hover, up to
        // 0.7.
        s.accentStrength = accent >= 0 ? hover * 0.70F : 0.0F;
        s.shadow = false;
        s.darkFill = 0.35F;
        Glass.draw(ctx, x, y, w, h, radius, s);
    }
}

/* Stand-in for Minecraft 1.21.4's class_339 (ClickableWidget): position, size, message, active and
 * visible; render sets the hover state and calls method_48579 (renderWidget); a left click inside an
 * active widget calls method_25348 (onClick). */
package net.minecraft;

public abstract class class_339 implements class_364 {
    /** active */
    public boolean field_22763 = true;
    /** visible */
    public boolean field_22764 = true;
    private int x;
    private int y;
    /** width */
    protected int field_22758;
    /** height */
    protected int field_22759;
    private class_2561 message;
    /** hovered */
    protected boolean field_22762;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    /** render */
    public final void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        field_22762 = inside(mouseX, mouseY);
        method_48579(g, mouseX, mouseY, delta);
    }

    /** renderWidget */
    protected abstract void method_48579(class_332 g, int mouseX, int mouseY, float delta);

    /** drawMessage: the message centred, white when active, grey when not. */
    protected void drawMessage(class_332 g, int color) {
        class_327 font = class_310.method_1551().field_1772;
        class_2561 m = method_25369();
        g.method_51439(font, m, x + (field_22758 - font.method_27525(m)) / 2, y + (field_22759 - 8) / 2,
                color | (field_22763 ? 0xFFFFFF : 0xA0A0A0), true);
    }

    private boolean inside(double mx, double my) {
        return mx >= x && my >= y && mx < x + field_22758 && my < y + field_22759;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || !field_22764 || button != 0 || !inside(mouseX, mouseY)) return false;
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        method_25348(mouseX, mouseY);
        return true;
    }

    /** onClick */
    public void method_25348(double mouseX, double mouseY) {
    }

    /** getX */
    public int method_46426() { return x; }

    /** getY */
    public int method_46427() { return y; }

    /** setX */
    public void method_46421(int x) { this.x = x; }

    /** setY */
    public void method_46419(int y) { this.y = y; }

    /** getWidth */
    public int method_25368() { return field_22758; }

    /** getHeight */
    public int method_25364() { return field_22759; }

    /** getMessage */
    public class_2561 method_25369() { return message; }

    /** setMessage */
    public void method_25355(class_2561 message) { this.message = message; }

    /** isSelected (hovered) */
    public boolean method_25367() { return field_22762; }
}

/* Stand-in for Minecraft 1.21.4's class_465 (HandledScreen): a container window of
 * field_2792 x field_2779 centred at (field_2776, field_2800); the background is the in-game dim
 * (method_52752) and then the window (method_2389); the title is a label in vanilla's 0x404040. */
package net.minecraft;

public abstract class class_465<T> extends class_437 {
    /** x */
    protected int field_2776;
    /** y */
    protected int field_2800;
    /** backgroundWidth */
    protected int field_2792 = 176;
    /** backgroundHeight */
    protected int field_2779 = 166;

    protected class_465(class_2561 title) {
        super(title);
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        this.method_52752(g);
        this.method_2389(g, delta, mouseX, mouseY);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        g.method_51448().method_22903();
        g.method_51448().method_46416(field_2776, field_2800, 0);
        method_2388(g, mouseX, mouseY);
        g.method_51448().method_22909();
    }

    /** drawBackground */
    protected abstract void method_2389(class_332 g, float delta, int mouseX, int mouseY);

    /** drawForeground */
    protected void method_2388(class_332 g, int mouseX, int mouseY) {
        g.method_51439(field_22793, field_22785, 8, 6, 0x404040, false);
    }

    @Override
    public boolean method_25421() { return false; }
}

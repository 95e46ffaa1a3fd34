/* Stand-in for Minecraft 1.21.4's class_347 (LockButtonWidget): the padlock toggle, drawn as vanilla's
 * locked / unlocked button sprites. */
package net.minecraft;

public class class_347 extends class_4185 {
    private boolean locked;

    public class_347(int x, int y, class_4241 onPress) {
        super(x, y, 20, 20, class_2561.method_43471("narrator.button.difficulty_lock"), onPress);
    }

    /** isLocked */
    public boolean method_1965() { return locked; }

    /** setLocked */
    public void method_1962(boolean locked) { this.locked = locked; }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float delta) {
        String state = !field_22763 ? "_disabled" : method_25367() ? "_highlighted" : "";
        g.method_52706(class_1921::method_62277, class_2960.method_60656("widget/" + (locked ? "locked" : "unlocked")
                + "_button" + state), method_46426(), method_46427(), method_25368(), method_25364());
    }
}

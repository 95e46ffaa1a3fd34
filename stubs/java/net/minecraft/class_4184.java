/* Stand-in for Minecraft 1.21.4's class_4184 (Camera): what the camera is submerged in, a plain field. */
package net.minecraft;

public class class_4184 {
    public class_5636 submersion = class_5636.field_27888;

    public class_5636 method_19334() { return submersion; }
}

/* Stand-in for Minecraft 1.21.4's class_8685 (SkinTextures): skin, skin URL, cape, elytra, model, secure flag. */
package net.minecraft;

public record class_8685(class_2960 comp_1626, String comp_1911, class_2960 comp_1627, class_2960 comp_1628,
                         class_7920 comp_1629, boolean comp_1630) {
    /** Stand-in for class_8685.class_7920 (SkinTextures.Model). */
    public enum class_7920 {
        /** Slim arms. */
        field_41122,
        /** Wide arms. */
        field_41123
    }
}

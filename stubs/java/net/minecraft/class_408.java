/* Stand-in for Minecraft 1.21.4's class_408 (ChatScreen): the input line at the bottom with the chat
 * shown focused; typed characters go into it, Enter sends it ("/..." to the integrated server's
 * commands, anything else into the chat), Esc closes. */
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_408 extends class_437 {
    private String text;

    public class_408(String text) {
        super(class_2561.method_43471("chat_screen.title"));
        this.text = text;
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        g.method_25294(2, field_22790 - 14, field_22789 - 2, field_22790 - 2,
                (int) (field_22787.field_1690.method_42550().method_41753() * 255) << 24);
        g.method_51433(field_22793, text + ((System.currentTimeMillis() / 300) % 2 == 0 ? "_" : ""), 4, field_22790 - 12, 0xFFE0E0E0, true);
        super.method_25394(g, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        text += chr;
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER) {
            String message = text.trim();
            // Vanilla sends a slash command through the client's network handler. This stub runs
            // it directly on the integrated server, and without one the line is posted to the chat
            // as plain text.
            if (message.startsWith("/") && field_22787.method_1576() != null) {
                class_1132 server = field_22787.method_1576();
                server.execute(() -> server.method_3734().method_44252(server.method_3739(), message.substring(1)));
            } else if (!message.isEmpty()) {
                // Vanilla sends the message to the server, which echoes it back; here it only goes
                // into the local chat hud.
                field_22787.field_1705.method_1743().method_1812(class_2561.method_43470("<"
                        + field_22787.method_1548().method_1676() + "> " + message));
            }
            field_22787.method_1507(null);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() { return false; }
}

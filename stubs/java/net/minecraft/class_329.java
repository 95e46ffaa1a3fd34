/* Stand-in for Minecraft 1.21.4's class_329 (InGameHud): unless the HUD is hidden (F1), vanilla's
 * hotbar, selected slot, offhand slot and experience bar sprites (through class_332's sprite methods;
 * the progress as a region of its sprite), the chat, and the player list while its key (Tab) is held;
 * it counts the ticks the chat ages its lines by. */
package net.minecraft;

public class class_329 {
    private final class_310 client;
    private final class_338 chat;
    private final class_355 playerList;
    private int ticks;

    public class_329(class_310 client) {
        this.client = client;
        this.chat = new class_338(client);
        this.playerList = new class_355(client);
    }

    /** render */
    public void method_1753(class_332 g, class_9779 tickCounter) {
        // F1 hides vanilla's HUD; the method still runs to its end.
        if (!client.field_1690.field_1842) {
            int w = g.method_51421(), h = g.method_51443();
            int x = w / 2 - 91;
            g.method_52706(class_1921::method_62277, class_2960.method_60656("hud/hotbar"), x, h - 22, 182, 22);
            g.method_52706(class_1921::method_62277, class_2960.method_60656("hud/hotbar_selection"),
                    x - 1 + 20 * (client.field_1724 == null ? 0 : client.field_1724.selectedSlot), h - 23, 24, 23);
            g.method_52706(class_1921::method_62277, class_2960.method_60656("hud/hotbar_offhand_left"), x - 29, h - 23, 29, 24);
            g.method_52706(class_1921::method_62277, class_2960.method_60656("hud/experience_bar_background"), x, h - 29, 182, 5);
            int xp = client.field_1724 == null ? 0 : (int) (client.field_1724.field_7510 * 183.0F);
            if (xp > 0) {
                g.method_52708(class_1921::method_62277, class_2960.method_60656("hud/experience_bar_progress"), 182, 5, 0, 0,
                        x, h - 29, xp, 5);
            }
            int mouseX = (int) (client.field_1729.method_1603() * w / client.method_22683().method_4480());
            int mouseY = (int) (client.field_1729.method_1604() * h / client.method_22683().method_4507());
            chat.method_1805(g, ticks, mouseX, mouseY, client.field_1755 instanceof class_408);
            if (client.field_1690.field_1907.method_1434() && client.method_1562() != null) playerList.render(g, w);
        }
    }

    /** tick */
    public void method_1821() {
        ticks++;
    }

    /** getChatHud */
    public class_338 method_1743() { return chat; }

    /** getPlayerListHud */
    public class_355 method_1750() { return playerList; }
}

/* Stand-in for Minecraft 1.21.4's class_355 (PlayerListHud): the name it shows for an entry, and the
 * list drawn while the player-list key (Tab) is held: a plain panel, one name per row. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_355 {
    private final class_310 client;

    public class_355(class_310 client) {
        this.client = client;
    }

    /** getPlayerName */
    public class_2561 method_1918(class_640 entry) {
        return class_2561.method_43470(entry.method_2966().getName());
    }

    /** render: the names of the network handler's player list, centred at the top. */
    public void render(class_332 g, int width) {
        List<class_2561> names = new ArrayList<>();
        int w = 80;
        for (class_640 entry : client.method_1562().method_2880()) {
            class_2561 name = method_1918(entry);
            names.add(name);
            w = Math.max(w, client.field_1772.method_27525(name) + 4);
        }
        int x = (width - w) / 2;
        g.method_25294(x - 1, 9, x + w + 1, 11 + names.size() * 9, 0x80000000);
        for (int i = 0; i < names.size(); i++) {
            g.method_25294(x, 10 + i * 9, x + w, 18 + i * 9, 0x20FFFFFF);
            g.method_51439(client.field_1772, names.get(i), x + 2, 10 + i * 9, 0xFFFFFFFF, true);
        }
    }
}

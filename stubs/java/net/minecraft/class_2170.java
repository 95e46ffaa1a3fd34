/* Stand-in for Minecraft 1.21.4's class_2170 (CommandManager): logs each command it is given and
 * applies "xp add <targets> <amount> [points|levels]" to the world's players (@-selectors match all). */
package net.minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_2170 {
    private static final Logger LOG = LoggerFactory.getLogger("Server");
    private final class_1937 world;

    public class_2170(class_1937 world) { this.world = world; }

    /** executeWithPrefix */
    public void method_44252(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        LOG.info("[{}] /{}", source.name, line);
        String[] args = line.trim().split("\\s+");
        if (args.length < 4 || !(args[0].equals("xp") || args[0].equals("experience")) || !args[1].equals("add")) return;
        int amount;
        try {
            amount = Integer.parseInt(args[3]);
        } catch (NumberFormatException e) {
            LOG.info("Expected integer: {}", args[3]);
            return;
        }
        for (class_1657 p : world.method_18456()) {
            if (!args[2].startsWith("@") && !args[2].equals(p.profile.getName())) continue;
            if (args.length > 4 && args[4].equals("levels")) p.field_7520 = Math.max(0, p.field_7520 + amount);
            else p.method_7255(amount);
        }
    }
}

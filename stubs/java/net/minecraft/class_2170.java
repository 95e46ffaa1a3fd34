/* Stand-in for Minecraft 1.21.4's class_2170 (CommandManager): logs each command it is given, applies
 * "time set <ticks>" to the world and "xp add <targets> <amount> [points|levels]" to its players
 * (@-selectors match all). */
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
        try {
            if (args.length == 3 && args[0].equals("time") && args[1].equals("set")) {
                world.method_28104().method_165(Long.parseLong(args[2]));
            } else if (args.length >= 4 && args[0].equals("xp") && args[1].equals("add")) {
                int amount = Integer.parseInt(args[3]);
                for (class_1657 p : world.method_18456()) {
                    if (!args[2].startsWith("@") && !args[2].equals(p.profile.getName())) continue;
                    if (args.length > 4 && args[4].equals("levels")) p.field_7520 = Math.max(0, p.field_7520 + amount);
                    else p.method_7255(amount);
                }
            }
        } catch (NumberFormatException e) {
            LOG.info("Expected integer: {}", e.getMessage());
        }
    }
}

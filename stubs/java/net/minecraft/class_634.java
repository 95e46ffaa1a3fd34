/* Stand-in for Minecraft 1.21.4's class_634 (ClientPlayNetworkHandler): the player list by UUID. */
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    private final Map<UUID, class_640> entries = new LinkedHashMap<>();

    public void add(class_640 entry) { entries.put(entry.method_2966().getId(), entry); }

    /** getPlayerListEntry */
    public class_640 method_2871(UUID uuid) { return entries.get(uuid); }

    /** getPlayerList */
    public Collection<class_640> method_2880() { return entries.values(); }
}

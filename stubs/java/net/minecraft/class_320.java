/* Stand-in for Minecraft 1.21.4's class_320 (Session): the signed-in player's name and UUID
 * (offline UUID of the name). */
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_320 {
    private final String username;

    public class_320(String username) { this.username = username; }

    /** getUsername */
    public String method_1676() { return username; }

    /** getUuidOrNull */
    public UUID method_44717() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8));
    }
}

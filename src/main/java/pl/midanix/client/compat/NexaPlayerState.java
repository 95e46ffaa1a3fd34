/*
 * Declares getter and setter pairs for a player's UUID and a boolean flag, with no behaviour of
 * its own.
 */
package pl.midanix.client.compat;

import java.util.UUID;

/**
 * Dodatkowy stan gracza: UUID oraz flaga menu.
 */
public interface NexaPlayerState {
    UUID nexa$uuid();

    void nexa$setUuid(UUID uuid);

    boolean nexa$gui();

    void nexa$setGui(boolean gui);
}

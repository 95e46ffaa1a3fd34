/*
 * Adds two plain fields to class_10055 and exposes them through NexaPlayerState. Code holding a
 * state can cast it to that interface to store or read them. Nothing in this class sets them, so
 * they stay null and false until a setter is called.
 */
package pl.midanix.client.mixin;

import java.util.UUID;

import net.minecraft.class_10055;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import pl.midanix.client.compat.NexaPlayerState;

/**
 * Adds the player identity and whether this is the body shown behind an open
 * screen (the inventory preview) to the player render state, so rendering hooks
 * can read them from the state being drawn.
 */
@Mixin(class_10055.class)
public abstract class PlayerRenderStateCosmeticsMixin implements NexaPlayerState {

    @Unique private UUID nexa$uuid;
    @Unique private boolean nexa$gui;

    @Override public UUID nexa$uuid() { return this.nexa$uuid; }

    @Override public void nexa$setUuid(UUID uuid) { this.nexa$uuid = uuid; }

    @Override public boolean nexa$gui() { return this.nexa$gui; }

    @Override public void nexa$setGui(boolean gui) { this.nexa$gui = gui; }
}

/* Stand-in for Minecraft 1.21.4's net.minecraft.client.main.Main: where the game starts; it hands
 * over to the stand-in game (standin.game.Game). */
package net.minecraft.client.main;

public final class Main {
    private Main() {}

    public static void main(String[] args) {
        standin.game.Game.run();
    }
}

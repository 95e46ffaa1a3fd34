/* Stand-in for Minecraft 1.21.4's class_310 (MinecraftClient): the client the stand-in game
 * (standin.game.Game) runs: the current screen, options, window, mouse, HUD, the world, player,
 * integrated server and player list once a world is created, the managers the code asks for, the
 * 20 Hz tick (method_1574) and tasks queued through execute. */
package net.minecraft;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.authlib.GameProfile;

public class class_310 {
    private static class_310 instance;

    /** world */
    public class_1937 field_1687;
    /** player */
    public class_746 field_1724;
    /** currentScreen */
    public class_437 field_1755;
    /** options */
    public final class_315 field_1690;
    /** runDirectory */
    public final File field_1697;
    /** inGameHud */
    public final class_329 field_1705;
    /** mouse */
    public final class_312 field_1729;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** gameRenderer */
    public final class_757 field_1773 = new class_757();

    private final class_1041 window;
    private final class_276 framebuffer;
    private final class_1060 textureManager = new class_1060();
    private final class_3300 resourceManager = new class_3300();
    private final class_320 session;
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_1144 soundManager = new class_1144();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_634 networkHandler;
    private class_1132 server;
    private volatile boolean running = true;
    /** Frames drawn in the last second, and the part of a tick since the last tick. */
    public int fps;
    public float tickDelta;
    private final class_9779 tickCounter = ignoreFreeze -> tickDelta;

    public class_310(File gameDir, class_1041 window, String username) {
        instance = this;
        this.field_1697 = gameDir;
        this.window = window;
        this.session = new class_320(username);
        this.field_1690 = new class_315(gameDir);
        this.field_1705 = new class_329(this);
        this.field_1729 = new class_312(this);
        this.framebuffer = new class_6367(window.method_4489(), window.method_4506(), true);
    }

    /** getInstance */
    public static class_310 method_1551() { return instance; }

    /** setScreen: with no world, null means the title screen, as in vanilla. */
    public void method_1507(class_437 screen) {
        if (screen == null && field_1687 == null) screen = new class_442();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    /** tick */
    public void method_1574() {
        if (field_1755 != null) field_1755.method_25393();
        field_1705.method_1821();
        if (field_1755 == null && field_1724 != null) {
            while (field_1690.field_1822.method_1436()) method_1507(new class_490(field_1724));
            while (field_1690.field_1890.method_1436()) method_1507(new class_408(""));
        }
        if (field_1724 != null) field_1724.field_6012++;
        if (server != null) server.tick();
    }

    /** scheduleStop */
    public void method_1592() { running = false; }

    public boolean isRunning() { return running; }

    public void execute(Runnable task) { tasks.add(task); }

    /** Runs the tasks queued through execute (on the game thread). */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** A new world with the local player in it, an integrated server and a player list. */
    public void createWorld(String name) {
        GameProfile profile = new GameProfile(session.method_44717(), session.method_1676());
        class_1937 world = new class_1937();
        class_746 player = new class_746(world, profile);
        world.method_18456().add(player);
        networkHandler = new class_634();
        networkHandler.add(new class_640(profile));
        server = new class_1132(world);
        field_1687 = world;
        field_1724 = player;
        org.slf4j.LoggerFactory.getLogger("Minecraft").info("Created world \"{}\" with player {}", name, profile.getName());
        method_1507(null);
    }

    /** Leaves the world, back to the title screen. */
    public void disconnect() {
        field_1687 = null;
        field_1724 = null;
        server = null;
        networkHandler = null;
        method_1507(new class_442());
    }

    /** getWindow */
    public class_1041 method_22683() { return window; }

    /** getFramebuffer */
    public class_276 method_1522() { return framebuffer; }

    /** getTextureManager */
    public class_1060 method_1531() { return textureManager; }

    /** getResourceManager */
    public class_3300 method_1478() { return resourceManager; }

    /** getSession */
    public class_320 method_1548() { return session; }

    /** getEntityRenderDispatcher */
    public class_898 method_1561() { return entityRenderDispatcher; }

    /** getNetworkHandler */
    public class_634 method_1562() { return networkHandler; }

    /** getServer */
    public class_1132 method_1576() { return server; }

    /** getSoundManager */
    public class_1144 method_1483() { return soundManager; }

    /** isPaused */
    public boolean method_1493() { return server != null && field_1755 != null && field_1755.method_25421(); }

    /** isInSingleplayer */
    public boolean method_1496() { return server != null; }

    /** getCurrentFps */
    public int method_47599() { return fps; }

    /** getRenderTickCounter */
    public class_9779 method_61966() { return tickCounter; }

    /** getCameraEntity */
    public class_1297 method_1560() { return field_1724; }
}

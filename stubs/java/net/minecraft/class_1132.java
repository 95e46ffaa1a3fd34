/* Stand-in for Minecraft 1.21.4's class_1132 (IntegratedServer): tasks given to execute run on its
 * next tick (the stand-in game ticks it with the client); its command manager logs the commands and
 * applies xp add to the world's players. */
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_1132 {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_2170 commands;
    private final class_2168 source = new class_2168("Server");

    public class_1132(class_1937 world) { this.commands = new class_2170(world); }

    public void execute(Runnable task) { tasks.add(task); }

    /** Runs the queued tasks. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** getCommandSource */
    public class_2168 method_3739() { return source; }

    /** getCommandManager */
    public class_2170 method_3734() { return commands; }
}

/* Stand-in for Minecraft 1.21.4's class_5269 (MutableWorldProperties): the world's time of day, a number of ticks. */
package net.minecraft;

public class class_5269 {
    public long timeOfDay = 6000L;

    public long method_217() { return timeOfDay; }

    public void method_165(long time) { timeOfDay = time; }
}

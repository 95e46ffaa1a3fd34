/* Stand-in for Minecraft 1.21.4's class_355 (PlayerListHud): the name it shows for an entry. */
package net.minecraft;

public class class_355 {
    public class_355(class_310 client) {
    }

    /** getPlayerName */
    public class_2561 method_1918(class_640 entry) {
        return class_2561.method_43470(entry.method_2966().getName());
    }
}

/* Stand-in for In-Game Account Switcher's IASMinecraft: onDraw, the mod's title-screen hook, draws
 * its line with the current account name; the stand-in vanilla title screen calls it while IAS is
 * installed. */
package ru.vidtu.ias;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class IASMinecraft {
    private IASMinecraft() {
    }

    public static void onDraw(class_437 screen, class_327 font, class_332 graphics) {
        graphics.method_51433(font, "Account: " + class_310.method_1551().method_1548().method_1676() + " (IAS)", 5, 5, 0xFFFFFFFF, true);
    }
}

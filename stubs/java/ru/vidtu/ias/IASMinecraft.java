/* Stand-in for In-Game Account Switcher's IASMinecraft: onDraw, the mod's title-screen hook, draws
 * its line with the current account name; the stand-in vanilla title screen calls it while IAS is
 * installed. onInit gives the mod's account icon button (a class_344 with ias: sprites, which only
 * logs when pressed), which the stand-in multiplayer screen adds while IAS is installed. */
package ru.vidtu.ias;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_344;
import net.minecraft.class_437;
import net.minecraft.class_8666;

public final class IASMinecraft {
    private IASMinecraft() {
    }

    public static void onDraw(class_437 screen, class_327 font, class_332 graphics) {
        graphics.method_51433(font, "Account: " + class_310.method_1551().method_1548().method_1676() + " (IAS)", 5, 5, 0xFFFFFFFF, true);
    }

    public static void onInit(class_437 screen, Consumer<class_344> add) {
        class_8666 sprites = new class_8666(class_2960.method_60655("ias", "account"), class_2960.method_60655("ias", "account_disabled"),
                class_2960.method_60655("ias", "account_focus"), class_2960.method_60655("ias", "account_disabled"));
        add.accept(new class_344(screen.field_22789 / 2 - 124, screen.field_22790 - 28, 20, 20, sprites,
                b -> System.out.println("[IAS] account list (stand-in)"), class_2561.method_43470("Accounts")));
    }
}

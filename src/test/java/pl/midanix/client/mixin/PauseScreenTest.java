package pl.midanix.client.mixin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_433;

import pl.midanix.client.TestClient;
import pl.midanix.client.gui.NexaModsScreen;
import pl.midanix.client.gui.PauseLayout;

/** J25: PauseScreenMixin's "Modyfikacje..." button (GUI 427x240; vanilla's disconnect row at y 164).
 *  ReplayMod's controls following it are checked in GlassStyleTest's forked run. */
class PauseScreenTest {

    /** The NEXA button, after the first frame has placed it; null when there is none. */
    private static class_339 nexa(class_310 c) {
        TestClient.frame(c);
        for (class_364 e : c.field_1755.method_25396()) {
            if (e instanceof class_339 b && b.method_25369().getString().endsWith(" Modyfikacje...")) return b;
        }
        return null;
    }

    private static List<Integer> bounds(class_339 b) {
        return List.of(b.method_46426(), b.method_46427(), b.method_25368(), b.method_25364());
    }

    /** A full pause menu whose init also adds another mod's widget at (111, extraY) (none for -1),
     *  optionally without the disconnect button; returns the NEXA button and that widget. */
    private static class_339[] pause(class_310 c, int extraY, boolean noDisconnect) {
        class_339 extra = class_4185.method_46430(class_2561.method_43470("Inny mod"), b -> { })
                .method_46434(111, extraY, 204, 20).method_46431();
        c.method_1507(new class_433(true) {
            @Override
            protected void method_25426() {
                super.method_25426();
                if (noDisconnect) method_25396().removeIf(e -> ((class_339) e).method_25369().method_10851()
                        instanceof class_2588 t && t.method_11022().equals("menu.returnToMenu"));
                if (extraY >= 0) method_37063(extra);
            }
        });
        return new class_339[] { nexa(c), extra };
    }

    @Test
    void modsButtonUnderDisconnectOpensModsScreen() {
        class_310 c = TestClient.world();
        c.method_1507(new class_433(true));
        class_339 b = nexa(c);
        assertEquals(List.of(111, 188, 204, 20), bounds(b));
        c.field_1755.method_25402(b.method_46426() + 10, b.method_46427() + 10, 0);
        assertInstanceOf(NexaModsScreen.class, c.field_1755);
    }

    @Test
    void placementShiftsLowerWidgetsOrFallsBackToTheCorner() {
        class_310 c = TestClient.world();
        // another mod's widget under the anchor moves down one row; ReplayMod's controls are told to follow
        class_339[] p = pause(c, 188, false);
        assertEquals(List.of(111, 188, 204, 20), bounds(p[0]));
        assertEquals(212, p[1].method_46427());
        assertEquals(24, PauseLayout.replayModOffset);
        // no room left below: a narrower button in the top-right corner, nothing moved
        p = pause(c, 200, false);
        assertEquals(List.of(271, 6, 150, 20), bounds(p[0]));
        assertEquals(200, p[1].method_46427());
        assertEquals(0, PauseLayout.replayModOffset);
        // without a disconnect button: under the lowest widget of vanilla's column
        p = pause(c, -1, true);
        assertEquals(List.of(111, 164, 204, 20), bounds(p[0]));
        assertEquals(0, PauseLayout.replayModOffset);
        // the short pause menu (F3 + Esc) gets no button
        c.method_1507(new class_433(false));
        assertNull(nexa(c));
    }
}

/*
 * Opens a replay mod's viewer from this client's screens, first by building the viewer through
 * reflection and, on any reflective, runtime or linkage error, by building a title screen and
 * pressing the matching button on it. Each public method returns false at once when its mod is not
 * loaded. It returns true when the viewer was opened or a button was pressed, and false when
 * neither route worked. Failures are logged as warnings rather than thrown, so callers only see
 * the boolean.
 */
package pl.midanix.client.gui;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_364;
import net.minecraft.class_4264;
import net.minecraft.class_437;
import net.minecraft.class_442;

import pl.midanix.client.NexaClient;
import pl.midanix.client.compat.Compat;

/**
 * Opens Flashback's and ReplayMod's replay viewers from our own screens.
 *
 * <p>The viewer is opened programmatically via reflection. If that fails we fall back to
 * pressing the mod's button on a freshly initialised title screen.
 */
public final class ModButtonBridge {
    public static final String NOT_INSTALLED =
            "Mod nie jest zainstalowany – włącz go w launcherze NEXA";

    private ModButtonBridge() {}

    /** @return {@code true} when Flashback is installed and its replay viewer was opened. */
    public static boolean openFlashback(class_310 mc, class_437 parent) {
        if (!NexaClient.isLoaded("flashback")) return false;
        try {
            Class<?> selectReplayScreen = Class.forName(
                    "com.moulberry.flashback.screen.select_replay.SelectReplayScreen");
            // Builds the viewer with parent as its only constructor argument and hands it to
            // method_1507.
            class_437 screen = (class_437) selectReplayScreen.getConstructor(class_437.class)
                    .newInstance(parent);
            mc.method_1507(screen);
            return true;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            NexaClient.LOG.warn("Flashback: bezpośrednie otwarcie nie powiodło się ({}), "
                    + "próbuję przycisku menu", e.toString());
            return pressTitleButton(mc, parent, "com.moulberry.flashback",
                    "flashback.open_replays", "flashback");
        }
    }

    /** @return {@code true} when ReplayMod is installed and its replay viewer was opened. */
    public static boolean openReplayMod(class_310 mc, class_437 parent) {
        if (!NexaClient.isLoaded("replaymod")) return false;
        try {
            Class<?> fullReplay = Class.forName("com.replaymod.replay.ReplayModReplay");
            // The static instance field is read with a null target; a null value is turned into an
            // exception so that it takes the same fallback path.
            Object instance = fullReplay.getField("instance").get(null);
            if (instance == null) throw new IllegalStateException("ReplayModReplay.instance == null");

            Class<?> viewer = Class.forName("com.replaymod.replay.gui.screen.GuiReplayViewer");
            Object screen = viewer.getConstructor(fullReplay).newInstance(instance);
            // This viewer shows itself through its own display method rather than through
            // method_1507.
            viewer.getMethod("display").invoke(screen);
            return true;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            NexaClient.LOG.warn("ReplayMod: bezpośrednie otwarcie nie powiodło się ({}), "
                    + "próbuję przycisku menu", e.toString());
            return pressTitleButton(mc, parent, "com.replaymod", "replaymod.gui.replayviewer",
                    "replay");
        }
    }

    /**
     * Fallback for {@link #openFlashback}/{@link #openReplayMod}: initialise a vanilla title
     * screen, find the mod's button inside it and press it.
     */
    static boolean pressTitleButton(class_310 mc, class_437 parent, String classPrefix,
                                    String baseKey, String fallbackWord) {
        try {
            // The title screen is built and initialised at the parent's size so that its child
            // list is filled and can be searched; this method does not set it as the current
            // screen.
            class_442 title = new class_442();
            Compat.initScreen(title, mc, parent.field_22789, parent.field_22790);

            // When the resolved text equals the key itself, mapped stays false and only the class
            // and word tests can match.
            String wanted = class_2561.method_43471(baseKey).getString().toLowerCase(Locale.ROOT);
            boolean mapped = !wanted.equals(baseKey.toLowerCase(Locale.ROOT));
            for (class_364 child : title.method_25396()) {
                // Only class_4264 children are tested, in list order, and the first one that
                // passes any test is pressed.
                if (!(child instanceof class_4264 button)) continue;

                String label = button.method_25369().getString().toLowerCase(Locale.ROOT);
                String tip = Compat.tooltipText(button).toLowerCase(Locale.ROOT);
                // Match by class package, by the translated label/tooltip when the key
                // resolved, or by a fallback word in the label/tooltip.
                boolean byClass = button.getClass().getName().startsWith(classPrefix);
                boolean byLabel = mapped && (label.equals(wanted) || tip.equals(wanted));
                boolean byWord = label.contains(fallbackWord) || tip.contains(fallbackWord);
                if (!byClass && !byLabel && !byWord) continue;

                Compat.press(button);
                return true;
            }
            return false;
        } catch (RuntimeException | LinkageError e) {
            NexaClient.LOG.warn("Nie udało się nacisnąć przycisku {}: {}", baseKey, e.toString());
            return false;
        }
    }
}

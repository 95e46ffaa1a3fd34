/*
 * Runs a timed, tick-driven script that walks the client through its screens, optionally into a
 * fresh world, and saves a named screenshot at each stop before closing the game. tick() must be
 * called repeatedly; it does nothing unless the nexa.selftest system property is true, and
 * otherwise dispatches on the static step counter. Each case waits until after() reports that
 * enough time has passed since stepAt, acts, then calls next(), which advances step by one and
 * restarts the timer. Jumps set step to one less than the target before calling next(). The other
 * flags pick a route: replay-mod screens, landscape shots, no-fog scenes, or a world run with
 * feature checks. In-game changes go to the integrated server as commands through cmd(),
 * prepareVista() and moveToSpot().
 */
package pl.midanix.client;

import java.util.List;

import net.minecraft.class_1132;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_364;
import net.minecraft.class_3675;
import net.minecraft.class_4264;
import net.minecraft.class_433;
import net.minecraft.class_5498;
import net.minecraft.class_640;

import pl.midanix.client.compat.Compat;
import pl.midanix.client.compat.GpuGlass;
import pl.midanix.client.features.Fullbright;
import pl.midanix.client.features.NoFog;
import pl.midanix.client.gui.ModButtonBridge;
import pl.midanix.client.gui.NexaAccountScreen;
import pl.midanix.client.gui.NexaModsScreen;
import pl.midanix.client.gui.NexaNoFogSettingsScreen;
import pl.midanix.client.gui.NexaTitleScreen;
import pl.midanix.client.hud.HudConfig;
import pl.midanix.client.presence.NexaPresence;

/**
 * <b>Debug only.</b> Drives the game through every restyled screen with
 * {@code -Dnexa.selftest=true} and snapshots each, then closes the client.
 * Never runs for a normal user.
 */
public final class SelfTest {
    /**
     * Read once at class load; Boolean.getBoolean is true only when the system property equals
     * "true", ignoring case.
     */
    private static final boolean ENABLED = Boolean.getBoolean("nexa.selftest");
    /**
     * Route flags: WORLD enters a world after the menu shots, REPLAY jumps to step 20, and NOFOG
     * picks the no-fog script that starts at step 60.
     */
    private static final boolean WORLD = Boolean.getBoolean("nexa.selftest.world");
    private static final boolean REPLAY = Boolean.getBoolean("nexa.selftest.replay");
    /** Landscape shots instead of the menu shots. */
    private static final boolean SHOT = Boolean.getBoolean("nexa.selftest.shot");
    private static final boolean NOFOG = Boolean.getBoolean("nexa.selftest.nofog");

    private SelfTest() {}

    /**
     * Current script position; -1 means waiting for the title screen. Any value without a matching
     * case falls to the empty default, which is how the script goes idle after its final next().
     */
    private static int step = -1;
    /**
     * System.nanoTime() when the current step began, set by next() and by the landscape loop.
     */
    private static long stepAt;

    /** Raised while the tooltip shot is pending. */
    public static volatile boolean tooltip;

    /**
     * True once more than the given seconds have passed since stepAt; after(2.5f) needs over
     * 2,500,000,000 ns. Cases re-check this every tick, so a step acts on the first tick past its
     * delay.
     */
    private static boolean after(float seconds) {
        return System.nanoTime() - stepAt > (long) (seconds * 1_000_000_000.0);
    }

    /**
     * Advances exactly one step, so a jump to step N is written as step = N - 1 followed by
     * next().
     */
    private static void next() {
        step++;
        stepAt = System.nanoTime();
    }

    /**
     * Meant to be called every client tick; each call performs at most one step's action.
     */
    public static void tick() {
        if (!ENABLED) {
            return;
        }
        class_310 client = class_310.method_1551();
        switch (step) {
            case -1 -> {
                // Waits with no time limit until the title screen is showing before the script
                // starts.
                if (client.field_1755 instanceof NexaTitleScreen) {
                    // Step 19 plus next() lands on 20, the Flashback step.
                    if (REPLAY) {
                        // Jump to the replay-mod screens.
                        step = 19;
                    }
                    // SHOT overrides REPLAY because it sets step afterwards; 4 plus next() lands
                    // on 5, which presses the create button on the screen just opened.
                    if (SHOT) {
                        Compat.openCreateWorld(client, client.field_1755);
                        step = 4; // skip the menu shots
                    }
                    next();
                }
            }
            // --- menus ---
            case 0 -> {
                // The longest menu wait: the title screen gets six seconds before the first shot.
                if (after(6f)) {
                    Compat.screenshot(client, "nexa-title");
                    next();
                }
            }
            case 1 -> {
                if (after(1f)) {
                    // Opens options with the title screen as parent; step 2 shoots it after 2.5 s.
                    client.method_1507(Compat.optionsScreen(client.field_1755, client));
                    next();
                }
            }
            case 2 -> {
                if (after(2.5f)) {
                    Compat.screenshot(client, "nexa-options");
                    // Each menu step shoots the screen the previous step opened and then opens the
                    // next one, so shots always trail screen changes by one step.
                    client.method_1507(new NexaModsScreen(new NexaTitleScreen()));
                    next();
                }
            }
            case 3 -> {
                if (after(2.5f)) {
                    Compat.screenshot(client, "nexa-mods");
                    client.method_1507(new NexaAccountScreen(new NexaTitleScreen()));
                    next();
                }
            }
            case 4 -> {
                if (after(2.5f)) {
                    Compat.screenshot(client, "nexa-account");
                    // Without WORLD, 8 plus next() goes straight to 9, skipping the tooltip flag,
                    // and step 9 then finishes.
                    if (WORLD) {
                        Compat.openCreateWorld(client, client.field_1755);
                    } else {
                        step = 8;
                    }
                    next();
                }
            }
            // --- into a world ---
            case 5 -> {
                if (after(2.5f)) {
                    // "Create New World" — we enter a fresh one. Found by its
                    // real label rather than by position.
                    String label = class_2561.method_43471("selectWorld.create").getString();
                    // With no open screen the list is empty and nothing is pressed; step 6 then
                    // waits out its 90 s limit.
                    List<? extends class_364> widgets = client.field_1755 == null ? List.<class_364>of()
                        : client.field_1755.method_25396();
                    for (class_364 widget : widgets) {
                        if (widget instanceof class_4264 button
                                && button.method_25369().getString().equals(label)) {
                            Compat.press(button);
                            break;
                        }
                    }
                    // Advances whether or not a matching button was found.
                    next();
                }
            }
            case 6 -> {
                // Needs both the world and the player to exist, plus four seconds since the button
                // press.
                if (client.field_1687 != null && client.field_1724 != null && after(4f)) {
                    if (SHOT) {
                        prepareVista(client);
                        // 29 plus next() lands on 30, the landscape loop; prepareVista has already
                        // sent the player to spot 0.
                        step = 29; // on to the landscape spots
                    } else if (NOFOG) {
                        client.method_1507(null);
                        client.field_1690.field_1837 = false;
                        client.field_1690.field_1842 = true;
                        client.field_1690.method_42503().method_41748(12);
                        HudConfig.Features.fullbright = true;
                        // Commands run later on the integrated server's thread, so step 60 waits 4
                        // s before building the test scene.
                        cmd(client, "gamemode creative @a", "time set 6000", "weather clear",
                            "tp @a 1 198 15 -90 0");
                        step = 59;
                    } else {
                        client.method_1507(null);
                        // Night, a torch in hand and a pig in front.
                        var server = client.method_1576();
                        // Without an integrated server the night setup is skipped and the script
                        // still moves on.
                        if (server != null) {
                            server.execute(() -> {
                                class_2168 source = server.method_3739();
                                for (String command : new String[]{
                                    "time set 18000",
                                    "weather clear",
                                    "item replace entity @a weapon.mainhand with minecraft:torch",
                                    "execute at @p run summon minecraft:pig ^ ^ ^3 {NoAI:1b}"
                                }) {
                                    server.method_3734().method_44252(source, command);
                                }
                            });
                        }
                        // Fullbright is forced off so the night-torch shot in step 50 shows the
                        // dark scene; step 50 turns it on again for step 51. Route: 50, 51, 52,
                        // 41, 40, then the pause screen at 7.
                        HudConfig.Features.fullbright = false;
                        client.field_1690.field_1837 = false;
                        step = 49; // into fullbright, then zoom
                    }
                    next();
                } else if (after(90f)) {
                    NexaClient.LOG.warn("NEXA selftest: world did not load");
                    step = 8;
                    next();
                }
            }
            // Reached from step 40, which opens the pause screen; this shoots it and opens options
            // over it for step 8.
            case 7 -> {
                if (after(2f)) {
                    Compat.screenshot(client, "nexa-pause");
                    client.method_1507(Compat.optionsScreen(client.field_1755, client));
                    next();
                }
            }
            case 8 -> {
                if (after(2f)) {
                    if (WORLD) {
                        Compat.screenshot(client, "nexa-options-ingame");
                    }
                    // Raised after the options shot; step 9 takes the tooltip shot and clears it.
                    tooltip = true;
                    next();
                }
            }
            case 9 -> {
                // Clearing the flag makes the tooltip shot fire once; its 0.5 s delay shares
                // stepAt with the 1.5 s check below, so it always comes first.
                if (tooltip && after(0.5f)) {
                    if (WORLD) {
                        Compat.screenshot(client, "nexa-tooltip");
                    }
                    tooltip = false;
                }
                if (after(1.5f)) {
                    // 79 plus next() lands on 80; the return keeps this tick from also logging
                    // completion and calling method_1592.
                    if (WORLD && GpuGlass.active()) {
                        // Chat, inventory and cosmetics shots follow when the
                        // glass pass is on.
                        step = 79;
                        next();
                        return;
                    }
                    NexaClient.LOG.info("NEXA selftest finished");
                    // After this, next() moves step to 10, which the default case ignores, so
                    // later ticks do nothing.
                    client.method_1592();
                    next();
                }
            }
            case 20 -> {
                if (after(5f)) {
                    // Logs whether the screen opened and which screen class is now showing, so a
                    // failure shows in the log even though the screenshot is still taken.
                    boolean opened = ModButtonBridge.openFlashback(client, client.field_1755);
                    NexaClient.LOG.info("NEXA selftest: Flashback opened={} screen={}", opened,
                        client.field_1755 == null ? "null" : client.field_1755.getClass().getName());
                    next();
                }
            }
            case 21 -> {
                if (after(3f)) {
                    Compat.screenshot(client, "nexa-flashback");
                    // Back to the title screen for the ReplayMod button.
                    client.method_1507(new NexaTitleScreen());
                    next();
                }
            }
            case 22 -> {
                if (after(2f)) {
                    boolean opened = ModButtonBridge.openReplayMod(client, client.field_1755);
                    NexaClient.LOG.info("NEXA selftest: ReplayMod opened={} screen={}", opened,
                        client.field_1755 == null ? "null" : client.field_1755.getClass().getName());
                    next();
                }
            }
            case 23 -> {
                if (after(3f)) {
                    Compat.screenshot(client, "nexa-replaymod");
                    // Then the tooltip check and exit.
                    step = 8;
                    next();
                }
            }
            case 30 -> {
                // Landscape shots: move to each spot and snapshot there.
                if (client.field_1755 != null) {
                    client.method_1507(null);
                }
                // Each spot gets 38 s, counted from its teleport, before its shot.
                if (after(38f)) {
                    Compat.screenshot(client, "nexa-shader-landscape-" + spot);
                    // spot runs from 0 to 3: the shot is named with the current spot, then the
                    // counter rises; at 4 the loop ends and 8 plus next() goes to 9.
                    if (++spot < 4) {
                        moveToSpot(client);
                        // Restarts the timer without changing step, so this case repeats for the
                        // new spot.
                        stepAt = System.nanoTime();
                    } else {
                        step = 8;
                        next();
                    }
                }
            }
            case 40 -> {
                // The menu key has no screen of its own to shoot, so log what it
                // opened and shoot that.
                if (after(1.5f)) {
                    NexaClient.LOG.info("NEXA selftest: menu key opened {}",
                        client.field_1755 == null ? "nothing" : client.field_1755.getClass().getSimpleName());
                    Compat.screenshot(client, "nexa-hotkey");
                    // Pause screen for the next shots.
                    client.method_1507(new class_433(true));
                    // 6 plus next() lands on 7, which shoots the pause screen just opened.
                    step = 6;
                    next();
                }
            }
            case 41 -> {
                // The HUD is drawn into the frame, so a screenshot is the test.
                if (after(1.5f)) {
                    Compat.screenshot(client, "nexa-hud");
                    // And badges must reach the nametag, not only the tab list.
                    if (client.field_1724 != null && client.method_1562() != null) {
                        // Compares the player's own display name with the tab-list name found by
                        // the same UUID; each counts as badged if it starts with either of the two
                        // private-use characters.
                        String nametag = client.field_1724.method_5476().getString();
                        class_640 self =
                            client.method_1562().method_2871(client.field_1724.method_5667());
                        // self is null when the player is missing from the list, giving "?" and a
                        // false tab result.
                        String tab = self == null ? "?"
                            : client.field_1705.method_1750().method_1918(self).getString();
                        NexaClient.LOG.info("NEXA selftest: badge nametag={} tab={} presenceUsers={}",
                            nametag.startsWith("\ue100")
                                || nametag.startsWith("\ue101"),
                            tab.startsWith("\ue100") || tab.startsWith("\ue101"),
                            NexaPresence.users().size());
                    }
                    // Press the menu key, as a player would.
                    class_304.method_1420(class_3675.method_15981(NexaKeys.openMenu().method_1428()));
                    // 39 plus next() lands on 40.
                    step = 39;
                    next();
                }
            }
            // --- features, for real, in a world ---
            case 50 -> {
                if (client.field_1755 != null) {
                    client.method_1507(null);
                }
                if (after(3f)) {
                    Compat.screenshot(client, "nexa-night-torch");
                    // Flip the F3+B hitboxes; the next step checks what was saved.
                    NexaClient.LOG.info("NEXA selftest: hitboxes on start game={} saved={}",
                        Compat.hitboxes(client), HudConfig.Features.hitboxes);
                    // The live and saved hitbox states are logged before the live one is flipped;
                    // step 51 reloads the config from disk to see whether the flip was persisted.
                    Compat.setHitboxes(client, !Compat.hitboxes(client));
                    // Turned on now so step 51, 1.5 s later, shoots fullbright.
                    HudConfig.Features.fullbright = true;
                    next();
                }
            }
            case 51 -> {
                if (client.field_1755 != null) {
                    client.method_1507(null);
                }
                if (after(1.5f)) {
                    Compat.screenshot(client, "nexa-fullbright");
                    HudConfig.load(); // prove the saved file, not the session
                    NexaClient.LOG.info("NEXA selftest: hitboxes after F3+B game={} saved-on-disk={}",
                        Compat.hitboxes(client), HudConfig.Features.hitboxes);
                    // Logs the value Fullbright.lightmapValue computes from the option and its
                    // current value, a numeric check to go with the fullbright shot.
                    NexaClient.LOG.info("NEXA selftest: lightmap gamma with fullbright = {}",
                        Fullbright.lightmapValue(client.field_1690.method_42473(),
                            client.field_1690.method_42473().method_41753()));
                    // For real, as the player: holding the bind is what zooms.
                    NexaKeys.zoom().method_23481(true);
                    next();
                }
            }
            case 52 -> {
                if (client.field_1755 != null) {
                    client.method_1507(null);
                }
                if (after(1.2f)) {
                    Compat.screenshot(client, "nexa-zoom");
                    NexaKeys.zoom().method_23481(false);
                    HudConfig.Features.fullbright = false;
                    // 40 plus next() lands on 41, the HUD and badge step.
                    step = 40;
                    next();
                }
            }
            case 60 -> {
                // hover runs on every tick of the no-fog steps, keeping screens closed and the
                // player still while the view settles.
                hover(client);
                if (after(4f)) {
                    // Builds a hollow glass box filled with water, with wool columns at x 10, 20
                    // and 29, then teleports to x 1 facing along +x; the columns sit about 9, 19
                    // and 28 blocks away.
                    cmd(client,
                        "fill -1 189 -1 31 206 31 minecraft:glass hollow",
                        "fill 0 190 0 30 205 30 minecraft:water",
                        // Coloured objects at known distances turn the fog into a ruler.
                        "fill 10 190 14 11 205 15 minecraft:red_wool",
                        "fill 20 190 17 21 205 18 minecraft:yellow_wool",
                        "fill 29 190 12 30 205 13 minecraft:lime_wool",
                        "tp @a 1 198 15 -90 0");
                    // Each scene is shot with noFog off, then again with it on 1.5 s later, so the
                    // pair differs only in that setting.
                    HudConfig.Features.noFog = false;
                    next();
                }
            }
            case 61 -> {
                hover(client);
                if (after(5f)) {
                    Compat.screenshot(client, "nexa-nofog-water-off");
                    HudConfig.Features.noFog = true;
                    next();
                }
            }
            case 62 -> {
                hover(client);
                if (after(1.5f)) {
                    Compat.screenshot(client, "nexa-nofog-water-on");
                    NexaClient.LOG.info("NEXA selftest: nofog fluid={} active={}",
                        client.field_1773.method_19418().method_19334(),
                        NoFog.active());
                    cmd(client, "execute in minecraft:the_nether run tp @a 0 80 0 -90 0");
                    HudConfig.Features.noFog = false;
                    // Teleport to the nether is sent first; 64 plus next() lands on 65, which
                    // waits 6 s before building the hall.
                    step = 64;
                    next();
                }
            }
            case 65 -> {
                hover(client);
                if (after(6f)) {
                    // An air hall in the nether with coloured walls at known distances.
                    cmd(client,
                        "execute in minecraft:the_nether run fill -2 70 -6 92 92 6 minecraft:air",
                        "execute in minecraft:the_nether run fill 30 70 -2 31 92 -1 minecraft:red_wool",
                        "execute in minecraft:the_nether run fill 60 70 1 61 92 2 minecraft:yellow_wool",
                        "execute in minecraft:the_nether run fill 88 70 -3 89 92 -2 minecraft:lime_wool",
                        "execute in minecraft:the_nether run tp @a 0 80 0 -90 0");
                    next();
                }
            }
            case 66 -> {
                hover(client);
                if (after(5f)) {
                    Compat.screenshot(client, "nexa-nofog-nether-off");
                    HudConfig.Features.noFog = true;
                    next();
                }
            }
            case 67 -> {
                hover(client);
                if (after(1.5f)) {
                    Compat.screenshot(client, "nexa-nofog-nether-on");
                    // Flood the hall with lava for the lava shots.
                    cmd(client,
                        "execute in minecraft:the_nether run fill -2 70 -6 92 92 6 minecraft:lava replace minecraft:air",
                        "execute in minecraft:the_nether run tp @a 0 80 0 -90 0");
                    HudConfig.Features.noFog = false;
                    // 70 plus next() lands on 71, the lava pair.
                    step = 70;
                    next();
                }
            }
            case 68 -> {
                // The no-fog settings submenu.
                if (after(2f)) {
                    Compat.screenshot(client, "nexa-nofog-menu");
                    // The mods screen opened in step 72 becomes the settings screen's parent.
                    client.method_1507(new NexaNoFogSettingsScreen(client.field_1755));
                    next();
                }
            }
            case 69 -> {
                if (after(2f)) {
                    Compat.screenshot(client, "nexa-nofog-settings");
                    HudConfig.Features.fullbright = false;
                    HudConfig.save(); // leave the settings on disk, like a player would
                    client.method_1507(null);
                    step = 8; // options screen, tooltip, then exit
                    next();
                }
            }
            case 71 -> {
                hover(client);
                if (after(4f)) {
                    Compat.screenshot(client, "nexa-nofog-lava-off");
                    HudConfig.Features.noFog = true;
                    next();
                }
            }
            case 72 -> {
                hover(client);
                if (after(1.5f)) {
                    Compat.screenshot(client, "nexa-nofog-lava-on");
                    NexaClient.LOG.info("NEXA selftest: nofog fluid={}",
                        client.field_1773.method_19418().method_19334());
                    HudConfig.save();
                    client.field_1690.field_1842 = false;
                    client.method_1507(new NexaModsScreen(null));
                    // Config is saved with noFog on; 67 plus next() lands on 68, which shoots the
                    // mods screen opened here.
                    step = 67;
                    next();
                }
            }
            case 80 -> {
                // The chat stack and the inventory, drawn for real, on a new HUD.
                if (client.field_1755 != null) {
                    client.method_1507(null);
                }
                // The flag makes the xp command and chat lines happen once, though this case runs
                // every tick for 2 s.
                if (!chatAdded) {
                    chatAdded = true;
                    cmd(client, "xp add @a 30 points");
                    for (String line : new String[]{
                        "<Gracz> siema, ktoś na pvp?",
                        "<NexaTest> Liquid Glass czat ✓",
                        "[Serwer] Witaj na serwerze!",
                    }) {
                        // Lines are added on the client side, not sent through cmd().
                        client.field_1705.method_1743().method_1812(
                            class_2561.method_43470(line));
                    }
                }
                if (after(2f)) {
                    Compat.screenshot(client, "nexa-chat-hud");
                    // Each following step shoots what the previous step's Compat call left
                    // showing.
                    Compat.selfTestInventory(client);
                    next();
                }
            }
            case 81 -> {
                if (after(2f)) {
                    Compat.screenshot(client, "nexa-inventory");
                    Compat.selfTestChat(client);
                    next();
                }
            }
            case 82 -> {
                if (after(2f)) {
                    Compat.screenshot(client, "nexa-chat-open");
                    client.method_1507(null);
                    // Third person, for the cosmetics shots.
                    client.field_1690.method_31043(class_5498.field_26665);
                    next();
                }
            }
            case 83 -> {
                if (after(2.5f)) {
                    Compat.screenshot(client, "nexa-cosmetics-back");
                    client.field_1690.method_31043(class_5498.field_26666);
                    next();
                }
            }
            case 84 -> {
                if (after(2.5f)) {
                    Compat.screenshot(client, "nexa-cosmetics-front");
                    client.field_1690.method_31043(class_5498.field_26664);
                    NexaClient.LOG.info("NEXA selftest finished");
                    // End of the glass-pass route; step moves to 85, which the default case
                    // ignores.
                    client.method_1592();
                    next();
                }
            }

            default -> {
            }
        }
    }

    /**
     * Set once by step 80 and never reset, so the chat lines are added at most once per run.
     */
    private static boolean chatAdded;

    /** Close whatever screen is open and hold still in the air. */
    private static void hover(class_310 client) {
        if (client.field_1755 != null) {
            client.method_1507(null);
        }
        // Fly and stop moving, so the camera settles before the shot.
        if (client.field_1724 != null && client.field_1724.method_31549().field_7478) {
            client.field_1724.method_31549().field_7479 = true;
            // Velocity is zeroed on every call, so the player holds still across the whole wait.
            client.field_1724.method_18800(0, 0, 0);
        }
    }

    /** Spectator mode, clear weather and dusk for the landscape shots. */
    private static void prepareVista(class_310 client) {
        client.method_1507(null);
        client.field_1690.field_1837 = false;
        client.field_1690.field_1842 = true;
        // Options are set to 80 and 16 at once on the client, while the commands below wait for
        // the server thread.
        client.field_1690.method_41808().method_41748(80);
        client.field_1690.method_42503().method_41748(16);
        var server = client.method_1576();
        if (server == null) {
            return;
        }
        // This task is submitted before moveToSpot's teleport task.
        server.execute(() -> {
            class_2168 source = server.method_3739();
            for (String cmd : new String[]{
                "gamemode spectator @a",
                "weather clear",
                "time set 12500"
            }) {
                server.method_3734().method_44252(source, cmd);
            }
        });
        moveToSpot(client);
    }

    /** Teleports to the current landscape spot at dusk. */
    private static void moveToSpot(class_310 client) {
        class_1132 server = client.method_1576();
        if (server == null) {
            return;
        }
        // spot % 4 picks the entry; spot 1 gives "tp @a -2600 135 1500 90 13", so every spot is at
        // height 135.
        int[][] spots = {{1800, 400}, {-2600, 1500}, {600, -3200}, {-900, -1400}};
        int[] p = spots[spot % spots.length];
        // Time is reset at every spot, so each shot is taken at the same time of day despite the
        // 38 s waits.
        server.execute(() -> {
            class_2168 source = server.method_3739();
            server.method_3734().method_44252(source, "time set 12500");
            server.method_3734().method_44252(source, "tp @a " + p[0] + " 135 " + p[1] + " 90 13");
        });
    }

    /**
     * Runs the commands in order as one task on the integrated server with its command source.
     * Without an integrated server it does nothing, so world steps still advance but their scenes
     * are not built.
     */
    private static void cmd(class_310 client, String... commands) {
        class_1132 server = client.method_1576();
        if (server == null) {
            return;
        }
        server.execute(() -> {
            class_2168 source = server.method_3739();
            for (String command : commands) {
                server.method_3734().method_44252(source, command);
            }
        });
    }

    /**
     * Index of the current landscape spot, read by moveToSpot and advanced by step 30.
     */
    private static int spot;
}

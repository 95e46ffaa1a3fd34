/*
 * Forge mod entry point that keeps a few client settings in sync with a JSON config file from
 * client ticks. init registers this object and a LegacyGlassButtons handler on the event bus. On
 * each END tick it locates the config once, re-reads it every 21 ticks when its modification time
 * changes, and holds the world time while the time changer is on. It also reconciles the hitbox
 * flag read from the RenderManager: values from the file are pushed into the game, and in-game
 * changes are written back through save. The static liquidGlass flag is the only state shared with
 * LegacyGlassButtons.
 */
package pl.midanix.legacy;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLLog;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * acceptableRemoteVersions = "*" lets the client join servers regardless of the mod's presence
 * there.
 */
@Mod(modid = "nexa-legacy", name = "NEXA Client (1.8.9)", version = "1.0.0", acceptedMinecraftVersions = "[1.8.9]", acceptableRemoteVersions = "*")
public class NexaLegacy
{
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private File configFile;
    /**
     * Starts at -2, a value reload never produces (a missing file gives -1), so the first reload
     * always parses.
     */
    private long lastModified = -2;
    /**
     * Counts down between polls. Its initial 0 makes the very first tick reload.
     */
    private int pollTicks;
    /**
     * saved is the hitbox preference taken from the file or from the last in-game change.
     * timeChanger records whether the world time is pinned.
     */
    private boolean saved, timeChanger;
    /** NEXA Liquid Glass restyle of the GUI buttons (applied to widgets.png). */
    static volatile boolean liquidGlass = true;
    /**
     * Written to the world every tick while timeChanger is on. reload sets it from the mode
     * string.
     */
    private long timeTicks = 6000;
    /**
     * Stays null until the first reconciliation, so "not yet synced" cannot be mistaken for a
     * player toggle.
     */
    private Boolean seen; // last hitbox state observed in the game
    /**
     * Latched on the first exception, after which the handler stays inert.
     */
    private boolean broken;

    @Mod.EventHandler
    public void init(FMLInitializationEvent event)
    {
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(new LegacyGlassButtons());
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END || broken)
        {
            return;
        }
        try
        {
            Minecraft mc = Minecraft.func_71410_x();
            RenderManager rm = mc.func_175598_ae();
            if (rm == null)
            {
                return; // not ready yet, try again next tick
            }
            if (configFile == null)
            {
                // Resolved only once, so later changes to the redirect in nexa-config.json are not
                // picked up.
                configFile = locateConfig(mc.field_71412_D);
            }
            // Post-decrement means the check sees 20, 19, …, 0 between reloads, so one reload
            // happens every 21 ticks.
            if (pollTicks-- <= 0)
            {
                pollTicks = 20;
                reload();
            }

            // Fires once, 200 ticks after hitbox sync begins. The flip is then caught in this same
            // tick by the toggle branch below and saved like a key press.
            if (SELFTEST && seen != null && mc.field_71412_D != null && --selftestTicks == 0)
            {
                FMLLog.info("[NEXA] selftest: F3 + B (hitboxy %s -> %s)", rm.func_178634_b(),
                    !rm.func_178634_b());
                rm.func_178629_b(!rm.func_178634_b());
            }

            // keep the world on the chosen time of day
            if (timeChanger && mc.field_71441_e != null)
            {
                // Written every tick so the world never drifts from the chosen time.
                mc.field_71441_e.func_72877_b(timeTicks);
            }

            boolean current = rm.func_178634_b();
            // A difference from seen means the flag changed without this code setting it. The new
            // value becomes the preference and is written only if it differs from saved.
            if (seen != null && current != seen)
            {
                // the player hit F3 + B: new preference
                seen = current;
                if (saved != current)
                {
                    saved = current;
                    save();
                }
                // Returning here skips the restore step, which would otherwise undo the player's
                // change.
                return;
            }
            if (current != saved)
            {
                // the flag differs from the saved preference: restore it
                rm.func_178629_b(saved);
                FMLLog.info("[NEXA] Hitboxy postaci (F3 + B) ustawione: %s", saved);
            }
            // From here on, seen matches the flag, so the next tick can tell a player change from
            // a file change.
            seen = saved;
        }
        catch (Throwable t)
        {
            broken = true; // hitboxes are best-effort; never spam a crash every tick
            FMLLog.warning("[NEXA] Hitboxy postaci wyłączone: %s", t.toString());
        }
    }

    /**
     * Resolves the HUD config: nexa-config.json may redirect it via
     * hudConfigPath, else the default path is used.
     */
    private static File locateConfig(File mcDataDir)
    {
        File dir = new File(new File(mcDataDir, "config"), "nexa");
        File store = new File(dir, "nexa-config.json");
        if (store.isFile())
        {
            JsonObject json = readJson(store);
            if (json != null && json.has("hudConfigPath") && json.get("hudConfigPath").isJsonPrimitive())
            {
                // Used as given, so a relative path resolves against the process working
                // directory, not the config folder.
                return new File(json.get("hudConfigPath").getAsString());
            }
        }
        // Used when nexa-config.json is absent, unreadable or has no primitive hudConfigPath.
        return new File(dir, "hud-config.json");
    }

    private void reload()
    {
        // A missing file gives -1, so deleting it also counts as a change and resets every feature
        // to its default.
        long modified = configFile.isFile() ? configFile.lastModified() : -1;
        if (modified == lastModified)
        {
            return;
        }
        JsonObject json = modified < 0 ? null : readJson(configFile);
        if (modified >= 0 && json == null)
        {
            return; // mid-write or unreadable: retry next poll, keep current state
        }
        // Recorded only after a successful parse, so a failed read is retried at the next poll.
        lastModified = modified;

        JsonObject feature = child(child(json, "features"), "showhitboxes");
        // Hitboxes default off: the preference is true only when enabled is a primitive that reads
        // as true.
        saved = feature != null && feature.has("enabled") && feature.get("enabled").isJsonPrimitive() && feature.get("enabled").getAsBoolean();

        // liquid glass buttons default ON: only an explicit "enabled": false opts out
        JsonObject glass = child(child(json, "features"), "liquidglass");
        liquidGlass = glass == null || !glass.has("enabled") || !glass.get("enabled").isJsonPrimitive() || glass.get("enabled").getAsBoolean();

        // time changer is opt-in (off by default): the world is held at the chosen
        // time whenever the feature is enabled
        JsonObject time = child(child(json, "features"), "timechanger");
        timeChanger = time != null && time.has("enabled") && time.get("enabled").isJsonPrimitive() && time.get("enabled").getAsBoolean();
        String mode = time != null && time.has("mode") && time.get("mode").isJsonPrimitive() ? time.get("mode").getAsString() : "day";
        // Unknown or missing modes fall back to 6000, the same value as "day".
        timeTicks = "sunset".equals(mode) ? 12500L : ("night".equals(mode) ? 18000L : 6000L);
    }

    private void save()
    {
        try
        {
            // Read-modify-write keeps other keys in the file, changing only
            // features.showhitboxes.enabled and the metadata fields.
            JsonObject json = configFile.isFile() ? readJson(configFile) : null;
            if (json == null)
            {
                if (configFile.isFile())
                {
                    // unreadable (mid-write or a hand edit): left as it is, not replaced by one key
                    throw new IllegalStateException("plik nieczytelny");
                }
                json = new JsonObject();
            }
            JsonObject features = child(json, "features");
            if (features == null)
            {
                json.add("features", features = new JsonObject());
            }
            JsonObject feature = child(features, "showhitboxes");
            if (feature == null)
            {
                features.add("showhitboxes", feature = new JsonObject());
            }
            feature.addProperty("enabled", saved);
            json.addProperty("version", 1);
            json.addProperty("updatedAt", System.currentTimeMillis());
            json.addProperty("updatedBy", "game");

            // write a temp file in the same directory, then move it over the config
            File parent = configFile.getAbsoluteFile().getParentFile();
            if (parent != null)
            {
                parent.mkdirs();
            }
            // The temp file sits beside the config, so Files.move stays within one directory.
            File temp = new File(configFile.getPath() + ".legacy.tmp");
            Writer out = new OutputStreamWriter(new FileOutputStream(temp), UTF8);
            try
            {
                out.write(new GsonBuilder().setPrettyPrinting().create().toJson(json));
            }
            finally
            {
                out.close();
            }
            Files.move(temp.toPath(), configFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Storing the new timestamp makes the next poll skip the file this method just wrote.
            lastModified = configFile.lastModified();
            FMLLog.info("[NEXA] Hitboxy postaci (F3 + B) zapisane: %s", saved);
        }
        catch (Exception e)
        {
            FMLLog.warning("[NEXA] Nie można zapisać %s: %s", configFile, e.toString());
        }
    }

    private static JsonObject readJson(File file)
    {
        try
        {
            Reader in = new InputStreamReader(new FileInputStream(file), UTF8);
            try
            {
                JsonElement element = new JsonParser().parse(in);
                // Any exception or non-object root yields null, which callers treat as unreadable.
                return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
            }
            finally
            {
                in.close();
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private static JsonObject child(JsonObject json, String key)
    {
        // Accepts a null parent, so nested lookups like child(child(json, a), b) chain without
        // checks.
        return json != null && json.has(key) && json.get(key).isJsonObject() ? json.getAsJsonObject(key) : null;
    }

    // --- self-test, enabled by the nexa.selftest.hitboxes system property ---
    private static final boolean SELFTEST = Boolean.getBoolean("nexa.selftest.hitboxes");
    /**
     * Counts down only while SELFTEST is set, seen is non-null and the data directory is known.
     */
    private int selftestTicks = 200;
}

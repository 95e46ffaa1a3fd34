/*
 * Fabric client entry point that loads NexaConfig at startup and exposes static switches deciding
 * whether the NEXA menu and widget styling are active. Every switch derives from one JVM property
 * read once at class load, so replaceTitleScreen and styleWidgets always agree, and the Liquid
 * Glass checks build on styleWidgets. Version lookups ask the Fabric loader and fall back to fixed
 * strings when the container is absent.
 */
package pl.midanix.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.midanix.client.hud.HudConfig;

/**
 * Punkt wejścia NEXA Client. Przy starcie wczytuje konfigurację z {@link NexaConfig}
 * i loguje wersje klienta oraz Minecrafta.
 */
public final class NexaClient implements ClientModInitializer {
    public static final String MOD_ID = "nexa-client";
    public static final Logger LOG = LoggerFactory.getLogger("NEXA");

    /** {@code -Dnexa.vanillaMenu=true} → bez nowego menu i bez stylu NEXA na widgetach. */
    private static final boolean VANILLA_MENU = Boolean.getBoolean("nexa.vanillaMenu");

    @Override
    public void onInitializeClient() {
        // Config must load before the log line, because clientName returns the loaded value.
        NexaConfig.load();
        LOG.info("{} Client GUI {} – Minecraft {}", NexaConfig.clientName(), modVersion(), minecraftVersion());
    }

    /** Menu NEXA zastępuje TitleScreen. */
    public static boolean replaceTitleScreen() {
        return !VANILLA_MENU;
    }

    /** Widgety dostają styl NEXA. */
    public static boolean styleWidgets() {
        return !VANILLA_MENU;
    }

    /** Restyl widgetów vanilla; wyłączony, gdy załadowany jest mod {@code reglass}. */
    public static boolean restyleVanillaWidgets() {
        // Example: with the property unset, HudConfig.Features.liquidGlass true and reglass
        // installed, this returns false while liquidGlass() stays true.
        return liquidGlass() && !isLoaded("reglass");
    }

    /** Wspólny warunek każdej ścieżki Liquid Glass. */
    public static boolean liquidGlass() {
        return styleWidgets() && HudConfig.Features.liquidGlass;
    }

    public static String minecraftVersion() {
        return FabricLoader.getInstance().getModContainer("minecraft")
                .map(c -> c.getMetadata().getVersion().getFriendlyString())
                .orElse("1.21");
    }

    public static String modVersion() {
        return FabricLoader.getInstance().getModContainer(MOD_ID)
                .map(c -> c.getMetadata().getVersion().getFriendlyString())
                .orElse("dev");
    }

    public static boolean isLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }
}

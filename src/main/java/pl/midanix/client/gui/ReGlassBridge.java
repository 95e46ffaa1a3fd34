/*
 * Draws glass panes through an optional rendering API reached only by reflection, so its absence
 * breaks nothing. On the first active() call, resolve() looks up every needed method once and
 * records success in ok. glass(), backdrop() and pillButton() check active() before invoking the
 * cached methods, and an exception while drawing clears ok so later frames skip the API and
 * callers use fills. syncMasterSwitch() separately mirrors the client's liquid-glass setting into
 * the mod's own redesign flag.
 */
package pl.midanix.client.gui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.class_332;

import pl.midanix.client.NexaClient;
import pl.midanix.client.compat.Compat;

/**
 * Opcjonalny most (przez refleksję) do API ReGlass (liquid glass shader). Bez ReGlass
 * albo przy awarii API szkło NEXA rysowane jest fillami.
 */
public final class ReGlassBridge {
    /** Warstwa podstawowa szkła. */
    public static final int BASE = 0;
    /** Warstwa szkła nałożona nad podstawową. */
    public static final int STACKED = 1;

    /**
     * resolved makes the lookup run at most once, whether it succeeds or not.
     */
    private static boolean resolved;
    /**
     * ok is true only after every required method was found, and a draw failure clears it for
     * good.
     */
    private static boolean ok;
    /**
     * Cached handles; layer, wantsBlur and applyBlur may stay null on builds lacking them, and
     * every use checks for that.
     */
    private static Method create, dimensions, cornerRadius,
            style, hover, render, styleCreate, tint, layer,
            uniformsGet, wantsBlur, applyBlur;
    private static Boolean redesignBefore; // wartość sprzed wyłączenia; null = nie ruszane

    private ReGlassBridge() {
    }

    /** Most aktywny tylko gdy API ReGlass się rozwiązało i NEXA trzyma szkło włączone. */
    public static boolean active() {
        if (!resolved) {
            resolve();
        }
        // ok is fixed after resolving, but liquidGlass() is read on every call, so toggling the
        // setting takes effect at once.
        return ok && NexaClient.liquidGlass();
    }

    private static void resolve() {
        // Set before any check, so a missing mod or failed lookup is never retried.
        resolved = true;
        // With widget styling off or the mod not loaded, ok stays false and the bridge stays
        // inactive.
        if (!NexaClient.styleWidgets() || !NexaClient.isLoaded("reglass")) {
            return;
        }
        try {
            Class<?> api = Class.forName("restudio.reglass.client.api.ReGlassApi");
            Class<?> builder = Class.forName("restudio.reglass.client.api.ReGlassApi$Builder");
            Class<?> ws = Class.forName("restudio.reglass.client.api.WidgetStyle");
            Class<?> uniforms = Class.forName("restudio.reglass.client.LiquidGlassUniforms");
            create = api.getMethod("create", class_332.class);
            dimensions = builder.getMethod("dimensions", int.class, int.class, int.class, int.class);
            cornerRadius = builder.getMethod("cornerRadius", float.class);
            style = builder.getMethod("style", ws);
            hover = builder.getMethod("hover", float.class);
            render = builder.getMethod("render");
            styleCreate = ws.getMethod("create");
            tint = ws.getMethod("tint", int.class, float.class);
            layer = optional(ws, "layer", int.class);
            uniformsGet = uniforms.getMethod("get");
            wantsBlur = optional(uniforms, "setScreenWantsBlur", boolean.class);
            applyBlur = optional(uniforms, "tryApplyBlur", class_332.class);
            // Reached only when every required lookup succeeded; any failure jumps to the catch
            // with ok still false.
            ok = true;
            NexaClient.LOG.info("NEXA glass \u2192 ReGlass shader pipeline");
        } catch (Throwable t) {
            NexaClient.LOG.warn("ReGlass API not usable, NEXA glass stays fill-based: {}", t.toString());
        }
    }

    /**
     * Spina "enableRedesign" ReGlassa z przełącznikiem "NEXA Liquid Glass": przy wyłączonym
     * szkle zapamiętuje poprzednią wartość i wyłącza redesign, po ponownym włączeniu ją
     * przywraca. Bez ReGlassa – no-op.
     */
    public static void syncMasterSwitch() {
        if (!NexaClient.isLoaded("reglass")) {
            return;
        }
        try {
            Class<?> configCls = Class.forName("restudio.reglass.client.api.ReGlassConfig");
            Object config = configCls.getField("INSTANCE").get(null);
            Object features = configCls.getField("features").get(config);
            Field redesign = features.getClass().getField("enableRedesign");
            // When the setting is off, the flag is saved only once and then forced to false, so
            // repeated calls keep the first saved value. When on, the saved value is written back
            // and cleared. Example: flag true, setting turned off, saved true and flag false;
            // turned back on, flag true again.
            if (!NexaClient.liquidGlass()) {
                if (redesignBefore == null) {
                    redesignBefore = redesign.getBoolean(features);
                }
                redesign.setBoolean(features, false);
            } else if (redesignBefore != null) {
                redesign.setBoolean(features, redesignBefore);
                redesignBefore = null;
            }
        } catch (Throwable t) {
            NexaClient.LOG.warn("ReGlass master switch not applied: {}", t.toString());
        }
    }

    private static Method optional(Class<?> c, String name, Class<?>... types) {
        try {
            // A missing method yields null instead of an exception, which makes layer, wantsBlur
            // and applyBlur optional.
            return c.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return null; // nie ten build – gorszy, ale działający most
        }
    }

    /**
     * Liquid-glassowa szyba w podanym prostokącie. Zwraca false (nic nie narysowano) gdy API
     * niedostępne / wywołanie rzuciło – wołający wtedy sam rysuje fillowy fallback.
     * @param color RGB szkła (alpha z tintAlpha), @param tintAlpha 0..1, @param hoverT 0..1.
     */
    public static boolean glass(class_332 g, float x, float y, float w, float h, float radius,
                                float hoverT, int color, float tintAlpha, int layerIdx) {
        // Panes under 2 pixels in either direction are refused with false, so the caller draws its
        // own fallback.
        if (!active() || w < 2 || h < 2) {
            return false;
        }
        try {
            Object ws = styleCreate.invoke(null);
            // The colour's alpha byte is forced to FF, and translucency travels separately as
            // tintAlpha.
            ws = tint.invoke(ws, 0xFF000000 | color, tintAlpha);
            if (layer != null) {
                ws = layer.invoke(ws, layerIdx);
            }
            // Each builder call returns the builder to continue with, so the result is reassigned
            // at every step; coordinates are rounded to whole pixels.
            Object b = create.invoke(null, g);
            b = dimensions.invoke(b, Math.round(x), Math.round(y), Math.round(w), Math.round(h));
            b = cornerRadius.invoke(b, radius);
            b = style.invoke(b, ws);
            b = hover.invoke(b, Draw.clamp01(hoverT));
            render.invoke(b);
            // prośba o rozmycie tła pod szybą
            Object u = uniformsGet.invoke(null);
            if (wantsBlur != null) {
                wantsBlur.invoke(u, true);
            }
            if (applyBlur != null) {
                applyBlur.invoke(u, g);
            }
            return true;
        } catch (Throwable t) {
            ok = false; // API sie rypnelo – nie zasmiecaj logu w kazdej klatce
            NexaClient.LOG.warn("ReGlass draw failed, NEXA glass falls back to fills: {}", t.toString());
            return false;
        }
    }

    /**
     * Przechodzi do nowego stratum i prosi ReGlass o rozmycie tła, bez rysowania szyby.
     */
    public static void backdrop(class_332 g) {
        if (!active()) {
            return;
        }
        try {
            // The same blur request as in glass(), but preceded by Compat.nextStratum and with no
            // pane; a failure is only logged and leaves ok set.
            Compat.nextStratum(g);
            Object u = uniformsGet.invoke(null);
            if (wantsBlur != null) {
                wantsBlur.invoke(u, true);
            }
            if (applyBlur != null) {
                applyBlur.invoke(u, g);
            }
        } catch (Throwable t) {
            NexaClient.LOG.warn("ReGlass backdrop request failed: {}", t.toString());
        }
    }

    /**
     * Szklany przycisk-pigułka: włączony rozjaśnia się z hoverem, wyłączony ma ciemną,
     * stałą szybę bez hovera.
     */
    public static boolean pillButton(class_332 g, float x, float y, float w, float h, boolean on, float hov) {
        // When on, the tint runs from 0x0F1219 at hover 0 toward white and alpha drops from 0.28
        // to 0.12 at hover 1. When off, the tint is black, alpha is fixed at 0.40 and hover is 0.
        // The mask drops the alpha byte, which glass() forces back to FF.
        int tint = on ? Draw.lerp(0xFF0F1219, 0xFFFFFFFF, hov) & 0xFFFFFF : 0;
        float alpha = on ? 0.28f - 0.16f * Draw.clamp01(hov) : 0.40f;
        // Radius h / 2 gives fully round ends, drawn on the STACKED layer.
        return glass(g, x, y, w, h, h / 2f, on ? hov : 0f, tint, alpha, STACKED);
    }
}

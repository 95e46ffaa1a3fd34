/*
 * Gathers static wrappers around client classes so the rest of the client reaches them in one
 * place; none of the methods keep state of their own. Textures are keyed by a path in the
 * nexa-client namespace, so a texture built by createLinearTexture and stored with registerTexture
 * is later drawn by blit and dropped by releaseTexture using the same path. pushTranslate and
 * pushTransform each open one level on the g.method_51448() stack, and pop must close it.
 * keyMapping also writes the Nexa category into a shared sort-order map before it builds the
 * binding.
 */
package pl.midanix.client.compat;

import java.lang.reflect.Constructor;
import java.util.function.Supplier;

import net.minecraft.class_310;

import pl.midanix.client.mixin.KeyMappingAccessor;

/**
 * Zebrane w jednym miejscu wywołania API Minecrafta, z których korzysta
 * reszta klienta.
 */
public final class Compat {

    private Compat() {}

    // ─── class_310 (MinecraftClient/Minecraft) ───────────────────────────

    /** Handle okna GLFW. */
    public static long windowHandle(class_310 mc) {
        return mc.method_22683().method_4490();
    }

    /** Nazwa zalogowanego gracza. */
    public static String playerName(class_310 mc) {
        return mc.method_1548().method_1676();
    }

    /** Symuluje kliknięcie widgetu. */
    public static void press(net.minecraft.class_4264 widget) {
        widget.method_25306();
    }

    // ─── class_437 (Screen) ──────────────────────────────────────────────

    /** Inicjalizacja ekranu z klientem i wymiarami. */
    public static void initScreen(net.minecraft.class_437 screen,
                                   net.minecraft.class_310 client, int w, int h) {
        screen.method_25423(client, w, h);
    }

    /** Otwiera ekran tworzenia świata. */
    public static void openCreateWorld(net.minecraft.class_310 mc,
                                        net.minecraft.class_437 parent) {
        net.minecraft.class_525.method_31130(mc, parent);
    }

    // ─── class_339 (ClickableWidget) ─────────────────────────────────────

    /** Tekst tooltipa widgetu — zawsze pusty. */
    public static String tooltipText(net.minecraft.class_339 w) { return ""; }

    /** Alfa widgetu — zawsze 1. */
    @SuppressWarnings("unused")
    public static float widgetAlpha(net.minecraft.class_339 w) { return 1f; }

    // ─── ekrany ──────────────────────────────────────────────────────────

    /** Ekran opcji z podanym ekranem nadrzędnym. */
    public static net.minecraft.class_437 optionsScreen(net.minecraft.class_437 parent,
                                                         net.minecraft.class_310 mc) {
        // The parent goes first and mc.field_1690 second, so the screen gets the same field_1690
        // reference that the client holds.
        return new net.minecraft.class_429(parent, mc.field_1690);
    }

    // ─── class_1144 (SoundManager) ─────────────────────────────────────

    /** Odgrywa dźwięk kliknięcia UI. */
    @SuppressWarnings("unused")
    public static void playClick(net.minecraft.class_310 mc) {
        // Builds a sound instance from class_3417.field_15015 with 1.0f and hands it straight to
        // method_4873; nothing is returned, so the caller can't tell whether it played.
        mc.method_1483().method_4873(
            net.minecraft.class_1109.method_47978(net.minecraft.class_3417.field_15015, 1.0f));
    }

    // ─── class_318 (ScreenshotRecorder) ─────────────────────────────────

    /** Zapisuje screenshot w katalogu gry. */
    @SuppressWarnings("unused")
    public static void screenshot(net.minecraft.class_310 mc, String name) {
        // The name gets .png appended, so "shot" is passed on as shot.png, and the img -> {}
        // callback drops the result, so the caller gets no notice when writing ends.
        net.minecraft.class_318.method_22690(mc.field_1697, name + ".png",
            mc.method_1522(), img -> {});
    }

    /** Tekstura runtime z obrazka, bilinear. Konstruktor wybierany refleksją po sygnaturze. */
    public static net.minecraft.class_1044 createLinearTexture(net.minecraft.class_1011 img) {
        @SuppressWarnings("unchecked")
        Class<net.minecraft.class_1011> imgClass = net.minecraft.class_1011.class;
        net.minecraft.class_1043 tex = null;
        // Scans the public constructors and accepts either (class_1011) or (Supplier, class_1011);
        // getConstructors gives no fixed order, so whichever matches first is used and the loop
        // stops there.
        for (Constructor<?> c : net.minecraft.class_1043.class.getConstructors()) {
            Class<?>[] p = c.getParameterTypes();
            try {
                if (p.length == 1 && p[0] == imgClass) {
                    tex = (net.minecraft.class_1043) c.newInstance(img);
                } else if (p.length == 2 && p[0] == Supplier.class && p[1] == imgClass) {
                    @SuppressWarnings({"rawtypes", "unchecked"})
                    Supplier labelSupplier = () -> "nexa-wallpaper";
                    @SuppressWarnings("unchecked")
                    Constructor<net.minecraft.class_1043> ctor =
                        (Constructor<net.minecraft.class_1043>) c;
                    tex = ctor.newInstance(labelSupplier, img);
                }
            } catch (ReflectiveOperationException e) {
                // A reflective failure on a matching constructor ends the search at once instead
                // of trying the other shape.
                throw new IllegalStateException("Nie mo\u017cna utworzy\u0107 tekstury tapety", e);
            }
            if (tex != null) break;
        }
        // Reached when no constructor has either shape, so callers get an exception rather than a
        // null texture.
        if (tex == null) throw new IllegalStateException("Brak konstruktora DynamicTexture");
        tex.method_4527(true, false);
        return tex;
    }

    public static void registerTexture(net.minecraft.class_310 mc, String path, net.minecraft.class_1044 tex) {
        // The id is nexa-client:<path>, e.g. path wallpaper gives nexa-client:wallpaper; blit and
        // releaseTexture must be given the same path to reach this texture.
        mc.method_1531().method_4616(
            net.minecraft.class_2960.method_60655("nexa-client", path), tex);
    }

    public static void releaseTexture(net.minecraft.class_310 mc, String path) {
        mc.method_1531().method_4615(
            net.minecraft.class_2960.method_60655("nexa-client", path));
    }

    /** Rysuje teksturę nexa-client o podanej ścieżce. */
    public static void blit(net.minecraft.class_332 g, String path,
                            int x, int y, int w, int h,
                            float u, float v, int uw, int vh, int tw, int th, int color) {
        // Arguments are reordered: the call passes u and v before w and h, unlike the parameter
        // list, while uw, vh, tw, th and color go through in the order received.
        g.method_25293(net.minecraft.class_1921::method_62277,
            net.minecraft.class_2960.method_60655("nexa-client", path),
            x, y, u, v, w, h, uw, vh, tw, th, color);
    }

    // ─── MatrixStack (DrawContext.getMatrices) ───────────────────────────

    /** push() + translate(dx,dy,0). */
    public static void pushTranslate(net.minecraft.class_332 g, float dx, float dy) {
        g.method_51448().method_22903();
        // Each call pushes one level, so it needs exactly one later pop on the same g, or the
        // stack stays unbalanced.
        g.method_51448().method_46416(dx, dy, 0);
    }

    /** pop() — domyka grupę otwartą przez push. */
    public static void pop(net.minecraft.class_332 g) {
        g.method_51448().method_22909();
    }

    /** push() + translate(dx,dy,0) + scale(s,s,1). */
    public static void pushTransform(net.minecraft.class_332 g, float dx, float dy, float s) {
        g.method_51448().method_22903();
        g.method_51448().method_46416(dx, dy, 0);
        // Scaling comes after the translation, so dx and dy are not scaled: with dx = 10 and s =
        // 2, a point at x = 1 lands at x = 12.
        g.method_51448().method_22905(s, s, 1);
    }

    // ─── class_304 (KeyMapping/KeyBinding) ───────────────────────────────

    /** Tworzy keybind w kategorii Nexa. */
    public static net.minecraft.class_304 keyMapping(String id, int key) {
        // Kategoria Nexa dostaje kolejność sortowania, jeśli jeszcze jej nie ma.
        KeyMappingAccessor.nexa$categorySortOrder().putIfAbsent("key.categories.nexa", 100);
        // Because of putIfAbsent, an order already stored for key.categories.nexa is kept and
        // repeated calls leave the map unchanged; the binding uses class_3675.class_307.field_1668
        // with the given key code.
        return new net.minecraft.class_304(
            id, net.minecraft.class_3675.class_307.field_1668, key, "key.categories.nexa");
    }

    // ─── class_2583 (Style) ──────────────────────────────────────────────

    /** Tworzy Style stylowany customową czcionką odznaki. */
    public static net.minecraft.class_2583 badgeStyle() {
        return net.minecraft.class_2583.field_24360.method_27704(
            net.minecraft.class_2960.method_60655("nexa-client", "badge"));
    }

    // ─── com.mojang.authlib.GameProfile ────────────────────────────────

    /** UUID z profilu gracza. */
    public static java.util.UUID profileId(com.mojang.authlib.GameProfile profile) {
        return profile.getId();
    }

    /** Czy rysowane są hitboxy debug. */
    public static boolean hitboxes(net.minecraft.class_310 mc) {
        return mc.method_1561().method_3958();
    }
    /** Włącza/wyłącza hitboxy debug. */
    public static void setHitboxes(net.minecraft.class_310 mc, boolean on) {
        // Reads and writes go through the same method_1561() object, so a toggle is
        // setHitboxes(mc, !hitboxes(mc)).
        mc.method_1561().method_3955(on);
    }

    /** Nic nie robi. */
    public static void nextStratum(net.minecraft.class_332 g) {
    }

    // ─── self-test hooks ─────────────────────────────────────────────────

    /** Ustawia tooltip ekranu na podany tekst. */
    public static void selfTestTooltip(net.minecraft.class_437 screen, String key) {
        screen.method_47415(net.minecraft.class_2561.method_43470(key));
    }

    public static void selfTestInventory(net.minecraft.class_310 mc) {
        // Does nothing when field_1724 is null, since the screen is built from it.
        if (mc.field_1724 != null)
            mc.method_1507(new net.minecraft.class_490(mc.field_1724));
    }

    public static void selfTestChat(net.minecraft.class_310 mc) {
        mc.method_1507(new net.minecraft.class_408(""));
    }
}

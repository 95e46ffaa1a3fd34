/* Stand-in for Forge's FML loader and the Minecraft 1.8.9 client loop, just what pl.midanix.legacy needs: makes the
 * Minecraft (data dir = -Dstandin.gameDir or the working directory) with a world, creates the @Mod class and calls its
 * @Mod.EventHandler methods with an FMLInitializationEvent, then for -Dstandin.ticks ticks (default 400, one every
 * -Dstandin.tickMillis ms, default 50) posts ClientTickEvent START, advances the world time by one, presses F3 + B on
 * the ticks listed in -Dstandin.f3b (e.g. 100,250), posts ClientTickEvent END and DrawScreenEvent.Pre for a screen with
 * four buttons (the last disabled). It logs hitboxes, sheets and label colours when they change (and every 100 ticks
 * with the world time), and at the end writes the sheets registered over textures/gui/widgets.png and icons.png to
 * <data dir>/legacy-out/ (a file for a sheet not registered is removed). */
package standin.legacy;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public final class LegacyHost
{
    private static final String[] SHEETS = {"widgets.png", "icons.png"};

    public static void main(String[] args) throws Exception
    {
        File dir = new File(System.getProperty("standin.gameDir", System.getProperty("user.dir"))).getAbsoluteFile();
        int ticks = Integer.getInteger("standin.ticks", 400);
        long tickMillis = Long.getLong("standin.tickMillis", 50);
        List<Integer> f3b = new ArrayList<>();
        for (String tick : System.getProperty("standin.f3b", "").split(","))
        {
            if (!tick.isBlank())
            {
                f3b.add(Integer.valueOf(tick.trim()));
            }
        }
        Minecraft mc = new Minecraft(dir);
        mc.field_71441_e = new WorldClient();
        log("data dir %s, %d ticks", dir, ticks);

        Class<?> modClass = Class.forName(System.getProperty("standin.mod", "pl.midanix.legacy.NexaLegacy"));
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null)
        {
            throw new IllegalStateException(modClass.getName() + " has no @Mod");
        }
        log("mod %s (%s %s, Minecraft %s)", mod.modid(), mod.name(), mod.version(), mod.acceptedMinecraftVersions());
        Object instance = modClass.getDeclaredConstructor().newInstance();
        FMLInitializationEvent init = new FMLInitializationEvent();
        for (Method method : modClass.getMethods())
        {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterCount() == 1
                    && method.getParameterTypes()[0].isInstance(init))
            {
                method.invoke(instance, init);
            }
        }

        List<GuiButton> buttons = Arrays.asList(new GuiButton("Singleplayer"), new GuiButton("Multiplayer"),
                new GuiButton("Options..."), new GuiButton("Realms"));
        buttons.get(3).field_146124_l = false;
        GuiScreen screen = new GuiScreen()
        {
            {
                field_146292_n.addAll(buttons);
            }
        };

        String last = null;
        for (int tick = 1; tick <= ticks; tick++)
        {
            long next = System.currentTimeMillis() + tickMillis;
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            WorldClient world = mc.field_71441_e;
            world.func_72877_b(world.func_72820_D() + 1);
            if (f3b.contains(tick))
            {
                mc.func_175598_ae().func_178629_b(!mc.func_175598_ae().func_178634_b());
                log("tick %d: F3 + B pressed", tick);
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Pre(screen));

            StringBuilder state = new StringBuilder("hitboxes " + mc.func_175598_ae().func_178634_b());
            for (String sheet : SHEETS)
            {
                DynamicTexture texture = mc.func_110434_K().func_110581_b(new ResourceLocation("textures/gui/" + sheet));
                state.append(", ").append(sheet).append(' ').append(texture == null ? "vanilla"
                        : texture.getImage().getWidth() + "x" + texture.getImage().getHeight() + " registered");
            }
            state.append(", labels");
            for (GuiButton button : buttons)
            {
                state.append(String.format(" %s%s=0x%06X", button.field_146126_j, button.field_146124_l ? "" : "(disabled)",
                        button.packedFGColour));
            }
            if (!state.toString().equals(last) || tick % 100 == 0)
            {
                log("tick %d: world time %d, %s", tick, world.func_72820_D(), last = state.toString());
            }
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }

        File out = new File(dir, "legacy-out");
        out.mkdirs();
        for (String sheet : SHEETS)
        {
            DynamicTexture texture = mc.func_110434_K().func_110581_b(new ResourceLocation("textures/gui/" + sheet));
            File file = new File(out, sheet);
            if (texture != null)
            {
                ImageIO.write(texture.getImage(), "png", file);
                log("wrote %s", file);
            }
            else
            {
                file.delete();
                log("textures/gui/%s not registered: nothing written", sheet);
            }
        }
    }

    private static void log(String format, Object... args)
    {
        System.out.println("[LegacyHost] " + String.format(format, args));
    }
}

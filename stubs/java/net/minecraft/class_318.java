/* Stand-in for Minecraft 1.21.4's class_318 (ScreenshotRecorder): saves the last frame
 * (standin.game.Frame.image) as a PNG in <game dir>/screenshots/. */
package net.minecraft;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

public final class class_318 {
    private class_318() {}

    /** saveScreenshot; a null name is the date and time, as vanilla names them. */
    public static void method_22690(File gameDir, String fileName, class_276 framebuffer, Consumer<class_2561> messageReceiver) {
        File dir = new File(gameDir, "screenshots");
        File file = new File(dir, fileName != null ? fileName
                : new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date()) + ".png");
        try {
            dir.mkdirs();
            ImageIO.write(standin.game.Frame.image, "png", file);
            org.slf4j.LoggerFactory.getLogger("Minecraft").info("Saved screenshot as {}", file.getName());
            messageReceiver.accept(class_2561.method_43469("screenshot.success", file.getName()));
        } catch (Exception e) {
            org.slf4j.LoggerFactory.getLogger("Minecraft").warn("Couldn't save screenshot", e);
            messageReceiver.accept(class_2561.method_43469("screenshot.failure", e.getMessage()));
        }
    }
}

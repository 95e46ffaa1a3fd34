/* Stand-in for ReGlass's ReGlassApi: create(context) gives a Builder for one glass pane; render()
 * paints it into the frame image (standin.game.Frame.image) through the context's pose and the GUI
 * scale, as a rounded pane of the style's tint, lighter with hover, with a bright rim. */
package restudio.reglass.client.api;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;

import org.joml.Matrix4f;

import net.minecraft.class_310;
import net.minecraft.class_332;
import standin.game.Frame;

public final class ReGlassApi {
    private ReGlassApi() {
    }

    public static Builder create(class_332 context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final class_332 context;
        private int x, y, width, height;
        private float radius, hover;
        private WidgetStyle style = WidgetStyle.create();

        Builder(class_332 context) {
            this.context = context;
        }

        public Builder dimensions(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder cornerRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder style(WidgetStyle style) {
            this.style = style;
            return this;
        }

        public Builder hover(float hover) {
            this.hover = hover;
            return this;
        }

        public void render() {
            Matrix4f m = context.method_51448().method_23760().method_23761();
            double s = class_310.method_1551().method_22683().method_4495();
            AffineTransform t = AffineTransform.getScaleInstance(s, s);
            t.concatenate(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
            Graphics2D g = Frame.image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setTransform(t);
            RoundRectangle2D pane = new RoundRectangle2D.Float(x, y, width, height, radius * 2, radius * 2);
            int a = Math.round(255 * Math.min(1f, style.alpha + 0.15f * hover));
            g.setColor(new Color(style.color & 0xFFFFFF | a << 24, true));
            g.fill(pane);
            g.setColor(new Color(255, 255, 255, 40 + Math.round(40 * hover)));
            g.fill(new RoundRectangle2D.Float(x + 1, y + 1, width - 2, height / 2f - 1, radius * 2, radius * 2));
            g.setStroke(new BasicStroke(1f / (float) s));
            g.setColor(new Color(255, 255, 255, 110));
            g.draw(pane);
            g.dispose();
        }
    }
}

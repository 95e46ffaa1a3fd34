/* Stand-in for ReGlass's WidgetStyle: the tint colour and strength of a pane and its layer. */
package restudio.reglass.client.api;

public class WidgetStyle {
    public int color = 0xFFFFFFFF;
    public float alpha = 0.2f;
    public int layer;

    public static WidgetStyle create() {
        return new WidgetStyle();
    }

    public WidgetStyle tint(int color, float alpha) {
        this.color = color;
        this.alpha = alpha;
        return this;
    }

    public WidgetStyle layer(int layer) {
        this.layer = layer;
        return this;
    }
}

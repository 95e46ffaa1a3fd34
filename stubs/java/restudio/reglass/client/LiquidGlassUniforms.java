/* Stand-in for ReGlass's LiquidGlassUniforms: the shared instance and its "screen wants blur"
 * request flag. */
package restudio.reglass.client;

public class LiquidGlassUniforms {
    private static final LiquidGlassUniforms INSTANCE = new LiquidGlassUniforms();

    public boolean screenWantsBlur;

    public static LiquidGlassUniforms get() {
        return INSTANCE;
    }

    public void setScreenWantsBlur(boolean wants) {
        screenWantsBlur = wants;
    }
}

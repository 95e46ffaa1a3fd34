/* Stand-in for ReGlass's config: the INSTANCE and its features.enableRedesign switch (ReGlass's own
 * restyle of vanilla widgets), which NEXA's Liquid Glass toggle turns off and back. */
package restudio.reglass.client.api;

public class ReGlassConfig {
    public static final ReGlassConfig INSTANCE = new ReGlassConfig();

    public final Features features = new Features();

    public static class Features {
        public boolean enableRedesign = true;
    }
}

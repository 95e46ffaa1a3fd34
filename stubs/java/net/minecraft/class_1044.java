/* Stand-in for Minecraft 1.21.4's class_1044 (AbstractTexture): a texture with its filter settings. */
package net.minecraft;

public abstract class class_1044 implements AutoCloseable {
    public boolean bilinear, mipmap;

    public void method_4527(boolean bilinear, boolean mipmap) {
        this.bilinear = bilinear;
        this.mipmap = mipmap;
    }

    @Override
    public void close() {
    }
}

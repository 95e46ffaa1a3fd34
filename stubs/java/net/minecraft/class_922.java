/* Stand-in for Minecraft 1.21.4's class_922 (LivingEntityRenderer): holds the model and the feature layers. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<S, M> implements class_3883<S, M> {
    protected M field_4737;
    protected final List<class_3887<S, M>> field_4738 = new ArrayList<>();

    protected class_922(M model) {
        this.field_4737 = model;
    }

    @Override
    public M method_4038() { return field_4737; }

    /** Adds a feature layer. */
    protected final boolean method_4046(class_3887<S, M> feature) { return field_4738.add(feature); }
}

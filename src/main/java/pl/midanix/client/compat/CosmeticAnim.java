/*
 * Turns a cosmetic part and a time value into a transform: animate resets one static Out, picks
 * the animation from the part's anim string, layers the optional extra bob and blink on top, and
 * hands back that same instance. Head yaw and pitch feed only the look-style animations. glowPulse
 * and companionOffset are standalone sine-based helpers for brightness and orbit position.
 */
package pl.midanix.client.compat;

/**
 * Procedural animations for cosmetic parts. {@link #animate} fills a single shared {@link Out}
 * from the part definition and the passed scalars.
 */
public final class CosmeticAnim {

    /**
     * Scratch buffer returned by {@link #animate}. Each call resets it before mutation, so callers
     * should copy transform components immediately and must not retain the instance across a later
     * {@code animate} call.
     */
    public static final class Out {
        /** rotation */
        public float rx, ry, rz;
        /** translation */
        public float dx, dy, dz;
        /** scale */
        public float sx = 1f, sy = 1f, sz = 1f;
        /** visibility; blink is expressed only here */
        public boolean visible = true;
        void reset() {
            rx = ry = rz = 0f; dx = dy = dz = 0f;
            sx = sy = sz = 1f; visible = true;
        }
    }

    private static final Out OUT = new Out();

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /**
     * Resets the shared {@link Out} to identity and applies the part's animation for the given time.
     * The return value must be copied immediately and not cached.
     */
    public static Out animate(Cosmetics.Part part, float time, float headYaw, float headPitch, float speed) {
        Out o = OUT;
        o.reset();
        float ph = part.phase();
        String anim = part.anim();
        // A null anim is treated as empty, which matches no case, so the part keeps the identity
        // transform plus any bob or blink below.
        if (anim == null) anim = "";
        switch (anim) {
            case "bob" -> {             // unosi się i powoli obraca
                o.dy = (float) Math.sin(time * 0.10f + ph) * 0.6f;
                o.ry = time * 0.03f;
            }
            case "spin" ->              // obrót w miejscu
                o.ry = time * part.speedOr(0.05f);
            case "wag" -> {             // kołysanie ogonem
                o.ry = (float) Math.sin(time * part.speedOr(0.28f) + ph) * part.ampOr(0.38f);
                o.rx = (float) Math.sin(time * 0.07f + ph) * 0.08f;
            }
            case "breathe" -> {         // rozciąga w pionie, zwęża w poziomie
                float s = (float) Math.sin(time * 0.12f + ph);
                // At s = 1 the part is 1.045 tall and 0.982 wide, and at s = -1 it is 0.955 and
                // 1.018, so width always moves against height.
                o.sy = 1f + 0.045f * s;
                o.sx = o.sz = 1f - 0.018f * s;
            }
            case "hover" -> {           // unosi się z wolnym obrotem
                o.dy =(float) Math.sin(time * 0.09f + ph) * part.ampOr(0.5f);
                o.ry = (float) Math.sin(time * 0.05f + ph) * 0.30f
                     + time * part.speedOr(0.0f);
            }
            case "petFlapL", "petFlapR" -> {  // machanie skrzydłem, lewe i prawe w przeciwnych kierunkach
                float f = (float) Math.sin(time * part.speedOr(0.50f) + ph)* part.ampOr(0.45f);
                // Both wings share f and the right one is negated so they mirror, e.g. f = 0.3
                // gives rz 0.3 on the left and -0.3 on the right.
                o.rz = "petFlapL".equals(anim) ? f : -f;
            }
            case "lookTwitch" -> {
                // The idle sway is scaled by 1 - min(1, |headYaw| * 1.5), so it fades as the head
                // turns and is gone from |headYaw| of about 0.67; e.g. headYaw 0.4 gives a base of
                // 0.26 and a sway weight of 0.4.
                o.ry = clamp(headYaw * 0.65f, -0.9f, 0.9f)
                     + (float) (Math.sin(time * 0.031f + ph) * 0.45f + Math.sin(time * 0.083f + ph * 2f) * 0.12f)
                     * (1f - Math.min(1f, Math.abs(headYaw) * 1.5f));
                o.rx = clamp(headPitch * 0.45f, -0.5f, 0.5f)
                     + (float) Math.sin(time * 0.047f + ph) * 0.07f;
                // krótkie przechylenie na początku każdego cyklu 90
                float k = (time + ph * 31f) % 90f;
                // The tilt runs over k from 0 to 6 and peaks at k = 3, where sin is 1, so rz
                // reaches ampOr(0.35f) and returns to 0.
                if (k < 6f)
                    o.rz = (float) Math.sin(k / 6f * Math.PI) * part.ampOr(0.35f);
            }
            case "look" -> {            // podąża za obrotem głowy
                o.ry = clamp(headYaw * 0.65f, -0.9f, 0.9f)
                     + (float) (Math.sin(time * 0.031f + ph) * 0.45f
                              + Math.sin(time * 0.083f + ph * 2f) * 0.12f)
                       * (1f - Math.min(1f, Math.abs(headYaw) * 1.5f));
                o.rx = clamp(headPitch * 0.45f, -0.5f, 0.5f)
                     + (float) Math.sin(time * 0.047f + ph) * 0.07f;
            }
        }
        if (part.bobAmp() != 0f)        // dodatkowe unoszenie dowolnej części
            o.dy += (float) Math.sin(time * 0.08f + ph) * part.bobAmp();
        if (part.blink()) {             // krótkie mignięcie raz na cykl
            // The cycle length is 70 plus a whole number from 0 to 23 taken from the phase, so
            // each part has a fixed period between 70 and 93 and is visible only while k < 3.
            float cycle = 70 + (int) Math.floor(Math.abs(Math.sin(ph * 12.9898) * 23));
            float k = (time + ph * 17f) % cycle;
            o.visible = k < 3f;
        }
        return o;
    }

    /** Pulsowanie jasności poświaty. */
    public static float glowPulse(float time) {
        // Ranges from 0.44 to 1.0.
        return 0.72f + 0.28f * (float) Math.sin(time * 0.16f);
    }

    /** Pływanie towarzysza po owalnej orbicie. {@code out} = {x,y,z}. */
    public static void companionOffset(float time, float rx, float ry, float[] out) {
        float a = time * 0.045f;
        // x and z share angle a, which gives an ellipse with radii rx and 0.6 * rx; y uses twice
        // that rate, so it bobs twice per orbit. out needs at least three elements.
        out[0] = (float) Math.cos(a) * rx;
        out[1] = (float) Math.sin(time * 0.09f) * ry;
        out[2] = (float) Math.sin(a) * rx * 0.6f;
    }
}

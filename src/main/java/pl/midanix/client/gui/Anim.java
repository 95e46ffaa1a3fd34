/*
 * Time-based easing helpers built on Draw.clamp01 and System.nanoTime, plus a damped spring that
 * callers step themselves.
 */
package pl.midanix.client.gui;

/** Pomocnicze funkcje animacji interfejsu. */
public final class Anim {
    private Anim() {}

    /** Wykładnicze zbliżanie do celu, niezależne od liczby klatek. */
    public static float approach(float current, float target, float dt, float speed) {
        // At speed 10 and dt 0.016 the value moves about 15 percent of the gap; with positive
        // speed and dt it never passes target.
        return current + (target - current) * (1f - (float) Math.exp(-dt * speed));
    }

    /** Wygładzanie sześcienne na wyjściu. */
    public static float easeOutCubic(float t) {
        // The input is clamped first, so t = 0.5 gives 1 - 0.125 = 0.875.
        float c = 1f - Draw.clamp01(t);
        return 1f - c * c * c;
    }

    /** Wygładzanie z lekkim przestrzeleniem na wyjściu. */
    public static float easeOutBack(float t) {
        float x = Draw.clamp01(t);
        float c1 = 1.70158F;
        float c3 = c1 + 1f;
        x -= 1f;
        // With x shifted to t - 1, t = 0 gives 0 and t = 1 gives 1, and in between the curve rises
        // above 1 before settling back.
        return 1f + c3 * x * x * x + c1 * x * x;
    }

    /** Postęp 0..1 od chwili {@code since}, z opóźnieniem i czasem trwania w sekundach. */
    public static float progress(long since, float delaySeconds, float durationSeconds) {
        float t = (System.nanoTime() - since) / 1_000_000_000F;
        // Before the delay has passed the result is 0; with delay 0.2, duration 0.5 and t = 0.45,
        // the result is 0.5.
        return Draw.clamp01((t - delaySeconds) / durationSeconds);
    }

    /** Czas w sekundach, zawijany co godzinę. */
    public static float seconds() {
        // Wrapping every 3600 seconds keeps the float small enough to stay precise, at the cost of
        // jumping back to 0 once an hour.
        return (System.nanoTime() % 3_600_000_000_000L) / 1_000_000_000F;
    }

    /** Tłumiona sprężyna. */
    public static final class Spring {
        public float value;
        public float velocity;
        public float target;

        public Spring(float initial) {
            value = initial;
            target = initial;
        }

        public void update(float dt, float stiffness, float damping) {
            // Steps are capped at 1/30 second. velocity is updated before value, and value then
            // uses the new velocity.
            dt = Math.min(dt, 1 / 30f);
            float acceleration = -stiffness * (value - target) - damping * velocity;
            velocity += acceleration * dt;
            value += velocity * dt;
        }
    }
}

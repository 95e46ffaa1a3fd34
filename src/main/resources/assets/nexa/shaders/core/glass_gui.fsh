#version 150

// Rounded glass rectangle over the captured backdrop: frost (Sampler0), bloom (Sampler1) and
// sharp (Sampler2) copies, all sampled at the fragment's screen position.
uniform sampler2D Sampler0;
uniform sampler2D Sampler1;
uniform sampler2D Sampler2;

uniform vec2 ScreenSize;
uniform vec2 RectSize;
uniform float Radius;
uniform float PxPerUnit;
uniform vec4 Tint;
uniform vec4 RimColor;
uniform float Hover;
uniform float Refraction;
uniform float Bloom;
uniform float Shadow;
uniform float Alpha;

in vec2 rectPos;

out vec4 fragColor;

void main() {
    vec2 halfSize = RectSize * 0.5;
    vec2 p = rectPos - halfSize;
    float r = clamp(Radius, 0.0, min(halfSize.x, halfSize.y));
    // Signed distance to the rounded rectangle in pixels: negative inside, positive outside.
    vec2 q = abs(p) - halfSize + r;
    float d = (length(max(q, 0.0)) + min(max(q.x, q.y), 0.0) - r) * PxPerUnit;
    float inside = clamp(0.5 - d, 0.0, 1.0);
    // 1 on the edge, 0 from three GUI units inward.
    float rim = 1.0 - smoothstep(0.0, 3.0 * PxPerUnit, -d);

    // Refraction: near the rim the backdrop is sampled pulled in toward the centre.
    vec2 bend = -normalize(p + vec2(0.0001)) * Refraction * rim * rim * 6.0 * PxPerUnit;
    vec2 uv = (gl_FragCoord.xy + vec2(bend.x, -bend.y)) / ScreenSize;

    vec3 color = mix(texture(Sampler0, uv).rgb, texture(Sampler2, uv).rgb, rim * 0.35);
    color += texture(Sampler1, uv).rgb * Bloom;
    color = mix(color, Tint.rgb, Tint.a);
    color += vec3(0.06 * Hover);
    color = mix(color, RimColor.rgb, clamp(RimColor.a * rim * (1.0 + Hover), 0.0, 1.0));

    // Soft shadow in the padding outside the rectangle.
    float shadow = Shadow * (1.0 - smoothstep(0.0, 4.0 * PxPerUnit, d)) * (1.0 - inside);
    float bodyA = inside * Alpha;
    float shadowA = shadow * Alpha;
    float outA = bodyA + shadowA;
    fragColor = vec4(color * bodyA / max(outA, 0.0001), outA);
}

#version 150

// Bright pass: keeps only what is brighter than Threshold, scaled back to 0..1.
uniform sampler2D Sampler0;
uniform float Threshold;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec3 color = texture(Sampler0, texCoord).rgb;
    float luma = dot(color, vec3(0.2126, 0.7152, 0.0722));
    float keep = max(luma - Threshold, 0.0) / max(1.0 - Threshold, 0.0001);
    fragColor = vec4(color * keep, 1.0);
}

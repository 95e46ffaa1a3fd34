#version 150

// One direction of a 9-tap Gaussian blur; Direction is one texel step in texture units.
uniform sampler2D Sampler0;
uniform vec2 Direction;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec4 sum = texture(Sampler0, texCoord) * 0.227027;
    sum += (texture(Sampler0, texCoord + Direction * 1.384615) + texture(Sampler0, texCoord - Direction * 1.384615)) * 0.316216;
    sum += (texture(Sampler0, texCoord + Direction * 3.230769) + texture(Sampler0, texCoord - Direction * 3.230769)) * 0.070270;
    fragColor = vec4(sum.rgb, 1.0);
}

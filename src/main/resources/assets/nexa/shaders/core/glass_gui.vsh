#version 150

// Glass quad in GUI space; UV0 is the position relative to the rectangle's top-left, in GUI units.
in vec3 Position;
in vec2 UV0;

uniform mat4 ModelViewMat;
uniform mat4 ProjMat;

out vec2 rectPos;

void main() {
    gl_Position = ProjMat * ModelViewMat * vec4(Position, 1.0);
    rectPos = UV0;
}

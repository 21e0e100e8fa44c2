#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float v_amount;
float rand(vec2 p) {
	return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
}
void main() {
	vec2 d = vec2(rand(v_texCoords), rand(v_texCoords.yx)) - 0.5;
	gl_FragColor = v_color * texture2D(u_texture, v_texCoords + d * 2.0 * abs(v_amount) * 0.02);
}

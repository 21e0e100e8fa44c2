#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float v_amount;
void main() {
	vec2 v = v_texCoords;
	float s = max(v_amount, 0.01) * 0.005;
	v = (floor(v / s) + 0.5) * s;
	gl_FragColor = v_color * texture2D(u_texture, v);
}

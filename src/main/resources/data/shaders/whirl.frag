#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float v_amount;
uniform float v_frame;
void main() {
	vec2 p = v_texCoords - 0.5;
	float a = v_amount * max(0.0, 0.5 - length(p)) * sin(v_frame * 0.05);
	vec2 v = vec2(cos(a) * p.x - sin(a) * p.y, sin(a) * p.x + cos(a) * p.y) + 0.5;
	gl_FragColor = v_color * texture2D(u_texture, v);
}

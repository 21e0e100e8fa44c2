#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float v_amount;
uniform float v_frame;
void main() {
	vec2 v = v_texCoords;
	v.x += sin(v.y * 20.0 + v_frame * 0.1) * v_amount * 0.005;
	gl_FragColor = v_color * texture2D(u_texture, v);
}

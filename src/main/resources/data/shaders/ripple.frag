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
	float r = length(p) + 0.0001;
	vec2 v = v_texCoords + p / r * sin(r * 60.0 - v_frame * 0.1) * v_amount * 0.003;
	gl_FragColor = v_color * texture2D(u_texture, v);
}

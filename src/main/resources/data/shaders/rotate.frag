#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float v_amount;
void main() {
	float a = radians(v_amount);
	vec2 p = v_texCoords - 0.5;
	vec2 v = vec2(cos(a) * p.x - sin(a) * p.y, sin(a) * p.x + cos(a) * p.y) + 0.5;
	if (v.x < 0.0 || v.x > 1.0 || v.y < 0.0 || v.y > 1.0) {
		gl_FragColor = vec4(0.0);
	} else {
		gl_FragColor = v_color * texture2D(u_texture, v);
	}
}

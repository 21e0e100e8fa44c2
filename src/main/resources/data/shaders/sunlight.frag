#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float v_amount;
void main() {
	vec4 c = texture2D(u_texture, v_texCoords);
	vec3 rgb = c.rgb + v_amount * vec3(0.1, 0.05, -0.05);
	gl_FragColor = v_color * vec4(clamp(rgb, 0.0, 1.0), c.a);
}

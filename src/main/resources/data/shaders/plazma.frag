#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float v_amount;
uniform float v_frame;
void main() {
	vec4 c = texture2D(u_texture, v_texCoords);
	vec3 rgb = c.rgb + (0.5 + 0.5 * sin(vec3(0.0, 2.1, 4.2) + sin(v_texCoords.x * 10.0 + v_frame * 0.05) * 3.0 + sin(v_texCoords.y * 8.0 - v_frame * 0.03) * 3.0) - 0.5) * v_amount * 0.2;
	gl_FragColor = v_color * vec4(clamp(rgb, 0.0, 1.0), c.a);
}

#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float v_amount;
void main() {
	vec2 d = vec2(0.002);
	vec4 c = texture2D(u_texture, v_texCoords);
	vec4 l = texture2D(u_texture, v_texCoords - vec2(d.x, 0.0));
	vec4 r = texture2D(u_texture, v_texCoords + vec2(d.x, 0.0));
	vec4 t = texture2D(u_texture, v_texCoords - vec2(0.0, d.y));
	vec4 b = texture2D(u_texture, v_texCoords + vec2(0.0, d.y));
	vec3 rgb = c.rgb + (4.0 * c.rgb - l.rgb - r.rgb - t.rgb - b.rgb) * v_amount * 0.25;
	gl_FragColor = v_color * vec4(clamp(rgb, 0.0, 1.0), c.a);
}

#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float v_amount;
float lum(vec3 c) {
	return dot(c, vec3(0.299, 0.587, 0.114));
}
void main() {
	vec4 c = texture2D(u_texture, v_texCoords);
	vec3 rgb = mix(vec3(lum(c.rgb)), c.rgb, v_amount);
	gl_FragColor = v_color * vec4(clamp(rgb, 0.0, 1.0), c.a);
}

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
	vec4 c = texture2D(u_texture, v_texCoords);
	vec3 rgb = c.rgb + (rand(v_texCoords) - 0.5) * v_amount * 0.2;
	gl_FragColor = v_color * vec4(clamp(rgb, 0.0, 1.0), c.a);
}

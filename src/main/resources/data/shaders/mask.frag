#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_texCoords;
uniform sampler2D u_texture1;
uniform sampler2D u_mask;
void main() {
	vec4 photo = texture2D(u_texture1, v_texCoords);
	gl_FragColor = mix(vec4(1.0), photo, texture2D(u_mask, v_texCoords).r);
}

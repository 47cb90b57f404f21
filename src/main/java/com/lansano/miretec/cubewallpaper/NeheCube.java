/*
 * Draws the cube with one shared CubeVertex. After resetting the colour it points GL at the three
 * buffers once, then binds one texture per face and draws that face as a strip.
 */
package com.lansano.miretec.cubewallpaper;

import javax.microedition.khronos.opengles.GL10;

/**
 * 主方块：第 i 个面贴 textures[i] 号纹理
 */
public class NeheCube {

	private CubeVertex cubeVertex = new CubeVertex();
	private int[] textures;

	public NeheCube(int[] textures) {
		this.textures = textures;
	}

	public void setTextures(int[] textures) {
		this.textures = textures;
	}

	public void drawMe(GL10 gl) {
		// 星星绘制时改过颜色，这里恢复白色，纹理不被染色
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, cubeVertex.vertexBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, cubeVertex.normalBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, cubeVertex.textureBuffer);
		for (int i = 0; i < 6; i++) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
			// Face 2 draws vertices 8 to 11.
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, i * 4, 4);
		}
	}
}

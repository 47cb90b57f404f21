/*
 * Builds the cube's GL arrays once per instance: 24 corner positions, each corner's normal copied
 * from its face, and the same four texture coordinates for every face. It then rewinds the buffers
 * so NeheCube can pass them to GL as they are and draw face i from vertex 4i.
 */
package com.lansano.miretec.cubewallpaper;

import java.nio.FloatBuffer;

/**
 * 方块的顶点数据：六个面，每面四个顶点，按三角形带的顺序排列（左下、右下、左上、右上）
 */
public class CubeVertex {

	private static final float[] VERTICES = {
			-1, -1, 1, 1, -1, 1, -1, 1, 1, 1, 1, 1, // 前
			1, -1, -1, -1, -1, -1, 1, 1, -1, -1, 1, -1, // 后
			-1, -1, -1, -1, -1, 1, -1, 1, -1, -1, 1, 1, // 左
			1, -1, 1, 1, -1, -1, 1, 1, 1, 1, 1, -1, // 右
			-1, 1, 1, 1, 1, 1, -1, 1, -1, 1, 1, -1, // 上
			-1, -1, -1, 1, -1, -1, -1, -1, 1, 1, -1, 1 // 下
	};

	private static final float[] FACE_NORMALS = { 0, 0, 1, 0, 0, -1, -1, 0, 0, 1, 0, 0, 0, 1, 0, 0, -1, 0 };

	// 位图的第一行是纹理的 t = 0，所以上方的顶点取 t = 0，图片保持正立
	private static final float[] FACE_TEXTURE_COORDS = { 0, 1, 1, 1, 0, 0, 1, 0 };

	FloatBuffer vertexBuffer = BufferFactory.createFloatBuffer(72);
	FloatBuffer normalBuffer = BufferFactory.createFloatBuffer(72);
	FloatBuffer textureBuffer = BufferFactory.createFloatBuffer(48);

	public CubeVertex() {
		vertexBuffer.put(VERTICES);
		for (int face = 0; face < 6; face++) {
			for (int corner = 0; corner < 4; corner++) {
				// Face 2 reads from offset 6, giving (-1, 0, 0), and writes it four times, once
				// per corner.
				normalBuffer.put(FACE_NORMALS, face * 3, 3);
			}
			textureBuffer.put(FACE_TEXTURE_COORDS);
		}
		// Each put moved the position to the end, and GL reads from the current position.
		vertexBuffer.position(0);
		normalBuffer.position(0);
		textureBuffer.position(0);
	}
}

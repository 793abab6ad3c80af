/* Stand-in for the game engine's vertex buffer (org.anddev.andengine): no GL memory behind it. */
package org.anddev.andengine.opengl.buffer;

public class BufferObject {
}

/*
 * Stand-in for LibVLC (media player and renderer, not rebuilt here): the screen that shows the
 * video, told the size of the picture.
 */
package org.videolan.libvlc;

public interface IVideoPlayer {
	void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);
}

/*
 * Stand-in for LibVLC (media player and renderer, not rebuilt here): the error its set-up throws.
 */
package org.videolan.libvlc;

public class LibVlcException extends Exception {
	private static final long serialVersionUID = 1L;
}

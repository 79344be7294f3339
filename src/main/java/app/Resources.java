package app;

import javax.microedition.lcdui.Font;

/**
 * Fonts and the pause menu's entries: resume, the sound setting, leave the game.
 */
public final class Resources
{
	public static final Font textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font softKeyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	/**
	 * Entry order matters in both arrays: index 1 is the sound setting and index 2 leaves the
	 * game.
	 */
	public static final String[] pauseOptionsSoundOn = { "Resume", "Sound: On", "Main Menu" };
	public static final String[] pauseOptionsSoundOff = { "Resume", "Sound: Off", "Main Menu" };
}

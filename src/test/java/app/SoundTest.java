/*
 * Toggles sound through the pause menu's second entry. It checks that the entries follow the
 * setting and that a fresh AudioSettings reads back what was chosen, which shows the choice
 * reached the record store.
 */
package app;

import static app.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class SoundTest
{
	@Test
	public void theMenuTogglesTheSoundAndTheSettingIsKept() throws Exception
	{
		BallPileCanvas canvas = start(0);
		new AudioSettings(canvas).setSoundOn(true);
		tap(canvas, 180, 390);
		assertSame(Resources.pauseOptionsSoundOn, get(canvas.midlet.menu, "items"));
		tapMenuEntry(canvas, 1);
		assertFalse(AudioSettings.soundOn);
		assertFalse(canvas.paused);

		tap(canvas, 180, 390);
		assertSame(Resources.pauseOptionsSoundOff, get(canvas.midlet.menu, "items"));
		AudioSettings.soundOn = true;
		// The field is overwritten first, so the value can only come from the reload.
		new AudioSettings(canvas);
		assertFalse(AudioSettings.soundOn);

		tapMenuEntry(canvas, 1);
		assertTrue(AudioSettings.soundOn);
		AudioSettings.soundOn = false;
		new AudioSettings(canvas);
		assertTrue(AudioSettings.soundOn);
		canvas.stopTimer();
	}
}

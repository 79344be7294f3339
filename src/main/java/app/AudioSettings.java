/*
 * Keeps one flag in a record store. The constructor loads record 1 into the static soundOn.
 * setSoundOn changes only memory, and update writes the flag back, so a change survives a restart
 * only once update has run.
 */
package app;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The sound setting, kept in a RecordStore so that it holds across runs. Sound is on when
 * nothing is stored.
 */
public class AudioSettings
{
	public static boolean soundOn = true;

	private static final String STORE = "AudioSettings";

	public AudioSettings(BallPileCanvas canvas)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0)
			{
				// Only a first byte of 1 reads as on; any other stored value turns sound off.
				soundOn = store.getRecord(1)[0] == 1;
			}
			store.closeRecordStore();
		}
		catch (RecordStoreException e)
		{
			System.out.println("Error reading the sound setting.....");
			e.printStackTrace();
		}
	}

	public void setSoundOn(boolean on)
	{
		soundOn = on;
	}

	public void update()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			byte[] data = { (byte) (soundOn ? 1 : 0) };
			// Record 1 is overwritten when it exists and created otherwise, so the store holds a
			// single record.
			if (store.getNumRecords() > 0)
			{
				store.setRecord(1, data, 0, 1);
			}
			else
			{
				store.addRecord(data, 0, 1);
			}
			store.closeRecordStore();
		}
		catch (RecordStoreException e)
		{
			System.out.println("Error saving the sound setting.....");
			e.printStackTrace();
		}
	}
}

package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Exit from the world map ends the activity and leaves slot 0 written. */
public class ExitTest extends GameHost
{
	@Test
	public void exitYesEndsTheActivityWithSlotZeroWritten()
	{
		launch();
		skipToWorldMap();
		File slot0 = new File(activity.getFilesDir(), "IWSaves/game0.svg");
		// There is no save yet; only the exit writes slot 0.
		assertFalse(slot0.exists());
		back();
		assertEquals(CIWWorldMenu.WORLD_DIALOG_EXIT, CIWWorldMenu.CurrentDialog);
		tap(896, 364); // Yes
		// Yes finishes the activity, and pump then destroys it.
		assertTrue(waitFor(() -> destroyed, 20000));
		assertTrue(slot0.exists());
	}
}

package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Equip screen: assign, refuse locked rows, level-up, Done and Cancel. */
public class EquipTest extends GameHost
{
	/**
	 * Opens Equip, closes the one-time tip if it shows, and selects squad slot 0.
	 */
	private void openEquip()
	{
		tap(64, 216);
		assertTrue(waitFor(() -> screen().startsWith("equip dialog 0"), 20000));
		if (CIWGame.EquipMenu.MessageShown)
			tap(896, 568); // Ok on the welcome tip
		tap(85, 150); // squad slot 0
	}

	/**
	 * Done or Cancel at x, confirmed with Yes, then waits for the map.
	 */
	private void closeWith(float x)
	{
		tap(x, 568);
		tap(896, 364); // Yes
		assertTrue(waitFor(() -> screen().startsWith("world map"), 20000));
	}

	@Test
	public void assignConfirmCancelAndLevelUp()
	{
		launch();
		// owned as after the levels that award them
		CIWGame.Weapons[2].Available = 1;
		CIWGame.Weapons[2].Locked = 0;
		CIWGame.Armors[1].Available = 1;
		CIWGame.Armors[1].Locked = 0;
		CIWGame.Items[0].Available = 2;
		CIWGame.Items[0].Locked = 0;
		// Level 4 leaves room for one level-up to 5, where further ones are refused.
		CIWGame.Players[0].Level = 4;
		skipToWorldMap();

		openEquip();
		CIWEquipMenu equip = CIWGame.EquipMenu;
		assertNotNull(equip.MineTex);
		tap(768, 224); // Guns: SR-1, twice
		tap(768, 224);
		assertEquals(2, equip.SquadWeapon[0]);
		tap(768, 288); // SG-18 is locked
		tap(768, 288);
		assertEquals(2, equip.SquadWeapon[0]);
		tap(832, 32); // Armor: LA-1, twice
		tap(768, 160);
		tap(768, 160);
		assertEquals(1, equip.SquadArmor[0]);
		closeWith(960); // Done
		assertEquals(2, CIWGame.SelectedWeapons[0]);
		assertEquals(1, CIWGame.SelectedArmors[0]);

		openEquip();
		tap(768, 96); // Guns: AR-1, twice
		tap(768, 96);
		assertEquals(0, CIWGame.EquipMenu.SquadWeapon[0]);
		closeWith(832); // Cancel
		// Cancel drops the AR-1 choice, so the SR-1 kept by Done stays.
		assertEquals(2, CIWGame.SelectedWeapons[0]);

		openEquip();
		tap(960, 32); // Misc: Level, twice
		tap(768, 96);
		tap(768, 96);
		assertEquals(CIWEquipMenu.EQUIP_DIALOG_LEVELUP, CIWEquipMenu.CurrentDialog);
		tap(896, 364); // Yes
		assertEquals(5, CIWGame.Players[0].Level);
		tap(768, 96); // at level 5 it is refused
		tap(768, 96);
		// The refusal opens no level-up dialog, so the main one stays.
		assertEquals(CIWEquipMenu.EQUIP_DIALOG_MAIN, CIWEquipMenu.CurrentDialog);
		assertEquals(5, CIWGame.Players[0].Level);
	}
}

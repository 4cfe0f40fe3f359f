package com.ixvito.iwdemo;
import android.media.MediaPlayer;
import java.io.IOException;

/**
 * Holds the whole game state in static fields, so there is one shared copy per process. New()
 * writes every array in place, so all arrays must be allocated before it runs.
 */
class CIWGame {

	// index of players, weapons, armors and items chosen by the user.
	static int[] SelectedPlayers = new int[3], SelectedWeapons = new int[3], SelectedArmors = new int[3], SelectedItems = new int[3];
	/**
	 * Indexed as Levels[i][j] with both indices 0 to 9. New() derives each map resource id from
	 * the cell, stepping by 1 along the first index and by 10 along the second.
	 */
	static CIWLevel[][] Levels;
	/**
	 * New() writes slots 0 to 11, so this array needs at least 12 entries.
	 */
	static CIWPlayer[] Players;
	/**
	 * New() fills slots 0 to 6 only.
	 */
	static CIWEnemy[] Enemies;
	/**
	 * The reset loop in New() writes slots 0 to 29, so this needs at least 30 entries.
	 */
	static CIWGameWeapon[] Weapons;
	/**
	 * New() writes slots up to 19 even though its reset loop stops at 10, so this needs at least
	 * 20 entries.
	 */
	static CIWGameArmor[] Armors;
	/**
	 * The reset loop in New() writes slots 0 to 14, so this needs at least 15 entries.
	 */
	static CIWGameItem[] Items;
	/**
	 * New() sets entries up to index 9 on both axes, so both dimensions need at least 10. It only
	 * ever sets entries to true and never clears one, so the array must start all false.
	 */
	static boolean[][] VerticalFences; // true: there is a fence

	/**
	 * Same rule as VerticalFences: at least 10 by 10, set to true by New() and never cleared
	 * there.
	 */
	static boolean[][] HorizontalFences; // true: there is a fence
	/**
	 * Reset to 0 by New().
	 */
	static int XP; // the experience points the user gained by playing the
					// game.
	static boolean LevelUp, // true: user leveled up in comparison to the
							// currently
							// selected soldiers in the setup menu.
	WelcomeWorldShown, // If the initial welcome cut scene has been shown in
						// the
						// world.

	WelcomeEquipShown, // If the cut scene shown when going to the setup screen
						// for the first time
						// shown.

	ReplayLevelShown, // The cut shown when the first level is replayed with new
						// equipment.
	UnlockedLabsShown, // The cut shown when the user unlocks the labs.
	UnlockedAirFieldShown, // The cut shown when the user unlocks the air field.
	GameCompletedShown, // The cut shown when the game is won.
	NewSoldierShown, // The cut shown when the user gets new soldiers
	LevelEntryShown, // The cut shown when the user enters a new level.
	HalfHealthShown, // The cut shown when a soldier gets 50% health,
	UnconsciousShown, // The cut shown when a soldier loses conciousness,
	Level1Shown, // The level 1 intro text cut scene.
	Level2Shown, // The level 2 intro text cut scene.
	Level3Shown, // The level 3 intro text cut scene.
	Level4Shown, // The level 4 intro text cut scene.
	ScenesShown, // Show the optional movie menu.
	SetupShown; // The cut shown when the setup HUD is first shown.
	/**
	 * Recreated by every call to New(), at the origin with a single animation.
	 */
	static CIWSoldier Ghost;
	/**
	 * Replaced by New() with a fresh vector, not modified in place.
	 */
	static CIWVector2D worldScroll;

	/**
	 * Resets every static field to the state of a brand-new game. Steps that depend on order: the
	 * level reset loop runs before PopulateLevels(), and the cut scene reset loop runs before
	 * Shown[0] is set. Entries that are replaced after a reset loop lose the values that loop gave
	 * them.
	 */
	static void New() {

		// All progress flags are cleared below, so every cut scene and intro can show again after
		// a new game.
		XP = 0;
		LevelUp = false;
		WelcomeWorldShown = false;
		WelcomeEquipShown = false;
		ReplayLevelShown = false;
		UnlockedLabsShown = false;
		UnlockedAirFieldShown = false;
		GameCompletedShown = false;
		NewSoldierShown = false;
		LevelEntryShown = false;
		HalfHealthShown = false;
		UnconsciousShown = false;
		Level1Shown = false;
		Level2Shown = false;
		Level3Shown = false;
		Level4Shown = false;
		ScenesShown = false;
		SetupShown = false;
		// The scroll starts two button sizes in on x. With ButtonSize 64 it starts at (128, 0).
		worldScroll = new CIWVector2D(CIWGameMenu.ButtonSize * 2.0F, 0);

		int i, j;

		// player initialization;
		for (i = 0; i < 12; i++) {
			// Slots 10 and 11 keep this blank, unavailable player. Slots 0 to 9 are replaced
			// further down.
			Players[i] = new CIWPlayer();
			Players[i].Available = 0;
		}
		// weapon initializations
		for (i = 0; i < 30; i++) {
			// Slots 16 to 19 and 25 to 29 keep this blank, locked weapon. Every other slot up to
			// 24 is replaced below.
			Weapons[i] = new CIWGameWeapon();
			Weapons[i].Locked = 1;
		}

		// armor initializations
		for (i = 0; i < 11; i++) {
			// Only slots 0 to 10 get a blank here. Slots 11 to 19 are created further down without
			// passing through this loop.
			Armors[i] = new CIWGameArmor();
			Armors[i].Locked = 1;
		}
		// item initializations
		for (i = 0; i < 15; i++) {
			// Slots 13 and 14 keep this blank, locked item. Slots 0 to 12 are replaced below.
			Items[i] = new CIWGameItem();
			Items[i].Locked = 1;
		}

		// level initializations
		for (i = 0; i < 10; i++)
			for (j = 0; j < 10; j++)
				Levels[j][i] = new CIWLevel();

		// vertical fence list
		VerticalFences[4][0] = true;
		VerticalFences[4][1] = true;
		VerticalFences[4][2] = true;
		VerticalFences[2][4] = true;
		VerticalFences[2][5] = true;
		VerticalFences[2][6] = true;
		VerticalFences[2][7] = true;
		VerticalFences[2][8] = true;
		VerticalFences[2][9] = true;
		VerticalFences[3][4] = true;
		VerticalFences[3][6] = true;
		VerticalFences[3][7] = true;
		VerticalFences[3][8] = true;
		VerticalFences[1][8] = true;
		VerticalFences[6][0] = true;
		VerticalFences[6][1] = true;
		VerticalFences[6][2] = true;
		VerticalFences[6][6] = true;
		VerticalFences[6][7] = true;
		VerticalFences[6][8] = true;
		VerticalFences[5][6] = true;
		VerticalFences[7][3] = true;
		VerticalFences[7][4] = true;
		VerticalFences[7][6] = true;
		VerticalFences[7][7] = true;
		VerticalFences[8][8] = true;
		VerticalFences[8][9] = true;
		VerticalFences[9][3] = true;

		// horizontal fence list
		HorizontalFences[0][1] = true;
		HorizontalFences[1][1] = true;
		HorizontalFences[2][1] = true;
		HorizontalFences[0][3] = true;
		HorizontalFences[1][3] = true;
		HorizontalFences[3][3] = true;
		HorizontalFences[0][5] = true;
		HorizontalFences[0][9] = true;
		HorizontalFences[1][8] = true;
		HorizontalFences[3][4] = true;
		HorizontalFences[4][4] = true;
		HorizontalFences[5][4] = true;
		HorizontalFences[3][5] = true;
		HorizontalFences[4][5] = true;
		HorizontalFences[5][5] = true;
		HorizontalFences[3][6] = true;
		HorizontalFences[5][6] = true;
		HorizontalFences[6][2] = true;
		HorizontalFences[7][2] = true;
		HorizontalFences[8][2] = true;
		HorizontalFences[9][2] = true;
		HorizontalFences[7][3] = true;
		HorizontalFences[9][3] = true;
		HorizontalFences[7][5] = true;
		HorizontalFences[8][5] = true;
		HorizontalFences[7][6] = true;
		HorizontalFences[8][6] = true;
		HorizontalFences[9][6] = true;
		HorizontalFences[8][7] = true;
		HorizontalFences[9][7] = true;
		HorizontalFences[4][8] = true;
		HorizontalFences[5][8] = true;
		HorizontalFences[6][9] = true;

		// Players 0, 1 and 2 are the only ones created with Available = 1, so these are the only
		// valid starting picks.
		SelectedPlayers[0] = 0;
		SelectedPlayers[1] = 1;
		SelectedPlayers[2] = 2;

		// Weapon 0 and armor 0 are the entries created with Locked = 0.
		SelectedWeapons[0] = 0;
		SelectedWeapons[1] = 0;
		SelectedWeapons[2] = 0;

		SelectedArmors[0] = 0;
		SelectedArmors[1] = 0;
		SelectedArmors[2] = 0;

		// -1 means no item, the same convention as TempPlayer.Item = -1 below.
		SelectedItems[0] = -1;
		SelectedItems[1] = -1;
		SelectedItems[2] = -1;

		for (j = 0; j < 10; j++)
			for (i = 0; i < 10; i++) {

				// Every level object is created anew here, so this loop must run before
				// PopulateLevels(). Anything written into the levels before this point is lost.
				Levels[i][j] = new CIWLevel();
				Levels[i][j].maxScore = 0;
				Levels[i][j].numThumbs = 0;
				Levels[i][j].Available = 0;
				Levels[i][j].Completed = 0;
				// Levels[3][2] gets 352 + 3 + 2 * 10 = 375. The 10 by 10 grid covers ids 352 to
				// 451.
				Levels[i][j].MapResID = 352 + i + j * 10;
				// -1 for BonusType here, the same value used elsewhere in this class for "none".
				Levels[i][j].BonusType = -1;

			}

		// level map initialization here
		Levels[1][3].MapResID = -1;
		Levels[3][3].MapResID = -1;
		Levels[2][4].MapResID = -1;

		// Runs after the reset loop and after the MapResID values are set, so nothing in this
		// method overwrites what it fills in afterwards.
		PopulateLevels();// call to the function that reads all the level
							// parameters: kills, positions, types and such.

		CIWPlayer TempPlayer;

		// initialize players
		TempPlayer = new CIWPlayer();
		// Name and description ids run consecutively through players (717 to 739), weapons (740 to
		// 785), armors (786 to 819) and items (820 to 862). Inserting an entry shifts every id
		// after it.
		TempPlayer.Name = new String(IWLang.str[717]);
		TempPlayer.Description = new String(IWLang.str[718]);
		TempPlayer.Bravery = 0.7f;
		TempPlayer.Strength = 0.8f;
		TempPlayer.RunSpeed = 0.9f;
		TempPlayer.Accuracy = 0.6f;
		TempPlayer.Intelligence = 0.3f;
		// Every player starts with CurrentHealth equal to MaxHealth.
		TempPlayer.MaxHealth = 10;
		TempPlayer.Weight = 80;
		TempPlayer.CurrentHealth = 10;

		// Index into Weapons. -1 is used below for "no weapon".
		TempPlayer.Weapon = 1;
		TempPlayer.Armor = 0;
		TempPlayer.Item = -1; // No item

		// All players share the same four sound ids.
		TempPlayer.PainSound = 165;
		TempPlayer.DeathSound = 157;
		TempPlayer.PanicSound = 166;
		TempPlayer.YesSound = 506;

		// Only players 0 to 2 start with Available = 1; players 3 to 9 start at 0.
		TempPlayer.Available = 1;
		TempPlayer.New = false;
		TempPlayer.Level = 0;
		TempPlayer.Face = 500; // mesh id of the user's face.
		Players[0] = TempPlayer;

		Players[0] = TempPlayer;

		TempPlayer = new CIWPlayer();
		TempPlayer.Name = new String(IWLang.str[719]);
		TempPlayer.Description = new String(IWLang.str[720]);
		TempPlayer.Bravery = 0.2f;
		TempPlayer.Strength = 0.5f;
		TempPlayer.RunSpeed = 1;
		TempPlayer.Accuracy = 0.5f;
		TempPlayer.Intelligence = 0.3f;

		TempPlayer.MaxHealth = 10;
		TempPlayer.Weight = 70;
		TempPlayer.CurrentHealth = 10;
		TempPlayer.Weapon = 0;
		TempPlayer.Armor = 0;
		TempPlayer.Item = 0;
		TempPlayer.PainSound = 165;
		TempPlayer.DeathSound = 157;
		TempPlayer.PanicSound = 166;
		TempPlayer.YesSound = 506;

		TempPlayer.Available = 1;
		TempPlayer.New = false;
		TempPlayer.Level = 0;
		TempPlayer.Face = 501;
		Players[1] = TempPlayer;

		TempPlayer = new CIWPlayer();
		TempPlayer.Name = new String(IWLang.str[721]);
		TempPlayer.Description = new String(IWLang.str[722]);
		TempPlayer.Bravery = 0.3f;
		TempPlayer.Strength = 0.4f;
		TempPlayer.RunSpeed = 0.8f;
		TempPlayer.Accuracy = 0.5f;
		TempPlayer.Intelligence = 0.4f;

		TempPlayer.MaxHealth = 10;
		TempPlayer.Weight = 60;
		TempPlayer.CurrentHealth = 10;
		// Armor and Item use -1 as well, the same "none" convention as Weapon.
		TempPlayer.Weapon = -1; // no weapon
		TempPlayer.Armor = -1;
		TempPlayer.Item = -1;
		TempPlayer.PainSound = 165;
		TempPlayer.DeathSound = 157;
		TempPlayer.PanicSound = 166;
		TempPlayer.YesSound = 506;

		TempPlayer.Available = 1;
		TempPlayer.New = false;
		TempPlayer.Level = 0;
		TempPlayer.Face = 502;
		Players[2] = TempPlayer;

		TempPlayer = new CIWPlayer();
		TempPlayer.Name = new String(IWLang.str[723]);
		TempPlayer.Description = new String(IWLang.str[724]);
		TempPlayer.Bravery = 0.4f;
		TempPlayer.Strength = 0.35f;
		TempPlayer.RunSpeed = 0.7f;
		TempPlayer.Accuracy = 0.75f;
		TempPlayer.Intelligence = 1;

		TempPlayer.MaxHealth = 10;
		TempPlayer.Weight = 65;
		TempPlayer.CurrentHealth = 10;
		TempPlayer.Weapon = 0;
		TempPlayer.Armor = 0;

		TempPlayer.Item = -1;
		TempPlayer.PainSound = 165;
		TempPlayer.DeathSound = 157;
		TempPlayer.PanicSound = 166;
		TempPlayer.YesSound = 506;

		// From here on players start unavailable, matching the three picks in SelectedPlayers.
		TempPlayer.Available = 0;
		TempPlayer.New = false;
		TempPlayer.Level = 0;
		TempPlayer.Face = 503;
		Players[3] = TempPlayer;

		TempPlayer = new CIWPlayer();
		TempPlayer.Name = new String(IWLang.str[725]);
		TempPlayer.Description = new String(IWLang.str[726]);
		TempPlayer.Bravery = 0.25f;
		TempPlayer.Strength = 0.7f;
		TempPlayer.RunSpeed = 0.9f;
		TempPlayer.Accuracy = 0.6f;
		TempPlayer.Intelligence = 0.3f;

		TempPlayer.MaxHealth = 12;
		TempPlayer.Weight = 75;
		TempPlayer.CurrentHealth = 12;
		TempPlayer.Weapon = 0;
		TempPlayer.Armor = 0;
		TempPlayer.Item = -1;
		TempPlayer.PainSound = 165;
		TempPlayer.DeathSound = 157;
		TempPlayer.PanicSound = 166;
		TempPlayer.YesSound = 506;

		TempPlayer.Available = 0;
		TempPlayer.New = false;
		TempPlayer.Level = 0;
		TempPlayer.Face = 517;
		Players[4] = TempPlayer;

		TempPlayer = new CIWPlayer();
		TempPlayer.Name = new String(IWLang.str[727]);
		TempPlayer.Description = new String(IWLang.str[728]);
		TempPlayer.Bravery = 0.22f;
		TempPlayer.Strength = 0.5f;
		TempPlayer.RunSpeed = 0.75f;
		TempPlayer.Accuracy = 1;
		TempPlayer.Intelligence = 0.7f;

		TempPlayer.MaxHealth = 13;
		TempPlayer.Weight = 100;
		TempPlayer.CurrentHealth = 13;
		TempPlayer.Weapon = 0;
		TempPlayer.Armor = 0;
		TempPlayer.Item = -1;
		TempPlayer.PainSound = 165;
		TempPlayer.DeathSound = 157;
		TempPlayer.PanicSound = 166;
		TempPlayer.YesSound = 506;

		TempPlayer.Available = 0;
		TempPlayer.New = false;
		TempPlayer.Level = 0;
		TempPlayer.Face = 518;
		Players[5] = TempPlayer;

		TempPlayer = new CIWPlayer();
		TempPlayer.Name = new String(IWLang.str[729]);
		// The description is built from two consecutive string entries. Later entries join up to
		// five.
		TempPlayer.Description = new String(IWLang.str[730] + IWLang.str[731]);
		TempPlayer.Bravery = 0.55f;
		TempPlayer.Strength = 0.5f;
		TempPlayer.RunSpeed = 0.85f;
		TempPlayer.Accuracy = 0.7f;
		TempPlayer.Intelligence = 0.8f;

		TempPlayer.MaxHealth = 11;
		TempPlayer.Weight = 70;
		TempPlayer.CurrentHealth = 11;
		TempPlayer.Weapon = 0;
		TempPlayer.Armor = 0;
		TempPlayer.Item = -1;
		TempPlayer.PainSound = 165;
		TempPlayer.DeathSound = 157;
		TempPlayer.PanicSound = 166;
		TempPlayer.YesSound = 506;

		TempPlayer.Available = 0;
		TempPlayer.New = false;
		TempPlayer.Level = 0;
		TempPlayer.Face = 519;
		Players[6] = TempPlayer;

		TempPlayer = new CIWPlayer();
		TempPlayer.Name = new String(IWLang.str[732]);
		TempPlayer.Description = new String(IWLang.str[733]);
		TempPlayer.Bravery = 0.6f;
		TempPlayer.Strength = 0.8f;
		TempPlayer.RunSpeed = 1;
		TempPlayer.Accuracy = 0.8f;
		TempPlayer.Intelligence = 0.7f;

		TempPlayer.MaxHealth = 12;
		TempPlayer.Weight = 90;
		TempPlayer.CurrentHealth = 12;
		TempPlayer.Weapon = -1; // no weapon
		TempPlayer.Armor = -1;
		TempPlayer.Item = -1;
		TempPlayer.PainSound = 165;
		TempPlayer.DeathSound = 157;
		TempPlayer.PanicSound = 166;
		TempPlayer.YesSound = 506;

		// Players 7 to 9 do not set New, so it keeps the CIWPlayer default.
		TempPlayer.Available = 0;
		TempPlayer.Level = 0;
		TempPlayer.Face = 520;

		Players[7] = TempPlayer;

		TempPlayer = new CIWPlayer();
		TempPlayer.Name = new String(IWLang.str[734]);
		TempPlayer.Description = new String(IWLang.str[735] + IWLang.str[736]);
		TempPlayer.Bravery = 0.25f;
		TempPlayer.Strength = 0.8f;
		TempPlayer.RunSpeed = 0.9f;
		TempPlayer.Accuracy = 1;
		TempPlayer.Intelligence = 1;

		TempPlayer.MaxHealth = 12;
		TempPlayer.Weight = 70;
		TempPlayer.CurrentHealth = 12;
		TempPlayer.Weapon = -1; // no weapon
		TempPlayer.Armor = -1;
		TempPlayer.Item = -1;
		TempPlayer.PainSound = 165;
		TempPlayer.DeathSound = 157;
		TempPlayer.PanicSound = 166;
		TempPlayer.YesSound = 506;

		TempPlayer.Available = 0;
		TempPlayer.Level = 0;
		TempPlayer.Face = 521;

		Players[8] = TempPlayer;

		TempPlayer = new CIWPlayer();
		TempPlayer.Name = new String(IWLang.str[737]);
		TempPlayer.Description = new String(IWLang.str[738] + IWLang.str[739]);
		TempPlayer.Bravery = 0.3f;
		TempPlayer.Strength = 0.8f;
		// RunSpeed and Accuracy exceed 1 here, so code reading these stats cannot assume they stay
		// within 0 to 1.
		TempPlayer.RunSpeed = 1.1f;
		TempPlayer.Accuracy = 1.1f;
		TempPlayer.Intelligence = 1;

		// MaxHealth is a float, and this player starts at 12.5 rather than a whole number.
		TempPlayer.MaxHealth = 12.5f;
		TempPlayer.Weight = 75;
		TempPlayer.CurrentHealth = 12.5f;
		TempPlayer.Weapon = -1; // no weapon
		TempPlayer.Armor = -1;
		TempPlayer.Item = -1;
		TempPlayer.PainSound = 165;
		TempPlayer.DeathSound = 157;
		TempPlayer.PanicSound = 166;
		TempPlayer.YesSound = 506;

		TempPlayer.Available = 0;
		TempPlayer.Level = 0;
		TempPlayer.Face = 522;

		Players[9] = TempPlayer;

		// initialize weapons
		CIWGameWeapon TempWeapon;
		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[740]);
		TempWeapon.HasScope = false;
		TempWeapon.Description = new String(IWLang.str[741]);
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.MeshResID = 71;
		TempWeapon.Available = 3; // weapon is default and available.
		TempWeapon.Penetration = 0.5f;
		TempWeapon.Shock = 0.5f;
		TempWeapon.Heat = 0;
		TempWeapon.CriticalMultiplier = 2.0f;
		TempWeapon.AutoAccuracy = 0.3f;
		TempWeapon.FeedBack = 0.1f;
		TempWeapon.BulletSpeed = 30;
		TempWeapon.HalfDamageRange = 30;

		// MinAimTime, ShotTime and BurstDelay share one time unit across all weapons. Keep new
		// entries on that same unit.
		TempWeapon.MinAimTime = 300;
		TempWeapon.ShotTime = 150;
		TempWeapon.BurstDelay = 800;
		TempWeapon.BurstCount = 3;
		TempWeapon.MaxAmmo = 60;
		TempWeapon.Weight = 5;

		// The fourth component is alpha. Weapon colours use 255, while this bullet and flash use
		// 136.
		TempWeapon.WeaponColor = new CIWColor(136, 136, 136, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(255, 255, 32, 136); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 1;
		TempWeapon.FlashColor = new CIWColor(34, 34, 5, 136);// muzzle flash color

		TempWeapon.ShootSound = 164;
		TempWeapon.HitSound = 167;
		// HitSoundProbab stays between 0.0 and 1.0 in every entry.
		TempWeapon.HitSoundProbab = 0.2f;
		// This is the only weapon in this method explicitly set to Locked = 0.
		TempWeapon.Locked = 0; // default weapon. Available from start
		TempWeapon.New = false;
		Weapons[0] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[742]);
		TempWeapon.Description = new String(IWLang.str[743] + IWLang.str[744]);
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.HasScope = false;
		TempWeapon.MeshResID = 66;
		TempWeapon.Available = 0;
		TempWeapon.Penetration = 0;
		TempWeapon.Shock = 1.5f;
		TempWeapon.Heat = 0;
		TempWeapon.CriticalMultiplier = 2.0f;
		TempWeapon.MinAimTime = 300;
		TempWeapon.ShotTime = 80;
		TempWeapon.WeaponColor = new CIWColor(170, 136, 20, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(255, 180, 0, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 1;
		TempWeapon.BulletSpeed = 25;
		TempWeapon.FeedBack = 0.1f;
		TempWeapon.FlashColor = new CIWColor(255, 180, 68, 255);// muzzle flash color
		TempWeapon.BurstCount = 6;
		TempWeapon.BurstDelay = 1000;
		TempWeapon.AutoAccuracy = 0.3f;
		TempWeapon.MaxAmmo = 180;
		TempWeapon.Weight = 2;
		TempWeapon.HalfDamageRange = 10;

		TempWeapon.ShootSound = 168;
		TempWeapon.HitSound = 167;
		TempWeapon.HitSoundProbab = 0.5f;
		TempWeapon.Locked = 1; // locked
		Weapons[1] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[745]);
		TempWeapon.Description = new String(IWLang.str[746] + IWLang.str[747]);
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.HasScope = true;
		TempWeapon.MeshResID = 53;
		TempWeapon.Available = 0;
		TempWeapon.Penetration = 2;
		TempWeapon.Shock = 1;
		TempWeapon.Heat = 0;
		TempWeapon.CriticalMultiplier = 2.0f;
		TempWeapon.MinAimTime = 300;
		TempWeapon.ShotTime = 150;
		TempWeapon.WeaponColor = new CIWColor(68, 68, 255, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(136, 136, 255, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 3;
		TempWeapon.BulletSpeed = 40;
		TempWeapon.FeedBack = 0.2f;
		TempWeapon.FlashColor = new CIWColor(68, 68, 68, 255);// muzzle flash color
		TempWeapon.BurstCount = 1;
		TempWeapon.BurstDelay = 1500;
		TempWeapon.AutoAccuracy = 1;
		TempWeapon.MaxAmmo = 15;
		TempWeapon.Weight = 8;
		TempWeapon.HalfDamageRange = 100;

		TempWeapon.ShootSound = 169;
		TempWeapon.HitSound = 167;
		TempWeapon.HitSoundProbab = 0.2f;
		TempWeapon.Locked = 1; // locked
		Weapons[2] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[748]);
		TempWeapon.Description = new String(IWLang.str[749] + IWLang.str[750]);
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.HasScope = false;
		TempWeapon.MeshResID = 226;
		TempWeapon.Available = 0;
		TempWeapon.Penetration = 0.8f;
		TempWeapon.Shock = 6;
		TempWeapon.Heat = 0.8f;
		TempWeapon.CriticalMultiplier = 1.2f;
		TempWeapon.MinAimTime = 200;
		TempWeapon.ShotTime = 900;
		TempWeapon.WeaponColor = new CIWColor(136, 170, 20, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(255, 255, 0, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 2;
		TempWeapon.BulletSpeed = 25;
		TempWeapon.FeedBack = 0.25f;
		TempWeapon.FlashColor = new CIWColor(255, 255, 68, 255);// muzzle flash color
		TempWeapon.BurstCount = 1;
		TempWeapon.BurstDelay = 900;
		TempWeapon.AutoAccuracy = 0.2f;
		TempWeapon.MaxAmmo = 30;
		TempWeapon.Weight = 4;
		TempWeapon.HalfDamageRange = 3;

		TempWeapon.ShootSound = 229;
		TempWeapon.HitSound = 167;
		TempWeapon.HitSoundProbab = 0.75f;
		TempWeapon.Locked = 1; // locked
		Weapons[3] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[751]);
		TempWeapon.Description = new String(IWLang.str[752] + IWLang.str[753]);
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.HasScope = false;
		TempWeapon.MeshResID = 227;
		TempWeapon.Available = 0;
		TempWeapon.Penetration = 2;
		TempWeapon.Shock = 1;
		TempWeapon.Heat = 0;
		TempWeapon.CriticalMultiplier = 1.5f;
		TempWeapon.MinAimTime = 400;
		TempWeapon.ShotTime = 250;
		TempWeapon.WeaponColor = new CIWColor(100, 180, 100, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(180, 255, 180, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 3;
		TempWeapon.BulletSpeed = 40;
		TempWeapon.FeedBack = 0.25f;
		TempWeapon.FlashColor = new CIWColor(255, 255, 255, 255);// muzzle flash color
		TempWeapon.BurstCount = 1;
		TempWeapon.BurstDelay = 250;
		TempWeapon.AutoAccuracy = 0.35f;
		TempWeapon.MaxAmmo = 100;
		TempWeapon.Weight = 4;
		TempWeapon.HalfDamageRange = 20;

		TempWeapon.ShootSound = 230;
		TempWeapon.HitSound = 167;
		TempWeapon.HitSoundProbab = 0.5f;
		TempWeapon.Locked = 1; // locked
		Weapons[4] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[754]);
		TempWeapon.Description = new String(IWLang.str[755] + IWLang.str[756]);
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.HasScope = true;
		TempWeapon.MeshResID = 233;
		TempWeapon.Available = 0;
		TempWeapon.Penetration = 2;
		TempWeapon.Shock = 1;
		TempWeapon.Heat = 0;
		TempWeapon.CriticalMultiplier = 2.0f;
		TempWeapon.MinAimTime = 200;
		TempWeapon.ShotTime = 900;
		TempWeapon.WeaponColor = new CIWColor(100, 100, 200, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(256, 256, 255, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 3;
		TempWeapon.BulletSpeed = 40;
		TempWeapon.FeedBack = 0.2f;
		TempWeapon.FlashColor = new CIWColor(68, 68, 68, 255);// muzzle flash color
		TempWeapon.BurstCount = 1;
		TempWeapon.BurstDelay = 900;
		TempWeapon.AutoAccuracy = 0.9f;
		TempWeapon.MaxAmmo = 30;
		TempWeapon.Weight = 10;
		TempWeapon.HalfDamageRange = 80;

		TempWeapon.ShootSound = 169;
		TempWeapon.HitSound = 167;
		TempWeapon.HitSoundProbab = 0.2f;
		TempWeapon.Locked = 1; // locked
		Weapons[5] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[757]);
		TempWeapon.Description = new String(IWLang.str[758] + IWLang.str[759]);
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.HasScope = false;
		TempWeapon.MeshResID = 234;
		TempWeapon.Available = 0;
		TempWeapon.Penetration = 1;
		TempWeapon.Shock = 7;
		TempWeapon.Heat = 1;
		TempWeapon.CriticalMultiplier = 1.2f;
		TempWeapon.MinAimTime = 200;
		TempWeapon.ShotTime = 250;
		TempWeapon.WeaponColor = new CIWColor(68, 170, 20, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(200, 200, 55, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 2;
		TempWeapon.BulletSpeed = 25;
		TempWeapon.FeedBack = 0.25f;
		TempWeapon.FlashColor = new CIWColor(255, 255, 68, 255);// muzzle flash color
		TempWeapon.BurstCount = 2;
		TempWeapon.BurstDelay = 1000;
		TempWeapon.AutoAccuracy = 0.2f;
		TempWeapon.MaxAmmo = 30;
		TempWeapon.Weight = 4;
		TempWeapon.HalfDamageRange = 3;

		TempWeapon.ShootSound = 271;
		TempWeapon.HitSound = 167;
		TempWeapon.HitSoundProbab = 0.75f;
		TempWeapon.Locked = 1; // locked
		Weapons[6] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[760]);
		TempWeapon.Description = new String(IWLang.str[761]);
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.HasScope = true;
		TempWeapon.MeshResID = 274;
		TempWeapon.Available = 0;
		TempWeapon.Penetration = 1.5f;
		TempWeapon.Shock = 1.5f;
		TempWeapon.Heat = 0;
		TempWeapon.CriticalMultiplier = 2.0f;

		TempWeapon.AutoAccuracy = 0.5f;
		TempWeapon.FeedBack = 0.1f;
		TempWeapon.BulletSpeed = 40;
		TempWeapon.HalfDamageRange = 30;

		TempWeapon.MinAimTime = 300;
		TempWeapon.ShotTime = 100;
		TempWeapon.BurstDelay = 600;
		TempWeapon.BurstCount = 3;
		TempWeapon.MaxAmmo = 80;
		TempWeapon.Weight = 5;

		TempWeapon.WeaponColor = new CIWColor(136, 136, 170, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(200, 200, 255, 136); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 1.5f;
		TempWeapon.FlashColor = new CIWColor(51, 51, 51, 136);// muzzle flash color

		TempWeapon.ShootSound = 164;
		TempWeapon.HitSound = 167;
		TempWeapon.HitSoundProbab = 0.2f;
		TempWeapon.Locked = 1; // locked
		Weapons[7] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[762]);
		TempWeapon.Description = new String(IWLang.str[763] + IWLang.str[764]);
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.HasScope = false;
		TempWeapon.MeshResID = 235;
		TempWeapon.Available = 0;
		TempWeapon.Penetration = 2;
		TempWeapon.Shock = 1.5f;
		TempWeapon.Heat = 0;
		TempWeapon.CriticalMultiplier = 1.5f;
		TempWeapon.MinAimTime = 400;
		TempWeapon.ShotTime = 200;
		TempWeapon.WeaponColor = new CIWColor(90, 140, 90, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(255, 180, 180, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 4;
		TempWeapon.BulletSpeed = 55;
		TempWeapon.FeedBack = 0.15f;
		TempWeapon.FlashColor = new CIWColor(255, 255, 100, 255);// muzzle flash color
		TempWeapon.BurstCount = 1;
		TempWeapon.BurstDelay = 200;
		TempWeapon.AutoAccuracy = 0.2f;
		TempWeapon.MaxAmmo = 100;
		TempWeapon.Weight = 50;
		TempWeapon.HalfDamageRange = 50;

		TempWeapon.ShootSound = 270;
		TempWeapon.HitSound = 167;
		TempWeapon.HitSoundProbab = 0.4f;
		TempWeapon.Locked = 1; // locked
		Weapons[8] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[765]);
		TempWeapon.Description = new String(IWLang.str[766] + IWLang.str[767]);
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.HasScope = false;
		TempWeapon.MeshResID = 236;
		TempWeapon.Available = 0;
		TempWeapon.Penetration = 0.5f;
		TempWeapon.Shock = 1.5f;
		TempWeapon.Heat = 0.5f;
		TempWeapon.CriticalMultiplier = 2;
		TempWeapon.MinAimTime = 200;
		TempWeapon.ShotTime = 80;
		TempWeapon.WeaponColor = new CIWColor(170, 102, 20, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(255, 100, 0, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 1;
		TempWeapon.BulletSpeed = 30;
		TempWeapon.FeedBack = 0.1f;
		TempWeapon.FlashColor = new CIWColor(255, 100, 68, 255);// muzzle flash color
		TempWeapon.BurstCount = 5;
		TempWeapon.BurstDelay = 800;
		TempWeapon.AutoAccuracy = 0.25f;
		TempWeapon.MaxAmmo = 150;
		TempWeapon.Weight = 2;
		TempWeapon.HalfDamageRange = 10;

		TempWeapon.ShootSound = 273;
		TempWeapon.HitSound = 167;
		TempWeapon.HitSoundProbab = 0.5f;
		TempWeapon.Locked = 1; // locked
		Weapons[9] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[768]);
		TempWeapon.Description = new String(IWLang.str[769] + IWLang.str[770]);
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.HasScope = false;
		TempWeapon.MeshResID = 228;
		TempWeapon.Available = 0;
		TempWeapon.Penetration = 0;
		TempWeapon.Shock = 0;
		TempWeapon.Heat = 3;
		TempWeapon.CriticalMultiplier = 2;
		TempWeapon.MinAimTime = 400;
		TempWeapon.ShotTime = 200;
		TempWeapon.WeaponColor = new CIWColor(200, 0, 100, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(255, 80, 180, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 3;
		TempWeapon.BulletSpeed = 40;
		TempWeapon.FeedBack = 0.25f;
		TempWeapon.FlashColor = new CIWColor(255, 80, 180, 255);// muzzle flash color
		TempWeapon.BurstCount = 2;
		TempWeapon.BurstDelay = 800;
		TempWeapon.AutoAccuracy = 0.8f;
		TempWeapon.MaxAmmo = 30;
		TempWeapon.Weight = 2;
		TempWeapon.HalfDamageRange = 50;

		TempWeapon.ShootSound = 231;
		TempWeapon.HitSound = 167;
		TempWeapon.HitSoundProbab = 0.0f;
		TempWeapon.Locked = 1; // locked
		Weapons[10] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[771]);
		TempWeapon.Description = new String(IWLang.str[772] + IWLang.str[773]);
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.HasScope = false;
		TempWeapon.MeshResID = 237;
		TempWeapon.Available = 0;
		TempWeapon.Penetration = 0;
		TempWeapon.Shock = 0;
		TempWeapon.Heat = 2;

		TempWeapon.CriticalMultiplier = 2;
		TempWeapon.MinAimTime = 200;
		TempWeapon.ShotTime = 100;
		TempWeapon.WeaponColor = new CIWColor(230, 0, 100, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(255, 80, 120, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 2;
		TempWeapon.BulletSpeed = 40;
		TempWeapon.FeedBack = 0.25f;
		TempWeapon.FlashColor = new CIWColor(255, 80, 120, 255);// muzzle flash color
		TempWeapon.BurstCount = 4;
		TempWeapon.BurstDelay = 600;
		TempWeapon.AutoAccuracy = 0.3f;
		TempWeapon.MaxAmmo = 80;
		TempWeapon.Weight = 2;
		TempWeapon.HalfDamageRange = 15;

		TempWeapon.ShootSound = 258;
		TempWeapon.HitSound = 167;
		TempWeapon.HitSoundProbab = 0.0f;
		TempWeapon.Locked = 1; // locked
		Weapons[11] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[774]);
		TempWeapon.Description = new String(IWLang.str[775] + IWLang.str[776]);
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.HasScope = false;
		TempWeapon.MeshResID = 238;
		TempWeapon.Available = 0;
		TempWeapon.Penetration = 1;
		TempWeapon.Shock = 1;
		TempWeapon.Heat = 1.5f;
		TempWeapon.CriticalMultiplier = 2;
		TempWeapon.MinAimTime = 200;
		TempWeapon.ShotTime = 200;
		TempWeapon.WeaponColor = new CIWColor(200, 0, 200, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(180, 0, 255, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 5;
		TempWeapon.BulletSpeed = 60;
		TempWeapon.FeedBack = 0.25f;
		TempWeapon.FlashColor = new CIWColor(180, 80, 255, 255);// muzzle flash color
		TempWeapon.BurstCount = 1;
		TempWeapon.BurstDelay = 200;
		TempWeapon.AutoAccuracy = 0.2f;
		TempWeapon.MaxAmmo = 80;
		TempWeapon.Weight = 25;
		TempWeapon.HalfDamageRange = 80;

		TempWeapon.ShootSound = 257;
		TempWeapon.HitSound = 167;
		TempWeapon.HitSoundProbab = 0.0f;
		TempWeapon.Locked = 1; // locked
		Weapons[12] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[777]);
		TempWeapon.Description = new String(IWLang.str[778] + IWLang.str[779]);
		// GrenadeLauncher is true only for weapons 13, 14, 20, 21 and 22.
		TempWeapon.GrenadeLauncher = true;
		TempWeapon.HasScope = false;
		TempWeapon.MeshResID = 239;
		TempWeapon.Available = 0;
		TempWeapon.Penetration = 3;
		TempWeapon.Shock = 3;
		TempWeapon.Heat = 3;
		TempWeapon.CriticalMultiplier = 1.5f;
		TempWeapon.MinAimTime = 400;
		TempWeapon.ShotTime = 330;
		TempWeapon.WeaponColor = new CIWColor(100, 100, 100, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(255, 255, 255, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 4;
		TempWeapon.BulletSpeed = 40;
		TempWeapon.FeedBack = 0.25f;
		TempWeapon.FlashColor = new CIWColor(255, 255, 255, 255);// muzzle flash color
		TempWeapon.BurstCount = 1;
		TempWeapon.BurstDelay = 330;
		TempWeapon.AutoAccuracy = 0.35f;
		TempWeapon.MaxAmmo = 50;
		TempWeapon.Weight = 40;
		TempWeapon.HalfDamageRange = 20;

		TempWeapon.ShootSound = 259;
		TempWeapon.HitSound = 260;
		TempWeapon.HitSoundProbab = 0.9f;
		TempWeapon.Locked = 1; // locked
		Weapons[13] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[780]);
		TempWeapon.Description = new String(IWLang.str[781] + IWLang.str[782]);
		TempWeapon.GrenadeLauncher = true;
		TempWeapon.HasScope = true;
		TempWeapon.MeshResID = 240;
		TempWeapon.Available = 0;
		TempWeapon.Penetration = 4;
		TempWeapon.Shock = 5;
		TempWeapon.Heat = 4;
		TempWeapon.CriticalMultiplier = 2;
		TempWeapon.MinAimTime = 500;
		TempWeapon.ShotTime = 1000;
		TempWeapon.WeaponColor = new CIWColor(150, 150, 255, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(150, 150, 255, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 4;
		TempWeapon.BulletSpeed = 50;
		TempWeapon.FeedBack = 0.2f;
		TempWeapon.FlashColor = new CIWColor(150, 150, 255, 255);// muzzle flash color
		TempWeapon.BurstCount = 1;
		TempWeapon.BurstDelay = 2000;
		TempWeapon.AutoAccuracy = 0.5f;
		TempWeapon.MaxAmmo = 8;
		TempWeapon.Weight = 35;
		TempWeapon.HalfDamageRange = 100;

		TempWeapon.ShootSound = 452;
		TempWeapon.HitSound = 260;
		TempWeapon.HitSoundProbab = 1.0f;
		TempWeapon.Locked = 1; // locked
		Weapons[14] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.Name = new String(IWLang.str[783]);
		TempWeapon.Description = new String(IWLang.str[784] + IWLang.str[785]);
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.HasScope = false;
		TempWeapon.MeshResID = 241;
		TempWeapon.Available = 0;
		TempWeapon.Penetration = 2;
		TempWeapon.Shock = 7;
		TempWeapon.Heat = 1;
		TempWeapon.CriticalMultiplier = 3;
		TempWeapon.MinAimTime = 200;
		TempWeapon.ShotTime = 150;
		TempWeapon.WeaponColor = new CIWColor(64, 136, 40, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(180, 255, 0, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 1.5f;
		TempWeapon.BulletSpeed = 35;
		TempWeapon.FeedBack = 0.2f;
		TempWeapon.FlashColor = new CIWColor(180, 255, 68, 255);// muzzle flash color
		TempWeapon.BurstCount = 3;
		TempWeapon.BurstDelay = 500;
		TempWeapon.AutoAccuracy = 0.3f;
		TempWeapon.MaxAmmo = 100;
		TempWeapon.Weight = 5;
		TempWeapon.HalfDamageRange = 5;

		TempWeapon.ShootSound = 272;
		TempWeapon.HitSound = 167;
		TempWeapon.HitSoundProbab = 0.5f;
		TempWeapon.Locked = 1; // locked
		Weapons[15] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		// Weapons 20 to 24 get no Name or Description and no mesh (-1). Items reach them through
		// WeaponID: 20 from items 1 and 2, 21 from item 4, 22 from item 7, 23 from item 8, and 24
		// from item 5.
		TempWeapon.MeshResID = -1;
		TempWeapon.GrenadeLauncher = true;
		// Available is 1 but Locked is 1, the same combination for weapons 20 to 22.
		TempWeapon.Available = 1;
		TempWeapon.Heat = 0;
		TempWeapon.CriticalMultiplier = 2;
		TempWeapon.MinAimTime = 300;
		TempWeapon.ShotTime = 80;
		TempWeapon.WeaponColor = new CIWColor(170, 136, 20, 255);// weapon color; for unoptimized meshes
		TempWeapon.AutoAccuracy = 0.5f;
		TempWeapon.MaxAmmo = 5;
		TempWeapon.Weight = 2;
		TempWeapon.BulletColor = new CIWColor(255, 136, 85, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 1.2f;
		TempWeapon.BulletSpeed = 15;
		TempWeapon.FeedBack = 0.2f;
		TempWeapon.FlashColor = new CIWColor(68, 68, 68, 255);// muzzle flash color
		TempWeapon.BurstDelay = 1500;
		TempWeapon.BurstCount = 1;
		TempWeapon.Shock = 15;
		TempWeapon.Penetration = 0.0f;
		TempWeapon.ShootSound = 163;
		TempWeapon.HitSound = 161;
		TempWeapon.HitSoundProbab = 1.0f;
		TempWeapon.Locked = 1; // locked
		TempWeapon.HalfDamageRange = 40;
		Weapons[20] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.MeshResID = -1;
		TempWeapon.GrenadeLauncher = true;
		TempWeapon.Available = 1;
		TempWeapon.Heat = 0;
		TempWeapon.CriticalMultiplier = 2;
		TempWeapon.MinAimTime = 300;
		TempWeapon.ShotTime = 80;
		TempWeapon.WeaponColor = new CIWColor(170, 136, 20, 255);// weapon color; for unoptimized meshes
		TempWeapon.AutoAccuracy = 0.25f;
		TempWeapon.MaxAmmo = 9;
		TempWeapon.Weight = 2;
		TempWeapon.BulletColor = new CIWColor(255, 85, 85, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 1;
		TempWeapon.BulletSpeed = 12;
		TempWeapon.FeedBack = 0.2f;
		TempWeapon.FlashColor = new CIWColor(68, 68, 68, 255);// muzzle flash color
		TempWeapon.BurstDelay = 1500;
		TempWeapon.BurstCount = 3;
		TempWeapon.Shock = 10;
		TempWeapon.Penetration = 0.0f;
		TempWeapon.ShootSound = 163;
		TempWeapon.HitSound = 161;
		TempWeapon.HitSoundProbab = 1.0f;
		TempWeapon.Locked = 1; // locked
		TempWeapon.HalfDamageRange = 20;
		Weapons[21] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.MeshResID = -1;
		TempWeapon.GrenadeLauncher = true;
		TempWeapon.Available = 1;
		TempWeapon.Heat = 10;
		TempWeapon.CriticalMultiplier = 2;
		TempWeapon.MinAimTime = 300;
		TempWeapon.ShotTime = 80;
		TempWeapon.WeaponColor = new CIWColor(170, 136, 20, 255);// weapon color; for unoptimized meshes
		TempWeapon.AutoAccuracy = 0.7f;
		TempWeapon.MaxAmmo = 2;
		TempWeapon.Weight = 2;
		TempWeapon.BulletColor = new CIWColor(255, 255, 0, 255); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 2;
		TempWeapon.BulletSpeed = 22;
		TempWeapon.FeedBack = 0.2f;
		TempWeapon.FlashColor = new CIWColor(255, 255, 0, 255);// muzzle flash color
		TempWeapon.BurstDelay = 1500;
		TempWeapon.BurstCount = 1;
		TempWeapon.Shock = 20;
		TempWeapon.Penetration = 0.0f;

		TempWeapon.ShootSound = 285;
		TempWeapon.HitSound = 161;
		TempWeapon.HitSoundProbab = 1.0f;
		TempWeapon.Locked = 1; // locked
		TempWeapon.HalfDamageRange = 100;
		Weapons[22] = TempWeapon;

		// Weapons 23 and 24 set neither Available nor Locked. Replacing the slot discards the
		// Locked = 1 from the reset loop, so both keep the CIWGameWeapon defaults.
		TempWeapon = new CIWGameWeapon();
		TempWeapon.MeshResID = -1;
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.Heat = 0;
		// CriticalMultiplier, MinAimTime, ShotTime, MaxAmmo and BurstCount are all 0 for this
		// entry.
		TempWeapon.CriticalMultiplier = 0;
		TempWeapon.MinAimTime = 0;
		TempWeapon.ShotTime = 0;
		TempWeapon.AutoAccuracy = 0.0f;
		TempWeapon.MaxAmmo = 0;
		TempWeapon.Weight = 0.2F;
		TempWeapon.BulletLength = 0.5F;
		TempWeapon.BulletSpeed = 5;
		TempWeapon.FeedBack = 0.0F;
		TempWeapon.WeaponColor = new CIWColor(0, 0, 0, 0);
		TempWeapon.BulletColor = new CIWColor(0, 0, 0, 0);
		TempWeapon.FlashColor = new CIWColor(0, 0, 0, 0);
		TempWeapon.BurstDelay = 0;
		TempWeapon.BurstCount = 0;
		TempWeapon.Shock = 0;
		TempWeapon.Penetration = 1;
		TempWeapon.ShootSound = -1;
		TempWeapon.HitSound = -1;
		TempWeapon.HitSoundProbab = 0.0f;
		TempWeapon.HalfDamageRange = 33;
		Weapons[23] = TempWeapon;

		TempWeapon = new CIWGameWeapon();
		TempWeapon.MeshResID = -1;
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.Heat = 0.3f;
		TempWeapon.CriticalMultiplier = 0;
		TempWeapon.MinAimTime = 0;
		TempWeapon.ShotTime = 0;
		TempWeapon.AutoAccuracy = 0.0f;
		TempWeapon.MaxAmmo = 0;
		TempWeapon.Weight = 0.2F;
		TempWeapon.BulletLength = 0.2F;
		TempWeapon.BulletSpeed = 3;
		TempWeapon.FeedBack = 0.0F;
		TempWeapon.WeaponColor = new CIWColor(0, 0, 0, 0);
		TempWeapon.BulletColor = new CIWColor(100, 0, 0, 0);
		TempWeapon.FlashColor = new CIWColor(100, 0, 0, 0);
		TempWeapon.BurstDelay = 0;
		TempWeapon.BurstCount = 0;
		TempWeapon.Shock = 0.5F;
		TempWeapon.Penetration = 0;
		TempWeapon.ShootSound = -1;
		TempWeapon.HitSound = -1;
		TempWeapon.HitSoundProbab = 0.0f;
		TempWeapon.HalfDamageRange = 10;
		Weapons[24] = TempWeapon;

		// initialize armors
		CIWGameArmor TempArmor; // temp armor to initialize the available armors

		// Armor ids are indices into Armors, used by TempPlayer.Armor, SelectedArmors and item
		// ArmorID.
		TempArmor = new CIWGameArmor();
		TempArmor.Name = new String(IWLang.str[786]);
		TempArmor.Description = new String(IWLang.str[787]);
		TempArmor.TextureResID = 72;
		TempArmor.MeshResID = 278; // highres mesh
		TempArmor.UnoptimizedMeshResID = 279; // lowres mesh
		TempArmor.PenetrationReduction = 0;
		TempArmor.ShockReduction = 0;
		TempArmor.HeatReduction = 0;
		TempArmor.PenetrationDivisor = 1;
		TempArmor.ShockDivisor = 1;
		TempArmor.HeatDivisor = 1;
		TempArmor.SideMultiplier = 1;
		TempArmor.Weight = 2;
		// Available = 3 together with Locked = 0 is the combination shared by weapon 0 and armors
		// 0, 11, 12 and 13.
		TempArmor.Available = 3;
		TempArmor.Locked = 0; // non locked also means default
		TempArmor.New = false;
		Armors[0] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = new String(IWLang.str[788]);
		TempArmor.Description = new String(IWLang.str[789] + IWLang.str[790] + IWLang.str[791]);
		TempArmor.TextureResID = 24;
		TempArmor.MeshResID = 65; // highres mesh
		TempArmor.UnoptimizedMeshResID = 280; // lowres mesh
		TempArmor.PenetrationReduction = 0.5f;
		TempArmor.ShockReduction = 0.2f;
		TempArmor.HeatReduction = 0;
		TempArmor.PenetrationDivisor = 1;
		TempArmor.ShockDivisor = 1;
		TempArmor.HeatDivisor = 1;
		TempArmor.SideMultiplier = 0.7f;
		TempArmor.Weight = 20;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[1] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = new String(IWLang.str[792]);
		TempArmor.Description = new String(IWLang.str[793] + IWLang.str[794]);
		TempArmor.TextureResID = 15;
		TempArmor.MeshResID = 65; // highres mesh
		TempArmor.UnoptimizedMeshResID = 280; // lowres mesh
		TempArmor.PenetrationReduction = 0.5f;
		TempArmor.ShockReduction = 0.2f;
		TempArmor.HeatReduction = 0;
		TempArmor.PenetrationDivisor = 1;
		TempArmor.ShockDivisor = 1;
		TempArmor.HeatDivisor = 1;
		TempArmor.SideMultiplier = 1;
		TempArmor.Weight = 20;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[2] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = new String(IWLang.str[795]);
		TempArmor.Description = new String(IWLang.str[796] + IWLang.str[797] + IWLang.str[798]);
		TempArmor.TextureResID = 25;
		TempArmor.MeshResID = 282; // highres mesh
		TempArmor.UnoptimizedMeshResID = 283; // lowres mesh
		TempArmor.PenetrationReduction = 0.8f;
		TempArmor.ShockReduction = 0.4f;
		TempArmor.HeatReduction = 0.2f;
		TempArmor.PenetrationDivisor = 1;
		TempArmor.ShockDivisor = 1.5f;
		TempArmor.HeatDivisor = 1;
		TempArmor.SideMultiplier = 0.6f;
		TempArmor.Weight = 30;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[3] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = new String(IWLang.str[799]);
		TempArmor.Description = new String(IWLang.str[800] + IWLang.str[801]);
		TempArmor.TextureResID = 281;
		TempArmor.MeshResID = 282; // highres mesh
		TempArmor.UnoptimizedMeshResID = 283; // lowres mesh
		TempArmor.PenetrationReduction = 0.8f;
		TempArmor.ShockReduction = 0.4f;
		TempArmor.HeatReduction = 0.2f;
		TempArmor.PenetrationDivisor = 1;
		TempArmor.ShockDivisor = 1.5f;
		TempArmor.HeatDivisor = 1;
		TempArmor.SideMultiplier = 1;
		TempArmor.Weight = 30;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[4] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = new String(IWLang.str[802]);
		TempArmor.Description = new String(IWLang.str[803] + IWLang.str[804]);
		TempArmor.TextureResID = 17;
		TempArmor.MeshResID = 114; // highres mesh
		TempArmor.UnoptimizedMeshResID = 283; // lowres mesh
		TempArmor.PenetrationReduction = 1.2f;
		TempArmor.ShockReduction = 0.8f;
		TempArmor.HeatReduction = 0.3f;
		TempArmor.PenetrationDivisor = 1.5f;
		TempArmor.ShockDivisor = 2.0f;
		TempArmor.HeatDivisor = 1.5f;
		TempArmor.SideMultiplier = 0.75f;
		TempArmor.Weight = 60;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[5] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = new String(IWLang.str[805]);
		TempArmor.Description = new String(IWLang.str[806] + IWLang.str[807]);
		TempArmor.TextureResID = 18;
		TempArmor.MeshResID = 114; // highres mesh
		TempArmor.UnoptimizedMeshResID = 283; // lowres mesh
		TempArmor.PenetrationReduction = 1.2f;
		TempArmor.ShockReduction = 0.9f;
		TempArmor.HeatReduction = 0.35f;
		TempArmor.PenetrationDivisor = 1.6f;
		TempArmor.ShockDivisor = 2.2f;
		TempArmor.HeatDivisor = 1.6f;
		TempArmor.SideMultiplier = 0.8f;
		TempArmor.Weight = 40;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[6] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = new String(IWLang.str[808]);
		TempArmor.Description = new String(IWLang.str[809] + IWLang.str[810]);
		TempArmor.TextureResID = 19;
		TempArmor.MeshResID = 65; // highres mesh
		TempArmor.UnoptimizedMeshResID = 280; // lowres mesh
		TempArmor.PenetrationReduction = 1;
		TempArmor.ShockReduction = 0.2f;
		TempArmor.HeatReduction = 0.4f;
		TempArmor.PenetrationDivisor = 1.7f;
		TempArmor.ShockDivisor = 1.2f;
		TempArmor.HeatDivisor = 1.7f;
		TempArmor.SideMultiplier = 0.7f;
		TempArmor.Weight = 10;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[7] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = new String(IWLang.str[811]);
		TempArmor.Description = new String(IWLang.str[812] + IWLang.str[813]);
		TempArmor.TextureResID = 62;
		TempArmor.MeshResID = 282; // highres mesh
		TempArmor.UnoptimizedMeshResID = 280; // lowres mesh
		TempArmor.PenetrationReduction = 1;
		TempArmor.ShockReduction = 0.3f;
		TempArmor.HeatReduction = 0.6f;
		TempArmor.PenetrationDivisor = 2.0f;
		TempArmor.ShockDivisor = 1.4f;
		TempArmor.HeatDivisor = 2.0f;
		TempArmor.SideMultiplier = 0.85f;
		TempArmor.Weight = 25;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[8] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = new String(IWLang.str[814]);
		TempArmor.Description = new String(IWLang.str[815] + IWLang.str[816]);
		TempArmor.TextureResID = 63;
		TempArmor.MeshResID = 114; // highres mesh
		TempArmor.UnoptimizedMeshResID = 283; // lowres mesh
		TempArmor.PenetrationReduction = 1.2f;
		TempArmor.ShockReduction = 1.2f;
		TempArmor.HeatReduction = 0.4f;
		TempArmor.PenetrationDivisor = 1.7f;
		TempArmor.ShockDivisor = 2.0f;
		TempArmor.HeatDivisor = 1.7f;
		TempArmor.SideMultiplier = 0.7f;
		TempArmor.Weight = 15;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[9] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = new String(IWLang.str[817]);
		TempArmor.Description = new String(IWLang.str[818] + IWLang.str[819]);
		TempArmor.TextureResID = 68;
		TempArmor.MeshResID = 114; // highres mesh
		TempArmor.UnoptimizedMeshResID = 283; // lowres mesh
		TempArmor.PenetrationReduction = 1.5f;
		TempArmor.ShockReduction = 1.5f;
		TempArmor.HeatReduction = 0.4f;
		TempArmor.PenetrationDivisor = 2.0f;
		TempArmor.ShockDivisor = 2.5f;
		TempArmor.HeatDivisor = 2.0f;
		TempArmor.SideMultiplier = 0.85f;
		TempArmor.Weight = 15;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[10] = TempArmor;

		// Armors 11 to 19 have null Name and Description. They are created here rather than by the
		// reset loop, which stops at 10.
		TempArmor = new CIWGameArmor();
		TempArmor.Name = null;
		TempArmor.Description = null;
		TempArmor.TextureResID = 123;
		TempArmor.MeshResID = 122; // highres mesh
		// -1 means no low-resolution mesh. Armors 11 to 19 all use -1 here.
		TempArmor.UnoptimizedMeshResID = -1; // lowres mesh
		TempArmor.PenetrationReduction = 0.2f;
		TempArmor.ShockReduction = 0.3f;
		TempArmor.HeatReduction = 0.3f;
		TempArmor.PenetrationDivisor = 1.0f;
		TempArmor.ShockDivisor = 1.0f;
		TempArmor.HeatDivisor = 1.0f;
		TempArmor.SideMultiplier = 1;
		TempArmor.Weight = 2;
		// Armors 11 to 13 start unlocked and available, like armor 0.
		TempArmor.Available = 3;
		TempArmor.Locked = 0; // unlocked
		Armors[11] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = null;
		TempArmor.Description = null;
		TempArmor.TextureResID = 127;
		TempArmor.MeshResID = 125; // highres mesh
		TempArmor.UnoptimizedMeshResID = -1; // lowres mesh
		TempArmor.PenetrationReduction = 0.0f;
		TempArmor.ShockReduction = 0.2f;
		TempArmor.HeatReduction = 0.2f;
		TempArmor.PenetrationDivisor = 1.0f;
		TempArmor.ShockDivisor = 1.0f;
		TempArmor.HeatDivisor = 1.0f;
		TempArmor.SideMultiplier = 1;
		TempArmor.Weight = 2;
		TempArmor.Available = 3;
		TempArmor.Locked = 0; // unlocked
		Armors[12] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = null;
		TempArmor.Description = null;
		TempArmor.TextureResID = 127;
		TempArmor.MeshResID = 126; // highres mesh
		TempArmor.UnoptimizedMeshResID = -1; // lowres mesh
		TempArmor.PenetrationReduction = 0.0f;
		TempArmor.ShockReduction = 0.0f;
		TempArmor.HeatReduction = 0.2f;
		TempArmor.PenetrationDivisor = 1.0f;
		TempArmor.ShockDivisor = 1.0f;
		TempArmor.HeatDivisor = 1.0f;
		TempArmor.SideMultiplier = 1;
		TempArmor.Weight = 2;
		TempArmor.Available = 3;
		TempArmor.Locked = 0; // unlocked
		Armors[13] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = null;
		TempArmor.Description = null;
		TempArmor.TextureResID = 224;
		TempArmor.MeshResID = 225; // highres mesh
		TempArmor.UnoptimizedMeshResID = -1; // lowres mesh
		TempArmor.PenetrationReduction = 0.5f;
		TempArmor.ShockReduction = 0.3f;
		TempArmor.HeatReduction = 0.3f;
		TempArmor.PenetrationDivisor = 2.0f;
		TempArmor.ShockDivisor = 2.0f;
		TempArmor.HeatDivisor = 2.0f;
		TempArmor.SideMultiplier = 0.4f;
		TempArmor.Weight = 2;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[14] = TempArmor;

		// Referenced by item 9 through ArmorID 15. This entry has no texture or mesh (-1) and only
		// weight and heat values that differ from zero.
		TempArmor = new CIWGameArmor();
		TempArmor.Name = null;
		TempArmor.Description = null;
		TempArmor.TextureResID = -1;
		TempArmor.MeshResID = -1; // highres mesh
		TempArmor.UnoptimizedMeshResID = -1; // lowres mesh
		TempArmor.PenetrationReduction = 0.0f;
		TempArmor.ShockReduction = 0.0f;
		TempArmor.HeatReduction = 0.5f;
		TempArmor.PenetrationDivisor = 0.0f;
		TempArmor.ShockDivisor = 0.0f;
		TempArmor.HeatDivisor = 1.0f;
		TempArmor.SideMultiplier = 0.0f;
		TempArmor.Weight = 0.2f;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[15] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = null;
		TempArmor.Description = null;
		TempArmor.TextureResID = 150;
		TempArmor.MeshResID = 126; // highres mesh
		TempArmor.UnoptimizedMeshResID = -1; // lowres mesh
		TempArmor.PenetrationReduction = 1.0f;
		TempArmor.ShockReduction = 0.2f;
		TempArmor.HeatReduction = 0.4f;
		TempArmor.PenetrationDivisor = 1.7f;
		TempArmor.ShockDivisor = 1.2f;
		TempArmor.HeatDivisor = 1.7f;
		TempArmor.SideMultiplier = 0.7f;
		TempArmor.Weight = 10;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[16] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = null;
		TempArmor.Description = null;
		TempArmor.TextureResID = 149;
		TempArmor.MeshResID = 125; // highres mesh
		TempArmor.UnoptimizedMeshResID = -1; // lowres mesh
		TempArmor.PenetrationReduction = 1.0f;
		TempArmor.ShockReduction = 0.2f;
		TempArmor.HeatReduction = 0.4f;
		TempArmor.PenetrationDivisor = 1.7f;
		TempArmor.ShockDivisor = 1.2f;
		TempArmor.HeatDivisor = 1.7f;
		TempArmor.SideMultiplier = 0.7f;
		TempArmor.Weight = 10;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[17] = TempArmor;

		TempArmor = new CIWGameArmor();
		TempArmor.Name = null;
		TempArmor.Description = null;
		TempArmor.TextureResID = 115;
		TempArmor.MeshResID = 120; // highres mesh
		TempArmor.UnoptimizedMeshResID = -1; // lowres mesh
		TempArmor.PenetrationReduction = 1;
		TempArmor.ShockReduction = 0.2f;
		TempArmor.HeatReduction = 0.4f;
		TempArmor.PenetrationDivisor = 1.7f;
		TempArmor.ShockDivisor = 1.2f;
		TempArmor.HeatDivisor = 1.7f;
		TempArmor.SideMultiplier = 0.7f;
		TempArmor.Weight = 10;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[18] = TempArmor;

		// This entry has a texture but no mesh (-1) for either resolution.
		TempArmor = new CIWGameArmor();
		TempArmor.Name = null;
		TempArmor.Description = null;
		TempArmor.TextureResID = 242;
		TempArmor.MeshResID = -1; // highres mesh
		TempArmor.UnoptimizedMeshResID = -1; // lowres mesh
		TempArmor.PenetrationReduction = 1.2f;
		TempArmor.ShockReduction = 0.9f;
		TempArmor.HeatReduction = 0.35f;
		TempArmor.PenetrationDivisor = 1.6f;
		TempArmor.ShockDivisor = 2.2f;
		TempArmor.HeatDivisor = 1.6f;
		TempArmor.SideMultiplier = 0.8f;
		TempArmor.Weight = 40;
		TempArmor.Available = 0;
		TempArmor.Locked = 1; // locked
		Armors[19] = TempArmor;

		CIWEnemy TempEnemy;
		// initialize enemies
		TempEnemy = new CIWEnemy();
		// Type 0 is used by enemies 0 and 1. Types 1, 3, 5, 6 and 7 follow.
		TempEnemy.Type = 0; // military
		TempEnemy.Bravery = 0.25f;
		TempEnemy.Strength = 0.5f;
		TempEnemy.RunSpeed = 0.7f;
		TempEnemy.Accuracy = 0.5f;
		TempEnemy.Intelligence = 0.5f;
		TempEnemy.MaxHealth = 10;
		TempEnemy.Weight = 70;

		TempEnemy.PainSound = 165;
		TempEnemy.DeathSound = 157;
		TempEnemy.PanicSound = 166;

		Enemies[0] = TempEnemy;

		TempEnemy = new CIWEnemy();
		TempEnemy.Type = 0; // military
		TempEnemy.Bravery = 0.4f;
		TempEnemy.Strength = 0.4f;
		TempEnemy.RunSpeed = 0.8f;
		TempEnemy.Accuracy = 0.7f;
		TempEnemy.Intelligence = 0.7f;
		TempEnemy.MaxHealth = 15;
		TempEnemy.Weight = 75;

		TempEnemy.PainSound = 284;
		TempEnemy.DeathSound = 170;
		TempEnemy.PanicSound = 166;

		Enemies[1] = TempEnemy;

		TempEnemy = new CIWEnemy();
		TempEnemy.Type = 5;
		TempEnemy.Bravery = 0.6f;
		TempEnemy.Strength = 0.7f;
		TempEnemy.RunSpeed = 1;
		TempEnemy.Accuracy = 0.7f;
		TempEnemy.Intelligence = 0.7f;
		TempEnemy.MaxHealth = 15;
		TempEnemy.Weight = 75;

		// -1 for a sound id means no sound is set. It is used for pain or panic in several enemies
		// below.
		TempEnemy.PainSound = -1; // most probably the animal doesnt need to go
		// "aarrgh!"
		TempEnemy.DeathSound = 156;
		TempEnemy.PanicSound = 163;

		Enemies[2] = TempEnemy;

		// Only RunSpeed, MaxHealth and sounds are set, so Bravery, Strength, Accuracy,
		// Intelligence and Weight keep the CIWEnemy defaults.
		TempEnemy = new CIWEnemy();
		TempEnemy.Type = 6;// explosive
		TempEnemy.RunSpeed = 1;
		TempEnemy.MaxHealth = 1;

		TempEnemy.PainSound = -1;
		TempEnemy.DeathSound = 161;
		TempEnemy.PanicSound = 163;

		Enemies[3] = TempEnemy;

		TempEnemy = new CIWEnemy();
		TempEnemy.Type = 1; // Troyolog
		TempEnemy.Bravery = 1;
		// Enemy Strength reaches 10 and 20, far above the player values of at most 0.8.
		TempEnemy.Strength = 10;
		TempEnemy.RunSpeed = 0.5f;
		TempEnemy.Accuracy = 0.9f;
		TempEnemy.Intelligence = 0.8f;
		TempEnemy.MaxHealth = 15;
		TempEnemy.Weight = 200;

		TempEnemy.PainSound = -1; // most probably the animal doesnt need to go
		// "aarrgh!"
		TempEnemy.DeathSound = 156;
		TempEnemy.PanicSound = -1;

		Enemies[4] = TempEnemy;

		TempEnemy = new CIWEnemy();
		TempEnemy.Type = 3;
		TempEnemy.Bravery = 1;
		TempEnemy.Strength = 10;
		TempEnemy.RunSpeed = 0.8f;
		TempEnemy.Accuracy = 0.9f;
		TempEnemy.Intelligence = 0.5f;
		TempEnemy.MaxHealth = 12;
		TempEnemy.Weight = 90;

		TempEnemy.PainSound = -1; // most probably the animal doesnt need to go
		// "aarrgh!"
		TempEnemy.DeathSound = 170;
		TempEnemy.PanicSound = 171;

		Enemies[5] = TempEnemy;

		TempEnemy = new CIWEnemy();
		TempEnemy.Type = 7;
		// Bravery 1.5 is the highest bravery in this class.
		TempEnemy.Bravery = 1.5f;
		TempEnemy.Strength = 20;
		TempEnemy.RunSpeed = 0.8f;
		TempEnemy.Accuracy = 0.9f;
		TempEnemy.Intelligence = 0.5f;
		TempEnemy.MaxHealth = 30;
		TempEnemy.Weight = 300;

		TempEnemy.PainSound = -1; // most probably the animal doesnt need to go
		// "aarrgh!"
		TempEnemy.DeathSound = 156;
		TempEnemy.PanicSound = -1;

		Enemies[6] = TempEnemy;

		// Items are filled in slots 1 to 12 first and slot 0 last. WeaponID and ArmorID index
		// Weapons and Armors, and -1 means none.
		CIWGameItem TempItem;

		TempItem = new CIWGameItem();
		TempItem.Name = new String(IWLang.str[820]);
		TempItem.Description = new String(IWLang.str[821] + IWLang.str[822]);
		TempItem.Type = 0; // weapon
		// Points at the nameless weapon in slot 20.
		TempItem.WeaponID = 20;
		TempItem.ArmorID = -1; // no armor
		TempItem.MeshResID = -1; // low poly mesh ID
		TempItem.TextureResID = -1;
		TempItem.Speed = 0; // relative
		TempItem.Accuracy = 0.7f; // relative
		TempItem.MaxHealth = 10; // additional
		TempItem.Available = 0; // unavailable
		TempItem.Locked = 1;
		Items[1] = TempItem;

		TempItem = new CIWGameItem();
		TempItem.Name = new String(IWLang.str[823]);
		TempItem.Description = new String(IWLang.str[824]);
		TempItem.Type = 2;
		TempItem.WeaponID = 20;
		// Sets both a weapon and an armor id, with ArmorID 0 being the default armor.
		TempItem.ArmorID = 0;
		TempItem.MeshResID = -1; // low poly mesh ID
		TempItem.TextureResID = -1;
		TempItem.Speed = 0.5f; // relative
		TempItem.Accuracy = 0.7f; // relative
		TempItem.MaxHealth = 1; // additional
		TempItem.Available = 0; // unavailable
		TempItem.Locked = 1;
		Items[2] = TempItem;

		TempItem = new CIWGameItem();
		TempItem.Name = new String(IWLang.str[825]);
		TempItem.Description = new String(IWLang.str[826]);
		TempItem.Type = 1;
		TempItem.WeaponID = 0;
		TempItem.ArmorID = 0;
		TempItem.MeshResID = -1; // low poly mesh ID
		TempItem.TextureResID = -1;
		TempItem.Speed = 0.5f; // relative
		TempItem.Accuracy = 0.7f; // relative
		// Only items of Type 1 set Intelligence; the others keep the CIWGameItem default.
		TempItem.Intelligence = 0.8f; // relative
		TempItem.MaxHealth = 15; // additional
		TempItem.Available = 0; // unavailable
		TempItem.Locked = 1;
		Items[3] = TempItem;

		TempItem = new CIWGameItem();
		TempItem.Name = new String(IWLang.str[827]);
		TempItem.Description = new String(IWLang.str[828] + IWLang.str[829]);
		TempItem.Type = 0; // weapon
		TempItem.WeaponID = 21;
		TempItem.ArmorID = -1; // no armor
		TempItem.MeshResID = -1; // low poly mesh ID
		TempItem.TextureResID = -1;
		TempItem.Speed = 0; // relative
		TempItem.Accuracy = 0.2f; // relative
		TempItem.MaxHealth = 10; // additional
		TempItem.Available = 0; // unavailable
		TempItem.Locked = 1;
		Items[4] = TempItem;

		TempItem = new CIWGameItem();
		TempItem.Name = new String(IWLang.str[830]);
		TempItem.Description = new String(IWLang.str[831] + IWLang.str[832]);
		TempItem.Type = 3;
		TempItem.WeaponID = 24;
		TempItem.ArmorID = -1; // no armor
		TempItem.MeshResID = -1; // low poly mesh ID
		TempItem.TextureResID = -1;
		TempItem.Speed = 0; // relative
		TempItem.Accuracy = 0.2f; // relative
		TempItem.MaxHealth = 10; // additional
		TempItem.Available = 0; // unavailable
		TempItem.Locked = 1;
		Items[5] = TempItem;

		TempItem = new CIWGameItem();
		TempItem.Name = new String(IWLang.str[833]);
		TempItem.Description = new String(IWLang.str[834] + IWLang.str[835]);
		TempItem.Type = 1;
		// ArmorID 4 matches item 12, which also uses armor 4.
		TempItem.WeaponID = 4;
		TempItem.ArmorID = 4;
		TempItem.MeshResID = -1; // low poly mesh ID
		TempItem.TextureResID = -1;
		TempItem.Speed = 0.5f; // relative
		TempItem.Accuracy = 0.7f; // relative
		TempItem.Intelligence = 0.8f; // relative
		TempItem.MaxHealth = 15; // additional
		TempItem.Available = 0; // unavailable
		TempItem.Locked = 1;
		Items[6] = TempItem;

		TempItem = new CIWGameItem();
		TempItem.Name = new String(IWLang.str[836]);
		TempItem.Description = new String(IWLang.str[837] + IWLang.str[838]);
		TempItem.Type = 0; // weapon
		TempItem.WeaponID = 22;
		TempItem.ArmorID = -1; // no armor
		TempItem.MeshResID = -1; // low poly mesh ID
		TempItem.TextureResID = -1;
		TempItem.Speed = 0; // relative
		TempItem.Accuracy = 0.2f; // relative
		TempItem.MaxHealth = 10; // additional
		TempItem.Available = 0; // unavailable
		TempItem.Locked = 1;
		Items[7] = TempItem;

		TempItem = new CIWGameItem();
		TempItem.Name = new String(IWLang.str[839]);
		TempItem.Description = new String(IWLang.str[840] + IWLang.str[841]);
		TempItem.Type = 3;
		TempItem.WeaponID = 23;
		TempItem.ArmorID = -1; // no armor
		TempItem.MeshResID = -1; // low poly mesh ID
		TempItem.TextureResID = -1;
		TempItem.Speed = 0; // relative
		TempItem.Accuracy = 0.2f; // relative
		TempItem.MaxHealth = 10; // additional
		TempItem.Available = 0; // unavailable
		TempItem.Locked = 1;
		Items[8] = TempItem;

		TempItem = new CIWGameItem();
		TempItem.Name = new String(IWLang.str[842]);
		TempItem.Description = new String(IWLang.str[843] + IWLang.str[844] + IWLang.str[845]);
		TempItem.Type = 4; // armor
		TempItem.WeaponID = -1; // no weapon
		// Points at Armors[15], which has no mesh or texture.
		TempItem.ArmorID = 15;
		TempItem.MeshResID = -1; // low poly mesh ID
		TempItem.TextureResID = -1;
		TempItem.Speed = 0; // relative
		TempItem.Accuracy = 0.2f; // relative
		TempItem.MaxHealth = 10; // additional
		TempItem.Available = 0; // unavailable
		TempItem.Locked = 1;
		Items[9] = TempItem;

		TempItem = new CIWGameItem();
		TempItem.Name = new String(IWLang.str[846]);
		TempItem.Description = new String(IWLang.str[847] + IWLang.str[848] + IWLang.str[849] + IWLang.str[850]);
		// Items of Type 5 and 6 set only their name, description, availability, lock state and
		// Type. All other fields keep the CIWGameItem defaults.
		TempItem.Available = 0; // unavailable
		TempItem.Locked = 1;
		TempItem.Type = 5;
		Items[10] = TempItem;

		TempItem = new CIWGameItem();
		TempItem.Name = new String(IWLang.str[851]);
		TempItem.Description = new String(IWLang.str[852] + IWLang.str[853]);
		TempItem.Type = 1;
		TempItem.WeaponID = 11;
		// ArmorID 18 is one of the nameless armors created after the reset loop.
		TempItem.ArmorID = 18;
		TempItem.MeshResID = -1; // low poly mesh ID
		TempItem.TextureResID = -1;
		TempItem.Speed = 0.5f; // relative
		TempItem.Accuracy = 0.7f; // relative
		TempItem.Intelligence = 0.8f; // relative
		TempItem.MaxHealth = 20; // additional
		TempItem.Available = 0; // unavailable
		TempItem.Locked = 1;
		Items[11] = TempItem;

		TempItem = new CIWGameItem();
		TempItem.Name = new String(IWLang.str[854]);
		TempItem.Description = new String(IWLang.str[855] + IWLang.str[856]);
		TempItem.Type = 4; // armor
		TempItem.WeaponID = -1; // no weapon
		TempItem.ArmorID = 4;
		TempItem.MeshResID = -1; // low poly mesh ID
		TempItem.TextureResID = -1;
		TempItem.Speed = 0; // relative
		TempItem.Accuracy = 0.2f; // relative
		TempItem.MaxHealth = 10; // additional
		TempItem.Available = 0; // unavailable
		TempItem.Locked = 1;
		Items[12] = TempItem;

		TempItem = new CIWGameItem();
		TempItem.Name = new String(IWLang.str[857]);
		TempItem.Description = new String(IWLang.str[858] + IWLang.str[859] + IWLang.str[860] + IWLang.str[861]
				+ IWLang.str[862]);
		TempItem.Available = 0; // unavailable
		TempItem.Locked = 1;
		TempItem.Type = 6;
		// Slot 0 is filled last, after slots 1 to 12.
		Items[0] = TempItem;

		// CIWCutScene.Shown needs at least 27 entries. This loop must run before Shown[0] is set
		// at the end, or that mark would be cleared.
		for (i = 0; i < 27; i++)
			CIWCutScene.Shown[i] = 0; // no shown

		// Rebuilt from scratch on each New(), so no mesh state carries over from a previous game.
		Ghost = new CIWSoldier(new CIWVector3D(0, 0, 0), 0);

		// A single animation on frame 0 with full weight, covering bones 0 to 13.
		CIWAnimation[] Animations = new CIWAnimation[1];
		Animations[0] = new CIWAnimation();
		Animations[0].FrameID = 0;
		Animations[0].MinBone = 0;
		Animations[0].MaxBone = 13;
		Animations[0].Weight = 1;
		// Run in this order: clear old animations, set the single new one, transform the mesh, and
		// only then refresh the buffers from the transformed mesh.
		Ghost.Mesh.ResetAnimations();
		Ghost.Mesh.SetAnimations(Animations, 1);
		Ghost.Mesh.Transform();
		Ghost.UpdateBuffers();

		// Must stay after the reset loop above, which sets every entry, including 0, back to 0.
		CIWCutScene.Shown[0] = 1; // dont show the scene ever again
	}

	static void OnLevelCompleted(int LevelID, int Score) {
	}

	/******************************************************
	* Music player
	*********************************************************/
	static void PlayMusic(int Index) {
		// Only the first call creates and starts a player. While mPlayer is non-null, later calls
		// return at once whatever Index they pass, and nothing in this method clears it.
		if (mPlayer == null) {
			// Index selects an entry of CIWResourceManager.ResourceList, and
			// IWActivity.GameActivity must already be set.
			mPlayer = MediaPlayer.create(IWActivity.GameActivity, CIWResourceManager.ResourceList[Index]);
			// Both exceptions are only printed, so start() still runs after a failed prepare().
			try {
				mPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mPlayer.start();
			// Volume is set to full on both channels after playback starts.
			mPlayer.setVolume(1f, 1f);
		}
	}

	/**
	 * One shared player for the whole process. PlayMusic() assigns it only when it is null.
	 */
	static MediaPlayer mPlayer;

};

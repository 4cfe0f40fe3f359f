package com.ixvito.iwdemo;

/**
 * Holds the level grid and fills it in. All of its state is static, so there is one grid for the
 * loaded class, and calling PopulateLevels again runs every CreateLevel call a second time.
 */
class CIWGame {
	/**
	 * Indexed as Levels[x][y], with x and y each from 0 to 9. PopulateLevels calls CreateLevel
	 * exactly once for each of the 100 pairs, so the grid must be at least 10 by 10. Creation
	 * order does not follow index order: for example, (2,3) through (2,6) are created before
	 * (1,3).
	 */
	static CIWLevel[][] Levels;

	//Generate the logic and layout of the base levels
	static void PopulateLevels() {
		// This offset is added to the x index of the first four CreateLevel calls and to the first
		// argument of every SetAward call except (-1,-1). All other CreateLevel calls use literal
		// x indices. A nonzero value would shift the first group but not the second. At 0, every
		// AwardLevels + n is just n.
		final int AwardLevels=0;
		// SetSkyColor, AddEnemy, SetLevelAgression and SetAward take no level coordinates, so each
		// one acts on the level named by the most recent CreateLevel. Every block must therefore
		// start with CreateLevel. Moving a call across a block boundary attaches it to the
		// neighbouring level.
		CreateLevel(AwardLevels + 0,0);
		SetSkyColor(0);
		// This level and the next are the only ones given a negative last AddEnemy argument (-3
		// and -2). Everywhere else that argument runs from 0 to 5. Each level gets one enemy per
		// AddEnemy call, between 2 and 7 per level.
		AddEnemy(0,0,0,-1,-3);
		AddEnemy(0,0,0,-1,-3);
		// Aggression values passed in this method stay between 0.0 and 0.99; no level is given 1.0
		// or more.
		SetLevelAgression(0.0f);
		//Only the first level starts out available
		Levels[AwardLevels + 0][0].Available = 1;
		
		// Levels[0][0] is read just above, right after the first CreateLevel call, so that element
		// must exist by then. No other level's Available is set in this method. Levels (0,0) and
		// (3,1) get no SetAward call; every other level gets exactly one.
		CreateLevel(AwardLevels + 1,0);
		SetSkyColor(0);
		AddEnemy(0,0,0,-1,-2);
		AddEnemy(0,0,0,-1,-2);
		SetLevelAgression(0.0f);
		SetAward(AwardLevels + 1,2);
		
		CreateLevel(AwardLevels + 2,0);
		SetSkyColor(0);
		AddEnemy(0,0,0,-1,0);
		AddEnemy(0,0,0,-1,0);
		SetLevelAgression(0.0f);
		SetAward(AwardLevels + 3,1);
		
		CreateLevel(AwardLevels + 3,0);
		SetSkyColor(0);
		AddEnemy(0,2,0,-1,0);
		AddEnemy(0,0,0,-1,0);
		AddEnemy(0,0,0,-1,0);
		SetLevelAgression(0.0f);
		SetAward(AwardLevels + 0,3);
		
		CreateLevel(0,1);
		SetSkyColor(0);
		AddEnemy(0,0,1,-1,0);
		AddEnemy(0,1,0,-1,0);
		AddEnemy(0,2,1,-1,0);
		AddEnemy(0,0,0,-1,0);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,3);
		
		CreateLevel(1,1);
		SetSkyColor(0);
		AddEnemy(0,0,0,-1,0);
		AddEnemy(0,1,0,-1,0);
		AddEnemy(0,0,0,-1,0);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,1);
		
		CreateLevel(2,1);
		SetSkyColor(0);
		AddEnemy(0,0,0,-1,0);
		AddEnemy(0,0,1,-1,0);
		AddEnemy(0,0,1,-1,0);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 2,1);
		
		CreateLevel(3,1);
		SetSkyColor(0);
		AddEnemy(0,0,0,-1,0);
		AddEnemy(0,0,0,-1,0);
		AddEnemy(0,0,0,-1,0);
		SetLevelAgression(0.0f);
		
		CreateLevel(0,2);
		SetSkyColor(0);
		AddEnemy(0,2,0,-1,0);
		AddEnemy(0,0,0,-1,0);
		AddEnemy(0,2,2,-1,0);
		AddEnemy(0,0,0,-1,0);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 2,2);
		
		CreateLevel(1,2);
		SetSkyColor(0);
		AddEnemy(0,0,0,-1,0);
		AddEnemy(0,0,1,-1,0);
		AddEnemy(0,1,1,-1,0);
		AddEnemy(0,0,0,-1,0);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 2,2);
		
		CreateLevel(2,2);
		SetSkyColor(0);
		AddEnemy(0,3,0,-1,1);
		AddEnemy(0,5,1,-1,1);
		AddEnemy(2,0,0,-1,0);
		AddEnemy(0,5,0,-1,1);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 3,3);
		
		CreateLevel(3,2);
		SetSkyColor(0);
		AddEnemy(0,0,0,-1,0);
		AddEnemy(0,0,0,-1,0);
		AddEnemy(0,1,1,-1,1);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,1);
		
		CreateLevel(2,3);
		SetSkyColor(0);
		AddEnemy(0,0,1,-1,0);
		AddEnemy(0,0,1,-1,0);
		AddEnemy(0,0,0,-1,0);
		AddEnemy(0,2,0,-1,0);
		SetLevelAgression(0.8f);
		SetAward(AwardLevels + 2,1);
		
		CreateLevel(2,4);
		SetSkyColor(0);
		AddEnemy(0,0,1,-1,0);
		AddEnemy(0,2,1,-1,1);
		AddEnemy(0,0,1,-1,0);
		AddEnemy(0,3,1,-1,0);
		SetLevelAgression(0.8f);
		SetAward(AwardLevels + 3,1);
		
		CreateLevel(2,5);
		SetSkyColor(0);
		AddEnemy(3,0,0,-1,0);
		AddEnemy(0,0,1,-1,1);
		AddEnemy(0,0,1,-1,1);
		// The fourth AddEnemy argument is -1 in most calls; the only other values used in this
		// method are 1, 4 and 7.
		AddEnemy(0,0,1,1,1);
		AddEnemy(0,2,1,-1,0);
		SetLevelAgression(0.8f);
		SetAward(AwardLevels + 3,2);
		
		CreateLevel(2,6);
		SetSkyColor(0);
		AddEnemy(0,2,1,-1,0);
		AddEnemy(0,0,1,-1,0);
		AddEnemy(0,0,1,-1,0);
		AddEnemy(0,1,0,1,1);
		AddEnemy(2,0,0,-1,0);
		SetLevelAgression(0.8f);
		SetAward(AwardLevels + 3,3);
		
		CreateLevel(1,3);
		SetSkyColor(0);
		AddEnemy(0,0,0,-1,0);
		AddEnemy(0,2,0,-1,0);
		AddEnemy(0,1,0,-1,0);
		AddEnemy(0,0,0,-1,0);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,2);
		
		CreateLevel(0,3);
		SetSkyColor(0);
		AddEnemy(0,0,0,-1,0);
		AddEnemy(0,3,1,-1,0);
		AddEnemy(0,2,0,-1,0);
		AddEnemy(0,3,1,-1,0);
		AddEnemy(0,0,0,1,0);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,3);
		
		CreateLevel(1,4);
		SetSkyColor(0);
		AddEnemy(3,0,0,-1,0);
		AddEnemy(0,2,1,-1,1);
		AddEnemy(0,3,1,-1,1);
		AddEnemy(0,2,1,-1,1);
		AddEnemy(3,0,0,-1,0);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 3,2);
		
		CreateLevel(0,4);
		SetSkyColor(0);
		AddEnemy(0,2,0,1,0);
		AddEnemy(0,1,1,-1,1);
		AddEnemy(0,0,1,-1,0);
		AddEnemy(0,2,1,-1,1);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,1);
		
		CreateLevel(3,3);
		SetSkyColor(0);
		AddEnemy(2,0,0,-1,1);
		AddEnemy(0,2,2,-1,0);
		AddEnemy(0,1,0,-1,0);
		AddEnemy(0,0,2,1,1);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 2,2);
		
		CreateLevel(1,5);
		// SetSkyColor receives only multiples of 3 from 0 to 24 in this method. This block is the
		// first to pass a value other than 0.
		SetSkyColor(6);
		AddEnemy(0,3,1,-1,1);
		AddEnemy(0,1,1,-1,1);
		AddEnemy(3,0,0,-1,0);
		AddEnemy(0,3,1,-1,1);
		AddEnemy(3,0,2,-1,0);
		SetLevelAgression(0.8f);
		SetAward(AwardLevels + 3,5);
		
		CreateLevel(0,5);
		SetSkyColor(6);
		AddEnemy(0,1,1,-1,1);
		AddEnemy(0,3,1,-1,1);
		AddEnemy(0,5,1,1,1);
		AddEnemy(3,0,0,-1,1);
		AddEnemy(2,0,0,-1,1);
		SetLevelAgression(0.8f);
		SetAward(AwardLevels + 1,5);
		
		CreateLevel(1,6);
		SetSkyColor(6);
		AddEnemy(3,0,0,-1,1);
		AddEnemy(0,3,1,-1,1);
		AddEnemy(3,1,0,-1,1);
		AddEnemy(0,4,3,-1,2);
		AddEnemy(0,1,1,-1,1);
		AddEnemy(2,0,0,-1,1);
		SetLevelAgression(0.3f);
		SetAward(AwardLevels + 2,3);
		
		CreateLevel(0,6);
		SetSkyColor(6);
		AddEnemy(3,0,0,-1,1);
		AddEnemy(2,0,0,-1,1);
		AddEnemy(3,1,0,-1,1);
		AddEnemy(0,3,3,-1,2);
		AddEnemy(0,4,1,-1,1);
		AddEnemy(0,0,0,-1,1);
		SetLevelAgression(0.3f);
		SetAward(AwardLevels + 1,4);
		
		CreateLevel(1,7);
		SetSkyColor(6);
		AddEnemy(0,0,0,-1,1);
		AddEnemy(0,4,3,-1,1);
		AddEnemy(0,3,1,-1,1);
		AddEnemy(0,1,0,-1,1);
		AddEnemy(0,4,3,-1,1);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 1,4);
		
		CreateLevel(0,7);
		SetSkyColor(6);
		AddEnemy(0,3,0,-1,1);
		AddEnemy(0,0,1,-1,1);
		AddEnemy(0,4,3,1,2);
		AddEnemy(0,3,1,-1,1);
		AddEnemy(2,0,0,-1,2);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 0,4);
		
		CreateLevel(0,8);
		SetSkyColor(6);
		AddEnemy(2,0,0,-1,0);
		AddEnemy(2,0,0,-1,0);
		AddEnemy(0,4,4,-1,1);
		AddEnemy(0,6,2,1,2);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 1,6);
		
		CreateLevel(2,7);
		SetSkyColor(0);
		AddEnemy(0,5,1,-1,1);
		AddEnemy(2,0,0,-1,1);
		AddEnemy(0,5,3,-1,1);
		AddEnemy(0,4,3,-1,2);
		AddEnemy(0,1,1,4,2);
		SetLevelAgression(0.7f);
		SetAward(AwardLevels + 3,4);
		
		CreateLevel(3,5);
		SetSkyColor(0);
		AddEnemy(0,5,1,-1,1);
		AddEnemy(0,3,2,-1,2);
		AddEnemy(0,4,3,-1,2);
		AddEnemy(0,5,3,-1,2);
		AddEnemy(0,1,2,4,1);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 1,5);
		
		CreateLevel(4,5);
		SetSkyColor(0);
		AddEnemy(2,0,0,-1,3);
		AddEnemy(0,5,2,-1,2);
		AddEnemy(0,1,3,4,1);
		AddEnemy(0,5,3,-1,2);
		AddEnemy(0,6,2,-1,1);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 2,4);
		
		CreateLevel(5,5);
		SetSkyColor(0);
		AddEnemy(0,4,3,-1,2);
		AddEnemy(2,1,0,-1,3);
		AddEnemy(0,6,3,-1,1);
		AddEnemy(0,4,3,-1,2);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 3,3);
		
		CreateLevel(4,3);
		SetSkyColor(3);
		AddEnemy(0,1,1,-1,1);
		AddEnemy(3,0,0,-1,0);
		AddEnemy(3,0,0,-1,0);
		AddEnemy(0,4,1,-1,2);
		AddEnemy(0,3,1,-1,1);
		AddEnemy(0,5,3,4,2);
		SetLevelAgression(0.1f);
		SetAward(AwardLevels + 3,4);
		
		CreateLevel(5,3);
		SetSkyColor(3);
		AddEnemy(4,1,0,-1,1);
		AddEnemy(4,5,0,-1,1);
		AddEnemy(2,0,0,-1,2);
		AddEnemy(4,6,0,-1,1);
		SetLevelAgression(0.8f);
		SetAward(AwardLevels + 1,6);
		
		CreateLevel(4,2);
		SetSkyColor(3);
		AddEnemy(4,0,1,-1,2);
		AddEnemy(0,5,3,4,2);
		AddEnemy(4,3,0,-1,1);
		AddEnemy(4,1,0,-1,1);
		AddEnemy(3,0,0,-1,0);
		SetLevelAgression(0.8f);
		SetAward(AwardLevels + 1,5);
		
		CreateLevel(5,2);
		SetSkyColor(3);
		AddEnemy(0,6,4,-1,2);
		AddEnemy(4,4,0,-1,1);
		AddEnemy(2,0,0,-1,2);
		AddEnemy(4,4,0,-1,1);
		AddEnemy(4,1,0,-1,2);
		SetLevelAgression(0.8f);
		SetAward(AwardLevels + 2,3);
				
		CreateLevel(4,1);
		SetSkyColor(3);
		AddEnemy(0,1,1,-1,2);
		AddEnemy(4,0,0,-1,2);
		AddEnemy(3,0,0,-1,0);
		AddEnemy(4,6,0,-1,1);
		AddEnemy(4,6,0,-1,1);
		AddEnemy(3,0,0,-1,0);
		AddEnemy(0,4,3,-1,2);
		SetLevelAgression(0.8f);
		SetAward(AwardLevels + 1,6);
		
		CreateLevel(5,1);
		SetSkyColor(3);
		AddEnemy(4,5,0,-1,2);
		AddEnemy(2,0,0,-1,2);
		AddEnemy(2,1,0,-1,0);
		AddEnemy(4,4,0,-1,2);
		AddEnemy(4,4,0,-1,1);
		SetLevelAgression(0.4f);
		SetAward(AwardLevels + 1,4);
		
		CreateLevel(4,0);
		SetSkyColor(3);
		AddEnemy(4,6,0,-1,1);
		AddEnemy(2,0,0,-1,2);
		AddEnemy(4,4,0,-1,2);
		AddEnemy(4,4,0,-1,2);
		AddEnemy(4,6,0,-1,1);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 3,5);
				
		CreateLevel(5,0);
		SetSkyColor(3);
		AddEnemy(4,1,0,-1,2);
		AddEnemy(0,4,2,4,1);
		AddEnemy(2,1,0,-1,2);
		AddEnemy(0,4,5,1,2);
		AddEnemy(4,3,0,-1,1);
		AddEnemy(0,4,3,-1,2);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 0,5);
		
		CreateLevel(4,6);
		SetSkyColor(18);
		AddEnemy(0,4,3,-1,2);
		AddEnemy(0,6,3,-1,2);
		AddEnemy(0,7,5,-1,2);
		AddEnemy(0,4,3,-1,2);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 1,7);
		
		CreateLevel(3,6);
		SetSkyColor(18);
		AddEnemy(0,1,5,-1,2);
		AddEnemy(0,1,5,-1,2);
		AddEnemy(0,6,5,-1,2);
		AddEnemy(0,3,3,-1,2);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 2,5);
		
		CreateLevel(3,7);
		SetSkyColor(18);
		AddEnemy(0,7,5,-1,2);
		AddEnemy(0,3,1,-1,2);
		AddEnemy(0,3,3,-1,2);
		AddEnemy(0,7,5,7,3);
		AddEnemy(0,3,1,-1,2);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 3,7);
		
		CreateLevel(4,7);
		SetSkyColor(18);
		AddEnemy(2,4,0,-1,2);
		AddEnemy(0,6,5,-1,2);
		AddEnemy(0,7,3,-1,2);
		AddEnemy(2,4,0,-1,2);
		SetLevelAgression(0.2f);
		SetAward(AwardLevels + 3,6);
		
		CreateLevel(5,7);
		SetSkyColor(18);
		AddEnemy(0,3,3,-1,2);
		AddEnemy(0,8,5,4,2);
		AddEnemy(0,3,3,-1,2);
		AddEnemy(0,9,3,-1,2);
		SetLevelAgression(0.4f);
		SetAward(AwardLevels + 1,8);
		
		CreateLevel(5,6);
		SetSkyColor(18);
		AddEnemy(0,8,5,4,3);
		AddEnemy(0,8,5,4,3);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 2,6);
		
		CreateLevel(5,4);
		SetSkyColor(18);
		AddEnemy(0,9,3,-1,2);
		AddEnemy(0,9,3,-1,3);
		AddEnemy(0,6,5,-1,2);
		AddEnemy(0,5,5,-1,3);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,9);
		
		CreateLevel(4,4);
		SetSkyColor(18);
		AddEnemy(0,7,3,-1,3);
		AddEnemy(2,4,0,-1,2);
		AddEnemy(0,6,5,-1,2);
		AddEnemy(0,1,3,-1,2);
		AddEnemy(0,7,5,7,3);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 3,7);
		
		CreateLevel(3,4);
		SetSkyColor(18);
		AddEnemy(0,7,5,-1,2);
		AddEnemy(0,9,3,-1,2);
		AddEnemy(0,7,5,7,3);
		AddEnemy(0,9,3,-1,2);
		AddEnemy(0,8,5,-1,3);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 0,6);
		
		CreateLevel(2,8);
		SetSkyColor(9);
		AddEnemy(2,4,0,-1,1);
		AddEnemy(0,7,5,-1,2);
		AddEnemy(0,7,5,-1,3);
		AddEnemy(0,7,5,-1,2);
		AddEnemy(2,4,0,-1,1);
		SetLevelAgression(0.3f);
		SetAward(AwardLevels + 2,5);
		
		CreateLevel(2,9);
		SetSkyColor(0);
		AddEnemy(0,7,5,-1,2);
		AddEnemy(2,4,0,-1,2);
		AddEnemy(0,9,5,-1,2);
		AddEnemy(0,7,5,-1,3);
		AddEnemy(0,9,5,-1,2);
		SetLevelAgression(0.3f);
		SetAward(AwardLevels + 1,7);
		
		CreateLevel(3,9);
		SetSkyColor(9);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(2,4,0,-1,3);
		AddEnemy(2,4,0,-1,3);
		SetLevelAgression(0.1f);
		SetAward(AwardLevels + 1,8);
		
		CreateLevel(3,8);
		SetSkyColor(9);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(2,4,0,-1,3);
		AddEnemy(3,0,0,-1,0);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(3,0,0,-1,0);
		AddEnemy(2,4,0,-1,3);
		SetLevelAgression(0.1f);
		SetAward(AwardLevels + 1,9);
		
		CreateLevel(4,9);
		SetSkyColor(9);
		AddEnemy(2,4,0,-1,2);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(0,7,5,-1,3);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(0,9,5,-1,2);
		AddEnemy(5,0,0,-1,2);
		SetLevelAgression(0.1f);
		SetAward(AwardLevels + 3,6);
		
		CreateLevel(4,8);
		SetSkyColor(9);
		AddEnemy(2,4,0,-1,2);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(0,7,5,-1,3);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(2,4,0,-1,2);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,7);
		
		CreateLevel(5,9);
		SetSkyColor(9);
		AddEnemy(0,9,5,-1,3);
		AddEnemy(0,8,5,-1,3);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(0,5,5,-1,3);
		AddEnemy(5,0,1,-1,2);
		AddEnemy(0,5,5,-1,3);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 0,7);
		
		CreateLevel(5,8);
		SetSkyColor(9);
		AddEnemy(0,8,6,-1,3);
		AddEnemy(3,0,0,-1,0);
		AddEnemy(3,0,0,-1,0);
		AddEnemy(0,9,6,1,4);
		AddEnemy(0,8,6,-1,3);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 2,6);
		
		CreateLevel(6,9);
		SetSkyColor(0);
		AddEnemy(0,9,5,-1,2);
		AddEnemy(0,7,5,7,3);
		AddEnemy(0,8,5,-1,2);
		AddEnemy(0,9,6,-1,4);
		AddEnemy(0,8,6,4,2);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,9);
		
		CreateLevel(6,5);
		SetSkyColor(0);
		AddEnemy(5,0,1,-1,2);
		AddEnemy(5,0,1,-1,2);
		AddEnemy(2,11,1,-1,1);
		AddEnemy(5,0,1,-1,2);
		AddEnemy(2,11,1,-1,1);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 3,9);
		
		CreateLevel(6,4);
		SetSkyColor(0);
		AddEnemy(5,0,1,-1,3);
		AddEnemy(5,0,1,-1,3);
		AddEnemy(5,1,1,-1,2);
		AddEnemy(5,0,1,-1,2);
		AddEnemy(2,12,1,-1,3);
		AddEnemy(5,0,1,-1,2);
		AddEnemy(5,1,1,-1,2);
		SetLevelAgression(0.5f);
		// Seven levels pass -1,-1 to SetAward instead of an AwardLevels-based pair: (6,4), (7,8),
		// (6,2), (9,4), (1,8), (0,9) and (9,0). Everywhere else the first argument is AwardLevels
		// plus 0 to 3, and the second runs from 1 to 15.
		SetAward(-1,-1);
		
		CreateLevel(6,6);
		SetSkyColor(0);
		AddEnemy(1,10,0,-1,2);
		AddEnemy(5,0,1,-1,2);
		AddEnemy(5,1,1,-1,2);
		AddEnemy(5,0,1,-1,2);
		AddEnemy(5,0,1,-1,2);
		AddEnemy(1,10,0,-1,2);
		AddEnemy(1,11,0,-1,2);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,10);
		
		CreateLevel(6,7);
		SetSkyColor(0);
		AddEnemy(1,10,0,-1,2);
		AddEnemy(1,11,0,-1,2);
		AddEnemy(2,11,1,-1,2);
		AddEnemy(5,1,1,-1,2);
		AddEnemy(1,10,0,-1,2);
		AddEnemy(5,1,1,-1,2);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,11);
		
		CreateLevel(6,8);
		SetSkyColor(0);
		AddEnemy(5,1,1,-1,2);
		AddEnemy(5,0,0,-1,2);
		AddEnemy(5,1,1,-1,2);
		AddEnemy(1,10,0,-1,2);
		AddEnemy(1,11,1,4,3);
		AddEnemy(1,10,0,-1,2);
		AddEnemy(1,11,0,4,2);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 2,7);
		
		CreateLevel(7,5);
		SetSkyColor(0);
		AddEnemy(5,1,1,-1,2);
		AddEnemy(1,10,0,-1,2);
		AddEnemy(5,1,1,-1,2);
		AddEnemy(2,11,1,4,3);
		AddEnemy(1,10,1,-1,2);
		AddEnemy(1,11,0,-1,2);
		AddEnemy(5,0,1,-1,2);
		SetLevelAgression(0.3f);
		SetAward(AwardLevels + 2,7);
		
		CreateLevel(8,5);
		SetSkyColor(0);
		AddEnemy(0,10,5,-1,4);
		AddEnemy(0,11,7,-1,3);
		AddEnemy(0,11,7,-1,3);
		AddEnemy(0,8,6,4,3);
		SetLevelAgression(0.7f);
		SetAward(AwardLevels + 1,10);
		
		CreateLevel(9,5);
		SetSkyColor(0);
		AddEnemy(0,10,7,7,4);
		AddEnemy(0,9,5,-1,3);
		AddEnemy(0,10,7,-1,4);
		AddEnemy(0,7,5,-1,3);
		AddEnemy(0,8,5,-1,2);
		SetLevelAgression(0.7f);
		SetAward(AwardLevels + 3,8);
		
		CreateLevel(7,9);
		SetSkyColor(12);
		AddEnemy(1,10,0,7,2);
		AddEnemy(1,10,0,-1,2);
		AddEnemy(1,10,0,-1,2);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 3,7);
		
		CreateLevel(7,8);
		SetSkyColor(12);
		AddEnemy(5,1,1,-1,3);
		AddEnemy(5,1,1,-1,3);
		AddEnemy(1,10,0,-1,3);
		AddEnemy(1,11,1,4,3);
		AddEnemy(1,10,0,-1,3);
		AddEnemy(5,1,1,-1,3);
		SetLevelAgression(0.9f);
		SetAward(-1,-1);
		
		CreateLevel(7,7);
		SetSkyColor(12);
		AddEnemy(5,0,1,-1,3);
		AddEnemy(1,10,0,-1,4);
		AddEnemy(1,11,1,4,3);
		AddEnemy(1,10,0,-1,3);
		AddEnemy(5,0,1,-1,3);
		AddEnemy(1,11,0,-1,4);
		AddEnemy(5,0,1,-1,3);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 1,10);
		
		CreateLevel(7,6);
		SetSkyColor(12);
		AddEnemy(5,0,1,-1,4);
		AddEnemy(5,0,0,-1,4);
		AddEnemy(1,10,0,-1,4);
		AddEnemy(5,0,1,-1,4);
		AddEnemy(5,0,0,-1,4);
		AddEnemy(5,0,1,-1,4);
		AddEnemy(5,0,0,-1,4);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 1,11);
		
		CreateLevel(8,6);
		SetSkyColor(12);
		AddEnemy(0,12,7,7,4);
		AddEnemy(0,9,6,-1,4);
		AddEnemy(2,8,1,4,3);
		AddEnemy(0,11,6,-1,4);
		AddEnemy(2,8,1,4,3);
		SetLevelAgression(0.99f);
		SetAward(AwardLevels + 1,12);
		
		CreateLevel(9,6);
		SetSkyColor(12);
		AddEnemy(0,10,7,4,4);
		AddEnemy(0,10,7,4,4);
		AddEnemy(0,7,6,-1,4);
		AddEnemy(0,7,6,-1,4);
		AddEnemy(0,7,6,-1,4);
		SetLevelAgression(0.99f);
		SetAward(AwardLevels + 3,8);
		
		CreateLevel(8,7);
		SetSkyColor(12);
		AddEnemy(1,10,0,4,4);
		AddEnemy(1,10,1,4,4);
		AddEnemy(1,11,1,-1,4);
		AddEnemy(4,12,1,-1,4);
		AddEnemy(4,11,1,-1,4);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 2,7);
		
		CreateLevel(9,7);
		SetSkyColor(12);
		AddEnemy(4,12,1,-1,4);
		AddEnemy(4,10,1,-1,3);
		AddEnemy(5,0,1,-1,4);
		AddEnemy(1,11,1,-1,4);
		AddEnemy(5,0,1,-1,4);
		AddEnemy(4,12,1,-1,3);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 2,8);
		
		CreateLevel(8,8);
		SetSkyColor(21);
		AddEnemy(4,11,1,-1,4);
		AddEnemy(5,0,1,-1,4);
		AddEnemy(5,0,0,-1,4);
		AddEnemy(5,0,1,-1,4);
		AddEnemy(4,11,1,4,3);
		AddEnemy(4,12,1,-1,3);
		AddEnemy(5,0,0,-1,4);
		SetLevelAgression(0.8f);
		SetAward(AwardLevels + 3,8);
		
		CreateLevel(9,8);
		SetSkyColor(21);
		AddEnemy(4,11,1,-1,4);
		AddEnemy(4,11,1,4,3);
		AddEnemy(1,10,1,-1,4);
		AddEnemy(1,11,1,7,4);
		AddEnemy(4,12,1,-1,3);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,11);
		
		CreateLevel(8,9);
		SetSkyColor(21);
		AddEnemy(1,11,1,-1,3);
		AddEnemy(4,12,1,-1,4);
		AddEnemy(1,10,1,-1,4);
		AddEnemy(1,10,1,1,4);
		AddEnemy(1,11,1,-1,3);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,12);
		
		CreateLevel(9,9);
		SetSkyColor(21);
		AddEnemy(1,11,1,-1,3);
		AddEnemy(2,11,1,4,4);
		AddEnemy(2,11,0,4,3);
		AddEnemy(1,10,1,-1,3);
		AddEnemy(1,10,0,1,3);
		AddEnemy(1,11,1,-1,5);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 0,8);
		
		CreateLevel(6,3);
		SetSkyColor(0);
		AddEnemy(0,12,5,-1,4);
		AddEnemy(0,9,5,-1,4);
		AddEnemy(0,10,7,-1,4);
		AddEnemy(0,8,5,-1,4);
		AddEnemy(0,10,7,-1,4);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 3,12);
		
		CreateLevel(6,2);
		SetSkyColor(24);
		AddEnemy(0,14,9,-1,4);
		AddEnemy(0,15,6,-1,4);
		AddEnemy(2,11,1,-1,4);
		AddEnemy(2,11,1,-1,4);
		AddEnemy(0,10,9,-1,4);
		SetLevelAgression(0.5f);
		SetAward(-1,-1);
		
		CreateLevel(7,2);
		SetSkyColor(0);
		AddEnemy(0,14,9,-1,4);
		AddEnemy(0,15,6,-1,3);
		AddEnemy(0,11,5,-1,3);
		AddEnemy(0,14,9,-1,4);
		AddEnemy(0,11,5,-1,3);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,14);
		
		CreateLevel(8,2);
		SetSkyColor(0);
		AddEnemy(2,11,1,-1,4);
		AddEnemy(0,10,7,4,3);
		AddEnemy(2,11,1,-1,4);
		AddEnemy(0,10,7,4,4);
		AddEnemy(0,15,9,-1,4);
		SetLevelAgression(0.1f);
		SetAward(AwardLevels + 3,11);
		
		CreateLevel(9,2);
		SetSkyColor(24);
		AddEnemy(0,12,9,4,4);
		AddEnemy(0,15,10,-1,4);
		AddEnemy(0,11,6,-1,4);
		AddEnemy(0,14,10,-1,4);
		AddEnemy(0,12,9,4,4);
		SetLevelAgression(0.8f);
		SetAward(AwardLevels + 2,10);
		
		CreateLevel(9,4);
		SetSkyColor(15);
		AddEnemy(0,12,7,4,3);
		AddEnemy(0,10,7,-1,4);
		AddEnemy(0,10,7,-1,3);
		AddEnemy(0,8,7,-1,3);
		AddEnemy(0,10,7,7,4);
		AddEnemy(0,12,7,-1,4);
		SetLevelAgression(0.99f);
		SetAward(-1,-1);
		
		CreateLevel(9,3);
		SetSkyColor(15);
		AddEnemy(0,13,9,4,5);
		AddEnemy(6,8,0,-1,1);
		AddEnemy(0,15,9,-1,5);
		AddEnemy(6,8,0,-1,1);
		SetLevelAgression(0.99f);
		SetAward(AwardLevels + 0,9);
		
		CreateLevel(8,4);
		SetSkyColor(15);
		AddEnemy(3,0,0,-1,0);
		AddEnemy(0,11,7,4,4);
		AddEnemy(0,15,8,-1,4);
		AddEnemy(6,8,0,-1,0);
		AddEnemy(3,0,0,-1,0);
		AddEnemy(0,11,7,-1,4);
		SetLevelAgression(0.7f);
		SetAward(AwardLevels + 3,12);
		
		CreateLevel(8,3);
		SetSkyColor(0);
		AddEnemy(0,11,7,-1,4);
		AddEnemy(0,11,6,4,4);
		AddEnemy(2,11,6,-1,4);
		AddEnemy(0,10,9,-1,4);
		AddEnemy(0,11,8,-1,4);
		SetLevelAgression(0.7f);
		SetAward(AwardLevels + 2,9);
		
		CreateLevel(7,4);
		SetSkyColor(15);
		AddEnemy(0,13,9,-1,4);
		AddEnemy(3,0,0,-1,4);
		AddEnemy(0,11,8,-1,4);
		AddEnemy(3,0,0,-1,4);
		AddEnemy(0,13,9,-1,4);
		AddEnemy(3,0,0,-1,4);
		SetLevelAgression(0.3f);
		SetAward(AwardLevels + 1,13);
		
		CreateLevel(7,3);
		SetSkyColor(15);
		AddEnemy(0,15,5,4,3);
		AddEnemy(0,11,5,-1,3);
		AddEnemy(0,11,5,7,4);
		AddEnemy(0,15,6,-1,4);
		AddEnemy(0,15,5,-1,4);
		SetLevelAgression(0.99f);
		SetAward(AwardLevels + 1,15);
		
		CreateLevel(1,8);
		SetSkyColor(9);
		AddEnemy(1,11,1,-1,5);
		AddEnemy(5,0,1,-1,4);
		AddEnemy(5,0,1,-1,4);
		AddEnemy(5,0,1,-1,4);
		AddEnemy(5,0,1,-1,4);
		AddEnemy(1,11,1,7,5);
		AddEnemy(1,12,1,4,5);
		SetLevelAgression(0.99f);
		SetAward(-1,-1);
		
		CreateLevel(1,9);
		SetSkyColor(9);
		AddEnemy(5,0,1,-1,5);
		AddEnemy(5,0,1,-1,5);
		AddEnemy(5,0,1,-1,5);
		AddEnemy(1,12,1,-1,5);
		AddEnemy(5,0,1,-1,5);
		AddEnemy(1,12,1,7,5);
		AddEnemy(1,12,1,4,5);
		SetLevelAgression(0.4f);
		SetAward(AwardLevels + 3,10);
		
		CreateLevel(0,9);
		SetSkyColor(9);
		AddEnemy(6,8,0,-1,3);
		AddEnemy(0,6,6,-1,5);
		AddEnemy(0,9,6,-1,4);
		AddEnemy(6,8,0,-1,3);
		AddEnemy(2,11,1,-1,4);
		AddEnemy(0,9,6,-1,4);
		AddEnemy(0,11,6,-1,4);
		SetLevelAgression(0.99f);
		SetAward(-1,-1);
		
		CreateLevel(6,1);
		SetSkyColor(24);
		AddEnemy(0,14,6,-1,5);
		AddEnemy(0,14,6,1,5);
		AddEnemy(0,14,6,4,5);
		AddEnemy(0,15,6,-1,4);
		AddEnemy(0,15,6,-1,4);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 2,9);
		
		CreateLevel(6,0);
		SetSkyColor(24);
		AddEnemy(6,8,0,-1,3);
		AddEnemy(0,15,8,1,4);
		AddEnemy(0,14,6,4,5);
		AddEnemy(0,13,8,-1,4);
		AddEnemy(0,11,8,-1,4);
		AddEnemy(2,11,1,-1,4);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,13);
		
		CreateLevel(7,1);
		SetSkyColor(18);
		AddEnemy(0,13,9,1,4);
		AddEnemy(6,8,0,-1,3);
		AddEnemy(2,11,1,-1,4);
		AddEnemy(6,8,0,-1,3);
		AddEnemy(0,13,8,4,4);
		AddEnemy(0,14,9,-1,4);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 3,10);
		
		CreateLevel(7,0);
		SetSkyColor(24);
		AddEnemy(0,10,9,1,4);
		AddEnemy(0,14,6,1,4);
		AddEnemy(0,13,9,1,5);
		AddEnemy(0,15,6,1,4);
		AddEnemy(6,8,0,-1,4);
		AddEnemy(0,14,9,-1,4);
		SetLevelAgression(0.9f);
		SetAward(AwardLevels + 1,14);
		
		CreateLevel(8,1);
		SetSkyColor(18);
		AddEnemy(6,12,0,-1,5);
		AddEnemy(6,15,0,7,4);
		AddEnemy(6,8,0,7,4);
		SetLevelAgression(0.5f);
		SetAward(AwardLevels + 1,15);
		
		CreateLevel(8,0);
		SetSkyColor(24);
		AddEnemy(0,10,9,1,5);
		AddEnemy(0,14,9,1,5);
		AddEnemy(0,10,6,1,5);
		AddEnemy(0,10,8,1,5);
		AddEnemy(6,12,0,7,5);
		AddEnemy(0,10,9,1,5);
		AddEnemy(0,11,6,1,5);
		SetLevelAgression(0.99f);
		SetAward(AwardLevels + 1,15);
				
		CreateLevel(9,1);
		SetSkyColor(18);
		AddEnemy(2,11,1,-1,5);
		AddEnemy(6,12,0,-1,5);
		AddEnemy(0,14,10,1,5);
		AddEnemy(6,8,0,-1,5);
		AddEnemy(2,11,1,-1,5);
		SetLevelAgression(0.99f);
		SetAward(AwardLevels + 2,10);
		
		// With this block every (x,y) pair from (0,0) to (9,9) has been created once. Any level
		// outside that range would need a larger Levels grid.
		CreateLevel(9,0);
		SetSkyColor(24);
		AddEnemy(0,15,9,1,4);
		AddEnemy(6,12,0,-1,4);
		AddEnemy(0,15,9,-1,4);
		AddEnemy(0,14,9,-1,4);
		AddEnemy(0,15,9,7,4);
		AddEnemy(6,12,0,-1,4);
		AddEnemy(6,12,0,-1,4);
		SetLevelAgression(0.99f);
		SetAward(-1,-1);
	}
}

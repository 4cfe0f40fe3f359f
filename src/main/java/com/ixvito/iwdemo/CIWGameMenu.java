/*
 * Runs the in-level HUD and dialogs of a squad combat game. Init lays out buttons, images and
 * texts in the ClickElement and GraphicsElement arrays inherited from IIWMenu, and ShowDialog
 * switches which of them are visible and active for the combat view, pause, win, lose,
 * confirmation and awards screens. Button presses and releases arrive through HandlePress and
 * HandleRelease. Touches on the world go through HandleWorldPress, HandleWorldHold, the
 * multi-touch handlers and HandleWorldRelease, which turn a tap into soldier selection,
 * entry-point placement, a move order, a grenade throw or a teleport. A tap is mapped to the world
 * by casting a sight ray from the screen point; each method that does this passes the shared MI
 * and Mat fields to Calculate2DWorldTransformation and sets the global
 * CIWGraphicsSystem.GridHeight. Init must run before any handler, because the handlers dereference
 * the elements and the soldier it sets up, and Release frees what Init loaded.
 */
package com.ixvito.iwdemo;

/**
 * Element ids are indices into the inherited ClickElement (buttons) and GraphicsElement (images
 * and texts) arrays. Because these are separate arrays, one number can name a button in the first
 * and a graphic in the second. For example, GAME_RESUME (7) is a pause button, while
 * GAME_GRENADE_GRAPH + 1 (7) is the armed-item overlay.
 */
class CIWGameMenu extends IIWMenu
{
	//grenades
	CIWTexture GrenadeTex;
	
	//turret
	CIWTexture TurretTex;
	
	//mine
	CIWTexture MineTex;
	
	//teleport
	CIWTexture TeleportTex;
	/**
	 * Played when a teleport order succeeds in HandleWorldRelease; Init loads it and Release frees
	 * it.
	 */
	CIWSound TeleportSound;
	
	//weapon handle and scope
	CIWTexture HandleTex;
	/**
	 * HandleTex and ScopeTex are loaded only for levels whose bonus is a weapon (BonusType 1) and
	 * are null otherwise. RenderAwards draws them tinted with the weapon colour, and Release frees
	 * them only when non-null.
	 */
	CIWTexture ScopeTex;
	
	//selected soldier
	CIWSoldier SelectedSoldier;

	//drop sound
	CIWSound DropSound;
	
	//level
	int Level;
	/**
	 * Level holds 0, 1 or 2 as chosen by SetLevel, matching the height cap it puts in
	 * CIWGraphicsSystem.MaxHeight. LevelButtonTex is loaded in Init and released in Release.
	 */
	CIWTexture LevelButtonTex;

	//dialogs IDs
	static final int GAME_DIALOG_COMBAT 	= 1;
	/**
	 * These values are stored in CurrentDialog and passed to ShowDialog. The world-touch handlers
	 * and SetLevel have an effect only while CurrentDialog equals GAME_DIALOG_COMBAT.
	 */
	static final int GAME_DIALOG_PAUSE 		= 2;
	static final int GAME_DIALOG_WIN 		= 3;
	static final int GAME_DIALOG_LOSE 		= 4;
	static final int GAME_DIALOG_RESTART	= 5;
	static final int GAME_DIALOG_BACK		= 6;
	static final int GAME_DIALOG_EQUIP		= 7;
	static final int GAME_DIALOG_AWARDS		= 8;
	static final int GAME_DIALOG_STATS		= 9;
	
	//dialogs commands
	static final int GAME_GRENADE			= 3;
	/**
	 * Soldier buttons use click ids GAME_SOLDIER to GAME_SOLDIER + 2 (4 to 6). HandlePress
	 * subtracts GAME_SOLDIER to get the slot in CIWSoldier.Soldiers, so button 5 picks
	 * Soldiers[1].
	 */
	static final int GAME_SOLDIER			= 4;
	static final int GAME_GRENADE_GRAPH		= 6;
	static final int GAME_RESUME			= 7;
	static final int GAME_RESTART			= 8;
	static final int GAME_RETREAT			= 9;
	/**
	 * GAME_SOLDIER_HUD is a graphics id: panels 9, 10 and 11 are the soldier portraits drawn
	 * behind click ids 4, 5 and 6.
	 */
	static final int GAME_SOLDIER_HUD		= 9;
	static final int GAME_EQUIP				= 10;
	static final int GAME_RESTART_YES = 11;
	static final int GAME_RESTART_NO = 12;
	/**
	 * Both hint ids are GraphicsElement text entries. ShowDialog(GAME_DIALOG_COMBAT) turns
	 * GAME_START_HINT on, and the first order, throw or teleport turns it off again.
	 */
	static final int GAME_SELECTION_HINT = 12;
	static final int GAME_START_HINT = 13;
	static final int GAME_PAUSE_MENU = 14;
	static final int GAME_RETREAT_YES = 13;
	static final int GAME_RETREAT_NO = 14;
	static final int GAME_EQUIP_YES = 15;
	static final int GAME_EQUIP_NO = 16;
	static final int GAME_ENTRY_OK = 17;
	static final int GAME_CONTINUE = 18;
	static final int GAME_RESTART_CONFIRMATION = 26;
	static final int GAME_BACK_CONFIRMATION = 27;
	static final int GAME_EQUIP_CONFIRMATION = 28;
	static final int GAME_YES = 29;
	static final int GAME_NO = 30;
	static final int GAME_CANCEL = 31;
	static final int GAME_BOTTOM_RIGHT_BUTTON = 33;
	static final int GAME_OK = 34;
	
	//button size
	static int ButtonSize = 50;
	
	//levels
	static final int GAME_LEVEL_OFF			= 0;
	static final int GAME_LEVEL_ON			= 3;
	/**
	 * GAME_LEVEL is 0 and is added as a base to many ids below, so an expression such as
	 * GAME_LEVEL + GAME_GRENADE is simply 3. The three level buttons are ids 0, 1 and 2.
	 */
	static final int GAME_LEVEL				= 0;
	
	//awards dialog commands
	static final int GAME_GRAPHICS_AWARDS_PANEL = 35;
	static final int GAME_GRAPHICS_SCORE		= 36;
	static final int GAME_GRAPHICS_MAX_SCORE	= 37;
	static final int GAME_GRAPHICS_UNLOCKED		= 38;
	static final int GAME_GRAPHICS_NO_UNLOCKS	= 39;
	static final int GAME_GRAPHICS_CONTINUE		= 40;
	/**
	 * GAME_SCORE and GAME_MAX_SCORE are the running score texts at the top of the combat screen.
	 * They are separate from the awards panel labels GAME_GRAPHICS_SCORE and
	 * GAME_GRAPHICS_MAX_SCORE, whose numbers are drawn from ScoreStrings.
	 */
	static final int GAME_SCORE		= 41;
	static final int GAME_MAX_SCORE = 42;
	static final int GAME_GRAPHICS_END	= 43;
	
	//previous score
	float PreviousScore;
	
	//level started flag
	boolean LevelStarted = false;
	
	//bonus item strings
	CIWString[] BonusStrings = new CIWString[4];
	
	//score strings
	CIWString[] ScoreStrings = new CIWString[2];
	
	//number strings
	CIWString[] NumStrings = new CIWString[10];
	
	//level strings
	CIWString[] LevelStrings = new CIWString[3];
	
	//bonus item mesh
	CIWMesh BonusItemMesh;
	
	//bonus item texture
	CIWTexture BonusItemTexture;
	/**
	 * Tint passed with BonusItemMesh to RenderMesh in RenderAwards. ShowDialog sets it only for
	 * weapon and armor bonuses, the two types that draw a mesh.
	 */
	CIWColor BonusItemColor;

	//bonus item name
	CIWString BonusItemName;
	
	//bonus item description
	CIWString BonusItemDescription;

	//thumbs textures
	CIWTexture[] BonusTextures = new CIWTexture[3];
	
	//max zoom for game view
	static float MaxZoom = 3.0f;

	//min zoom for game view
	static float MinZoom = 1.0f;

	//menu click point
	CIWVector2D ClickPosition;

	//menu click world zoom
	float ClickWorldZoom;

	//menu drag point
	CIWVector2D CurrentPosition;

	//menu click world angle
	float ClickWorldAngle;

	//menu click world rotation pivot
	CIWVector3D WorldRotationPivot;

	//menu click view matrix
	float[] Mat = new float[9];

	//menu screen to world matrix
	float[] MI = new float[9];

	//rotated or scaled flag
	boolean rotatedScaled = false;
	
	//initial multitouch distance
	float InitialMultitouchDistance;

	//initial multitouch angle
	float InitialMultitouchAngle;

	//menu click world position
	CIWVector2D ClickWorldPosition;
	
	//current dialog
	int CurrentDialog;
	/**
	 * ShowDialog copies CurrentDialog here before switching, so the "no" buttons can return to it:
	 * pause, then restart, then no brings back the pause dialog.
	 */
	int PreviousDialog;
	
	//exit flag
	static boolean ExitFlag = false;

	//initialized flag
	static boolean InitializedFlag = false;
	
	//half height
	final int HalfHeight = IWDef.VIRTUAL_DISPLAY_HEIGHT / 2;
	
	//width
	final int Width = IWDef.VIRTUAL_DISPLAY_WIDTH;
	
	//test path
	CIWPath TestPath;
	CIWVector3D PathBebin;
	CIWVector3D PathEnd;
	
	//back button handler
	static int BackButtonHandler()
	{
		// Static entry point for the back key. It reaches the live menu through CIWGame.GameMenu
		// and does nothing until InitializedFlag is set at the end of Init. Combat opens the pause
		// dialog, awards jumps to the win dialog, pause returns to combat, and any other dialog is
		// left as it is. The result is 0 in every case.
		if (InitializedFlag)
		{
			if (CIWGame.GameMenu != null)
			{
				// A visible message is dismissed first by passing MESSAGE_CLICK to HandleRelease,
				// whose HideMessage step handles it and can restart the AI when the level has
				// already started.
				if (CIWGame.GameMenu.MessageShown) CIWGame.GameMenu.HandleRelease(MESSAGE_CLICK);
				if (CIWGame.GameMenu.CurrentDialog == GAME_DIALOG_COMBAT) CIWGame.GameMenu.ShowDialog(GAME_DIALOG_PAUSE);
				else if (CIWGame.GameMenu.CurrentDialog == GAME_DIALOG_AWARDS) CIWGame.GameMenu.ShowDialog(GAME_DIALOG_WIN);
				else if (CIWGame.GameMenu.CurrentDialog == GAME_DIALOG_PAUSE) 
				{
					CIWGame.GameMenu.ShowDialog(GAME_DIALOG_COMBAT);
					// ShowDialog(GAME_DIALOG_COMBAT) switches the start hint on, so it is hidden
					// again here, matching what the Resume button does in HandleRelease.
					CIWGame.GameMenu.GraphicsElement[GAME_START_HINT].TextVisible = false;
				}
			}
		}
		return 0;
	}
	
	//set display size
	static void SetDisplaySize(CIWVector2D vector)
	{
		// Sizing uses the smaller of the two components, so swapped width and height values give
		// the same result.
		float finalSize = Math.min(vector.x, vector.y);
		
		// ButtonSize is VIRTUAL_DISPLAY_HEIGHT divided by that size, times 0.4, then clamped to
		// 40..100. A zero size makes the float division infinite; the int cast then yields
		// Integer.MAX_VALUE, which the clamp turns into 100.
		ButtonSize = (int) (IWDef.VIRTUAL_DISPLAY_HEIGHT / finalSize * 0.4f);
		if (ButtonSize > 100) ButtonSize = 100;
		if (ButtonSize < 40) ButtonSize = 40;
		
		// MinZoom is 4 divided by the size, clamped to 1..1.5, and MaxZoom is 1.5 times MinZoom. A
		// size of 3.2 gives 1.25 and 1.875, a size of 2 gives 1.5 and 2.25, and a size of 5 gives
		// 1 and 1.5.
		MinZoom = 4.0f / finalSize;
		if (MinZoom < 1.0f) MinZoom = 1.0f;
		if (MinZoom > 1.5f) MinZoom = 1.5f;
		
		MaxZoom = 1.5f * MinZoom;
		
		// Both zoom fields are set, so neither keeps a value from before the resize.
		CIWGraphicsSystem.UnfilteredZoom = MinZoom;
		CIWGraphicsSystem.Zoom = MinZoom;
	}
	
	/**
	 * Creates or replaces button id. TopLeft gets a clone because the same vector object is then
	 * reset and kept as BottomRight; without the clone both corners would be the same point. New
	 * buttons start active, and ShowDialog later deactivates the ones the current dialog does not
	 * use.
	 */
	@Override
	void AddButton(int id, float x1, float y1, float x2, float y2)
	{
		CIWVector2D vector = new CIWVector2D();
		ClickElement[id] = new CIWClickElement();
		
		vector.Set(x1, y1);
		ClickElement[id].TopLeft = vector.clone();
		vector.Set(x2, y2);
		ClickElement[id].BottomRight = vector;
		ClickElement[id].Depth = 0.5f;
		ClickElement[id].Active = true;
	}

	/**
	 * Creates or replaces an image element whose rectangle is visible at once. A negative index
	 * leaves Texture null, which Init uses for the item slot whose texture is assigned later.
	 * Depth is 0.11, not the 0.5 used for buttons, meshes and texts.
	 */
	@Override
	void AddMenuGraphics(int id, float x1, float y1, float x2, float y2, int index)
	{
		CIWVector2D vector = new CIWVector2D();
		GraphicsElement[id] = new CIWMenuGraphicsElement();
		
		vector.Set(x1, y1);
		GraphicsElement[id].TopLeft = vector.clone();
		vector.Set(x2, y2);
		GraphicsElement[id].BottomRight = vector;
		GraphicsElement[id].RectVisible = true;
		GraphicsElement[id].MeshVisible = false;
		GraphicsElement[id].TextVisible = false;
		if (index >= 0) GraphicsElement[id].Texture = CIWTextureManager.Load(index);
		else GraphicsElement[id].Texture = null;
		GraphicsElement[id].Depth = 0.11f;
	}
	
	/**
	 * Creates a mesh-only element: the rectangle is hidden, the texture and mesh are both loaded
	 * from resource indices, and the integer corners are stored as vectors, cloned the same way as
	 * in AddButton.
	 */
	void AddMenuMesh(int id, int x1, int y1, int x2, int y2, int texindex, int meshindex)
	{
		CIWVector2D vector = new CIWVector2D();
		GraphicsElement[id] = new CIWMenuGraphicsElement();
		
		vector.Set(x1, y1);
		GraphicsElement[id].TopLeft = vector.clone();
		vector.Set(x2, y2);
		GraphicsElement[id].BottomRight = vector;
		GraphicsElement[id].RectVisible = false;
		GraphicsElement[id].MeshVisible = true;
		GraphicsElement[id].Texture = CIWTextureManager.Load(texindex);
		GraphicsElement[id].Mesh = CIWMeshManager.Load(meshindex);
		GraphicsElement[id].Depth = 0.5f;
	}
	
	/**
	 * Text elements store only TopLeft. The size argument sets the CIWString size, and the text
	 * stays visible until ShowDialog next hides everything.
	 */
	@Override
	void AddMenuText(int id, String str, float x1, float y1, float size)
	{
		GraphicsElement[id] = new CIWMenuGraphicsElement();
		GraphicsElement[id].RectVisible = false;
		GraphicsElement[id].MeshVisible = false;
		GraphicsElement[id].TextVisible = true;
		GraphicsElement[id].TopLeft = new CIWVector2D(x1, y1);
		GraphicsElement[id].TextString = new CIWString(str, size);
		GraphicsElement[id].Depth = 0.5f;
	}

	/**
	 * Called when the button of the already selected soldier is pressed again. It first sets the
	 * height level from the soldier's z, using the same 1.8 and 3.8 thresholds as
	 * HandleWorldRelease. It then projects the soldier to the screen and shifts the camera so the
	 * soldier keeps a margin of two buttons from the left and right edges, four from the top and
	 * one from the bottom. Finally it clamps the camera into the area allowed at the current zoom.
	 */
	int AdjustViewPosition()
	{
		//check height
		if (SelectedSoldier.Position.z < 1.8f) SetLevel(0);
		else if (SelectedSoldier.Position.z < 3.8f) SetLevel(1);
		else SetLevel(2);
		
		//check screen limits
		float[] ViewMatrix = new float[9];
		float[] InvertedMatrix = new float[9];
		// Local scratch arrays receive the view and inverse matrices here, in place of the MI and
		// Mat fields that the ray-casting code reuses.
		CIWVector2D Position = CIWGraphicsSystem.GetPointScreenPosition(SelectedSoldier.Position, ViewMatrix, InvertedMatrix, false);

		//check borders
		if (Position.x < ButtonSize * 2) CIWGraphicsSystem.UnfilteredPosition.x += ButtonSize * 2 - Position.x;
		else if (Position.x > IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 2) CIWGraphicsSystem.UnfilteredPosition.x -= Position.x - (IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 2);
		// Each correction moves the camera by the overshoot. With ButtonSize 50, a soldier drawn
		// at y 120 is 80 units inside the 200-unit top margin, so UnfilteredPosition.y grows by
		// 80.
		if (Position.y < ButtonSize * 4) CIWGraphicsSystem.UnfilteredPosition.y += ButtonSize * 4 - Position.y;
		else if (Position.y > IWDef.VIRTUAL_DISPLAY_HEIGHT - ButtonSize) CIWGraphicsSystem.UnfilteredPosition.y -= Position.y - (IWDef.VIRTUAL_DISPLAY_HEIGHT - ButtonSize);
		
		//check complex area limits
		float deltax = (CIWGraphicsSystem.UnfilteredZoom - 1) / 2 * IWDef.VIRTUAL_DISPLAY_WIDTH;
		float deltay = (CIWGraphicsSystem.UnfilteredZoom - 1) / 2 * IWDef.VIRTUAL_DISPLAY_HEIGHT;
		// The allowed camera range widens by half the extra screen size at this zoom. With zoom
		// 1.5 and a width of 800, deltax is 200 and x is held to 200..600. At zoom 1 both deltas
		// are 0, which pins the camera to the width centre and to five eighths of the height.
		if (CIWGraphicsSystem.UnfilteredPosition.x > IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + deltax) CIWGraphicsSystem.UnfilteredPosition.x = deltax + IWDef.VIRTUAL_DISPLAY_WIDTH / 2;
		else if  (CIWGraphicsSystem.UnfilteredPosition.x < IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - deltax) CIWGraphicsSystem.UnfilteredPosition.x = IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - deltax;
		if (CIWGraphicsSystem.UnfilteredPosition.y > IWDef.VIRTUAL_DISPLAY_HEIGHT * 5 / 8 + deltay) CIWGraphicsSystem.UnfilteredPosition.y = deltay + IWDef.VIRTUAL_DISPLAY_HEIGHT * 5 / 8;
		else if  (CIWGraphicsSystem.UnfilteredPosition.y < IWDef.VIRTUAL_DISPLAY_HEIGHT * 5 / 8 - deltay) CIWGraphicsSystem.UnfilteredPosition.y = IWDef.VIRTUAL_DISPLAY_HEIGHT * 5 / 8 - deltay;
		
		return 0;
	}
	
	/**
	 * Returns the position of the first living, visible enemy whose box is crossed by the sight
	 * ray under the screen point. Slots 0 to 12 are scanned in order, so with overlapping enemies
	 * the lower slot wins, not the nearer one. The result is the soldier's own Position object,
	 * not a copy; HandleWorldRelease copies it before adding height. On a miss it returns a vector
	 * with x = -100, the miss value the box, world and random-position helpers also use. The
	 * method leaves GridHeight at 12 and MI and Mat holding the transform for that height.
	 */
	CIWVector3D EnemyClicked(CIWVector2D screenclick)
	{
		CIWGraphicsSystem.GridHeight = 3;
		CIWGraphicsSystem.Calculate2DWorldTransformation(MI, Mat, false);
		CIWVector3D ViewPortPoint = new CIWVector3D();
		CIWVector3D WorldPoint1 = new CIWVector3D();
		
		// Maps the screen point to viewport coordinates in -1..1 with y flipped. x 0 gives -1 and
		// the full width gives 1; y 0 gives 1 and the full height gives -1. A click at the centre
		// of the width and a quarter of the height becomes (0, 0.5).
		ViewPortPoint.Set(2 * (screenclick.x / IWDef.VIRTUAL_DISPLAY_WIDTH) - 1, 2.0f * (-screenclick.y / IWDef.VIRTUAL_DISPLAY_HEIGHT) + 1, 1);
		// MI is applied as a 3x3 homogeneous matrix with columns at indices 0-2, 3-5 and 6-8.
		// Dividing x and y by the resulting z gives the world point on the plane at the current
		// GridHeight, which then replaces z.
		WorldPoint1.Set(ViewPortPoint.x * MI[0] + ViewPortPoint.y * MI[3] + MI[6], ViewPortPoint.x * MI[1] + ViewPortPoint.y * MI[4] + MI[7], ViewPortPoint.x * MI[2] + ViewPortPoint.y * MI[5] + MI[8]);	
		WorldPoint1.x = WorldPoint1.x / WorldPoint1.z;
		WorldPoint1.y = WorldPoint1.y / WorldPoint1.z;
		WorldPoint1.z = CIWGraphicsSystem.GridHeight;
		
		//create world ray
		CIWVector3D LightPosition = WorldPoint1.clone();
		
		//world height
		CIWGraphicsSystem.GridHeight = 12;
		// The same screen point is unprojected again at grid height 12, giving a second world
		// point on the same sight line but higher up.
		CIWGraphicsSystem.Calculate2DWorldTransformation(MI, Mat,  false);
		ViewPortPoint.Set(2 * (screenclick.x / IWDef.VIRTUAL_DISPLAY_WIDTH) - 1, 2.0f * (-screenclick.y / IWDef.VIRTUAL_DISPLAY_HEIGHT) + 1, 1);
		WorldPoint1.Set(ViewPortPoint.x * MI[0] + ViewPortPoint.y * MI[3] + MI[6], ViewPortPoint.x * MI[1] + ViewPortPoint.y * MI[4] + MI[7], ViewPortPoint.x * MI[2] + ViewPortPoint.y * MI[5] + MI[8]);	
		WorldPoint1.x = WorldPoint1.x / WorldPoint1.z;
		WorldPoint1.y = WorldPoint1.y / WorldPoint1.z;
		WorldPoint1.z = 12;
		CIWVector3D StartPoint = WorldPoint1.clone();	
		
		//ray direction
		CIWVector3D Direction = LightPosition.Multyply(2).Subtract(StartPoint);
		
		// Call the two unprojections P3 and P12. The vector handed to Create together with P12 is
		// 2·P3 − P12, that is P3 + (P3 − P12): the point on the same line that lies as far below
		// P3 as P12 lies above it, at z = −6.
		CIWLine Ray = new CIWLine();
		Ray.Create(StartPoint, Direction);
		
		//check for mouse collision
		for (int t = 0; t < 13; t++)
		{
			// Only live, visible enemies are tested; null slots, friendly soldiers and dead
			// enemies are skipped.
			if (CIWSoldier.Soldiers[t] != null && CIWSoldier.Soldiers[t].Enemy && CIWSoldier.Soldiers[t].Visible && CIWSoldier.Soldiers[t].Health > 0)
			{
				CIWSoldier soldier = CIWSoldier.Soldiers[t];
				
				CIWBox CollisionBox = new CIWBox();
				
				// Each hit box is 0.5 by 0.5 around the soldier and 1.2 tall from its position
				// upwards. Friendly selection and entry points use the same box.
				CollisionBox.Create(soldier.Position.x - 0.25f,  soldier.Position.x + 0.25f,  soldier.Position.y - 0.25f,  soldier.Position.y + 0.25f, soldier.Position.z, soldier.Position.z + 1.2f);
				
				CIWVector3D Point = CollisionBox.Intersect(Ray);
				if (Point.x != -100) 
				{
					return soldier.Position;
				}
			}
		}
		
		WorldPoint1.Set(-100, 0, 0);
		return WorldPoint1;		
	}
	
	/**
	 * Refreshes the top score text only when CIWGame.currentScore has changed since the last
	 * refresh, so no new CIWString is built on other calls. The number is the score times 100,
	 * floored at 0 and truncated: 0.437 shows as 43 and -0.2 as 0. SelectSoldier calls this
	 * whenever a tap selects no new soldier.
	 */
	void FixSoldierSelection()
	{		
		//score
		if (PreviousScore != CIWGame.currentScore)
		{
			String ScoreStr = IWLang.str[712] + (int)Math.max(CIWGame.currentScore * 100, 0);
			GraphicsElement[GAME_SCORE].TextString = new CIWString(new String(ScoreStr), 0.25f * ButtonSize);
			PreviousScore = CIWGame.currentScore;				
		}
	}
	
	/**
	 * Casts the same sight ray as EnemyClicked and returns the world hit that
	 * CIWPhisics.CollideWorld writes into Point[0]. It passes CIWGraphicsSystem.MaxHeight, which
	 * SetLevel sets from the height level. It differs from GetWorldClickPosition only in passing
	 * true as the seventh CollideWorld argument. HandleWorldRelease treats x = -100 in the result
	 * as no floor found.
	 */
	CIWVector3D GetWorldClickFloorPosition(CIWVector2D screenclick)
	{
		CIWGraphicsSystem.GridHeight = 3;
		CIWGraphicsSystem.Calculate2DWorldTransformation(MI, Mat, false);
		CIWVector3D ViewPortPoint = new CIWVector3D();
		CIWVector3D WorldPoint1 = new CIWVector3D();
		
		ViewPortPoint.Set(2 * (screenclick.x / IWDef.VIRTUAL_DISPLAY_WIDTH) - 1, 2.0f * (-screenclick.y / IWDef.VIRTUAL_DISPLAY_HEIGHT) + 1, 1);
		WorldPoint1.Set(ViewPortPoint.x * MI[0] + ViewPortPoint.y * MI[3] + MI[6], ViewPortPoint.x * MI[1] + ViewPortPoint.y * MI[4] + MI[7], ViewPortPoint.x * MI[2] + ViewPortPoint.y * MI[5] + MI[8]);	
		WorldPoint1.x = WorldPoint1.x / WorldPoint1.z;
		WorldPoint1.y = WorldPoint1.y / WorldPoint1.z;
		WorldPoint1.z = CIWGraphicsSystem.GridHeight;
		
		//create world ray
		CIWVector3D LightPosition = WorldPoint1.clone();
		
		//world height
		CIWGraphicsSystem.GridHeight = 12;
		CIWGraphicsSystem.Calculate2DWorldTransformation(MI, Mat,  false);
		ViewPortPoint.Set(2 * (screenclick.x / IWDef.VIRTUAL_DISPLAY_WIDTH) - 1, 2.0f * (-screenclick.y / IWDef.VIRTUAL_DISPLAY_HEIGHT) + 1, 1);
		WorldPoint1.Set(ViewPortPoint.x * MI[0] + ViewPortPoint.y * MI[3] + MI[6], ViewPortPoint.x * MI[1] + ViewPortPoint.y * MI[4] + MI[7], ViewPortPoint.x * MI[2] + ViewPortPoint.y * MI[5] + MI[8]);	
		WorldPoint1.x = WorldPoint1.x / WorldPoint1.z;
		WorldPoint1.y = WorldPoint1.y / WorldPoint1.z;
		WorldPoint1.z = 12;
		CIWVector3D StartPoint = WorldPoint1.clone();	
		
		//ray direction
		CIWVector3D Direction = LightPosition.Multyply(2).Subtract(StartPoint);
		
		CIWLine Ray = new CIWLine();
		Ray.Create(StartPoint, Direction);
		
		CIWVector3D[] Point = new CIWVector3D[1];
		CIWPhisics.CollideWorld(Ray, Point, null, null, null, null, true, CIWGraphicsSystem.MaxHeight, false);

		return(Point[0]);
	}
	
	/**
	 * Uses the same sight ray and CollideWorld call as GetWorldClickFloorPosition, but with false
	 * as the seventh argument. HandleWorldMultiPress uses it to find the rotation pivot under the
	 * first finger and falls back when the result has x = -100.
	 */
	CIWVector3D GetWorldClickPosition(CIWVector2D screenclick)
	{
		CIWGraphicsSystem.GridHeight = 3;
		CIWGraphicsSystem.Calculate2DWorldTransformation(MI, Mat, false);
		CIWVector3D ViewPortPoint = new CIWVector3D();
		CIWVector3D WorldPoint1 = new CIWVector3D();
		
		ViewPortPoint.Set(2 * (screenclick.x / IWDef.VIRTUAL_DISPLAY_WIDTH) - 1, 2.0f * (-screenclick.y / IWDef.VIRTUAL_DISPLAY_HEIGHT) + 1, 1);
		WorldPoint1.Set(ViewPortPoint.x * MI[0] + ViewPortPoint.y * MI[3] + MI[6], ViewPortPoint.x * MI[1] + ViewPortPoint.y * MI[4] + MI[7], ViewPortPoint.x * MI[2] + ViewPortPoint.y * MI[5] + MI[8]);	
		WorldPoint1.x = WorldPoint1.x / WorldPoint1.z;
		WorldPoint1.y = WorldPoint1.y / WorldPoint1.z;
		WorldPoint1.z = CIWGraphicsSystem.GridHeight;
		
		//create world ray
		CIWVector3D LightPosition = WorldPoint1.clone();
		
		//world height
		CIWGraphicsSystem.GridHeight = 12;
		CIWGraphicsSystem.Calculate2DWorldTransformation(MI, Mat,  false);
		ViewPortPoint.Set(2 * (screenclick.x / IWDef.VIRTUAL_DISPLAY_WIDTH) - 1, 2.0f * (-screenclick.y / IWDef.VIRTUAL_DISPLAY_HEIGHT) + 1, 1);
		WorldPoint1.Set(ViewPortPoint.x * MI[0] + ViewPortPoint.y * MI[3] + MI[6], ViewPortPoint.x * MI[1] + ViewPortPoint.y * MI[4] + MI[7], ViewPortPoint.x * MI[2] + ViewPortPoint.y * MI[5] + MI[8]);	
		WorldPoint1.x = WorldPoint1.x / WorldPoint1.z;
		WorldPoint1.y = WorldPoint1.y / WorldPoint1.z;
		WorldPoint1.z = 12;
		
		//ray direction
		CIWVector3D Direction = LightPosition.Multyply(2).Subtract(WorldPoint1);
		
		CIWLine Ray = new CIWLine();
		Ray.Create(WorldPoint1, Direction);
		
		CIWVector3D[] Point = new CIWVector3D[1];
		CIWPhisics.CollideWorld(Ray, Point, null, null, null, null, false, CIWGraphicsSystem.MaxHeight, false);

		return(Point[0]);
	}

	/**
	 * Held buttons trigger nothing in this menu.
	 */
	@Override
	int HandleHold(int id)
	{
		return 0;
	}

	/**
	 * Reacts on press, not release. Ids 0 to 2 pick the height level, id 3 is the item button and
	 * ids 4 to 6 select soldiers 0 to 2. With grenades or a teleporter, the item button only arms
	 * or disarms, and the throw or jump happens on the next world tap. A carried turret or mine is
	 * placed at once.
	 */
	@Override
	int HandlePress(int id)
	{
		//level
		if (id == GAME_LEVEL)
		{			
			SetLevel(0);
		}
		else if (id == GAME_LEVEL + 1)
		{		
			SetLevel(1);
		}
		else if (id == GAME_LEVEL + 2)
		{			
			SetLevel(2);
		}
		//grenade
		else if (id == GAME_LEVEL + GAME_GRENADE && SelectedSoldier != null)
		{
			if (SelectedSoldier.Grenade.CurrentAmmo > 0)
			{
				// Toggles the armed overlay (7), then sets the base image (6) to the opposite of
				// the new overlay state, so exactly one of the two is shown. The soldier is stood
				// up (Sit false) both when arming and when disarming.
				GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 1].RectVisible = !GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 1].RectVisible;
				GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = !GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 1].RectVisible;
				SelectedSoldier.Sit = false;
			}
			else if (SelectedSoldier.HasTeleporter)
			{
				GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 1].RectVisible = !GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 1].RectVisible;
				GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = !GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 1].RectVisible;
				SelectedSoldier.Sit = false;
			}
			else if (SelectedSoldier.ChildIndex > 0 && CIWSoldier.Soldiers[SelectedSoldier.ChildIndex].Type == CIWSoldier.TURRET && CIW_AI.Started)//place turret
			{
				GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = false;
				ClickElement[GAME_LEVEL + GAME_GRENADE].Active = false;
				CIWTurret turret = ((CIWTurret)CIWSoldier.Soldiers[SelectedSoldier.ChildIndex]);
				turret.Created = true;
				turret.Retracted = true;
				turret.Speed.Set(0, 0, 0);
				turret.CreateTime = CIWAnimator.CurrentTime;
				turret.Visible = true;
				// Snaps the drop point to the centre of its unit cell. (int)(x + 20) − 19.5 equals
				// floor(x) + 0.5 for any x above −20, because the shift keeps the cast's
				// truncation from rounding negative values up. For example, x 3.7 gives 3.5 and x
				// −0.3 gives −0.5.
				turret.Position.x = (int)(turret.Position.x + 20) - 19.5f;
				turret.Position.y = (int)(turret.Position.y + 20) - 19.5f;
				SelectedSoldier.ChildIndex = -1;
				
				// If the soldier is standing, or already within 2 units of its order position, it
				// is sent to a position that FindRandomPos finds around it with argument 2. A
				// result with x = -100 means none was found, and the soldier stays where it is.
				if (SelectedSoldier.Move == CIWSoldier.STAND || SelectedSoldier.Position.Subtract(SelectedSoldier.orderPosition).LinearLength() < 2)
				{
					CIWVector3D Position = CIWPhisics.FindRandomPos(SelectedSoldier.Position, 2);
					if (Position.x != -100)
					{
						SelectedSoldier.SetGoToOrder(Position);
						SelectedSoldier.GoToOrder();
					}
				}
				DropSound.Play(1);
			}
			else if (SelectedSoldier.ChildIndex > 0 && CIWSoldier.Soldiers[SelectedSoldier.ChildIndex].Type == CIWSoldier.MINE && CIW_AI.Started)//place mine
			{
				// Same placement as the turret, but without the Retracted flag and without moving
				// the soldier; the mine is snapped to its cell centre by the same formula.
				GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = false;
				ClickElement[GAME_LEVEL + GAME_GRENADE].Active = false;
				CIWMine mine = ((CIWMine)CIWSoldier.Soldiers[SelectedSoldier.ChildIndex]);
				mine.Created = true;
				mine.Speed.Set(0, 0, 0);
				mine.CreateTime = CIWAnimator.CurrentTime;
				mine.Visible = true;
				mine.Position.x = (int)(mine.Position.x + 20) - 19.5f;
				mine.Position.y = (int)(mine.Position.y + 20) - 19.5f;
				SelectedSoldier.ChildIndex = -1;

				DropSound.Play(1);
			}
		}
		// This is a separate if, not part of the chain above, but its ids 4 to 6 do not overlap
		// ids 0 to 3. The slot is id − 4, and a null or dead soldier in that slot makes the button
		// do nothing.
		if (id >= GAME_LEVEL + GAME_SOLDIER && id < GAME_LEVEL + GAME_SOLDIER + 3 && CIWSoldier.Soldiers[id - (GAME_LEVEL + GAME_SOLDIER)] != null && CIWSoldier.Soldiers[id - (GAME_LEVEL + GAME_SOLDIER)].Health > 0)		
		{		
			//choose soldier
			if (SelectedSoldier == CIWSoldier.Soldiers[id - (GAME_LEVEL + GAME_SOLDIER)]) 
			{	
				//adjust view
				AdjustViewPosition();							
			}
			else
			{
				// Selecting a different soldier clears the old one's Selected flag before marking
				// the new one. Pressing the current soldier's button instead recentres the view
				// through AdjustViewPosition.
				if (SelectedSoldier != null) SelectedSoldier.Selected = false;
				
				SelectedSoldier = CIWSoldier.Soldiers[id - (GAME_LEVEL + GAME_SOLDIER)];
				
				SelectedSoldier.Selected = true;
		
				//set buttons
				if (CurrentDialog == GAME_DIALOG_COMBAT)
				{
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 1].RectVisible = false;
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
					if (SelectedSoldier.Grenade.CurrentAmmo > 0)
					{
						GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = GrenadeTex;
						GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;	
						
						GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = true;
						// CurrentAmmo indexes NumStrings, which has ten entries, so this lookup
						// needs an ammo count from 0 to 9.
						GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextString = NumStrings[SelectedSoldier.Grenade.CurrentAmmo];
						
						ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
					}		
					else if (SelectedSoldier.ChildIndex >= 0 && CIWSoldier.Soldiers[SelectedSoldier.ChildIndex].Type == CIWSoldier.TURRET)//turret
					{
						GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = TurretTex;
						GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;
						GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
						
						ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
					}
					else if (SelectedSoldier.ChildIndex >= 0 && CIWSoldier.Soldiers[SelectedSoldier.ChildIndex].Type == CIWSoldier.MINE)//mine
					{
						GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = MineTex;
						GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;
						GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
						
						ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
					}
					else if (SelectedSoldier.HasTeleporter)//teleporter
					{
						GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = TeleportTex;
						GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;
						GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
						
						ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
					}
					else
					{
						GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = false;
						GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
						ClickElement[GAME_LEVEL + GAME_GRENADE].Active = false;
					}
				}
			}
		}
				
		return 0;
	}

	/**
	 * Handles dialog buttons on release, matching one id per call through an if/else chain.
	 * Restart, retreat and equip open their confirmations, and each "no" button returns to
	 * PreviousDialog.
	 */
	@Override
	int HandleRelease(int id)
	{		
		//pause
		if (id == GAME_LEVEL + GAME_RESUME)
		{
			ShowDialog(GAME_DIALOG_COMBAT);
			GraphicsElement[GAME_START_HINT].TextVisible = false;
		}
		else if (id == GAME_LEVEL + GAME_RESTART)
		{				
			// From the lose screen, Restart skips the confirmation and restarts at once; from any
			// other dialog it opens the restart confirmation.
			if (CurrentDialog != GAME_DIALOG_LOSE) ShowDialog(GAME_DIALOG_RESTART);
			else
			{
				// Slot 0 becomes the selected soldier and LevelStarted is cleared, so taps place
				// soldiers on entry points again until the first order starts the level.
				SelectedSoldier = CIWSoldier.Soldiers[0];
				SelectedSoldier.Selected = true;
				CIWGame.RestartLevel();
				LevelStarted = false;								
				ShowDialog(GAME_DIALOG_COMBAT);				
			}
		}
		else if (id == GAME_LEVEL + GAME_RETREAT)
		{				
			ShowDialog(GAME_DIALOG_BACK);					
		}
		else if (id == GAME_LEVEL + GAME_EQUIP)
		{				
			ShowDialog(GAME_DIALOG_EQUIP);					
		}
		
		//continue dialog
		else if (id == GAME_LEVEL + GAME_CONTINUE)
		{
			ShowDialog(GAME_DIALOG_WIN);
		}
		//confirm restart dialog
		else if (id == GAME_LEVEL + GAME_RESTART_YES)
		{
			SelectedSoldier = CIWSoldier.Soldiers[0];
			CIWGame.RestartLevel();
			// The victory sound flags are cleared so RenderAwards plays the sounds again after the
			// next win. The max score text is rebuilt because the awards dialog may have raised
			// maxScore.
			for (int t = 0; t < 3; t ++) VictorySoundsPlayed[t] = false;
			
			String MaxScoreString = IWLang.str[711] + CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].maxScore;
			GraphicsElement[GAME_LEVEL + GAME_MAX_SCORE].TextString = new CIWString(MaxScoreString, 0.25f * ButtonSize);								
			// Slot 0 is read again after RestartLevel, so the selection refers to whatever object
			// holds that slot afterwards.
			SelectedSoldier = CIWSoldier.Soldiers[0];
			SelectedSoldier.Selected = true;
			LevelStarted = false;		
			ShowDialog(GAME_DIALOG_COMBAT);							
		}
		
		//cancel restart dialog
		else if (id == GAME_LEVEL + GAME_RESTART_NO)
		{
			// Returns to the dialog shown before the confirmation, such as pause or the win or
			// lose screen.
			ShowDialog(PreviousDialog);									
		}
		//cancel retreat dialog
		else if (id == GAME_LEVEL + GAME_RETREAT_NO)
		{
			ShowDialog(PreviousDialog);									
		}
		//equip bonus weapon
		else if (id == GAME_LEVEL + GAME_EQUIP_YES)
		{
			// Sets FromGame on CIWEquipMenu and hands control to another menu through
			// CIWGame.SetMenu; the game menu's own state is not changed here.
			CIWEquipMenu.FromGame = true;
			CIWGame.SetMenu(1);
		}
		//decline weapon
		else if (id == GAME_LEVEL + GAME_EQUIP_NO)
		{
			ShowDialog(PreviousDialog);									
		}
		//unlocks ok button
		else if (id == GAME_LEVEL + GAME_ENTRY_OK)
		{
			ShowDialog(GAME_DIALOG_COMBAT);			
		}
		//retreat dialog
		else if (id == GAME_LEVEL + GAME_RETREAT_YES)
		{
			// A confirmed retreat leaves the level through CIWGame.SetMenu, with no further
			// cleanup in this method.
			CIWGame.SetMenu(0);			
		}
		//ok dialog
		if (HideMessage(id) == 0 && LevelStarted)
		{
			CIW_AI.Start();
			if (CIWGame.GamePaused) CIWGame.GamePaused = false;
		}

		return 0;
	}

	/**
	 * Pans the camera while one finger drags in the combat dialog. CurrentPosition is updated
	 * first, so the release uses the last finger point even for taps. Movement of less than half a
	 * button on both axes from the press point is ignored and leaves WorldDrag false, so a
	 * slightly shaky tap still counts as a tap. With ButtonSize 50, a finger moved 20 right and 10
	 * down stays a tap, while 40 to the right pans by 40.
	 */
	@Override
	int HandleWorldHold(CIWVector2D point)
	{
		if (CurrentDialog == GAME_DIALOG_COMBAT)
		{
			//check point
			CurrentPosition = point.clone();

			if (Math.abs(CurrentPosition.x - ClickPosition.x) < ButtonSize * 0.5f && Math.abs(CurrentPosition.y - ClickPosition.y) < ButtonSize * 0.5f) return 0;

			WorldDrag = true;
			// The position is rebuilt from the camera at press time plus the total finger offset,
			// not added up event by event, so no drift accumulates between hold events.
			CIWGraphicsSystem.UnfilteredPosition.x = ClickWorldPosition.x + point.x - ClickPosition.x;
			CIWGraphicsSystem.UnfilteredPosition.y = ClickWorldPosition.y + point.y - ClickPosition.y;
		}
		return 0;
	}

	/**
	 * Handles pinch-zoom and two-finger rotation in the combat dialog, measured against the
	 * baseline saved by HandleWorldMultiPress. Zoom is the zoom at press time scaled by the ratio
	 * of finger distances, then clamped to MinZoom..MaxZoom. A change in distance from 100 to 150
	 * at zoom 1.2 gives 1.8, clamped to 1.5 when MaxZoom is 1.5. The camera then shifts so the
	 * world pivot stays under the first finger.
	 */
	@Override
	int HandleWorldMultiHold(CIWVector2D point1, CIWVector2D point2)
	{
		if (CurrentDialog == GAME_DIALOG_COMBAT)
		{
			float xd = point1.x - point2.x;
			float yd = point1.y - point2.y;

			CIWVector3D p = new CIWVector3D();
			p.Set(point1.x - point2.x, point1.y - point2.y, 0);

			// The angle change is the baseline yaw minus the current yaw of the finger vector. The
			// two loops wrap it into −π..π, so a raw −3.5 becomes about 2.78.
			float a = InitialMultitouchAngle - p.GetYaw();

			while (-a > (float)Math.PI) a += (float)Math.PI * 2; 
			while (-a < -(float)Math.PI) a -= (float)Math.PI * 2; 	

			float wz = ClickWorldZoom;
			CIWGraphicsSystem.UnfilteredZoom = wz * (float)Math.sqrt(xd * xd + yd * yd) / InitialMultitouchDistance;

			CIWGraphicsSystem.UnfilteredAngle = ClickWorldAngle + a; 

			//adjust gesture enter
			if (Math.abs(a) > (float)Math.PI / 2)
			{
				// Once the change exceeds a quarter turn, the baseline moves to the current finger
				// yaw and camera angle. Later changes are then measured from here and stay small,
				// away from the ±π wrap where the sign would flip.
				InitialMultitouchAngle = p.GetYaw();
				ClickWorldAngle = CIWGraphicsSystem.UnfilteredAngle;
			}

			// Projects the pivot with the updated zoom and angle, writing into MI and Mat. The
			// camera then moves by the gap between that screen point and the first finger.
			CIWVector2D p1 = CIWGraphicsSystem.GetPointScreenPosition(WorldRotationPivot, this.MI, this.Mat, false);

			CIWGraphicsSystem.UnfilteredPosition.x = CIWGraphicsSystem.UnfilteredPosition.x + point1.x - p1.x; CIWGraphicsSystem.UnfilteredPosition.y = CIWGraphicsSystem.UnfilteredPosition.y + point1.y - p1.y;  

			if (CIWGraphicsSystem.UnfilteredZoom > MaxZoom) CIWGraphicsSystem.UnfilteredZoom = MaxZoom;
			if (CIWGraphicsSystem.UnfilteredZoom < MinZoom) CIWGraphicsSystem.UnfilteredZoom = MinZoom;

			return 0;
		}

		return 0;
	}

	/**
	 * Starts a two-finger gesture in the combat dialog. rotatedScaled is set so the final release
	 * is not treated as a tap. The finger distance and yaw, camera angle and zoom are saved as the
	 * baseline for HandleWorldMultiHold, and the pivot is the world point under the first finger.
	 */
	@Override
	int HandleWorldMultiPress(CIWVector2D point1, CIWVector2D point2)
	{
		if (CurrentDialog == GAME_DIALOG_COMBAT)
		{
			this.rotatedScaled = true;

			float xd = point1.x - point2.x;
			float yd = point1.y - point2.y;

			CIWVector3D p = new CIWVector3D();
			p.Set(point1.x - point2.x, point1.y - point2.y, 0);

			InitialMultitouchAngle = p.GetYaw(); InitialMultitouchDistance = (float)Math.sqrt(xd * xd + yd * yd);
			ClickWorldAngle = CIWGraphicsSystem.UnfilteredAngle; ClickWorldZoom = CIWGraphicsSystem.UnfilteredZoom;
			ClickPosition = point2.clone(); CurrentPosition = point1.clone();
			WorldRotationPivot = this.GetWorldClickPosition(point1); 
			// When CollideWorld finds nothing, the pivot falls back to the unprojected point on
			// the grid plane at height 3. This branch leaves GridHeight at 3, while the other path
			// leaves it at 12.
			if (WorldRotationPivot.x == -100)
			{
				CIWGraphicsSystem.GridHeight = 3;
				CIWGraphicsSystem.Calculate2DWorldTransformation(MI, Mat, false);
				CIWVector3D ViewPortPoint = new CIWVector3D();
				CIWVector3D WorldPoint1 = new CIWVector3D();

				ViewPortPoint.Set(2 * (point1.x / IWDef.VIRTUAL_DISPLAY_WIDTH) - 1, 2.0f * (-point1.y / IWDef.VIRTUAL_DISPLAY_HEIGHT) + 1, 1);
				WorldPoint1.Set(ViewPortPoint.x * MI[0] + ViewPortPoint.y * MI[3] + MI[6], ViewPortPoint.x * MI[1] + ViewPortPoint.y * MI[4] + MI[7], ViewPortPoint.x * MI[2] + ViewPortPoint.y * MI[5] + MI[8]);	
				WorldPoint1.x = WorldPoint1.x / WorldPoint1.z;
				WorldPoint1.y = WorldPoint1.y / WorldPoint1.z;
				WorldPoint1.z = CIWGraphicsSystem.GridHeight;
				WorldRotationPivot = WorldPoint1;
			}
		}
		
		return 0;
	}

	/**
	 * When a finger lifts, the one-finger baseline is reset to the remaining point and the current
	 * camera, so a continuing drag in HandleWorldHold starts from here. Unlike the other world
	 * handlers, it runs in any dialog.
	 */
	@Override
	int HandleWorldMultiRelease(CIWVector2D point)
	{
		ClickPosition = point.clone();
		ClickWorldPosition = CIWGraphicsSystem.UnfilteredPosition.clone();
		CurrentPosition = point.clone();
		return 0;
	}

	/**
	 * Saves the press point, camera position and finger point as the drag baseline and clears both
	 * gesture flags, so each new touch starts as a potential tap.
	 */
	@Override
	int HandleWorldPress(CIWVector2D point)
	{
		if (CurrentDialog == GAME_DIALOG_COMBAT)
		{
			ClickPosition = point.clone();
			ClickWorldPosition = CIWGraphicsSystem.UnfilteredPosition.clone();
			CurrentPosition = point.clone();
			WorldDrag = false;
			rotatedScaled = false;
		}
		
		return 0;
	}

	/**
	 * Decides what a finished touch in the combat dialog means. A SelectedSoldier whose Selected
	 * flag was cleared elsewhere is dropped first. The camera is then clamped to the area allowed
	 * at the current zoom, the same clamp as in AdjustViewPosition. A drag or a two-finger gesture
	 * only clears its flag. A tap before the level starts may place the selected soldier on an
	 * entry point; otherwise a tap selects a soldier or gives the selected soldier an order,
	 * depending on the item button state.
	 */
	@Override
	int HandleWorldRelease()
	{
		if (CurrentDialog == GAME_DIALOG_COMBAT)
		{
			//drop a soldier that is no longer selected
			if (SelectedSoldier != null && SelectedSoldier.Selected == false) SelectedSoldier = null;

			//check complex area limits
			float deltax = (CIWGraphicsSystem.UnfilteredZoom - 1) / 2 * IWDef.VIRTUAL_DISPLAY_WIDTH;
			float deltay = (CIWGraphicsSystem.UnfilteredZoom - 1) / 2 * IWDef.VIRTUAL_DISPLAY_HEIGHT;
			if (CIWGraphicsSystem.UnfilteredPosition.x > IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + deltax) CIWGraphicsSystem.UnfilteredPosition.x = deltax + IWDef.VIRTUAL_DISPLAY_WIDTH / 2;
			else if  (CIWGraphicsSystem.UnfilteredPosition.x < IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - deltax) CIWGraphicsSystem.UnfilteredPosition.x = IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - deltax;
			if (CIWGraphicsSystem.UnfilteredPosition.y > IWDef.VIRTUAL_DISPLAY_HEIGHT * 5 / 8 + deltay) CIWGraphicsSystem.UnfilteredPosition.y = deltay + IWDef.VIRTUAL_DISPLAY_HEIGHT * 5 / 8;
			else if  (CIWGraphicsSystem.UnfilteredPosition.y < IWDef.VIRTUAL_DISPLAY_HEIGHT * 5 / 8 - deltay) CIWGraphicsSystem.UnfilteredPosition.y = IWDef.VIRTUAL_DISPLAY_HEIGHT * 5 / 8 - deltay;
			
			//check if dragged
			if (WorldDrag)
			{
				// Releases after a drag or pinch end here, so they do not select or order
				// anything.
				WorldDrag = false;
			}
			else if (rotatedScaled)
			{
				rotatedScaled = false;
			}
			else
			{
				//game is still not started
				if (!LevelStarted)
				{
					//select player entry point
					int index = SelectEntryPoint(ClickPosition);
					
					//entry point displacement
					CIWVector3D vector = new CIWVector3D();
					// Entry points are tested at the press point ClickPosition. The order target
					// is the entry point raised by 0.5, the same lift given to tapped move targets
					// below.
					vector.Set(0, 0, 0.5f);
					
					// Both a hit entry point and a selected soldier are needed; otherwise the tap
					// falls through to normal selection below.
					if (index >= 0 && SelectedSoldier != null)
					{
						//play sound
						ClickSound.Play(1);
						
						//check for soldiers at that location
						boolean SoldierFound = false;						
						// If a controllable friendly soldier already stands on that entry point
						// (within 0.0001), the tap is passed to SelectSoldier and the item button
						// refreshed, instead of moving the current soldier there.
						for (int t =  0; t < 13; t ++) if (CIWSoldier.Soldiers[t] != null && CIWSoldier.Soldiers[t].Controlable && !CIWSoldier.Soldiers[t].Enemy)
						{
							CIWSoldier soldier = CIWSoldier.Soldiers[t];
							if (CIWWorld.PlayerPositions[index].Subtract(soldier.Position).LinearLength() < 0.0001f)
							{
								SelectSoldier(ClickPosition);
								UpdateItemButtons();
								SoldierFound = true;
							}
						}						
						
						//no soldier exists
						if (SoldierFound == false)
						{
							// Otherwise the selected soldier is moved onto the entry point. Both
							// the filtered and unfiltered position and angle are set, and the
							// soldier gets a move order to the raised point. For slots 0 to 2, the
							// spot is also stored in CIWGame.PlayerPositions and PlayerAngles.
							SelectedSoldier.Position.Set(CIWWorld.PlayerPositions[index]);
							SelectedSoldier.Angle = CIWWorld.PlayerAngles[index];
							SelectedSoldier.UnfilteredPos.Set(CIWWorld.PlayerPositions[index]);
							SelectedSoldier.UnfilteredAngle = CIWWorld.PlayerAngles[index];
							
							SelectedSoldier.SetGoToOrder(CIWWorld.PlayerPositions[index].Add(vector));						
							
							if (SelectedSoldier == CIWSoldier.Soldiers[0])
							{
								CIWGame.PlayerPositions[0].Set(SelectedSoldier.Position);
								CIWGame.PlayerAngles[0] = SelectedSoldier.Angle;
							}
							if (SelectedSoldier == CIWSoldier.Soldiers[1])
							{
								CIWGame.PlayerPositions[1].Set(SelectedSoldier.Position);
								CIWGame.PlayerAngles[1] = SelectedSoldier.Angle;
							}
							if (SelectedSoldier == CIWSoldier.Soldiers[2])
							{
								CIWGame.PlayerPositions[2].Set(SelectedSoldier.Position);
								CIWGame.PlayerAngles[2] = SelectedSoldier.Angle;
							}
							
							// The position and angle filters are re-initialised at the current
							// time from the new values, so they start from the entry point rather
							// than from the old spot.
							SelectedSoldier.PositionFilterBuffer.Init(CIWAnimator.CurrentTime, SelectedSoldier.Position, 0.1f);
							SelectedSoldier.AngleFilter.Init(CIWAnimator.CurrentTime, SelectedSoldier.Angle, 0.1f);							
						}
						// Returns so that the selection and order code below does not also act on
						// this tap.
						return 0;
					}					
				}
				
				// Soldier selection is tested at CurrentPosition, the last finger point. A hit on
				// a different living, controllable soldier selects it, refreshes the item button
				// and picks the height level from its z: below 1.8 gives level 0, below 3.8 level
				// 1, otherwise level 2.
				if (SelectSoldier(CurrentPosition))
				{
					//play sound
					ClickSound.Play(1);
					
					UpdateItemButtons();
					
					//camera
					if (SelectedSoldier.Position.z < 1.8f) SetLevel(0);
					else if (SelectedSoldier.Position.z < 3.8f) SetLevel(1);
					else SetLevel(2);
				}
				else if (SelectedSoldier != null)
				{
					// No new soldier is under the tap, so the current one gets the order. Both the
					// floor point and any enemy under the tap are computed, and the order goes
					// ahead if either was found.
					SelectedSoldier.Selected = true;
					CIWVector3D[] WorldPosition = new CIWVector3D[1];
					WorldPosition[0] = this.GetWorldClickFloorPosition(CurrentPosition);
					CIWVector3D EnemyPosition = this.EnemyClicked(CurrentPosition);
					if (WorldPosition[0].x != -100 || EnemyPosition.x != -100)
					{
						//create ray
						CIWLine Ray = new CIWLine();
						// Refines the floor point with a short vertical ray from 1.51 above it to
						// 0.51 below, collided again with a height limit of 10; the result
						// replaces WorldPosition[0].
						CIWVector3D p1 = WorldPosition[0].clone();
						CIWVector3D p2 = WorldPosition[0].clone();
						
						p1.z -= 0.51f; p2.z += 1.51f;
						Ray.Create(p2, p1);
						//collide ray
						CIWPhisics.CollideWorld(Ray, WorldPosition, null, null, null, null, true, 10, false);
						
						//check for grenade
						if (GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 1].RectVisible && SelectedSoldier.Grenade.CurrentAmmo > 0 && !SelectedSoldier.Panic)
						{
							// Grenade mode needs the armed overlay visible, ammo left and no
							// panic. An enemy under the tap takes priority: the target is the
							// enemy position raised by 0.7, and the fall position is 0.5 above
							// that. Otherwise the floor point is the target, with the fall
							// position 0.5 above it.
							if (EnemyPosition.x != -100)
							{
								CIWVector3D TargetPoint = new CIWVector3D();
								TargetPoint.Set(EnemyPosition);								
								TargetPoint.z += 0.7f;
								
								SelectedSoldier.GrenadeFallPos = TargetPoint.clone();
								SelectedSoldier.GrenadeFallPos.z += 0.5f;
									
								SelectedSoldier.ShootGrenadeToPosition(TargetPoint);								 
							}
							else if (WorldPosition[0].x != -100)
							{
								SelectedSoldier.GrenadeFallPos = WorldPosition[0].clone();
								SelectedSoldier.GrenadeFallPos.z += 0.5f;
								
								SelectedSoldier.ShootGrenadeToPosition(WorldPosition[0]);								 
							}
														
							// Any order, throw or teleport starts the level: the start hint is
							// hidden, the score texts are shown, the AI is started and
							// LevelStarted is set, which also ends entry-point taps.
							GraphicsElement[GAME_START_HINT].TextVisible = false;
							GraphicsElement[GAME_LEVEL + GAME_SCORE].TextVisible = true;
							GraphicsElement[GAME_LEVEL + GAME_MAX_SCORE].TextVisible = true;
							CIW_AI.Start();
							LevelStarted = true;
						}
						//check for goto order
						else if (!GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 1].RectVisible && !SelectedSoldier.Panic && WorldPosition[0].x != -100)
						{
							//get world position
							WorldPosition[0].z += 0.5f;
							
							//set order								
							SelectedSoldier.SetGoToOrder(WorldPosition[0]);
							
							//adjust other soldier hide positions if needed
							for (int t = 0; t < 13; t ++)
							{
								// Any other soldier that is moving, and whose hide position and
								// path end both lie within 0.5 of the new target, is sent to a
								// random spot found around its hide position lowered by 0.5. This
								// keeps two soldiers from heading for the same point.
								CIWSoldier Soldier = CIWSoldier.Soldiers[t];
								if (Soldier != null && Soldier != SelectedSoldier && Soldier.hidePosition.Subtract(WorldPosition[0]).LinearLength() <= 0.5f && Soldier.Move != CIWSoldier.STAND && Soldier.Path.End.Subtract(WorldPosition[0]).LinearLength() <= 0.5f)
								{
									CIWVector3D p = new CIWVector3D();
									p.Set(Soldier.hidePosition.x, Soldier.hidePosition.y, Soldier.hidePosition.z - 0.5f);
									Soldier.hidePosition = CIWPhisics.FindRandomPos(p, 1);											
									if (Soldier.hidePosition.x != -100) Soldier.GoTo(Soldier.hidePosition, 8);	
								}
							}
							
							GraphicsElement[GAME_START_HINT].TextVisible = false;
							GraphicsElement[GAME_LEVEL + GAME_SCORE].TextVisible = true;
							GraphicsElement[GAME_LEVEL + GAME_MAX_SCORE].TextVisible = true;
							CIW_AI.Start();
							LevelStarted = true;
							// goToOrderInProgress is cleared so that its value after GoToOrder
							// shows whether this order was accepted. If it was, and the soldier is
							// alive, the acknowledgement sound plays. If not, the order position
							// moves to a random spot near the tapped floor point and the order is
							// tried once more.
							boolean wasOrderInProgress = SelectedSoldier.goToOrderInProgress;
							SelectedSoldier.goToOrderInProgress = false;
							SelectedSoldier.GoToOrder();
							if (SelectedSoldier.goToOrderInProgress && SelectedSoldier.Health > 0) SelectedSoldier.YesSound.Play(0.7f);
							else
							{
								CIWVector3D p = new CIWVector3D();
								p.Set(WorldPosition[0].x,  WorldPosition[0].y,  WorldPosition[0].z - 0.5f);
								SelectedSoldier.orderPosition = CIWPhisics.FindRandomPos(p, 1);		
														
								SelectedSoldier.GoToOrder();
								if (SelectedSoldier.goToOrderInProgress && SelectedSoldier.Health > 0) SelectedSoldier.YesSound.Play(0.7f);
							}
							
							// A flag that was set before this tap is restored even when the new
							// order failed, so an order already under way keeps its flag.
							if (wasOrderInProgress) SelectedSoldier.goToOrderInProgress = true;
							return 0;
						}
						//check for teleporter
						else if (GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 1].RectVisible && SelectedSoldier.HasTeleporter == true && !SelectedSoldier.Panic && WorldPosition[0].x != -100)
						{
							//get world position
							WorldPosition[0].z += 0.5f;
							
							//set order								
							SelectedSoldier.SetGoToOrder(WorldPosition[0]);
							
							//adjust other soldier hide positions if needed
							for (int t = 0; t < 13; t ++)
							{
								CIWSoldier Soldier = CIWSoldier.Soldiers[t];
								if (Soldier != null && Soldier != SelectedSoldier && Soldier.hidePosition.Subtract(WorldPosition[0]).LinearLength() <= 0.5f && Soldier.Move != CIWSoldier.STAND && Soldier.Path.End.Subtract(WorldPosition[0]).LinearLength() <= 0.5f)
								{
									CIWVector3D p = new CIWVector3D();
									p.Set(Soldier.hidePosition.x, Soldier.hidePosition.y, Soldier.hidePosition.z - 0.5f);
									Soldier.hidePosition = CIWPhisics.FindRandomPos(p, 1);											
									if (Soldier.hidePosition.x != -100) Soldier.GoTo(Soldier.hidePosition, 8);	
								}
							}
							
							//get real pathway
							CIWVector3D p3 = new CIWVector3D();
							// The teleport goes ahead only when FindPath, from a point 0.5 above
							// the raised target to the soldier's orderPosition, returns a found
							// path. Otherwise nothing changes, and the tap is still consumed by
							// the return below.
							p3.Set(WorldPosition[0].x, WorldPosition[0].y, WorldPosition[0].z + 0.5f);
							CIWPath Path = CIWPhisics.FindPath(p3, SelectedSoldier.orderPosition);
							
							if (Path != null && Path.Found)
							{
								// The 0.5 lift is undone so the soldier lands on the floor point.
								// The teleporter is used up, the item button is hidden and
								// disabled, and the soldier is set to STAND and placed there
								// directly, with its position filter re-seeded.
								WorldPosition[0].z -= 0.5f;
							
								GraphicsElement[GAME_START_HINT].TextVisible = false;
								GraphicsElement[GAME_LEVEL + GAME_SCORE].TextVisible = true;
								GraphicsElement[GAME_LEVEL + GAME_MAX_SCORE].TextVisible = true;
								GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;	
								GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = false;
								GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 1].RectVisible = false;
								ClickElement[GAME_LEVEL + GAME_GRENADE].Active = false;
								SelectedSoldier.HasTeleporter = false;
								SelectedSoldier.Move = CIWSoldier.STAND;
								CIW_AI.Start();
								LevelStarted = true;
								
								// Each assignment takes its own clone, so UnfilteredPos and
								// Position share a vector neither with each other nor with
								// WorldPosition.
								SelectedSoldier.UnfilteredPos = WorldPosition[0].clone();
								SelectedSoldier.Position = WorldPosition[0].clone();
								SelectedSoldier.PositionFilterBuffer.Init(CIWAnimator.CurrentTime, WorldPosition[0], 0.1f);
								
				    			//play teleport sound
				    			TeleportSound.Play(1);								
							}
							
							return 0;
						}
						else if (SelectedSoldier != null && SelectedSoldier.Panic)//hide panic buttons
						{
							// Reached whenever the soldier panics, since every branch above
							// requires no panic. The armed overlay is cleared, the base grenade
							// image comes back if ammo remains, and the panic sound plays instead
							// of an order.
							GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 1].RectVisible = false;
							if (SelectedSoldier.Grenade.CurrentAmmo > 0) GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;
							SelectedSoldier.PanicSound.Play(0.7f);
						}						
					}
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Builds the whole HUD for the current level and must run before any handler. Order matters
	 * here. NumStrings is filled before the grenade count text copies NumStrings[0]. Every element
	 * exists before ShowDialog touches them, and SelectedSoldier is set from slot 0 before
	 * ShowDialog reads its grenades. Text sizes come from the value of ButtonSize at this moment.
	 * The flags set last let BackButtonHandler act only on a finished menu.
	 */
	int Init()
	{
		// Clears the inherited darkening and LevelStarted, so the level opens in the pre-start
		// state where taps place soldiers on entry points.
		MinDarkenIndex = 14; Darken = false; LevelStarted = false;
		InitMessage();
		
		//disable world clicks
		WorldClickEnabled = false;
		
		//drop sounds
		DropSound = CIWSoundSystem.LoadSound(163);
		
		//teleport sound
		TeleportSound = CIWSoundSystem.LoadSound(286);
		
		//set number strings
		NumStrings[0] = new CIWString(new String(IWLang.str[642]), 0.25f * ButtonSize);
		// NumStrings[n] is the label for a count of n and is looked up by grenade ammo, so the ten
		// entries must stay in this order.
		NumStrings[1] = new CIWString(new String(IWLang.str[643]), 0.25f * ButtonSize);
		NumStrings[2] = new CIWString(new String(IWLang.str[644]), 0.25f * ButtonSize);
		NumStrings[3] = new CIWString(new String(IWLang.str[645]), 0.25f * ButtonSize);
		NumStrings[4] = new CIWString(new String(IWLang.str[646]), 0.25f * ButtonSize);
		NumStrings[5] = new CIWString(new String(IWLang.str[647]), 0.25f * ButtonSize);
		NumStrings[6] = new CIWString(new String(IWLang.str[648]), 0.25f * ButtonSize);
		NumStrings[7] = new CIWString(new String(IWLang.str[649]), 0.25f * ButtonSize);
		NumStrings[8] = new CIWString(new String(IWLang.str[650]), 0.25f * ButtonSize);
		NumStrings[9] = new CIWString(new String(IWLang.str[651]), 0.25f * ButtonSize);
		
		//set bonus item strings
		BonusStrings[0] = new CIWString(new String(IWLang.str[652]), 0.40f * ButtonSize);
		// RenderAwards indexes BonusStrings by the level's BonusType, 0 to 3.
		BonusStrings[1] = new CIWString(new String(IWLang.str[653]), 0.40f * ButtonSize);
		BonusStrings[2] = new CIWString(new String(IWLang.str[654]), 0.40f * ButtonSize);
		BonusStrings[3] = new CIWString(new String(IWLang.str[655]), 0.40f * ButtonSize);

		//score strings
		ScoreStrings[0] = null; ScoreStrings[1] = null;
		
		//bonus item mesh
		BonusItemMesh = null; BonusItemTexture = null; BonusItemName = null; BonusItemDescription = null;

		//thumbs textures
		BonusTextures[0] = CIWTextureManager.Load(77);
		// In RenderAwards, BonusTextures[0] fills the first thumb slot when no thumbs were earned,
		// [1] fills the first and second slots, and [2] fills the third.
		BonusTextures[1] = CIWTextureManager.Load(78);
		BonusTextures[2] = CIWTextureManager.Load(79);
		
		//grenade
		GrenadeTex = CIWTextureManager.Load(10);
		
		//turret
		TurretTex = CIWTextureManager.Load(117);
		
		//mine
		MineTex = CIWTextureManager.Load(119);
		
		//bullet graphics
		CIWGraphicsSystem.BulletTex = CIWTextureManager.Load(290);
		
		//levels
		Level = 0;
		LevelStrings[0] = new CIWString(new String(IWLang.str[656]), 0.70f * ButtonSize);
		LevelStrings[1] = new CIWString(new String(IWLang.str[657]), 0.70f * ButtonSize);
		LevelStrings[2] = new CIWString(new String(IWLang.str[658]), 0.70f * ButtonSize);
		LevelButtonTex = CIWTextureManager.Load(14);
		
		//adjust bonus item graphics
		if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusType == 0) //player
		{
			// BonusItemTexture depends on the bonus type: a player's face, a fixed weapon texture,
			// the armor's own texture, or one of six textures chosen by item type. An item type
			// outside 0 to 5, or any other bonus type, leaves it null. Item types 0 to 2 load the
			// same resources as GrenadeTex, TurretTex and MineTex.
			BonusItemTexture = CIWTextureManager.Load(CIWGame.Players[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].Face);
		}
		else if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusType == 1)//weapon
		{
			BonusItemTexture = CIWTextureManager.Load(24);
		}
		else if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusType == 2)//armor
		{
			BonusItemTexture = CIWTextureManager.Load(CIWGame.Armors[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].TextureResID);
		}
		else if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusType == 3)//item
		{
			if (CIWGame.Items[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].Type == 0) BonusItemTexture = CIWTextureManager.Load(10);
			if (CIWGame.Items[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].Type == 1) BonusItemTexture = CIWTextureManager.Load(117);
			if (CIWGame.Items[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].Type == 2) BonusItemTexture = CIWTextureManager.Load(119);
			if (CIWGame.Items[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].Type == 3) BonusItemTexture = CIWTextureManager.Load(275);
			if (CIWGame.Items[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].Type == 4) BonusItemTexture = CIWTextureManager.Load(276);
			if (CIWGame.Items[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].Type == 5) BonusItemTexture = CIWTextureManager.Load(277);
		}
		
		//score texts
		PreviousScore = 0;
		// The running score sits near the top left and the level's best near the top right, both
		// at a quarter of ButtonSize.
		AddMenuText(GAME_LEVEL + GAME_SCORE, IWLang.str[659] + (int)(CIWGame.currentScore * 1000), 1.5f * ButtonSize, 0.25f * ButtonSize, 0.25f * ButtonSize);
		AddMenuText(GAME_LEVEL + GAME_MAX_SCORE, IWLang.str[660] + CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].maxScore, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 3.5f, 0.25f * ButtonSize, 0.25f * ButtonSize);
    	
		//control buttons
		AddButton(0, Width - ButtonSize, HalfHeight, Width, HalfHeight + ButtonSize);
		AddButton(1, Width - ButtonSize, HalfHeight - ButtonSize, Width, HalfHeight);
		AddButton(2, Width - ButtonSize, HalfHeight - ButtonSize * 2, Width, HalfHeight - ButtonSize);
		AddButton(3, Width - ButtonSize, HalfHeight + ButtonSize * 2, Width, HalfHeight + ButtonSize * 3);
		
		//controls graphics
		AddMenuGraphics(GAME_LEVEL + GAME_GRENADE_GRAPH, Width - ButtonSize, HalfHeight + ButtonSize * 2, Width, HalfHeight + ButtonSize * 3, -1);
		AddMenuGraphics(GAME_LEVEL + GAME_GRENADE_GRAPH + 1, Width - ButtonSize, HalfHeight + ButtonSize * 2, Width, HalfHeight + ButtonSize * 3, 0);
		GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 1].RectVisible = false;
		// The count text starts as NumStrings[0] and stays hidden until a soldier with grenades is
		// shown.
		AddMenuText(GAME_LEVEL + GAME_GRENADE_GRAPH + 2, NumStrings[0].string, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 1.3f, ButtonSize * 2.7f + 300, 0.25f * ButtonSize);
		GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
		
		//soldier buttons
		AddMenuGraphics(GAME_SOLDIER_HUD, 0, HalfHeight - ButtonSize * 3, ButtonSize, HalfHeight - ButtonSize, 64);
		AddButton(4, 0, HalfHeight - ButtonSize * 3, ButtonSize, HalfHeight - ButtonSize);
		AddMenuGraphics(GAME_SOLDIER_HUD + 1, 0, HalfHeight - ButtonSize, ButtonSize, HalfHeight + ButtonSize, 64);
		AddButton(5, 0, HalfHeight - ButtonSize, ButtonSize, HalfHeight + ButtonSize);
		AddMenuGraphics(GAME_SOLDIER_HUD + 2, 0, HalfHeight + ButtonSize, ButtonSize, HalfHeight + ButtonSize * 3, 64);
		AddButton(6, 0, HalfHeight + ButtonSize, ButtonSize, HalfHeight + ButtonSize * 3);
		
		//game pause
		AddButton(GAME_RESUME, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 1.5f, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 0.5f);
		AddButton(GAME_RESTART, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 0.5f, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 0.5f);
		AddButton(GAME_RETREAT, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 0.5f, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.5f);
		AddButton(GAME_EQUIP, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.5f, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 2.5f);
		
		//game pause graphics
		AddMenuGraphics(GAME_PAUSE_MENU, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 6.0f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 2.5f, IWDef.VIRTUAL_DISPLAY_WIDTH + ButtonSize * 3.0f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 2.0f, 21);
		// Graphic 14 is the dialog panel behind the rows, 15 to 18 are the row backgrounds, and 19
		// to 23 are the title and row labels. ShowDialog turns on the subset each dialog needs.
		AddMenuGraphics(15, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 1.5f, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 0.5f, 69);
		AddMenuGraphics(16, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 0.5f, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 0.5f, 69);
		AddMenuGraphics(17, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 0.5f, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.5f, 69);
		AddMenuGraphics(18, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.5f, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 2.5f, 69);
		
		//game pause menu
		AddMenuText(19, new String(IWLang.str[661]), IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4.7f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 2.2f, ButtonSize * 0.5f);
		AddMenuText(20, new String(IWLang.str[662]), IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 3.8f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 1.2f, ButtonSize * 0.4f);
		AddMenuText(21, new String(IWLang.str[663]), IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 3.8f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 0.2f, ButtonSize * 0.4f);
		AddMenuText(22, new String(IWLang.str[664]), IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 3.8f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 0.8f, ButtonSize * 0.4f);
		AddMenuText(23, new String(IWLang.str[665]), IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 3.8f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.8f, ButtonSize * 0.4f);
		
		//dialog titles
		AddMenuText(24, new String(IWLang.str[666]), IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4.7f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 2.2f, ButtonSize * 0.5f);
		// Text 24 is the title of the lose dialog and 25 the title of the win dialog; both sit at
		// the title position.
		AddMenuText(25, new String(IWLang.str[667]), IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4.7f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 2.2f, ButtonSize * 0.5f);
		
		//confirmation texts
		AddMenuText(GAME_RESTART_CONFIRMATION, new String(IWLang.str[668]), IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4.7f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 2.2f, ButtonSize * 0.4f);
		// The three confirmation texts share one position, and ShowDialog shows only the one for
		// the current dialog.
		AddMenuText(GAME_BACK_CONFIRMATION, new String(IWLang.str[669] + IWLang.str[670] + IWLang.str[671] + IWLang.str[672]), IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4.7f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 2.2f, ButtonSize * 0.4f);
		AddMenuText(GAME_EQUIP_CONFIRMATION, new String(IWLang.str[673] + IWLang.str[674] + IWLang.str[675] + IWLang.str[676]), IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4.7f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 2.2f, ButtonSize * 0.4f);
		
		//yes, no and cancel texts
		AddMenuText(GAME_YES, new String(IWLang.str[677]), IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 3.8f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 0.8f, ButtonSize * 0.4f);
		AddMenuText(GAME_NO, new String(IWLang.str[678]), IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 3.8f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.8f, ButtonSize * 0.4f);
		AddMenuText(GAME_CANCEL, new String(IWLang.str[679]), IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 3.8f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.8f, ButtonSize * 0.4f);
		
		//restart dialog buttons
		AddButton(GAME_RESTART_YES, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 0.5f, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.5f);
		// Each yes and no pair has the same rectangles as the Retreat and Equip rows. ShowDialog
		// deactivates every button before activating one set, so only the current dialog's pair
		// responds.
		AddButton(GAME_RESTART_NO, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.5f, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 2.5f);
		
		//retreat dialog buttons
		AddButton(GAME_RETREAT_YES, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 0.5f, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.5f);
		AddButton(GAME_RETREAT_NO, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.5f, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 2.5f);

		//equip dialog buttons
		AddButton(GAME_EQUIP_YES, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 0.5f, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.5f);
		AddButton(GAME_EQUIP_NO, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.5f, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 2.5f);
		
		//bottom right button
		AddMenuGraphics(GAME_BOTTOM_RIGHT_BUTTON, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT - ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT, 69);
		// Graphic 33 is the bottom-right button image. The unlock OK button (17) and the awards
		// Continue button (18) both use its rectangle.
		AddMenuText(GAME_OK, new String(IWLang.str[680]), IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 3.8f, IWDef.VIRTUAL_DISPLAY_HEIGHT - ButtonSize * 0.75f, ButtonSize * 0.5f);
		
		//hints
		AddMenuText(GAME_SELECTION_HINT, new String(IWLang.str[681]), IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 4.1f, 0.3f * ButtonSize, 0.3f * ButtonSize);
		AddMenuText(GAME_START_HINT, new String(IWLang.str[682]), IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 3.1f, 0.3f * ButtonSize, 0.35f * ButtonSize);
		
		//unlocks ok button
		AddButton(GAME_LEVEL + GAME_ENTRY_OK, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT - ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT);

		//awards dialog
		AddMenuGraphics(GAME_GRAPHICS_AWARDS_PANEL, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 4.0f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 2.0f, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + ButtonSize * 4.0f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 2.0f, 21);
		// The awards panel is centred and measures eight by four ButtonSizes. The unlocked and
		// no-unlocks texts share a position, and only one is shown at a time.
		AddMenuText(GAME_GRAPHICS_SCORE, new String(IWLang.str[683]), IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 3.7f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 1.7f, ButtonSize * 0.4f);
		AddMenuText(GAME_GRAPHICS_MAX_SCORE, new String(IWLang.str[684]), IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 3.7f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 1.0f, ButtonSize * 0.4f);
		AddMenuText(GAME_GRAPHICS_UNLOCKED, new String(IWLang.str[685]), IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 3.7f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 0.2f, ButtonSize * 0.4f);
		AddMenuText(GAME_GRAPHICS_NO_UNLOCKS, new String(IWLang.str[686]), IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 3.7f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 0.2f, ButtonSize * 0.4f);
		AddMenuText(GAME_GRAPHICS_CONTINUE, new String(IWLang.str[687]), IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 3.8f, IWDef.VIRTUAL_DISPLAY_HEIGHT - ButtonSize * 0.7f, ButtonSize * 0.4f);
		AddButton(GAME_LEVEL + GAME_CONTINUE, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT - ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT);
		
		//init hud
		SelectedSoldier = CIWSoldier.Soldiers[0];
		// Slot 0 must hold a soldier before Init runs. The item button is then set up with the
		// same priority as UpdateItemButtons.
		SelectedSoldier.Selected = true;	
		if (SelectedSoldier.Grenade.CurrentAmmo > 0)
		{
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = GrenadeTex;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;	
			
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = true;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextString = NumStrings[SelectedSoldier.Grenade.CurrentAmmo];
			
			ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
		}	
		else if (SelectedSoldier.ChildIndex >= 0 && CIWSoldier.Soldiers[SelectedSoldier.ChildIndex].Type == CIWSoldier.TURRET)//turret
		{
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = TurretTex;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
			ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
		}	
		else if (SelectedSoldier.ChildIndex >= 0 && CIWSoldier.Soldiers[SelectedSoldier.ChildIndex].Type == CIWSoldier.MINE)//mine
		{
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = MineTex;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
			ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
		}	
		else if (SelectedSoldier.HasTeleporter == true) //teleporter
		{
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = TeleportTex;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
			ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
		}	
		else
		{
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = false;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
			ClickElement[GAME_LEVEL + GAME_GRENADE].Active = false;
		}
		
		//handle weapon
		if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusType == 1)
		{
			// Only weapon bonuses need the handle and scope textures, which RenderAwards draws
			// over the weapon preview.
			HandleTex = CIWTextureManager.Load(288);
			ScopeTex = CIWTextureManager.Load(289);
		}
		else
		{
			HandleTex = null;
			ScopeTex = null;
		}
		
		//victory sounds
		VictorySounds[0] = CIWSoundSystem.LoadSound(527, 1);
		// VictorySounds[n] plays once, when the (n+1)-th thumb slot appears on the awards screen.
		// The flags are cleared here and on a confirmed restart.
		VictorySounds[1] = CIWSoundSystem.LoadSound(528, 1);
		VictorySounds[2] = CIWSoundSystem.LoadSound(529, 1);
		for (int t = 0; t < 3; t ++) VictorySoundsPlayed[t] = false;
		
		//show combat dialog
		ShowDialog(GAME_DIALOG_COMBAT);
		
		//game help messages
		if (!CIWGame.Level1Shown && CIWGame.levelIndX == 0 && CIWGame.levelIndY == 0)
		{
			// ShowDialog(GAME_DIALOG_COMBAT) just above clears GamePaused, so the pause set here
			// holds. Levels (0,0) to (3,0) each show their help text once, with a flag in CIWGame
			// recording it. Because LevelStarted is still false, dismissing the message does not
			// restart the AI, which waits for the first order.
			this.ShowMessage(new String(IWLang.str[688]), new String(IWLang.str[689] + IWLang.str[690] + IWLang.str[691] + IWLang.str[692] + IWLang.str[693]));
			CIWGame.Level1Shown = true;
			CIWGame.GamePaused = true;
			CIW_AI.Stop();
		}
		if (!CIWGame.Level2Shown && CIWGame.levelIndX == 1 && CIWGame.levelIndY == 0)
		{
			this.ShowMessage(new String(IWLang.str[694]), new String(IWLang.str[695] + IWLang.str[696] + IWLang.str[697] + IWLang.str[698]));
			CIWGame.Level2Shown = true;
			CIWGame.GamePaused = true;
			CIW_AI.Stop();
		}
		if (!CIWGame.Level3Shown && CIWGame.levelIndX == 2 && CIWGame.levelIndY == 0)
		{
			this.ShowMessage(new String(IWLang.str[699]), new String(IWLang.str[700] + IWLang.str[701] + IWLang.str[702] + IWLang.str[703]));
			CIWGame.Level3Shown = true;
			CIWGame.GamePaused = true;
			CIW_AI.Stop();
		}
		if (!CIWGame.Level4Shown && CIWGame.levelIndX == 3 && CIWGame.levelIndY == 0)
		{
			this.ShowMessage(new String(IWLang.str[704]), new String(IWLang.str[705] + IWLang.str[706] + IWLang.str[707] + IWLang.str[708]));
			CIWGame.Level4Shown = true;
			CIWGame.GamePaused = true;
			CIW_AI.Stop();
		}
		
		//engine init
		InitializedFlag = true;
		// InitializedFlag is static and read by BackButtonHandler; Initialized is a member of
		// IIWMenu.
		Initialized = true;
		
		return 0;
	}

	/**
	 * Resets the static flags, so back presses are ignored from construction until this instance's
	 * Init finishes.
	 */
	CIWGameMenu()
	{
		//exit flag
		ExitFlag = false;

		//initialized flag
		InitializedFlag = false;
	}

	/**
	 * Frees the textures and sounds that Init loaded into fields and drops the string references.
	 * The GraphicsElement and ClickElement entries, and the textures they loaded, are not touched
	 * here.
	 */
	int Release()
	{
		//number strings
		for (int t = 0; t < 10; t ++) NumStrings[t] = null;
		
		//bonus item strings
		for (int t = 0; t < 4; t ++) BonusStrings[t] = null;
		
		//bonus item mesh
		BonusItemMesh = null; BonusItemName = null; BonusItemDescription = null;
		// BonusItemTexture is freed only when set, since Init leaves it null for unrecognised
		// bonus types.
		if (BonusItemTexture != null) CIWTextureManager.Release(BonusItemTexture);
		
		//menu textures
		for (int t = 0; t < 3; t ++) CIWTextureManager.Release(BonusTextures[t]);
		
		//unload textures
		if (HandleTex != null) {CIWTextureManager.Release(HandleTex); HandleTex = null;}
		if (ScopeTex != null) {CIWTextureManager.Release(ScopeTex); ScopeTex = null;}
		
		//grenade
		CIWTextureManager.Release(GrenadeTex);
		
		//turret
		CIWTextureManager.Release(TurretTex);
		
		//mine
		CIWTextureManager.Release(MineTex);
		
		//drop sounds
		CIWSoundSystem.ReleaseSound(DropSound);
		
		//teleport sound
		CIWSoundSystem.ReleaseSound(TeleportSound);
		
		//victory sounds
		for (int t = 0; t < 3; t ++) CIWSoundSystem.ReleaseSound(VictorySounds[t]);
		
		//levels
		LevelStrings = null;
		CIWTextureManager.Release(LevelButtonTex);
		
		//bullet graphics
		CIWTextureManager.Release(CIWGraphicsSystem.BulletTex);		
		
		return 0;
	}
	
	//victory sounds
	CIWSound[] VictorySounds = new CIWSound[3];
	/**
	 * VictorySoundsPlayed records which of the three sounds has played, so each sound starts only
	 * once although RenderAwards is called repeatedly.
	 */
	boolean[] VictorySoundsPlayed = new boolean[3];
	/**
	 * Animator time at which the awards dialog opened; the RenderAwards timeline is measured from
	 * it.
	 */
	int TimeAwardsShown;
	/**
	 * Draws the awards screen on top of the elements ShowDialog enabled: the score and best score,
	 * the bonus type label, thumb images and the unlocked bonus preview. Thumb slot 1 appears
	 * after 1000 ms, slot 2 after 2000 ms when thumbs > 1, and slot 3 after 3000 ms when thumbs >
	 * 2. Continue becomes visible and clickable after thumbs × 1000 + 1000 ms, so with 2 thumbs it
	 * appears after 3000 ms.
	 */
	void RenderAwards()
	{
		if (this.ScoreStrings[0] != null) CIWGraphicsSystem.RenderString(this.ScoreStrings[0], new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 0.9f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 1.7f), new CIWColor(50, 255, 50, 255));
		if (this.ScoreStrings[1] != null) CIWGraphicsSystem.RenderString(this.ScoreStrings[1], new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 0.9f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 1.0f), new CIWColor(255, 255, 50, 255));
		// The bonus label shows only for a level not completed before, with a BonusType of 0 or
		// more; that value indexes BonusStrings.
		if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].Completed == 0 && CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusType >= 0) CIWGraphicsSystem.RenderString(this.BonusStrings[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusType], new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + ButtonSize * 0.35f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 0.2f));
		int TimeFromAwards = CIWAnimator.CurrentTime - TimeAwardsShown;
		if (TimeFromAwards > 1000)
		{
			// With zero thumbs the first slot still appears, using BonusTextures[0], and the first
			// victory sound still plays.
			if (CIWGame.currentThumbs == 0) CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + ButtonSize * 0.5f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 1.7f), new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + ButtonSize * 1.5f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 0.7f), 0.5f, this.BonusTextures[0]);
			else CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + ButtonSize * 0.5f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 1.7f), new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + ButtonSize * 1.5f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 0.7f), 0.5f, this.BonusTextures[1]);
			if (VictorySoundsPlayed[0] == false) {VictorySounds[0].Play(1); VictorySoundsPlayed[0] = true;}
		}
		if (TimeFromAwards > 2000 && CIWGame.currentThumbs > 1) 
		{
			CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + ButtonSize * 1.6f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 1.7f), new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + ButtonSize * 2.6f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 0.7f), 0.5f, this.BonusTextures[1]);
			if (VictorySoundsPlayed[1] == false) {VictorySounds[1].Play(1); VictorySoundsPlayed[1] = true;}
		}
		if (TimeFromAwards > 3000 && CIWGame.currentThumbs > 2) 
		{
			CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + ButtonSize * 2.7f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 1.7f), new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + ButtonSize * 3.7f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - ButtonSize * 0.7f), 0.5f, this.BonusTextures[2]);
			if (VictorySoundsPlayed[2] == false) {VictorySounds[2].Play(1); VictorySoundsPlayed[2] = true;}
		}
		if (TimeFromAwards > CIWGame.currentThumbs * 1000 + 1000)
		{
			this.GraphicsElement[GAME_GRAPHICS_CONTINUE].TextVisible = true;
			this.GraphicsElement[GAME_BOTTOM_RIGHT_BUTTON].RectVisible = true;
			this.ClickElement[GAME_LEVEL + GAME_CONTINUE].Active = true;
		}		
		
		if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].Completed == 0)
		{
			// The global zoom and angle are saved because the weapon and armor previews borrow
			// CIWGraphicsSystem's view to draw the mesh, then set them back.
			float OldZoom = CIWGraphicsSystem.Zoom;
			float OldAngle = CIWGraphicsSystem.Angle;
			CIWVector2D Position = CIWGraphicsSystem.Position;
			if (this.BonusItemName != null && this.BonusItemDescription != null) 
			{
				CIWGraphicsSystem.RenderString(this.BonusItemName, new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 3.5f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 0.3f), new CIWColor(255, 255, 50, 255));
				CIWGraphicsSystem.RenderString(this.BonusItemDescription, new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 1.1f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 0.3f), new CIWColor(255, 255, 50, 255));
			}
			if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusType == 0)//player
			{
				CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 3.5f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 0.8f), new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 2.6f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.7f), 0.5f, this.BonusItemTexture);  		
			}
			else if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusType == 1)//weapon
			{
				//set handle
				if (HandleTex != null)
				{
					// The handle and, for scoped weapons, the scope are tinted rectangles sized
					// from ButtonSize and coloured with the weapon's WeaponColor.
					CIWVector2D ScreenPosition = new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 3.65f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.15f);
					CIWGraphicsSystem.RenderRect(ScreenPosition, new CIWVector2D(ScreenPosition.x + ButtonSize * 0.3f, ScreenPosition.y + ButtonSize * 0.3f), CIWGame.Weapons[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].WeaponColor, HandleTex);
					
					//weapon scope
					if (CIWGame.Weapons[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].HasScope)
					{
						CIWVector2D ScreenPosition2 = new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 3.66f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 0.90f);
						CIWGraphicsSystem.RenderRect(ScreenPosition2, new CIWVector2D(ScreenPosition2.x + ButtonSize * 0.60f, ScreenPosition2.y + ButtonSize * 0.25f), CIWGame.Weapons[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].WeaponColor, ScopeTex);
					}
				}
				//set view and render
				CIWGraphicsSystem.Zoom = ButtonSize / 20.0f;
				// Preview zoom scales with ButtonSize: 50 gives 2.5 for weapons, while armor below
				// uses ButtonSize / 60, about 0.83.
				CIWGraphicsSystem.Angle = 0;
				CIWGraphicsSystem.Position.Set(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 1.5f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.1f);
				CIWGraphicsSystem.SetWeaponView();
				CIWGraphicsSystem.RenderMesh(BonusItemMesh, BonusItemTexture, BonusItemColor);
				//reset view
				CIWGraphicsSystem.Zoom = OldZoom;
				CIWGraphicsSystem.Angle =  OldAngle;
				CIWGraphicsSystem.Position = Position;
			}
			else if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusType == 2)//armor
			{
				//set view and render
				CIWGraphicsSystem.Zoom = ButtonSize / 60.0f;
				CIWGraphicsSystem.Angle = 0;
				CIWGraphicsSystem.Position.Set(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 3 * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.7f);
				CIWGraphicsSystem.SetSoldierView();
				CIWGraphicsSystem.RenderMesh(BonusItemMesh, BonusItemTexture, BonusItemColor);
				//reset view
				CIWGraphicsSystem.Zoom = OldZoom;
				CIWGraphicsSystem.Angle =  OldAngle;
				CIWGraphicsSystem.Position = Position;
			}
			else if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusType == 3)//item
			{
				CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 3.5f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 0.8f), new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - ButtonSize * 2.6f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + ButtonSize * 1.7f), 0.5f, this.BonusItemTexture);  		
			}
		}
	}
	
	//returns the clicked entry point or -1
	int SelectEntryPoint(CIWVector2D screenclick)
	{
		// Returns the index of the first available entry point, checked 0 to 11 in order, whose
		// 0.5 by 0.5 by 1.2 box is crossed by the sight ray under the screen point, or -1 if there
		// is none. The ray is built as in EnemyClicked and leaves GridHeight at 12, and
		// unavailable entries are skipped.
		CIWGraphicsSystem.GridHeight = 3;
		CIWGraphicsSystem.Calculate2DWorldTransformation(MI, Mat, false);
		CIWVector3D ViewPortPoint = new CIWVector3D();
		CIWVector3D WorldPoint1 = new CIWVector3D();
		
		ViewPortPoint.Set(2 * (screenclick.x / IWDef.VIRTUAL_DISPLAY_WIDTH) - 1, 2.0f * (-screenclick.y / IWDef.VIRTUAL_DISPLAY_HEIGHT) + 1, 1);
		WorldPoint1.Set(ViewPortPoint.x * MI[0] + ViewPortPoint.y * MI[3] + MI[6], ViewPortPoint.x * MI[1] + ViewPortPoint.y * MI[4] + MI[7], ViewPortPoint.x * MI[2] + ViewPortPoint.y * MI[5] + MI[8]);	
		WorldPoint1.x = WorldPoint1.x / WorldPoint1.z;
		WorldPoint1.y = WorldPoint1.y / WorldPoint1.z;
		WorldPoint1.z = CIWGraphicsSystem.GridHeight;
		
		//create world ray
		CIWVector3D LightPosition = WorldPoint1.clone();
		
		//world height
		CIWGraphicsSystem.GridHeight = 12;
		CIWGraphicsSystem.Calculate2DWorldTransformation(MI, Mat,  false);
		ViewPortPoint.Set(2 * (screenclick.x / IWDef.VIRTUAL_DISPLAY_WIDTH) - 1, 2.0f * (-screenclick.y / IWDef.VIRTUAL_DISPLAY_HEIGHT) + 1, 1);
		WorldPoint1.Set(ViewPortPoint.x * MI[0] + ViewPortPoint.y * MI[3] + MI[6], ViewPortPoint.x * MI[1] + ViewPortPoint.y * MI[4] + MI[7], ViewPortPoint.x * MI[2] + ViewPortPoint.y * MI[5] + MI[8]);	
		WorldPoint1.x = WorldPoint1.x / WorldPoint1.z;
		WorldPoint1.y = WorldPoint1.y / WorldPoint1.z;
		WorldPoint1.z = 12;
		
		//ray direction
		CIWVector3D Direction = LightPosition.Multyply(2).Subtract(WorldPoint1);
		
		CIWLine Ray = new CIWLine();
		Ray.Create(WorldPoint1, Direction);
		
		//check available entry points
		CIWBox CollisionBox = new CIWBox();
		for (int t = 0; t < 12; t ++)
		{
			if (CIWGame.AvailablePlayerPos[t])
			{
				CollisionBox.Create(CIWWorld.PlayerPositions[t].x - 0.25f, CIWWorld.PlayerPositions[t].x + 0.25f, CIWWorld.PlayerPositions[t].y - 0.25f, CIWWorld.PlayerPositions[t].y + 0.25f, CIWWorld.PlayerPositions[t].z, CIWWorld.PlayerPositions[t].z + 1.2f);
				if (CollisionBox.Intersect(Ray).x != -100) return t;
			}
		}
		
		return -1;
	}
	
	//selects the topmost controllable soldier under the click
	boolean SelectSoldier(CIWVector2D screenclick)
	{
		// Finds the living, controllable soldier whose hit box the sight ray meets highest, so
		// with overlapping soldiers hit at heights 1.0 and 4.1 the upper one wins. It returns true
		// only when that soldier differs from the current one, after clearing Selected on every
		// slot and marking the new soldier. A miss, or a tap on the current soldier, refreshes the
		// score text and returns false.
		CIWGraphicsSystem.GridHeight = 3;
		CIWGraphicsSystem.Calculate2DWorldTransformation(MI, Mat, false);
		CIWVector3D ViewPortPoint = new CIWVector3D();
		CIWVector3D WorldPoint1 = new CIWVector3D();
		
		ViewPortPoint.Set(2 * (screenclick.x / IWDef.VIRTUAL_DISPLAY_WIDTH) - 1, 2.0f * (-screenclick.y / IWDef.VIRTUAL_DISPLAY_HEIGHT) + 1, 1);
		WorldPoint1.Set(ViewPortPoint.x * MI[0] + ViewPortPoint.y * MI[3] + MI[6], ViewPortPoint.x * MI[1] + ViewPortPoint.y * MI[4] + MI[7], ViewPortPoint.x * MI[2] + ViewPortPoint.y * MI[5] + MI[8]);	
		WorldPoint1.x = WorldPoint1.x / WorldPoint1.z;
		WorldPoint1.y = WorldPoint1.y / WorldPoint1.z;
		WorldPoint1.z = CIWGraphicsSystem.GridHeight;
		
		//create world ray
		CIWVector3D LightPosition = WorldPoint1.clone();
		
		//world height
		CIWGraphicsSystem.GridHeight = 12;
		CIWGraphicsSystem.Calculate2DWorldTransformation(MI, Mat,  false);
		ViewPortPoint.Set(2 * (screenclick.x / IWDef.VIRTUAL_DISPLAY_WIDTH) - 1, 2.0f * (-screenclick.y / IWDef.VIRTUAL_DISPLAY_HEIGHT) + 1, 1);
		WorldPoint1.Set(ViewPortPoint.x * MI[0] + ViewPortPoint.y * MI[3] + MI[6], ViewPortPoint.x * MI[1] + ViewPortPoint.y * MI[4] + MI[7], ViewPortPoint.x * MI[2] + ViewPortPoint.y * MI[5] + MI[8]);	
		WorldPoint1.x = WorldPoint1.x / WorldPoint1.z;
		WorldPoint1.y = WorldPoint1.y / WorldPoint1.z;
		WorldPoint1.z = 12;
		CIWVector3D StartPoint = WorldPoint1.clone();	
		
		//ray direction
		CIWVector3D Direction = LightPosition.Multyply(2).Subtract(StartPoint);
		
		CIWLine Ray = new CIWLine();
		Ray.Create(StartPoint, Direction);
		
		//find the highest hit
		CIWSoldier ClickedSoldier = null;
		// Starting far below any real hit height lets the first intersection become the candidate.
		float MaxHeight = -1000;
		for (int t = 0; t < 13; t ++)
		{
			// Unlike EnemyClicked, this test ignores the Enemy and Visible flags and checks only
			// Controlable and health.
			if (CIWSoldier.Soldiers[t] != null && CIWSoldier.Soldiers[t].Controlable && CIWSoldier.Soldiers[t].Health > 0)
			{
				CIWSoldier soldier = CIWSoldier.Soldiers[t];
				
				CIWBox CollisionBox = new CIWBox();
				CollisionBox.Create(soldier.Position.x - 0.25f,  soldier.Position.x + 0.25f,  soldier.Position.y - 0.25f,  soldier.Position.y + 0.25f, soldier.Position.z, soldier.Position.z + 1.2f);
				
				CIWVector3D Point = CollisionBox.Intersect(Ray);
				if (Point.x != -100 && Point.z > MaxHeight)
				{
					MaxHeight = Point.z;
					ClickedSoldier = soldier;
				}
			}
		}
		
		if (ClickedSoldier != null && ClickedSoldier != SelectedSoldier)
		{
			for (int t = 0; t < 13; t ++) if (CIWSoldier.Soldiers[t] != null) CIWSoldier.Soldiers[t].Selected = false;
			
			SelectedSoldier = ClickedSoldier;
			SelectedSoldier.Selected = true;
			return true;
		}
		
		FixSoldierSelection();
		return false;
	}

	/**
	 * Maps level 0 to a height cap of 1.8, level 1 to 3.8 and any other value to 5.8 in
	 * CIWGraphicsSystem.MaxHeight, which the floor and world pick methods pass to CollideWorld.
	 * Outside the combat dialog the call changes nothing. The caps match the z thresholds used to
	 * choose a level, so a soldier below 1.8 gets cap 1.8.
	 */
	void SetLevel(int lev)
	{
		switch(lev)
		{
		case 0:
			if (this.CurrentDialog == GAME_DIALOG_COMBAT)
			{
				Level = lev; 
				CIWGraphicsSystem.MaxHeight = 1.8f;
			}
			break;
		case 1:
			if (this.CurrentDialog == GAME_DIALOG_COMBAT)
			{
				Level = lev; 
				CIWGraphicsSystem.MaxHeight = 3.8f;
			}
			break;
		default:
			if (this.CurrentDialog == GAME_DIALOG_COMBAT)
			{
				Level = lev; 
				CIWGraphicsSystem.MaxHeight = 5.8f;
			}		
			break;
		}
	}
	
	/**
	 * Switches the visible screen. A request for the dialog already shown does nothing, except
	 * that dialog 0 is applied every time. Otherwise the previous dialog is remembered, lights are
	 * removed, darkening is turned on, and every element in the first 100 slots of both arrays is
	 * hidden or deactivated before the chosen dialog turns on its own set. An id with no case
	 * leaves everything hidden. Both arrays must hold at least 100 entries for these loops.
	 */
	void ShowDialog(int dialog)
	{
		if (dialog == 0 || CurrentDialog != dialog)
		{
			Darken = true;
			PreviousDialog = CurrentDialog;
			CurrentDialog = dialog;
			CIWGraphicsSystem.RemoveAllLights();
			
			//hide all elements
			for (int t = 0; t < 100; t ++) if (GraphicsElement[t] != null)
			{
				GraphicsElement[t].MeshVisible = false;
				GraphicsElement[t].RectVisible = false;
				GraphicsElement[t].TextVisible = false;
			}
			for (int t = 0; t < 100; t ++) if (ClickElement[t] != null) ClickElement[t].Active = false;
			
			switch (dialog)
			{
			case GAME_DIALOG_COMBAT:
				Darken = false;
				// Combat enables buttons 0 to 6 and graphics 6 to 11, all of which must exist,
				// then rebuilds the item button from SelectedSoldier, which must not be null here.
				// SetLevel(2) runs after CurrentDialog is set, so it takes effect and the cap
				// returns to 5.8.
				for (int t = 0; t < 7; t ++) ClickElement[t].Active = true;
				for (int t = 6; t < 12; t ++) GraphicsElement[t].RectVisible = true;
				GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].RectVisible = false;
				GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 1].RectVisible = false;
				GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = GrenadeTex;
				if (SelectedSoldier.Grenade.CurrentAmmo > 0)
				{
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = GrenadeTex;
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = true;
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextString = NumStrings[SelectedSoldier.Grenade.CurrentAmmo];
					ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
				}
				else if (SelectedSoldier.ChildIndex >= 0 && CIWSoldier.Soldiers[SelectedSoldier.ChildIndex].Type == CIWSoldier.TURRET)//turret
				{
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = TurretTex;
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
					ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
				}
				else if (SelectedSoldier.ChildIndex >= 0 && CIWSoldier.Soldiers[SelectedSoldier.ChildIndex].Type == CIWSoldier.MINE)//mine
				{
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = MineTex;
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
					ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
				}
				else if (SelectedSoldier.HasTeleporter)//teleporter
				{
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = TeleportTex;
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
					ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
				}
				else
				{
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = false;
					GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
					ClickElement[GAME_LEVEL + GAME_GRENADE].Active = false;
				}
				SetLevel(2);
				GraphicsElement[GAME_START_HINT].TextVisible = true;
				CIWGame.GamePaused = false;
				return;
			case GAME_DIALOG_PAUSE:
				GraphicsElement[GAME_PAUSE_MENU].RectVisible = true;
				GraphicsElement[15].RectVisible = true;
				GraphicsElement[16].RectVisible = true;
				GraphicsElement[17].RectVisible = true;
				// The equip row, its label and its button appear only while
				// CIWGame.Weapons[2].Available is non-zero; the win and lose dialogs repeat the
				// same test.
				if (CIWGame.Weapons[2].Available != 0) GraphicsElement[18].RectVisible = true;
				GraphicsElement[19].TextVisible = true;
				GraphicsElement[20].TextVisible = true;
				GraphicsElement[21].TextVisible = true;
				GraphicsElement[22].TextVisible = true;
				if (CIWGame.Weapons[2].Available != 0) GraphicsElement[23].TextVisible = true;
				ClickElement[GAME_RESUME].Active = true;
				ClickElement[GAME_RESTART].Active = true;
				ClickElement[GAME_RETREAT].Active = true;
				if (CIWGame.Weapons[2].Available != 0) ClickElement[GAME_EQUIP].Active = true;
				GraphicsElement[GAME_SCORE].TextVisible = true;
				GraphicsElement[GAME_MAX_SCORE].TextVisible = true;
				CIWGame.GamePaused = true;
				return;
			// Win and lose reuse the pause layout without the Resume row (15 and 20) and with
			// their own title, 25 for win and 24 for lose. The score texts are hidden and the game
			// stays paused.
			case GAME_DIALOG_WIN:
				GraphicsElement[GAME_PAUSE_MENU].RectVisible = true;
				GraphicsElement[16].RectVisible = true;
				GraphicsElement[17].RectVisible = true;
				if (CIWGame.Weapons[2].Available != 0) GraphicsElement[18].RectVisible = true;
				GraphicsElement[21].TextVisible = true;
				GraphicsElement[22].TextVisible = true;
				if (CIWGame.Weapons[2].Available != 0) GraphicsElement[23].TextVisible = true;
				GraphicsElement[25].TextVisible = true;
				GraphicsElement[GAME_SCORE].TextVisible = false;
				GraphicsElement[GAME_MAX_SCORE].TextVisible = false;
				ClickElement[GAME_RESTART].Active = true;
				ClickElement[GAME_RETREAT].Active = true;
				if (CIWGame.Weapons[2].Available != 0) ClickElement[GAME_EQUIP].Active = true;
				CIWGame.GamePaused = true;
				return;
			case GAME_DIALOG_LOSE:
				GraphicsElement[GAME_PAUSE_MENU].RectVisible = true;
				GraphicsElement[16].RectVisible = true;
				GraphicsElement[17].RectVisible = true;
				if (CIWGame.Weapons[2].Available != 0) GraphicsElement[18].RectVisible = true;
				GraphicsElement[21].TextVisible = true;
				GraphicsElement[22].TextVisible = true;
				if (CIWGame.Weapons[2].Available != 0) GraphicsElement[23].TextVisible = true;
				GraphicsElement[24].TextVisible = true;
				GraphicsElement[GAME_SCORE].TextVisible = false;
				GraphicsElement[GAME_MAX_SCORE].TextVisible = false;
				ClickElement[GAME_RESTART].Active = true;
				ClickElement[GAME_RETREAT].Active = true;
				if (CIWGame.Weapons[2].Available != 0) ClickElement[GAME_EQUIP].Active = true;
				CIWGame.GamePaused = true;
				return;
			// The three confirmation dialogs share the panel, rows 17 and 18, and the yes and no
			// labels. They differ only in their message text and the pair of buttons they
			// activate, and they leave GamePaused as it was.
			case GAME_DIALOG_RESTART:
				GraphicsElement[GAME_PAUSE_MENU].RectVisible = true;
				GraphicsElement[17].RectVisible = true;
				GraphicsElement[18].RectVisible = true;
				GraphicsElement[GAME_YES].TextVisible = true;
				GraphicsElement[GAME_NO].TextVisible = true;
				GraphicsElement[GAME_RESTART_CONFIRMATION].TextVisible = true;
				GraphicsElement[GAME_SCORE].TextVisible = false;
				GraphicsElement[GAME_MAX_SCORE].TextVisible = false;
				ClickElement[GAME_RESTART_YES].Active = true;
				ClickElement[GAME_RESTART_NO].Active = true;
				return;
			case GAME_DIALOG_BACK:
				GraphicsElement[GAME_PAUSE_MENU].RectVisible = true;
				GraphicsElement[17].RectVisible = true;
				GraphicsElement[18].RectVisible = true;
				GraphicsElement[GAME_YES].TextVisible = true;
				GraphicsElement[GAME_NO].TextVisible = true;
				GraphicsElement[GAME_BACK_CONFIRMATION].TextVisible = true;
				GraphicsElement[GAME_SCORE].TextVisible = false;
				GraphicsElement[GAME_MAX_SCORE].TextVisible = false;
				ClickElement[GAME_RETREAT_YES].Active = true;
				ClickElement[GAME_RETREAT_NO].Active = true;
				return;
			case GAME_DIALOG_EQUIP:
				GraphicsElement[GAME_PAUSE_MENU].RectVisible = true;
				GraphicsElement[17].RectVisible = true;
				GraphicsElement[18].RectVisible = true;
				GraphicsElement[GAME_YES].TextVisible = true;
				GraphicsElement[GAME_NO].TextVisible = true;
				GraphicsElement[GAME_EQUIP_CONFIRMATION].TextVisible = true;
				GraphicsElement[GAME_SCORE].TextVisible = false;
				GraphicsElement[GAME_MAX_SCORE].TextVisible = false;
				ClickElement[GAME_EQUIP_YES].Active = true;
				ClickElement[GAME_EQUIP_NO].Active = true;
				return;
			case GAME_DIALOG_AWARDS:
			{
				// Awards keeps the three soldier portraits, shows the panel and labels, and starts
				// with the no-unlocks text, which is swapped below when a bonus is unlocked.
				for (int t = 9; t < 12; t ++) GraphicsElement[t].RectVisible = true;
				GraphicsElement[GAME_GRAPHICS_AWARDS_PANEL].RectVisible = true;
				GraphicsElement[GAME_GRAPHICS_SCORE].TextVisible = true;
				GraphicsElement[GAME_GRAPHICS_MAX_SCORE].TextVisible = true;
				GraphicsElement[GAME_GRAPHICS_NO_UNLOCKS].TextVisible = true;
				GraphicsElement[GAME_SCORE].TextVisible = false;
				GraphicsElement[GAME_MAX_SCORE].TextVisible = false;
				CIWGame.GamePaused = true;
				
				//score
				CIWGame.currentScore = Math.max(CIWGame.currentScore, 0.0f);
				// Negative scores are raised to 0, and the rest is scaled by 100 and truncated, so
				// 0.437 gives 43. The level's maxScore keeps the larger of its old best and this
				// score.
				int Score = (int)(CIWGame.currentScore * 100);
				if (Score > CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].maxScore) CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].maxScore = Score;
				int maxScore = CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].maxScore;
				ScoreStrings[0] = new CIWString(new String(IWLang.str[709] + Score), ButtonSize * 0.4f);
				ScoreStrings[1] = new CIWString(new String(IWLang.str[710] + maxScore), ButtonSize * 0.4f);
				
				//thumbs from player and enemy health
				int PlayerHealth = 0;
				// Thumbs compare the score with player and enemy strength. A is the average of
				// MaxHealth × 100 over slots 0 to 2, and E is the sum of MaxHealth × 100 over the
				// level's NumEnemies enemies, which must occupy slots 3 onwards. Three thumbs need
				// Score ≥ E − A, two need E − 1.5A, and one needs E − 2A. With A = 100 and E =
				// 400, scores of 320, 260, 210 and 150 give 3, 2, 1 and 0.
				for (int t = 0; t < 3; t ++) PlayerHealth += (int)(CIWSoldier.Soldiers[t].MaxHealth * 100);
				int AveragePlayerHealth = PlayerHealth / 3;
				int EnemyHealth = 0;
				for (int t = 0; t < CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].NumEnemies; t ++) EnemyHealth = (int)(EnemyHealth + CIWSoldier.Soldiers[t + 3].MaxHealth * 100);
				CIWGame.currentThumbs = 0;
				if (Score >= EnemyHealth - AveragePlayerHealth) CIWGame.currentThumbs = 3;
				else if (Score >= EnemyHealth - AveragePlayerHealth * 3 / 2) CIWGame.currentThumbs = 2;
				else if (Score >= EnemyHealth - AveragePlayerHealth * 2) CIWGame.currentThumbs = 1;
				// The level keeps its best thumb count, so a worse run does not lower it.
				if (CIWGame.currentThumbs > CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].numThumbs) CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].numThumbs = CIWGame.currentThumbs;
				
				//bonus item
				if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].Completed == 0)
				{
					// A bonus is unlocked only the first time a level is won (Completed still 0).
					// Names use 0.4 of ButtonSize and descriptions 0.28. Weapon and armor also
					// load a mesh and colour for the preview, with the armor mesh taken from a
					// fixed resource.
					GraphicsElement[GAME_GRAPHICS_UNLOCKED].TextVisible = true;
					GraphicsElement[GAME_GRAPHICS_NO_UNLOCKS].TextVisible = false;
					if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusType == 0)//player
					{
						BonusItemMesh = null;
						BonusItemName = new CIWString(CIWGame.Players[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].Name, 0.4f * ButtonSize);
						BonusItemDescription = new CIWString(CIWGame.Players[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].Description, 0.28f * ButtonSize);
					}
					else if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusType == 1)//weapon
					{
						CIWMesh[] Meshes = new CIWMesh[1];
						CIWMesh.Load(CIWGame.Weapons[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].MeshResID, Meshes);
						BonusItemMesh = Meshes[0];
						BonusItemColor = CIWGame.Weapons[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].WeaponColor;
						BonusItemName = new CIWString(CIWGame.Weapons[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].Name, 0.4f * ButtonSize);
						BonusItemDescription = new CIWString(CIWGame.Weapons[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].Description, 0.28f * ButtonSize);
					}
					else if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusType == 2)//armor
					{
						CIWMesh[] Meshes = new CIWMesh[1];
						CIWMesh.Load(291, Meshes);
						BonusItemMesh = Meshes[0];
						BonusItemColor = new CIWColor(200, 255, 128, 255);
						BonusItemName = new CIWString(CIWGame.Armors[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].Name, 0.4f * ButtonSize);
						BonusItemDescription = new CIWString(CIWGame.Armors[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].Description, 0.28f * ButtonSize);
					}
					else if (CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusType == 3)//item
					{
						BonusItemMesh = null;
						BonusItemName = new CIWString(CIWGame.Items[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].Name, 0.4f * ButtonSize);
						BonusItemDescription = new CIWString(CIWGame.Items[CIWGame.Levels[CIWGame.levelIndX][CIWGame.levelIndY].BonusIndex].Description, 0.28f * ButtonSize);
					}
					else
					{
						// An unrecognised bonus type clears all bonus data and shows the
						// no-unlocks text instead.
						BonusItemMesh = null;
						BonusItemTexture = null;
						BonusItemName = null;
						BonusItemDescription = null;
						GraphicsElement[GAME_GRAPHICS_UNLOCKED].TextVisible = false;
						GraphicsElement[GAME_GRAPHICS_NO_UNLOCKS].TextVisible = true;
					}
				}
				// Starts the RenderAwards timeline.
				TimeAwardsShown = CIWAnimator.CurrentTime;
				return;
			}
			default:
				return;
			}
		}
	}
	
	/**
	 * Resets the armed overlay and count text, then sets the item button for the selected soldier
	 * by priority: grenades with their count, a carried turret, a carried mine, a teleporter, or
	 * nothing. SelectedSoldier must not be null.
	 */
	void UpdateItemButtons()
	{
		GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 1].RectVisible = false;
		GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
		if (SelectedSoldier.Grenade.CurrentAmmo > 0)
		{
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = GrenadeTex;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = true;
			// Ammo indexes the ten NumStrings entries, so it must be 0 to 9 here as well.
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextString = NumStrings[SelectedSoldier.Grenade.CurrentAmmo];
			ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
		}
		else if (SelectedSoldier.ChildIndex >= 0 && CIWSoldier.Soldiers[SelectedSoldier.ChildIndex].Type == CIWSoldier.TURRET)//turret
		{
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = TurretTex;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;
			ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
		}
		else if (SelectedSoldier.ChildIndex >= 0 && CIWSoldier.Soldiers[SelectedSoldier.ChildIndex].Type == CIWSoldier.MINE)//mine
		{
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = MineTex;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;
			ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
		}
		else if (SelectedSoldier.HasTeleporter)//teleporter
		{
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].Texture = TeleportTex;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = true;
			ClickElement[GAME_LEVEL + GAME_GRENADE].Active = true;
		}
		else
		{
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH + 2].TextVisible = false;
			GraphicsElement[GAME_LEVEL + GAME_GRENADE_GRAPH].RectVisible = false;
			ClickElement[GAME_LEVEL + GAME_GRENADE].Active = false;
		}
	}
}

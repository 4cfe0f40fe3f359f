/*
 * Runs the world-map screen: a scrollable 10 by 10 grid of level cells with a column of side
 * buttons and a set of modal yes/no and save-slot dialogs. Init builds every button and graphic
 * once by index, and ShowDialog then switches which of them are active or visible, keeping the
 * current dialog in CurrentDialog. HandleRelease acts on button ids, while the HandleWorld*
 * methods turn raw pointer input into scrolling or level selection by sharing PressPos,
 * InitialScroll, LastPressPos, Drag and MultyDrag. RenderMap and RenderNewButtons draw each frame
 * from CIWGame state, and UpdateScoreStrings, UpdateXP and UpdateSaveInfo rebuild the cached
 * strings they draw.
 */
package com.ixvito.iwdemo;

/**
 * Класс - меню мира
 *
 */
class CIWWorldMenu extends IIWMenu {

	/**
	 * Dialog ids stored in CurrentDialog and switched on in ShowDialog; each dialog enables its
	 * own subset of the shared button and graphic elements.
	 */
	static final int WORLD_DIALOG_MAIN = 0;
	static final int WORLD_DIALOG_EXIT = 1;
	static final int WORLD_DIALOG_START = 2;
	static final int WORLD_DIALOG_RESTART = 3;
	static final int WORLD_DIALOG_NEW = 4;
	static final int WORLD_DIALOG_SAVE = 5;
	static final int WORLD_DIALOG_LOAD = 6;
	static final int WORLD_DIALOG_OVERWRITE = 7;
	static final int WORLD_DIALOG_LEVELUP = 8;
	
	/**
	 * Ids into ClickElement passed to HandleRelease; the first six are the side-column buttons,
	 * laid out top to bottom in this order by Init.
	 */
	static final int WORLD_NEW = 0;
	static final int WORLD_LOAD = 1;
	static final int WORLD_SAVE = 2;
	static final int WORLD_HELP = 3;
	static final int WORLD_EQUIP = 4;
	static final int WORLD_SETTINGS = 5;

	/**
	 * Yes/No ids for the confirmation dialogs; several pairs share identical screen rectangles,
	 * and ShowDialog activates only the pair of the open dialog, so one tap reaches one case.
	 */
	static final int WORLD_START_YES = 6;
	static final int WORLD_START_NO = 7;
	static final int WORLD_RESTART_YES = 8;
	static final int WORLD_RESTART_NO = 9;
	static final int WORLD_EXIT_YES = 10;
	static final int WORLD_EXIT_NO = 11;
	static final int WORLD_NEW_YES = 12;
	static final int WORLD_NEW_NO = 13;
	/**
	 * The four slot ids must stay consecutive, because HandleRelease turns them into save slots 0
	 * to 3 by subtracting WORLD_SAVE_AUTO.
	 */
	static final int WORLD_SAVE_AUTO = 14;
	static final int WORLD_SAVE_1 = 15;
	static final int WORLD_SAVE_2 = 16;
	static final int WORLD_SAVE_3 = 17;
	static final int WORLD_OVERWRITE_YES = 18;
	static final int WORLD_OVERWRITE_NO = 19;
	static final int WORLD_LEVELUP_YES = 20;
	static final int WORLD_LEVELUP_OK = 21;

	/**
	 * Ids into GraphicsElement, a separate array from ClickElement, so the same number may name
	 * both a button and an unrelated graphic.
	 */
	static final int WORLD_NEW_TEXT = 5;
	static final int WORLD_LOAD_TEXT = 6;
	static final int WORLD_SAVE_TEXT = 7;
	static final int WORLD_HELP_TEXT = 8;
	static final int WORLD_EQUIP_TEXT = 9;
	static final int WORLD_SETTINGS_TEXT = 11;

	static final int WORLD_NEW_GRAPH = 0;
	static final int WORLD_LOAD_GRAPH = 1;
	static final int WORLD_SAVE_GRAPH = 2;
	static final int WORLD_HELP_GRAPH = 3;
	static final int WORLD_EQUIP_GRAPH = 4;
	static final int WORLD_SETTINGS_GRAPH = 10;

	/**
	 * Graphics ids from here upward are hidden by every ShowDialog call; the side-column graphics
	 * below 12 are left as they are.
	 */
	static final int WORLD_PANEL = 12;
	static final int WORLD_YES = 13;
	static final int WORLD_NO = 14;
	
	static final int WORLD_YES_TEXT = 15;
	static final int WORLD_NO_TEXT = 16;
	static final int WORLD_START_LEVEL_TEXT = 17;
	static final int WORLD_RESTART_LEVEL_TEXT = 18;

	static final int WORLD_EXIT_TEXT = 20;
	static final int WORLD_NEW_GAME_TEXT = 19;
	
	static final int WORLD_SAVE_CAPTION = 22;

	/**
	 * Slot graphics reuse the slot button rectangles so the drawn plate lines up with the
	 * clickable area.
	 */
	static final int WORLD_SAVE_PANEL = 21;
	static final int WORLD_SAVE_BUTTON_AUTO = 23;
	static final int WORLD_SAVE_BUTTON_1 = 24;
	static final int WORLD_SAVE_BUTTON_2 = 25;
	static final int WORLD_SAVE_BUTTON_3 = 26;
	
	/**
	 * Slot captions must stay consecutive; UpdateSaveInfo addresses them as
	 * WORLD_SAVE_CAPTION_AUTO plus the slot number 0 to 3.
	 */
	static final int WORLD_SAVE_CAPTION_AUTO = 27;
	static final int WORLD_SAVE_CAPTION_1 = 28;
	static final int WORLD_SAVE_CAPTION_2 = 29;
	static final int WORLD_SAVE_CAPTION_3 = 30;
	

	static final int WORLD_OVERWRITE_TEXT = 31;

	/**
	 * Status texts shown briefly after a save or load; RenderMap hides them once the timer in
	 * LoadSaveDialogTime runs out.
	 */
	static final int WORLD_SAVED_PANEL = 32;
	static final int WORLD_SAVED_TEXT = 33;
	static final int WORLD_LOADED_TEXT = 34;
	
	static final int WORLD_LEVELUP_PANEL = 35;
	static final int WORLD_LEVELUP_BUTTON = 36;
	static final int WORLD_LEVELUP_TEXT1 = 37;
	static final int WORLD_LEVELUP_TEXT2 = 38;
	static final int WORLD_LEVELUP_TEXT_OK = 39;
	

	static boolean ExitFlag = false;
	/**
	 * Set at the end of Init; until then BackButtonHandler does nothing and returns 0.
	 */
	static boolean InitializedFlag = false;
	
	/**
	 * Static so the static BackButtonHandler can read the open dialog without an instance.
	 */
	static int CurrentDialog;
	/**
	 * Pointer position at the start of a single-finger gesture, the scroll offset at that moment,
	 * and the latest pointer position; HandleWorldHold and HandleWorldRelease compare them to tell
	 * a tap from a drag.
	 */
	CIWVector2D PressPos = new CIWVector2D();
	CIWVector2D InitialScroll = new CIWVector2D();
	CIWVector2D LastPressPos = new CIWVector2D();
	/**
	 * Copied from CIWGameMenu in Init; every layout rectangle, text size and map cell in this
	 * class is a multiple of it.
	 */
	static	float ButtonSize;
	/**
	 * True once the pointer has moved past the tap threshold, so the rest of the gesture keeps
	 * scrolling even if the finger comes back near its start.
	 */
	boolean Drag;
	/**
	 * Save slot chosen in a load or save dialog, kept until the follow-up confirmation (NEW_YES or
	 * OVERWRITE_YES) uses it.
	 */
	int LoadInd;
	/**
	 * Set true by the constructor and the Save button, false by New and Load; Init autosaves and
	 * shows the saved notice only while it is true.
	 */
	boolean Save;
	/**
	 * Marks that the NEW confirmation dialog was reached from a load slot rather than from the New
	 * button, so NEW_YES also loads LoadInd.
	 */
	boolean Load;
	/**
	 * CIWAnimator time when a saved or loaded notice was shown; RenderMap hides both notices 2000
	 * time units later.
	 */
	int LoadSaveDialogTime;
	CIWString NewString;
	CIWString XPString;
	/**
	 * Column letters for the coordinate labels, indexed by grid column 0 to 9.
	 */
	String[] Letters = new String[10];
	/**
	 * Per-cell strings indexed [column][row]; Score stays null for levels not yet completed, which
	 * RenderMap uses to skip them.
	 */
	CIWString Coords[][] = new CIWString[10][10];
	CIWString Score[][] = new CIWString[10][10];
	/**
	 * Thumbs are picked by a level's numThumbs and Awards by its BonusType when RenderMap draws a
	 * cell.
	 */
	CIWTexture Thumbs[] = new CIWTexture[3];
	CIWTexture Awards[] = new CIWTexture[6];
	/**
	 * Background tiles, 5 by 5, each covering 2 by 2 level cells (4 ButtonSize square), so
	 * together they span the 20 ButtonSize map.
	 */
	CIWTexture Map[][] = new CIWTexture[5][5];
	/**
	 * Set by any two-finger press or hold; while set, single-finger press, hold and release
	 * neither scroll nor select, and HandleWorldRelease clears it.
	 */
	boolean MultyDrag = false;
	
	/**
	 * Конструктор класса
	 *
	 */
	CIWWorldMenu() {
		ExitFlag = false;
		InitializedFlag = false;
		// Starting with Save true makes the first Init autosave to slot 0 when the welcome message
		// has already been seen.
		Save = true;
	}
	
	/**
	 * Acts on a released button id; returns -1 only for the exit confirmation and 0 otherwise. The
	 * Save and Load flags set here decide how the shared slot and NEW dialogs behave later.
	 */
	int HandleRelease(int index)
	{
	  switch (index)
	  {
	  // New game: both flags off, so the NEW confirmation will start a fresh game without loading.
	  case WORLD_NEW:
	 	  Save = false;
		  Load = false;
		  ShowDialog(WORLD_DIALOG_NEW);
		break;
	  case WORLD_LOAD:
		  Save = false;
		  Load = true;
		  ShowDialog(WORLD_DIALOG_LOAD);
		break;
	  case WORLD_SAVE:
		  Save = true;
		  Load = false;
		  ShowDialog(WORLD_DIALOG_SAVE);
		break;
	  case WORLD_HELP:
	    CIWGame.SetMenu(3);
		break;
	  case WORLD_EQUIP:
		// StartLevel is false here and true on the level start paths, so the same menu 1 is opened
		// either from this button or on the way into a level.
		CIWEquipMenu.StartLevel = false;
		CIWGame.SetMenu(1);
		break;
	  case WORLD_SETTINGS:
	    CIWGame.SetMenu(4);
		break;
	  case WORLD_START_YES:
		// Menu 1 is opened only when Weapons[2] is available and the cut scene for the selected
		// cell is not index 25; otherwise menu 2 is opened.
		CIWEquipMenu.StartLevel = true;
		int index_1 = CIWCutScene.GetCurrentCutScene(CIWGame.levelIndX, CIWGame.levelIndY, true);
		if ((CIWGame.Weapons[2].Available != 0) && (index_1 != 25))
		  CIWGame.SetMenu(1);
		else 
		  CIWGame.SetMenu(2);
		break;
	  case WORLD_START_NO:
	    ShowDialog(WORLD_DIALOG_MAIN);
		break;
	  case WORLD_RESTART_YES:
	  {
		// Same choice as for starting a new level; completed levels go through the restart dialog
		// but start the same way.
		CIWEquipMenu.StartLevel = true;
		int index_2 = CIWCutScene.GetCurrentCutScene(CIWGame.levelIndX, CIWGame.levelIndY, true);
		if ((CIWGame.Weapons[2].Available != 0) && (index_2 != 25))
		  CIWGame.SetMenu(1);
		else 
		  CIWGame.SetMenu(2);
	  }
		break;
	  case WORLD_RESTART_NO:
		ShowDialog(WORLD_DIALOG_MAIN);
		break;
	  case WORLD_EXIT_YES:
		CIWGame.SetMenu(5);
	  // Returns before HideMessage, so this is the only released button that does not also go to
	  // HideMessage.
	  return -1;
	  case WORLD_EXIT_NO:
		ShowDialog(WORLD_DIALOG_MAIN);
		break;
	  case WORLD_NEW_YES:
		  {
			// Hides the equipment button before the reset; ShowDialog(MAIN) below then decides its
			// visibility again from the new weapon state.
			if (CIWGame.Weapons[2].Available != 0) {
				GraphicsElement[CIWWorldMenu.WORLD_EQUIP_GRAPH].RectVisible = false;
				GraphicsElement[CIWWorldMenu.WORLD_EQUIP_TEXT].TextVisible = false;
				ClickElement[CIWWorldMenu.WORLD_EQUIP].Active = false;
			}
		    // After the reset the score cache is rebuilt so cells completed in the old game stop
		    // showing scores.
		    CIWGame.New();
		    for (int x = 0; x < 10; x++)
		  	  for (int y = 0; y < 10; y++)
		  	  {
		  		if (Score[x][y] != null)
		  		  Score[x][y] = null;
		  		    if (CIWGame.Levels[x][y].Completed != 0)
		  		  Score[x][y] = new CIWString(new String(IWLang.str[1037]+CIWGame.Levels[x][y].maxScore), 
		  			  ButtonSize * 0.33f); 
		  		else 
		  		  Score[x][y] = null;
		  	  }
		    // Loading happens after New, so the loaded slot overwrites the fresh state, and the
		    // score strings are rebuilt again from it.
		    if (Load)
		    {
		      CIWGame.Load(LoadInd);
		      UpdateScoreStrings();
		    }
		    // Recomputed after New or Load because XP and the fence gates depend on the new level
		    // state.
		    UpdateXP();
		    ShowDialog(WORLD_DIALOG_MAIN);
		    // The welcome flag is checked after loading, so a loaded game that already saw the
		    // welcome message does not show it again.
		    if (!CIWGame.WelcomeWorldShown)
		    {
		      ShowMessage(new String("" + IWLang.str[1038] + IWLang.str[1039]), 
		    		  new String(""+IWLang.str[1040] +IWLang.str[1041] +IWLang.str[1042] + IWLang.str[1043]));
		      CIWGame.WelcomeWorldShown = true; 
		    } 
		    if (Load)
		    {
		      GraphicsElement[WORLD_LOADED_TEXT].TextVisible = true;
		      LoadSaveDialogTime = CIWAnimator.CurrentTime;
		    } 
		   }
		break;
	  case WORLD_NEW_NO:
		ShowDialog(WORLD_DIALOG_MAIN);
		break;
	  case WORLD_SAVE_AUTO:
	  case WORLD_SAVE_1:
	  case WORLD_SAVE_2:
	  case WORLD_SAVE_3:
	  {
		// Button id to slot: WORLD_SAVE_AUTO (14) gives slot 0, WORLD_SAVE_3 (17) gives slot 3.
		int ind = index - WORLD_SAVE_AUTO;
	    // Load mode: an existing slot is remembered and confirmed through the NEW dialog, whose
	    // yes handler loads it; an empty slot just returns to the main view.
	    if (Load)
	    {
	      if (CIWGame.SaveExists(ind))
	      {
	        LoadInd = ind;
	        ShowDialog(WORLD_DIALOG_NEW);
	      } else 
	        ShowDialog(WORLD_DIALOG_MAIN);
	    } else 
	      if (Save)
	      {
	        // Save mode: an occupied slot asks for overwrite first; an empty one is written at
	        // once and the saved notice starts its timer.
	        if (CIWGame.SaveExists(ind))
	        {
	          LoadInd = ind;
	          ShowDialog(WORLD_DIALOG_OVERWRITE);
	        } else
	        {
	          CIWGame.Save(ind);
	          ShowDialog(WORLD_DIALOG_MAIN);
	          GraphicsElement[WORLD_SAVED_TEXT].TextVisible = true;
	          LoadSaveDialogTime = CIWAnimator.CurrentTime;
	        } 
	      }
	    break;
	  }
	case WORLD_OVERWRITE_YES:
	  // Writes the slot picked in the save dialog, then shows the same saved notice as a direct
	  // save.
	  CIWGame.Save(LoadInd);
      ShowDialog(WORLD_DIALOG_MAIN);
      GraphicsElement[WORLD_SAVED_TEXT].TextVisible = true;
      LoadSaveDialogTime = CIWAnimator.CurrentTime;
	  break;
	case WORLD_OVERWRITE_NO:
	  ShowDialog(WORLD_DIALOG_MAIN);
	  break;
	case WORLD_LEVELUP_OK:
	  ShowDialog(WORLD_DIALOG_MAIN);
	  break;
	  default:
		break;
	  }
	  
	  // Runs for every released id that does not return early, so a tap on any button also goes to
	  // HideMessage for the message overlay.
	  HideMessage(index);

	  return 0;
	}
	
	
	/**
	 * Presses and holds on buttons need no action; only releases act, through HandleRelease.
	 */
	int HandlePress(int elementIndex)
	{
		return 0;
	}
	
	int HandleHold(int elementIndex)
	{
		return 0;
	}
	
	/**
	 * Corners are separate objects: TopLeft is a clone of pos before pos is reused for
	 * BottomRight. New buttons start active, and ShowDialog later narrows which ones respond.
	 */
	void AddButton(int index, float left, float top, float right, float bottom)
	{
	  ClickElement[index] = new CIWClickElement();
	  CIWVector2D pos = new CIWVector2D();
	  pos.Set(left, top);
	  ClickElement[index].TopLeft = pos.clone();
	  pos.Set(right, bottom);
	  ClickElement[index].BottomRight = pos;
	  ClickElement[index].Depth = 0.5f;
	  ClickElement[index].Active = true;  
	}
	
	/**
	 * Text-only element: only TopLeft is set, text visibility starts on and the string is built at
	 * the given size.
	 */
	void AddMenuText(int index, String caption, float left, float top, float size)
	{
	  GraphicsElement[index] = new CIWMenuGraphicsElement();
	  GraphicsElement[index].RectVisible = false;
	  GraphicsElement[index].MeshVisible = false;
	  GraphicsElement[index].TextVisible = true;
	  GraphicsElement[index].TopLeft = new CIWVector2D(left, top);
	  GraphicsElement[index].TextString = new CIWString(caption, size);  
	  GraphicsElement[index].Depth = 0.5f;;
	}


	/**
	 * Any two-finger contact sets MultyDrag so that single-finger handling stops for the rest of
	 * the gesture.
	 */
	int HandleWorldMultiHold(CIWVector2D pos1, CIWVector2D pos2)
	{
		MultyDrag = true;
	    return 0;
	}
	
	int HandleWorldMultiPress(CIWVector2D pos1, CIWVector2D pos2)
	{
		MultyDrag = true;
	    return 0;
	}
	
	/**
	 * Leaves MultyDrag set; HandleWorldRelease clears it when the last pointer comes up.
	 */
	int HandleWorldMultiRelease(CIWVector2D pos)
	{
	    return 0;
	}
	
	/**
	 * Records the gesture start only with no dialog open and no two-finger gesture, so taps behind
	 * a dialog neither scroll nor select.
	 */
	int HandleWorldPress(CIWVector2D pos)
	{
	  if ((CurrentDialog == WORLD_DIALOG_MAIN) && !MultyDrag)
	  {
	    PressPos = pos;
	    LastPressPos = pos.clone();
	    // InitialScroll takes the current scroll offset here; HandleWorldHold adds the pointer
	    // movement to it.
	    InitialScroll = CIWGame.worldScroll;
	  }
	  return 0;
	}
	
	/**
	 * Scrolls the map by the pointer movement once it leaves the tap threshold, then clamps the
	 * offset to the map bounds.
	 */
	int HandleWorldHold(CIWVector2D pointerPos)
	{
	  boolean f;
	  if ((CurrentDialog == WORLD_DIALOG_MAIN) && !MultyDrag)
	  {
	    LastPressPos = pointerPos;
	    f = Drag;
	    // Threshold is a quarter ButtonSize on each axis: with ButtonSize 40, moving 9 px
	    // horizontally starts a drag while 9 px total spread as 5 and 4 px does not.
	    if ((f) || !((Math.abs(PressPos.x - pointerPos.x) < ButtonSize * 0.25f) 
	           && (Math.abs(PressPos.y - pointerPos.y) < ButtonSize * 0.25f)))
	    {
	      Drag = true;
	      if (Drag)
	      {
	        // Offset = start offset + pointer movement: pressing at (100, 100) with offset (80, 0)
	        // and moving to (60, 70) gives (40, -30).
	        CIWGame.worldScroll = new CIWVector2D(pointerPos.x - 
	          PressPos.x + InitialScroll.x, 
	          pointerPos.y - PressPos.y + InitialScroll.y);
	        // The map is 10 cells of 2 ButtonSize, 20 ButtonSize across. y stays between -(20
	        // ButtonSize - display height) and 0; x may go 2 ButtonSize right to clear the side
	        // buttons. With ButtonSize 40 and height 480, y is limited to -320..0.
	        if (CIWGame.worldScroll.y > 0) CIWGame.worldScroll.y = 0;
	        if (CIWGame.worldScroll.y < -(20 * ButtonSize - IWDef.VIRTUAL_DISPLAY_HEIGHT))
	          CIWGame.worldScroll.y = -(20 * ButtonSize - IWDef.VIRTUAL_DISPLAY_HEIGHT);
	        if (CIWGame.worldScroll.x < -(20 * ButtonSize - IWDef.VIRTUAL_DISPLAY_WIDTH))
	          CIWGame.worldScroll.x = -(20 * ButtonSize - IWDef.VIRTUAL_DISPLAY_WIDTH);
	        if (CIWGame.worldScroll.x > 2 * ButtonSize)
	          CIWGame.worldScroll.x = 2 * ButtonSize;
	        // Rebases InitialScroll after clamping so that offset = pointer - PressPos +
	        // InitialScroll still holds; reversing direction at a bound then moves the map at once
	        // instead of first undoing the overshoot.
	        InitialScroll.x = CIWGame.worldScroll.x - pointerPos.x 
	          + PressPos.x;
	        InitialScroll.y = CIWGame.worldScroll.y - pointerPos.y 
	          + PressPos.y;
	      } 
	    } 
	  } 
	  return 0;
	}
	
	/**
	 * Ends a single-finger gesture: a drag just ends, while a tap picks the cell under
	 * LastPressPos and opens the start or restart dialog for it.
	 */
	int HandleWorldRelease()
	{
	  boolean f;
	  if ((CurrentDialog == WORLD_DIALOG_MAIN) && !MultyDrag)
	  {
	    // Any move beyond a quarter ButtonSize on either axis, or a drag already in progress,
	    // makes this release the end of a scroll and not a tap.
	    f = Math.abs(PressPos.x - LastPressPos.x) > ButtonSize * 0.25f;
	    if ((f) || (Math.abs(PressPos.y - LastPressPos.y) > ButtonSize * 0.25f) || (Drag))
	    {
	      Drag = false;
	    } else
	    {
	      Drag = false;
	      // Rejects taps left of the grid, which the int cast below would otherwise round toward
	      // zero into column 0.
	      if (!(((LastPressPos.x - CIWGame.worldScroll.x) / (2 * ButtonSize)) < 0))
	      {
	        // Cell = (pointer - offset) / cell size: with ButtonSize 40, offset x 80 and tap x
	        // 250, (250 - 80) / 80 = 2.125 gives column 2.
	        int x = (int)((LastPressPos.x - CIWGame.worldScroll.x) / (2 * ButtonSize));
	        int y = (int)((LastPressPos.y - CIWGame.worldScroll.y) / (2 * ButtonSize));
	        // Only cells inside the 10 by 10 grid whose level is non-null and available can be
	        // selected; others ignore the tap.
	        if ((x >= 0) & (x < 10) & (y >= 0) & (y < 10) && (CIWGame.Levels[x][y] != null) && (CIWGame.Levels[x][y].Available != 0) )
	        {
	          CIWGame.levelIndX = x;
	          CIWGame.levelIndY = y;
	          // The selected cell is stored in CIWGame.levelIndX/Y, which HandleRelease and
	          // RenderMap read while the dialog is open.
	          CIWEquipMenu.StartLevel = true;
	          if (CIWGame.Levels[x][y].Completed == 0)
	            ShowDialog(WORLD_DIALOG_START);
	          else 
	            ShowDialog(WORLD_DIALOG_RESTART);
	          ClickSound.Play(1);
	        }
	      }
	    } 
	  } else
	  {
	    MultyDrag = false;
	    Drag = false;
	  } 
	  return 0;
	}	
	
	
	/**
	 * Back key order: an open message is closed first, then the main view opens the exit dialog,
	 * the exit dialog returns -1, and any other dialog falls back to the main view.
	 */
	static int BackButtonHandler()
	{
	  if (InitializedFlag)
	  {
	    if (CIWGame.WorldMenu.MessageShown)
	    {
	      // 90 matches no button, so only the message is hidden
	      CIWGame.WorldMenu.HandleRelease(MESSAGE_CLICK);
	    } else
	    if (CurrentDialog == WORLD_DIALOG_MAIN)
	    {
	      CIWGame.WorldMenu.ShowDialog(CIWWorldMenu.WORLD_DIALOG_EXIT);
	    }else 
	      if (CurrentDialog == WORLD_DIALOG_EXIT)
	      {
	        return -1;
	      } else 
	      {
	        CIWGame.WorldMenu.ShowDialog(CIWWorldMenu.WORLD_DIALOG_MAIN);
	      } 
	  } 
	  return 0;
	}


	/**
	 * Textured rectangle element: rect visibility starts on and the texture comes from
	 * CIWTextureManager by resource id.
	 */
	void AddMenuGraphics(int index, float left, float top, float right, float bottom, int resId)
	{
	  GraphicsElement[index] = new CIWMenuGraphicsElement();
	  CIWVector2D pos = new CIWVector2D();
	  pos.Set(left, top);
	  GraphicsElement[index].TopLeft = pos.clone();
	  pos.Set(right, bottom);
	  GraphicsElement[index].BottomRight = pos;
	  GraphicsElement[index].RectVisible = true;
	  GraphicsElement[index].MeshVisible = false;
	  GraphicsElement[index].TextVisible = false;
	  GraphicsElement[index].Texture = CIWTextureManager.Load(resId);
	  GraphicsElement[index].Depth = 0.5f;
	}

	/**
	 * Like AddMenuGraphics but drawn as a mesh from CIWMeshManager, with the rectangle flag off.
	 */
	void AddMenuMesh(int index, float left, float top, float right, float bottom, int resId, int meshId)
	{
	  GraphicsElement[index] = new CIWMenuGraphicsElement();
	  CIWVector2D pos = new CIWVector2D();
	  pos.Set(left, top);
	  GraphicsElement[index].TopLeft = pos.clone();
	  pos.Set(right, bottom);
	  GraphicsElement[index].BottomRight= pos;
	  GraphicsElement[index].RectVisible = false;
	  GraphicsElement[index].MeshVisible = true;
	  GraphicsElement[index].Texture = CIWTextureManager.Load(resId);
	  GraphicsElement[index].Mesh = CIWMeshManager.Load(meshId);
	  GraphicsElement[index].Depth = 0.5f;
	}
	
	/**
	 * Builds the whole screen: cached strings and textures first, then the side column, dialog
	 * buttons and panels, then the main view and at most one tutorial message. Must run before any
	 * handler or render method, since they index the arrays it fills.
	 */
	int Init()
	{
	  MinDarkenIndex = WORLD_SETTINGS_TEXT;
	  Darken = false;
	  // ButtonSize has to be set before any layout call below, since every coordinate is a
	  // multiple of it.
	  ButtonSize = CIWGameMenu.ButtonSize;
	  NewString = new CIWString(new String(IWLang.str[952]), 
			  ButtonSize * 0.33f);
	  
	  InitMessage();
	  
	  // Letters must be filled before UpdateScoreStrings, which builds the coordinate labels from
	  // them.
	  Letters[0] = new String(IWLang.str[953]);
	  Letters[1] = new String(IWLang.str[954]);
	  Letters[2] = new String(IWLang.str[955]);
	  Letters[3] = new String(IWLang.str[956]);
	  Letters[4] = new String(IWLang.str[957]);
	  Letters[5] = new String(IWLang.str[958]);
	  Letters[6] = new String(IWLang.str[959]);
	  Letters[7] = new String(IWLang.str[960]);
	  Letters[8] = new String(IWLang.str[961]);
	  Letters[9] = new String(IWLang.str[962]);
	  Thumbs[0] = CIWTextureManager.Load(77);
	  Thumbs[1] = CIWTextureManager.Load(78);
	  Thumbs[2] = CIWTextureManager.Load(79);
	  Awards[0] = CIWTextureManager.Load(81);
	  Awards[1] = CIWTextureManager.Load(82);
	  Awards[2] = CIWTextureManager.Load(83);
	  Awards[3] = CIWTextureManager.Load(84);
	  XPString = null;
	  WorldClickEnabled = false;
	  // Tile (x, y) loads resource 85 + x + 5y, so the row index is the slower one: tile (2, 1)
	  // loads 92.
	  for (int x = 0; x < 5; x++)
		for (int y = 0; y < 5; y++)
		  Map[x][y] = CIWTextureManager.Load(85+x+y*5);  
	  Drag = false;
	  // Starting the offset at x = 2 ButtonSize shifts the map right by the width of the
	  // side-button column.
	  InitialScroll = new CIWVector2D(2 * ButtonSize, 0);
	  LastPressPos = new CIWVector2D(0, 0);
	  Load = false;
	  // Autosave to slot 0 happens only while Save is still true, so entering after choosing New
	  // or Load does not autosave.
	  if (Save && CIWGame.WelcomeWorldShown) 
	    CIWGame.Save(0);
	  UpdateScoreStrings();
	  // Side column: six buttons, each 2 ButtonSize wide and 1 ButtonSize tall, stacked from the
	  // top, each with a graphic, a caption and a click area at the same rectangle.
	  AddMenuGraphics(WORLD_NEW_GRAPH, 0, 0,    2 * ButtonSize,  ButtonSize, 80);
	  AddMenuText(WORLD_NEW_TEXT, new String(IWLang.str[963]), 0.4f * ButtonSize, 0.3f * ButtonSize, 0.4f * ButtonSize);
	  AddButton(WORLD_NEW,    0, 0,    2 * ButtonSize,  ButtonSize);
	  AddMenuGraphics(WORLD_LOAD_GRAPH, 0, ButtonSize, 2 * ButtonSize,  2 * ButtonSize, 80);
	  AddMenuText(WORLD_LOAD_TEXT, new String(IWLang.str[964]), 0.4f * ButtonSize, 1.3f * ButtonSize, 0.4f * ButtonSize);
	  AddButton(WORLD_LOAD,    0, ButtonSize, 2 * ButtonSize,  2 * ButtonSize);
	  AddMenuGraphics(WORLD_SAVE_GRAPH, 0, 2 * ButtonSize, 2 * ButtonSize,  3 * ButtonSize, 80);
	  AddMenuText(WORLD_SAVE_TEXT, new String(IWLang.str[965]), 0.4f * ButtonSize, 2.3f * ButtonSize, 0.4f * ButtonSize);
	  AddButton(WORLD_SAVE,    0, 2 * ButtonSize, 2 * ButtonSize,  3 * ButtonSize);
	  AddMenuGraphics(WORLD_HELP_GRAPH, 0, 3 * ButtonSize, 2 * ButtonSize,  4 * ButtonSize, 80);
	  AddMenuText(WORLD_HELP_TEXT, new String(IWLang.str[966]), 0.3f * ButtonSize, 3.3f * ButtonSize, 0.4f * ButtonSize);
	  AddButton(WORLD_HELP,    0, 3 * ButtonSize, 2 * ButtonSize,  4 * ButtonSize);
	  AddMenuGraphics(WORLD_EQUIP_GRAPH, 0, 4 * ButtonSize, 2 * ButtonSize,  5 * ButtonSize, 80);
	  AddMenuText(WORLD_EQUIP_TEXT, new String(IWLang.str[967]), 0.4f * ButtonSize, 4.3f * ButtonSize, 0.4f * ButtonSize);
	  AddButton(WORLD_EQUIP,    0, 4 * ButtonSize, 2 * ButtonSize,  5 * ButtonSize);
	  // Equipment entry starts hidden while Weapons[2] is unavailable and locked; ShowDialog(MAIN)
	  // below re-evaluates it anyway.
	  if ((CIWGame.Weapons[2].Available == 0) && (CIWGame.Weapons[2].Locked != 0))
	  {
	    ClickElement[WORLD_EQUIP].Active = false;
	    GraphicsElement[WORLD_EQUIP_GRAPH].RectVisible = false;
	    GraphicsElement[WORLD_EQUIP_TEXT].TextVisible = false;
	  }
	  AddMenuGraphics(WORLD_SETTINGS_GRAPH, 0, 5 * ButtonSize, 2 * ButtonSize,  6 * ButtonSize, 80);
	  AddMenuText(WORLD_SETTINGS_TEXT, new String(IWLang.str[968]), 0.4f * ButtonSize, 5.3f * ButtonSize, 0.4f * ButtonSize);
	  AddButton(WORLD_SETTINGS,    0, 5 * ButtonSize, 2 * ButtonSize,  6 * ButtonSize);
	  // Compresses the side column vertically to 75%: with ButtonSize 40 the Load row goes from
	  // 40..80 to 30..60. Visible captions also move up a further 0.05 ButtonSize.
	  for (int i = WORLD_NEW_GRAPH; i <= WORLD_SETTINGS_TEXT; i++)
	  {
	    if (GraphicsElement[i] != null)
	    {
	      GraphicsElement[i].TopLeft.y *= 0.75f;
	      GraphicsElement[i].BottomRight.y *= 0.75f;
	      if (GraphicsElement[i].TextVisible) GraphicsElement[i].TopLeft.y -= 0.05f * ButtonSize;
	    }
	  }
	  // Click areas get the same 75% scaling so they keep matching the compressed graphics.
	  for (int i = WORLD_NEW; i <= WORLD_SETTINGS;i++)
	    if (ClickElement[i] != null)
	    {
	      ClickElement[i].TopLeft.y *= 0.75f;
	      ClickElement[i].BottomRight.y *= 0.75f;
	    }
	  // Dialog buttons sit at the right edge, 4 ButtonSize wide: Yes spans H/2 + 0.5..1.5
	  // ButtonSize and No spans H/2 + 1.5..2.5 ButtonSize.
	  AddButton(WORLD_START_YES, IWDef.VIRTUAL_DISPLAY_WIDTH - 4 * ButtonSize, 
	    IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 0.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize);
	  AddButton(WORLD_START_NO, IWDef.VIRTUAL_DISPLAY_WIDTH - 4 * ButtonSize, 
	    IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 2.5f * ButtonSize);
	  AddButton(WORLD_RESTART_YES, IWDef.VIRTUAL_DISPLAY_WIDTH - 4 * ButtonSize, 
	    IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 0.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize);
	  AddButton(WORLD_RESTART_NO, IWDef.VIRTUAL_DISPLAY_WIDTH - 4 * ButtonSize, 
	    IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 2.5f * ButtonSize);
	  AddButton(WORLD_NEW_YES, IWDef.VIRTUAL_DISPLAY_WIDTH - 4 * ButtonSize, 
		IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 0.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize);
	  AddButton(WORLD_NEW_NO, IWDef.VIRTUAL_DISPLAY_WIDTH - 4 * ButtonSize, 
		IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 2.5f * ButtonSize);
	  AddButton(WORLD_EXIT_YES, IWDef.VIRTUAL_DISPLAY_WIDTH - 4 * ButtonSize, 
		IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 0.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize);
	  AddButton(WORLD_EXIT_NO, IWDef.VIRTUAL_DISPLAY_WIDTH - 4 * ButtonSize, 
		IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 2.5f * ButtonSize);
	  // The shared dialog panel extends 3 ButtonSize past the right screen edge, so only its left
	  // part shows.
	  AddMenuGraphics(WORLD_PANEL, IWDef.VIRTUAL_DISPLAY_WIDTH - 6 * ButtonSize, 
	    IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 2.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH + 3 * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 2 * ButtonSize, 21);
	  AddMenuGraphics(WORLD_YES, IWDef.VIRTUAL_DISPLAY_WIDTH - 4 * ButtonSize, 
	    IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 0.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize, 69);
	  AddMenuGraphics(WORLD_NO, IWDef.VIRTUAL_DISPLAY_WIDTH - 4 * ButtonSize, 
	    IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 2.5f * ButtonSize, 69);
	  AddMenuText(WORLD_YES_TEXT, new String(IWLang.str[969]), 
		  IWDef.VIRTUAL_DISPLAY_WIDTH - 3.8f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 0.8f * ButtonSize, 0.4f * ButtonSize);
	  AddMenuText(WORLD_NO_TEXT, new String(IWLang.str[970]), 
		  IWDef.VIRTUAL_DISPLAY_WIDTH - 3.8f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.8f * ButtonSize, 0.4f * ButtonSize);
	  AddMenuText(WORLD_START_LEVEL_TEXT, new String(IWLang.str[971]), 
		  IWDef.VIRTUAL_DISPLAY_WIDTH - 4.7f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 2.2f * ButtonSize, 0.4f * ButtonSize);
	  AddMenuText(WORLD_RESTART_LEVEL_TEXT, new String(IWLang.str[972]), 
		  IWDef.VIRTUAL_DISPLAY_WIDTH - 4.7f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 2.2f * ButtonSize, 0.4f * ButtonSize);
	  AddMenuText(WORLD_NEW_GAME_TEXT, new String(IWLang.str[973]), 
		  IWDef.VIRTUAL_DISPLAY_WIDTH - 4.7f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 2.2f * ButtonSize, 0.4f * ButtonSize);
	  AddMenuText(WORLD_EXIT_TEXT, new String(IWLang.str[974]), 
		  IWDef.VIRTUAL_DISPLAY_WIDTH - 4.7f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 2.2f * ButtonSize, 0.4f * ButtonSize);
	  // Save slots are centred, 3.5 ButtonSize wide and 1 ButtonSize tall, stacked downward from
	  // H/2 - 1.5 ButtonSize in slot order 0 to 3.
	  AddButton(WORLD_SAVE_AUTO, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 1.75f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 1.5f * ButtonSize, 
	    IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + 1.75f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 0.5f * ButtonSize);
	  AddButton(WORLD_SAVE_1, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 1.75f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 0.5f * ButtonSize, 
	    IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + 1.75f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 0.5f * ButtonSize);
	  AddButton(WORLD_SAVE_2, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 1.75f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 0.5f * ButtonSize, 
	    IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + 1.75f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize);
	  AddButton(WORLD_SAVE_3, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 1.75f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize,
	    IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + 1.75f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 2.5f * ButtonSize);
	  AddMenuGraphics(WORLD_SAVE_PANEL, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 5 * ButtonSize, 
		  IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 2.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + 5 * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 2.5f * ButtonSize, 21);
	  AddMenuGraphics(WORLD_SAVE_BUTTON_AUTO, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 1.75f * ButtonSize,
		  IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 1.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + 1.75f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 0.5f * ButtonSize, 172);
	  AddMenuGraphics(WORLD_SAVE_BUTTON_1, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 1.75f * ButtonSize, 
		  IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 0.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + 1.75f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 0.5f * ButtonSize, 172);
	  AddMenuGraphics(WORLD_SAVE_BUTTON_2, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 1.75f * ButtonSize,
		  IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 0.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + 1.75f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize, 172);
	  AddMenuGraphics(WORLD_SAVE_BUTTON_3, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 1.75f * ButtonSize,
		  IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + 1.75f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 2.5f * ButtonSize, 172);
	  // Placeholder caption; ShowDialog replaces its string with the save or load title each time
	  // those dialogs open.
	  AddMenuText(WORLD_SAVE_CAPTION, new String(IWLang.str[975]), 
		  IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 1.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 2.35f * ButtonSize, 
		  0.5f * ButtonSize);
	  AddMenuText(WORLD_SAVE_CAPTION_AUTO, new String(IWLang.str[976]), 
		  IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 1.4f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 1.1f * ButtonSize, 0.33f * ButtonSize);
	  AddMenuText(WORLD_SAVE_CAPTION_1, new String(IWLang.str[977]), 
		  IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 1.1f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 0.1f * ButtonSize, 
		  0.33f * ButtonSize);
	  AddMenuText(WORLD_SAVE_CAPTION_2, new String(IWLang.str[978]), 
		  IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 1.1f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 0.9f * ButtonSize, 
		  0.33f * ButtonSize);
	  AddMenuText(WORLD_SAVE_CAPTION_3, new String(IWLang.str[979]), 
		  IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 1.1f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.9f * ButtonSize, 
		  0.33f * ButtonSize);
	  AddButton(WORLD_OVERWRITE_YES, IWDef.VIRTUAL_DISPLAY_WIDTH - 4 * ButtonSize,
	    IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 0.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize);
	  AddButton(WORLD_OVERWRITE_NO, IWDef.VIRTUAL_DISPLAY_WIDTH - 4 * ButtonSize,
	    IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 1.5f * ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + 2.5f * ButtonSize);
	  AddMenuText(WORLD_OVERWRITE_TEXT, new String(IWLang.str[980]), 
		IWDef.VIRTUAL_DISPLAY_WIDTH - 4.7f * ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - 2.2f * ButtonSize, 0.4f * ButtonSize);
	  // Saved and loaded notices share one position near the top centre.
	  AddMenuText(WORLD_SAVED_TEXT, new String(IWLang.str[981]), 
		IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 1.2f * ButtonSize, 0.3f * ButtonSize, 0.4f * ButtonSize);
	  AddMenuText(WORLD_LOADED_TEXT, new String(IWLang.str[982]), 
		IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - 1.2f * ButtonSize, 0.3f * ButtonSize, 0.4f * ButtonSize);
	  // AddMenuText leaves new text visible, so the loaded notice is switched off here.
	  GraphicsElement[WORLD_LOADED_TEXT].TextVisible = false;
	  // Hides every graphic from index 12 up, including the saved notice, so it is shown below
	  // only when Save is true.
	  ShowDialog(WORLD_DIALOG_MAIN);
	  // Else-if chain: at most one tutorial message per Init, the first whose condition holds, and
	  // its Shown flag is set so it does not come back.
	  if (!CIWGame.WelcomeWorldShown)
	  {
	    ShowMessage(new String(""+IWLang.str[983] + IWLang.str[984]), 
	    		new String(""+IWLang.str[985]+IWLang.str[986] +IWLang.str[987] + IWLang.str[988]));
	    CIWGame.WelcomeWorldShown = true; 
	  } else 
	    if (!CIWGame.ReplayLevelShown && (CIWGame.Levels[0][0].Completed != 0))
	  {
	    ShowMessage(new String(""+IWLang.str[989] +IWLang.str[990]), 
	    		new String(""+IWLang.str[991] + IWLang.str[992] +IWLang.str[993] +IWLang.str[994] +IWLang.str[995] +IWLang.str[996]));
	    CIWGame.ReplayLevelShown = true; 
	  } else 
	    if (!CIWGame.UnlockedLabsShown && (CIWGame.Players[4].Available != 0) && (CIWGame.Players[5].Available != 0) 
	            && (CIWGame.Players[6].Available != 0) && (CIWGame.Players[7].Available != 0) && (CIWGame.Players[8].Available != 0) 
	            && (CIWGame.Players[9].Available != 0))
	  {
	    ShowMessage(new String(""+IWLang.str[997] +IWLang.str[998]), 
	    		new String(""+IWLang.str[999] +IWLang.str[1000] +IWLang.str[1001]));
	    CIWGame.UnlockedLabsShown = true; 
	  } else 
	    if (!CIWGame.UnlockedAirFieldShown && (CIWGame.Levels[0][9].Completed != 0))
	  {
	    ShowMessage(new String(""+IWLang.str[1002] +IWLang.str[1003]), 
	    		new String(""+IWLang.str[1004] +IWLang.str[1005] +IWLang.str[1006] +IWLang.str[1007] + IWLang.str[1008]));
	    CIWGame.UnlockedAirFieldShown = true; 
	  } else 
	    if (!CIWGame.GameCompletedShown && (CIWGame.Levels[9][0].Completed != 0))
	  {
	    ShowMessage(new String(""+IWLang.str[1009] +IWLang.str[1010]), 
	    		new String(""+IWLang.str[1011] +IWLang.str[1012] +IWLang.str[1013] + IWLang.str[1014]));
	    CIWGame.GameCompletedShown = true; 
	  } else 
	    if (CIWGame.LevelUp)
	  {
	    ShowMessage(new String(""+IWLang.str[1015] +IWLang.str[1016]), 
	    		new String(""+IWLang.str[1017] +IWLang.str[1018]));
	  } 
	  // Cleared whether or not the level-up message was the one shown, so the flag covers one
	  // entry into this screen.
	  CIWGame.LevelUp = false;
	  CIWAnimator.StartFrame();
	  // Timer starts after StartFrame, so the saved notice counts its 2000 units from now.
	  LoadSaveDialogTime = CIWAnimator.CurrentTime;
	  if (Save)
	    GraphicsElement[WORLD_SAVED_TEXT].TextVisible = true;
	  // From here the static BackButtonHandler may act on this screen.
	  InitializedFlag = true;
	  UpdateXP();
	  CIWAnimator.StartFrame();
	  
	  Initialized = true;
	  return 0;
	}
	
	/**
	 * Frees textures through CIWTextureManager and drops cached strings; Init has to run again
	 * before the screen is used.
	 */
	int Release()
	{
	  for (int i = 0; i < 10; i++)
	    Letters[i] = null;
	  for (int i = 0; i < 3; i++)
	    CIWTextureManager.Release(Thumbs[i]);
	  for (int i = 0; i < 6; i++)
	    CIWTextureManager.Release(Awards[i]);
	  for (int x = 0; x < 10; x++)
	    for (int y = 0; y < 10; y++)
	      if (Score[x][y] != null)
	        Score[x][y] = null;
	  for (int x = 0; x < 5; x++)
	    for (int y = 0; y < 5; y++)
	      CIWTextureManager.Release(Map[x][y]);  
	  return 0;
	}

	/**
	 * Draws the map for the current offset in layers: tiles, grid lines, fences, cell state,
	 * labels, thumbs and scores, the selection highlight, then the XP box.
	 */
	void RenderMap()
	{
	  CIWVector2D v0 = new CIWVector2D();
	  CIWVector2D v1 = new CIWVector2D();
	  // Both notices share this one timer; absolute difference is used, so any gap over 2000 hides
	  // them.
	  if (Math.abs(CIWAnimator.CurrentTime - LoadSaveDialogTime) > 2000)
	  {
	    GraphicsElement[WORLD_SAVED_TEXT].TextVisible = false;
	    GraphicsElement[WORLD_LOADED_TEXT].TextVisible = false;
	  } 
	  // Tile (x, y) covers screen x from offset + 4x ButtonSize to offset + 4(x + 1) ButtonSize,
	  // and the same for y.
	  for (int x = 0; x < 5; x++)
		for (int y = 0; y < 5; y++)
		  if (Map[x][y] != null)
		  {
			v0 = new CIWVector2D(CIWGame.worldScroll.x + x * 4 * ButtonSize, 
			  CIWGame.worldScroll.y + y * 4 * ButtonSize);  
		    v1 = new CIWVector2D(CIWGame.worldScroll.x + (x + 1) * 4 * ButtonSize, 
			  CIWGame.worldScroll.y + (y + 1) * 4 * ButtonSize);  
			CIWGraphicsSystem.RenderRect(v0, v1, 0.5f, Map[x][y]);
		  }  
	  CIWLine Line = new CIWLine();
	  // Lines start at the offset and step one cell (2 ButtonSize) until the display edge, so only
	  // lines right of and below the map origin are drawn.
	  for (float x = CIWGame.worldScroll.x; x < IWDef.VIRTUAL_DISPLAY_WIDTH; x += 2 * ButtonSize)
	  {
	    Line.Create(new CIWVector3D(x, 0, 0.5f), new CIWVector3D(x, IWDef.VIRTUAL_DISPLAY_HEIGHT, 0.5f));
	    CIWGraphicsSystem.Render3DLine(Line, 0, 0, 0);
	  } 
	  for (float y = CIWGame.worldScroll.y; y < IWDef.VIRTUAL_DISPLAY_HEIGHT; y += 2 * ButtonSize)
	  {
	    Line.Create(new CIWVector3D(CIWGame.worldScroll.x, y, 0.5f), new CIWVector3D(IWDef.VIRTUAL_DISPLAY_WIDTH, y, 0.5f));
	    CIWGraphicsSystem.Render3DLine(Line, 0, 0, 0);
	  } 
	  // A vertical fence is a black bar 0.1 ButtonSize thick on the left edge of cell (x, y); a
	  // horizontal fence lies along its top edge.
	  for (int x = 0; x < 10; x++)
	    for (int y = 0; y < 10; y++)
	    {
	      if (CIWGame.VerticalFences[x][y])
	      {
	        v0 = new CIWVector2D(CIWGame.worldScroll.x + 
	          x * 2 * ButtonSize - 
	          0.05f * ButtonSize, 
	          CIWGame.worldScroll.y + y * 2 * 
	          ButtonSize - 
	          0.05f * ButtonSize);
	        v1 = new CIWVector2D(CIWGame.worldScroll.x + x * 2 * 
	          ButtonSize + 0.05f * 
	          ButtonSize, 
	          CIWGame.worldScroll.y + (y + 1) * 
	          2 * ButtonSize + 0.05f * 
	          ButtonSize); 
	        CIWGraphicsSystem.RenderRect(v0, v1, new CIWColor(0, 0, 0, 255));
	      } 
	      if (CIWGame.HorizontalFences[x][y])
	      {
	        v0 = new CIWVector2D(CIWGame.worldScroll.x + 
	          x * 2 * ButtonSize - 
	          0.05f * ButtonSize, 
	          CIWGame.worldScroll.y + y * 2 * 
	          ButtonSize - 
	          0.05f * ButtonSize);
	        v1 = new CIWVector2D(CIWGame.worldScroll.x + 
	          (x + 1) * 2 * ButtonSize + 
	          0.05f * ButtonSize, 
	          CIWGame.worldScroll.y + 
	          y * 2 * ButtonSize + 
	          0.05f * ButtonSize);
	        CIWGraphicsSystem.RenderRect(v0, v1, new CIWColor(0, 0, 0, 255));
	      } 
	    } 
	  for (int x = 0; x < 10; x++)
	    for (int y = 0; y < 10; y++)
		{
		  // Cells neither completed nor available get a dark overlay (alpha 180).
		  if ((CIWGame.Levels[x][y].Completed == 0) && (CIWGame.Levels[x][y].Available == 0))
		  {
		    v0 = new CIWVector2D(CIWGame.worldScroll.x + 
		      x * 2 * ButtonSize, 
		      CIWGame.worldScroll.y + y * 2 * 
		      ButtonSize);
		    v1 = new CIWVector2D(CIWGame.worldScroll.x + 
		      (x + 1) * 2 * ButtonSize, 
		      CIWGame.worldScroll.y + 
		      (y + 1) * 2 * ButtonSize);
		    CIWGraphicsSystem.RenderRect(v0, v1, new CIWColor(0, 0, 0, 180));
		    // A bonus icon is shown on a locked cell only once Levels[3][0] is completed or on
		    // that cell itself, and only for BonusType 0 with a non-zero MapResID, so Awards[0] is
		    // used.
		    if (((CIWGame.Levels[3][0].Completed != 0) || ((x == 3) && (y == 0))) && (CIWGame.Levels[x][y].BonusType == 0) && (CIWGame.Levels[x][y].Completed == 0))
		      if (CIWGame.Levels[x][y].MapResID != 0)
		      {
		        v0 = new CIWVector2D(CIWGame.worldScroll.x + 
		          x * 2 * ButtonSize + 
		          1.2f * ButtonSize, 
		          CIWGame.worldScroll.y + y * 2 * 
		          ButtonSize + 0.1f * ButtonSize);
		        v1 = new CIWVector2D(CIWGame.worldScroll.x + 
		          x * 2 * ButtonSize + 
		          1.9f * ButtonSize, 
		          CIWGame.worldScroll.y + y * 2 * 
		          ButtonSize + 0.8f * ButtonSize);
		        CIWGraphicsSystem.RenderRect(v0, v1, 0.5f, Awards[CIWGame.Levels[x][y].BonusType]);
		      }  
		  } else
		  {
		    if (CIWGame.Levels[x][y].Available != 0)
		    {
		      if (CIWGame.Levels[x][y].Completed == 0)
		      {
		        CIWColor color;  
		        // Pulsing alpha: 50·sin(...) truncates to -50..50, so Alpha runs 10..110 over
		        // time.
		        int Alpha = (int)(50.0f * (float)Math.sin(CIWAnimator.CurrentTime % 6284 / 500.0f)) + 60;
		        v0 = new CIWVector2D(CIWGame.worldScroll.x + 
		          x * 2 * ButtonSize, 
		          CIWGame.worldScroll.y + y * 2 * 
		          ButtonSize);
		        v1 = new CIWVector2D(CIWGame.worldScroll.x + 
		          (x + 1) * 2 * ButtonSize, 
		          CIWGame.worldScroll.y + 
		          (y + 1) * 2 * ButtonSize);
		        // Cells with MapResID -1 pulse black instead of white, at Alpha 5..105.
		        if (CIWGame.Levels[x][y].MapResID != -1) 
		          color = new CIWColor(0xFF, 0xFF, 0xFF, Alpha);
		        else 
		        {
		          Alpha -= 5;
		          color = new CIWColor(0, 0, 0, Alpha);
		        }
		        CIWGraphicsSystem.RenderRect(v0, v1, color);
		        // Available, uncompleted cells with a BonusType of 0 or more show that award in
		        // the upper right of the cell (0.1..0.8 down, 1.2..1.9 across).
		        if (CIWGame.Levels[x][y].BonusType >= 0) 
		        {
		          v0 = new CIWVector2D(CIWGame.worldScroll.x + 
		            x * 2 * ButtonSize + 
		            1.2f * ButtonSize, 
		            CIWGame.worldScroll.y + y * 2 * 
		            ButtonSize + 0.1f * ButtonSize);
		          v1 = new CIWVector2D(CIWGame.worldScroll.x + 
		            x * 2 * ButtonSize + 
		            1.9f * ButtonSize, 
		            CIWGame.worldScroll.y + y * 2 * 
		            ButtonSize + 0.8f * ButtonSize);
		          CIWGraphicsSystem.RenderRect(v0, v1, 0.5f, 
		            Awards[CIWGame.Levels[x][y].BonusType]);
		        } 
		      } 
		    } 
		  }
		  // Cells (0, 9) and (9, 0) show Awards[4] and Awards[5] only while uncompleted and after
		  // UpdateXP has opened VerticalFences[2][8] or HorizontalFences[6][2].
		  if (CIWGame.Levels[x][y].Completed == 0) 
		  {
		    if ((x == 0) && (y == 9) && (!CIWGame.VerticalFences[2][8]))
		    {
		      v0 = new CIWVector2D(CIWGame.worldScroll.x + 
		        x * 2 * ButtonSize + 
		        1.2f * ButtonSize, 
		        CIWGame.worldScroll.y + y * 2 * 
		        ButtonSize + 0.1f * ButtonSize);
		      v1 = new CIWVector2D(CIWGame.worldScroll.x + 
		        x * 2 * ButtonSize + 
		        1.9f * ButtonSize, 
		        CIWGame.worldScroll.y + y * 2 * 
		        ButtonSize + 0.8f * ButtonSize);
		      CIWGraphicsSystem.RenderRect(v0, v1, 0.5f, Awards[4]);
		    } else
		      if ((x == 9) && (y == 0) && (!CIWGame.HorizontalFences[6][2]))
		    {
		      v0 = new CIWVector2D(CIWGame.worldScroll.x + 
		        x * 2 * ButtonSize + 
		        1.2f * ButtonSize, 
		        CIWGame.worldScroll.y + y * 2 * 
		        ButtonSize + 0.1f * ButtonSize);
		      v1 = new CIWVector2D(CIWGame.worldScroll.x + 
		        x * 2 * ButtonSize + 
		        1.9f * ButtonSize, 
		        CIWGame.worldScroll.y + y * 2 * 
		        ButtonSize + 0.8f * ButtonSize);
		      CIWGraphicsSystem.RenderRect(v0, v1, 0.5f, Awards[5]);
		    } 
		  }
		} 
	  // Coordinate labels go near the lower right of each cell: white if the level is available,
	  // grey otherwise.
	  for (int x = 0; x < 10; x++)
	    for (int y = 0; y < 10; y++)
	    {
	      CIWString str = Coords[x][y];
	      CIWGraphicsSystem.RenderString(str, 
	        new CIWVector2D(CIWGame.worldScroll.x + x * 2 * 
	          ButtonSize + 1.55f * 
	          ButtonSize, 
	          CIWGame.worldScroll.y + y * 2 * 
	          ButtonSize + 1.6f * 
	          ButtonSize),
	          ((CIWGame.Levels[x][y].Available != 0) ? new CIWColor(0xFF, 0xFF, 0xFF, 200) :
	            new CIWColor(128, 128, 128, 200)));
	    } 
	  // Completed cells with numThumbs 0 or more get thumb icons at the upper left.
	  for (int x = 0; x < 10; x++)
	    for (int y = 0; y < 10; y++)
	    {
	      if ((CIWGame.Levels[x][y].Completed != 0) && 
	        (CIWGame.Levels[x][y].numThumbs >= 0))
	      {
	        CIWTexture Thumb = null;
	        CIWTexture Thumb2 = null;
	        // numThumbs 0 uses Thumbs[0], 1 uses Thumbs[1], 2 draws Thumbs[1] twice side by side,
	        // and 3 or more uses Thumbs[2].
	        if (CIWGame.Levels[x][y].numThumbs == 0)
	          Thumb = Thumbs[0];
	        else if (CIWGame.Levels[x][y].numThumbs == 1)
	          Thumb = Thumbs[1];
	        else if (CIWGame.Levels[x][y].numThumbs == 2)
	        {
	          Thumb = Thumbs[1];
	          Thumb2 = Thumbs[1];
	        } else
	          Thumb = Thumbs[2];  
	        v0 = new CIWVector2D(
	          CIWGame.worldScroll.x + x * 2 * 
	          ButtonSize + 0.1f * 
	          ButtonSize, 
	          CIWGame.worldScroll.y + y * 2 * 
	          ButtonSize + 0.1f * 
	          ButtonSize);
	        v1 = new CIWVector2D(
	          CIWGame.worldScroll.x + x * 2 * 
	          ButtonSize + 0.8f * 
	          ButtonSize, 
	          CIWGame.worldScroll.y + y * 2 * 
	          ButtonSize + 0.8f * 
	          ButtonSize);
	        CIWGraphicsSystem.RenderRect(v0, v1, 0.5f, Thumb);
	  	    if (Thumb2 != null)
	  	    {
	  	      v0 = new CIWVector2D(CIWGame.worldScroll.x + 
	  	          x * 2 * ButtonSize + 
	  	          0.9f * ButtonSize, 
	  	          CIWGame.worldScroll.y + y * 2 * 
	  	          ButtonSize + 0.1f * 
	  	          ButtonSize);
	  	      v1 = new CIWVector2D(CIWGame.worldScroll.x + 
	  	          x * 2 * ButtonSize + 
	  	          1.6f * ButtonSize, 
	  	          CIWGame.worldScroll.y + y * 2 * 
	  	          ButtonSize + 0.8f * 
	  	          ButtonSize);
	  	      CIWGraphicsSystem.RenderRect(v0, v1, 0.5f, Thumb2);
	  	    }	
	      } 
	      // Score strings only exist for completed levels, so this null check is what limits
	      // scores to those cells.
	      if (Score[x][y] != null)
	      {
	        CIWString str = Score[x][y];
	        CIWGraphicsSystem.RenderString(str, 
	          new CIWVector2D(CIWGame.worldScroll.x + x * 2 * 
	            ButtonSize + 0.1f * 
	            ButtonSize, 
	            CIWGame.worldScroll.y + y * 2 * 
	            ButtonSize + 1.5f * 
	            ButtonSize),
	          new CIWColor(0xFF, 0xFF, 0, 0xFF));
	      } 
	    } 
	  // While the start or restart dialog is open, the chosen cell stays highlighted under the
	  // panel.
	  if ((CurrentDialog == WORLD_DIALOG_START) || (CurrentDialog == WORLD_DIALOG_RESTART))
	  {
	    int LevelX = CIWGame.levelIndX;
	    int LevelY = CIWGame.levelIndY;
	    v0 = new CIWVector2D(CIWGame.worldScroll.x + 
	      LevelX * 2 * ButtonSize, 
	      CIWGame.worldScroll.y + LevelY * 2 * 
	      ButtonSize);
	    v1 = new CIWVector2D(CIWGame.worldScroll.x + 
	      (LevelX + 1) * 2 * ButtonSize, 
	      CIWGame.worldScroll.y + 
	      (LevelY + 1) * 2 * ButtonSize);
	    CIWGraphicsSystem.RenderHighlight(v0, v1, 0.5f);
	
	  } 

	  // XP box at the bottom left: a 2.8 by 0.8 ButtonSize dark rectangle with a highlight and the
	  // XP string from UpdateXP.
	  if (XPString != null)
	  {
	    v0 = new CIWVector2D(0.1f * ButtonSize, 
	      IWDef.VIRTUAL_DISPLAY_HEIGHT - 0.9f * ButtonSize);
	    v1 = new CIWVector2D(2.9f * ButtonSize, 
	      IWDef.VIRTUAL_DISPLAY_HEIGHT - 0.1f * ButtonSize);
	    CIWGraphicsSystem.RenderRect(v0, v1, 
	      new CIWColor(50, 50, 50, 180));
	    v0 = new CIWVector2D(0.1f * ButtonSize, 
	      IWDef.VIRTUAL_DISPLAY_HEIGHT - 0.9f * ButtonSize);
	    v1 = new CIWVector2D(2.9f * ButtonSize, 
	      IWDef.VIRTUAL_DISPLAY_HEIGHT - 0.1f * ButtonSize);
	    CIWGraphicsSystem.RenderHighlight(v0, v1, 0.5f);
	    CIWGraphicsSystem.RenderString(XPString, new CIWVector2D(0.2f * ButtonSize, 
	      IWDef.VIRTUAL_DISPLAY_HEIGHT - 0.8f * ButtonSize));
	  } 
	}

	
	/**
	 * Draws a blinking label over the help, equipment and settings buttons until the matching
	 * CIWGame Shown flag is set; always returns 0.
	 */
	int RenderNewButtons()
	{
	  // Alpha here runs -50..50, so the label alpha Alpha + 200 stays within 150..250.
	  int Alpha = (int)(50.0f * (float)Math.sin(CIWAnimator.CurrentTime / 300.0f));
	  if (!CIWGame.ScenesShown)
	    CIWGraphicsSystem.RenderString(NewString, new CIWVector2D(
	      GraphicsElement[WORLD_HELP_GRAPH].TopLeft.x + 0.1f * 
	      ButtonSize, GraphicsElement[WORLD_HELP_GRAPH].TopLeft.y + 
	      0.1f * ButtonSize), new CIWColor(255, 128, 
	      0, Alpha + 200));  
	  // The equipment label is drawn only while that button is visible, so no label floats over a
	  // hidden button.
	  if ((!CIWGame.WelcomeEquipShown) && (GraphicsElement[WORLD_EQUIP_GRAPH] != null) && (GraphicsElement[WORLD_EQUIP_GRAPH].RectVisible))
	    CIWGraphicsSystem.RenderString(NewString, new CIWVector2D(
	      GraphicsElement[WORLD_EQUIP_GRAPH].TopLeft.x + 0.1f * 
	      ButtonSize, GraphicsElement[WORLD_EQUIP_GRAPH].TopLeft.y + 
	      0.1f * ButtonSize), new CIWColor(255, 128, 
	      0, Alpha + 200));  
	  if (!CIWGame.SetupShown)
	    CIWGraphicsSystem.RenderString(NewString, new CIWVector2D(
	      GraphicsElement[WORLD_SETTINGS_GRAPH].TopLeft.x + 0.1f * 
	      ButtonSize, GraphicsElement[WORLD_SETTINGS_GRAPH].TopLeft.y + 
	      0.1f * ButtonSize), new CIWColor(255, 128, 
	      0, Alpha + 200));  
	  return 0;
	}
	
	
	/**
	 * Opens dialog val. Every click element in 0..99 is disabled and every graphic from
	 * WORLD_PANEL to 99 hidden, then only the elements of the chosen dialog are turned on again.
	 */
	void ShowDialog(int val)
	{
	  CurrentDialog = val;
	  for (int i = 0; i < 100; i++)
	    if (ClickElement[i] != null)
	      ClickElement[i].Active = false;
	  for (int i = WORLD_PANEL; i < 100; i++)
	    if (GraphicsElement[i] != null)
	    {
	      GraphicsElement[i].RectVisible = false; 
	      GraphicsElement[i].TextVisible = false; 
	    }	
	  switch (CurrentDialog)
	  {
	  // Main view restores the side buttons; Darken is off only in this dialog.
	  case WORLD_DIALOG_MAIN:
		Darken = false;
	    ClickElement[WORLD_NEW].Active = true;
	    ClickElement[WORLD_LOAD].Active = true;
	    ClickElement[WORLD_SAVE].Active = true;
	    ClickElement[WORLD_HELP].Active = true;
	    ClickElement[WORLD_SETTINGS].Active = true;
	    // Equipment appears only with Weapons[2] both available and unlocked, and its graphic and
	    // caption follow the click area.
	    if (ClickElement[WORLD_EQUIP] != null)
	    {
	      if ((CIWGame.Weapons[2].Available != 0) && (CIWGame.Weapons[2].Locked == 0))
	      {
	        ClickElement[WORLD_EQUIP].Active = true;
	        GraphicsElement[WORLD_EQUIP_GRAPH].RectVisible = true;
	        GraphicsElement[WORLD_EQUIP_TEXT].TextVisible = true;
	      } else
	      {
	        ClickElement[WORLD_EQUIP].Active = false;
	        GraphicsElement[WORLD_EQUIP_GRAPH].RectVisible = false;
	        GraphicsElement[WORLD_EQUIP_TEXT].TextVisible = false;
	      }
	    }
	    break;
	  case WORLD_DIALOG_EXIT:
	    Darken = true;
	    ClickElement[WORLD_EXIT_YES].Active = true;
	    ClickElement[WORLD_EXIT_NO].Active = true;
	    GraphicsElement[WORLD_PANEL].RectVisible = true;
	    GraphicsElement[WORLD_YES].RectVisible = true;
	    GraphicsElement[WORLD_NO].RectVisible = true;
	    GraphicsElement[WORLD_YES_TEXT].TextVisible = true;
	    GraphicsElement[WORLD_NO_TEXT].TextVisible = true;
	    GraphicsElement[WORLD_EXIT_TEXT].TextVisible = true;
	    break;
	  case WORLD_DIALOG_START:
	    Darken = true;
	    ClickElement[WORLD_START_YES].Active = true;
	    ClickElement[WORLD_START_NO].Active = true;
	    GraphicsElement[WORLD_PANEL].RectVisible = true;
	    GraphicsElement[WORLD_YES].RectVisible = true;
	    GraphicsElement[WORLD_NO].RectVisible = true;
	    GraphicsElement[WORLD_YES_TEXT].TextVisible = true;
	    GraphicsElement[WORLD_NO_TEXT].TextVisible = true;
	    GraphicsElement[WORLD_START_LEVEL_TEXT].TextVisible = true;
	    break;
	  case WORLD_DIALOG_RESTART:
	    Darken = true;
	    ClickElement[WORLD_RESTART_YES].Active = true;
	    ClickElement[WORLD_RESTART_NO].Active = true;
	    GraphicsElement[WORLD_PANEL].RectVisible = true;
	    GraphicsElement[WORLD_YES].RectVisible = true;
	    GraphicsElement[WORLD_NO].RectVisible = true;
	    GraphicsElement[WORLD_YES_TEXT].TextVisible = true;
	    GraphicsElement[WORLD_NO_TEXT].TextVisible = true;
	    GraphicsElement[WORLD_RESTART_LEVEL_TEXT].TextVisible = true;
	    break;
	  case WORLD_DIALOG_NEW: 
	    Darken = true;
	    ClickElement[WORLD_NEW_YES].Active = true;
	    ClickElement[WORLD_NEW_NO].Active = true;
	    GraphicsElement[WORLD_PANEL].RectVisible = true;
	    GraphicsElement[WORLD_YES].RectVisible = true;
	    GraphicsElement[WORLD_NO].RectVisible = true;
	    GraphicsElement[WORLD_YES_TEXT].TextVisible = true;
	    GraphicsElement[WORLD_NO_TEXT].TextVisible = true;
	    GraphicsElement[WORLD_NEW_GAME_TEXT].TextVisible = true;
	    break;
	  // Save dialog activates slots 1 to 3 only, so the autosave slot 0 cannot be written from
	  // here.
	  case WORLD_DIALOG_SAVE:
	    Darken = true;
	    ClickElement[WORLD_SAVE_1].Active = true;
	    ClickElement[WORLD_SAVE_2].Active = true;
	    ClickElement[WORLD_SAVE_3].Active = true;
	    GraphicsElement[WORLD_SAVE_PANEL].RectVisible = true;
	    GraphicsElement[WORLD_SAVE_CAPTION].TextString = new CIWString(new String(IWLang.str[1022]), 
	    		0.5f * ButtonSize);
	    GraphicsElement[WORLD_SAVE_CAPTION].TextVisible = true;
	    UpdateSaveInfo();
	    // UpdateSaveInfo has just made all four captions visible; the autosave caption is hidden
	    // again for saving.
	    GraphicsElement[WORLD_SAVE_CAPTION_AUTO].TextVisible = false;
	    GraphicsElement[WORLD_SAVE_BUTTON_1].RectVisible = true;
	    GraphicsElement[WORLD_SAVE_BUTTON_2].RectVisible = true;
	    GraphicsElement[WORLD_SAVE_BUTTON_3].RectVisible = true;
	    break;
	  // Load dialog offers all four slots, the autosave slot 0 included.
	  case WORLD_DIALOG_LOAD:
		Darken = true;
	    ClickElement[WORLD_SAVE_AUTO].Active = true;
	    ClickElement[WORLD_SAVE_1].Active = true;
	    ClickElement[WORLD_SAVE_2].Active = true;
	    ClickElement[WORLD_SAVE_3].Active = true;
	    GraphicsElement[WORLD_SAVE_PANEL].RectVisible = true;
	    GraphicsElement[WORLD_SAVE_CAPTION].TextString = new CIWString(new String(IWLang.str[1023]), 
	    		0.5f * ButtonSize);
	    GraphicsElement[WORLD_SAVE_CAPTION].TextVisible = true;
	    UpdateSaveInfo();
	    GraphicsElement[WORLD_SAVE_BUTTON_AUTO].RectVisible = true;
	    GraphicsElement[WORLD_SAVE_BUTTON_1].RectVisible = true;
	    GraphicsElement[WORLD_SAVE_BUTTON_2].RectVisible = true;
	    GraphicsElement[WORLD_SAVE_BUTTON_3].RectVisible = true;
	    break;
	  case WORLD_DIALOG_OVERWRITE:
		Darken = true;
	    ClickElement[WORLD_OVERWRITE_YES].Active = true;
	    ClickElement[WORLD_OVERWRITE_NO].Active = true;
	    GraphicsElement[WORLD_PANEL].RectVisible = true;
	    GraphicsElement[WORLD_YES].RectVisible = true;
	    GraphicsElement[WORLD_NO].RectVisible = true;
	    GraphicsElement[WORLD_YES_TEXT].TextVisible = true;
	    GraphicsElement[WORLD_NO_TEXT].TextVisible = true;
	    GraphicsElement[WORLD_OVERWRITE_TEXT].TextVisible = true;
	    break;
	  case WORLD_DIALOG_LEVELUP:
		Darken = true;
	    ClickElement[WORLD_LEVELUP_OK].Active = true;
	    GraphicsElement[WORLD_LEVELUP_PANEL].RectVisible = true;
	    GraphicsElement[WORLD_LEVELUP_BUTTON].RectVisible = true;
	    GraphicsElement[WORLD_LEVELUP_TEXT_OK].TextVisible = true;
	    GraphicsElement[WORLD_LEVELUP_TEXT1].TextVisible = true;
	    GraphicsElement[WORLD_LEVELUP_TEXT2].TextVisible = true;
	    break;
	  } 
	}
	
	/**
	 * Refreshes the four slot captions from CIWGame: empty slots get one fixed string, filled
	 * slots their save time.
	 */
	void UpdateSaveInfo()
	{
	  for (int i = 0; i < 4; i++)
	  {
	    GraphicsElement[WORLD_SAVE_CAPTION_AUTO + i].TextVisible = true;
	    // SaveExists is asked per slot, so each opening reflects saves made since the last one.
	    if (!CIWGame.SaveExists(i))
	    	GraphicsElement[WORLD_SAVE_CAPTION_AUTO + i].TextString = 
	    		new CIWString(new String(IWLang.str[1026]), 0.25f * ButtonSize);
	    else
	    {
	      CIWDateTime DateTime = new CIWDateTime();
	      CIWGame.GetDateTime(DateTime, i);
	      // Slot 0 uses its own set of separator strings; slots 1 to 3 share the other set, both
	      // formatting month, day, hour, minute and second.
	      String str = new String((i > 0) ?  
	    		  (""+IWLang.str[1027]+DateTime.Month+IWLang.str[1028]+DateTime.Day+IWLang.str[1029]+DateTime.Hour+IWLang.str[1030]+DateTime.Minute+IWLang.str[1031]+DateTime.Second) : 
	    		  (""+IWLang.str[1032]+DateTime.Month+IWLang.str[1033]+DateTime.Day+IWLang.str[1034]+DateTime.Hour+IWLang.str[1035]+DateTime.Minute+IWLang.str[1036]+DateTime.Second));
	      GraphicsElement[WORLD_SAVE_CAPTION_AUTO + i].TextString = new CIWString(str, 0.25f * ButtonSize);
	    } 
	  } 
	}
	
	/**
	 * Rebuilds the coordinate label of every cell and the score string of every completed level;
	 * needs Letters filled by Init.
	 */
	void UpdateScoreStrings()
	{
		for (int x = 0; x < 10; x++)
		  for (int y = 0; y < 10; y++)
		  {
			// Label = prefix + column letter + row number, so column 2 row 5 is Letters[2]
			// followed by 5.
			String s = new String(IWLang.str[1024] + Letters[x] + y);
		    Coords[x][y] = new CIWString(s, 
		      ButtonSize * 0.25f);  
		  if (CIWGame.Levels[x][y] != null && (CIWGame.Levels[x][y].Completed != 0))
		  {
		    Score[x][y] = new CIWString(new String(IWLang.str[1025]+
		    		CIWGame.Levels[x][y].maxScore), 
		    	ButtonSize * 0.33f); 
		  } else 
		    Score[x][y] = null;
		  }
	}

	
	/**
	 * Opens fence gates based on completed levels and rebuilds the XP string; HandleRelease and
	 * Init call it after the level state changes.
	 */
	void UpdateXP()
	{
	  if (XPString != null)
	  {
	    XPString = null;
	  } 
	  // VerticalFences[2][8] opens only when all seven listed levels are completed; RenderMap then
	  // draws neither the fence nor keeps the (0, 9) icon hidden.
	  if ((CIWGame.Levels[3][0].Completed != 0) && (CIWGame.Levels[0][7].Completed != 0) &&
	      (CIWGame.Levels[5][0].Completed != 0) && (CIWGame.Levels[3][4].Completed != 0) &&
	      (CIWGame.Levels[5][9].Completed != 0) && (CIWGame.Levels[9][9].Completed != 0) &&
	      (CIWGame.Levels[9][3].Completed != 0)) 
	    CIWGame.VerticalFences[2][8] = false;
	  // HorizontalFences[6][2] opens as soon as Levels[0][9] is completed.
	  if (CIWGame.Levels[0][9].Completed != 0)
	    CIWGame.HorizontalFences[6][2] = false;
	  // Shows XP, the next multiple of 12 above it and XP / 12: XP 30 gives next 36 and quotient
	  // 2, and XP 24 also gives next 36.
	  XPString = new CIWString(new String(""+IWLang.str[1019]+CIWGame.XP+
	  		  IWLang.str[1020]+(CIWGame.XP / 12 + 1) * 12 +
	  		  IWLang.str[1021]+CIWGame.XP / 12), 
	  	      ButtonSize * 0.3f);  
	}
	

}

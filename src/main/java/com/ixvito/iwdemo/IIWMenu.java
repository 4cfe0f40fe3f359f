package com.ixvito.iwdemo;

abstract class IIWMenu {
	//Click message values
	static final int MESSAGE_PANEL = 90;
	static final int MESSAGE_TEXT1 = 91;
	static final int MESSAGE_TEXT2 = 92;
	static final int MESSAGE_BUTTON = 93;
	static final int MESSAGE_BUTTON_TEXT = 94;
	static final int MESSAGE_CLICK = MESSAGE_PANEL;
	static CIWSound ClickSound;
	//Music
	static boolean MusicEnabled = true;
	
	CIWMenuGraphicsElement [] GraphicsElement = new CIWMenuGraphicsElement [100];
	CIWClickElement [] ClickElement = new CIWClickElement [100];
	
	boolean WorldDrag = false;
	boolean WorldClickEnabled;
	//Rendering
	int MinDarkenIndex = 0;
	boolean Darken;
	
	boolean Initialized = false;
	
	boolean [] ClickElementState = new boolean [100];
	
	int CurrentClickElement;//Current click element being processed
	boolean MessageShown = false;
	
	CIWVector2D currentWorldClick = new CIWVector2D();
	CIWVector2D currentWorldClick2 = new CIWVector2D();
	
	static CIWVector2D TempVec = new CIWVector2D();
	static CIWVector2D TempVec2 = new CIWVector2D();
	static CIWColor TempCol = new CIWColor(255, 255, 255, 255);
	static CIWColor TempCol2 = new CIWColor(0, 0, 0, 255);

	abstract int HandleWorldPress(CIWVector2D position);
	abstract int HandleWorldMultiPress(CIWVector2D position1, CIWVector2D position2);
	abstract int HandleWorldMultiHold(CIWVector2D position1, CIWVector2D position2); //Hold for one of the multiple clicks
	abstract int HandleWorldMultiRelease(CIWVector2D position);
	abstract int HandleWorldHold(CIWVector2D position);
	abstract int HandleWorldRelease();
	abstract int HandlePress(int elementIndex);
	abstract int HandleHold(int elementIndex);
	abstract int HandleRelease(int elementIndex);

	IIWMenu () {
		for (int i = 0; i < 100; i++) {
			GraphicsElement[i] = null;
		}
		
		for (int i = 0; i < 100; i++) {
			ClickElement[i] = null;
		}

		// ClickSound is static, so each new menu reloads it and replaces the previous instance for
		// all menus.
		ClickSound = CIWSoundSystem.LoadSound(155);
		
		CurrentClickElement = -1;
		// An x of -1 marks that no world click is in progress.
		currentWorldClick.Set(-1,0);
		currentWorldClick2.Set(-1,0);
	}
	
	/*
	* AddMenuGraphics - Adds a graphic to the menu object
	* Parameters:
	* index - the index that will be assigned to this graphic
	* left, top, right, bottom - coordinates that contain the graphic
	* texID - the menu's texture ID that the graphic uses
	* Returns: Nothing
	*/

	void AddMenuGraphics (int index, float left, float top, float right, float bottom, int texID)
	{
		CIWVector2D tempVector = new CIWVector2D ();

		// Any element already at this index is replaced; index must be 0 to 99.
		GraphicsElement [index] = new CIWMenuGraphicsElement ();
		//Set the texture and sets rendering flags
		tempVector.Set (left, top);
		// The top-left corner is cloned because tempVector is then reused for the bottom-right,
		// which keeps the original object.
		GraphicsElement [index].TopLeft = tempVector.clone ();
		tempVector.Set (right, bottom);
		GraphicsElement [index].BottomRight = tempVector;
		GraphicsElement [index].RectVisible = true;
		GraphicsElement [index].MeshVisible = false;
		GraphicsElement [index].TextVisible = false;
		// Rendering skips rect elements whose texture is null, so a failed load leaves the element
		// invisible.
		GraphicsElement [index].Texture = CIWTextureManager.Load (texID);
		GraphicsElement [index].Depth = 0.5f;
	}

	/*
	* AddMenuMesh - Adds a mesh to the menu object
	* Parameters:
	* index - the index that will be assigned to this mesh
	* left, top, right, bottom - coordinates that contain the mesh
	* texID - the texture ID that the mesh uses
	* meshID - the mesh ID that this object uses
	* Returns: Nothing
	*/
	void AddMenuMesh (int index, float left, float top, float right, float bottom, int texID, int meshID)
	{
		CIWVector2D tempVector = new CIWVector2D ();

		GraphicsElement [index] = new CIWMenuGraphicsElement ();
		//Set the texture and mesh and sets rendering flags
		tempVector.Set (left, top);
		GraphicsElement [index].TopLeft = tempVector.clone ();
		tempVector.Set (right, bottom);
		GraphicsElement [index].BottomRight = tempVector;
		GraphicsElement [index].RectVisible = false;
		GraphicsElement [index].MeshVisible = true;
		GraphicsElement [index].Texture = CIWTextureManager.Load (texID);
		GraphicsElement [index].Mesh = CIWMeshManager.Load (meshID);
		GraphicsElement [index].Depth = 0.5f;
	}

	/*
	* AddMenuText - Adds text to the menu object
	* Parameters:
	* index - the index that will be assigned to this text
	* textString - the string of text to print out
	* left - the left x coord
	* top - the top y coord
	* size - the size of the text
	* Returns: Nothing
	*/
	void AddMenuText (int index, String textString, float left, float top, float size)
	{
		GraphicsElement [index] = new CIWMenuGraphicsElement ();
		//Set the text and sets rendering flags
		GraphicsElement [index].RectVisible = false;
		GraphicsElement [index].MeshVisible = false;
		GraphicsElement [index].TextVisible = true;
		// Text elements have no BottomRight, so the rect and mesh flags must stay false for them.
		GraphicsElement [index].TopLeft = new CIWVector2D (left, top);
		GraphicsElement [index].TextString = new CIWString (textString, size);
		GraphicsElement [index].Depth = 0.5f;
	}

	/*
	* RenderGraphicsElements - Renders the menu graphic elements
	* Parameters: None
	* Returns: 0
	*/
	int RenderGraphicsElement ()
	{
		int idx;
		
		// Elements with index up to and including MinDarkenIndex are drawn before the darkening
		// overlay and so appear dimmed; with the default of 0 only slot 0 is dimmed.
		for (idx = 0; idx <= MinDarkenIndex; idx++) {
			if (GraphicsElement[idx] != null) {
				if (GraphicsElement [idx].RectVisible && GraphicsElement [idx].Texture != null) {
					CIWGraphicsSystem.RenderRect (GraphicsElement [idx].TopLeft, GraphicsElement [idx].BottomRight, GraphicsElement [idx].Depth, GraphicsElement [idx].Texture);
				}
				
				if (GraphicsElement [idx].MeshVisible && GraphicsElement [idx].Texture != null) {
					CIWGraphicsSystem.RenderMesh (GraphicsElement [idx].Mesh, GraphicsElement [idx].Texture, GraphicsElement [idx].TopLeft, GraphicsElement [idx].BottomRight, GraphicsElement [idx].Depth);
				}
				
				if (GraphicsElement [idx].TextVisible) {
					// During a loaded cut scene text is drawn in opaque black instead of the
					// default colour.
					if (CIWCutScene.Loaded) {
						CIWGraphicsSystem.RenderString (GraphicsElement [idx].TextString, GraphicsElement[idx].TopLeft, new CIWColor(0, 0, 0, 255));
					}
					else {
						CIWGraphicsSystem.RenderString (GraphicsElement [idx].TextString, GraphicsElement[idx].TopLeft);
					}
				}
			}
		}

		//Darken the gui to call attention to panel being displayed
		if (Darken) {
			// The overlay is black with alpha 140 of 255, roughly 55 percent coverage, over the
			// whole virtual display.
			CIWGraphicsSystem.RenderRect (new CIWVector2D (0, 0), new CIWVector2D (IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT), new CIWColor (0, 0, 0, 140));
		}

		// Elements above MinDarkenIndex are drawn after the overlay so they stay at full
		// brightness, which is how the message panel at 90 to 94 stands out.
		for (idx = MinDarkenIndex + 1; idx < 100; idx++) {
			if (GraphicsElement[idx] != null) {
				if (GraphicsElement [idx].RectVisible && GraphicsElement [idx].Texture != null) {
					CIWGraphicsSystem.RenderRect (GraphicsElement [idx].TopLeft, GraphicsElement [idx].BottomRight, GraphicsElement [idx].Depth, GraphicsElement [idx].Texture);
				}
				
				if (GraphicsElement [idx].MeshVisible && GraphicsElement [idx].Texture != null) {
					CIWGraphicsSystem.RenderMesh (GraphicsElement [idx].Mesh, GraphicsElement [idx].Texture, GraphicsElement [idx].TopLeft, GraphicsElement [idx].BottomRight, GraphicsElement [idx].Depth);
				}
				
				if (GraphicsElement [idx].TextVisible) {
					if (CIWCutScene.Loaded) {
						CIWGraphicsSystem.RenderString (GraphicsElement [idx].TextString, GraphicsElement[idx].TopLeft, new CIWColor(0, 0, 0, 255));
					}
					else {
						CIWGraphicsSystem.RenderString (GraphicsElement [idx].TextString, GraphicsElement[idx].TopLeft);
					}
				}
			}
		}
		return 0;
	}

	/*
	* RenderHighlights - Renders the menu click element highlighting
	* Parameters:
	* None
	* Returns:
	* 0
	*/
	int RenderHighlights ()
	{
		int Idx;
		
		for (Idx=0; Idx<100; Idx++) {
			if (ClickElement [Idx] != null && ClickElement [Idx].Highlight) {
				CIWGraphicsSystem.RenderHighlight (ClickElement [Idx].TopLeft, ClickElement [Idx].BottomRight, ClickElement [Idx].Depth);
			}
		}
		
		return 0;
	}

	/*
	* RenderMenu - Renders soldier labels and status icons, the menu graphics and the level selector
	* Parameters:
	* None
	* Returns:
	* 0 on success, -1 otherwise
	*/
	int RenderMenu ()
	{
		int ret;
		
		CIWGraphicsSystem.SetOrthoView ();
		
		//Soldier names and status icons
		for (int idx = 0; idx < 13; idx++) {
			if (CIWSoldier.Soldiers [idx] != null && CIWSoldier.Soldiers [idx].Visible) {
				CIWSoldier soldier = CIWSoldier.Soldiers [idx];
				float [] tempBuffer1 = new float [9];
				float [] tempBuffer2 = new float [9];
				CIWVector3D headOffset = new CIWVector3D ();
				
				headOffset.Set (0, 0, 2);
				// The point 2 units above the soldier is projected to find where the label starts.
				CIWVector2D screenPos = CIWGraphicsSystem.GetPointScreenPosition (headOffset.Add (soldier.Position), tempBuffer1, tempBuffer2, true);
				screenPos.x += 10.0f * CIWGraphicsSystem.Zoom;
				
				if (soldier.Name != null && soldier.Health > 0) {
					screenPos.x -= 15.0f * CIWGraphicsSystem.Zoom;
					CIWGraphicsSystem.RenderString (soldier.Name, screenPos);
					screenPos.y += 15.0f * CIWGraphicsSystem.Zoom;
				}
				
				// Absolute value keeps the difference positive; with TimeTiredShown of -1 the
				// result is large unless CurrentTime is near -1, and the icon check below also
				// rejects -1.
				int timeSinceTired = Math.abs (CIWAnimator.CurrentTime - soldier.TimeTiredShown);
				
				// The icon column is only offset and drawn when at least one condition holds; the
				// conditions repeat those of the individual icons below.
				if (soldier.Controlable && soldier.Health > 0 && (soldier.Health <= soldier.MaxHealth / 4.0f || soldier.Gun.CurrentAmmo < soldier.Gun.MaxAmmo / 4 || soldier.Panic || soldier.Stamina < soldier.Strength / 4.0f || timeSinceTired < 1000)) {
					screenPos.x += 25.0f * CIWGraphicsSystem.Zoom;
					CIWVector2D iconBottomRight = new CIWVector2D ();
					
					//Low health
					if (soldier.Health <= soldier.MaxHealth / 4.0f) {
						iconBottomRight.Set (screenPos.x + CIWGameMenu.ButtonSize * 0.33f, screenPos.y + CIWGameMenu.ButtonSize * 0.33f);
						CIWGraphicsSystem.RenderRect (screenPos, iconBottomRight, 0.5f, CIWSoldier.IconImage [0]);
						// Each icon is 0.33 button sizes tall and the next one is placed 0.4
						// button sizes lower, leaving a small gap.
						screenPos.y += CIWGameMenu.ButtonSize * 0.4f;
					}
					
					//Panic
					if (soldier.Panic) {
						iconBottomRight.Set (screenPos.x + CIWGameMenu.ButtonSize * 0.33f, screenPos.y + CIWGameMenu.ButtonSize * 0.33f);
						CIWGraphicsSystem.RenderRect (screenPos, iconBottomRight, 0.5f, CIWSoldier.IconImage [1]);
						screenPos.y += CIWGameMenu.ButtonSize * 0.4f;
					}
					
					//Low ammo
					if (soldier.Gun.CurrentAmmo < soldier.Gun.MaxAmmo / 4) {
						iconBottomRight.Set (screenPos.x + CIWGameMenu.ButtonSize * 0.33f, screenPos.y + CIWGameMenu.ButtonSize * 0.33f);
						CIWGraphicsSystem.RenderRect (screenPos, iconBottomRight, 0.5f, CIWSoldier.IconImage [2]);
						screenPos.y += CIWGameMenu.ButtonSize * 0.4f;
					}
					
					//Tired, kept visible for a second after recovering
					boolean tired = soldier.Stamina < soldier.Strength / 4.0f;
					
					if (tired || timeSinceTired < 1000 && soldier.TimeTiredShown != -1) {
						if (tired) {
							// Refreshing the timestamp while tired keeps the icon for another 1000
							// time units after stamina recovers.
							soldier.TimeTiredShown = CIWAnimator.CurrentTime;
						}
						iconBottomRight.Set (screenPos.x + CIWGameMenu.ButtonSize * 0.33f, screenPos.y + CIWGameMenu.ButtonSize * 0.33f);
						CIWGraphicsSystem.RenderRect (screenPos, iconBottomRight, 0.5f, CIWSoldier.IconImage [3]);
					}
				}
			}
		}
		
		ret = RenderGraphicsElement ();
		
		//Level selector buttons
		if (CIWGame.GameMenu != null && CIWGame.GameMenu.CurrentDialog == CIWGameMenu.GAME_DIALOG_COMBAT) {
			// Three level buttons are stacked at the right edge, each one button size tall,
			// centred around half the display height.
			TempVec.Set (IWDef.VIRTUAL_DISPLAY_WIDTH - CIWGameMenu.ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - CIWGameMenu.ButtonSize);
			TempVec2.Set (IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2);
			CIWGraphicsSystem.RenderRect (TempVec, TempVec2, 0.5f, CIWGame.GameMenu.LevelButtonTex);
			
			TempVec.Set (IWDef.VIRTUAL_DISPLAY_WIDTH - CIWGameMenu.ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - CIWGameMenu.ButtonSize * 2.0f);
			TempVec2.Set (IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - CIWGameMenu.ButtonSize);
			CIWGraphicsSystem.RenderRect (TempVec, TempVec2, 0.5f, CIWGame.GameMenu.LevelButtonTex);
			
			TempVec.Set (IWDef.VIRTUAL_DISPLAY_WIDTH - CIWGameMenu.ButtonSize, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2);
			TempVec2.Set (IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + CIWGameMenu.ButtonSize);
			CIWGraphicsSystem.RenderRect (TempVec, TempVec2, 0.5f, CIWGame.GameMenu.LevelButtonTex);
			
			for (int level = 0; level < 3; level++) {
				// Each label is shifted up by one button size per level so it lands inside its
				// button; the selected level is drawn white, others black.
				TempVec.Set (IWDef.VIRTUAL_DISPLAY_WIDTH - CIWGameMenu.ButtonSize * 0.7f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + CIWGameMenu.ButtonSize * (0.17f - level));
				CIWGraphicsSystem.RenderString (CIWGame.GameMenu.LevelStrings [level], TempVec, CIWGame.GameMenu.Level == level ? TempCol : TempCol2);
			}
		}
		
		// Any nonzero result from RenderGraphicsElement is reported as -1.
		return ret == 0 ? 0 : -1;
	}

	/*
	* AddButton - Adds a menu button
	* Parameters:
	* index - the index that will be assigned to this button
	* left, top, right, bottom - coordinates that contain the button
	* Returns: Nothing
	*/
	void AddButton(int index, float left, float top, float right, float bottom) {
		CIWVector2D tempVector = new CIWVector2D();

		ClickElement[index] = new CIWClickElement();
		//Set the position
		tempVector.Set(left, top);
		ClickElement[index].TopLeft = tempVector.clone();
		tempVector.Set(right, bottom);
		ClickElement[index].BottomRight = tempVector;
		ClickElement[index].Depth = 0.5f;
		ClickElement[index].Active = true;
	}
	
	/*
	 * InitMessage - Initializes common click message graphics
	 * Parameters:
	 * None
	 * Returns:
	 * 0
	 */
	int InitMessage ()
	{
		int buttonSize = CIWGameMenu.ButtonSize;
		
		MessageShown = false;
		
		//Button text
		AddMenuText (MESSAGE_BUTTON_TEXT, new String(IWLang.str[639]), IWDef.VIRTUAL_DISPLAY_WIDTH - buttonSize * 3.8f, IWDef.VIRTUAL_DISPLAY_HEIGHT - buttonSize * 0.75f, buttonSize * 0.5f);
		
		//Button
		AddMenuGraphics (MESSAGE_BUTTON, IWDef.VIRTUAL_DISPLAY_WIDTH - buttonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT - buttonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT, 69);
		
		//Panel
		AddMenuGraphics (MESSAGE_PANEL, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - buttonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - buttonSize * 2, IWDef.VIRTUAL_DISPLAY_WIDTH / 2 + buttonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 + buttonSize * 2, 21);
		
		//Text
		AddMenuText (MESSAGE_TEXT1, new String(IWLang.str[640]), IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - buttonSize * 2.5f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - buttonSize * 1.7f, 0.4f * buttonSize);
		AddMenuText (MESSAGE_TEXT2, new String(IWLang.str[641]), IWDef.VIRTUAL_DISPLAY_WIDTH / 2 - buttonSize * 3.7f, IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - buttonSize * 0.5f, 0.33f * buttonSize);
		
		//Clickable area:
		AddButton(MESSAGE_CLICK, IWDef.VIRTUAL_DISPLAY_WIDTH - buttonSize * 4, IWDef.VIRTUAL_DISPLAY_HEIGHT - buttonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT);
		
		//Hide all message graphics
		GraphicsElement [MESSAGE_BUTTON].RectVisible = false;
		GraphicsElement [MESSAGE_BUTTON_TEXT].TextVisible = false;
		GraphicsElement [MESSAGE_PANEL].RectVisible = false;
		GraphicsElement [MESSAGE_TEXT1].TextVisible = false;
		GraphicsElement [MESSAGE_TEXT2].TextVisible = false;
		
		//Hide click element
		ClickElement [MESSAGE_CLICK].Active = false;
		
		return 0;
	}

	/*
	* HideMessage - Hides a generic click message
	* Parameters:
	* messageID - the id of the message to hide
	* Returns:
	* 0 if the message was hidden, non zero otherwise
	*/
	int HideMessage (int messageID)
	{
		int Idx, ret = 0;
		
		if (messageID == MESSAGE_CLICK) {
			Darken = false;
			
			//Re-enable click elements
			for (Idx=0; Idx<90; Idx++) {
				// ClickElementState is only filled by ShowMessage; calling this before any message
				// was shown restores nothing because every entry starts false.
				if (ClickElementState [Idx]) {
					ClickElement [Idx].Active = true;
				}
			}
			
			//Hide all message graphics
			GraphicsElement [MESSAGE_BUTTON].RectVisible = false;
			GraphicsElement [MESSAGE_BUTTON_TEXT].TextVisible = false;
			GraphicsElement [MESSAGE_PANEL].RectVisible = false;
			GraphicsElement [MESSAGE_TEXT1].TextVisible = false;
			GraphicsElement [MESSAGE_TEXT2].TextVisible = false;
			
			//Hide click element
			ClickElement [MESSAGE_CLICK].Active = false;
			
			MessageShown = false;
		}
		
		else {
			ret = 1;
		}
		
		return ret;
	}

	void ShowMessage (String text1, String text2) {
		int buttonSize = CIWGameMenu.ButtonSize;
		
		Darken = true;
		
		//Show all message graphics
		GraphicsElement [MESSAGE_BUTTON].RectVisible = true;
		GraphicsElement [MESSAGE_BUTTON_TEXT].TextVisible = true;
		GraphicsElement [MESSAGE_PANEL].RectVisible = true;
		GraphicsElement [MESSAGE_TEXT1].TextVisible = true;
		GraphicsElement [MESSAGE_TEXT2].TextVisible = true;
		
		//Show click element
		ClickElement [MESSAGE_CLICK].Active = true;
		
		//Modify text
		GraphicsElement [MESSAGE_TEXT1].TextString = new CIWString (text1, buttonSize * 0.4f);
		GraphicsElement [MESSAGE_TEXT2].TextString = new CIWString (text2, buttonSize * 0.33f);
		
		//Disable click elements below the message elements; a message shown over another keeps the first one's saved state
		if (!MessageShown)
		for(int i = 0; i < 90; i++) {
			ClickElementState [i] = (ClickElement [i] != null && ClickElement [i].Active);//Save state
			if (ClickElement [i] != null) {
				ClickElement [i].Active = false;
			}
		}
		
		MessageShown = true;
	}

	/*
	* ProcessClick - Handles click processing for generic objects
	* Parameters:
	* None
	* Returns:
	* A value that may have unique meanings depending on the implementation
	*/
	int ProcessClick ()
	{
		CIWVector2D pressPos;
		int idx, ret = 0;
		boolean shortPress;
		
		CIWGraphicsSystem.FilterPress (CIWAnimator.CurrentTime);
		shortPress = CIWGraphicsSystem.ShortPress (CIWAnimator.CurrentTime);
		
		// Still clicking
		if (CIWGraphicsSystem.IsMousePressed () || CIWGraphicsSystem.IsMouse2Pressed () || shortPress) {
			pressPos = CIWGraphicsSystem.GetPressPosition ().clone ();
			
			// Find the first click element that was pressed
			if (CurrentClickElement == -1 && currentWorldClick.x < 0) {
				for (idx=0; idx<100; idx++) {
					// Dynamic checking for active elements...
					if (ClickElement [idx] != null && ClickElement [idx].Active && pressPos.x > ClickElement [idx].TopLeft.x && pressPos.x < ClickElement [idx].BottomRight.x && pressPos.y > ClickElement [idx].TopLeft.y && pressPos.y < ClickElement [idx].BottomRight.y) {
						CurrentClickElement = idx;
						break;
					}
				}
			}
			
			if (CurrentClickElement < 0) {
				// A short press is handled as a complete press and release in one frame, since no
				// later frame will report the release.
				if (shortPress) {
					ret = HandleWorldPress (pressPos);
					// The return value of HandleWorldPress is overwritten; only the release result
					// is returned.
					ret = HandleWorldRelease ();
				}
				else {
					ret = ProcessWorldClick ();
				}
			}          // End of world click
			
			else {
				// Highlight marks that the press was already delivered, so the first frame calls
				// HandlePress and later frames call HandleHold.
				if (!ClickElement [CurrentClickElement].Highlight) {
					ClickElement [CurrentClickElement].Highlight = true;
					ClickSound.Play (1.0f);
					if (shortPress) {
						ret = HandlePress (CurrentClickElement);
						ClickElement [CurrentClickElement].Highlight = false;
						ret = HandleRelease (CurrentClickElement);
						// Reset to -1 so the next press performs a fresh hit test.
						CurrentClickElement = -1;
					}
					else {
						ret = HandlePress (CurrentClickElement);
					}
				}
				
				else {
					ret = HandleHold (CurrentClickElement);
				}
			}
		}
		
		// Released mouse click:
		else {
			// Click element is highlighted
			if (CurrentClickElement >= 0 && ClickElement [CurrentClickElement].Highlight) {
				ClickElement [CurrentClickElement].Highlight = false;
				ret = HandleRelease (CurrentClickElement);
				CurrentClickElement = -1;
			}
			
			// World?
			else if (currentWorldClick.x >= 0) {
				// The -1 x coordinate is the marker for no active world click, tested with x < 0
				// elsewhere.
				currentWorldClick.Set(-1,0);
				currentWorldClick2.Set(-1,0);
				
				if (WorldClickEnabled) {
					ClickSound.Play (1.0f);
				}
				ret = HandleWorldRelease ();
			}
		}
		
		return ret;
	}

	/*
	* ProcessWorldClick - Handles click within the render view of a level
	* Parameters:
	* None
	* Returns:
	* A value that may have unique meanings depending on the implementation
	*/
	int ProcessWorldClick ()
	{
		// While a message panel is up, presses on the world are ignored so only the message button
		// reacts.
		if (MessageShown) {
			return 0;
		}
		
		CIWVector2D pressPos, secondPos;
		int ret = 0;
		
		// Still clicking?
		if (CIWGraphicsSystem.IsMousePressed () || CIWGraphicsSystem.IsMouse2Pressed ()) {
			pressPos = CIWGraphicsSystem.GetPressPosition ().clone ();
			secondPos = CIWGraphicsSystem.GetPress2Position ().clone ();
			
			if (currentWorldClick.x < 0) {
				// The first pointer's position is stored once per press; later frames go to the
				// hold branches until the press ends.
				currentWorldClick = pressPos.clone ();
				// If both pointers come down in the same frame, a multi press is reported instead
				// of a single press.
				if (CIWGraphicsSystem.IsMouse2Pressed () && currentWorldClick2.x < 0) {
					currentWorldClick2 = secondPos.clone ();
					ret = HandleWorldMultiPress (pressPos, secondPos);
				}
				else {
					ret = HandleWorldPress (pressPos);
				}
			}
			
			else if (CIWGraphicsSystem.IsMouse2Pressed () && currentWorldClick2.x < 0) {
				currentWorldClick2 = secondPos.clone ();
				ret = HandleWorldMultiPress (pressPos, secondPos);
			}
			
			// Held:
			else {
				// When the second pointer lifts while the first stays down, the multi release is
				// reported before the hold, and the hold in the same frame goes to
				// HandleWorldHold.
				if (!CIWGraphicsSystem.IsMouse2Pressed () && currentWorldClick2.x >= 0) {
					currentWorldClick2.Set(-1,0);
					ret = HandleWorldMultiRelease (pressPos);
				}
				
				if (CIWGraphicsSystem.IsMouse2Pressed ()) {
					ret = HandleWorldMultiHold (pressPos, secondPos);
				}
				
				else {
					ret = HandleWorldHold (pressPos);
				}
			}
		}	
		
		return ret;
	}
}

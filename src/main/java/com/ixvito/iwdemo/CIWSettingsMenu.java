/*
 * Holds the settings screen as static option indexes that other classes read, for example the
 * sound system checks Sounds and Vibration. Init lays out buttons 0–14 and labels 15–26.
 * HandleRelease turns a released button ID into a row and a value. RenderSettingsMenu draws an X
 * over each chosen value. Accept calls ApplySettings, which writes the indexes into IWDef limits
 * and music state, then reloads textures and returns to menu 0.
 */
package com.ixvito.iwdemo;

import android.graphics.Bitmap;

// SETTINGS MENU
class CIWSettingsMenu extends IIWMenu
{
	/**
	 * Set by BackButtonHandler and acted on by the next RenderSettingsMenu call, which switches to
	 * menu 0; Init clears it.
	 */
	static boolean 	ExitFlag=false;		  // Back to Main Menu Flag
	static float	ButtonSize;

	static int ShiftY=-40; 		  	  // vertical offset of the menu layout

	/**
	 * Each holds a column index from 0 to 2. Sounds is also -1 after the sounds-off button, and
	 * CIWSoundSystem skips every Pool.play while it is -1.
	 */
	static int	Textures, 		  // Settings Distributed Here =============
						Lights, Sounds;
	static int	MenuMusic=1;
	static int	Vibration=1;
	
	static CIWString XString;

	// APPLIES the selected settings to the GAME ===============
	static int ApplySettings() 
	{
		switch (Textures)
		{
			// Indexes 0 and 2 share ARGB_4444 and differ only in texture size, 1024 against 2048.
			case 0:	IWDef.IW_TEXTURE_SIZE=1024; IWDef.IW_TEXTURE_FORMAT=Bitmap.Config.ARGB_4444; break;
			case 1:	IWDef.IW_TEXTURE_SIZE=1024; IWDef.IW_TEXTURE_FORMAT=Bitmap.Config.ARGB_8888; break;
			case 2:	IWDef.IW_TEXTURE_SIZE=2048; IWDef.IW_TEXTURE_FORMAT=Bitmap.Config.ARGB_4444; break;
		}
		 
		switch (MenuMusic)
		{
			case 0:	IIWMenu.MusicEnabled=false; 	CIWGame.StopMusic(); break;
			case 1:	IIWMenu.MusicEnabled=true;      break;
		}

		switch (Sounds) // will work on next reset
		{
			// Overrides the MenuMusic case above. IW_MAX_SOUNDS_PLAY is read only when
			// CIWSoundSystem.InitHardware builds the SoundPool.
			case -1: IWDef.IW_MAX_SOUNDS_PLAY =1; IIWMenu.MusicEnabled=false; 	CIWGame.StopMusic(); break;
			case 0:	IWDef.IW_MAX_SOUNDS_PLAY = 2; break;
			case 1: IWDef.IW_MAX_SOUNDS_PLAY =3; break;
			case 2: IWDef.IW_MAX_SOUNDS_PLAY =4; break;
		}
		
		switch (Lights)
		{
			case 0:	IWDef.IW_MAX_LIGHTS =2; break;
			case 1:	IWDef.IW_MAX_LIGHTS =4; break;
			case 2:	IWDef.IW_MAX_LIGHTS =7; break;
		}

		return 0;
	}

	// BACK BUTTON handler ======================================
	static int BackButtonHandler() 
	{
		ExitFlag=true;
		return 0;
	}

	// DEFAULT SETTINGS for the Dialog
	int DefaultSettings()
	{
		Textures=1;
		Sounds=0;
		Lights=0;
		
		MenuMusic=1;
		Vibration=1;

		return 0;
	}

	int HandleHold(int BtnID) { 

		return 0; 
	}
	
	int HandlePress(int BtnID)
	{
		return 0;
	}
	
	int HandleRelease(int BtnID)
	{
		int ExtID;
	
		// IDs 0–8 form the 3×3 grid for Textures, Sounds and Lights, and IDs 9–12 form the 2×2
		// grid for MenuMusic and Vibration. For example, ID 5 gives row 5/3=1 and value 5%3=2, so
		// Sounds=2. ID 11 becomes 2, so row 2/2+3=4 and Vibration=2%2=0.
		if (BtnID<13) 
		{
			if (BtnID<9)
			{
				ExtID=BtnID/3;
			}
			else
			{
				BtnID-=9;
				ExtID=BtnID/2+3;
			}

			switch (ExtID)
			{
				case 0:	Textures=BtnID%3;
							break;
				case 1:	Sounds=BtnID%3;
								if (MenuMusic!=0) CIWGame.PlayMusic(496); // restart music
							break;
				case 2:	Lights=BtnID%3;
							break;
				case 3: MenuMusic=BtnID%2;
								// Music is not restarted while all sounds are off.
								if (MenuMusic==0) CIWGame.StopMusic(); // stop music
								else
									if (Sounds!=-1) 
										CIWGame.PlayMusic(496);
							break;
				case 4: Vibration = BtnID%2;
							break;
			}
		}
		else
			if (BtnID==13) // all sounds off
			{
				Sounds=-1;
				CIWGame.StopMusic();
			}
			else
				if (BtnID==14) // accept - go back to main menu
				{
					// ApplySettings runs first so the IWDef texture values are already set when
					// CreateTex and ReloadAll run.
					ApplySettings();
					CIWTextureManager.CreateTex();
					CIWTexture.ReloadAll();
					CIWGame.SetMenu(0);
				}

		HideMessage(BtnID);

		return 0;
	}

	int HandleWorldHold(CIWVector2D WorldPoint) { 

		return 0; 
	}
	
	int HandleWorldPress(CIWVector2D WorldPoint) { 
		return 0; 
	}
	
	int HandleWorldRelease() { 
		return 0; 
	}
	
	int HandleWorldMultiHold(CIWVector2D HPoint,CIWVector2D OPoint) { 

		return 0; 
	}
	int HandleWorldMultiPress(CIWVector2D HPoint,CIWVector2D OPoint) { 
		return 0; 
	}
	int HandleWorldMultiRelease(CIWVector2D PPoint) { 
		return 0; 
	}
	
	// INITIALIZE GAME MENU DATA ==============================================
	int Init()
	{
		int i,j,ID;

		ExitFlag=false;

		ButtonSize=CIWGameMenu.ButtonSize;

		ID=0;

		// option buttons
		for (i=0;i<3;i++)
			for (j=0;j<3;j++)
			{
				// Cells are 70 units square from x 714. Row i starts at y 100+i*70+ShiftY, so row
				// 0 spans 60 to 130, and IDs run row by row to match ID/3 and ID%3.
				AddButton(ID, 714+j*70, 100+i*70+ShiftY, 784+j*70, 170+i*70+ShiftY);
				AddMenuGraphics(ID, 714+j*70, 100+i*70+ShiftY, 784+j*70, 170+i*70+ShiftY, 80);
				ID++;
			}

		for (i=4;i<6;i++)
			for (j=0;j<2;j++)
			{
				// Only rows 4 and 5 get buttons; row 3 stays empty and holds column headers.
				AddButton(ID, 714+j*70, 100+i*70+ShiftY, 784+j*70, 170+i*70+ShiftY);
				AddMenuGraphics(ID, 714+j*70, 100+i*70+ShiftY, 784+j*70, 170+i*70+ShiftY, 80);
				ID++;
			}


		// SOUNDS OFF button in the sounds row
		AddButton(ID, 644, 170+ShiftY, 644+70, 170+70+ShiftY);
		// Button 13 sits left of the grid on the Sounds row, where the cursor lands when Sounds is
		// -1.
		AddMenuGraphics(ID, 644, 170+ShiftY, 644+70, 170+70+ShiftY,80);
	
		// ACCEPT button - back to main menu
		AddButton(14, IWDef.VIRTUAL_DISPLAY_WIDTH-ButtonSize*4.0f, IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize,
				IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT);
		AddMenuGraphics(14, IWDef.VIRTUAL_DISPLAY_WIDTH-ButtonSize*4.0f, IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize,
				IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT, 69);

		// BACK TO MAIN MENU text
		AddMenuText(15, new String(IWLang.str[934]),IWDef.VIRTUAL_DISPLAY_WIDTH-ButtonSize*3.6f,IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize*0.75f, 0.5f*ButtonSize);

		// SETTINGS text
		AddMenuText(16, new String(IWLang.str[935]),110,115+ShiftY, 30);
		AddMenuText(17, new String(IWLang.str[936]),110,115+70+ShiftY, 30);
		AddMenuText(18, new String(IWLang.str[937]),110,115+140+ShiftY, 30);

		AddMenuText(19, new String(IWLang.str[938]),110,115+70*4+ShiftY, 30);
		AddMenuText(20, new String(IWLang.str[939]),110,115+70*5+ShiftY,30);

		// Headers sit at x 720+j*70: above row 0 here, and at y 315 inside empty row 3 for the
		// two-column rows.
		AddMenuText(21, new String(IWLang.str[940]),120+0*70+600,5+70+ShiftY, 20);
		AddMenuText(22, new String(IWLang.str[941]),120+1*70+600,5+70+ShiftY, 20);
		AddMenuText(23, new String(IWLang.str[942]),120+2*70+600,5+70+ShiftY, 20);
		
		AddMenuText(24, new String(IWLang.str[943]),120+0*70+600,5+70*5+ShiftY, 20);
		AddMenuText(25, new String(IWLang.str[944]),120+1*70+600,5+70*5+ShiftY, 20);

		AddMenuText(26, new String(IWLang.str[945]),650,5+70+ShiftY, 20);
		
		// x LETTER as cursor
		XString=new CIWString(new String(IWLang.str[946]), 40.0f);
		
		MinDarkenIndex=60;

		InitMessage();
		
		// SetupShown makes the intro message appear only on the first Init while it is false.
		if (!CIWGame.SetupShown) 
		{
			ShowMessage(new String(IWLang.str[947]+IWLang.str[948]),new String(IWLang.str[949]+IWLang.str[950]+IWLang.str[951]));
			CIWGame.SetupShown = true;
		}

		Initialized = true;

		return 0;
	}
	
	int LoadSettings() { return 0; }

	int Release() 
	{ 
	 	XString=null;
		return 0;
	}

	int SaveSettings() { return 0; }

	void RenderGrid()
	{
		int i;

		CIWLine Line=new CIWLine();

		// The verticals sit at x 100 and 924. The seven horizontals for i 0–6 run from y 100 to
		// 520, plus ShiftY, and bound six 70-unit rows.
		Line.Create(new CIWVector3D(100.0f,100+ShiftY,0.5f), new CIWVector3D(100.0f,520+ShiftY,0.5f));
		CIWGraphicsSystem.Render3DLine(Line,0,0,0);

		Line.Create(new CIWVector3D(924.0f,100+ShiftY,0.5f), new CIWVector3D(924.0f,520+ShiftY,0.5f));
		CIWGraphicsSystem.Render3DLine(Line,0,0,0);

		for (i=0; i<=6;i++)
		{
			Line.Create(new CIWVector3D(100.0f,100+i*70.0f+ShiftY,0.5f), new CIWVector3D(924.0f,100+i*70+ShiftY,0.5f));
			CIWGraphicsSystem.Render3DLine(Line,0,0,0);
		}
	}

	void RenderSettingsMenu()
	{

		if (ExitFlag)
		{
			CIWGame.SetMenu(0);
		} 
		else
			if (!MessageShown)
			{
				// The X goes to x 737+value*70, 23 units into the chosen cell. Sounds -1 gives
				// 667, inside button 13. Rows use y 115, 185, 255, 395 and 465, skipping row 3.
				CIWGraphicsSystem.RenderString(XString,new CIWVector2D(737+Textures*70,115+ShiftY));
				CIWGraphicsSystem.RenderString(XString,new CIWVector2D(737+Sounds*70,185+ShiftY));
				CIWGraphicsSystem.RenderString(XString,new CIWVector2D(737+Lights*70,255+ShiftY));

				CIWGraphicsSystem.RenderString(XString,new CIWVector2D(737+MenuMusic*70,395+ShiftY));
				CIWGraphicsSystem.RenderString(XString,new CIWVector2D(737+Vibration*70,465+ShiftY));
			}
	}
}

package com.ixvito.iwdemo;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.opengl.GLUtils;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

class CIWGame {

static final int ENEMY_SOLDIER       = 0;
static final int ENEMY_ROBOT         = 1;
static final int ENEMY_ALIEN         = 2;
static final int ENEMY_ZOMBIE        = 3;
static final int ENEMY_SCIENTIST     = 4;
static final int ENEMY_TURRET        = 5;
static final int ENEMY_MINE          = 6;
static final int ENEMY_CHICKEN_BOT   = 7;
static int CurrentEnemy;

static boolean LevelUp;
static float currentScore;
static int currentThumbs;

static int[] SelectedPlayers = new int[3];
static int[] SelectedWeapons = new int[3];
static int[] SelectedArmors = new int[3];
static int[] SelectedItems = new int[3];
static CIWLevel[][] Levels = new CIWLevel[10][10];
static CIWPlayer[] Players = new CIWPlayer[12];
static boolean[] AvailablePlayerPos = new boolean[12];
static int AvailablePlayerPosNum;

static CIWGameWeapon[] Weapons = new CIWGameWeapon[30];
static CIWGameArmor[] Armors = new CIWGameArmor[20];
static CIWGameItem[] Items = new CIWGameItem[15];
static CIWGameMenu GameMenu;

static CIWEquipMenu EquipMenu;
static CIWWorldMenu WorldMenu;
static CIWSceneMenu SceneMenu;
static CIWSettingsMenu SettingsMenu;
static CIWSoldier Ghost;
static int XP;

static float GameProgress;

static int CurrenLevelX, CurrenLevelY;
static int levelIndX, levelIndY;
static boolean yMin, yMax, xMin, xMax;

static MediaPlayer mPlayer; 

static final int ITEM_GRENADE = 0;
static final int ITEM_TURRET = 1;
static final int ITEM_MINE = 2;
static final int ITEM_AMMO_MOD = 3;
static final int ITEM_ARMOR_MOD = 4;
static final int ITEM_TELEPORTER = 5;
static final int ITEM_LEVEL_UP = 6;

static final int MENU_WORLD      = 0;
static final int MENU_EQUIP      = 1;
static final int MENU_GAME       = 2;
static final int MENU_SCENES     = 3;
static final int MENU_SETTINGS   = 4;
static final int MENU_EXIT       = 5;

static final int LEVEL_SOLDIER     = 0;
static final int LEVEL_ALIEN       = 1;
static final int LEVEL_TURRET      = 2;
static final int LEVEL_MINE        = 3;
static final int LEVEL_ROBOT       = 4;
static final int LEVEL_ZOMBIE      = 5;
static final int LEVEL_CHICKEN_BOT = 6;

// each COLOR_ value is the first of three consecutive entries in Colors
static final int COLOR_OUTSIDE  = 0;
static final int COLOR_HQ       = 15;
static final int COLOR_COMPUTER = 3;
static final int COLOR_LAB1     = 9;
static final int COLOR_LAB2     = 12;
static final int COLOR_HOTELS     = 6;
static final int COLOR_ALIEN      = 21;
static final int COLOR_AIR_FIELD  = 24;
static final int COLOR_HANGARS    = 18;

static CIWColor[] Colors = {
  new CIWColor(40, 80, 0, 0xFF), new CIWColor(100, 100, 100, 0xFF), new CIWColor(70, 70, 128, 0xFF),
  new CIWColor(20, 0, 80, 0xFF), new CIWColor(100, 100, 100, 0xFF), new CIWColor(128, 128, 70, 0xFF),
  new CIWColor(140, 60, 20, 0xFF), new CIWColor(160, 140, 120, 0xFF), new CIWColor(200, 200, 200, 0xFF),
  new CIWColor(100, 100, 100, 0xFF), new CIWColor(100, 200, 120, 0xFF), new CIWColor(180, 180, 0, 0xFF),
  new CIWColor(100, 100, 100, 0xFF), new CIWColor(100, 120, 180, 0xFF), new CIWColor(180, 130, 0, 0xFF),
  new CIWColor(120, 20, 20, 0xFF), new CIWColor(180, 120, 120, 0xFF), new CIWColor(200, 200, 140, 0xFF),
  new CIWColor(80, 80, 80, 0xFF), new CIWColor(90, 120, 90, 0xFF), new CIWColor(180, 180, 100, 0xFF),
  new CIWColor(50, 50, 0, 0xFF), new CIWColor(100, 100, 100, 0xFF), new CIWColor(180, 70, 128, 0xFF),
  new CIWColor(110, 110, 0, 0xFF), new CIWColor(100, 100, 100, 0xFF), new CIWColor(70, 70, 128, 0xFF)
};

/**
 * Writes the next enemy slot of the level chosen by the last CreateLevel call. Nothing here bounds
 * CurrentEnemy, so the level's enemy arrays must hold every enemy added to it.
 */
static void AddEnemy(int type, int weapon, int armor, int item, int level) {
  // some enemy types override the given equipment
  if (type == ENEMY_ROBOT) {
    // For robots, scientists and turrets, armor 0 picks the first armor index and any other value
    // picks the second; the passed armor index itself is never used for these types.
    if (armor == 0)
      armor = 13;
    else
      armor = 16;
  }
  else if (type == ENEMY_ALIEN) {
    if (armor == 0)
      armor = -1; // no armor
    else
      armor = 18;
    item = -1;
  }
  else if (type == ENEMY_ZOMBIE) {
    // Zombies ignore all given equipment: weapon 20, with no armor and no item (-1).
    weapon = 20;
    item = -1;
    armor = -1;
  }
  else if (type == ENEMY_SCIENTIST) {
    if (armor == 0)
      armor = 11;
    else
      armor = 14;
  }
  else if (type == ENEMY_TURRET) {
    // Turrets also get a fixed weapon that pairs with their armor choice.
    if (armor == 0) {
      armor = 12;
      weapon = 2;
    }
    else {
      armor = 17;
      weapon = 3;
    }
    item = -1;
  }
  else if (type == ENEMY_MINE) {
    // Mines keep the given weapon but always get armor 19 and no item.
    armor = 19;
    item = -1;
  }
  Levels[CurrenLevelX][CurrenLevelY].EnemyIndices[CurrentEnemy] = type;
  Levels[CurrenLevelX][CurrenLevelY].EnemyWeaponIndices[CurrentEnemy] = weapon;
  Levels[CurrenLevelX][CurrenLevelY].EnemyArmorIndices[CurrentEnemy] = armor;
  Levels[CurrenLevelX][CurrenLevelY].EnemyItemIndices[CurrentEnemy] = item;
  Levels[CurrenLevelX][CurrenLevelY].EnemyLevel[CurrentEnemy] = level;
  Levels[CurrenLevelX][CurrenLevelY].NumEnemies++;
  CurrentEnemy++;
}

/**
 * Must run before AddEnemy for a level: it fixes the target level and restarts both slot counters
 * at 0. Levels[ind_x][ind_y] must already exist.
 */
static void CreateLevel(int ind_x, int ind_y) {
    CurrenLevelX = ind_x;
    CurrenLevelY = ind_y;
    CurrentEnemy = 0;
    Levels[CurrenLevelX][CurrenLevelY].NumEnemies = 0;
}

static CIWEnemy[] Enemies = new CIWEnemy[20];
static CIWVector3D[] EnemyPositions = new CIWVector3D[20];
static float[] EnemyAngles = new float[20];

static CIWVector3D[] PlayerPositions = new CIWVector3D[3];
static float[] PlayerAngles = new float[3];

static boolean[][] VerticalFences = new boolean[10][10];
static boolean[][] HorizontalFences = new boolean[10][10];

static void DisplayLoading(int id) {
  // Sounds are released before the loading screen is drawn.
  CIWSoundSystem.ReleaseAllSounds();
  CIWGraphicsSystem.EndFrame();
  CIWGraphicsSystem.SwapBuffers();
  CIWGraphicsSystem.BeginFrame();

  // draw the loading screen into both buffers
  for (int i=0; i<2; i++) {
    // id 2 uses the current level's background, 1 the equip colors, and any other value the world
    // colors.
    if (id == 2)
      CIWGraphicsSystem.Clear(Levels[levelIndX][levelIndY].backGroundColor1,
                              Levels[levelIndX][levelIndY].backGroundColor2,
                              Levels[levelIndX][levelIndY].backGroundColor3);
    else if (id == 1)
      CIWGraphicsSystem.Clear(cEquip1, cEquip2, cEquip3);
    else
      CIWGraphicsSystem.Clear(cWorld1, cWorld2, cWorld3);
    // Uploads pending texture data to unit 0, the font to 1 and the background to 2, rebinding 0
    // after each so later draws use the main texture.
    if (CIWTexture.TextureChanged && CIWTexture.Data!=null)
    {
      GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, CIWTexture.Data, 0);
      if (CIWTexture.FontData != null) {
        CIWGraphicsSystem.BindTex(1);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, CIWTexture.FontData, 0);
        CIWGraphicsSystem.BindTex(0);
      }
      if (CIWTexture.BackgroundData != null) {
        CIWGraphicsSystem.BindTex(2);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, CIWTexture.BackgroundData, 0);
        CIWGraphicsSystem.BindTex(0);
      }
    }
    CIWGraphicsSystem.RenderString(new CIWString(new String(IWLang.str[883]),
                                                 CIWGameMenu.ButtonSize * 0.5f),
                                   new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 - CIWGameMenu.ButtonSize * 1.25f,
                                                   IWDef.VIRTUAL_DISPLAY_HEIGHT/2 - CIWGameMenu.ButtonSize * 0.25f));

    if (i==0) {
      CIWGraphicsSystem.EndFrame();
      CIWGraphicsSystem.SwapBuffers();
      CIWGraphicsSystem.BeginFrame();
    }
  }

  // For a level, the three selected players' faces are packed into the top row of a fresh texture,
  // one quarter wide and high each, at x = 0, 1/4 and 2/4.
  if (id == 2) {
    CIWTexture.Data = Bitmap.createBitmap(IWDef.IW_TEXTURE_SIZE, 
                                          IWDef.IW_TEXTURE_SIZE, 
                                          IWDef.IW_TEXTURE_FORMAT);
    CIWTexture FaceCut1 = new CIWTexture();
    CIWTexture FaceCut2 = new CIWTexture();
    CIWTexture FaceCut3 = new CIWTexture();
    FaceCut1.BeginCoord.x = 0;
    FaceCut1.BeginCoord.y = 0;
    FaceCut1.Size.x = 1f/4f;
    FaceCut1.Size.y = 1f/4f;
    CIWTexture.LoadCut(CIWGame.Players[CIWGame.SelectedPlayers[0]].Face, FaceCut1);

    FaceCut2.BeginCoord.x = 1f/4f;
    FaceCut2.BeginCoord.y = 0;
    FaceCut2.Size.x = 1f/4f;
    FaceCut2.Size.y = 1f/4f;
    CIWTexture.LoadCut(CIWGame.Players[CIWGame.SelectedPlayers[1]].Face, FaceCut2);

    FaceCut3.BeginCoord.x = 2f/4f;
    FaceCut3.BeginCoord.y = 0;
    FaceCut3.Size.x = 1f/4f;
    FaceCut3.Size.y = 1f/4f;
    CIWTexture.LoadCut(CIWGame.Players[CIWGame.SelectedPlayers[2]].Face, FaceCut3);

    // After the upload the bitmap is recycled and Data cleared, so a later DisplayLoading skips
    // the re-upload at the top.
    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, CIWTexture.Data, 0);
    CIWTexture.Data.recycle();
    CIWTexture.Data = null;
    // Three squares of side polySize, centered on the width, fill a strip along the top edge. With
    // height 480 and ImageScale 1, polySize is 160 and the strip spans width/2 - 240 to width/2 +
    // 240.
    float polySize = IWDef.VIRTUAL_DISPLAY_HEIGHT/3f*CIWCutScene.ImageScale;
    for (int i = 0; i<2; i++) {
        CIWGraphicsSystem.Clear(Levels[levelIndX][levelIndY].backGroundColor1,
                                Levels[levelIndX][levelIndY].backGroundColor2,
                                Levels[levelIndX][levelIndY].backGroundColor3);
        CIWGraphicsSystem.RenderRect(
                new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 - 1.5f*polySize, 
                                IWDef.VIRTUAL_DISPLAY_HEIGHT - polySize), 
                new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 - 0.5f*polySize, 
                                IWDef.VIRTUAL_DISPLAY_HEIGHT), 
                0.5f,
                FaceCut1);
        CIWGraphicsSystem.RenderRect(
                new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 - 0.5f*polySize, 
                                IWDef.VIRTUAL_DISPLAY_HEIGHT - polySize), 
                new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 + 0.5f*polySize, 
                                IWDef.VIRTUAL_DISPLAY_HEIGHT), 
                0.5f,
                FaceCut2);
        CIWGraphicsSystem.RenderRect(
                new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 + 0.5f*polySize, 
                                IWDef.VIRTUAL_DISPLAY_HEIGHT - polySize), 
                new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 + 1.5f*polySize, 
                                IWDef.VIRTUAL_DISPLAY_HEIGHT), 
                0.5f,
                FaceCut3);
        CIWGraphicsSystem.RenderString(new CIWString(new String(IWLang.str[885]),
          CIWGameMenu.ButtonSize * 0.5f),
          new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 - CIWGameMenu.ButtonSize * 1.25f,
          IWDef.VIRTUAL_DISPLAY_HEIGHT/2 - CIWGameMenu.ButtonSize * 0.25f));
        if (i==0) {
          CIWGraphicsSystem.EndFrame();
          CIWGraphicsSystem.SwapBuffers();
          CIWGraphicsSystem.BeginFrame();
        }
    }
  }
}

/**
 * Returns 0 once the five time fields have been read, or -1 if time is null or the file can't be
 * opened or read. These are the same five ints that Load skips.
 */
static int GetDateTime(CIWDateTime time, int SaveIndex) {
  int Error = -1;
  
  if (time != null) {
    try
    {
      DataInputStream fstr = new DataInputStream(
    		  new FileInputStream(
    				  CIWResourceManager.mContext.getFilesDir().getPath() + SaveNames[SaveIndex]));    
      time.Month = fstr.readInt();
      time.Day   = fstr.readInt();
      time.Hour  = fstr.readInt();
      time.Minute= fstr.readInt();
      time.Second= fstr.readInt();
      Error = 0;
    }
    catch (IOException e)
    {
    }
  }

  return Error;
}

static void InitGameView() {
  CIWGraphicsSystem.Angle = Levels[levelIndX][levelIndY].InitialAngle;
  CIWGraphicsSystem.WorldAngleMatrix.RotationXY(CIWGraphicsSystem.Angle);
  // The view is set up once and then adjusted to the first soldier. The adjusted position is
  // copied back and the view set up again, so the first frame starts there.
  CIWGraphicsSystem.Position.Set(IWDef.VIRTUAL_DISPLAY_WIDTH/2, IWDef.VIRTUAL_DISPLAY_HEIGHT*5/8);
  CIWGraphicsSystem.Zoom = CIWGameMenu.MinZoom;
  CIWGraphicsSystem.InitIsometricView();
  GameMenu.SelectedSoldier = CIWSoldier.Soldiers[0];
  GameMenu.AdjustViewPosition();
  GameMenu.SetLevel(2);
  // A clone, so later changes to UnfilteredPosition don't move Position through a shared object.
  CIWGraphicsSystem.Position = CIWGraphicsSystem.UnfilteredPosition.clone();
  CIWGraphicsSystem.InitIsometricView();
}
	
/**
 * Returns -1 only if the save can't be opened. Players, Weapons, Armors, Items and Levels entries
 * must already exist. SaveIndex picks one of the four SaveNames.
 */
static int Load(int SaveIndex) {  
  
  DataInputStream fstr;
  try
  {
    fstr = new DataInputStream(
    		new FileInputStream(
    				CIWResourceManager.mContext.getFilesDir().getPath() + SaveNames[SaveIndex]));
  }
  catch (IOException e)
  {
      return -1;
  }
  
  // A read failure partway through is swallowed and still returns 0: fields read so far hold
  // loaded values, the rest keep what they had.
  int Error = 0;
  try
  {
    // skip the save time (month, day, hour, minute, second)
    fstr.readInt();
    fstr.readInt();
    fstr.readInt();
    fstr.readInt();
    fstr.readInt();
    
    // The read order below is the save layout; reordering any read shifts every later field.
    for (int i=0; i<10; i++)
    {
      for (int j=0; j<10; j++)
      {
        Levels[i][j].Available = fstr.readInt();
        Levels[i][j].Completed = fstr.readInt();
        Levels[i][j].maxScore = fstr.readInt();
        Levels[i][j].numThumbs = fstr.readInt();
      }
    }
    for (int i=0; i<3; i++)
    {
      SelectedPlayers[i] = fstr.readInt();
      SelectedWeapons[i] = fstr.readInt();
      SelectedArmors[i]  = fstr.readInt();
      SelectedItems[i]   = fstr.readInt();
    }
    for (int i=0; i<12; i++)
    {
      Players[i].Available = fstr.readInt();
      Players[i].CurrentHealth = fstr.readFloat();
      Players[i].MaxHealth     = fstr.readFloat();
      Players[i].Accuracy      = fstr.readFloat();
      Players[i].RunSpeed      = fstr.readFloat();
      Players[i].Strength      = fstr.readFloat();
    }
    // Only Weapons 0..19 and Armors 0..9 are stored here; Armors[10] follows after the world
    // scroll.
    for (int i=0; i<20; i++)
    {
      Weapons[i].Available = fstr.readInt();
      Weapons[i].Locked = fstr.readInt();
    }
    for (int i=0; i<10; i++)
    {
      Armors[i].Available = fstr.readInt();
      Armors[i].Locked = fstr.readInt();
    }
    for (int i=0; i<15; i++)
    {
      Items[i].Available = fstr.readInt();
      Items[i].Locked = fstr.readInt();
    }
    for (int i=0; i<12; i++)
    {
      Players[i].New = (fstr.readInt() != 0);
    }
    for (int i=0; i<20; i++)
    {
      Weapons[i].New = (fstr.readInt() != 0);
    }
    for (int i=0; i<10; i++)
    {
      Armors[i].New = (fstr.readInt() != 0);
    }
    for (int i=0; i<15; i++)
    {
      Items[i].New = (fstr.readInt() != 0);
    }
    for (int i=0; i<12; i++)
    {
      Players[i].Level = fstr.readInt();
    }
    // Keeps the world map inside a 1000-unit (50 * 20) square: y in [-(1000 - height), 0] and x in
    // [-(1000 - width), 100].
    worldScroll.x = fstr.readInt();
    worldScroll.y = fstr.readInt();
    if (worldScroll.y > 0)
      worldScroll.y = 0;
    if (worldScroll.y < -(50f * 20f - IWDef.VIRTUAL_DISPLAY_HEIGHT))
      worldScroll.y = -(50f * 20f - IWDef.VIRTUAL_DISPLAY_HEIGHT);
    if (worldScroll.x < -(50f * 20f - IWDef.VIRTUAL_DISPLAY_WIDTH))
      worldScroll.x = -(50f * 20f - IWDef.VIRTUAL_DISPLAY_WIDTH);
    if (worldScroll.x > 2f * 50f)
      worldScroll.x = 50f * 2f;

    Armors[10].Available = fstr.readInt();
    Armors[10].Locked = fstr.readInt();
    Armors[10].New = (fstr.readInt() != 0);

    for (int i=0; i<27; i++)
    {
      CIWCutScene.Shown[i] = fstr.readInt();
    }

    CIWSettingsMenu.Textures = fstr.readInt();
    CIWSettingsMenu.Sounds   = fstr.readInt();
    CIWSettingsMenu.Lights   = fstr.readInt();
    CIWSettingsMenu.MenuMusic= fstr.readInt();
    
    // apply settings
    CIWSettingsMenu.ApplySettings();
    CIWTextureManager.CreateTex();
    CIWTexture.ReloadAll();

    WelcomeWorldShown = (fstr.readInt() != 0);
    WelcomeEquipShown = (fstr.readInt() != 0);
    ReplayLevelShown = (fstr.readInt() != 0);
    UnlockedLabsShown = (fstr.readInt() != 0);
    UnlockedAirFieldShown = (fstr.readInt() != 0);
    GameCompletedShown = (fstr.readInt() != 0);
    NewSoldierShown = (fstr.readInt() != 0);
    LevelEntryShown = (fstr.readInt() != 0);
    HalfHealthShown = (fstr.readInt() != 0);
    UnconsciousShown = (fstr.readInt() != 0);

    Level1Shown = (fstr.readInt() != 0);
    Level2Shown = (fstr.readInt() != 0);
    Level3Shown = (fstr.readInt() != 0);
    Level4Shown = (fstr.readInt() != 0);

    CIWSettingsMenu.Vibration = fstr.readInt();
    ScenesShown = (fstr.readInt() != 0);

    SetupShown = (fstr.readInt() != 0);
  }

  catch (IOException e)
  {
  }

  // VerticalFences[2][8] opens only when all seven of these levels are completed. Nothing here
  // closes a fence again.
  if (Levels[3][0].Completed != 0 && Levels[0][7].Completed != 0 && 
      Levels[5][0].Completed != 0 && Levels[3][4].Completed != 0 &&
      Levels[5][9].Completed != 0 && Levels[9][9].Completed != 0 &&
      Levels[9][3].Completed != 0) {
    VerticalFences[2][8] = false;
  }

  if (Levels[0][9].Completed != 0) {
    HorizontalFences[6][2] = false;
  }
  
  // unlock the neighbours of completed levels not separated by a fence
  for (int i=0; i<10; i++)
    {
      for (int j=0; j<10; j++)
        {
          if (Levels[i][j].Completed == 1) {
            Levels[i][j].Completed = 1;
            if (i>0 && !VerticalFences[i][j])
              Levels[i-1][j].Available = 1;

            if (j>0 && !HorizontalFences[i][j])
              Levels[i][j-1].Available = 1;

            // i<9 keeps i+1 inside the 10-wide fence and level arrays; the same holds for j+1
            // below.
            if (i<9 && !VerticalFences[i+1][j])
              Levels[i+1][j].Available = 1;

            if (j<9 && !HorizontalFences[i][j+1])
              Levels[i][j+1].Available = 1;
          }
        }
    }

  CIWGraphicsSystem.ResetPress();

  UpdateXP();

  // Cleared after every load so no pending level-up carries over from before.
  LevelUp = false;

  CIWAnimator.StartFrame();
  
  return Error;
}

static CIWVector2D Size = new CIWVector2D();
static boolean GamePaused = false;
static boolean FirstFrame = true;

static CIWVector2D worldScroll = new CIWVector2D();
static boolean Win;
static boolean WelcomeWorldShown;
static boolean WelcomeEquipShown;
static boolean ReplayLevelShown;
static boolean UnlockedLabsShown;
static boolean SetupShown;
static boolean UnlockedAirFieldShown;
static boolean GameCompletedShown;
static boolean NewSoldierShown;
static boolean LevelEntryShown;
static boolean HalfHealthShown;
static boolean UnconsciousShown;
static boolean Level1Shown;
static boolean Level2Shown;
static boolean Level3Shown;
static boolean Level4Shown;
static boolean ScenesShown;
static boolean SoldierNew;
static boolean WeaponNew;
static boolean ArmorNew;
static boolean ItemNew;

static CIWCutScene CutScene = null;

/**
 * Each name is appended directly to the app's files directory path. Only four slots exist, so
 * SaveIndex must be 0..3.
 */
static String[] SaveNames = new String[] {
  IWLang.str[713],
  IWLang.str[714],
  IWLang.str[715],
  IWLang.str[716]
};

static CIWColor cEquip1 = new CIWColor(60, 60, 0, 0xFF);
static CIWColor cEquip2 = new CIWColor(15, 60, 15, 0xFF);
static CIWColor cEquip3 = new CIWColor(40, 40, 40, 0xFF);

static CIWColor cWorld1 = new CIWColor(40, 40, 40, 0xFF);
static CIWColor cWorld2 = new CIWColor(100, 100, 100, 0xFF);
static CIWColor cWorld3 = new CIWColor(40, 40, 40, 0xFF);

static CIWAnimatorThread AnimatorThread = new CIWAnimatorThread();
static Object AnimatorLock = new Object();
static Object AnimatorLock2 = new Object();
static boolean AnimationCompleted = false;

}

/*
 * Keeps the whole game in static fields and drives it frame by frame. New() builds the catalogs of
 * players, weapons, armors, items, enemy templates, fences and the 10 by 10 level grid.
 * PopulateLevels then fills each cell by calling CreateLevel first and then AddEnemy, SetSkyColor,
 * SetLevelAgression and SetAward, which all write to the cell CreateLevel selected. Save and Load
 * move progress to and from a slot file in one fixed field order, so New must run before Load.
 * SetMenu swaps the active screen, RunFrame clears and dispatches to whichever menu field is
 * non-null, and LoadLevel, RestartLevel and StopLevel build, reset and tear down the actors of a
 * level in CIWSoldier.Soldiers.
 */
package com.ixvito.iwdemo;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.opengl.GLUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the whole game state in static fields, so there is one shared copy per process. New()
 * writes every array in place, so all arrays must be allocated before it runs.
 *
 * Holds the level grid and fills it in. All of its state is static, so there is one grid for the
 * loaded class, and calling PopulateLevels again runs every CreateLevel call a second time.
 *
 * Holds the static game state and runs one frame at a time. Soldier slots 0-2 are the squad,
 * enemies start at slot 3, and turrets and mines are placed from slot 10 on.
 *
 * Holds the static game state and the routines that save progress, switch
 * between menus, start and stop levels, stop music, and recompute experience
 * points.
 *
 * Static game state and the routine that prepares a level: fence flags, the player squad
 * with its gear, and the enemies.
 */
class CIWGame {

/**
 * Compared with the first argument of AddEnemy to pick equipment overrides. LoadLevel later uses
 * that same stored number as an index into Enemies, whose Type field chooses the actor class. For
 * example, AddEnemy(2, ...) takes the ENEMY_ALIEN branch, while Enemies[2].Type is 5, so LoadLevel
 * builds a CIWTurret for it.
 */
static final int ENEMY_SOLDIER       = 0;
static final int ENEMY_ROBOT         = 1;
static final int ENEMY_ALIEN         = 2;
static final int ENEMY_ZOMBIE        = 3;
static final int ENEMY_SCIENTIST     = 4;
static final int ENEMY_TURRET        = 5;
static final int ENEMY_MINE          = 6;
static final int ENEMY_CHICKEN_BOT   = 7;
/**
 * Next free enemy slot of the level CreateLevel last selected. CreateLevel sets it to 0, and each
 * AddEnemy writes at it and then increments it, keeping it equal to that level's NumEnemies.
 */
static int CurrentEnemy;

// true: user leveled up in comparison to the currently selected soldiers in the setup menu.
// Indicates that the experience points reached a new skill level
static boolean LevelUp;
/**
 * LoadLevel sets currentScore and currentThumbs to zero for each new level, and RestartLevel
 * zeroes currentScore again.
 */
static float currentScore;
static int currentThumbs;

/**
 * One entry per squad slot. A negative value leaves that slot empty; otherwise it indexes
 * Players, Weapons, Armors or Items.
 *
 * Three squad positions, each holding an index into Players, Weapons, Armors or Items.
 */
// index of players, weapons, armors and items chosen by the user.
// Stores indices to Players array
static int[] SelectedPlayers = new int[3];
// Stores weapons for each player
static int[] SelectedWeapons = new int[3];
// Stores armors for each player
static int[] SelectedArmors = new int[3];
// Stores items for each player
static int[] SelectedItems = new int[3];
/**
 * Indexed as Levels[i][j] with both indices 0 to 9. New() derives each map resource id from
 * the cell, stepping by 1 along the first index and by 10 along the second.
 *
 * Indexed as Levels[x][y], with x and y each from 0 to 9. PopulateLevels calls CreateLevel
 * exactly once for each of the 100 pairs, so the grid must be at least 10 by 10. Creation
 * order does not follow index order: for example, (2,3) through (2,6) are created before
 * (1,3).
 *
 * 10x10 grid, indexed [x][y] throughout this class.
 */
// An array of level configurations
static CIWLevel[][] Levels = new CIWLevel[10][10];
/**
 * Twelve player slots. New allocates all of them but defines only 0 to 9, leaving 10 and 11 as
 * blank entries with Available 0. Save and Load walk all twelve, so every slot must exist before
 * either runs.
 */
static CIWPlayer[] Players = new CIWPlayer[12];
/**
 * One flag per world spawn position. LoadLevel sets it true for positions lying beyond 7 units
 * toward an open side and counts them in AvailablePlayerPosNum.
 */
static boolean[] AvailablePlayerPos = new boolean[12];
// Number of available positions
static int AvailablePlayerPosNum;

/**
 * Thirty slots. New allocates all of them, defines 0 to 15 and 20 to 24, and leaves the rest blank
 * with Locked 1. Save and Load persist Available, Locked and New only for slots 0 to 19, so 20 to
 * 24 are always rebuilt by New.
 */
static CIWGameWeapon[] Weapons = new CIWGameWeapon[30];
/**
 * New's loop allocates slots 0 to 10, and the explicit definitions then fill 0 to 19. Save and
 * Load cover 0 to 9 in their main loops and slot 10 in a separate block near the end of the file.
 */
static CIWGameArmor[] Armors = new CIWGameArmor[20];
/**
 * Fifteen slots. New defines 0 to 12 and leaves 13 and 14 as blank entries with Locked 1; Save and
 * Load persist all fifteen.
 */
static CIWGameItem[] Items = new CIWGameItem[15];
//
// Menu information
// Main game menu
static CIWGameMenu GameMenu;

// The Equip menu is where you can customize the soldiers
static CIWEquipMenu EquipMenu;
// The world menu is the world map navigation menu
static CIWWorldMenu WorldMenu;
// The scenes menu
static CIWSceneMenu SceneMenu;
// The setting menu
static CIWSettingsMenu SettingsMenu;
/**
 * A soldier built by New at the origin with one fixed animation pose. RunFrame hands it to
 * RenderEntrySelection while a level has not yet started.
 */
static CIWSoldier Ghost;
/**
 * Reset to 0 by New().
 */
// the experience points the user gained by playing the game.
// The number of experience points the player has collected.
static int XP;

static float GameProgress;

/**
 * Used by SetAward, SetLevelAgression and SetSkyColor. StopLevel uses levelIndX/levelIndY
 * instead.
 */
// The map cordinates of the level in the form of an array
static int CurrenLevelX, CurrenLevelY;
/**
 * Set only at the end of LoadLevel, so while it runs they still name the previous level.
 */
// The map coordinates of the selected level
static int levelIndX, levelIndY;
/**
 * LoadLevel sets each flag true only when the neighbouring level on that side is completed and no
 * fence separates it: xMin looks at x-1, xMax at x+1, yMin at y+1 and yMax at y-1. Only spawn
 * positions beyond 7 units toward a true side count as entries.
 */
static boolean yMin, yMax, xMin, xMax;

/**
 * One shared player for the whole process. PlayMusic() assigns it only when it is null.
 */
// A sound system handler for background music
static MediaPlayer mPlayer; 

/**
 * These values match the Items[].Type numbers that LoadLevel and RestartLevel test as the literals
 * 0 to 5. Type 6 is handled in neither method; StopLevel grants Items[0], which New gives Type 6,
 * when the XP level rises.
 */
static final int ITEM_GRENADE = 0;
static final int ITEM_TURRET = 1;
static final int ITEM_MINE = 2;
static final int ITEM_AMMO_MOD = 3;
static final int ITEM_ARMOR_MOD = 4;
static final int ITEM_TELEPORTER = 5;
static final int ITEM_LEVEL_UP = 6;

/**
 * Values for SetMenu's selection argument. DisplayLoading receives the same number: 2 shows the
 * level loading screen with the squad's faces, 1 uses the equip colours, and every other value
 * uses the world colours.
 */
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
/**
 * SetSkyColor reads Colors[value] to Colors[value+2], and Colors holds 27 entries, so a valid
 * start is at most 24. PopulateLevels passes these starts as literal numbers, for example 3 for
 * COLOR_COMPUTER and 24 for COLOR_AIR_FIELD.
 */
static final int COLOR_HQ       = 15;
static final int COLOR_COMPUTER = 3;
static final int COLOR_LAB1     = 9;
static final int COLOR_LAB2     = 12;
static final int COLOR_HOTELS     = 6;
static final int COLOR_ALIEN      = 21;
static final int COLOR_AIR_FIELD  = 24;
static final int COLOR_HANGARS    = 18;

// An array of sky colors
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
 * Appends one enemy to the level CreateLevel last selected, writing the five parallel arrays at
 * slot CurrentEnemy. PopulateLevels adds at most seven enemies to a level, which LoadLevel places
 * in Soldiers 3 to 9, below the first turret slot 10. The last argument is the enemy level: a
 * positive value means that many LevelUp calls, a negative one a 0.75 health factor per step.
 */
static void AddEnemy(int type, int weapon, int armor, int item, int level) {
  // some enemy types override the given equipment
  if (type == ENEMY_ROBOT) {
    // Armor 0 selects armor 13 and any other value selects 16. For example, AddEnemy(1,10,0,-1,2)
    // stores armor 13 with weapon 10.
    if (armor == 0)
      armor = 13;
    else
      armor = 16;
  }
  else if (type == ENEMY_ALIEN) {
    // Here armor 0 means no armor (-1) and any other value means armor 18. The item is always
    // dropped, so this branch never reaches LoadLevel's grenade code.
    if (armor == 0)
      armor = -1; // no armor
    else
      armor = 18;
    item = -1;
  }
  else if (type == ENEMY_ZOMBIE) {
    // The passed weapon, armor and item are all replaced: weapon 20, which New defines as a
    // grenade-launcher entry with no mesh, and no armor or item. For example, AddEnemy(3,0,0,-1,0)
    // stores weapon 20, armor -1 and item -1.
    weapon = 20;
    item = -1;
    armor = -1;
  }
  else if (type == ENEMY_SCIENTIST) {
    // Armor 0 selects armor 11 and any other value armor 14, while weapon and item are kept as
    // passed. AddEnemy(4,1,0,-1,1) therefore stores weapon 1 and armor 11.
    if (armor == 0)
      armor = 11;
    else
      armor = 14;
  }
  else if (type == ENEMY_TURRET) {
    // The armor argument picks both parts and the passed weapon is ignored: 0 gives armor 12 with
    // weapon 2, anything else gives armor 17 with weapon 3. AddEnemy(5,0,1,-1,2) stores armor 17,
    // weapon 3 and no item.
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
    // Armor is forced to 19 and the item removed, while the passed weapon is kept.
    // AddEnemy(6,8,0,-1,1) stores weapon 8 and armor 19.
    armor = 19;
    item = -1;
  }
  // The type value is stored as given, and LoadLevel and RestartLevel use it as an index into
  // Enemies, so it must stay within the templates New defines, 0 to 6.
  Levels[CurrenLevelX][CurrenLevelY].EnemyIndices[CurrentEnemy] = type;
  Levels[CurrenLevelX][CurrenLevelY].EnemyWeaponIndices[CurrentEnemy] = weapon;
  Levels[CurrenLevelX][CurrenLevelY].EnemyArmorIndices[CurrentEnemy] = armor;
  Levels[CurrenLevelX][CurrenLevelY].EnemyItemIndices[CurrentEnemy] = item;
  Levels[CurrenLevelX][CurrenLevelY].EnemyLevel[CurrentEnemy] = level;
  // NumEnemies bounds every later read of these arrays, so entries past it are ignored, even after
  // a cell has been created again.
  Levels[CurrenLevelX][CurrenLevelY].NumEnemies++;
  CurrentEnemy++;
}

/**
 * Selects the grid cell that the following AddEnemy, SetSkyColor, SetLevelAgression and SetAward
 * calls write to. It allocates nothing, so New must have created Levels[ind_x][ind_y] first. It
 * also clears the cell's enemy count, so calling it twice for one cell starts that cell's enemy
 * list over.
 */
static void CreateLevel(int ind_x, int ind_y) {
    CurrenLevelX = ind_x;
    CurrenLevelY = ind_y;
    CurrentEnemy = 0;
    Levels[CurrenLevelX][CurrenLevelY].NumEnemies = 0;
}

/**
 * Enemy templates, indexed by the value AddEnemy stores in EnemyIndices; New fills entries 0 to 6.
 * Their Type picks the class LoadLevel builds: 0 a soldier, 1 a robot, 5 a turret, 6 a mine, 7 a
 * chicken bot, and any other value a zombie.
 */
static CIWEnemy[] Enemies = new CIWEnemy[20];
/**
 * Copies of the world spawn position and angle for each enemy slot, recorded by LoadLevel so
 * RestartLevel can put the same enemies back where they began.
 */
static CIWVector3D[] EnemyPositions = new CIWVector3D[20];
static float[] EnemyAngles = new float[20];

/**
 * Spawn position and angle of each squad slot as chosen by LoadLevel, kept for RestartLevel's Init
 * calls.
 */
static CIWVector3D[] PlayerPositions = new CIWVector3D[3];
static float[] PlayerAngles = new float[3];

/**
 * New() sets entries up to index 9 on both axes, so both dimensions need at least 10. It only
 * ever sets entries to true and never clears one, so the array must start all false.
 */
// true: there is a fence
// Fences between levels that are neighbours along x
static boolean[][] VerticalFences = new boolean[10][10];
/**
 * As LoadLevel reads them, VerticalFences[x][y] lies between cells x-1 and x, and
 * HorizontalFences[x][y] lies between rows y-1 and y.
 *
 * Same rule as VerticalFences: at least 10 by 10, set to true by New() and never cleared
 * there.
 */
// true: there is a fence
// Fences between levels that are neighbours along y
static boolean[][] HorizontalFences = new boolean[10][10];

/**
 * Draws a loading screen and, for id 2, also builds and shows a texture of the squad's faces. All
 * sounds are released first. With id 2 it reads the three SelectedPlayers entries as Players
 * indices without checking them, so each must be at least 0, and it clears with the sky colours of
 * Levels[levelIndX][levelIndY].
 */
static void DisplayLoading(int id) {
  CIWSoundSystem.ReleaseAllSounds();
  CIWGraphicsSystem.EndFrame();
  CIWGraphicsSystem.SwapBuffers();
  // Closing and swapping the open frame first makes the loading screen start on a fresh buffer.
  CIWGraphicsSystem.BeginFrame();

  // draw the loading screen into both buffers
  for (int i=0; i<2; i++) {
    // The loop draws the same picture twice and swaps after the first pass, so both buffers hold
    // it; the second pass stays in the open frame for the caller's next EndFrame. id 2 clears with
    // the level's three sky colours, id 1 with the equip colours, and anything else with the world
    // colours.
    if (id == 2)
      CIWGraphicsSystem.Clear(Levels[levelIndX][levelIndY].backGroundColor1,
                              Levels[levelIndX][levelIndY].backGroundColor2,
                              Levels[levelIndX][levelIndY].backGroundColor3);
    else if (id == 1)
      CIWGraphicsSystem.Clear(cEquip1, cEquip2, cEquip3);
    else
      CIWGraphicsSystem.Clear(cWorld1, cWorld2, cWorld3);
    // Pending bitmaps are uploaded before the text is drawn: the main bitmap goes to the texture
    // bound now, the font bitmap to texture 1 and the background bitmap to texture 2. Texture 0 is
    // rebound after each of the last two, so the main texture stays bound.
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
    // The message is drawn at half the button size, offset 1.25 button sizes in x and 0.25 button
    // sizes in y from the screen centre. With a button size of 64, that is 80 units and 16 units.
    CIWGraphicsSystem.RenderString(new CIWString(new String(IWLang.str[883]),
                                                 CIWGameMenu.ButtonSize * 0.5f),
                                   new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 - CIWGameMenu.ButtonSize * 1.25f,
                                                   IWDef.VIRTUAL_DISPLAY_HEIGHT/2 - CIWGameMenu.ButtonSize * 0.25f));

    // The frame is ended and swapped only after the first pass; after the second it stays open.
    if (i==0) {
      CIWGraphicsSystem.EndFrame();
      CIWGraphicsSystem.SwapBuffers();
      CIWGraphicsSystem.BeginFrame();
    }
  }

  // A fresh bitmap of IW_TEXTURE_SIZE is built, and each of the three selected players' faces is
  // cut into one quarter-by-quarter square along the top row, at u 0, 1/4 and 2/4.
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

    // The face bitmap is uploaded, then recycled and set to null. That also makes this method's
    // TextureChanged check skip the main upload until Data is set again.
    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, CIWTexture.Data, 0);
    CIWTexture.Data.recycle();
    CIWTexture.Data = null;
    // Each face is drawn as a square of side polySize, a third of the display height scaled by
    // CIWCutScene.ImageScale. The three squares sit side by side around the horizontal centre and
    // reach y equal to the display height. For a side of 160 and a width of 800, they span x 160
    // to 320, 320 to 480 and 480 to 640.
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
        // Message 885 takes the same place as message 883 drawn earlier.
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
 * Reads the five ints Save writes first in the slot file (month, day, hour, minute, second) into
 * time. Returns 0 only when all five are read, and -1 for a null time, a missing file or a file
 * shorter than 20 bytes. Fields read before a failure keep their new values.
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

/**
 * Resets the camera for the current level: the angle from the InitialAngle that LoadLevel
 * computed, the position at half the width and five eighths of the height, and minimum zoom. It
 * then selects Soldiers[0] in GameMenu, so LoadLevel must have filled slot 0 and GameMenu must
 * exist.
 */
static void InitGameView() {
  CIWGraphicsSystem.Angle = Levels[levelIndX][levelIndY].InitialAngle;
  CIWGraphicsSystem.WorldAngleMatrix.RotationXY(CIWGraphicsSystem.Angle);
  // With a height of 480, the camera's y is 300.
  CIWGraphicsSystem.Position.Set(IWDef.VIRTUAL_DISPLAY_WIDTH/2, IWDef.VIRTUAL_DISPLAY_HEIGHT*5/8);
  CIWGraphicsSystem.Zoom = CIWGameMenu.MinZoom;
  CIWGraphicsSystem.InitIsometricView();
  GameMenu.SelectedSoldier = CIWSoldier.Soldiers[0];
  GameMenu.AdjustViewPosition();
  GameMenu.SetLevel(2);
  // Position is set from UnfilteredPosition.clone() after AdjustViewPosition and SetLevel(2) have
  // run, and the isometric view is built a second time so that it uses that position.
  CIWGraphicsSystem.Position = CIWGraphicsSystem.UnfilteredPosition.clone();
  CIWGraphicsSystem.InitIsometricView();
}
	
/**
 * Restores a slot written by Save, reading fields in exactly the order Save writes them; any
 * change to one method's order must be made in the other. New must have run first, because every
 * Levels, Players, Weapons, Armors and Items entry touched is assumed to exist. Returns -1 only
 * when the file cannot be opened. A read failure stops reading, keeps the fields already read,
 * skips the settings calls still ahead, and still returns 0.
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
  
  // Error stays 0 on every path past the open.
  int Error = 0;
  try
  {
    // skip the save time (month, day, hour, minute, second)
    fstr.readInt();
    fstr.readInt();
    fstr.readInt();
    fstr.readInt();
    fstr.readInt();
    
    // The grid takes 400 ints (1600 bytes), x outer and y inner, the same order Save uses.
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
    // Selections are read back as stored, including -1 for an empty item slot; nothing checks them
    // against the catalog sizes.
    for (int i=0; i<3; i++)
    {
      SelectedPlayers[i] = fstr.readInt();
      SelectedWeapons[i] = fstr.readInt();
      SelectedArmors[i]  = fstr.readInt();
      SelectedItems[i]   = fstr.readInt();
    }
    // Each player record is one int and five floats. Attributes such as Bravery and Intelligence
    // are not stored and keep the values New set.
    for (int i=0; i<12; i++)
    {
      Players[i].Available = fstr.readInt();
      Players[i].CurrentHealth = fstr.readFloat();
      Players[i].MaxHealth     = fstr.readFloat();
      Players[i].Accuracy      = fstr.readFloat();
      Players[i].RunSpeed      = fstr.readFloat();
      Players[i].Strength      = fstr.readFloat();
    }
    // Only weapons 0 to 19 are stored, so 20 to 24 keep New's values.
    for (int i=0; i<20; i++)
    {
      Weapons[i].Available = fstr.readInt();
      Weapons[i].Locked = fstr.readInt();
    }
    // Armors 0 to 9 are read here; armor 10 follows later in the file, after the world scroll.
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
    // Any non-zero int counts as true; Save writes 1 or 0.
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
    // Keeps the world map inside its 20 button square, as dragging does: y in [-(20 * ButtonSize -
    // height), 0] and x in [-(20 * ButtonSize - width), 2 * ButtonSize].
    worldScroll.x = fstr.readInt();
    worldScroll.y = fstr.readInt();
    // With a button size of 64 and a height of 480, y ends up between -800 and 0.
    if (worldScroll.y > 0)
      worldScroll.y = 0;
    if (worldScroll.y < -(CIWGameMenu.ButtonSize * 20f - IWDef.VIRTUAL_DISPLAY_HEIGHT))
      worldScroll.y = -(CIWGameMenu.ButtonSize * 20f - IWDef.VIRTUAL_DISPLAY_HEIGHT);
    if (worldScroll.x < -(CIWGameMenu.ButtonSize * 20f - IWDef.VIRTUAL_DISPLAY_WIDTH))
      worldScroll.x = -(CIWGameMenu.ButtonSize * 20f - IWDef.VIRTUAL_DISPLAY_WIDTH);
    if (worldScroll.x > 2f * CIWGameMenu.ButtonSize)
      worldScroll.x = CIWGameMenu.ButtonSize * 2f;

    // Armor 10's three fields sit here, after the scroll, which is where Save writes them.
    Armors[10].Available = fstr.readInt();
    Armors[10].Locked = fstr.readInt();
    Armors[10].New = (fstr.readInt() != 0);

    // Twenty-seven cut-scene flags, one int each; New clears the same 27 entries.
    for (int i=0; i<27; i++)
    {
      CIWCutScene.Shown[i] = fstr.readInt();
    }

    // The settings are applied, and textures rebuilt and reloaded, before the remaining flags are
    // read, so the loaded texture settings take effect here. If any earlier read fails, these
    // three calls do not run.
    CIWSettingsMenu.Textures = fstr.readInt();
    CIWSettingsMenu.Sounds   = fstr.readInt();
    CIWSettingsMenu.Lights   = fstr.readInt();
    CIWSettingsMenu.MenuMusic= fstr.readInt();
    
    // apply settings
    CIWSettingsMenu.ApplySettings();
    CIWTextureManager.CreateTex();
    CIWTexture.ReloadAll();

    // Each one-time message flag is read as a 0 or 1 int, in the order Save writes them.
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

    // Vibration lies between the level intro flags and ScenesShown in the file.
    CIWSettingsMenu.Vibration = fstr.readInt();
    ScenesShown = (fstr.readInt() != 0);

    SetupShown = (fstr.readInt() != 0);
  }

  catch (IOException e)
  {
  }

  // These checks run even when reading failed. New sets both fences true, so they must be opened
  // again after every load: VerticalFences[2][8] once all seven listed levels are completed, and
  // HorizontalFences[6][2] once level (0,9) is. StopLevel applies the same rules when a level is
  // first won.
  if (Levels[3][0].Completed != 0 && Levels[0][7].Completed != 0 && 
      Levels[5][0].Completed != 0 && Levels[3][4].Completed != 0 &&
      Levels[5][9].Completed != 0 && Levels[9][9].Completed != 0 &&
      Levels[9][3].Completed != 0) {
    // As LoadLevel reads the fences, this one lies between cells (1,8) and (2,8).
    VerticalFences[2][8] = false;
  }

  // HorizontalFences[6][2] lies between cells (6,1) and (6,2).
  if (Levels[0][9].Completed != 0) {
    HorizontalFences[6][2] = false;
  }
  
  // unlock the neighbours of completed levels not separated by a fence
  for (int i=0; i<10; i++)
    {
      for (int j=0; j<10; j++)
        {
          // Only a Completed value of exactly 1 spreads availability; other non-zero values still
          // count toward XP in UpdateXP.
          if (Levels[i][j].Completed == 1) {
            Levels[i][j].Completed = 1;
            // The left neighbour is blocked by the fence on this cell's own edge,
            // VerticalFences[i][j], and the right one by VerticalFences[i+1][j]. For a completed
            // (3,0), VerticalFences[3][0] is false so (2,0) opens, while VerticalFences[4][0] is
            // true so (4,0) stays closed.
            if (i>0 && !VerticalFences[i][j])
              Levels[i-1][j].Available = 1;

            // Vertically, HorizontalFences[i][j] guards row j-1 and HorizontalFences[i][j+1]
            // guards row j+1. For a completed (0,0), HorizontalFences[0][1] is true, so (0,1) does
            // not open from here.
            if (j>0 && !HorizontalFences[i][j])
              Levels[i][j-1].Available = 1;

            if (i<9 && !VerticalFences[i+1][j])
              Levels[i+1][j].Available = 1;

            if (j<9 && !HorizontalFences[i][j+1])
              Levels[i][j+1].Available = 1;
          }
        }
    }

  CIWGraphicsSystem.ResetPress();

  // XP is rebuilt from the completed levels, and LevelUp is then cleared, so loading never counts
  // as reaching a new skill level.
  UpdateXP();

  LevelUp = false;

  CIWAnimator.StartFrame();
  
  return Error;
}

static CIWVector2D Size = new CIWVector2D();
// Indicates if the game is paused
static boolean GamePaused = false;
/**
 * True until RunFrame's first call does the one-time setup and clears it.
 */
static boolean FirstFrame = true;

/**
 * Replaced by New() with a fresh vector, not modified in place.
 */
// The coordinates of the map scroll while world navigation
static CIWVector2D worldScroll = new CIWVector2D();
// Did the player win the current level?
// Indicates whether the level is completed or failed
static boolean Win;
// If the initial welcome cut scene has been shown in the world.
// Indicates whether the world map selection message is shown
static boolean WelcomeWorldShown;
// If the cut scene shown when going to the setup screen for the first time shown.
// Indicates whether the equip message is shown
static boolean WelcomeEquipShown;
// The cut shown when the first level is replayed with new equipment.
// Indicates whether the replay level message is shown
static boolean ReplayLevelShown;
// The cut shown when the user unlocks the labs.
// Indicates whether the NPC Labs unlocked is shown
static boolean UnlockedLabsShown;
// The cut shown when the setup HUD is first shown.
// Lets the game know if the setup was already executed
static boolean SetupShown;
// The cut shown when the user unlocks the air field.
// Indicates whether the Air Field unlocked message is shown
static boolean UnlockedAirFieldShown;
// The cut shown when the game is won.
// Indicates whether the game completed message is shown
static boolean GameCompletedShown;
// The cut shown when the user gets new soldiers
// Indicated whether a new soldier is available has been dispalyed
static boolean NewSoldierShown;
// The cut shown when the user enters a new level.
// Indicates whether the level entry message is shown
static boolean LevelEntryShown;
// The cut shown when a soldier gets 50% health,
// Indicates wether the half health message is shown
static boolean HalfHealthShown;
// The cut shown when a soldier loses conciousness,
// Indicates wether the unconscious soldier message is shown
static boolean UnconsciousShown;
// The level 1 intro text cut scene.
static boolean Level1Shown;
// The level 2 intro text cut scene.
static boolean Level2Shown;
// The level 3 intro text cut scene.
static boolean Level3Shown;
// The level 4 intro text cut scene.
static boolean Level4Shown;
// Show the optional movie menu.
// Indicates if the first "Scenes" button was shown
static boolean ScenesShown;
// Indicates that a new soldier is available
static boolean SoldierNew;
// Indicates that a new weapon is Available
static boolean WeaponNew;
// Indicates that a new armor is available
static boolean ArmorNew;
// Indicates that a new item is available
static boolean ItemNew;

/**
 * Created on RunFrame's first frame and reused for every cut scene after that; Release is called
 * each time a scene ends.
 */
static CIWCutScene CutScene = null;

/**
 * File names of the four save slots, appended to the app's files directory path. Save, Load,
 * GetDateTime and SaveExists index this array, so slots 0 to 3 are valid.
 */
static String[] SaveNames = new String[] {
  IWLang.str[713],
  IWLang.str[714],
  IWLang.str[715],
  IWLang.str[716]
};

/**
 * Three clear colours for the equip screen, used by RunFrame and by DisplayLoading(1).
 */
static CIWColor cEquip1 = new CIWColor(60, 60, 0, 0xFF);
static CIWColor cEquip2 = new CIWColor(15, 60, 15, 0xFF);
static CIWColor cEquip3 = new CIWColor(40, 40, 40, 0xFF);

/**
 * Clear colours for the world map and every screen without its own colours, including the scene
 * and settings menus and cut scenes.
 */
static CIWColor cWorld1 = new CIWColor(40, 40, 40, 0xFF);
static CIWColor cWorld2 = new CIWColor(100, 100, 100, 0xFF);
static CIWColor cWorld3 = new CIWColor(40, 40, 40, 0xFF);

/**
 * Started once on RunFrame's first frame. During a game frame, RunFrame clears AnimationCompleted
 * and notifies AnimatorLock before rendering the level map, then waits on AnimatorLock2 while the
 * flag is still false, so RenderActors runs only after that wait returns.
 */
static CIWAnimatorThread AnimatorThread = new CIWAnimatorThread();
static Object AnimatorLock = new Object();
static Object AnimatorLock2 = new Object();
/**
 * Set true just before the thread starts. RunFrame clears it under AnimatorLock and tests it under
 * AnimatorLock2.
 */
static boolean AnimationCompleted = false;




 /**
  * Builds a playable level at (x, y). It loads the world map, clears all soldier slots and decides
  * which spawn points are usable. It then creates the squad in slots 0 to 2 with their turrets and
  * mines from slot 10, and the level's enemies from slot 3. bLoadGFX is not read. levelIndX and
  * levelIndY change only at the end, so code run before the call still sees the previous level.
  * Always returns 0.
  */
 static int LoadLevel(int x, int y, boolean bLoadGFX)
 {
  CIWWorld.Init();
  CIWWorld.Load(Levels[x][y].MapResID);
  // Score, thumbs and Win restart for each load, so StopLevel sees Win true only if it is set
  // during this level.
  currentScore=0.0f;
  currentThumbs=0;
  Win=false;

  // All 13 slots are cleared, so no actor from the previous level survives, and enemy slots beyond
  // this level's enemy count stay null.
  for (int i=0; i<13; i++)
   CIWSoldier.Soldiers[i]=null;
  int FirstValidPos=-1;

  //Set visible look down area
  xMin=xMax=yMin=yMax=true;
  // x==0 is tested first, so Levels[x-1] is never read at the left edge; x==9, y==9 and y==0 guard
  // the other three reads in the same way.
  if ((x==0)||(Levels[x-1][y].Completed==0)||(VerticalFences[x][y])) xMin=false;
  if ((x==9)||(Levels[x+1][y].Completed==0)||(VerticalFences[x+1][y])) xMax=false;
  // For example, at (2,5) with (2,6) completed and HorizontalFences[2][6] false, yMin stays true.
  if ((y==9)||(Levels[x][y+1].Completed==0)||(HorizontalFences[x][y+1])) yMin=false;
  if ((y==0)||(Levels[x][y-1].Completed==0)||(HorizontalFences[x][y])) yMax=false;

  // AvailablePlayerPosNum counts usable entries; StartLevel shows its entry message only when this
  // count is above 3.
  AvailablePlayerPosNum=0;
//Set the soldier positions
  for (int i=0; i<12; i++)
  {
   // A spawn point is usable only when it lies beyond 7 units on an open side. With only xMin
   // true, a point at x -8 counts, while points at x -6 or x 8 do not. The loop reads 12 world
   // positions, so CIWWorld must supply at least 12.
   if ((CIWWorld.PlayerPositions[i].x<-7.0f&&xMin)||(CIWWorld.PlayerPositions[i].x>7.0f&&xMax)||
       (CIWWorld.PlayerPositions[i].y<-7.0f&&yMin)||(CIWWorld.PlayerPositions[i].y>7.0f&&yMax))
   {
    AvailablePlayerPosNum++;
    AvailablePlayerPos[i]=true;
    if (FirstValidPos<0) FirstValidPos=i;
   } else
   {
    AvailablePlayerPos[i]=false;
   }
  }

  // With no usable point, the squad falls back to positions 0 to 2. The squad always takes three
  // consecutive positions starting at FirstValidPos, so FirstValidPos must be 9 or less for
  // i+FirstValidPos to stay within the 12 world positions.
  if (FirstValidPos<0) FirstValidPos=0;

  // The start angle depends on the first usable point: a point beyond 7 in +x or +y gives -3π/4,
  // and any other point gives π/4. For a first point at (8, 0), the angle is -3π/4.
  if ((CIWWorld.PlayerPositions[FirstValidPos].x>7.0f)||(CIWWorld.PlayerPositions[FirstValidPos].y>7.0f))
   Levels[x][y].InitialAngle=-(float)3.1415926535*3.0f/4.0f;
  else
   Levels[x][y].InitialAngle=(float)3.1415926535/4.0f;

  // Squad turrets and mines take slots 10, 11 and 12 in squad order, one per such item.
  // RestartLevel counts from 10 the same way, and its casts rely on that order.
  int TurretID=10;

  for (int i=0; i<3; i++)
  {
   // A negative selection leaves the squad slot null in the else branch below.
   if (SelectedPlayers[i]>=0)
   {
    // The soldier's first order is a move to its start point shifted 0.5 along z.
    CIWVector3D OffsetPos=new CIWVector3D();
    OffsetPos.Set(0.0f, 0.0f, 0.5f);

    // Pos is the world's own vector object; PlayerPositions keeps Pos.clone() for RestartLevel.
    CIWVector3D Pos=CIWWorld.PlayerPositions[i+FirstValidPos];
    PlayerPositions[i]=Pos.clone();

    float Angle=CIWWorld.PlayerAngles[i+FirstValidPos];
    PlayerAngles[i]=Angle;

    CIWSoldier Soldier=new CIWSoldier(Pos, Angle);
    // The name label is built at 0.3 of the button size.
    Soldier.Name=new CIWString(Players[SelectedPlayers[i]].Name, CIWGameMenu.ButtonSize*0.3f);
    Soldier.Bravery=Players[SelectedPlayers[i]].Bravery;
    Soldier.Strength=Players[SelectedPlayers[i]].Strength;
    Soldier.RunSpeed=Players[SelectedPlayers[i]].RunSpeed;
    Soldier.Accuracy=Players[SelectedPlayers[i]].Accuracy;
    Soldier.Intelligence=Players[SelectedPlayers[i]].Intelligence;
    Soldier.MaxHealth=Players[SelectedPlayers[i]].MaxHealth;
    Soldier.Weight=Players[SelectedPlayers[i]].Weight;
    // Health starts from CurrentHealth, not MaxHealth, so damage carries over between levels;
    // StopLevel writes the end-of-level health back into Players.
    Soldier.Health=Players[SelectedPlayers[i]].CurrentHealth;
    Soldier.Enemy=false;
    Soldier.Visible=true;
    Soldier.Controlable=true;

    Pos=Soldier.UnfilteredPos.Add(OffsetPos);
    Soldier.SetGoToOrder(Pos);
    // Sounds are loaded per soldier here, and StopLevel releases them for every non-null slot.
    Soldier.DeathSound=CIWSoundSystem.LoadSound(Players[SelectedPlayers[i]].DeathSound);
    Soldier.PainSound=CIWSoundSystem.LoadSound(Players[SelectedPlayers[i]].PainSound);
    Soldier.PanicSound=CIWSoundSystem.LoadSound(Players[SelectedPlayers[i]].PanicSound);
    Soldier.YesSound=CIWSoundSystem.LoadSound(Players[SelectedPlayers[i]].YesSound);
    CIWSoldier.Soldiers[i]=Soldier;

    // A catalog armor with a negative MeshResID still gives its protection stats but no mesh. The
    // low-detail texture coordinates load only when a mesh was loaded and UnoptimizedMeshResID is
    // at least 0.
    if (SelectedArmors[i]>=0)
    {
     CIWArmor Armor=new CIWArmor();
     CIWMesh Meshes[]=new CIWMesh[1];
     if (Armors[SelectedArmors[i]].MeshResID>=0)
     {
      CIWMesh.Load(Armors[SelectedArmors[i]].MeshResID, Meshes);
      if (Armors[SelectedArmors[i]].UnoptimizedMeshResID>=0)
       Meshes[0].LoadUnoptimizedTexCoords(Armors[SelectedArmors[i]].UnoptimizedMeshResID);
     } else
      Meshes[0]=null;
     Armor.Mesh=Meshes[0];
     Armor.TextureInd=Armors[SelectedArmors[i]].TextureResID;
     Armor.PenetrationReduction=Armors[SelectedArmors[i]].PenetrationReduction;
     Armor.ShockReduction=Armors[SelectedArmors[i]].ShockReduction;
     Armor.HeatReduction=Armors[SelectedArmors[i]].HeatReduction;
     Armor.PenetrationDivisor=Armors[SelectedArmors[i]].PenetrationDivisor;
     Armor.ShockDivisor=Armors[SelectedArmors[i]].ShockDivisor;
     Armor.HeatDivisor=Armors[SelectedArmors[i]].HeatDivisor;
     Armor.SideMultiplier=Armors[SelectedArmors[i]].SideMultiplier;
     Armor.Weight=Armors[SelectedArmors[i]].Weight;

     Soldier.EquipArmor(Armor);
    }

    // The gun is built from the catalog entry field by field, with CurrentAmmo filled to MaxAmmo;
    // a negative MeshResID gives a weapon without a mesh.
    if (SelectedWeapons[i]>=0)
    {
     CIWWeapon Weapon=new CIWWeapon();
     CIWMesh Meshes[]=new CIWMesh[1];
     if (Weapons[SelectedWeapons[i]].MeshResID>=0)
      CIWMesh.Load(Weapons[SelectedWeapons[i]].MeshResID, Meshes);
     else
      Meshes[0]=null;
     Weapon.Mesh=Meshes[0];
     Weapon.GrenadeLauncher=Weapons[SelectedWeapons[i]].GrenadeLauncher;
     Weapon.Penetration=Weapons[SelectedWeapons[i]].Penetration;
     Weapon.Shock=Weapons[SelectedWeapons[i]].Shock;
     Weapon.Heat=Weapons[SelectedWeapons[i]].Heat;
     Weapon.CriticalMultiplier=Weapons[SelectedWeapons[i]].CriticalMultiplier;
     Weapon.AutoAccuracy=Weapons[SelectedWeapons[i]].AutoAccuracy;
     Weapon.FeedBack=Weapons[SelectedWeapons[i]].FeedBack;
     Weapon.BulletSpeed=Weapons[SelectedWeapons[i]].BulletSpeed;
     Weapon.HalfDamageRange=Weapons[SelectedWeapons[i]].HalfDamageRange;
     Weapon.MinAimTime=Weapons[SelectedWeapons[i]].MinAimTime;
     Weapon.ShotTime=Weapons[SelectedWeapons[i]].ShotTime;
     Weapon.BurstDelay=Weapons[SelectedWeapons[i]].BurstDelay;
     Weapon.BurstCount=Weapons[SelectedWeapons[i]].BurstCount;
     Weapon.MaxAmmo=Weapons[SelectedWeapons[i]].MaxAmmo;
     Weapon.CurrentAmmo=Weapons[SelectedWeapons[i]].MaxAmmo;
     Weapon.Weight=Weapons[SelectedWeapons[i]].Weight;
     // The colour fields receive references to the catalog's CIWColor objects rather than newly
     // built ones.
     Weapon.Color=Weapons[SelectedWeapons[i]].WeaponColor;
     Weapon.BulletColor=Weapons[SelectedWeapons[i]].BulletColor;
     Weapon.BulletLength=Weapons[SelectedWeapons[i]].BulletLength;
     Weapon.FlashColor=Weapons[SelectedWeapons[i]].FlashColor;
     Weapon.ShootSound=CIWSoundSystem.LoadSound(Weapons[SelectedWeapons[i]].ShootSound);
     Weapon.HitSound=CIWSoundSystem.LoadSound(Weapons[SelectedWeapons[i]].HitSound);
     Weapon.HitSoundProbab=Weapons[SelectedWeapons[i]].HitSoundProbab;
     Soldier.EquipGun(Weapon);
    }

    // Item types: 0 grenade, 1 turret, 2 mine, 3 gun modifier, 4 armor modifier, 5 teleporter.
    // Type 6, the level-up item, matches none of the branches and adds nothing here.
    if (SelectedItems[i]>=0)
    {
     if (Items[SelectedItems[i]].Type==0)
     {
      // The grenade copies the stats of the catalog weapon named by the item's WeaponID, but it is
      // always a grenade launcher and gets no mesh. Item 1 uses weapon 20, item 4 weapon 21 and
      // item 7 weapon 22.
      CIWWeapon Weapon=new CIWWeapon();
      Weapon.GrenadeLauncher=true;
      Weapon.Penetration=Weapons[Items[SelectedItems[i]].WeaponID].Penetration;
      Weapon.Shock=Weapons[Items[SelectedItems[i]].WeaponID].Shock;
      Weapon.Heat=Weapons[Items[SelectedItems[i]].WeaponID].Heat;
      Weapon.CriticalMultiplier=Weapons[Items[SelectedItems[i]].WeaponID].CriticalMultiplier;
      Weapon.AutoAccuracy=Weapons[Items[SelectedItems[i]].WeaponID].AutoAccuracy;
      Weapon.FeedBack=Weapons[Items[SelectedItems[i]].WeaponID].FeedBack;
      Weapon.BulletSpeed=Weapons[Items[SelectedItems[i]].WeaponID].BulletSpeed;
      Weapon.HalfDamageRange=Weapons[Items[SelectedItems[i]].WeaponID].HalfDamageRange;
      Weapon.MinAimTime=Weapons[Items[SelectedItems[i]].WeaponID].MinAimTime;
      Weapon.ShotTime=Weapons[Items[SelectedItems[i]].WeaponID].ShotTime;
      Weapon.BurstDelay=Weapons[Items[SelectedItems[i]].WeaponID].BurstDelay;
      Weapon.BurstCount=Weapons[Items[SelectedItems[i]].WeaponID].BurstCount;
      Weapon.MaxAmmo=Weapons[Items[SelectedItems[i]].WeaponID].MaxAmmo;
      Weapon.CurrentAmmo=Weapons[Items[SelectedItems[i]].WeaponID].MaxAmmo;
      Weapon.Weight=Weapons[Items[SelectedItems[i]].WeaponID].Weight;
      Weapon.Color=Weapons[Items[SelectedItems[i]].WeaponID].WeaponColor;
      Weapon.BulletColor=Weapons[Items[SelectedItems[i]].WeaponID].BulletColor;
      Weapon.BulletLength=Weapons[Items[SelectedItems[i]].WeaponID].BulletLength;
      Weapon.FlashColor=Weapons[Items[SelectedItems[i]].WeaponID].FlashColor;
      Weapon.ShootSound=CIWSoundSystem.LoadSound(Weapons[Items[SelectedItems[i]].WeaponID].ShootSound);
      Weapon.HitSound=CIWSoundSystem.LoadSound(Weapons[Items[SelectedItems[i]].WeaponID].HitSound);
      Weapon.HitSoundProbab=Weapons[Items[SelectedItems[i]].WeaponID].HitSoundProbab;
      Soldier.EquipGrenade(Weapon);
     } else
     if (Items[SelectedItems[i]].Type==1)
     {
      // The turret starts at its owner's spawn point, hidden, not controllable and not yet
      // created, and the owner's ChildIndex names the Soldiers slot holding it. Its speed,
      // accuracy, intelligence and health come from the item, not from a player or enemy template.
      Pos=CIWWorld.PlayerPositions[i+FirstValidPos].clone();
      Angle=CIWWorld.PlayerAngles[i+FirstValidPos];
      CIWTurret Turret=new CIWTurret(Pos, Angle);
      Turret.Name=null; 
      Turret.RunSpeed=Items[SelectedItems[i]].Speed;
      Turret.Accuracy=Items[SelectedItems[i]].Accuracy;
      Turret.Intelligence=Items[SelectedItems[i]].Intelligence;
      Turret.MaxHealth=Items[SelectedItems[i]].MaxHealth;
      Turret.Health=Items[SelectedItems[i]].MaxHealth;
      Turret.Enemy=false;
      Turret.Visible=false;
      Turret.Controlable=false;
      Turret.Created=false;
      Turret.Retracted=false;
      Turret.RetractWeight=0.0f;
      Turret.DeathSound=CIWSoundSystem.LoadSound(156);
      Turret.PainSound=null;
      Turret.PanicSound=CIWSoundSystem.LoadSound(153);

      Soldier.ChildIndex=TurretID;
      CIWSoldier.Soldiers[TurretID]=Turret;

      int WeaponInd=Items[SelectedItems[i]].WeaponID;
      CIWWeapon Weapon=new CIWWeapon();
      Weapon.Mesh=null;
      Weapon.GrenadeLauncher=Weapons[WeaponInd].GrenadeLauncher;
      Weapon.Penetration=Weapons[WeaponInd].Penetration;
      Weapon.Shock=Weapons[WeaponInd].Shock;
      Weapon.Heat=Weapons[WeaponInd].Heat;
      Weapon.CriticalMultiplier=Weapons[WeaponInd].CriticalMultiplier;
      Weapon.AutoAccuracy=Weapons[WeaponInd].AutoAccuracy;
      Weapon.FeedBack=Weapons[WeaponInd].FeedBack;
      Weapon.BulletSpeed=Weapons[WeaponInd].BulletSpeed;
      Weapon.HalfDamageRange=Weapons[WeaponInd].HalfDamageRange;
      Weapon.MinAimTime=Weapons[WeaponInd].MinAimTime;
      Weapon.ShotTime=Weapons[WeaponInd].ShotTime;
      Weapon.BurstDelay=Weapons[WeaponInd].BurstDelay;
      Weapon.BurstCount=Weapons[WeaponInd].BurstCount;
      Weapon.MaxAmmo=Weapons[WeaponInd].MaxAmmo;
      Weapon.CurrentAmmo=Weapons[WeaponInd].MaxAmmo;
      Weapon.Weight=Weapons[WeaponInd].Weight;
      Weapon.Color=Weapons[WeaponInd].WeaponColor;
      Weapon.BulletColor=Weapons[WeaponInd].BulletColor;
      Weapon.BulletLength=Weapons[WeaponInd].BulletLength;
      Weapon.FlashColor=Weapons[WeaponInd].FlashColor;
      Weapon.ShootSound=CIWSoundSystem.LoadSound(Weapons[WeaponInd].ShootSound);
      Weapon.HitSound=CIWSoundSystem.LoadSound(Weapons[WeaponInd].HitSound);
      Weapon.HitSoundProbab=Weapons[WeaponInd].HitSoundProbab;
      Turret.EquipGun(Weapon);
      // Items whose WeaponID is not 0 get two LevelUp calls: item 3 (WeaponID 0) gets none, while
      // items 6 and 11 get two.
      if (Items[SelectedItems[i]].WeaponID!=0)
      {
       //Turrets with a non-default weapon start two levels up
       Turret.LevelUp();
       Turret.LevelUp();
      }
      // Item 11 is special-cased by index. After the level-ups, its health and maximum are
      // multiplied by 1.5, so an item MaxHealth of 20 becomes 30 unless LevelUp changed it first.
      if (SelectedItems[i]==11)
      {
       Turret.Health*=1.5f;
       Turret.MaxHealth*=1.5f;
      }

      // The turret's armor comes from the item's ArmorID, without a mesh: item 3 uses armor 0,
      // item 6 armor 4 and item 11 armor 18.
      int ArmorInd=Items[SelectedItems[i]].ArmorID;
      CIWArmor Armor=new CIWArmor();
      Armor.Mesh=null;
      Armor.TextureInd=Armors[ArmorInd].TextureResID;
      Armor.PenetrationReduction=Armors[ArmorInd].PenetrationReduction;
      Armor.ShockReduction=Armors[ArmorInd].ShockReduction;
      Armor.HeatReduction=Armors[ArmorInd].HeatReduction;
      Armor.PenetrationDivisor=Armors[ArmorInd].PenetrationDivisor;
      Armor.ShockDivisor=Armors[ArmorInd].ShockDivisor;
      Armor.HeatDivisor=Armors[ArmorInd].HeatDivisor;
      Armor.SideMultiplier=Armors[ArmorInd].SideMultiplier;
      Armor.Weight=Armors[ArmorInd].Weight;
      Turret.EquipArmor(Armor);

      // Each turret or mine advances TurretID, so the next one takes the following slot.
      TurretID++;
     } else
     if (Items[SelectedItems[i]].Type==2)
     {
      // A mine is built like a turret, but it gets no level-ups, no armor and no shoot or hit
      // sounds on its weapon. Item 2 is the only mine in the catalog, with WeaponID 20 and health
      // 1.
      Pos=CIWWorld.PlayerPositions[i+FirstValidPos].clone();
      Angle=CIWWorld.PlayerAngles[i+FirstValidPos];
      CIWMine Mine=new CIWMine(Pos, Angle);
      Mine.Name=null;
      Mine.RunSpeed=Items[SelectedItems[i]].Speed;
      Mine.Accuracy=Items[SelectedItems[i]].Accuracy;
      Mine.Intelligence=Items[SelectedItems[i]].Intelligence;
      Mine.MaxHealth=Items[SelectedItems[i]].MaxHealth;
      Mine.Health=Items[SelectedItems[i]].MaxHealth;
      Mine.Enemy=false;
      Mine.Visible=false;
      Mine.Controlable=false;
      Mine.Created=false;
      Mine.DeathSound=CIWSoundSystem.LoadSound(161);
      Mine.PainSound=null;
      Mine.PanicSound=CIWSoundSystem.LoadSound(163);

      Soldier.ChildIndex=TurretID;
      CIWSoldier.Soldiers[TurretID]=Mine;

      int WeaponInd=Items[SelectedItems[i]].WeaponID;
      CIWWeapon Weapon=new CIWWeapon();
      Weapon.Mesh=null;
      Weapon.GrenadeLauncher=Weapons[WeaponInd].GrenadeLauncher;
      Weapon.Penetration=Weapons[WeaponInd].Penetration;
      Weapon.Shock=Weapons[WeaponInd].Shock;
      Weapon.Heat=Weapons[WeaponInd].Heat;
      Weapon.CriticalMultiplier=Weapons[WeaponInd].CriticalMultiplier;
      Weapon.AutoAccuracy=Weapons[WeaponInd].AutoAccuracy;
      Weapon.FeedBack=Weapons[WeaponInd].FeedBack;
      Weapon.BulletSpeed=Weapons[WeaponInd].BulletSpeed;
      Weapon.HalfDamageRange=Weapons[WeaponInd].HalfDamageRange;
      Weapon.MinAimTime=Weapons[WeaponInd].MinAimTime;
      Weapon.ShotTime=Weapons[WeaponInd].ShotTime;
      Weapon.BurstDelay=Weapons[WeaponInd].BurstDelay;
      Weapon.BurstCount=Weapons[WeaponInd].BurstCount;
      Weapon.MaxAmmo=Weapons[WeaponInd].MaxAmmo;
      Weapon.CurrentAmmo=Weapons[WeaponInd].MaxAmmo;
      Weapon.Weight=Weapons[WeaponInd].Weight;
      Weapon.Color=Weapons[WeaponInd].WeaponColor;
      Weapon.BulletColor=Weapons[WeaponInd].BulletColor;
      Weapon.BulletLength=Weapons[WeaponInd].BulletLength;
      Weapon.FlashColor=Weapons[WeaponInd].FlashColor;
      Mine.EquipGun(Weapon);

      TurretID++;
     } else
     if (Items[SelectedItems[i]].Type==3)
     {
      // Modifies the soldier's own gun, using the Weapons entry named by WeaponID as a table of
      // changes. Most fields are multiplied by 1 plus the entry, BulletSpeed, BurstCount and
      // MaxAmmo are added, and the three times are reduced. It reads Soldier.Gun, so this squad
      // slot must also have a weapon selected.
      int WeaponIndex=Items[SelectedItems[i]].WeaponID;
      // Item 5 uses Weapons[24]: its Heat of 0.3 and Shock of 0.5 multiply those stats by 1.3 and
      // 1.5, and its Penetration of 0 leaves penetration unchanged.
      Soldier.Gun.Penetration*=(1.0f+Weapons[WeaponIndex].Penetration);
      Soldier.Gun.Shock*=(1.0f+Weapons[WeaponIndex].Shock);
      Soldier.Gun.Heat*=(1.0f+Weapons[WeaponIndex].Heat);
      Soldier.Gun.CriticalMultiplier*=(1.0f+Weapons[WeaponIndex].CriticalMultiplier);
      Soldier.Gun.AutoAccuracy*=(1.0f+Weapons[WeaponIndex].AutoAccuracy);
      Soldier.Gun.FeedBack*=(1.0f+Weapons[WeaponIndex].FeedBack);
      // BulletSpeed is added, so Weapons[24] adds 3 and Weapons[23] adds 5.
      Soldier.Gun.BulletSpeed+=Weapons[WeaponIndex].BulletSpeed;
      // HalfDamageRange is treated as a percentage: Weapons[23]'s 33 multiplies the range by 1.33
      // and Weapons[24]'s 10 by 1.1.
      Soldier.Gun.HalfDamageRange*=(1.0f+0.01f*Weapons[WeaponIndex].HalfDamageRange);
      // These three times are reduced by the entry's values and then held at minimums of 100, 50
      // and 300 further down.
      Soldier.Gun.MinAimTime-=Weapons[WeaponIndex].MinAimTime;
      Soldier.Gun.ShotTime-=Weapons[WeaponIndex].ShotTime;
      Soldier.Gun.BurstDelay-=Weapons[WeaponIndex].BurstDelay;
      Soldier.Gun.BurstCount+=Weapons[WeaponIndex].BurstCount;
      // CurrentAmmo is refilled to the new MaxAmmo right after the addition.
      Soldier.Gun.MaxAmmo+=Weapons[WeaponIndex].MaxAmmo;
      Soldier.Gun.CurrentAmmo=Soldier.Gun.MaxAmmo;
      Soldier.Gun.Weight*=(1.0f+Weapons[WeaponIndex].Weight);
      Soldier.Gun.BulletLength*=(1.0f+Weapons[WeaponIndex].BulletLength);
      // The floors apply after all the changes; for example, a ShotTime that would fall to 40 is
      // held at 50.
      if (Soldier.Gun.MinAimTime<100) Soldier.Gun.MinAimTime=100;
      if (Soldier.Gun.ShotTime<50) Soldier.Gun.ShotTime=50;
      if (Soldier.Gun.BurstDelay<300) Soldier.Gun.BurstDelay=300;
      // Colour components are added: Weapons[24] adds 100 to the red of the bullet and flash
      // colours and nothing to the gun colour.
      Soldier.Gun.Color.r+=Weapons[WeaponIndex].WeaponColor.r;
      Soldier.Gun.Color.g+=Weapons[WeaponIndex].WeaponColor.g;
      Soldier.Gun.Color.b+=Weapons[WeaponIndex].WeaponColor.b;
      Soldier.Gun.BulletColor.r+=Weapons[WeaponIndex].BulletColor.r;
      Soldier.Gun.BulletColor.g+=Weapons[WeaponIndex].BulletColor.g;
      Soldier.Gun.BulletColor.b+=Weapons[WeaponIndex].BulletColor.b;
      Soldier.Gun.FlashColor.r+=Weapons[WeaponIndex].FlashColor.r;
      Soldier.Gun.FlashColor.g+=Weapons[WeaponIndex].FlashColor.g;
      Soldier.Gun.FlashColor.b+=Weapons[WeaponIndex].FlashColor.b;
     } else
     if (Items[SelectedItems[i]].Type==4)
     {
      // Item 12 is special-cased by index as a 25% health boost, taking 10 to 12.5; its ArmorID is
      // not used. RestartLevel applies the same boost again after resetting stats.
      if (SelectedItems[i]==12)
      {
       Soldier.Health*=1.25f;
       Soldier.MaxHealth*=1.25f;
      }
      else
      {
       // Other armor modifiers change the soldier's own armor, which must exist. Reductions and
       // weight are added, while divisors and the side multiplier are multiplied by 1 plus the
       // entry. Item 9 uses Armors[15]: it adds 0.5 heat reduction and doubles the heat divisor,
       // and its zero values leave the other divisors unchanged.
       int ArmorIndex=Items[SelectedItems[i]].ArmorID;
       Soldier.Armor.PenetrationReduction+=Armors[ArmorIndex].PenetrationReduction;
       Soldier.Armor.ShockReduction+=Armors[ArmorIndex].ShockReduction;
       Soldier.Armor.HeatReduction+=Armors[ArmorIndex].HeatReduction;
       Soldier.Armor.PenetrationDivisor*=(1.0f+Armors[ArmorIndex].PenetrationDivisor);
       Soldier.Armor.ShockDivisor*=(1.0f+Armors[ArmorIndex].ShockDivisor);
       Soldier.Armor.HeatDivisor*=(1.0f+Armors[ArmorIndex].HeatDivisor);
       Soldier.Armor.SideMultiplier*=(1.0f+Armors[ArmorIndex].SideMultiplier);
       Soldier.Armor.Weight+=Armors[ArmorIndex].Weight;
      }
     } else
     if (Items[SelectedItems[i]].Type==5)
     {
      Soldier.HasTeleporter=true;
     }
    }

    // Buffers are updated once, after all equipment and item changes.
    Soldier.UpdateBuffers();
   } else
    CIWSoldier.Soldiers[i]=null;
  }

//Create Enemies
  for (int i=0; i<Levels[x][y].NumEnemies; i++)
  {
   // Enemy i uses world spawn i and Soldiers slot i+3. With at most seven enemies per level, they
   // fill slots 3 to 9 and stay clear of the turret slots from 10.
   CIWSoldier Sold;
   int SoldierID=i+3;
   CIWVector3D OffsetPos=new CIWVector3D();
   OffsetPos.Set(0.0f, 0.0f, 0.5f);

   CIWVector3D Pos=CIWWorld.EnemyPositions[i];
   float Angle=CIWWorld.EnemyAngles[i];
   EnemyPositions[i]=Pos.clone();
   EnemyAngles[i]=Angle;

   // The class comes from the template's Type, not directly from the number passed to AddEnemy.
   // AddEnemy(3,...) stores template 3, whose Type 6 builds a CIWMine, and AddEnemy(5,...) stores
   // template 5, whose Type 3 reaches the default branch and builds a CIWZombie.
   int Type=Enemies[Levels[x][y].EnemyIndices[i]].Type;
   switch (Type)
   {
    case 0:
     Sold=new CIWSoldier(Pos, Angle);
    break;
    case 1:
     Sold=new CIWSoldier(Pos, Angle);
     Sold.Type=CIWSoldier.ROBOT;
    break;
    // Enemy turrets, mines and zombies are marked Created at once, unlike the squad's turrets and
    // mines, which start with Created false.
    case 5:
     Sold=new CIWTurret(Pos, Angle);
     Sold.Created=true;
    break;
    case 6:
     Sold=new CIWMine(Pos, Angle);
     Sold.Created=true;
    break;
    case 7:
     // Type 7 becomes a chicken bot soldier with its own mesh.
     Sold=new CIWSoldier(Pos, Angle);
     Sold.Type=CIWSoldier.CHICKEN_BOT;
     Sold.Mesh=null;
     CIWMesh MyMeshes[]=new CIWMesh[1];
     // The mesh comes from resource 151, with low-detail coordinates from 152, replacing the
     // soldier's default mesh.
     CIWMesh.Load(151, MyMeshes);
     Sold.Mesh=MyMeshes[0];
     Sold.Mesh.LoadUnoptimizedTexCoords(152);
    break;
    default:
     Sold=new CIWZombie(Pos, Angle);
     Sold.Created=true;
    break;
   }

   // Stats come from the template and health starts full, so enemies carry no damage between
   // attempts.
   Sold.Bravery=Enemies[Levels[x][y].EnemyIndices[i]].Bravery;
   Sold.Strength=Enemies[Levels[x][y].EnemyIndices[i]].Strength;
   Sold.RunSpeed=Enemies[Levels[x][y].EnemyIndices[i]].RunSpeed;
   Sold.Accuracy=Enemies[Levels[x][y].EnemyIndices[i]].Accuracy;
   Sold.Intelligence=Enemies[Levels[x][y].EnemyIndices[i]].Intelligence;
   Sold.MaxHealth=Enemies[Levels[x][y].EnemyIndices[i]].MaxHealth;
   Sold.Weight=Enemies[Levels[x][y].EnemyIndices[i]].Weight;
   Sold.Health=Enemies[Levels[x][y].EnemyIndices[i]].MaxHealth;
   // Enemies start hidden and not controllable; LoadLevel resets the AI's visibility at the end.
   Sold.Enemy=true;
   Sold.Visible=false;
   Sold.Controlable=false;
   Pos=Sold.UnfilteredPos.Add(OffsetPos);
   Sold.SetGoToOrder(Pos);


   Sold.DeathSound=CIWSoundSystem.LoadSound(Enemies[Levels[x][y].EnemyIndices[i]].DeathSound);
   Sold.PainSound=CIWSoundSystem.LoadSound(Enemies[Levels[x][y].EnemyIndices[i]].PainSound);
   Sold.PanicSound=CIWSoundSystem.LoadSound(Enemies[Levels[x][y].EnemyIndices[i]].PanicSound);

   // A positive level calls LevelUp once per level and adds 0.05 bravery each time. A negative
   // level multiplies health and maximum by 0.75 per step, and level 0 changes neither. Level -3
   // turns template 0's 10 health into 4.21875, and level -2 into 5.625.
   if (Levels[x][y].EnemyLevel[i]>0)
   {
    int LevelUps=Levels[x][y].EnemyLevel[i];
    for (int j=0; j<LevelUps; j++)
    {
     Sold.LevelUp();
     Sold.Bravery+=0.05f;
    }
   } else
   {
    for (int j=0; j<(-Levels[x][y].EnemyLevel[i]); j++)
    {
     Sold.Health*=0.75f;
     Sold.MaxHealth*=0.75f;
    }
   }

   CIWSoldier.Soldiers[SoldierID]=Sold;

   // A negative index means no armor. For mine-type actors the armor is skipped even when one is
   // listed.
   int Ind=Levels[x][y].EnemyArmorIndices[i];
   if (Ind>=0)
   {
    // A mine gets no armor, even when the level lists one.
    if (Sold.Type!=CIWSoldier.MINE)
    {
     CIWArmor Armor=new CIWArmor();
     CIWMesh Meshes[]=new CIWMesh[1];
     //Armor without a mesh still gets its stats
     if (Ind>=0&&Armors[Ind].MeshResID>0)
     {
      // Enemies load an armor mesh only when MeshResID is above 0; an armor with a lower id gives
      // its stats without a mesh.
      CIWMesh.Load(Armors[Ind].MeshResID, Meshes);
      Armor.Mesh=Meshes[0];
      if (Armors[Ind].UnoptimizedMeshResID>=0)
       Meshes[0].LoadUnoptimizedTexCoords(Armors[Ind].UnoptimizedMeshResID);
     }
     Armor.TextureInd=Armors[Ind].TextureResID;
     Armor.PenetrationReduction=Armors[Ind].PenetrationReduction;
     Armor.ShockReduction=Armors[Ind].ShockReduction;
     Armor.HeatReduction=Armors[Ind].HeatReduction;
     Armor.PenetrationDivisor=Armors[Ind].PenetrationDivisor;
     Armor.ShockDivisor=Armors[Ind].ShockDivisor;
     Armor.HeatDivisor=Armors[Ind].HeatDivisor;
     Armor.SideMultiplier=Armors[Ind].SideMultiplier;
     Armor.Weight=Armors[Ind].Weight;
     Sold.EquipArmor(Armor);
    }
   }

   // Enemy weapons are built the same way as the squad's; zombies always carry weapon 20, set by
   // AddEnemy.
   Ind=Levels[x][y].EnemyWeaponIndices[i];
   if (Ind>=0)
   {
    CIWWeapon Weapon=new CIWWeapon();
    CIWMesh Meshes[]=new CIWMesh[1];
    if (Weapons[Ind].MeshResID>=0) CIWMesh.Load(Weapons[Ind].MeshResID, Meshes);
    else Meshes[0]=null;
    Weapon.Mesh=Meshes[0];
    Weapon.GrenadeLauncher=Weapons[Ind].GrenadeLauncher;
    Weapon.Penetration=Weapons[Ind].Penetration;
    Weapon.Shock=Weapons[Ind].Shock;
    Weapon.Heat=Weapons[Ind].Heat;
    Weapon.CriticalMultiplier=Weapons[Ind].CriticalMultiplier;
    Weapon.AutoAccuracy=Weapons[Ind].AutoAccuracy;
    Weapon.FeedBack=Weapons[Ind].FeedBack;
    Weapon.BulletSpeed=Weapons[Ind].BulletSpeed;
    Weapon.HalfDamageRange=Weapons[Ind].HalfDamageRange;
    Weapon.MinAimTime=Weapons[Ind].MinAimTime;
    Weapon.ShotTime=Weapons[Ind].ShotTime;
    Weapon.BurstDelay=Weapons[Ind].BurstDelay;
    Weapon.BurstCount=Weapons[Ind].BurstCount;
    Weapon.MaxAmmo=Weapons[Ind].MaxAmmo;
    Weapon.CurrentAmmo=Weapons[Ind].MaxAmmo;
    Weapon.Weight=Weapons[Ind].Weight;
    Weapon.Color=Weapons[Ind].WeaponColor;
    Weapon.BulletColor=Weapons[Ind].BulletColor;
    Weapon.BulletLength=Weapons[Ind].BulletLength;
    Weapon.FlashColor=Weapons[Ind].FlashColor;
    Weapon.ShootSound=CIWSoundSystem.LoadSound(Weapons[Ind].ShootSound);
    Weapon.HitSound=CIWSoundSystem.LoadSound(Weapons[Ind].HitSound);
    Weapon.HitSoundProbab=Weapons[Ind].HitSoundProbab;
    Sold.EquipGun(Weapon);
   }

   // Only grenade items (Type 0) affect enemies. AddEnemy(0,0,0,1,0) gives a grenade built from
   // weapon 20, item 4 one from weapon 21 and item 7 one from weapon 22; other item types add
   // nothing.
   Ind=Levels[x][y].EnemyItemIndices[i];
   if (Ind>=0)
   {
    if (Items[Ind].Type==0)
    {
     CIWWeapon Weapon=new CIWWeapon();
     int Ind2=Items[Ind].WeaponID;
     Weapon.GrenadeLauncher=true;
     Weapon.Penetration=Weapons[Ind2].Penetration;
     Weapon.Shock=Weapons[Ind2].Shock;
     Weapon.Heat=Weapons[Ind2].Heat;
     Weapon.CriticalMultiplier=Weapons[Ind2].CriticalMultiplier;
     Weapon.AutoAccuracy=Weapons[Ind2].AutoAccuracy;
     Weapon.FeedBack=Weapons[Ind2].FeedBack;
     Weapon.BulletSpeed=Weapons[Ind2].BulletSpeed;
     Weapon.HalfDamageRange=Weapons[Ind2].HalfDamageRange;
     Weapon.MinAimTime=Weapons[Ind2].MinAimTime;
     Weapon.ShotTime=Weapons[Ind2].ShotTime;
     Weapon.BurstDelay=Weapons[Ind2].BurstDelay;
     Weapon.BurstCount=Weapons[Ind2].BurstCount;
     Weapon.MaxAmmo=Weapons[Ind2].MaxAmmo;
     Weapon.CurrentAmmo=Weapons[Ind2].MaxAmmo;
     Weapon.Weight=Weapons[Ind2].Weight;
     Weapon.Color=Weapons[Ind2].WeaponColor;
     Weapon.BulletColor=Weapons[Ind2].BulletColor;
     Weapon.BulletLength=Weapons[Ind2].BulletLength;
     Weapon.FlashColor=Weapons[Ind2].FlashColor;
     Weapon.ShootSound=CIWSoundSystem.LoadSound(Weapons[Ind2].ShootSound);
     Weapon.HitSound=CIWSoundSystem.LoadSound(Weapons[Ind2].HitSound);
     Weapon.HitSoundProbab=Weapons[Ind2].HitSoundProbab;
     Sold.EquipGrenade(Weapon);
    }
   }

   Sold.UpdateBuffers();
  }
  // Set only now, after every read of Levels[x][y].
  levelIndX=x;
  levelIndY=y;
  // The AI is set up with the Difficulty that SetLevelAgression stored for this cell.
  CIW_AI.InitCommander(Levels[x][y].Difficulty);
  CIW_AI.ResetVisibility();
  return 0;
 }


	/**
	 * Resets progress and rebuilds every catalog in place. It clears the flags and XP, allocates
	 * the array slots, places the fences, and rebuilds the level grid, which PopulateLevels fills.
	 * It then defines the players, weapons, armors, enemy templates and items, and finally builds
	 * the Ghost soldier. Fences are only ever set true here, so Load and StopLevel must reopen the
	 * conditional ones.
	 */
	static void New() {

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
		// The world map starts at x = 2 button sizes and y = 0, the highest x and y that Load's
		// clamp allows.
		worldScroll = new CIWVector2D(CIWGameMenu.ButtonSize * 2.0F, 0);

		int i, j;

		// player initialization;
		for (i = 0; i < 12; i++) {
			// Every slot is allocated before the explicit definitions, so entries left undefined
			// still exist when Save and Load walk the arrays.
			Players[i] = new CIWPlayer();
			Players[i].Available = 0;
		}
		// weapon initializations
		for (i = 0; i < 30; i++) {
			Weapons[i] = new CIWGameWeapon();
			Weapons[i].Locked = 1;
		}

		// armor initializations
		for (i = 0; i < 11; i++) {
			// This loop covers armors 0 to 10, the ones Save and Load touch; armors 11 to 19 are
			// created only by the explicit definitions below.
			Armors[i] = new CIWGameArmor();
			Armors[i].Locked = 1;
		}
		// item initializations
		for (i = 0; i < 15; i++) {
			Items[i] = new CIWGameItem();
			Items[i].Locked = 1;
		}

		// level initializations
		for (i = 0; i < 10; i++)
			for (j = 0; j < 10; j++)
				Levels[j][i] = new CIWLevel();

		// vertical fence list
		VerticalFences[4][0] = true;
		// Read the way LoadLevel and Load read them, VerticalFences[4][0] to [4][2] block passage
		// between columns 3 and 4 in rows 0 to 2.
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
		// HorizontalFences[0][1] to [2][1] separate rows 0 and 1 in columns 0 to 2, so completing
		// (0,0) opens (1,0) but not (0,1).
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

		// These defaults replace whatever was selected before New ran, including the values
		// RunFrame sets on its first frame.
		SelectedPlayers[0] = 0;
		SelectedPlayers[1] = 1;
		SelectedPlayers[2] = 2;

		SelectedWeapons[0] = 0;
		SelectedWeapons[1] = 0;
		SelectedWeapons[2] = 0;

		SelectedArmors[0] = 0;
		SelectedArmors[1] = 0;
		SelectedArmors[2] = 0;

		SelectedItems[0] = -1;
		SelectedItems[1] = -1;
		SelectedItems[2] = -1;

		for (j = 0; j < 10; j++)
			for (i = 0; i < 10; i++) {

				// The grid is allocated a second time here, replacing the objects created above,
				// so every level starts with fresh CIWLevel fields. PopulateLevels must run after
				// this loop.
				Levels[i][j] = new CIWLevel();
				Levels[i][j].maxScore = 0;
				Levels[i][j].numThumbs = 0;
				Levels[i][j].Available = 0;
				Levels[i][j].Completed = 0;
				// Map resource ids are consecutive, one step per x and ten per y: cell (3,2) gets
				// 352 + 3 + 20 = 375. LoadLevel passes this value to CIWWorld.Load unchanged.
				Levels[i][j].MapResID = 352 + i + j * 10;
				// BonusType -1 means no award. Levels without a SetAward call keep it, and
				// StopLevel grants nothing for them.
				Levels[i][j].BonusType = -1;

			}

		// level map initialization here
		Levels[1][3].MapResID = -1;
		Levels[3][3].MapResID = -1;
		Levels[2][4].MapResID = -1;

		PopulateLevels();// call to the function that reads all the level
							// parameters: kills, positions, types and such.

		CIWPlayer TempPlayer;

		// initialize players
		TempPlayer = new CIWPlayer();
		TempPlayer.Name = new String(IWLang.str[717]);
		TempPlayer.Description = new String(IWLang.str[718]);
		TempPlayer.Bravery = 0.7f;
		TempPlayer.Strength = 0.8f;
		TempPlayer.RunSpeed = 0.9f;
		TempPlayer.Accuracy = 0.6f;
		TempPlayer.Intelligence = 0.3f;
		TempPlayer.MaxHealth = 10;
		TempPlayer.Weight = 80;
		TempPlayer.CurrentHealth = 10;

		TempPlayer.Weapon = 1;
		TempPlayer.Armor = 0;
		TempPlayer.Item = -1; // No item

		TempPlayer.PainSound = 165;
		TempPlayer.DeathSound = 157;
		TempPlayer.PanicSound = 166;
		TempPlayer.YesSound = 506;

		// Players 0 to 2 start available. Players 3 to 9 start with Available 0 and are opened by
		// type-0 awards in StopLevel; level (3,0), for example, grants player 3.
		TempPlayer.Available = 1;
		TempPlayer.New = false;
		TempPlayer.Level = 0;
		// DisplayLoading cuts these face resources into the squad's face texture.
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

		// Players 7 to 9 do not set New, so it keeps CIWPlayer's default.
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
		TempPlayer.RunSpeed = 1.1f;
		TempPlayer.Accuracy = 1.1f;
		TempPlayer.Intelligence = 1;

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
		// Available works as a count: StopLevel adds 1 each time a level awards this weapon.
		// Weapon 0 and armor 0 start at 3 and unlocked.
		TempWeapon.Available = 3; // weapon is default and available.
		TempWeapon.Penetration = 0.5f;
		TempWeapon.Shock = 0.5f;
		TempWeapon.Heat = 0;
		TempWeapon.CriticalMultiplier = 2.0f;
		TempWeapon.AutoAccuracy = 0.3f;
		TempWeapon.FeedBack = 0.1f;
		TempWeapon.BulletSpeed = 30;
		TempWeapon.HalfDamageRange = 30;

		TempWeapon.MinAimTime = 300;
		TempWeapon.ShotTime = 150;
		TempWeapon.BurstDelay = 800;
		TempWeapon.BurstCount = 3;
		TempWeapon.MaxAmmo = 60;
		TempWeapon.Weight = 5;

		TempWeapon.WeaponColor = new CIWColor(136, 136, 136, 255);// weapon color; for unoptimized meshes
		TempWeapon.BulletColor = new CIWColor(255, 255, 32, 136); // bullet color; for unoptimized meshes
		TempWeapon.BulletLength = 1;
		TempWeapon.FlashColor = new CIWColor(34, 34, 5, 136);// muzzle flash color

		TempWeapon.ShootSound = 164;
		TempWeapon.HitSound = 167;
		TempWeapon.HitSoundProbab = 0.2f;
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
		// Locked 1 keeps a weapon unusable until a type-1 award in StopLevel sets it to 0; level
		// (1,0), for example, unlocks weapon 2.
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
		// Weapons 20 to 22 have no mesh and are grenade launchers: items 1 and 2 and zombies use
		// 20, item 4 uses 21 and item 7 uses 22.
		TempWeapon.MeshResID = -1;
		TempWeapon.GrenadeLauncher = true;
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

		// Weapons 23 and 24 are not fired as guns. Items 8 and 5 use them as change tables in
		// LoadLevel's gun-modifier branch, where 0 in a multiplied field means no change.
		TempWeapon = new CIWGameWeapon();
		TempWeapon.MeshResID = -1;
		TempWeapon.GrenadeLauncher = false;
		TempWeapon.Heat = 0;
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

		// Armors 0 to 10 carry names and descriptions. Armors 11 to 19 have null names and are
		// used by AddEnemy's overrides and by items 9 and 11.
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
		// Armor 0 starts available and unlocked like weapon 0; the others stay locked until a
		// type-2 award in StopLevel.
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

		TempArmor = new CIWGameArmor();
		TempArmor.Name = null;
		TempArmor.Description = null;
		TempArmor.TextureResID = 123;
		TempArmor.MeshResID = 122; // highres mesh
		TempArmor.UnoptimizedMeshResID = -1; // lowres mesh
		TempArmor.PenetrationReduction = 0.2f;
		TempArmor.ShockReduction = 0.3f;
		TempArmor.HeatReduction = 0.3f;
		TempArmor.PenetrationDivisor = 1.0f;
		TempArmor.ShockDivisor = 1.0f;
		TempArmor.HeatDivisor = 1.0f;
		TempArmor.SideMultiplier = 1;
		TempArmor.Weight = 2;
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

		TempArmor = new CIWGameArmor();
		TempArmor.Name = null;
		TempArmor.Description = null;
		TempArmor.TextureResID = -1;
		TempArmor.MeshResID = -1; // highres mesh
		TempArmor.UnoptimizedMeshResID = -1; // lowres mesh
		TempArmor.PenetrationReduction = 0.0f;
		TempArmor.ShockReduction = 0.0f;
		TempArmor.HeatReduction = 0.5f;
		// Item 9 uses these zero divisors and the zero side multiplier as 1 + 0 factors, so they
		// leave those armor stats unchanged.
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
		// Templates are indexed by AddEnemy's first argument, and Type picks the actor class in
		// LoadLevel. Templates 0 and 1 build soldiers, 2 a turret, 3 a mine, 4 a robot, 5 a zombie
		// and 6 a chicken bot.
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

		TempEnemy.PainSound = -1; // most probably the animal doesnt need to go
		// "aarrgh!"
		TempEnemy.DeathSound = 156;
		TempEnemy.PanicSound = 163;

		Enemies[2] = TempEnemy;

		// Template 3 sets only Type, RunSpeed, MaxHealth 1 and its sounds; its other stats keep
		// CIWEnemy's defaults.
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

		CIWGameItem TempItem;

		// Items are filled from slot 1 onward; slot 0 is defined last, with Type 6.
		TempItem = new CIWGameItem();
		TempItem.Name = new String(IWLang.str[820]);
		TempItem.Description = new String(IWLang.str[821] + IWLang.str[822]);
		TempItem.Type = 0; // weapon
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
		TempItem.Available = 0; // unavailable
		TempItem.Locked = 1;
		// Item 10 sets only the teleporter type; LoadLevel and RestartLevel turn on HasTeleporter
		// for the soldier carrying it.
		TempItem.Type = 5;
		Items[10] = TempItem;

		TempItem = new CIWGameItem();
		TempItem.Name = new String(IWLang.str[851]);
		TempItem.Description = new String(IWLang.str[852] + IWLang.str[853]);
		TempItem.Type = 1;
		TempItem.WeaponID = 11;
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
		// Item 0 is the level-up item. StopLevel unlocks it and adds 1 to its Available count each
		// time XP passes another multiple of 12.
		Items[0] = TempItem;

		// All 27 cut-scene flags are cleared here, and CUT_INTRO is marked shown at the end of
		// New.
		for (i = 0; i < 27; i++)
			CIWCutScene.Shown[i] = 0; // no shown

		// Ghost gets one animation with frame 0 on bones 0 to 13 at weight 1, and it is
		// transformed and buffered once, so it holds a single still pose.
		Ghost = new CIWSoldier(new CIWVector3D(0, 0, 0), 0);

		CIWAnimation[] Animations = new CIWAnimation[1];
		Animations[0] = new CIWAnimation();
		Animations[0].FrameID = 0;
		Animations[0].MinBone = 0;
		Animations[0].MaxBone = 13;
		Animations[0].Weight = 1;
		Ghost.Mesh.ResetAnimations();
		Ghost.Mesh.SetAnimations(Animations, 1);
		Ghost.Mesh.Transform();
		Ghost.UpdateBuffers();

		CIWCutScene.Shown[CIWCutScene.CUT_INTRO] = 1; // dont show the scene ever again
	}


	static void OnLevelCompleted(int LevelID, int Score) {
	}


	/******************************************************
	* Music player
	*********************************************************/
	static void PlayMusic(int Index) {
		// Creates and starts a player only when mPlayer is null; while one is set, later calls do
		// nothing, even with a different Index. StopMusic clears mPlayer so that the next call
		// starts fresh.
		if (mPlayer == null) {
			mPlayer = MediaPlayer.create(IWActivity.GameActivity, CIWResourceManager.ResourceList[Index]);
			try {
				// Exceptions from prepare() are printed, and playback is started anyway.
				mPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mPlayer.start();
			mPlayer.setVolume(1f, 1f);
		}
	}


	//Generate the logic and layout of the base levels
	static void PopulateLevels() {
		// AwardLevels is 0, so award types pass through unchanged: 0 a player, 1 a weapon, 2 an
		// armor, 3 an item, following StopLevel's switch. Each block selects its cell with
		// CreateLevel before any other call, because the setters write to whichever cell was
		// selected last.
		final int AwardLevels=0;
		CreateLevel(AwardLevels + 0,0);
		SetSkyColor(0);
		// Level -3 scales these enemies' health by 0.75 three times, so template 0's 10 becomes
		// about 4.2.
		AddEnemy(0,0,0,-1,-3);
		AddEnemy(0,0,0,-1,-3);
		// Aggression is stored as the cell's Difficulty, and LoadLevel passes it to
		// CIW_AI.InitCommander.
		SetLevelAgression(0.0f);
		//Only the first level starts out available
		Levels[AwardLevels + 0][0].Available = 1;
		
		// Cells after (0,0) start unavailable and open through the neighbour rules in Load and
		// StopLevel; (1,0), for example, opens once (0,0) is completed, since VerticalFences[1][0]
		// is false.
		CreateLevel(AwardLevels + 1,0);
		SetSkyColor(0);
		AddEnemy(0,0,0,-1,-2);
		AddEnemy(0,0,0,-1,-2);
		SetLevelAgression(0.0f);
		// First completing this cell unlocks weapon 2 and raises its Available count. Once that
		// count is above 0, SetMenu no longer plays pre-level cut scenes when a level is started
		// from the world map.
		SetAward(AwardLevels + 1,2);
		
		CreateLevel(AwardLevels + 2,0);
		SetSkyColor(0);
		AddEnemy(0,0,0,-1,0);
		AddEnemy(0,0,0,-1,0);
		SetLevelAgression(0.0f);
		SetAward(AwardLevels + 3,1);
		
		CreateLevel(AwardLevels + 3,0);
		SetSkyColor(0);
		// Type 0 has no overrides, so AddEnemy(0,2,...) gives a plain soldier weapon 2.
		AddEnemy(0,2,0,-1,0);
		AddEnemy(0,0,0,-1,0);
		AddEnemy(0,0,0,-1,0);
		SetLevelAgression(0.0f);
		// Award type 0 makes Players[3] available and marks it new.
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
		// This cell calls no SetAward, so its BonusType stays -1.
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
		// AddEnemy(2,0,0,-1,0) takes the ENEMY_ALIEN overrides (no armor, no item), but it stores
		// template 2, so LoadLevel builds a CIWTurret for it.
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
		// Template 3 builds a mine, and the ENEMY_ZOMBIE overrides give it weapon 20 and no armor
		// or item.
		AddEnemy(3,0,0,-1,0);
		AddEnemy(0,0,1,-1,1);
		AddEnemy(0,0,1,-1,1);
		// Item 1 is a grenade item, so this enemy gets a grenade built from weapon 20.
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
		// Sky colour start 6 is COLOR_HOTELS; later blocks use 3, 9, 12, 15, 18, 21 and 24 for the
		// other COLOR_ starts.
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
		// Template 4 builds a robot, while the same number 4 selects the ENEMY_SCIENTIST override,
		// which turns armor 0 into armor 11.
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
		// Template 5 builds a zombie, while the ENEMY_TURRET override replaces the given gear with
		// armor 12 and weapon 2, since armor 0 was passed.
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
		// SetAward(-1,-1) keeps BonusType at -1, so this cell grants nothing.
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
		// Template 6 builds a chicken bot, and the ENEMY_MINE override keeps weapon 8 and sets
		// armor 19.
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


    /**
     * Puts the current level back to its starting state without reloading meshes or the world. The
     * same Soldiers objects are re-initialised at their recorded spawn points, ammo is refilled,
     * destroyed world objects are restored, and bullets, fire and lights are cleared. LoadLevel
     * must have run for levelIndX and levelIndY with the same squad selections, because the turret
     * and mine slots are cast back to CIWTurret and CIWMine in the order LoadLevel filled them.
     */
    static void RestartLevel()
	{
		CIW_AI.Stop();
		currentScore=0;
		Win=false;
		CIW_AI.ResetVisibility();

		int i;
		// Counts from 10 like LoadLevel's TurretID, so each turret or mine item maps to the same
		// slot.
		int ActorsCounter=10;
		for(i=0;i<3;i++)
		{
			// Empty squad slots are skipped, leaving their null Soldiers entries alone.
			if(SelectedPlayers[i]<0) continue;
			CIWSoldier Player=CIWSoldier.Soldiers[i];
			CIWVector3D VecTemp=new CIWVector3D();
			VecTemp.Set(0,0,0.5f);
			// Init receives the stored PlayerPositions vector, which LoadLevel filled from a clone
			// of the world position.
			Player.Init(PlayerPositions[i],PlayerAngles[i]);
			Player.Bravery=Players[SelectedPlayers[i]].Bravery;
			Player.Strength=Players[SelectedPlayers[i]].Strength;
			Player.RunSpeed=Players[SelectedPlayers[i]].RunSpeed;
			Player.Accuracy=Players[SelectedPlayers[i]].Accuracy;
			Player.Intelligence=Players[SelectedPlayers[i]].Intelligence;
			Player.MaxHealth=Players[SelectedPlayers[i]].MaxHealth;
			Player.Weight=Players[SelectedPlayers[i]].Weight;
			
			// Health is reset to the player's CurrentHealth, so damage taken during the abandoned
			// attempt is dropped.
			Player.Health=Players[SelectedPlayers[i]].CurrentHealth;
			// The item 12 boost is applied again, because the stats above were just reset from
			// Players.
			if(SelectedItems[i]==12)
			{
				Player.Health*=1.25f;
				Player.MaxHealth*=1.25f;
			}

			Player.Enemy=false;
			Player.Visible=true;
			Player.Controlable=true;
			Player.SetGoToOrder(Player.UnfilteredPos.Add(VecTemp));
			// Ammo is refilled from the catalog weapon's MaxAmmo. This indexes Weapons with
			// SelectedWeapons[i], which must be at least 0.
			Player.Gun.CurrentAmmo=Weapons[SelectedWeapons[i]].MaxAmmo;
			
			Player.GrenadeShooting=false;
			if(SelectedItems[i]>=0)
			{
				if(Items[SelectedItems[i]].Type==0) // Grenade
				{
					Player.Grenade.CurrentAmmo=Weapons[Items[SelectedItems[i]].WeaponID].MaxAmmo;
				}
				else if(Items[SelectedItems[i]].Type==1) // Turret
				{
					// The turret is reset to not created and not retracted, with full health.
					// MaxHealth is left as LoadLevel made it, including item 11's factor of 1.5.
					Player.ChildIndex=ActorsCounter;
					CIWTurret PlayerTurret=(CIWTurret)CIWSoldier.Soldiers[ActorsCounter];
					
					PlayerTurret.Created=false;
					PlayerTurret.Retracted=false;
					PlayerTurret.RetractWeight=0;
					PlayerTurret.Health=PlayerTurret.MaxHealth;

					PlayerTurret.Gun.CurrentAmmo=Weapons[Items[SelectedItems[i]].WeaponID].MaxAmmo;

					ActorsCounter++;
				}
				else if(Items[SelectedItems[i]].Type==2) // Mine
				{
					Player.ChildIndex=ActorsCounter;
					CIWMine PlayerMine=(CIWMine)CIWSoldier.Soldiers[ActorsCounter];
					
					PlayerMine.Created=false;
					PlayerMine.Activated=false;
					// The mine's health comes back from the item's MaxHealth, which is 1 for item
					// 2.
					PlayerMine.Health=Items[SelectedItems[i]].MaxHealth;
					PlayerMine.DeathWeight=0;
					PlayerMine.PanicSound=CIWSoundSystem.LoadSound(163);
					ActorsCounter++;
				}
				else if(Items[SelectedItems[i]].Type==5) // Teleporter
				{
					Player.HasTeleporter=true;
				}
			}
		}
		
		// Enemies in slots 3 onward are reset from their templates, following the same steps as
		// LoadLevel.
		for(i=0;i<Levels[levelIndX][levelIndY].NumEnemies;i++)
		{
			CIWSoldier Enemy=CIWSoldier.Soldiers[i+3];
			CIWVector3D VecTemp=new CIWVector3D();
			VecTemp.Set(0,0,0.5f);
			Enemy.Init(EnemyPositions[i],EnemyAngles[i]);

			Enemy.Bravery=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].Bravery;
			Enemy.Strength=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].Strength;
			Enemy.RunSpeed=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].RunSpeed;
			Enemy.Accuracy=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].Accuracy;
			Enemy.Intelligence=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].Intelligence;
			Enemy.MaxHealth=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].MaxHealth;
			Enemy.Weight=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].Weight;
			
			// Health and MaxHealth are reset from the template before the level steps below, so
			// the 0.75 factors give the same values as in LoadLevel instead of compounding.
			Enemy.Health=Enemies[Levels[levelIndX][levelIndY].EnemyIndices[i]].MaxHealth;

			Enemy.Enemy=true;
			Enemy.Visible=false;
			Enemy.VisibleWeight=0;
			Enemy.Controlable=false;
			Enemy.GrenadeShooting=false;
			Enemy.SetGoToOrder(Enemy.UnfilteredPos.Add(VecTemp));
			// Reads the weapon catalog through the enemy's stored weapon index, so each enemy here
			// must have one; zombies have weapon 20.
			Enemy.Gun.CurrentAmmo=Weapons[Levels[levelIndX][levelIndY].EnemyWeaponIndices[i]].MaxAmmo;
			
			// Positive levels call LevelUp again. Bravery is not raised per level here and keeps
			// the template value set above.
			if(Levels[levelIndX][levelIndY].EnemyLevel[i]>0)
			{
				for(int j=0;j<Levels[levelIndX][levelIndY].EnemyLevel[i];j++)
				{
					Enemy.LevelUp();
				}
			}
			else // for weak enemies
			{
				for(int j=0;j<-Levels[levelIndX][levelIndY].EnemyLevel[i];j++)
				{
					Enemy.Health*=0.75f;
					Enemy.MaxHealth*=0.75f;
				}
			}
			
			int ItemInd=Levels[levelIndX][levelIndY].EnemyItemIndices[i];
			// Only grenade items are refilled; in LoadLevel, grenades are the only item enemies
			// receive.
			if(ItemInd>=0)
			if(Items[ItemInd].Type==0) // Grenade
			{
				Enemy.Grenade.CurrentAmmo=Weapons[Items[ItemInd].WeaponID].MaxAmmo;
			}
			if(Enemy.Type==CIWSoldier.MINE)
			{
				Enemy.PanicSound=CIWSoundSystem.LoadSound(163);
			}
		}

		// Walks the 16 by 16 world cells, each up to LastObjectInCell inclusive, skipping empty
		// entries and clearing Destroyed on the rest.
		for(int j=0;j<16;j++) // Restore destroyed world objects
		{
			for(int k=0;k<16;k++)
			{
				for(i=0;i<=CIWWorld.LastObjectInCell[j][k];i++)
				{
					if(CIWWorld.WorldMap[j][k][i]==null) continue;
					if(CIWWorld.WorldMap[j][k][i].Destroyed) CIWWorld.WorldMap[j][k][i].Destroyed=false;
				}
			}
		}

		// The AI commander is set up again from the level's Difficulty.
		CIW_AI.InitCommander(Levels[levelIndX][levelIndY].Difficulty);
		
		// InitGameView needs Soldiers[0] and GameMenu, both still in place from the running level.
		InitGameView();
		
		// Remove all bullets and fire
		for(i=0;i<15;i++) CIWBullet.Bullets[i]=null;
		// Fifteen bullet slots are emptied and the bullet indices and count reset to 0; all
		// MAX_FIRE*2 fire entries are marked dead and their indices reset the same way.
		CIWBullet.FirstBulletIndex=0;
		CIWBullet.LastBulletIndex=0;
		CIWBullet.NumBullets=0;
		for(i=0;i<CIWFire.MAX_FIRE*2;i++) CIWFire.Fire[i].Alive=false;
		CIWFire.FirstFireIndex=0;
		CIWFire.LastFireIndex=0;
		CIWFire.NumFire=0;
		
		CIWGraphicsSystem.RemoveAllLights(); // Clean up light positions
	}


	
	/**
	 * Runs one frame: one-time setup on the first call, then clear and dispatch, then EndFrame and
	 * PlayFrame. Dispatch goes to the first non-null screen in the order GameMenu, EquipMenu,
	 * WorldMenu, SceneMenu, SettingsMenu, and to the cut scene when none is set. Returns -1 when
	 * EndFrame returns -1 or when the game or world menu's ProcessClick returns non-zero; that
	 * early return skips EndFrame and PlayFrame for the frame. Otherwise returns 0.
	 */
	static int RunFrame()
	{
		boolean entryTaken;

		// First-frame setup: the managers, New, loading slot 0 when it exists, the intro cut
		// scene, and starting the animator thread. A Java Thread can be started only once, and
		// clearing FirstFrame keeps start from running again.
		if(FirstFrame)
		{
			CIWMeshManager.Init();
			CIWTextureManager.Init();

			// New overwrites these selections right after.
			SelectedPlayers[0]=0;
			SelectedPlayers[1]=1;
			SelectedPlayers[2]=2;
			SelectedWeapons[0]=1;
			SelectedWeapons[1]=2;
			SelectedWeapons[2]=0;
			SelectedArmors[0]=1;
			SelectedArmors[1]=0;
			SelectedArmors[2]=0;
			SelectedItems[0]=-1;
			SelectedItems[1]=0;
			SelectedItems[2]=-1;
			
			CIWGame.New();
			
			// When slot 0 exists, its data replaces New's defaults, and the short intro is loaded
			// instead of the full one.
			boolean saveLoaded=false;
			if(SaveExists(0)) 
			{
				Load(0);
				saveLoaded=true;
				CIWSettingsMenu.ApplySettings();
			}
			
			CIWAnimator.StartFrame();
		
			CutScene=new CIWCutScene();
			CutScene.Init();

			if(saveLoaded)
				CIWCutScene.LoadCutScene(CIWCutScene.CUT_INTRO_SHORT);
			else
				CIWCutScene.LoadCutScene(CIWCutScene.CUT_INTRO);

			CIWCutScene.Intro=true;
			
			AnimationCompleted=true;
			AnimatorThread.start();
	
			FirstFrame=false;
		}		
		
		CIWGraphicsSystem.BeginFrame();

		CIWAnimator.StartFrame();

		// The clear colours follow the same screen order as the dispatch below: the level's sky
		// colours in a game, the equip colours, and otherwise the world colours.
		if(GameMenu!=null)
		{
			CIWGraphicsSystem.Clear(Levels[levelIndX][levelIndY].backGroundColor1,Levels[levelIndX][levelIndY].backGroundColor2,Levels[levelIndX][levelIndY].backGroundColor3);
		}
		else if(EquipMenu!=null)
		{
			CIWGraphicsSystem.Clear(cEquip1,cEquip2,cEquip3);
		}
		else if(WorldMenu!=null)
		{
			CIWGraphicsSystem.Clear(cWorld1,cWorld2,cWorld3);
		}
		else
		{
			CIWGraphicsSystem.Clear(cWorld1,cWorld2,cWorld3);
		}
		
		if(GameMenu!=null)
		{
			CIWGraphicsSystem.SetLevelLights();

			// Clearing the flag and notifying AnimatorLock lets the animator thread work while the
			// level map renders. The wait on AnimatorLock2 happens only if the flag is still
			// false, so if the flag was already set true before that check, RunFrame does not
			// wait.
			synchronized(AnimatorLock)
			{
				AnimationCompleted=false;
				AnimatorLock.notifyAll();
			}

			CIWGraphicsSystem.RenderLevelMap();

			synchronized(AnimatorLock2)
			{
				try
				{
					if(AnimationCompleted==false)
						AnimatorLock2.wait();
				} 
				catch(InterruptedException e) 
				{
					e.printStackTrace();
				}	
			}	

			// Actors are drawn only after the animator handshake has finished.
			CIWGraphicsSystem.RenderActors();
	
			// Before the level starts, the Ghost pose is drawn for choosing an entry side, limited
			// by the four open-side flags from LoadLevel.
			if(!GameMenu.LevelStarted) CIWGraphicsSystem.RenderEntrySelection(Ghost,xMin,xMax,yMin,yMax);

			// Reads all three squad slots, so all three must be filled during a game. Each message
			// is shown once per save, since Save stores both flags, and showing it pauses the game
			// and stops the AI. The unconscious check runs only in frames where the half-health
			// message was not shown.
			if((HalfHealthShown==false)&&((CIWSoldier.Soldiers[0].Health<CIWSoldier.Soldiers[0].MaxHealth*0.5f)||(CIWSoldier.Soldiers[1].Health<CIWSoldier.Soldiers[1].MaxHealth*0.5f)||(CIWSoldier.Soldiers[2].Health<CIWSoldier.Soldiers[2].MaxHealth*0.5f)))
			{
				GameMenu.ShowMessage(new String(IWLang.str[886]+IWLang.str[887]),new String(IWLang.str[888]+IWLang.str[889]+IWLang.str[890]+IWLang.str[891]+IWLang.str[892]+IWLang.str[893]));
				HalfHealthShown=true;
				GamePaused=true;
				CIW_AI.Stop();
			}
			else if((UnconsciousShown==false)&&((CIWSoldier.Soldiers[0].Health<=0)||(CIWSoldier.Soldiers[1].Health<=0)||(CIWSoldier.Soldiers[2].Health<=0)))
			{
				GameMenu.ShowMessage(new String(IWLang.str[894]+IWLang.str[895]),new String(IWLang.str[896]+IWLang.str[897]+IWLang.str[898]+IWLang.str[899]+IWLang.str[900]+IWLang.str[901]));
				UnconsciousShown=true;
				GamePaused=true;
				CIW_AI.Stop();
			}
			
			GameMenu.FixSoldierSelection();
			GameMenu.RenderMenu();

			// Soldier status is drawn in combat and on the awards screen; the awards themselves
			// are drawn only on the awards screen.
			if(GameMenu.CurrentDialog==CIWGameMenu.GAME_DIALOG_COMBAT||GameMenu.CurrentDialog==CIWGameMenu.GAME_DIALOG_AWARDS) CIWGraphicsSystem.RenderSoldierStatus();
			if(GameMenu.CurrentDialog==CIWGameMenu.GAME_DIALOG_AWARDS) GameMenu.RenderAwards(); // Level passed

			if(GameMenu!=null)
			if(GameMenu.CurrentDialog==CIWGameMenu.GAME_DIALOG_COMBAT)
			{
				// Win/Lose
				boolean EnemyFound=false;
				// For the squad, EnemyFound turns true when any squad soldier is alive, and
				// EnemyWins when such a soldier has gun or grenade ammo. For the enemies, AILose
				// turns true when any enemy is alive, and AIWin when a living enemy has gun ammo.
				boolean EnemyWins=false;
				boolean AIWin=false;
				boolean AILose=false;
				// The outcome is judged only when no bullets or fire are active, so a shot still
				// in flight can change it.
				if((CIWBullet.NumBullets==0)&&(CIWFire.NumFire==0))
				{
					for(int i=0;i<13;i++)
					{
						// Only actors of Type SOLDIER that are not enemies count for the squad,
						// which leaves out squad turrets and mines in slots 10 to 12; a
						// DeathWeight below 1 counts as alive. Gun must exist for every living
						// squad soldier, and Grenade too when the gun is empty.
						if((CIWSoldier.Soldiers[i]!=null)&&(CIWSoldier.Soldiers[i].Type==CIWSoldier.SOLDIER)&&(CIWSoldier.Soldiers[i].Enemy==false)) // Alive player soldier(remaining ammo counted too)
						{
							if(CIWSoldier.Soldiers[i].DeathWeight<1)
							{
								if((CIWSoldier.Soldiers[i].Gun.CurrentAmmo>0)||(CIWSoldier.Soldiers[i].Grenade.CurrentAmmo>0))
								{
									EnemyWins=true;
								}
								EnemyFound=true;
							}
						}
						else if((CIWSoldier.Soldiers[i]!=null)&&(CIWSoldier.Soldiers[i].Enemy==true)) // Enemy
						{
							// Every non-null enemy counts, whatever its class, including turrets,
							// mines and zombies.
							if(CIWSoldier.Soldiers[i].DeathWeight<1)
							{
								if(CIWSoldier.Soldiers[i].Gun.CurrentAmmo>0) AIWin=true;
								
								AILose=true;
							}
						}
					}
				}
				
				if((GameMenu!=null)&&(GameMenu.CurrentDialog==CIWGameMenu.GAME_DIALOG_COMBAT)&&(CIWBullet.NumBullets==0)&&(CIWFire.NumFire==0))
				{
					// The level is won when no enemy is alive, or when none of the living enemies
					// has gun ammo. With two enemies alive and both guns at 0 ammo, AIWin stays
					// false and the awards dialog opens.
					if((AILose==false)||(AIWin==false))
					{
						Win=true;
						GameMenu.ShowDialog(CIWGameMenu.GAME_DIALOG_AWARDS); // Win
					}
					// Lose when no squad soldier is alive, or none of them has gun or grenade
					// ammo. If both conditions hold, the lose dialog is asked for last.
					if((EnemyFound==false)||(EnemyWins==false))
					{
						GameMenu.ShowDialog(CIWGameMenu.GAME_DIALOG_LOSE); // Lose
					}
				}
			}

			// A non-zero click result ends the frame at once with -1.
			entryTaken=GameMenu.ProcessClick()!=0;
			if(entryTaken) return(-1);
		}
		else if(EquipMenu!=null)
		{
			EquipMenu.ProcessClick(); // Can delete itself
			
			if(EquipMenu!=null)
			{
				EquipMenu.RenderEquipMenu();
				
				if(EquipMenu!=null)
				{
					EquipMenu.RenderMenu();
					EquipMenu.RenderEquipMenuHighlights(); // Overlays
				}
			}
		}
		else if(WorldMenu!=null)
		{		
			// The world menu handles clicks before drawing and may clear WorldMenu, so the render
			// calls are guarded again.
			entryTaken=WorldMenu.ProcessClick()!=0;
			if(entryTaken) return(-1);
			
			if(WorldMenu!=null)
			{
				WorldMenu.RenderMap();
				WorldMenu.RenderMenu();
				WorldMenu.RenderNewButtons();
			}
		}
		else if(SceneMenu!=null)
		{		
			SceneMenu.ProcessClick(); // Can delete itself
			
			if(SceneMenu!=null)
			{
				SceneMenu.RenderSceneMenu();
				
				if(SceneMenu!=null)
				{
					SceneMenu.RenderMenu();
				}
			}
		}
		else if(SettingsMenu!=null)
		{
			SettingsMenu.ProcessClick(); // Can delete itself
			
			if(SettingsMenu!=null)
			{
				SettingsMenu.RenderGrid();
				SettingsMenu.RenderMenu();
				SettingsMenu.RenderSettingsMenu();
			}
		}
		else if(CIWCutScene.Loaded)
		{
			// The cut scene runs only when no menu exists. When it reports done, the music stops,
			// the scene is released, and the flags set by SetMenu or the first frame decide the
			// next screen. Intro opens the world menu, StartLevel loads and starts the chosen
			// level, and EndLevel and Help build the world or scene menu.
			boolean cutSceneDone;

			cutSceneDone=CutScene.ProcessClick()!=0;

			if(CIWCutScene.Loaded)
			{
				// The render result replaces the click result
				cutSceneDone=CutScene.RenderCutScene()!=0;
				CutScene.RenderMenu();
			}

			if(cutSceneDone)
			{
				StopMusic();
				CutScene.Release();
				
				if(CIWCutScene.Intro)
				{
					CIWCutScene.Intro=false;

					// Do we have a saved game?
					boolean pauseWorldMenu=false;
					
					// Slot 0 is checked again here, so the loaded-game text appears whenever a
					// save exists at the moment the intro ends.
					if(SaveExists(0)) pauseWorldMenu=true;
					
					// Every menu field is null on this path, so SetMenu(0) takes its last branch,
					// which also applies the settings.
					SetMenu(0);
					
					if(WorldMenu!=null)
					if(pauseWorldMenu)
					{
						// The loaded text is shown and the saved text hidden; LoadSaveDialogTime
						// records the current time as the moment they appear.
						WorldMenu.GraphicsElement[CIWWorldMenu.WORLD_LOADED_TEXT].TextVisible=true;
						WorldMenu.GraphicsElement[CIWWorldMenu.WORLD_SAVED_TEXT].TextVisible=false;

						CIWAnimator.StartFrame();
						WorldMenu.LoadSaveDialogTime=CIWAnimator.CurrentTime;
					}
				}
				else if(CIWCutScene.StartLevel)
				{
					// The same steps as SetMenu's direct level start: the loading screen with
					// faces, textures rebuilt with CreateTex(true), then LoadLevel and StartLevel
					// for levelIndX and levelIndY.
					DisplayLoading(2);

					CIWTextureManager.CreateTex(true);
					CIWTexture.ReloadAll();
					
					LoadLevel(levelIndX,levelIndY,false);
					StartLevel();
					
					GamePaused=false;
				}
				else if(CIWCutScene.EndLevel)
				{
					DisplayLoading(0);
					
					CIWCutScene.EndLevel=false;

					CIWTextureManager.CreateTex();
					CIWTexture.ReloadAll();

					WorldMenu=new CIWWorldMenu();
					WorldMenu.Init();

					// Music starts only when menu music is enabled, and PlayMusic does nothing if
					// a player already exists.
					if(IIWMenu.MusicEnabled) PlayMusic(496);
				}
				else if(CIWCutScene.Help)
				{
					DisplayLoading(0);
					
					CIWCutScene.Help=false;

					CIWTextureManager.CreateTex();
					CIWTexture.ReloadAll();

					SceneMenu=new CIWSceneMenu();
					SceneMenu.Init();

					if(IIWMenu.MusicEnabled) PlayMusic(496);
				}
			}
		}		
		
		// When EndFrame returns -1, the frame ends without playing sounds.
		if(CIWGraphicsSystem.EndFrame()==-1) return(-1);

		CIWSoundSystem.PlayFrame();
		
		return(0);
	}

	


	// int
	// Save(int n)
	// Saves the game status to the given save slot.
	static int
	Save(
			int n
		)
	{
		// Writes the slot file in the fixed order Load reads: time stamp, grid, squad, players,
		// weapons 0 to 19, armors 0 to 9, items, New flags, player levels, world scroll, armor 10,
		// cut-scene flags, settings and one-time message flags. Returns -1 only when the file
		// cannot be opened. A failed write stops writing, the stream is still closed, and 0 is
		// returned.
		int i, j;

		// A directory named by IWLang.str[863] is created under the files directory before the
		// file is opened.
		new File( CIWResourceManager.mContext.getFilesDir().getPath()+IWLang.str[863] ).mkdirs();
		DataOutputStream dos;
		try {
			dos = new DataOutputStream(new FileOutputStream(CIWResourceManager.mContext.getFilesDir().getPath()+SaveNames[n]));
		} catch (IOException e) {
			return -1;
		}

		Calendar c = Calendar.getInstance();
		try
		{
			// Calendar.MONTH counts from 0, so 1 is added to store 1 to 12; GetDateTime reads
			// these five ints back.
			dos.writeInt(c.get(Calendar.MONTH)+1);
			dos.writeInt(c.get(Calendar.DAY_OF_MONTH));
			dos.writeInt(c.get(Calendar.HOUR_OF_DAY));
			dos.writeInt(c.get(Calendar.MINUTE));
			dos.writeInt(c.get(Calendar.SECOND));

			// Same x-major order as Load, with four ints per cell.
			for (i = 0; i < 10; i++)
				for (j = 0; j < 10; j++)
				{
					dos.writeInt(Levels[i][j].Available);
					dos.writeInt(Levels[i][j].Completed);
					dos.writeInt(Levels[i][j].maxScore);
					dos.writeInt(Levels[i][j].numThumbs);
				}

			for (i = 0; i < 3; i++)
			{
				dos.writeInt(SelectedPlayers[i]);
				dos.writeInt(SelectedWeapons[i]);
				dos.writeInt(SelectedArmors[i]);
				dos.writeInt(SelectedItems[i]);
			}
			for (i = 0; i < 12; i++)
			{
				dos.writeInt(Players[i].Available);
				dos.writeFloat(Players[i].CurrentHealth);
				dos.writeFloat(Players[i].MaxHealth);
				dos.writeFloat(Players[i].Accuracy);
				dos.writeFloat(Players[i].RunSpeed);
				dos.writeFloat(Players[i].Strength);
			}
			for (i = 0; i < 20; i++)
			{
				dos.writeInt(Weapons[i].Available);
				dos.writeInt(Weapons[i].Locked);
			}
			for (i = 0; i < 10; i++)
			{
				dos.writeInt(Armors[i].Available);
				dos.writeInt(Armors[i].Locked);
			}
			for (i = 0; i < 15; i++)
			{
				dos.writeInt(Items[i].Available);
				dos.writeInt(Items[i].Locked);
			}
			for (i = 0; i < 12; i++)
				dos.writeInt((Players[i].New == true) ? 1 : 0);

			for (i = 0; i < 20; i++)
				dos.writeInt((Weapons[i].New == true) ? 1 : 0);

			for (i = 0; i < 10; i++)
				dos.writeInt((Armors[i].New == true) ? 1 : 0);

			for (i = 0; i < 15; i++)
				dos.writeInt((Items[i].New == true) ? 1 : 0);

			for (i = 0; i < 12; i++)
				dos.writeInt(Players[i].Level);

			// The scroll is truncated to ints, so fractional parts are lost; Load clamps the
			// values it reads back.
			dos.writeInt((int)worldScroll.x);
			dos.writeInt((int)worldScroll.y);

			// Armor 10 is written separately after the scroll, where Load expects it.
			dos.writeInt(Armors[10].Available);
			dos.writeInt(Armors[10].Locked);
			dos.writeInt((Armors[10].New == true) ? 1 : 0);

			for (i = 0; i < 27; i++)
				dos.writeInt(CIWCutScene.Shown[i]);

			dos.writeInt(CIWSettingsMenu.Textures);
			dos.writeInt(CIWSettingsMenu.Sounds);
			dos.writeInt(CIWSettingsMenu.Lights);
			dos.writeInt(CIWSettingsMenu.MenuMusic);

			// Booleans are stored as 1 or 0.
			dos.writeInt((WelcomeWorldShown == true) ? 1 : 0);
			dos.writeInt((WelcomeEquipShown == true) ? 1 : 0);
			dos.writeInt((ReplayLevelShown == true) ? 1 : 0);
			dos.writeInt((UnlockedLabsShown == true) ? 1 : 0);
			dos.writeInt((UnlockedAirFieldShown == true) ? 1 : 0);
			dos.writeInt((GameCompletedShown == true) ? 1 : 0);
			dos.writeInt((NewSoldierShown == true) ? 1 : 0);
			dos.writeInt((LevelEntryShown == true) ? 1 : 0);
			dos.writeInt((HalfHealthShown == true) ? 1 : 0);
			dos.writeInt((UnconsciousShown == true) ? 1 : 0);

			dos.writeInt((Level1Shown == true) ? 1 : 0);
			dos.writeInt((Level2Shown == true) ? 1 : 0);
			dos.writeInt((Level3Shown == true) ? 1 : 0);
			dos.writeInt((Level4Shown == true) ? 1 : 0);

			dos.writeInt(CIWSettingsMenu.Vibration);
			dos.writeInt((ScenesShown == true) ? 1 : 0);
			dos.writeInt((SetupShown == true) ? 1 : 0);

		}
		catch (IOException e)
		{
		}
		finally
		{
			try
			{
				// The stream is closed whether or not writing succeeded.
				dos.close();
			}
			catch (IOException e)
			{
			}
		}

		CIWGraphicsSystem.ResetPress();
		CIWAnimator.StartFrame();

		return 0;
	}



	static boolean
	SaveExists(
			int slot
		)
	{
		// Only checks that the slot file exists, not that it is complete; Load handles a short
		// file by keeping what it managed to read.
		return new File( CIWResourceManager.mContext.getFilesDir().getPath()+SaveNames[slot] ).exists();
	}



	static void
	SetAward(
			int type,
			int value
		)
	{
		// Stores the award for the cell CreateLevel selected, and StopLevel grants it on the first
		// win: type 0 a player, 1 a weapon, 2 an armor, 3 an item, each indexed by value. Negative
		// types grant nothing.
		Levels[CurrenLevelX][CurrenLevelY].BonusType = type;
		Levels[CurrenLevelX][CurrenLevelY].BonusIndex = value;
	}



	static void
	SetLevelAgression(
			float value
		)
	{
		// Stored as the cell's Difficulty, which LoadLevel and RestartLevel pass to
		// CIW_AI.InitCommander.
		Levels[CurrenLevelX][CurrenLevelY].Difficulty = value;
	}


	/**
	 * Switches to the screen named by selection, using the MENU_ numbers: 0 world, 1 equip, 2
	 * game, 3 scenes, 4 settings, 5 exit. It releases whatever screen is active, rebuilds textures
	 * and creates the new menu, or it loads a cut scene that RunFrame plays before the switch
	 * completes. Values above 5 only show the loading screen and reset input.
	 */
	static void
	SetMenu(
			int selection
		)
	{
		// The click is played before the 100 ms pause and the release of all sounds, and
		// DisplayLoading releases all sounds once more.
		CIWSoundSystem.PlayClick();
		try
		{
			Thread.currentThread().sleep(100);
		}
		catch (InterruptedException e)
		{
		}

		CIWSoundSystem.ReleaseAllSounds();

		DisplayLoading( selection );

		// Music is stopped here only for a level start; the other cases choose between PlayMusic
		// and StopMusic themselves.
		if( selection == 2 )
			StopMusic();

		switch( selection )
		{
			default:
				break;
	  	case 0:
			// Leaving a game: StopLevel runs first and records a win. If this level has an end cut
			// scene and Win is true, only the scene is loaded, with EndLevel set, and RunFrame
			// builds the world menu when the scene ends; neither textures nor the world menu are
			// created here in that case.
			if( GameMenu != null )
			{
				CIWGame.StopLevel();
				int cutSceneInd = CIWCutScene.GetCurrentCutScene( levelIndX, levelIndY, false );
				if( cutSceneInd >= 0 && Win )
				{
					CIWCutScene.LoadCutScene( cutSceneInd );
					CIWCutScene.Intro = false;
					CIWCutScene.StartLevel = false;
					CIWCutScene.EndLevel = true;
					CIWCutScene.Help = false;
					break;
				}
				CIWTextureManager.CreateTex();
				CIWTexture.ReloadAll();
				WorldMenu = new CIWWorldMenu();
				WorldMenu.Init();
				if( IIWMenu.MusicEnabled == true )
					PlayMusic(496);
				else StopMusic();
			}
			else if( EquipMenu != null )
			{
				// Other screens are released and nulled before the world menu is created. Coming
				// from the scene menu, WorldMenu.Save is set false before Init.
				EquipMenu.Release();
				CIWTextureManager.CreateTex();
				CIWTexture.ReloadAll();
				EquipMenu = null;			
				WorldMenu = new CIWWorldMenu();
				WorldMenu.Init();
				if( IIWMenu.MusicEnabled == true )
					PlayMusic(496);
				else StopMusic();
			}
			else if( SceneMenu != null )
			{
				SceneMenu.Release();
				SceneMenu = null;			
				CIWTextureManager.CreateTex();
				CIWTexture.ReloadAll();
				WorldMenu = new CIWWorldMenu();
				WorldMenu.Save = false;
				WorldMenu.Init();
				if( IIWMenu.MusicEnabled == true )
					PlayMusic(496);
				else StopMusic();
			}
			else if( SettingsMenu != null )
			{
				SettingsMenu.Release();
				SettingsMenu = null;
				CIWTextureManager.CreateTex();
				CIWTexture.ReloadAll();
				WorldMenu = new CIWWorldMenu();
				WorldMenu.Init();
				if( IIWMenu.MusicEnabled == true )
					PlayMusic(496);
				else StopMusic();
	  			}
			else
			{
				// With no screen active, as after the intro, the settings are applied as well, and
				// music is only started, never stopped.
				CIWTextureManager.CreateTex();
				CIWTexture.ReloadAll();
				WorldMenu = new CIWWorldMenu();
				WorldMenu.Init();
				CIWSettingsMenu.ApplySettings();
				if( IIWMenu.MusicEnabled == true )
					PlayMusic(496);
			}
			break;

	  	// Equip screen: the world menu or running level is torn down first, then textures are
	  	// rebuilt and the new menu's textures applied.
	  	case 1:
			if( WorldMenu != null )
			{
				WorldMenu.Release();
				WorldMenu = null;
			}
			if( GameMenu != null )
			{
				CIWGame.StopLevel();
			}
			CIWTextureManager.CreateTex();
			CIWTexture.ReloadAll();
			EquipMenu = new CIWEquipMenu();
			EquipMenu.Init();
			CIWTextureManager.ApplyTextures();

			if( IIWMenu.MusicEnabled == true )
				PlayMusic(496);
			else StopMusic();
			break;

	  	case 2:
			// nextLevel is the cut scene for this level, or a negative value when there is none.
			int nextLevel = CIWCutScene.GetCurrentCutScene( levelIndX, levelIndY, true );

			// WorldMenu is released and nulled here, so the EquipMenu block below runs only when
			// the equip menu was open instead.
			if( WorldMenu != null )
			{
				WorldMenu.Release();
				WorldMenu = null;

				// The demo scene plays as an end scene. Any other scene plays before the level only
				// while Weapons[2].Available is 0.
				if( nextLevel == CIWCutScene.CUT_DEMO || (Weapons[2].Available == 0 && nextLevel >= 0))
				{
					CIWCutScene.LoadCutScene( nextLevel );
					CIWCutScene.Intro = false;
					// The demo scene sets EndLevel rather than StartLevel, so RunFrame returns to
					// the world map when it ends. Other scenes set StartLevel, and RunFrame then
					// loads the level. Level (1,0)'s award raises Weapons[2].Available and so ends
					// these pre-level scenes from the world map.
					CIWCutScene.StartLevel = (nextLevel == CIWCutScene.CUT_DEMO) ? false : true;
					CIWCutScene.EndLevel = (nextLevel == CIWCutScene.CUT_DEMO) ? true : false;
					CIWCutScene.Help = false;
				}
				else
				{
					// Direct start: textures are rebuilt with CreateTex(true), and LoadLevel runs
					// before StartLevel, because StartLevel's view setup needs the new
					// Soldiers[0].
					CIWTextureManager.CreateTex( true );
					CIWTexture.ReloadAll();
					LoadLevel( levelIndX, levelIndY, false );
					StartLevel();
					GamePaused = false;
				}
			}
			if( EquipMenu != null )
			{
				EquipMenu.Release();
				EquipMenu = null;			

				// From the equip screen, any scene for this level plays before it, whatever
				// Weapons[2].Available is.
				if( nextLevel >= 0 )
				{
					CIWCutScene.LoadCutScene( nextLevel );
					CIWCutScene.Intro = false;
					CIWCutScene.StartLevel = true;
					CIWCutScene.EndLevel = false;
					CIWCutScene.Help = false;
					break;
				}

				CIWTextureManager.CreateTex( true );
				CIWTexture.ReloadAll();
				LoadLevel( levelIndX, levelIndY, false );
				StartLevel();
				GamePaused = false;
			}
			break;

	  	// The scene (3) and settings (4) screens release only a world menu before creating their
	  	// own screen.
	  	case 3:
			if( WorldMenu != null )
			{
				WorldMenu.Release();
				WorldMenu = null;
			}
			CIWTextureManager.CreateTex();
			CIWTexture.ReloadAll();

			SceneMenu = new CIWSceneMenu();
			SceneMenu.Init();
			break;

	  	case 4:
			if( WorldMenu != null )
			{
				WorldMenu.Release();
				WorldMenu = null;
			}
			CIWTextureManager.CreateTex();
			CIWTexture.ReloadAll();

			SettingsMenu = new CIWSettingsMenu();
			SettingsMenu.Init();			
			break;

	  	// Exit: the level and menus are released, then all meshes and textures. Slot 0 is written
	  	// only if no save exists yet, so an existing slot 0 is left unchanged.
	  	case 5:
			if( GameMenu != null )
			{
				CIWGame.StopLevel();
			}
			if( EquipMenu != null )
			{
				EquipMenu.Release();
				EquipMenu = null;			
			}
			if( WorldMenu != null )
			{
				WorldMenu.Release();
				WorldMenu = null;
			}

			CIWMeshManager.ReleaseAll();
			CIWTextureManager.ReleaseAll();

			if( SaveExists( 0 ) == false )
				CIWGame.Save( 0 );
			break;
		}

		CIWGraphicsSystem.ResetPress();

		System.gc();

		CIWSoundSystem.PrePlaySounds();
	}



	static void
	SetSkyColor(
			int value
		)
	{
		// The level stores references to three consecutive Colors entries, so value must be at
		// most 24. SetSkyColor(6) uses entries 6, 7 and 8, and cells given the same value share
		// the same CIWColor objects.
		Levels[CurrenLevelX][CurrenLevelY].backGroundColor1 = Colors[value];
		Levels[CurrenLevelX][CurrenLevelY].backGroundColor2 = Colors[value+1];
		Levels[CurrenLevelX][CurrenLevelY].backGroundColor3 = Colors[value+2];
	}


	// void
	// StartLevel()
	// Perform initial intitialization when about to play a level
	static void
	StartLevel()
	{
		// Prepares the loaded level for play: fire, bullets and soldier icons are reset, a new
		// GameMenu is created, and the view is set. LoadLevel must run first, because InitGameView
		// selects Soldiers[0] and the entry message reads AvailablePlayerPosNum.
		CIWFire.Init();
		CIWBullet.Init();

		CIWSoldier.InitIcons();


		GameMenu = new CIWGameMenu();
		GameMenu.Init();

		// The entry message appears once per save, and only when more than three spawn points are
		// usable.
		if( LevelEntryShown == false && CIWGame.AvailablePlayerPosNum > 3 )
		{
			GameMenu.ShowMessage(
					new String( IWLang.str[874]+IWLang.str[875] ),
					new String( IWLang.str[876]+IWLang.str[877]+IWLang.str[878]+IWLang.str[879]+IWLang.str[880]+IWLang.str[881] )
				); 
			LevelEntryShown = true;
		}


		CIWVector3D lightDir = new CIWVector3D();;
		// Every level uses the light direction (-100, 50, -100) and the same two fixed colours.
		lightDir.Set( -100, 50, -100 ); 
		CIWGraphicsSystem.SetGlobalLight( lightDir, new CIWColor(126, 126,  80,255), new CIWColor(112, 112, 144,255) );

		// The AI is stopped at the start, as it is at the start of RestartLevel.
		CIW_AI.Stop();

		InitGameView();
	}



	// void
	// StopLevel()
	// Holds the code to be executed after completing or aborting a level
	static void
	StopLevel()
	{
		// Tears down a level after a win or an abort. Rewards apply only when Win is true and
		// CIWEquipMenu.FromGame is false. The first win of a cell also opens fences, unlocks
		// neighbours, grants the cell's award and heals every player. Soldier sounds and slots are
		// released on every path.
		int i;

		if( GameMenu != null )
		{
			GameMenu.Release();
			GameMenu = null;
		}

		CIWFire.Release();
		CIWBullet.Release();

		CIWSoldier.ReleaseIcons();

		CIWWorld.ReleaseAll();

		if( Win == true && CIWEquipMenu.FromGame == false )
		{
			// XP/12 is the skill level. With XP 23 the level is 1; first completing a cell with 2
			// thumbs adds 3, giving 26 and level 2, so LevelUp is set and one more level-up item
			// is granted.
			int lastLevel = (CIWGame.XP/12);
			int oldStatus = Levels[levelIndX][levelIndY].Completed;
			// Completed is set to 1 even on a replay; oldStatus keeps whether this is the cell's
			// first win.
			Levels[levelIndX][levelIndY].Completed = 1;
			UpdateXP();
			if( (CIWGame.XP/12) != lastLevel )
			{
				LevelUp = true;
				Items[0].Locked = 0;
				Items[0].Available++;
				Items[0].New = true;
			}

			// Everything below runs only on a cell's first completion.
			if( oldStatus == 0 )
			{
					// The same gate as in Load: all seven listed cells must be completed before
					// VerticalFences[2][8] opens.
					if(
						Levels[3][0].Completed != 0 &&
							Levels[0][7].Completed != 0 &&
							Levels[5][0].Completed != 0 &&
							Levels[3][4].Completed != 0 &&
							Levels[5][9].Completed != 0 &&
							Levels[9][9].Completed != 0 &&
							Levels[9][3].Completed != 0
							)
					{
						// The world map jumps only when the fence is actually being opened now, to
						// x = 2 button sizes and y = -(20 button sizes - height), the largest x
						// and smallest y that Load's clamp allows.
						if( CIWGame.VerticalFences[2][8] == true )
						{
							worldScroll.x = CIWGameMenu.ButtonSize*2;
							worldScroll.y = -((CIWGameMenu.ButtonSize*20)-IWDef.VIRTUAL_DISPLAY_HEIGHT);
						}
						CIWGame.VerticalFences[2][8] = false;
					}
					if(
						Levels[0][9].Completed != 0
							)
					{
						if( CIWGame.HorizontalFences[6][2] == true )
						{
							// Here the map jumps to the smallest x that Load allows, with y = 0.
							worldScroll.x = -((CIWGameMenu.ButtonSize*20)-IWDef.VIRTUAL_DISPLAY_WIDTH);
							worldScroll.y = 0;
						}
						CIWGame.HorizontalFences[6][2] = false;
					}
					// The neighbour unlocking repeats Load's rules over the whole grid, so cells
					// behind a fence removed just now become available at once.
					for( int xi = 0; xi < 10; xi++ )
						for( int yi = 0; yi < 10; yi++ )
						{
							if( CIWGame.Levels[xi][yi].Completed == 1 )
							{
								CIWGame.Levels[xi][yi].Completed = 1;
								if( xi > 0 && CIWGame.VerticalFences[xi][yi] == false )
									CIWGame.Levels[xi-1][yi].Available = 1;
								if( yi > 0 && CIWGame.HorizontalFences[xi][yi] == false )
									CIWGame.Levels[xi][yi-1].Available = 1;

								if( xi < 9 && CIWGame.VerticalFences[xi+1][yi] == false )
									CIWGame.Levels[xi+1][yi].Available = 1;
								if( yi < 9 && CIWGame.HorizontalFences[xi][yi+1] == false )
									CIWGame.Levels[xi][yi+1].Available = 1;
							}
						}

					/// Award the player with successful mission
					if( CIWGame.Levels[levelIndX][levelIndY].BonusType >= 0 )
					{
						// Weapons, armors and items add 1 to their Available count, while a
						// player's Available is simply set to 1. SoldierNew, WeaponNew, ArmorNew
						// and ItemNew mark the new entry, and a new player also clears
						// NewSoldierShown.
						switch( CIWGame.Levels[levelIndX][levelIndY].BonusType )
						{
							case 0:
								CIWGame.Players[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].Available = 1;
								CIWGame.Players[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].New = true;
								CIWGame.SoldierNew = true;
								CIWGame.NewSoldierShown = false;
								break;
							case 1:
								CIWGame.Weapons[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].Locked = 0;
								CIWGame.Weapons[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].Available++;
								CIWGame.Weapons[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].New = true;
								CIWGame.WeaponNew = true;
								break;
							case 2:
								CIWGame.Armors[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].Locked = 0;
								CIWGame.Armors[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].Available++;
								CIWGame.Armors[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].New= true;
								CIWGame.ArmorNew = true;
								break;
							case 3:
								CIWGame.Items[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].Locked = 0;
								CIWGame.Items[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].Available++;
								CIWGame.Items[CIWGame.Levels[levelIndX][levelIndY].BonusIndex].New= true;
								CIWGame.ItemNew = true;
								break;
						}
					}

					/// Store the soldiers' health, then restore half of the max health of every player
					for( i = 0; i < 3; i++ )
						if( CIWSoldier.Soldiers[i] != null )
						{
							// Squad health is written back through SelectedPlayers before healing,
							// so damage taken in this level carries over.
							CIWGame.Players[CIWGame.SelectedPlayers[i]].CurrentHealth = CIWSoldier.Soldiers[i].Health;
						}
					// Every one of the 12 players then gains half its MaxHealth, benched players
					// included, with negative health raised to 0 first and the result capped. At
					// MaxHealth 10, health -2 becomes 5 and health 7 becomes 10.
					for( i = 0; i < 12; i++ )
					{
						if( CIWGame.Players[i].CurrentHealth < 0 )
							CIWGame.Players[i].CurrentHealth = 0;
						CIWGame.Players[i].CurrentHealth += (CIWGame.Players[i].MaxHealth/2);

						if( CIWGame.Players[i].CurrentHealth > CIWGame.Players[i].MaxHealth )
							CIWGame.Players[i].CurrentHealth = CIWGame.Players[i].MaxHealth;
					}

			}
		}
		// Runs on every stop: the four sounds of each occupied slot are released, the armor is
		// unequipped, and all 13 slots are cleared, whether they hold squad members, enemies or
		// turrets and mines.
		for( i = 0; i < 13; i++)
		{
			if( CIWSoldier.Soldiers[i] != null )
			{
				CIWSoundSystem.ReleaseSound( CIWSoldier.Soldiers[i].PainSound );
				CIWSoundSystem.ReleaseSound( CIWSoldier.Soldiers[i].PanicSound );
				CIWSoundSystem.ReleaseSound( CIWSoldier.Soldiers[i].DeathSound );
				CIWSoundSystem.ReleaseSound( CIWSoldier.Soldiers[i].YesSound );

				// Remove any applied armor
				CIWSoldier.Soldiers[i].EquipArmor( null );

				CIWSoldier.Soldiers[i] = null;
			}
		}
	}




	static void
	StopMusic()
	{
		// Fades the volume in four steps, 0.8, 0.6, 0.33 and 0.1, sleeping 100 ms after each, so
		// the calling thread is held for about 400 ms. If a sleep is interrupted, the remaining
		// steps are skipped, and the player is still stopped and released.
		if( mPlayer != null )
		{
			try {
				mPlayer.setVolume(0.8f, 0.8f);
				Thread.currentThread().sleep(100);
				mPlayer.setVolume(0.6f, 0.6f);
				Thread.currentThread().sleep(100);
				mPlayer.setVolume(0.33f, 0.33f);
				Thread.currentThread().sleep(100);
				mPlayer.setVolume(0.1f, 0.1f);
				Thread.currentThread().sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
			mPlayer.stop();
			mPlayer.release();
			// Clearing mPlayer lets the next PlayMusic call create a new player.
			mPlayer = null;
		}
	}


	static void
	UpdateXP()
	{
		// Recomputes XP from scratch rather than adding to it: each completed cell gives 1 plus
		// its thumbs, so three cells with 0, 2 and 3 thumbs give 1 + 3 + 4 = 8. StopLevel divides
		// the result by 12 to get the skill level.
		CIWGame.XP = 0;
		for( int i = 0; i < 10; i++ )
			for( int j = 0; j < 10; j++ )
			{	
				if( CIWGame.Levels[i][j].Completed != 0 )
					CIWGame.XP += CIWGame.Levels[i][j].numThumbs+1;
			}
	}
}

/*
 * Plays scripted slideshow scenes. Each scene is a fixed row of frames, and a frame can swap a
 * background image, a left and a right character image, and a top and a bottom caption; each
 * changed layer slides in over 300 time units while the layer it replaces slides out.
 * GetCurrentCutScene picks the scene, if any, that belongs to a level being entered or left.
 * LoadCutScene then builds that scene's textures and captions and starts its music. RenderCutScene
 * draws the scene and advances it on time, and HandleRelease advances or stops it on button taps.
 * All playback state is static and shared, so only one scene plays at a time. ReleaseCutScene must
 * follow playback: it drops the scene's textures and marks the scene in Shown so that
 * GetCurrentCutScene does not offer it again.
 */
package com.ixvito.iwdemo;

/**
 * Runs as a menu. The inherited AddButton and AddMenuText calls in Init create the two tap
 * targets. The inherited ClickSound field holds the sound that LoadCutScene loads and
 * ReleaseCutScene frees. Of the input handlers, only HandleRelease does anything.
 */
class CIWCutScene extends IIWMenu {
    /**
     * Has two roles. GetCurrentCutScene returns it when no scene applies. In a frame table it
     * marks an image layer that the frame leaves unchanged: NextFrame skips any layer whose id
     * equals it, and LoadCutScene loads nothing for it because it is not positive.
     */
    static final int IW_NO_UPDATE = -1;
    /**
     * Empties an image layer. It is not positive, so LoadCutScene creates no texture for it. It
     * differs from IW_NO_UPDATE, so NextFrame still swaps the layer and moves the old image into
     * the Prev slot, where RenderCutScene slides it away.
     */
    static final int IW_CLEAR = -100;

    /**
     * Scene numbers index the rows of CutScenes and the entries of Shown and CutSceneMusic, so a
     * new scene needs a number below 27 and a music entry at the same position. CUT_INTRO_SHORT
     * takes the last row, 26, rather than following CUT_INTRO.
     */
    static final int CUT_INTRO = 0;
    static final int CUT_INTRO_SHORT = 26;
    static final int CUT_BASIC_TACTICS = 1;
    static final int CUT_ADVANCED_TACTICS = 2;
    static final int CUT_SNIPER = 3;
    static final int CUT_GRENADE = 4;
    static final int CUT_SHOTGUN = 5;
    static final int CUT_TURRET = 6;
    static final int CUT_MINE = 7;
    static final int CUT_MACHINEGUN = 8;
    static final int CUT_ARMOR = 9;
    static final int CUT_SAM = 10;
    static final int CUT_STAS = 11;
    static final int CUT_JIM = 12;
    static final int CUT_HANS = 13;
    static final int CUT_ANDY = 14;
    static final int CUT_ELI = 15;
    static final int CUT_EGOR = 16;
    static final int CUT_ROBOT = 17;
    static final int CUT_ZOMBIE = 18;
    static final int CUT_XENO = 19;
    static final int CUT_CHICKEN_BOT = 20;
    static final int CUT_ALIEN_SHIP = 21;
    static final int CUT_CLOSED_LAB = 22;
    static final int CUT_AIR_FIELD = 23;
    static final int CUT_END = 24;
    static final int CUT_DEMO = 25;

    /**
     * These are image resource ids that the frame tables use as left or right character layers.
     * Because they are positive, LoadCutScene gives each use its own atlas cell, just as it does
     * for background ids.
     */
    static final int IVAN_FACE = 500;
    static final int JACK_FACE = 501;
    static final int MAX_FACE = 502;
    static final int SAM_FACE = 503;
    static final int STAS_FACE = 517;
    static final int JIM_FACE = 518;
    static final int HANS_FACE = 519;
    static final int ANDY_FACE = 520;
    static final int ELI_FACE = 521;
    static final int EGOR_FACE = 522;

    /**
     * Holds 27 scenes with 30 frame slots each. A scene runs from slot 0 up to the first slot
     * whose Last is nonzero, and no slot after that is read. The longest table, CUT_CLOSED_LAB,
     * fills slots 0 to 24. The frame objects persist across loads: LoadCutScene attaches textures
     * to them and ReleaseCutScene detaches them.
     */
    static CIWCutSceneFrame[][] CutScenes = new CIWCutSceneFrame[27][30];
    /**
     * LoadCutScene copies the playing scene's row into this array, up to and including its Last
     * frame. NextFrame and ReleaseCutScene then index it by frame number.
     */
    static CIWCutSceneFrame[] CurrentCutScene = new CIWCutSceneFrame[30];
    /**
     * Holds what is on screen, not a table entry. For each of the five layers it keeps the current
     * and the previous texture or caption and the time that layer last changed. RenderCutScene
     * uses those times to animate the swap.
     */
    static CIWCutSceneFrame CurrentFrame;
    /**
     * FocusLostHandler saves these three values and FocusGainHandler restores them after it
     * reloads the scene.
     */
    static CIWCutSceneFrame CurrentFramePaused;
    static int CurrentFrameIndex;
    static int CurrentFrameIndexPaused;
    static int CurrentCutSceneIndex;
    /**
     * LoadCutScene sets this to true when a scene is ready, and ReleaseCutScene sets it back to
     * false.
     */
    static boolean Loaded = false;
    /**
     * When this is set, ReleaseCutScene skips CIWTexture.ReloadAll.
     */
    static boolean Intro = false;
    static boolean Help = false;
    static boolean EndLevel = false;
    static boolean StartLevel = false;
    /**
     * This is when the current frame started, in CIWAnimator.CurrentTime units. It also works as
     * the run flag: RenderCutScene treats zero as a request to stop, and both button paths in
     * HandleRelease write zero to end playback.
     */
    static int LastTime;
    static int LastTimePaused;
    /**
     * Scales the image boxes and the caption text size that LoadCutScene computes. At 0.5 the 800
     * by 400 background box becomes 400 by 200, and the text size becomes 12.5.
     */
    static float ImageScale = 0.5f;
    static int[] MusicResID = new int[27];
    /**
     * These initial boxes use unscaled sizes: the background spans 400 either side of the display
     * centre horizontally and 200 vertically. LoadCutScene replaces them with ImageScale-scaled
     * boxes before any scene is drawn.
     */
    static CIWVector2D BackGroundLeftTop = new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 - 400, IWDef.VIRTUAL_DISPLAY_HEIGHT/2 -                                                                                                             200);
static CIWVector2D BackGroundRightBottom = new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 + 400, IWDef.VIRTUAL_DISPLAY_HEIGHT/2 +                                                                                                         200);
static CIWVector2D LeftCharacterLeftTop = new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 - 400, IWDef.VIRTUAL_DISPLAY_HEIGHT/2 -                                                                                                          100);
static CIWVector2D LeftCharacterRightBottom = new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 - 100, IWDef.VIRTUAL_DISPLAY_HEIGHT/2                                                                                                           + 200);
static CIWVector2D RightCharacterLeftTop = new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 + 100, IWDef.VIRTUAL_DISPLAY_HEIGHT/2 -                                                                                                            100);
static CIWVector2D RightCharacterRightBottom = new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 + 400, IWDef.VIRTUAL_DISPLAY_HEIGHT/2                                                                                                            + 200);
/**
 * Caption anchors are not scaled. Top captions start at (50, 20) and bottom captions 80 above the
 * display's bottom edge.
 */
static CIWVector2D TopTextLeftTop = new CIWVector2D(50, 20);
static CIWVector2D BottomTextLeftTop = new CIWVector2D(50, IWDef.VIRTUAL_DISPLAY_HEIGHT - 80);


    /**
     * Each scene index from 0 to 26 has one entry, which LoadCutScene passes to CIWGame.PlayMusic
     * unless sounds are switched off. The array length must stay equal to the number of CutScenes
     * rows.
     */
    static int[] CutSceneMusic = new int[] {
            497,
            498,
            498,
            498,
            498,
            498,
            498,
            498,
            498,
            498,
            497,
            497,
            497,
            497,
            497,
            497,
            497,
            573,
            573,
            573,
            573,
            497,
            497,
            573,
            574,
            497,
            497,
    };


    /**
     * A nonzero entry means the scene should not be offered again. ReleaseCutScene sets the entry
     * after a scene plays, and GetCurrentCutScene sets some entries early as side effects. Entries
     * start at zero, and nothing in this class clears them.
     */
    static int[] Shown = new int[27];

    /**
     * Scans the level's first NumEnemies entries of EnemyIndices and returns 1 as soon as one
     * equals EnemyType, or 0 if none does. A level with no enemies returns 0. The int result feeds
     * the "!= 0" tests in GetCurrentCutScene.
     */
    static int EnemyExists(int World, int Level, int EnemyType)
    {
        boolean fResult = false;
        for(int i = 0; i < CIWGame.Levels[World][Level].NumEnemies; ++i) {
            if(CIWGame.Levels[World][Level].EnemyIndices[i] == EnemyType) {
                fResult = true;
                break;
            }
        }
        return fResult ? 1 : 0;
    }

    /**
     * Returns the scene to play when the player enters (Entering is true) or leaves a level, or
     * IW_NO_UPDATE if none applies. The rules are tested in order, and a later match replaces an
     * earlier one, so order sets priority. For example, entering world 1 level 0 with a type-4
     * enemy present and both scenes unplayed yields CUT_ROBOT, not CUT_ADVANCED_TACTICS; the
     * tactics scene stays unplayed and wins on the next entry. Every rule except the demo rule
     * also requires its own Shown entry to be zero, so an already played scene never displaces an
     * unplayed one.
     */
    static int GetCurrentCutScene(int World, int Level, boolean Entering) {
        int Cut = IW_NO_UPDATE;
        if(World == 0 && Level == 0 && Entering && Shown[CUT_BASIC_TACTICS] == 0) {
            Cut = CUT_BASIC_TACTICS;
        }
        if(World == 1 && Level == 0 && Entering && Shown[CUT_ADVANCED_TACTICS] == 0) {
            Cut = CUT_ADVANCED_TACTICS;
        }
        if(World == 1 && Level == 0 && !Entering && Shown[CUT_SNIPER] == 0) {
            Cut = CUT_SNIPER;
        }
        if(World == 2 && Level == 0 && !Entering && Shown[CUT_GRENADE] == 0) {
            Cut = CUT_GRENADE;
        }
        // The bonus rules look only at the level's BonusType and BonusIndex, not at World or
        // Level, and they fire on leaving. For example, a level with BonusType 1 and BonusIndex 8
        // yields CUT_MACHINEGUN while that scene is unplayed, unless a later rule such as CUT_SAM
        // also matches.
        if(CIWGame.Levels[World][Level].BonusType == 2 && !Entering && Shown[CUT_ARMOR] == 0) {
            Cut = CUT_ARMOR;
        }
        if(CIWGame.Levels[World][Level].BonusType == 1  && !Entering && (CIWGame.Levels[World][Level].BonusIndex == 3 || CIWGame.Levels[World][Level].BonusIndex == 6 || CIWGame.Levels[World][Level].BonusIndex  == 15) && Shown[CUT_SHOTGUN] == 0) {
            Cut = CUT_SHOTGUN;
        }
        if(CIWGame.Levels[World][Level].BonusType == 1  && !Entering && (CIWGame.Levels[World][Level].BonusIndex == 4 || CIWGame.Levels[World][Level].BonusIndex == 8 || CIWGame.Levels[World][Level].BonusIndex  == 12) && Shown[CUT_MACHINEGUN] == 0) {
            Cut = CUT_MACHINEGUN;
        }
        if(CIWGame.Levels[World][Level].BonusType == 3  && !Entering && (CIWGame.Levels[World][Level].BonusIndex == 3 || CIWGame.Levels[World][Level].BonusIndex == 6 || CIWGame.Levels[World][Level].BonusIndex  == 11) && Shown[CUT_TURRET] == 0) {
            Cut = CUT_TURRET;
        }
        if(CIWGame.Levels[World][Level].BonusType == 3 && !Entering && CIWGame.Levels[World][Level].BonusIndex == 2  && Shown[CUT_MINE] == 0) {
            Cut = CUT_MINE;
        }
        if(World == 3 && Level == 0 && !Entering && Shown[CUT_SAM] == 0) {
            Cut = CUT_SAM;
        }
        // CUT_STAS is offered only while CUT_ANDY and CUT_ELI are both unplayed as well. The ANDY
        // and ELI rules below also write Shown[CUT_STAS] themselves, so once either of them has
        // matched, CUT_STAS is never picked.
        if(World == 0 && Level == 7 && !Entering && Shown[CUT_STAS] == 0 && Shown[CUT_ANDY] == 0 && Shown[CUT_ELI] == 0) {
            Cut = CUT_STAS;
        }
        if(World == 5 && Level == 0 && !Entering && Shown[CUT_JIM] == 0) {
            Cut = CUT_JIM;
        }
        if(World == 5 && Level == 9 && !Entering && Shown[CUT_ANDY] == 0) {
            Cut = CUT_ANDY;
            // This write happens when the rule matches, before the final return and whether or not
            // the caller then plays the scene. So even a query whose result is discarded blocks
            // CUT_STAS from then on.
            Shown[CUT_STAS] = 1;
        }
        if(World == 3 && Level == 4 && !Entering && Shown[CUT_HANS] == 0) {
            Cut = CUT_HANS;
        }
        if(World == 9 && Level == 9 && !Entering && Shown[CUT_ELI] == 0) {
            Cut = CUT_ELI;
            Shown[CUT_STAS] = 1;
        }
        if(World == 9 && Level == 3 && !Entering && Shown[CUT_EGOR] == 0) {
            Cut = CUT_EGOR;
        }
        // Enemy-type rules fire on entry to any level that contains the given enemy type. Because
        // the tests run in this order, a level holding types 4, 1, 5 and 6 yields CUT_CHICKEN_BOT
        // first; the others follow on later entries as each one gets marked in Shown.
        if(EnemyExists(World, Level, 4) != 0 && Entering && Shown[CUT_ROBOT] == 0) {
            Cut = CUT_ROBOT;
        }
        if(EnemyExists(World, Level, 1) != 0 && Entering && Shown[CUT_XENO] == 0) {
            Cut = CUT_XENO;
        }
        if(EnemyExists(World, Level, 5) != 0 && Entering && Shown[CUT_ZOMBIE] == 0) {
            Cut = CUT_ZOMBIE;
        }
        if(EnemyExists(World, Level, 6) != 0 && Entering && Shown[CUT_CHICKEN_BOT] == 0) {
            Cut = CUT_CHICKEN_BOT;
        }
        if(World == 8 && Level == 7 && Entering && Shown[CUT_ALIEN_SHIP] == 0) {
            Cut = CUT_ALIEN_SHIP;
            // Choosing the alien ship scene also marks CUT_ROBOT as played. The robot scene is
            // then never offered afterwards, and at this level the alien ship scene overrides it
            // anyway because this test runs later.
            Shown[CUT_ROBOT] = 1;
        }
        if(World == 6 && Level == 1 && Entering && Shown[CUT_AIR_FIELD] == 0) {
            Cut = CUT_AIR_FIELD;
        }
        if(World == 1 && Level == 8 && Entering &&Shown[CUT_CLOSED_LAB] == 0) {
            Cut = CUT_CLOSED_LAB;
        }
        if(World == 9 && Level == 0 && !Entering && Shown[CUT_END] == 0) {
            Cut = CUT_END;
        }
        // A level whose MapResID is -1 always gets CUT_DEMO on entry. This overrides every rule
        // above and ignores Shown, so the demo scene plays on every such entry.
        if(CIWGame.Levels[World][Level].MapResID == -1 && Entering) {
            Cut = CUT_DEMO;
        }
        // This test always lets CUT_DEMO through. For every other scene it checks Shown again, as
        // it stands after the side effects above.
        return (Cut != IW_NO_UPDATE && (Cut == CUT_DEMO || Shown[Cut] == 0)) ? Cut : IW_NO_UPDATE;
    }

    /**
     * Prepares a scene for playback and starts it. It resets the texture and sound state, creates
     * a texture for each positive image id and a CIWString for each caption in the scene's frames,
     * seeds CurrentFrame from frame 0, and starts the music and animation clock. It always returns
     * 0. The caller must later call ReleaseCutScene, which undoes this and marks the scene as
     * shown.
     */
    static int LoadCutScene(int CutSceneIndex) {
        // The layout is recomputed here, so a change to ImageScale takes effect at the next load.
        // At 0.5 the background spans 200 either side of the display centre horizontally and 100
        // vertically. The left character box runs from 200 to 50 left of centre and from 50 above
        // to 100 below centre; the right box mirrors it.
        BackGroundLeftTop = new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 - 400*ImageScale, IWDef.VIRTUAL_DISPLAY_HEIGHT/2 -                                                                                                             200*ImageScale);
        BackGroundRightBottom = new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 + 400*ImageScale, IWDef.VIRTUAL_DISPLAY_HEIGHT/2 +                                                                                                         200*ImageScale);
        LeftCharacterLeftTop = new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 - 400*ImageScale, IWDef.VIRTUAL_DISPLAY_HEIGHT/2 -                                                                                                          100*ImageScale);
        LeftCharacterRightBottom = new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 - 100*ImageScale, IWDef.VIRTUAL_DISPLAY_HEIGHT/2                                                                                                           + 200*ImageScale);
        RightCharacterLeftTop = new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 + 100*ImageScale, IWDef.VIRTUAL_DISPLAY_HEIGHT/2 -                                                                                                            100*ImageScale);
        RightCharacterRightBottom = new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2 + 400*ImageScale, IWDef.VIRTUAL_DISPLAY_HEIGHT/2                                                                                                            + 200*ImageScale);
        TopTextLeftTop = new CIWVector2D(50, 20);
        BottomTextLeftTop = new CIWVector2D(50, IWDef.VIRTUAL_DISPLAY_HEIGHT - 80);
        CurrentCutSceneIndex = CutSceneIndex;
        // The texture manager is emptied and reinitialised before any cut-scene texture is
        // created, so the scene's images start from a fresh set of atlas cells. ReleaseCutScene
        // reloads the textures released here.
        CIWTextureManager.ReleaseAll();
        CIWTextureManager.Init();
        CIWTexture.ResetCutSceneTextures();
        ClickSound = CIWSoundSystem.LoadSound(155);

        int VertexIndex = 0;
        int I = 0;
        int J = 0;
        CIWCutSceneFrame CutScene;
        // The loop ends only at a frame whose Last is nonzero, so every scene table must mark its
        // final frame within its 30 slots.
        while(true) {
            CutScene = CutScenes[CutSceneIndex][VertexIndex];
            CurrentCutScene[VertexIndex] = CutScene;
            // Only positive ids create a texture. For IW_NO_UPDATE and IW_CLEAR the frame's
            // texture field is left as ReleaseCutScene or allocation left it.
            if(CutScene.BackGroundResID > 0) {
                CutScene.BackGround = new CIWTexture();
                CutScene.BackGround.BeginCoord.x = I*0.5f;
                CutScene.BackGround.BeginCoord.y = J*0.2f;
                CutScene.BackGround.Size.x = 0.5f;
                CutScene.BackGround.Size.y = 0.2f;
                // The cell advances only when LoadCut returns 0. After a failed load, the next
                // image takes the same cell.
                if(CIWTexture.LoadCut(CutScene.BackGroundResID, CutScene.BackGround) == 0) {
                    // Backgrounds are inset by 0.005 on each side (size reduced by 0.01), so
                    // sampling stays away from the edges of neighbouring cells.
                    CutScene.BackGround.BeginCoord.x += 0.005f;
                    CutScene.BackGround.BeginCoord.y += 0.005f;
                    CutScene.BackGround.Size.x -= 0.01f;
                    CutScene.BackGround.Size.y -= 0.01f;
                    ++I;
                    if(I > 1) {
                        ++J;
                        I = 0;
                    }
                }
            }
            if(CutScene.LeftCharacterResID > 0) {
                CutScene.LeftCharacter = new CIWTexture();
                CutScene.LeftCharacter.BeginCoord.x = I*0.5f;
                CutScene.LeftCharacter.BeginCoord.y = J*0.2f;
                CutScene.LeftCharacter.Size.x = 0.5f;
                CutScene.LeftCharacter.Size.y = 0.2f;
                if(CIWTexture.LoadCut(CutScene.LeftCharacterResID, CutScene.LeftCharacter) == 0) {
                    // Character images use a smaller inset, 0.002 on each side (size reduced by
                    // 0.004), than backgrounds.
                    CutScene.LeftCharacter.BeginCoord.x += 0.002f;
                    CutScene.LeftCharacter.BeginCoord.y += 0.002f;
                    CutScene.LeftCharacter.Size.x -= 0.004f;
                    CutScene.LeftCharacter.Size.y -= 0.004f;
                    ++I;
                    if(I > 1) {
                        ++J;
                        I = 0;
                    }
                }
            }
            if(CutScene.RightCharacterResID > 0) {
                CutScene.RightCharacter = new CIWTexture();
                CutScene.RightCharacter.BeginCoord.x = I*0.5f;
                CutScene.RightCharacter.BeginCoord.y = J*0.2f;
                CutScene.RightCharacter.Size.x = 0.5f;
                CutScene.RightCharacter.Size.y = 0.2f;
                if(CIWTexture.LoadCut(CutScene.RightCharacterResID, CutScene.RightCharacter) == 0) {
                    CutScene.RightCharacter.BeginCoord.x += 0.002f;
                    CutScene.RightCharacter.BeginCoord.y += 0.002f;
                    CutScene.RightCharacter.Size.x -= 0.004f;
                    CutScene.RightCharacter.Size.y -= 0.004f;
                    ++I;
                    if(I > 1) {
                        ++J;
                        I = 0;
                    }
                }
            }
            // Caption text is built at 25 times ImageScale, which is 12.5 at the default scale. A
            // null string leaves the frame's CIWString untouched.
            if(CutScene.TopTextString != null)
                CutScene.TopText= new CIWString(CutScene.TopTextString,  25*ImageScale);
            if(CutScene.BottomTextString != null)
                CutScene.BottomText= new CIWString(CutScene.BottomTextString,  25*ImageScale);
            if(CutScene.Last != 0) break;
            ++VertexIndex;
        }
        // CurrentFrame is a new object rather than frame 0 itself, because NextFrame keeps writing
        // Prev slots and start times into it. Those writes must not change the shared table.
        CurrentFrameIndex = 0;
        CurrentFrame = new CIWCutSceneFrame();
        // No previous layers exist at the start, so nothing slides out during the first frame.
        CurrentFrame.PrevBackGround = null;
        CurrentFrame.PrevLeftCharacter = null;
        CurrentFrame.PrevRightCharacter = null;
        CurrentFrame.PrevTopText = null;
        CurrentFrame.PrevBottomText = null;
        CurrentFrame.Duration = CurrentCutScene[0].Duration;
        CurrentFrame.BackGround = CurrentCutScene[0].BackGround;
        CurrentFrame.LeftCharacter = CurrentCutScene[0].LeftCharacter;
        CurrentFrame.RightCharacter = CurrentCutScene[0].RightCharacter;
        CurrentFrame.TopText = CurrentCutScene[0].TopText;
        CurrentFrame.BottomText = CurrentCutScene[0].BottomText;
        // Init is called after the five layers are copied and before the start times are set.
        CurrentFrame.Init();
        // Setting every layer's start time to now makes RenderCutScene slide all of frame 0's
        // layers in during the first 300 time units.
        CurrentFrame.StartTimeBackGround = CIWAnimator.CurrentTime;
        CurrentFrame.StartTimeLeftCharacter = CIWAnimator.CurrentTime;
        CurrentFrame.StartTimeRightCharacter = CIWAnimator.CurrentTime;
        CurrentFrame.StartTimeTopText = CIWAnimator.CurrentTime;
        CurrentFrame.StartTimeBottomText = CIWAnimator.CurrentTime;
        Loaded = true;
        // A Sounds value of -1 skips the scene music. Otherwise the track is chosen by scene index
        // from CutSceneMusic.
        if(CIWSettingsMenu.Sounds != -1) {
            CIWGame.PlayMusic(CutSceneMusic[CurrentCutSceneIndex]);
        }
        // The animation clock is started first, and LastTime then gets the current time, so the
        // first frame's Duration is measured from here. A nonzero LastTime also tells
        // RenderCutScene that playback is running.
        CIWAnimator.StartFrame();
        LastTime = CIWAnimator.CurrentTime;
        IWActivity.SetBacklightEnable(true);
        return 0;
    }

    /**
     * Does not stop playback itself. Zeroing LastTime makes the next RenderCutScene turn the
     * backlight off and return -1. It returns 0, so HandleRelease reports no change at tap time.
     */
    int BackButtonHandler() {
        LastTime = 0;
        return 0;
    }

    /**
     * Rebuilds textures by calling LoadCutScene again, then puts back the position saved by
     * FocusLostHandler. The restore must come after the reload, because LoadCutScene resets
     * CurrentFrameIndex to 0, replaces CurrentFrame and restarts LastTime.
     */
    int FocusGainHandler() {
        LoadCutScene(CurrentCutSceneIndex);
        CurrentFrameIndex = CurrentFrameIndexPaused;
        CurrentFrame = CurrentFramePaused;
        LastTime = LastTimePaused;
        return 0;
    }

    /**
     * Saves only the frame index, the on-screen frame and the frame start time. Textures and music
     * are left to FocusGainHandler's reload.
     */
    int FocusLostHandler() {
        CurrentFrameIndexPaused = CurrentFrameIndex;
        CurrentFramePaused = CurrentFrame;
        LastTimePaused = LastTime;
        return 0;
    }

    /**
     * Holds and presses are ignored; playback reacts only to releases, in HandleRelease.
     */
    @Override
    int HandleHold(int ButtonID) {
        return 0;
    }

    @Override
    int HandlePress(int ButtonID) {
        return 0;
    }

    /**
     * Button 0, the bottom-right button from Init, advances one frame. If the scene is already on
     * its last frame, it zeroes LastTime and returns -1 at once. Button 1, the bottom-left button,
     * defers the stop to the next render through BackButtonHandler and returns 0. Any other id
     * returns 0.
     */
    @Override
    int HandleRelease(int ButtonID) {
        int Result = 0;
        if(ButtonID == 0) {
            // A successful NextFrame also restarts LastTime, so the new frame gets its full
            // Duration counted from the tap.
            if(NextFrame() != 0) {
                LastTime = 0;
                Result = -1;
            }
        } else if (ButtonID == 1) {
            Result = BackButtonHandler();
        }
        return Result;
    }

    /**
     * Touches on the scene area have no effect; only the two buttons from Init steer playback.
     */
    @Override
    int HandleWorldHold(CIWVector2D Pos) {
        return 0;
    }

    @Override
    int HandleWorldMultiHold(CIWVector2D Pos1, CIWVector2D Pos2) {
        return 0;
    }

    @Override
    int HandleWorldMultiPress(CIWVector2D Pos1, CIWVector2D Pos2) {
        return 0;
    }

    @Override
    int HandleWorldMultiRelease(CIWVector2D Pos) {
        return 0;
    }

    @Override
    int HandleWorldPress(CIWVector2D Pos) {
        return 0;
    }

    @Override
    int HandleWorldRelease() {
        return 0;
    }

    /**
     * Sets up the two buttons and their labels, then fills the frame tables. InitCutScenes must
     * run before any LoadCutScene call, because LoadCutScene reads those tables. It returns 0.
     */
    int Init() {
        float ButtonSize = CIWGameMenu.ButtonSize;
        // Button 0 spans the bottom-right corner: four ButtonSize wide and one ButtonSize high.
        AddButton(0, IWDef.VIRTUAL_DISPLAY_WIDTH - ButtonSize*4, IWDef.VIRTUAL_DISPLAY_HEIGHT - ButtonSize, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT);
        // Button 1 mirrors button 0 in the bottom-left corner.
        AddButton(1, 0, IWDef.VIRTUAL_DISPLAY_HEIGHT - ButtonSize, ButtonSize*4, IWDef.VIRTUAL_DISPLAY_HEIGHT);
        // The button labels come from IWLang.str entries 0 and 1, drawn at size 25 near the middle
        // of each button's height.
        AddMenuText(0,new String(IWLang.str[0]), IWDef.VIRTUAL_DISPLAY_WIDTH - 140, IWDef.VIRTUAL_DISPLAY_HEIGHT - 37.5f,  25);
        AddMenuText(1,new String(IWLang.str[1]), 60.000004f, IWDef.VIRTUAL_DISPLAY_HEIGHT - 37.5f,  25);
        InitCutScenes();
        return 0;
    }

    /**
     * Allocates all 810 frame slots, then writes the scene scripts. Scene captions start at
     * IWLang.str[2] and run without gaps through str[566], in frame order. Inserting a caption
     * therefore shifts every later index here and in the language table.
     */
    void InitCutScenes() {
        // Every slot gets its own object, including slots after a scene's Last frame, so reads
        // through CutScenes never meet null.
        for(int i = 0; i < 27; ++i) {
            for(int j = 0; j < 30; ++j) {
                CutScenes[i][j] = new CIWCutSceneFrame();
            }
        }

        // The intro scenes assign frame fields one by one. A field left unassigned keeps the value
        // the CIWCutSceneFrame object was created with.
        CutScenes[CUT_INTRO][0].BackGroundResID = 453;
        CutScenes[CUT_INTRO][0].BottomTextString = new String(IWLang.str[2]);
        CutScenes[CUT_INTRO][0].Duration = 4000;
        CutScenes[CUT_INTRO][1].BackGroundResID = 454;
        CutScenes[CUT_INTRO][1].Duration = 4000;
        CutScenes[CUT_INTRO][2].BackGroundResID = 455;
        CutScenes[CUT_INTRO][2].BottomTextString = new String(IWLang.str[3]);
        CutScenes[CUT_INTRO][2].TopTextString = new String(IWLang.str[4]);
        CutScenes[CUT_INTRO][3].TopTextString = new String(IWLang.str[5]);
        CutScenes[CUT_INTRO][4].TopTextString = new String(IWLang.str[6]);
        CutScenes[CUT_INTRO][5].BackGroundResID = 456;
        CutScenes[CUT_INTRO][5].TopTextString = new String(IWLang.str[7]);
        CutScenes[CUT_INTRO][6].BottomTextString = new String(IWLang.str[8]);
        CutScenes[CUT_INTRO][7].TopTextString = new String(IWLang.str[9]);
        CutScenes[CUT_INTRO][7].BottomTextString = new String(IWLang.str[10]);
        CutScenes[CUT_INTRO][8].TopTextString = new String(IWLang.str[11]);
        CutScenes[CUT_INTRO][8].BottomTextString = new String(IWLang.str[12]);
        CutScenes[CUT_INTRO][9].BottomTextString = new String(IWLang.str[13]);
        CutScenes[CUT_INTRO][10].BottomTextString = new String(IWLang.str[14]);
        CutScenes[CUT_INTRO][11].BottomTextString = new String(IWLang.str[15]);
        CutScenes[CUT_INTRO][12].BackGroundResID = 457;
        CutScenes[CUT_INTRO][12].TopTextString = new String(IWLang.str[16]);
        CutScenes[CUT_INTRO][12].BottomTextString = new String(IWLang.str[17]);
        CutScenes[CUT_INTRO][13].BackGroundResID = 458;
        CutScenes[CUT_INTRO][13].TopTextString = new String(IWLang.str[18]);
        CutScenes[CUT_INTRO][14].BottomTextString = new String(IWLang.str[19]);
        CutScenes[CUT_INTRO][15].BackGroundResID = 459;
        CutScenes[CUT_INTRO][15].TopTextString = new String(IWLang.str[20]);
        CutScenes[CUT_INTRO][15].Duration = 4000;
        CutScenes[CUT_INTRO][15].BottomTextString = new String(IWLang.str[21]);
        CutScenes[CUT_INTRO][16].BackGroundResID = 460;
        CutScenes[CUT_INTRO][16].TopTextString = new String(IWLang.str[22]);
        CutScenes[CUT_INTRO][17].TopTextString = new String(IWLang.str[23]);
        CutScenes[CUT_INTRO][18].BackGroundResID = 461;
        CutScenes[CUT_INTRO][18].TopTextString = new String(IWLang.str[24]);
        CutScenes[CUT_INTRO][18].Duration = 4000;
        CutScenes[CUT_INTRO][19].BackGroundResID = 462;
        CutScenes[CUT_INTRO][19].TopTextString = new String(IWLang.str[25]);
        CutScenes[CUT_INTRO][19].Duration = 4500;
        // The intro's closing frame clears only the background and lasts 300, the length of the
        // slide animation.
        CutScenes[CUT_INTRO][20].BackGroundResID = IW_CLEAR;
        CutScenes[CUT_INTRO][20].TopTextString = new String(IWLang.str[26]);
        CutScenes[CUT_INTRO][20].Duration = 300;
        CutScenes[CUT_INTRO][20].Last = 1;
        // This shortened intro reuses the first two intro backgrounds, 453 and 454, with its own
        // captions from str[27] and str[28].
        CutScenes[CUT_INTRO_SHORT][0].BackGroundResID = 453;
        CutScenes[CUT_INTRO_SHORT][0].BottomTextString = new String(IWLang.str[27]);
        CutScenes[CUT_INTRO_SHORT][0].Duration = 4000;
        CutScenes[CUT_INTRO_SHORT][1].BackGroundResID = 454;
        CutScenes[CUT_INTRO_SHORT][1].Duration = 5500;
        CutScenes[CUT_INTRO_SHORT][2].BackGroundResID = IW_CLEAR;
        CutScenes[CUT_INTRO_SHORT][2].TopTextString = new String(IWLang.str[28]);
        CutScenes[CUT_INTRO_SHORT][2].Duration = 300;
        CutScenes[CUT_INTRO_SHORT][2].Last = 1;
        // Each Set call here passes three image ids in the same positions the later tables use for
        // character faces (a resource id, IW_NO_UPDATE to keep a layer, or IW_CLEAR to empty it),
        // two caption strings that may be null, and a Duration that RenderCutScene compares
        // against elapsed CIWAnimator time.
        CutScenes[CUT_BASIC_TACTICS][0].Set(474, -1, -1, new String(IWLang.str[29]), null, 5000);
        CutScenes[CUT_BASIC_TACTICS][1].Set(-1, -1, -1, new String(IWLang.str[30]), null, 5000);
        CutScenes[CUT_BASIC_TACTICS][2].Set(-1, -1, -1, new String(IWLang.str[31]), null, 5000);
        CutScenes[CUT_BASIC_TACTICS][3].Set(475, -1, -1, new String(IWLang.str[32]), null, 5000);
        CutScenes[CUT_BASIC_TACTICS][4].Set(-1, -1, -1, new String(IWLang.str[33]), null, 5000);
        CutScenes[CUT_BASIC_TACTICS][5].Set(476, -1, -1, new String(IWLang.str[34]), null, 5000);
        CutScenes[CUT_BASIC_TACTICS][6].Set(477, -1, -1, new String(IWLang.str[35]), null, 5000);
        CutScenes[CUT_BASIC_TACTICS][7].Set(-1, -1, -1, null, new String(IWLang.str[36]), 5000);
        CutScenes[CUT_BASIC_TACTICS][8].Set(478, -1, -1, new String(IWLang.str[37]), new String(IWLang.str[38]), 5000);
        CutScenes[CUT_BASIC_TACTICS][9].Set(-1, -1, -1, new String(IWLang.str[39]), null, 5000);
        CutScenes[CUT_BASIC_TACTICS][10].Set(-1, -1, -1, null, new String(IWLang.str[40]), 5000);
        CutScenes[CUT_BASIC_TACTICS][11].Set(-1, -1, -1, null, new String(IWLang.str[41]), 5000);
        // Each scene ends with a frame that sets Last, passes IW_CLEAR for the layers it uses, and
        // lasts 300. That matches RenderCutScene's slide window, so the cleared images finish
        // sliding away just as playback ends.
        CutScenes[CUT_BASIC_TACTICS][12].Set(IW_CLEAR, -1, -1, new String(IWLang.str[42]), new String(IWLang.str[43]), 300);
        CutScenes[CUT_BASIC_TACTICS][12].Last = 1;
        CutScenes[CUT_ADVANCED_TACTICS][0].Set(463, -1, -1, new String(IWLang.str[44]), null, 5000);
        CutScenes[CUT_ADVANCED_TACTICS][1].Set(-1, -1, -1, new String(IWLang.str[45]), null, 5000);
        CutScenes[CUT_ADVANCED_TACTICS][2].Set(464, -1, -1, new String(IWLang.str[46]), null, 5000);
        CutScenes[CUT_ADVANCED_TACTICS][3].Set(465, -1, -1, new String(IWLang.str[47]), null, 5000);
        CutScenes[CUT_ADVANCED_TACTICS][4].Set(-1, -1, -1, null, new String(IWLang.str[48]), 5000);
        CutScenes[CUT_ADVANCED_TACTICS][5].Set(-1, -1, -1, null, new String(IWLang.str[49]), 5000);
        CutScenes[CUT_ADVANCED_TACTICS][6].Set(466, -1, -1, new String(IWLang.str[50]), new String(IWLang.str[51]), 5000);
        CutScenes[CUT_ADVANCED_TACTICS][7].Set(467, -1, -1, new String(IWLang.str[52]), new String(IWLang.str[53]), 5000);
        CutScenes[CUT_ADVANCED_TACTICS][8].Set(-1, -1, -1, new String(IWLang.str[54]), new String(IWLang.str[55]), 5000);
        CutScenes[CUT_ADVANCED_TACTICS][9].Set(-1, -1, -1, null, new String(IWLang.str[56]), 5000);
        CutScenes[CUT_ADVANCED_TACTICS][10].Set(-1, -1, -1, null, new String(IWLang.str[57]), 5000);
        CutScenes[CUT_ADVANCED_TACTICS][11].Set(468, -1, -1, new String(IWLang.str[58]), new String(IWLang.str[59]), 5000);
        CutScenes[CUT_ADVANCED_TACTICS][12].Set(-1, -1, -1, null, new String(IWLang.str[60]), 5000);
        CutScenes[CUT_ADVANCED_TACTICS][13].Set(-1, -1, -1, null, new String(IWLang.str[61]), 5000);
        CutScenes[CUT_ADVANCED_TACTICS][14].Set(469, -1, -1, new String(IWLang.str[62]), new String(IWLang.str[63]), 5000);
        CutScenes[CUT_ADVANCED_TACTICS][15].Set(-1, -1, -1, null, new String(IWLang.str[64]), 5000);
        CutScenes[CUT_ADVANCED_TACTICS][16].Set(470, -1, -1, new String(IWLang.str[65]), new String(IWLang.str[66]), 5000);
        CutScenes[CUT_ADVANCED_TACTICS][17].Set(-1, -1, -1, null, new String(IWLang.str[67]), 5000);
        CutScenes[CUT_ADVANCED_TACTICS][18].Set(-1, -1, -1, null, new String(IWLang.str[68]), 5000);
        CutScenes[CUT_ADVANCED_TACTICS][19].Set(IW_CLEAR, -1, -1, new String(IWLang.str[69]), new String(IWLang.str[70]), 300);
        CutScenes[CUT_ADVANCED_TACTICS][19].Last = 1;
        CutScenes[CUT_SNIPER][0].Set(491, -1, -1, new String(IWLang.str[71]), null, 5000);
        CutScenes[CUT_SNIPER][1].Set(-1, -1, -1, new String(IWLang.str[72]), null, 5000);
        CutScenes[CUT_SNIPER][2].Set(-1, -1, -1, null, new String(IWLang.str[73]), 5000);
        CutScenes[CUT_SNIPER][3].Set(-1, -1, -1, null, new String(IWLang.str[74]), 5000);
        CutScenes[CUT_SNIPER][4].Set(492, -1, -1, new String(IWLang.str[75]), new String(IWLang.str[76]), 5000);
        CutScenes[CUT_SNIPER][5].Set(IW_CLEAR, -1, -1, new String(IWLang.str[77]), new String(IWLang.str[78]), 300);
        CutScenes[CUT_SNIPER][5].Last = 1;
        CutScenes[CUT_GRENADE][0].Set(479, -1, -1, new String(IWLang.str[79]), null, 5000);
        CutScenes[CUT_GRENADE][1].Set(-1, -1, -1, new String(IWLang.str[80]), null, 5000);
        CutScenes[CUT_GRENADE][2].Set(480, -1, -1, new String(IWLang.str[81]), null, 5000);
        CutScenes[CUT_GRENADE][3].Set(481, -1, -1, new String(IWLang.str[82]), null, 5000);
        CutScenes[CUT_GRENADE][4].Set(-1, -1, -1, new String(IWLang.str[83]), null, 5000);
        CutScenes[CUT_GRENADE][5].Set(IW_CLEAR, -1, -1, new String(IWLang.str[84]), new String(IWLang.str[85]), 300);
        CutScenes[CUT_GRENADE][5].Last = 1;
        CutScenes[CUT_ARMOR][0].Set(471, -1, -1, new String(IWLang.str[86]), null, 5000);
        CutScenes[CUT_ARMOR][1].Set(-1, -1, -1, new String(IWLang.str[87]), null, 5000);
        CutScenes[CUT_ARMOR][2].Set(-1, -1, -1, new String(IWLang.str[88]), new String(IWLang.str[89]), 5000);
        CutScenes[CUT_ARMOR][3].Set(-1, -1, -1, new String(IWLang.str[90]), new String(IWLang.str[91]), 5000);
        CutScenes[CUT_ARMOR][4].Set(472, -1, -1, new String(IWLang.str[92]), new String(IWLang.str[93]), 5000);
        CutScenes[CUT_ARMOR][5].Set(473, -1, -1, new String(IWLang.str[94]), new String(IWLang.str[95]), 5000);
        CutScenes[CUT_ARMOR][6].Set(IW_CLEAR, -1, -1, new String(IWLang.str[96]), new String(IWLang.str[97]), 300);
        CutScenes[CUT_ARMOR][6].Last = 1;
        CutScenes[CUT_SHOTGUN][0].Set(489, -1, -1, new String(IWLang.str[98]), null, 5000);
        CutScenes[CUT_SHOTGUN][1].Set(-1, -1, -1, new String(IWLang.str[99]), null, 5000);
        CutScenes[CUT_SHOTGUN][2].Set(-1, -1, -1, null, new String(IWLang.str[100]), 5000);
        CutScenes[CUT_SHOTGUN][3].Set(490, -1, -1, new String(IWLang.str[101]), new String(IWLang.str[102]), 5000);
        CutScenes[CUT_SHOTGUN][4].Set(IW_CLEAR, -1, -1, new String(IWLang.str[103]), new String(IWLang.str[104]), 300);
        CutScenes[CUT_SHOTGUN][4].Last = 1;
        CutScenes[CUT_TURRET][0].Set(493, -1, -1, new String(IWLang.str[105]), null, 5000);
        CutScenes[CUT_TURRET][1].Set(-1, -1, -1, new String(IWLang.str[106]), null, 5000);
        CutScenes[CUT_TURRET][2].Set(-1, -1, -1, new String(IWLang.str[107]), null, 5000);
        CutScenes[CUT_TURRET][3].Set(494, -1, -1, new String(IWLang.str[108]), null, 5000);
        CutScenes[CUT_TURRET][4].Set(495, -1, -1, new String(IWLang.str[109]), new String(IWLang.str[110]), 7000);
        CutScenes[CUT_TURRET][5].Set(IW_CLEAR, -1, -1, new String(IWLang.str[111]), new String(IWLang.str[112]), 300);
        CutScenes[CUT_TURRET][5].Last = 1;
        CutScenes[CUT_MINE][0].Set(485, -1, -1, new String(IWLang.str[113]), null, 5000);
        CutScenes[CUT_MINE][1].Set(-1, -1, -1, new String(IWLang.str[114]), null, 5000);
        CutScenes[CUT_MINE][2].Set(-1, -1, -1, new String(IWLang.str[115]), null, 5000);
        CutScenes[CUT_MINE][3].Set(486, -1, -1, new String(IWLang.str[116]), null, 5000);
        CutScenes[CUT_MINE][4].Set(487, -1, -1, new String(IWLang.str[117]), null, 5000);
        CutScenes[CUT_MINE][5].Set(-1, -1, -1, null, new String(IWLang.str[118]), 5000);
        CutScenes[CUT_MINE][6].Set(-1, -1, -1, null, new String(IWLang.str[119]), 5000);
        CutScenes[CUT_MINE][7].Set(488, -1, -1, new String(IWLang.str[120]), new String(IWLang.str[121]), 5000);
        CutScenes[CUT_MINE][8].Set(IW_CLEAR, -1, -1, new String(IWLang.str[122]), new String(IWLang.str[123]), 300);
        CutScenes[CUT_MINE][8].Last = 1;
        CutScenes[CUT_MACHINEGUN][0].Set(482, -1, -1, new String(IWLang.str[124]), null, 5000);
        CutScenes[CUT_MACHINEGUN][1].Set(-1, -1, -1, new String(IWLang.str[125]), null, 5000);
        CutScenes[CUT_MACHINEGUN][2].Set(-1, -1, -1, new String(IWLang.str[126]), null, 5000);
        CutScenes[CUT_MACHINEGUN][3].Set(483, -1, -1, new String(IWLang.str[127]), null, 5000);
        CutScenes[CUT_MACHINEGUN][4].Set(484, -1, -1, new String(IWLang.str[128]), null, 5000);
        CutScenes[CUT_MACHINEGUN][5].Set(IW_CLEAR, -1, -1, new String(IWLang.str[129]), new String(IWLang.str[130]), 300);
        CutScenes[CUT_MACHINEGUN][5].Last = 1;
        // The demo scene reuses background 454 from the intros in frames 0 and 6. Each use still
        // loads into its own atlas cell.
        CutScenes[CUT_DEMO][0].Set(454, -1, -1, new String(IWLang.str[131]), null, 5000);
        CutScenes[CUT_DEMO][1].Set(-1, -1, -1, new String(IWLang.str[132]), null, 5000);
        CutScenes[CUT_DEMO][2].Set(523, -1, -1, new String(IWLang.str[133]), null, 5000);
        CutScenes[CUT_DEMO][3].Set(524, -1, -1, new String(IWLang.str[134]), null, 5000);
        CutScenes[CUT_DEMO][4].Set(525, -1, -1, new String(IWLang.str[135]), null, 5000);
        CutScenes[CUT_DEMO][5].Set(526, -1, -1, new String(IWLang.str[136]), null, 5000);
        CutScenes[CUT_DEMO][6].Set(454, -1, -1, new String(IWLang.str[137]), null, 5000);
        CutScenes[CUT_DEMO][7].Set(-1, -1, -1, null, new String(IWLang.str[138]), 5000);
        // This closing frame clears all three image layers, not just the background, as do the
        // closing frames of the character scenes below.
        CutScenes[CUT_DEMO][8].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[139]), new String(IWLang.str[140]), 300);
        CutScenes[CUT_DEMO][8].Last = 1;
        // The opening frame of this scene lasts 2000, shorter than the 4000 of the frames after
        // it.
        CutScenes[CUT_SAM][0].Set(504, -1, -1, new String(IWLang.str[141]), new String(IWLang.str[142]), 2000);
        CutScenes[CUT_SAM][1].Set(-1, -1, -1, new String(IWLang.str[143]), new String(IWLang.str[144]), 4000);
        CutScenes[CUT_SAM][2].Set(-1, -1, -1, new String(IWLang.str[145]), new String(IWLang.str[146]), 4000);
        CutScenes[CUT_SAM][3].Set(505, IVAN_FACE, -1, new String(IWLang.str[147]), new String(IWLang.str[148]), 4000);
        CutScenes[CUT_SAM][4].Set(-1, -1, SAM_FACE, new String(IWLang.str[149]), new String(IWLang.str[150]), 4000);
        CutScenes[CUT_SAM][5].Set(-1, -1, -1, new String(IWLang.str[151]), new String(IWLang.str[152]), 4000);
        CutScenes[CUT_SAM][6].Set(-1, MAX_FACE, -1, new String(IWLang.str[153]), new String(IWLang.str[154]), 4000);
        CutScenes[CUT_SAM][7].Set(-1, -1, -1, new String(IWLang.str[155]), new String(IWLang.str[156]), 4000);
        CutScenes[CUT_SAM][8].Set(-1, -1, -1, new String(IWLang.str[157]), new String(IWLang.str[158]), 4000);
        CutScenes[CUT_SAM][9].Set(-1, IVAN_FACE, -1, new String(IWLang.str[159]), new String(IWLang.str[160]), 4000);
        CutScenes[CUT_SAM][10].Set(-1, -1, -1, new String(IWLang.str[161]), new String(IWLang.str[162]), 4000);
        CutScenes[CUT_SAM][11].Set(-1, -1, -1, new String(IWLang.str[163]), new String(IWLang.str[164]), 4000);
        CutScenes[CUT_SAM][12].Set(-1, -1, -1, new String(IWLang.str[165]), new String(IWLang.str[166]), 4000);
        CutScenes[CUT_SAM][13].Set(-1, -1, -1, new String(IWLang.str[167]), new String(IWLang.str[168]), 4000);
        CutScenes[CUT_SAM][14].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[169]), new String(IWLang.str[170]), 300);
        CutScenes[CUT_SAM][14].Last = 1;
        CutScenes[CUT_STAS][0].Set(531, -1, -1, new String(IWLang.str[171]), new String(IWLang.str[172]), 4000);
        CutScenes[CUT_STAS][1].Set(530, IVAN_FACE, -1, new String(IWLang.str[173]), new String(IWLang.str[174]), 4000);
        CutScenes[CUT_STAS][2].Set(-1, -1, SAM_FACE, new String(IWLang.str[175]), new String(IWLang.str[176]), 4000);
        CutScenes[CUT_STAS][3].Set(-1, STAS_FACE, -1, new String(IWLang.str[177]), new String(IWLang.str[178]), 4000);
        CutScenes[CUT_STAS][4].Set(-1, -1, -1, new String(IWLang.str[179]), null, 4000);
        CutScenes[CUT_STAS][5].Set(-1, -1, -1, new String(IWLang.str[180]), new String(IWLang.str[181]), 4000);
        CutScenes[CUT_STAS][6].Set(-1, -1, -1, new String(IWLang.str[182]), new String(IWLang.str[183]), 4000);
        CutScenes[CUT_STAS][7].Set(-1, -1, -1, new String(IWLang.str[184]), new String(IWLang.str[185]), 4000);
        CutScenes[CUT_STAS][8].Set(-1, -1, IVAN_FACE, new String(IWLang.str[186]), new String(IWLang.str[187]), 4000);
        CutScenes[CUT_STAS][9].Set(-1, -1, -1, new String(IWLang.str[188]), new String(IWLang.str[189]), 4000);
        CutScenes[CUT_STAS][10].Set(-1, -1, -1, new String(IWLang.str[190]), new String(IWLang.str[191]), 4000);
        CutScenes[CUT_STAS][11].Set(-1, -1, MAX_FACE, new String(IWLang.str[192]), new String(IWLang.str[193]), 4000);
        CutScenes[CUT_STAS][12].Set(-1, JACK_FACE, -1, new String(IWLang.str[194]), new String(IWLang.str[195]), 4000);
        CutScenes[CUT_STAS][13].Set(-1, -1, SAM_FACE, new String(IWLang.str[196]), new String(IWLang.str[197]), 4000);
        CutScenes[CUT_STAS][14].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[198]), new String(IWLang.str[199]), 300);
        CutScenes[CUT_STAS][14].Last = 1;
        CutScenes[CUT_JIM][0].Set(548, -1, -1, new String(IWLang.str[200]), new String(IWLang.str[201]), 3000);
        CutScenes[CUT_JIM][1].Set(-1, IVAN_FACE, -1, new String(IWLang.str[202]), new String(IWLang.str[203]), 4000);
        CutScenes[CUT_JIM][2].Set(-1, -1, MAX_FACE, new String(IWLang.str[204]), new String(IWLang.str[205]), 4000);
        CutScenes[CUT_JIM][3].Set(-1, JACK_FACE, -1, new String(IWLang.str[206]), new String(IWLang.str[207]), 4000);
        CutScenes[CUT_JIM][4].Set(-1, -1, -1, new String(IWLang.str[208]), new String(IWLang.str[209]), 4000);
        // Both character layers are emptied while the background stays. The two faces slide out,
        // and the next frame brings a new background and a new left face.
        CutScenes[CUT_JIM][5].Set(-1, IW_CLEAR, IW_CLEAR, new String(IWLang.str[210]), new String(IWLang.str[211]), 4000);
        CutScenes[CUT_JIM][6].Set(547, SAM_FACE, -1, new String(IWLang.str[212]), new String(IWLang.str[213]), 4000);
        CutScenes[CUT_JIM][7].Set(-1, -1, MAX_FACE, new String(IWLang.str[214]), new String(IWLang.str[215]), 4000);
        CutScenes[CUT_JIM][8].Set(-1, JIM_FACE, -1, new String(IWLang.str[216]), new String(IWLang.str[217]), 4000);
        CutScenes[CUT_JIM][9].Set(-1, -1, -1, new String(IWLang.str[218]), new String(IWLang.str[219]), 4000);
        CutScenes[CUT_JIM][10].Set(-1, -1, -1, new String(IWLang.str[220]), new String(IWLang.str[221]), 4000);
        CutScenes[CUT_JIM][11].Set(-1, -1, -1, new String(IWLang.str[222]), new String(IWLang.str[223]), 4000);
        CutScenes[CUT_JIM][12].Set(-1, -1, -1, new String(IWLang.str[224]), new String(IWLang.str[225]), 4000);
        CutScenes[CUT_JIM][13].Set(-1, SAM_FACE, -1, new String(IWLang.str[226]), new String(IWLang.str[227]), 4000);
        CutScenes[CUT_JIM][14].Set(-1, -1, -1, new String(IWLang.str[228]), new String(IWLang.str[229]), 4000);
        CutScenes[CUT_JIM][15].Set(-1, -1, IVAN_FACE, new String(IWLang.str[230]), new String(IWLang.str[231]), 4000);
        CutScenes[CUT_JIM][16].Set(-1, -1, -1, new String(IWLang.str[232]), new String(IWLang.str[233]), 4000);
        CutScenes[CUT_JIM][17].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[234]), new String(IWLang.str[235]), 300);
        CutScenes[CUT_JIM][17].Last = 1;
        CutScenes[CUT_ANDY][0].Set(568, -1, -1, new String(IWLang.str[236]), new String(IWLang.str[237]), 2000);
        CutScenes[CUT_ANDY][1].Set(-1, -1, -1, new String(IWLang.str[238]), new String(IWLang.str[239]), 4000);
        CutScenes[CUT_ANDY][2].Set(-1, -1, -1, new String(IWLang.str[240]), new String(IWLang.str[241]), 4000);
        CutScenes[CUT_ANDY][3].Set(-1, -1, -1, new String(IWLang.str[242]), new String(IWLang.str[243]), 4000);
        CutScenes[CUT_ANDY][4].Set(569, -1, -1, new String(IWLang.str[244]), new String(IWLang.str[245]), 4000);
        CutScenes[CUT_ANDY][5].Set(-1, -1, -1, new String(IWLang.str[246]), null, 4000);
        CutScenes[CUT_ANDY][6].Set(-1, -1, -1, new String(IWLang.str[247]), null, 4000);
        CutScenes[CUT_ANDY][7].Set(-1, -1, -1, new String(IWLang.str[248]), null, 4000);
        CutScenes[CUT_ANDY][8].Set(567, JACK_FACE, -1, new String(IWLang.str[249]), new String(IWLang.str[250]), 4000);
        CutScenes[CUT_ANDY][9].Set(-1, -1, MAX_FACE, new String(IWLang.str[251]), new String(IWLang.str[252]), 4000);
        CutScenes[CUT_ANDY][10].Set(-1, ANDY_FACE, -1, new String(IWLang.str[253]), new String(IWLang.str[254]), 4000);
        CutScenes[CUT_ANDY][11].Set(-1, -1, -1, new String(IWLang.str[255]), new String(IWLang.str[256]), 4000);
        CutScenes[CUT_ANDY][12].Set(-1, -1, IVAN_FACE, new String(IWLang.str[257]), new String(IWLang.str[258]), 4000);
        CutScenes[CUT_ANDY][13].Set(-1, -1, -1, new String(IWLang.str[259]), new String(IWLang.str[260]), 4000);
        CutScenes[CUT_ANDY][14].Set(-1, -1, SAM_FACE, new String(IWLang.str[261]), new String(IWLang.str[262]), 4000);
        CutScenes[CUT_ANDY][15].Set(-1, -1, -1, new String(IWLang.str[263]), new String(IWLang.str[264]), 4000);
        CutScenes[CUT_ANDY][16].Set(-1, -1, -1, new String(IWLang.str[265]), new String(IWLang.str[266]), 4000);
        CutScenes[CUT_ANDY][17].Set(-1, -1, -1, new String(IWLang.str[267]), null, 4000);
        CutScenes[CUT_ANDY][18].Set(-1, -1, -1, new String(IWLang.str[268]), null, 4000);
        CutScenes[CUT_ANDY][19].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[269]), new String(IWLang.str[270]), 300);
        CutScenes[CUT_ANDY][19].Last = 1;
        CutScenes[CUT_HANS][0].Set(545, -1, -1, new String(IWLang.str[271]), new String(IWLang.str[272]), 4000);
        CutScenes[CUT_HANS][1].Set(-1, -1, -1, null, new String(IWLang.str[273]), 4000);
        CutScenes[CUT_HANS][2].Set(546, -1, -1, new String(IWLang.str[274]), new String(IWLang.str[275]), 4000);
        CutScenes[CUT_HANS][3].Set(-1, -1, -1, new String(IWLang.str[276]), null, 4000);
        CutScenes[CUT_HANS][4].Set(-1, -1, -1, new String(IWLang.str[277]), null, 4000);
        CutScenes[CUT_HANS][5].Set(-1, -1, -1, new String(IWLang.str[278]), null, 4000);
        CutScenes[CUT_HANS][6].Set(-1, -1, -1, new String(IWLang.str[279]), null, 4000);
        CutScenes[CUT_HANS][7].Set(-1, JACK_FACE, -1, new String(IWLang.str[280]), new String(IWLang.str[281]), 4000);
        CutScenes[CUT_HANS][8].Set(-1, -1, -1, new String(IWLang.str[282]), null, 4000);
        CutScenes[CUT_HANS][9].Set(544, HANS_FACE, -1, new String(IWLang.str[283]), null, 4000);
        CutScenes[CUT_HANS][10].Set(-1, -1, -1, new String(IWLang.str[284]), null, 4000);
        CutScenes[CUT_HANS][11].Set(-1, -1, -1, new String(IWLang.str[285]), null, 4000);
        CutScenes[CUT_HANS][12].Set(-1, -1, -1, new String(IWLang.str[286]), null, 4000);
        CutScenes[CUT_HANS][13].Set(-1, -1, IVAN_FACE, new String(IWLang.str[287]), new String(IWLang.str[288]), 4000);
        CutScenes[CUT_HANS][14].Set(-1, -1, -1, new String(IWLang.str[289]), new String(IWLang.str[290]), 4000);
        CutScenes[CUT_HANS][15].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[291]), new String(IWLang.str[292]), 300);
        CutScenes[CUT_HANS][15].Last = 1;
        CutScenes[CUT_ELI][0].Set(541, -1, -1, new String(IWLang.str[293]), new String(IWLang.str[294]), 4000);
        CutScenes[CUT_ELI][1].Set(-1, -1, SAM_FACE, new String(IWLang.str[295]), new String(IWLang.str[296]), 4000);
        CutScenes[CUT_ELI][2].Set(-1, -1, -1, null, new String(IWLang.str[297]), 4000);
        // Background and right layer change together here: the new background slides in while the
        // right face slides out to the right.
        CutScenes[CUT_ELI][3].Set(542, -1, IW_CLEAR, new String(IWLang.str[298]), new String(IWLang.str[299]), 4000);
        CutScenes[CUT_ELI][4].Set(-1, -1, -1, new String(IWLang.str[300]), new String(IWLang.str[301]), 4000);
        CutScenes[CUT_ELI][5].Set(-1, -1, JACK_FACE, new String(IWLang.str[302]), new String(IWLang.str[303]), 4000);
        CutScenes[CUT_ELI][6].Set(543, -1, IW_CLEAR, new String(IWLang.str[304]), new String(IWLang.str[305]), 4000);
        CutScenes[CUT_ELI][7].Set(-1, -1, -1, new String(IWLang.str[306]), null, 4000);
        CutScenes[CUT_ELI][8].Set(-1, -1, JACK_FACE, new String(IWLang.str[307]), new String(IWLang.str[308]), 4000);
        CutScenes[CUT_ELI][9].Set(-1, -1, IW_CLEAR, new String(IWLang.str[309]), new String(IWLang.str[310]), 4000);
        CutScenes[CUT_ELI][10].Set(-1, -1, -1, new String(IWLang.str[311]), null, 4000);
        CutScenes[CUT_ELI][11].Set(-1, -1, -1, new String(IWLang.str[312]), null, 4000);
        CutScenes[CUT_ELI][12].Set(539, MAX_FACE, IW_CLEAR, new String(IWLang.str[313]), null, 4000);
        CutScenes[CUT_ELI][13].Set(-1, -1, ELI_FACE, new String(IWLang.str[314]), new String(IWLang.str[315]), 4000);
        CutScenes[CUT_ELI][14].Set(-1, -1, -1, new String(IWLang.str[316]), new String(IWLang.str[317]), 4000);
        CutScenes[CUT_ELI][15].Set(-1, JACK_FACE, -1, new String(IWLang.str[318]), new String(IWLang.str[319]), 4000);
        CutScenes[CUT_ELI][16].Set(-1, -1, -1, new String(IWLang.str[320]), new String(IWLang.str[321]), 4000);
        CutScenes[CUT_ELI][17].Set(-1, -1, -1, new String(IWLang.str[322]), new String(IWLang.str[323]), 4000);
        CutScenes[CUT_ELI][18].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[324]), new String(IWLang.str[325]), 300);
        CutScenes[CUT_ELI][18].Last = 1;
        CutScenes[CUT_EGOR][0].Set(533, -1, -1, new String(IWLang.str[326]), new String(IWLang.str[327]), 4000);
        CutScenes[CUT_EGOR][1].Set(-1, -1, -1, new String(IWLang.str[328]), new String(IWLang.str[329]), 4000);
        CutScenes[CUT_EGOR][2].Set(534, -1, -1, new String(IWLang.str[330]), new String(IWLang.str[331]), 4000);
        CutScenes[CUT_EGOR][3].Set(535, -1, -1, new String(IWLang.str[332]), new String(IWLang.str[333]), 4000);
        CutScenes[CUT_EGOR][4].Set(-1, -1, -1, new String(IWLang.str[334]), null, 4000);
        CutScenes[CUT_EGOR][5].Set(-1, -1, -1, new String(IWLang.str[335]), new String(IWLang.str[336]), 4000);
        CutScenes[CUT_EGOR][6].Set(532, IVAN_FACE, -1, new String(IWLang.str[337]), new String(IWLang.str[338]), 4000);
        CutScenes[CUT_EGOR][7].Set(-1, -1, -1, new String(IWLang.str[339]), null, 4000);
        CutScenes[CUT_EGOR][8].Set(-1, -1, EGOR_FACE, new String(IWLang.str[340]), new String(IWLang.str[341]), 4000);
        CutScenes[CUT_EGOR][9].Set(-1, -1, -1, new String(IWLang.str[342]), new String(IWLang.str[343]), 4000);
        CutScenes[CUT_EGOR][10].Set(-1, -1, -1, new String(IWLang.str[344]), new String(IWLang.str[345]), 4000);
        CutScenes[CUT_EGOR][11].Set(-1, -1, -1, new String(IWLang.str[346]), new String(IWLang.str[347]), 4000);
        CutScenes[CUT_EGOR][12].Set(-1, -1, -1, new String(IWLang.str[348]), new String(IWLang.str[349]), 4000);
        CutScenes[CUT_EGOR][13].Set(535, IW_CLEAR, IW_CLEAR, new String(IWLang.str[350]), new String(IWLang.str[351]), 4000);
        CutScenes[CUT_EGOR][14].Set(532, IVAN_FACE, EGOR_FACE, new String(IWLang.str[352]), new String(IWLang.str[353]), 4000);
        CutScenes[CUT_EGOR][15].Set(-1, -1, -1, new String(IWLang.str[354]), null, 4000);
        CutScenes[CUT_EGOR][16].Set(-1, -1, SAM_FACE, new String(IWLang.str[355]), new String(IWLang.str[356]), 4000);
        CutScenes[CUT_EGOR][17].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[357]), new String(IWLang.str[358]), 300);
        CutScenes[CUT_EGOR][17].Last = 1;
        CutScenes[CUT_ROBOT][0].Set(549, -1, -1, new String(IWLang.str[359]), new String(IWLang.str[360]), 4000);
        CutScenes[CUT_ROBOT][1].Set(550, -1, -1, new String(IWLang.str[361]), null, 4000);
        CutScenes[CUT_ROBOT][2].Set(-1, -1, -1, new String(IWLang.str[362]), null, 4000);
        CutScenes[CUT_ROBOT][3].Set(-1, -1, -1, new String(IWLang.str[363]), new String(IWLang.str[364]), 4000);
        CutScenes[CUT_ROBOT][4].Set(-1, -1, -1, null, new String(IWLang.str[365]), 4000);
        CutScenes[CUT_ROBOT][5].Set(-1, -1, -1, null, new String(IWLang.str[366]), 4000);
        CutScenes[CUT_ROBOT][6].Set(547, MAX_FACE, -1, new String(IWLang.str[367]), new String(IWLang.str[368]), 4000);
        CutScenes[CUT_ROBOT][7].Set(-1, -1, -1, new String(IWLang.str[369]), null, 4000);
        CutScenes[CUT_ROBOT][8].Set(-1, -1, SAM_FACE, new String(IWLang.str[370]), new String(IWLang.str[371]), 4000);
        CutScenes[CUT_ROBOT][9].Set(-1, -1, -1, null, new String(IWLang.str[372]), 4000);
        CutScenes[CUT_ROBOT][10].Set(-1, -1, -1, null, new String(IWLang.str[373]), 4000);
        CutScenes[CUT_ROBOT][11].Set(-1, JACK_FACE, -1, new String(IWLang.str[374]), new String(IWLang.str[375]), 4000);
        CutScenes[CUT_ROBOT][12].Set(-1, -1, IVAN_FACE, new String(IWLang.str[376]), new String(IWLang.str[377]), 4000);
        CutScenes[CUT_ROBOT][13].Set(-1, -1, -1, new String(IWLang.str[378]), new String(IWLang.str[379]), 4000);
        CutScenes[CUT_ROBOT][14].Set(-1, -1, -1, null, new String(IWLang.str[380]), 4000);
        CutScenes[CUT_ROBOT][15].Set(-1, -1, -1, null, new String(IWLang.str[381]), 4000);
        CutScenes[CUT_ROBOT][16].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[382]), new String(IWLang.str[383]), 300);
        CutScenes[CUT_ROBOT][16].Last = 1;
        CutScenes[CUT_ZOMBIE][0].Set(570, -1, -1, new String(IWLang.str[384]), new String(IWLang.str[385]), 4000);
        CutScenes[CUT_ZOMBIE][1].Set(571, -1, -1, new String(IWLang.str[386]), null, 4000);
        CutScenes[CUT_ZOMBIE][2].Set(571, -1, -1, new String(IWLang.str[387]), null, 4000);
        CutScenes[CUT_ZOMBIE][3].Set(572, MAX_FACE, -1, new String(IWLang.str[388]), null, 4000);
        CutScenes[CUT_ZOMBIE][4].Set(-1, -1, -1, new String(IWLang.str[389]), null, 4000);
        CutScenes[CUT_ZOMBIE][5].Set(-1, -1, -1, new String(IWLang.str[390]), null, 4000);
        CutScenes[CUT_ZOMBIE][6].Set(-1, -1, SAM_FACE, new String(IWLang.str[391]), new String(IWLang.str[392]), 4000);
        CutScenes[CUT_ZOMBIE][7].Set(567, JACK_FACE, IW_CLEAR, new String(IWLang.str[393]), new String(IWLang.str[394]), 4000);
        CutScenes[CUT_ZOMBIE][8].Set(-1, -1, IVAN_FACE, new String(IWLang.str[395]), new String(IWLang.str[396]), 4000);
        CutScenes[CUT_ZOMBIE][9].Set(-1, -1, SAM_FACE, new String(IWLang.str[397]), new String(IWLang.str[398]), 4000);
        CutScenes[CUT_ZOMBIE][10].Set(-1, -1, -1, new String(IWLang.str[399]), new String(IWLang.str[400]), 4000);
        CutScenes[CUT_ZOMBIE][11].Set(-1, -1, -1, new String(IWLang.str[401]), new String(IWLang.str[402]), 4000);
        CutScenes[CUT_ZOMBIE][12].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[403]), new String(IWLang.str[404]), 300);
        CutScenes[CUT_ZOMBIE][12].Last = 1;
        CutScenes[CUT_XENO][0].Set(562, -1, -1, new String(IWLang.str[405]), new String(IWLang.str[406]), 4000);
        CutScenes[CUT_XENO][1].Set(563, -1, -1, new String(IWLang.str[407]), null, 4000);
        CutScenes[CUT_XENO][2].Set(564, -1, -1, new String(IWLang.str[408]), null, 4000);
        CutScenes[CUT_XENO][3].Set(565, -1, -1, new String(IWLang.str[409]), new String(IWLang.str[410]), 4000);
        CutScenes[CUT_XENO][4].Set(566, -1, -1, new String(IWLang.str[411]), null, 4000);
        CutScenes[CUT_XENO][5].Set(-1, -1, -1, new String(IWLang.str[412]), null, 4000);
        CutScenes[CUT_XENO][6].Set(560, IVAN_FACE, -1, new String(IWLang.str[413]), null, 4000);
        CutScenes[CUT_XENO][7].Set(-1, -1, -1, new String(IWLang.str[414]), null, 4000);
        CutScenes[CUT_XENO][8].Set(-1, -1, SAM_FACE, new String(IWLang.str[415]), new String(IWLang.str[416]), 4000);
        CutScenes[CUT_XENO][9].Set(-1, -1, -1, new String(IWLang.str[417]), new String(IWLang.str[418]), 4000);
        CutScenes[CUT_XENO][10].Set(-1, -1, MAX_FACE, new String(IWLang.str[419]), new String(IWLang.str[420]), 4000);
        CutScenes[CUT_XENO][11].Set(-1, -1, -1, null, new String(IWLang.str[421]), 4000);
        CutScenes[CUT_XENO][12].Set(-1, -1, -1, null, new String(IWLang.str[422]), 4000);
        CutScenes[CUT_XENO][13].Set(-1, -1, -1, null, new String(IWLang.str[423]), 4000);
        CutScenes[CUT_XENO][14].Set(-1, -1, -1, new String(IWLang.str[424]), new String(IWLang.str[425]), 4000);
        CutScenes[CUT_XENO][15].Set(-1, -1, -1, new String(IWLang.str[426]), null, 4000);
        CutScenes[CUT_XENO][16].Set(-1, -1, -1, new String(IWLang.str[427]), null, 4000);
        CutScenes[CUT_XENO][17].Set(-1, -1, JACK_FACE, new String(IWLang.str[428]), new String(IWLang.str[429]), 4000);
        CutScenes[CUT_XENO][18].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[430]), new String(IWLang.str[431]), 300);
        CutScenes[CUT_XENO][18].Last = 1;
        CutScenes[CUT_CHICKEN_BOT][0].Set(536, -1, -1, new String(IWLang.str[432]), new String(IWLang.str[433]), 4000);
        CutScenes[CUT_CHICKEN_BOT][1].Set(537, -1, -1, new String(IWLang.str[434]), null, 4000);
        CutScenes[CUT_CHICKEN_BOT][2].Set(-1, -1, IVAN_FACE, new String(IWLang.str[435]), new String(IWLang.str[436]), 4000);
        CutScenes[CUT_CHICKEN_BOT][3].Set(-1, -1, -1, null, new String(IWLang.str[437]), 4000);
        CutScenes[CUT_CHICKEN_BOT][4].Set(-1, -1, -1, null, new String(IWLang.str[438]), 4000);
        CutScenes[CUT_CHICKEN_BOT][5].Set(538, -1, IW_CLEAR, new String(IWLang.str[439]), new String(IWLang.str[440]), 4000);
        CutScenes[CUT_CHICKEN_BOT][6].Set(-1, -1, -1, new String(IWLang.str[441]), null, 4000);
        CutScenes[CUT_CHICKEN_BOT][7].Set(-1, -1, -1, new String(IWLang.str[442]), null, 4000);
        CutScenes[CUT_CHICKEN_BOT][8].Set(-1, -1, -1, new String(IWLang.str[443]), null, 4000);
        CutScenes[CUT_CHICKEN_BOT][9].Set(-1, -1, -1, null, new String(IWLang.str[444]), 4000);
        CutScenes[CUT_CHICKEN_BOT][10].Set(532, JACK_FACE, -1, new String(IWLang.str[445]), new String(IWLang.str[446]), 4000);
        CutScenes[CUT_CHICKEN_BOT][11].Set(-1, -1, IVAN_FACE, new String(IWLang.str[447]), new String(IWLang.str[448]), 4000);
        CutScenes[CUT_CHICKEN_BOT][12].Set(-1, -1, -1, new String(IWLang.str[449]), new String(IWLang.str[450]), 4000);
        CutScenes[CUT_CHICKEN_BOT][13].Set(-1, -1, -1, null, new String(IWLang.str[451]), 4000);
        CutScenes[CUT_CHICKEN_BOT][14].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[452]), new String(IWLang.str[453]), 300);
        CutScenes[CUT_CHICKEN_BOT][14].Last = 1;
        CutScenes[CUT_ALIEN_SHIP][0].Set(540, -1, -1, new String(IWLang.str[454]), new String(IWLang.str[455]), 4000);
        CutScenes[CUT_ALIEN_SHIP][1].Set(-1, -1, -1, new String(IWLang.str[456]), new String(IWLang.str[457]), 4000);
        CutScenes[CUT_ALIEN_SHIP][2].Set(-1, -1, -1, new String(IWLang.str[458]), new String(IWLang.str[459]), 4000);
        CutScenes[CUT_ALIEN_SHIP][3].Set(-1, -1, -1, new String(IWLang.str[460]), null, 4000);
        CutScenes[CUT_ALIEN_SHIP][4].Set(539, SAM_FACE, -1, new String(IWLang.str[461]), new String(IWLang.str[462]), 4000);
        CutScenes[CUT_ALIEN_SHIP][5].Set(-1, -1, MAX_FACE, new String(IWLang.str[463]), new String(IWLang.str[464]), 4000);
        CutScenes[CUT_ALIEN_SHIP][6].Set(-1, -1, -1, new String(IWLang.str[465]), new String(IWLang.str[466]), 4000);
        CutScenes[CUT_ALIEN_SHIP][7].Set(-1, -1, -1, new String(IWLang.str[467]), null, 4000);
        CutScenes[CUT_ALIEN_SHIP][8].Set(-1, -1, -1, new String(IWLang.str[468]), new String(IWLang.str[469]), 4000);
        CutScenes[CUT_ALIEN_SHIP][9].Set(-1, -1, -1, new String(IWLang.str[470]), new String(IWLang.str[471]), 4000);
        CutScenes[CUT_ALIEN_SHIP][10].Set(-1, -1, -1, new String(IWLang.str[472]), null, 4000);
        CutScenes[CUT_ALIEN_SHIP][11].Set(-1, -1, -1, new String(IWLang.str[473]), null, 4000);
        CutScenes[CUT_ALIEN_SHIP][12].Set(-1, -1, -1, new String(IWLang.str[474]), null, 4000);
        CutScenes[CUT_ALIEN_SHIP][13].Set(-1, -1, -1, new String(IWLang.str[475]), new String(IWLang.str[476]), 4000);
        CutScenes[CUT_ALIEN_SHIP][14].Set(-1, IVAN_FACE, -1, new String(IWLang.str[477]), new String(IWLang.str[478]), 4000);
        CutScenes[CUT_ALIEN_SHIP][15].Set(-1, -1, -1, new String(IWLang.str[479]), null, 4000);
        CutScenes[CUT_ALIEN_SHIP][16].Set(-1, -1, -1, new String(IWLang.str[480]), null, 4000);
        CutScenes[CUT_ALIEN_SHIP][17].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[481]), new String(IWLang.str[482]), 300);
        CutScenes[CUT_ALIEN_SHIP][17].Last = 1;
        // This is the longest table, using frames 0 to 24 of the 30 slots. It also loads the most
        // distinct images, so it needs the most atlas cells.
        CutScenes[CUT_CLOSED_LAB][0].Set(560, ANDY_FACE, -1, new String(IWLang.str[483]), new String(IWLang.str[484]), 4000);
        CutScenes[CUT_CLOSED_LAB][1].Set(-1, -1, -1, new String(IWLang.str[485]), null, 4000);
        CutScenes[CUT_CLOSED_LAB][2].Set(-1, -1, -1, new String(IWLang.str[486]), null, 4000);
        CutScenes[CUT_CLOSED_LAB][3].Set(-1, -1, EGOR_FACE, new String(IWLang.str[487]), new String(IWLang.str[488]), 4000);
        CutScenes[CUT_CLOSED_LAB][4].Set(-1, -1, -1, new String(IWLang.str[489]), new String(IWLang.str[490]), 4000);
        CutScenes[CUT_CLOSED_LAB][5].Set(-1, -1, -1, new String(IWLang.str[491]), new String(IWLang.str[492]), 4000);
        CutScenes[CUT_CLOSED_LAB][6].Set(-1, -1, -1, null, new String(IWLang.str[493]), 4000);
        CutScenes[CUT_CLOSED_LAB][7].Set(-1, -1, -1, new String(IWLang.str[494]), new String(IWLang.str[495]), 4000);
        CutScenes[CUT_CLOSED_LAB][8].Set(-1, -1, -1, null, new String(IWLang.str[496]), 4000);
        CutScenes[CUT_CLOSED_LAB][9].Set(-1, -1, -1, new String(IWLang.str[497]), new String(IWLang.str[498]), 4000);
        CutScenes[CUT_CLOSED_LAB][10].Set(-1, -1, -1, new String(IWLang.str[499]), null, 4000);
        CutScenes[CUT_CLOSED_LAB][11].Set(-1, -1, -1, new String(IWLang.str[500]), new String(IWLang.str[501]), 4000);
        CutScenes[CUT_CLOSED_LAB][12].Set(561, IW_CLEAR, IW_CLEAR, new String(IWLang.str[502]), new String(IWLang.str[503]), 4000);
        CutScenes[CUT_CLOSED_LAB][13].Set(-1, -1, -1, new String(IWLang.str[504]), null, 4000);
        CutScenes[CUT_CLOSED_LAB][14].Set(-1, -1, -1, new String(IWLang.str[505]), null, 4000);
        CutScenes[CUT_CLOSED_LAB][15].Set(-1, -1, ELI_FACE, new String(IWLang.str[506]), new String(IWLang.str[507]), 4000);
        CutScenes[CUT_CLOSED_LAB][16].Set(-1, -1, -1, null, new String(IWLang.str[508]), 4000);
        CutScenes[CUT_CLOSED_LAB][17].Set(560, IVAN_FACE, IW_CLEAR, new String(IWLang.str[509]), new String(IWLang.str[510]), 4000);
        CutScenes[CUT_CLOSED_LAB][18].Set(-1, -1, HANS_FACE, new String(IWLang.str[511]), new String(IWLang.str[512]), 4000);
        CutScenes[CUT_CLOSED_LAB][19].Set(-1, -1, -1, null, new String(IWLang.str[513]), 4000);
        CutScenes[CUT_CLOSED_LAB][20].Set(-1, -1, -1, null, new String(IWLang.str[514]), 4000);
        CutScenes[CUT_CLOSED_LAB][21].Set(-1, ANDY_FACE, -1, new String(IWLang.str[515]), new String(IWLang.str[516]), 4000);
        CutScenes[CUT_CLOSED_LAB][22].Set(-1, -1, JACK_FACE, new String(IWLang.str[517]), new String(IWLang.str[518]), 4000);
        CutScenes[CUT_CLOSED_LAB][23].Set(-1, -1, -1, new String(IWLang.str[519]), new String(IWLang.str[520]), 4000);
        CutScenes[CUT_CLOSED_LAB][24].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[521]), new String(IWLang.str[522]), 300);
        CutScenes[CUT_CLOSED_LAB][24].Last = 1;
        CutScenes[CUT_AIR_FIELD][0].Set(552, -1, -1, new String(IWLang.str[523]), new String(IWLang.str[524]), 4000);
        CutScenes[CUT_AIR_FIELD][1].Set(551, ANDY_FACE, -1, new String(IWLang.str[525]), null, 4000);
        CutScenes[CUT_AIR_FIELD][2].Set(-1, -1, -1, new String(IWLang.str[526]), null, 4000);
        CutScenes[CUT_AIR_FIELD][3].Set(554, IW_CLEAR, -1, new String(IWLang.str[527]), null, 4000);
        CutScenes[CUT_AIR_FIELD][4].Set(551, STAS_FACE, -1, new String(IWLang.str[528]), null, 4000);
        // This frame's Duration is 6000, longer than the 4000 used elsewhere in the scene.
        CutScenes[CUT_AIR_FIELD][5].Set(553, IW_CLEAR, -1, new String(IWLang.str[529]), new String(IWLang.str[530]), 6000);
        CutScenes[CUT_AIR_FIELD][6].Set(551, EGOR_FACE, -1, new String(IWLang.str[531]), null, 4000);
        CutScenes[CUT_AIR_FIELD][7].Set(-1, -1, IVAN_FACE, new String(IWLang.str[532]), new String(IWLang.str[533]), 4000);
        CutScenes[CUT_AIR_FIELD][8].Set(-1, ANDY_FACE, IW_CLEAR, new String(IWLang.str[534]), new String(IWLang.str[535]), 4000);
        CutScenes[CUT_AIR_FIELD][9].Set(-1, -1, IW_CLEAR, new String(IWLang.str[536]), null, 4000);
        CutScenes[CUT_AIR_FIELD][10].Set(-1, -1, IW_CLEAR, new String(IWLang.str[537]), null, 4000);
        CutScenes[CUT_AIR_FIELD][11].Set(-1, -1, IW_CLEAR, new String(IWLang.str[538]), null, 4000);
        CutScenes[CUT_AIR_FIELD][12].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[539]), new String(IWLang.str[540]), 300);
        CutScenes[CUT_AIR_FIELD][12].Last = 1;
        CutScenes[CUT_END][0].Set(555, -1, -1, new String(IWLang.str[541]), new String(IWLang.str[542]), 6000);
        CutScenes[CUT_END][1].Set(556, -1, -1, new String(IWLang.str[543]), null, 4000);
        CutScenes[CUT_END][2].Set(-1, -1, -1, new String(IWLang.str[544]), null, 4000);
        CutScenes[CUT_END][3].Set(-1, -1, -1, new String(IWLang.str[545]), null, 4000);
        CutScenes[CUT_END][4].Set(-1, -1, -1, new String(IWLang.str[546]), null, 4000);
        CutScenes[CUT_END][5].Set(-1, -1, -1, new String(IWLang.str[547]), null, 4000);
        CutScenes[CUT_END][6].Set(557, -1, -1, new String(IWLang.str[548]), null, 4000);
        CutScenes[CUT_END][7].Set(558, -1, -1, new String(IWLang.str[549]), null, 4000);
        CutScenes[CUT_END][8].Set(-1, JACK_FACE, -1, new String(IWLang.str[550]), null, 4000);
        CutScenes[CUT_END][9].Set(-1, -1, IVAN_FACE, new String(IWLang.str[551]), new String(IWLang.str[552]), 4000);
        CutScenes[CUT_END][10].Set(-1, -1, -1, new String(IWLang.str[553]), new String(IWLang.str[554]), 4000);
        CutScenes[CUT_END][11].Set(-1, -1, -1, new String(IWLang.str[555]), new String(IWLang.str[556]), 4000);
        CutScenes[CUT_END][12].Set(-1, -1, -1, null, new String(IWLang.str[557]), 4000);
        CutScenes[CUT_END][13].Set(556, IW_CLEAR, IW_CLEAR, new String(IWLang.str[558]), new String(IWLang.str[559]), 4000);
        CutScenes[CUT_END][14].Set(-1, -1, -1, new String(IWLang.str[560]), null, 4000);
        CutScenes[CUT_END][15].Set(-1, -1, -1, new String(IWLang.str[561]), null, 4000);
        CutScenes[CUT_END][16].Set(-1, -1, -1, new String(IWLang.str[562]), null, 4000);
        // The end scene's second-to-last frame holds for 36000 before the closing frame, unless
        // button 0 is tapped to move past it.
        CutScenes[CUT_END][17].Set(559, IW_CLEAR, IW_CLEAR, new String(IWLang.str[563]), new String(IWLang.str[564]), 36000);
        CutScenes[CUT_END][18].Set(IW_CLEAR, IW_CLEAR, IW_CLEAR, new String(IWLang.str[565]), new String(IWLang.str[566]), 300);
        CutScenes[CUT_END][18].Last = 1;
    }

    /**
     * Moves playback one frame forward, or returns -1 without any change if the current frame is
     * the scene's Last one. It returns 0 when it advances. It only swaps references inside
     * CurrentFrame, because LoadCutScene already built every texture and caption.
     */
    int NextFrame() {
        int Result = -1;
        if(CurrentCutScene[CurrentFrameIndex].Last == 0) {
            // The new frame's time starts now. It feeds both RenderCutScene's duration check and
            // the start times of the layers that change below.
            LastTime = CIWAnimator.CurrentTime;
            ++CurrentFrameIndex;
            // An image layer changes unless the new frame marks it IW_NO_UPDATE. A positive id
            // installs the texture LoadCutScene made; IW_CLEAR installs whatever the frame's field
            // holds, which LoadCutScene leaves unset for ids that are not positive. In both cases
            // the old image moves to Prev and the layer's timer restarts, so it slides.
            if(CurrentCutScene[CurrentFrameIndex].BackGroundResID != IW_NO_UPDATE) {
                CurrentFrame.PrevBackGround = CurrentFrame.BackGround;
                CurrentFrame.BackGround = CurrentCutScene[CurrentFrameIndex].BackGround;
                CurrentFrame.StartTimeBackGround = LastTime;
            }
            if(CurrentCutScene[CurrentFrameIndex].LeftCharacterResID != IW_NO_UPDATE) {
                CurrentFrame.PrevLeftCharacter = CurrentFrame.LeftCharacter;
                CurrentFrame.LeftCharacter = CurrentCutScene[CurrentFrameIndex].LeftCharacter;
                CurrentFrame.StartTimeLeftCharacter = LastTime;
            }
            if(CurrentCutScene[CurrentFrameIndex].RightCharacterResID != IW_NO_UPDATE) {
                CurrentFrame.PrevRightCharacter = CurrentFrame.RightCharacter;
                CurrentFrame.RightCharacter = CurrentCutScene[CurrentFrameIndex].RightCharacter;
                CurrentFrame.StartTimeRightCharacter = LastTime;
            }
            // Captions use null instead of a sentinel. A null string keeps the current caption, so
            // a caption is only ever replaced by another caption.
            if(CurrentCutScene[CurrentFrameIndex].TopTextString != null) {
                CurrentFrame.PrevTopText = CurrentFrame.TopText;
                CurrentFrame.TopText = CurrentCutScene[CurrentFrameIndex].TopText;
                CurrentFrame.StartTimeTopText = LastTime;
            }
            if(CurrentCutScene[CurrentFrameIndex].BottomTextString != null) {
                CurrentFrame.PrevBottomText = CurrentFrame.BottomText;
                CurrentFrame.BottomText = CurrentCutScene[CurrentFrameIndex].BottomText;
                CurrentFrame.StartTimeBottomText = LastTime;
            }
            // Duration is always taken from the new frame, even when no layer changed.
            CurrentFrame.Duration = CurrentCutScene[CurrentFrameIndex].Duration;
            Result = 0;
        }
        return Result;
    }

    /**
     * Release is the menu's teardown hook, and it delegates fully to ReleaseCutScene.
     */
    int Release() {
        ReleaseCutScene();
        return 0;
    }

    /**
     * Ends playback of the loaded scene. It marks the scene in Shown, detaches every texture and
     * caption from the scene's frames up to its Last one, restores the textures released by
     * LoadCutScene unless Intro is set, and frees the sounds. It always returns 0.
     */
    int ReleaseCutScene() {
        Loaded = false;
        // Marking happens for every scene that plays, including CUT_DEMO and the intros.
        // GetCurrentCutScene ignores CUT_DEMO's entry and never chooses the intros, so for those
        // scenes the mark has no effect there.
        Shown[CurrentCutSceneIndex] = 1;
        int CurrentIndex = 0;

        // The frame objects live on in CutScenes. Nulling their texture and caption fields keeps
        // them from holding this playback's objects after ReleaseAll has dropped the manager's
        // copies. It also leaves IW_CLEAR frames empty for the next load.
        while(true) {
            CIWCutSceneFrame CutScene = CurrentCutScene[CurrentIndex];
            if(CutScene.BackGround != null) {
                CutScene.BackGround = null;
            }
            if(CutScene.LeftCharacter != null) {
                CutScene.LeftCharacter = null;
            }
            if(CutScene.RightCharacter != null) {
                CutScene.RightCharacter = null;
            }
            if(CutScene.TopText != null) {
                CutScene.TopText = null;
            }
            if(CutScene.BottomText != null) {
                CutScene.BottomText = null;
            }
            if(CutScene.Last != 0) break;
            ++CurrentIndex;
        }
        // Reloading is skipped while Intro is set. Otherwise CIWTexture.ReloadAll restores the
        // textures that LoadCutScene's ReleaseAll dropped.
        if(!Intro)
        {
            CIWTexture.ReloadAll();

        }

        // The click sound is freed by handle, then every loaded sound is released.
        CIWSoundSystem.ReleaseSound(ClickSound);
        CIWSoundSystem.ReleaseAllSounds();
        return 0;
    }

    /**
     * Draws one frame of the scene and returns -1 when playback should end, either after a stop
     * request or when the last frame has run its Duration. Otherwise it returns 0. Each layer's
     * new and previous image are drawn with an offset that shrinks from full to zero over the
     * first 300 time units after that layer changed.
     */
    int RenderCutScene() {
        int Result = 0;
        // A zero LastTime comes from BackButtonHandler or from HandleRelease past the last frame.
        // Nothing is drawn, the backlight flag set by LoadCutScene is cleared, and -1 is returned.
        if(LastTime == 0) {
            IWActivity.SetBacklightEnable(false);
            Result = -1;
        } else {
            float Offset = 0;
            if(CurrentFrame.BackGround != null || CurrentFrame.PrevBackGround != null) {
                // Math.abs makes a start time slightly ahead of the clock count as elapsed time
                // too.
                if(Math.abs(CIWAnimator.CurrentTime - CurrentFrame.StartTimeBackGround) < 300) {
                    // The offset falls linearly from 1000 to 0. For example, 75 units after the
                    // change it is (300 - 75) / 300 × 1000 = 750.
                    Offset = (300 - Math.abs(CIWAnimator.CurrentTime - CurrentFrame.StartTimeBackGround))/300f*1000;
                }
                if(CurrentFrame.BackGround != null) {
                    // The new background is drawn Offset to the right of its home position, so it
                    // moves leftwards into place.
                    CIWGraphicsSystem.RenderRect(new CIWVector2D(BackGroundLeftTop.x + Offset, BackGroundLeftTop.y), new CIWVector2D(BackGroundRightBottom.x + Offset, BackGroundRightBottom.y), 0.5f, CurrentFrame.BackGround);
                }
                if(CurrentFrame.PrevBackGround != null) {
                    // The previous background is drawn 1000 left of home plus Offset. At 750 it
                    // sits 250 left of home, so it moves off to the left as the new one arrives.
                    // After the window it stays 1000 left of home until the layer changes again.
                    CIWGraphicsSystem.RenderRect(new CIWVector2D(BackGroundLeftTop.x - 1000 + Offset, BackGroundLeftTop.y), new CIWVector2D(BackGroundRightBottom.x - 1000 + Offset, BackGroundRightBottom.y), 0.5f, CurrentFrame.PrevBackGround);
                }
            }
            // The offset is recomputed from zero for each layer, because each layer keeps its own
            // start time and may not have changed in this frame.
            if(CurrentFrame.LeftCharacter != null || CurrentFrame.PrevLeftCharacter != null) {
                Offset = 0;
                if(Math.abs(CIWAnimator.CurrentTime - CurrentFrame.StartTimeLeftCharacter) < 300) {
                    Offset = (300 - Math.abs(CIWAnimator.CurrentTime - CurrentFrame.StartTimeLeftCharacter))/300f*1000;
                }
                if(CurrentFrame.LeftCharacter != null) {
                    // The new left character enters from the left: at Offset 1000 it is 1000 left
                    // of home, and at 0 it is home.
                    CIWGraphicsSystem.RenderRect(new CIWVector2D(LeftCharacterLeftTop.x - Offset, LeftCharacterLeftTop.y), new CIWVector2D(LeftCharacterRightBottom.x - Offset, LeftCharacterRightBottom.y), 0.5f, CurrentFrame.LeftCharacter);
                }
                if(CurrentFrame.PrevLeftCharacter != null) {
                    // The previous left character moves the other way, from home to 1000 left, so
                    // the two images cross during the swap.
                    CIWGraphicsSystem.RenderRect(new CIWVector2D(LeftCharacterLeftTop.x - 1000 + Offset, LeftCharacterLeftTop.y), new CIWVector2D(LeftCharacterRightBottom.x - 1000 + Offset, LeftCharacterRightBottom.y), 0.5f, CurrentFrame.PrevLeftCharacter);
                }
            }
            if(CurrentFrame.RightCharacter != null || CurrentFrame.PrevRightCharacter != null) {
                Offset = 0;
                if(Math.abs(CIWAnimator.CurrentTime - CurrentFrame.StartTimeRightCharacter) < 300) {
                    Offset = (300 - Math.abs(CIWAnimator.CurrentTime - CurrentFrame.StartTimeRightCharacter))/300f*1000;
                }
                if(CurrentFrame.RightCharacter != null) {
                    // The right character mirrors the left one: the new image comes in from 1000
                    // to the right of home.
                    CIWGraphicsSystem.RenderRect(new CIWVector2D(RightCharacterLeftTop.x + Offset, RightCharacterLeftTop.y), new CIWVector2D(RightCharacterRightBottom.x + Offset, RightCharacterRightBottom.y), 0.5f, CurrentFrame.RightCharacter);
                }
                if(CurrentFrame.PrevRightCharacter != null) {
                    // The previous right character leaves to the right, ending 1000 right of home.
                    CIWGraphicsSystem.RenderRect(new CIWVector2D(RightCharacterLeftTop.x + 1000 - Offset, RightCharacterLeftTop.y), new CIWVector2D(RightCharacterRightBottom.x + 1000 - Offset, RightCharacterRightBottom.y), 0.5f, CurrentFrame.PrevRightCharacter);
                }
            }
            if(CurrentFrame.TopText != null || CurrentFrame.PrevTopText != null) {
                Offset = 0;
                if(Math.abs(CIWAnimator.CurrentTime - CurrentFrame.StartTimeTopText) < 300) {
                    // Captions move only 200 rather than 1000. At 150 units after a change the
                    // offset is (300 - 150) / 300 × 200 = 100.
                    Offset = (300 - Math.abs(CIWAnimator.CurrentTime - CurrentFrame.StartTimeTopText))/300f*200;
                }
                if(CurrentFrame.TopText != null) {
                    // A new top caption drops from 200 above its anchor down into place.
                    CIWGraphicsSystem.RenderString(CurrentFrame.TopText, new CIWVector2D(TopTextLeftTop.x, TopTextLeftTop.y - Offset));
                }
                if(CurrentFrame.PrevTopText != null) {
                    // The previous top caption rises from the anchor to 200 above it.
                    CIWGraphicsSystem.RenderString(CurrentFrame.PrevTopText, new CIWVector2D(TopTextLeftTop.x, TopTextLeftTop.y - 200 + Offset));
                }
            }
            if(CurrentFrame.BottomText != null || CurrentFrame.PrevBottomText != null) {
                Offset = 0;
                if(Math.abs(CIWAnimator.CurrentTime - CurrentFrame.StartTimeBottomText) < 300) {
                    // This uses the same 200-unit slide as the top caption, written as 200 times
                    // the remaining fraction.
                    Offset = 200*((300 - Math.abs(CIWAnimator.CurrentTime - CurrentFrame.StartTimeBottomText))/300f);
                }
                if(CurrentFrame.BottomText != null) {
                    // A new bottom caption rises from 200 below its anchor into place.
                    CIWGraphicsSystem.RenderString(CurrentFrame.BottomText, new CIWVector2D(BottomTextLeftTop.x, (BottomTextLeftTop.y + Offset)));
                }
                if(CurrentFrame.PrevBottomText != null) {
                    // The previous bottom caption sinks from the anchor to 200 below it.
                    CIWGraphicsSystem.RenderString(CurrentFrame.PrevBottomText, new CIWVector2D(BottomTextLeftTop.x, (BottomTextLeftTop.y + 200 - Offset)));
                }
            }
            int CurrentTime = CIWAnimator.CurrentTime;
            // Advances once the frame has lasted longer than its Duration. Math.abs also covers a
            // clock that reads earlier than LastTime. The back button zeroes LastTime from the UI
            // thread while this frame draws; that stop signal is left for the next frame.
            if(LastTime != 0 && Math.abs(CurrentTime - LastTime) > CurrentFrame.Duration) {
                // When the last frame has run out, NextFrame returns -1. Pending press state is
                // then reset through CIWGraphicsSystem.ResetPress, the backlight flag is cleared
                // as on the stop path, and -1 reaches the caller. Scenes end this way after their
                // closing 300-unit frame unless a button ends them first.
                if(NextFrame() != 0) {
                    CIWGraphicsSystem.ResetPress();
                    IWActivity.SetBacklightEnable(false);
                    Result = -1;
                }
            }
        }
        return Result;
    }
}

/*
 * Runs the squad equipment screen, with three squad slots on the left half, a scrollable list of
 * soldiers, weapons, armor or items on the right half, and a panel of stat bars below the slots.
 * Init copies the game's saved selections into per-slot arrays through SetSoldier, SetWeapon,
 * SetArmor and SetItem, and these keep each entry's Available count in CIWGame in step with what
 * the slots hold. Touch handlers select a list row on the first tap and equip it into the selected
 * slot on a second tap of the same row. ShowDialog switches which buttons are live for the main,
 * confirm, cancel and level-up dialogs. Confirm writes the slots back to CIWGame and cancel
 * restores them; both then unequip every slot, so the gear the slots held is counted in the pool
 * again.
 */
package com.ixvito.iwdemo;

class CIWEquipMenu extends IIWMenu
{
/**
 * Set by the back button when the cancel dialog is already showing. RenderEquipMenu checks it on
 * its next frame, runs the cancel path and leaves the screen, and HandleRelease reads it so the
 * menu switch happens only once.
 */
static boolean ExitFlag=false;
/**
 * False until Init has built every element, so BackButtonHandler cannot reach ShowDialog before
 * the click and graphics elements it indexes exist.
 */
static boolean InitializedFlag=false;
/**
 * Chooses where cancelling leads: menu 0 when false, menu 2 when true. It is cleared whenever the
 * screen is left through cancel or confirm.
 */
static boolean FromGame=false;

/**
 * Tab indices 0 to 3, the same values as the tab button ids and the Mode constants below.
 */
static final int EQUIP_ARMOR_TAB=2;
static final int EQUIP_WEAPON_TAB=1;
static final int EQUIP_INVENTARY_TAB=3;
static final int EQUIP_SOLDIER_TAB=0;

/**
 * Values stored in CurrentDialog and passed to ShowDialog.
 */
static final int EQUIP_DIALOG_MAIN=0;
static final int EQUIP_DIALOG_CONFIRM=1;
static final int EQUIP_DIALOG_CANCEL=2;
static final int EQUIP_DIALOG_LEVELUP=3;

/**
 * Ids of the four tab buttons and their graphics along the top of the right half; HandlePress
 * turns each one into the matching Mode value.
 */
static final int EQUIP_ARMOR=2;
static final int EQUIP_WEAPON=1;
static final int EQUIP_INVENTARY=3;
static final int EQUIP_SOLDIER=0;

/**
 * Ids of the bottom-right done and cancel buttons and their graphics.
 */
static final int EQUIP_DONE=4;
static final int EQUIP_CANCEL=5;

/**
 * Button ids 6 to 8 are the three squad columns, and 9 to 11 are the inventory slots under them.
 * Init adds each one as the base id plus the slot index.
 */
static final int EQUIP_SOLDIER_WINDOW=6;
static final int EQUIP_WEAPON_TEXT=7;
static final int EQUIP_ARMOR_TEXT=8;
static final int EQUIP_INVENTARY_WINDOW=9;
/**
 * EQUIP_INVENTARY_TEXT has the same value as EQUIP_INVENTARY_WINDOW, and EQUIP_SOLDIER_TEXT the
 * same as EQUIP_SOLDIER_WINDOW. The text ids go to AddMenuText and the window ids to AddButton,
 * and ShowDialog looks buttons up in ClickElement and texts in GraphicsElement.
 */
static final int EQUIP_INVENTARY_TEXT=9;
static final int EQUIP_SOLDIER_TEXT=6;

/**
 * Text ids for the done and cancel labels.
 */
static final int EQUIP_DONE_TEXT=10;
static final int EQUIP_CANCEL_TEXT=11;

/**
 * Ids 12 to 17 are the yes and no buttons of the three dialogs. Adding 3 to the confirm and cancel
 * ids gives text ids 15 to 18, which Init uses for the dialog labels and headings.
 */
static final int EQUIP_CONFIRM_YES=12;
static final int EQUIP_CONFIRM_NO=13;
static final int EQUIP_CANCEL_YES=14;
static final int EQUIP_CANCEL_NO=15;
static final int EQUIP_LEVELUP_YES=16;
static final int EQUIP_LEVELUP_NO=17;

/**
 * Text id 19 sits at the same heading position as text ids 17 and 18, so each dialog shows only
 * one of these three.
 */
static final int EQUIP_LEVELUP_TEXT=19;
/**
 * Graphics id of the dialog panel, with EQUIP_MENU+1 and +2 as the backgrounds of the yes and no
 * rows. Its value equals EQUIP_CONFIRM_YES, but one names a graphics element and the other a
 * button.
 */
static final int EQUIP_MENU=12;
/**
 * Menu buttons ID
 */
static final int EQUIP_DONE_BUTTON=4;
/**
 * Same values as EQUIP_DONE and EQUIP_CANCEL.
 */
static final int EQUIP_CANCEL_BUTTON=5;

/**
 * Static so that the static BackButtonHandler can read it; it holds the EQUIP_DIALOG value last
 * passed to ShowDialog.
 */
static int CurrentDialog;  

/**
 * Icons drawn beside item names, selected by the item type held in Value, plus the handle and
 * scope overlays for weapon rows and the scroll arrows of the info panel.
 */
CIWTexture AmmoModTex;
CIWTexture ArmorModTex;
CIWTexture TeleportTex;
CIWTexture LevelUp;
CIWTexture HandleTex;
CIWTexture ScopeTex;
CIWTexture ArrowRight;
CIWTexture ArrowLeft;

/**
 * Squad data
 */
CIWSoldier Soldier[]=new CIWSoldier[3];
/**
 * Squad holds an index into CIWGame.Players, and the other three arrays hold indices into
 * CIWGame.Weapons, CIWGame.Armors and CIWGame.Items, with -1 meaning empty. Gear belongs to the
 * slot, not the soldier, so swapping soldiers between slots leaves each slot's gear in place.
 */
int Squad[]=new int[3];
int SquadWeapon[]=new int[3];  
int SquadArmor[]=new int[3];
int SquadItem[]=new int[3];

/**
 * Equip sounds
 */
CIWSound EquipSoldier;
/**
 * The sound fields stay null while Init re-equips the saved gear, so the Set methods play nothing
 * then. EquipGun is also nulled for a moment when an armor change forces a silent gun re-equip.
 */
CIWSound EquipGun;
CIWSound EquipArmor;
CIWSound EquipItem;
/**
 * Read on confirm: true leads to menu 2, false to menu 0.
 */
static boolean StartLevel;

/**
 * Mode selector
 */
int Mode;
/**
 * Selects which list the right half shows, and which scroll offset the touch handlers and the
 * renderer use.
 */
final static int EQUIP_MODE_SOLDIER=0;
final static int EQUIP_MODE_WEAPON=1;
final static int EQUIP_MODE_ARMOR=2;
final static int EQUIP_MODE_ITEM=3;

/**
 * Text messages
 */
CIWString Locked;
CIWString Available;
CIWString Selected;
CIWString NewString;
/**
 * Init fills entries 0 to 6 only; rendering indexes them with Available counts from 0 to 3.
 */
CIWString Digits[]=new CIWString[10];

/**
 * Scroll data
 */
float WeaponScroll; 
/**
 * List scroll offsets in virtual pixels, 0 at the top and negative as the list moves up;
 * HandleWorldHold clamps them. InitialScroll is the offset that the current drag is measured from.
 */
float ArmorScroll;
float SoldierScroll;
float ItemScroll;  
float InitialScroll;

/**
 * Other data
 */
CIWScrollItem Soldiers[]=new CIWScrollItem[12];
/**
 * Rows of the right-hand lists, rebuilt by the Load methods. A null Name marks a locked row, which
 * is drawn with the Locked text and cannot be equipped. The handlers and renderer use the first 10
 * soldiers, 16 weapons, 11 armors and 13 items.
 */
CIWScrollItem Weapons[]=new CIWScrollItem[30]; 
CIWScrollItem Armors[]=new CIWScrollItem[20]; 
CIWScrollItem Items[]=new CIWScrollItem[20];

/**
 * Name and description shown in the info panel; they point at the strings of the chosen row.
 */
CIWString InfoName; 
CIWString InfoDescription; 
CIWTexture GrenadeTex;
CIWTexture TurretTex;
CIWTexture MineTex;
/**
 * InfoDrag and InfoScroll drive horizontal scrolling of the stat bars. The offset is kept between
 * 0 and a negative limit set by the bar count.
 */
boolean InfoDrag;
float InfoScroll;
float InitialInfoScroll;

/**
 * Up to 12 stat bars. InfoBarValue sets a bar's height against InfoBarMaxValue and also its range,
 * and InfoBarCurValue sets how much of that range is filled. InfoNumBars counts the live entries.
 */
float InfoBarValue[]=new float[12];
float InfoBarMaxValue[]=new float[12];
float InfoBarCurValue[]=new float[12];
CIWString InfoBarName[]=new CIWString[12];

int InfoNumBars;

/**
 *  Level strings
 */
CIWString LevelStrings[]=new CIWString[3];

/**
 * Drag is a vertical list drag begun on the right half. MultyDrag is set by two-finger gestures
 * and blocks both scrolling and selection until the next release clears it.
 */
boolean Drag;
boolean MultyDrag=false;

/**
 * Previous touch location
 */
CIWVector2D PressPos;
/**
 * Latest hold position; release uses its x to decide whether the gesture ended over the list.
 */
CIWVector2D LastPressPos;

/**
 * Selection indices, with -1 for none. ResetSelection clears all of them except SelectedSquad,
 * which names a slot from 0 to 2 once Init has run.
 */
int SelectedSoldier;  
int SelectedSquad; 
int SelectedWeapon;
int SelectedArmor; 
int SelectedItem;
int SelectedInventary;

/**
 * Copied from CIWGameMenu in Init; every layout coordinate on this screen is a multiple of it.
 */
static int ButtonSize;

/**
 * Only the static flags are reset here; everything else waits for Init.
 */
CIWEquipMenu()
 {
  ExitFlag=false;
  InitializedFlag=false;
 }

/**
 * Back button press handler
 * @return always 0
 */
static int BackButtonHandler()
 {
 // The first press opens the cancel dialog. A second press while that dialog is open sets
 // ExitFlag, and RenderEquipMenu acts on it in its next frame instead of the screen being left
 // from this handler.
 if (InitializedFlag)
  {
   // close an open message first
   if (CIWGame.EquipMenu.MessageShown) CIWGame.EquipMenu.HandleRelease(MESSAGE_CLICK);
   if (CurrentDialog!=EQUIP_DIALOG_CANCEL) CIWGame.EquipMenu.ShowDialog(EQUIP_DIALOG_CANCEL);
   else ExitFlag=true;
  }
  return 0;
 }
 
/**
 * Builds the whole screen. SetSoldier runs before the gear setters, because they adjust Available
 * counts only for slots that already hold a soldier and they equip models on Soldier entries.
 * InitializedFlag is set only after ShowDialog, so the back button cannot reach elements that do
 * not exist yet.
 */
int Init()
 {
  ExitFlag=false;
  MinDarkenIndex=11;
  Darken=false;
  WorldClickEnabled=false;
  InitMessage();
  // Null sounds make SetSoldier, SetWeapon, SetArmor and SetItem skip their play calls during this
  // rebuild.
  EquipSoldier=null;
  EquipGun=null;
  EquipArmor=null;
  EquipItem=null;
  InfoName=null;
  InfoDescription=null;
  InfoScroll=0;
  InfoDrag=false;
  InfoNumBars=0;
  for (int i=0;i<12;i++) InfoBarName[i]=null;
  ButtonSize=CIWGameMenu.ButtonSize;
  Soldier[0]=null;
  Soldier[1]=null;
  Soldier[2]=null;
  LevelStrings[0]=null;
  LevelStrings[1]=null;
  LevelStrings[2]=null;
  // Every slot starts empty, so the setters below take the saved gear out of the CIWGame pool
  // exactly as if it were equipped now.
  for (int i=0;i<3;i++)
   {
    Squad[i]=-1;
    SquadWeapon[i]=-1;
    SquadArmor[i]=-1;
    SquadItem[i]=-1;
   }
  SetSoldier(0,CIWGame.SelectedPlayers[0]);
  SetSoldier(1,CIWGame.SelectedPlayers[1]);
  SetSoldier(2,CIWGame.SelectedPlayers[2]);
  SetArmor(0,CIWGame.SelectedArmors[0]);
  SetArmor(1,CIWGame.SelectedArmors[1]);
  SetArmor(2,CIWGame.SelectedArmors[2]);
  SetWeapon(0,CIWGame.SelectedWeapons[0]);
  SetWeapon(1,CIWGame.SelectedWeapons[1]);
  SetWeapon(2,CIWGame.SelectedWeapons[2]);
  SetItem(0,CIWGame.SelectedItems[0]);
  SetItem(1,CIWGame.SelectedItems[1]);
  SetItem(2,CIWGame.SelectedItems[2]);
  // LoadWeapons reads Soldier[0].Texture, so the lists are loaded only after the slots are set.
  LoadSoldiers();
  LoadWeapons();
  LoadArmor();
  LoadItems();
  // The screen opens on the weapon list, with every list at the top and slot 0's soldier in the
  // info panel.
  Mode=EQUIP_MODE_WEAPON;  
  SoldierScroll=0;
  WeaponScroll=0;
  ArmorScroll=0;
  ItemScroll=0;
  SelectedSquad=0;
  CreateSoldierInfo(CIWGame.SelectedPlayers[SelectedSquad]);
  ResetSelection();
  // Localised labels, sized as fractions of ButtonSize.
  Locked=new CIWString(new String(IWLang.str[0x237]),0.4f*ButtonSize);
  Available=new CIWString(new String(IWLang.str[0x238]),0.25f*ButtonSize);
  Selected=new CIWString(new String(IWLang.str[0x239]),0.25f*ButtonSize);
  Digits[0]=new CIWString(new String(IWLang.str[0x23A]),0.25f*ButtonSize);
  Digits[1]=new CIWString(new String(IWLang.str[0x23B]),0.25f*ButtonSize);
  Digits[2]=new CIWString(new String(IWLang.str[0x23C]),0.25f*ButtonSize);
  Digits[3]=new CIWString(new String(IWLang.str[0x23D]),0.25f*ButtonSize);
  Digits[4]=new CIWString(new String(IWLang.str[0x23E]),0.25f*ButtonSize);
  Digits[5]=new CIWString(new String(IWLang.str[0x23F]),0.25f*ButtonSize);
  Digits[6]=new CIWString(new String(IWLang.str[0x240]),0.25f*ButtonSize);
  NewString=new CIWString(new String(IWLang.str[0x241]),0.33f*ButtonSize);
  // Recomputes the per-tab new-entry flags that RenderEquipMenuHighlights draws.
  UpdateNewStrings(); 
  GrenadeTex=CIWTextureManager.Load(10);
  TurretTex=CIWTextureManager.Load(117);
  MineTex=CIWTextureManager.Load(119);
  AmmoModTex=CIWTextureManager.Load(275);
  LevelUp=CIWTextureManager.Load(287);  
  HandleTex=CIWTextureManager.Load(288);
  ScopeTex=CIWTextureManager.Load(289);
  ArrowRight=CIWTextureManager.Load(530);
  ArrowLeft=CIWTextureManager.Load(531);
  Drag=false;
  // The four tabs share the top row of the right half, each an eighth of the width: soldiers from
  // W/2 to 0.625W, weapons to 0.75W, armor to 0.875W and items to the right edge. Each is
  // ButtonSize tall, with its label inset by 0.1 ButtonSize.
  AddMenuGraphics(EQUIP_SOLDIER,IWDef.VIRTUAL_DISPLAY_WIDTH/2,0,0.625f*IWDef.VIRTUAL_DISPLAY_WIDTH,ButtonSize,70);
  AddMenuText(EQUIP_SOLDIER_TEXT,new String(IWLang.str[0x242]),IWDef.VIRTUAL_DISPLAY_WIDTH/2+0.1f*ButtonSize,0.3f*ButtonSize,0.33f*ButtonSize);
  AddButton(EQUIP_SOLDIER,IWDef.VIRTUAL_DISPLAY_WIDTH/2,0,0.625f*IWDef.VIRTUAL_DISPLAY_WIDTH,ButtonSize);
  AddMenuGraphics(EQUIP_WEAPON,0.625f*IWDef.VIRTUAL_DISPLAY_WIDTH,0,0.75f*IWDef.VIRTUAL_DISPLAY_WIDTH,ButtonSize,70);
  AddMenuText(EQUIP_WEAPON_TEXT,new String(IWLang.str[0x243]),0.625f*IWDef.VIRTUAL_DISPLAY_WIDTH+0.1f*ButtonSize,0.3f*ButtonSize,0.33f*ButtonSize);
  AddButton(EQUIP_WEAPON,0.625f*IWDef.VIRTUAL_DISPLAY_WIDTH,0,0.75f*IWDef.VIRTUAL_DISPLAY_WIDTH,ButtonSize);
  AddMenuGraphics(EQUIP_ARMOR,0.75f*IWDef.VIRTUAL_DISPLAY_WIDTH,0,0.875f*IWDef.VIRTUAL_DISPLAY_WIDTH,ButtonSize,70);
  AddMenuText(EQUIP_ARMOR_TEXT,new String(IWLang.str[0x244]),0.75f*IWDef.VIRTUAL_DISPLAY_WIDTH+0.1f*ButtonSize,0.3f*ButtonSize,0.33f*ButtonSize);
  AddButton(EQUIP_ARMOR,0.75f*IWDef.VIRTUAL_DISPLAY_WIDTH,0,0.875f*IWDef.VIRTUAL_DISPLAY_WIDTH,ButtonSize);
  AddMenuGraphics(EQUIP_INVENTARY,0.875f*IWDef.VIRTUAL_DISPLAY_WIDTH,0,IWDef.VIRTUAL_DISPLAY_WIDTH,ButtonSize,70);
  AddMenuText(EQUIP_INVENTARY_TEXT,new String(IWLang.str[0x245]),0.875f*IWDef.VIRTUAL_DISPLAY_WIDTH+0.1f*ButtonSize,0.3f*ButtonSize,0.33f*ButtonSize);
  AddButton(EQUIP_INVENTARY,0.875f*IWDef.VIRTUAL_DISPLAY_WIDTH,0,IWDef.VIRTUAL_DISPLAY_WIDTH,ButtonSize);
  // Done fills the last two button widths of the bottom-right corner, and Cancel the two widths to
  // its left.
  AddMenuGraphics(EQUIP_DONE,IWDef.VIRTUAL_DISPLAY_WIDTH-2*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize,IWDef.VIRTUAL_DISPLAY_WIDTH,IWDef.VIRTUAL_DISPLAY_HEIGHT,80);
  AddMenuText(EQUIP_DONE_TEXT,new String(IWLang.str[0x246]),IWDef.VIRTUAL_DISPLAY_WIDTH-1.8f*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT-0.7f*ButtonSize,0.4f*ButtonSize);
  AddButton(EQUIP_DONE,IWDef.VIRTUAL_DISPLAY_WIDTH-2*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize,IWDef.VIRTUAL_DISPLAY_WIDTH,IWDef.VIRTUAL_DISPLAY_HEIGHT);
  AddMenuGraphics(EQUIP_CANCEL,IWDef.VIRTUAL_DISPLAY_WIDTH-4*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize,IWDef.VIRTUAL_DISPLAY_WIDTH-2*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT,80);
  AddMenuText(EQUIP_CANCEL_TEXT,new String(IWLang.str[0x247]),IWDef.VIRTUAL_DISPLAY_WIDTH-3.8f*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT-0.7f*ButtonSize,0.4f*ButtonSize);
  AddButton(EQUIP_CANCEL,IWDef.VIRTUAL_DISPLAY_WIDTH-4*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize,IWDef.VIRTUAL_DISPLAY_WIDTH-2*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT);
  // Each squad column is W/6 wide and runs from the top down to H/2, and its inventory slot is the
  // ButtonSize-tall strip directly below. With W of 600, slot 2 covers x from 200 to 300.
  for (int i=0;i<3;i++)
  {
   AddButton(EQUIP_SOLDIER_WINDOW+i,IWDef.VIRTUAL_DISPLAY_WIDTH/6*i,0,IWDef.VIRTUAL_DISPLAY_WIDTH/6*(i+1),IWDef.VIRTUAL_DISPLAY_HEIGHT/2);
   AddButton(EQUIP_INVENTARY_WINDOW+i,IWDef.VIRTUAL_DISPLAY_WIDTH/6*i,IWDef.VIRTUAL_DISPLAY_HEIGHT/2,IWDef.VIRTUAL_DISPLAY_WIDTH/6*(i+1),IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize);
  }
  // The yes row spans H/2+0.5 to H/2+1.5 button heights, and the no row sits one height lower.
  // Confirm, cancel and level-up reuse these two rectangles, so ShowDialog must leave only one
  // pair active.
  AddButton(EQUIP_CONFIRM_YES,IWDef.VIRTUAL_DISPLAY_WIDTH-4*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+0.5f*ButtonSize,IWDef.VIRTUAL_DISPLAY_WIDTH,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+1.5f*ButtonSize);
  AddButton(EQUIP_CONFIRM_NO,IWDef.VIRTUAL_DISPLAY_WIDTH-4*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+1.5f*ButtonSize,IWDef.VIRTUAL_DISPLAY_WIDTH,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+2.5f*ButtonSize);
  AddButton(EQUIP_CANCEL_YES,IWDef.VIRTUAL_DISPLAY_WIDTH-4*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+0.5f*ButtonSize,IWDef.VIRTUAL_DISPLAY_WIDTH,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+1.5f*ButtonSize);
  AddButton(EQUIP_CANCEL_NO,IWDef.VIRTUAL_DISPLAY_WIDTH-4*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+1.5f*ButtonSize,IWDef.VIRTUAL_DISPLAY_WIDTH,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+2.5f*ButtonSize);
  // The dialog panel and its two row backgrounds stay hidden until ShowDialog opens a dialog.
  AddMenuGraphics(EQUIP_MENU,IWDef.VIRTUAL_DISPLAY_WIDTH-6.0f*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT/2-2.5f*ButtonSize,IWDef.VIRTUAL_DISPLAY_WIDTH+3.0f*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+2.0f*ButtonSize,21);
  AddMenuGraphics(EQUIP_MENU+1,IWDef.VIRTUAL_DISPLAY_WIDTH-4*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+0.5f*ButtonSize,IWDef.VIRTUAL_DISPLAY_WIDTH,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+1.5f*ButtonSize,69);
  AddMenuGraphics(EQUIP_MENU+2,IWDef.VIRTUAL_DISPLAY_WIDTH-4*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+1.5f*ButtonSize,IWDef.VIRTUAL_DISPLAY_WIDTH,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+2.5f*ButtonSize,69);
  // Text ids 15 and 16 label the yes and no rows, while 17, 18 and 19 share one heading position
  // above them.
  AddMenuText(EQUIP_CONFIRM_YES+3,new String(IWLang.str[0x248]),IWDef.VIRTUAL_DISPLAY_WIDTH-3.8f*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+0.8f*ButtonSize,0.4f*ButtonSize);
  AddMenuText(EQUIP_CONFIRM_NO+3,new String(IWLang.str[0x249]),IWDef.VIRTUAL_DISPLAY_WIDTH-3.8f*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+1.8f*ButtonSize,0.4f*ButtonSize);
  AddMenuText(EQUIP_CANCEL_YES+3,new String(IWLang.str[0x24A]),IWDef.VIRTUAL_DISPLAY_WIDTH-4.7f*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT/2-2.2f*ButtonSize,0.4f*ButtonSize);
  AddMenuText(EQUIP_CANCEL_NO+3,new String(IWLang.str[0x24B]),IWDef.VIRTUAL_DISPLAY_WIDTH-4.7f*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT/2-2.2f*ButtonSize,0.4f*ButtonSize);
  AddMenuText(EQUIP_LEVELUP_TEXT,new String(IWLang.str[0x24C]),IWDef.VIRTUAL_DISPLAY_WIDTH-4.7f*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT/2-2.2f*ButtonSize,0.4f*ButtonSize);
  AddButton(EQUIP_LEVELUP_YES,IWDef.VIRTUAL_DISPLAY_WIDTH-4*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+0.5f*ButtonSize,IWDef.VIRTUAL_DISPLAY_WIDTH,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+1.5f*ButtonSize);
  AddButton(EQUIP_LEVELUP_NO,IWDef.VIRTUAL_DISPLAY_WIDTH-4*ButtonSize,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+1.5f*ButtonSize,IWDef.VIRTUAL_DISPLAY_WIDTH,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+2.5f*ButtonSize);
  // Needs all three Squad entries to hold valid player indices, because UpdateLevelStrings indexes
  // CIWGame.Players with each one.
  UpdateLevelStrings();
  ShowDialog(EQUIP_DIALOG_MAIN);
  // Each message shows once per game; the second waits until CIWGame.Levels[3][0] is completed.
  if (CIWGame.WelcomeEquipShown==false)
   { 
    ShowMessage(new String(IWLang.str[0x24D]+IWLang.str[0x24E]),new String(IWLang.str[0x24F]+IWLang.str[0x250]+IWLang.str[0x251]+IWLang.str[0x252]+IWLang.str[0x253]));
    CIWGame.WelcomeEquipShown=true;
   }
  if ((CIWGame.NewSoldierShown==false) && (CIWGame.Levels[3][0].Completed!=0))
   { 
    ShowMessage(new String(IWLang.str[0x254]+IWLang.str[0x255]),new String(IWLang.str[0x256]+IWLang.str[0x257]+IWLang.str[0x258]+IWLang.str[0x259]+IWLang.str[0x25A]));
    CIWGame.NewSoldierShown=true;
   }
  InitializedFlag=true;
  // Loaded last, so none of the equips above play a sound, while later equips do.
  EquipSoldier=CIWSoundSystem.LoadSound(232);
  EquipGun=CIWSoundSystem.LoadSound(160);
  EquipArmor=CIWSoundSystem.LoadSound(158);
  EquipItem=CIWSoundSystem.LoadSound(159);
  Initialized=true;
  return 0;
 }

/**
 * World hold handler (updates equip menu list and info bar scroll positions)
 * @param pos touch position
 * @return always 0
 */
int HandleWorldHold(CIWVector2D pos)
 {
  // No scrolling while a dialog is open or a two-finger gesture is in progress.
  if ((CurrentDialog==EQUIP_DIALOG_MAIN) && (MultyDrag==false))
   {
    LastPressPos=pos;
    if (Drag)
     {
      // A dead zone of half a button in both axes keeps a tap from turning into a drag. Once
      // WorldDrag is set, the dead zone no longer applies for the rest of the gesture.
      if ((Math.abs(PressPos.x-pos.x)<ButtonSize/2) && (Math.abs(PressPos.y-pos.y)<ButtonSize/2) && (WorldDrag!=true)) return 0;
      WorldDrag=true;
      switch (Mode)
       {
        case EQUIP_MODE_SOLDIER:
         // The new offset is the finger's travel since the press plus the offset at press time,
         // clamped to the list length. The soldier clamp allows 12 rows, so on a display 6 button
         // heights tall the offset stays between -6*ButtonSize and 0.
         SoldierScroll=pos.y-PressPos.y+InitialScroll;
         if (SoldierScroll<-(ButtonSize*(12-IWDef.VIRTUAL_DISPLAY_HEIGHT/ButtonSize))) SoldierScroll=-(ButtonSize*(12-IWDef.VIRTUAL_DISPLAY_HEIGHT/ButtonSize));
         if (SoldierScroll>0) SoldierScroll=0;
         // InitialScroll is rebased after the clamp, so after a drag past an end the list moves
         // again as soon as the finger turns back. Example: press at offset 0 and drag down 40;
         // the offset clamps to 0 and InitialScroll becomes -40, so moving back up 10 gives -10.
         InitialScroll=SoldierScroll-pos.y+PressPos.y;
         break;
        case EQUIP_MODE_WEAPON:
         // The weapon list clamps to 18 rows, armor to 13 and items to 15, each worked the same
         // way as soldiers.
         WeaponScroll=pos.y-PressPos.y+InitialScroll;
         if (WeaponScroll<-(ButtonSize*(18-IWDef.VIRTUAL_DISPLAY_HEIGHT/ButtonSize))) WeaponScroll=-(ButtonSize*(18-IWDef.VIRTUAL_DISPLAY_HEIGHT/ButtonSize));
         if (WeaponScroll>0) WeaponScroll=0;
         InitialScroll=WeaponScroll-pos.y+PressPos.y;
         break;
        case EQUIP_MODE_ARMOR:
         ArmorScroll=pos.y-PressPos.y+InitialScroll;
         if (ArmorScroll<-(ButtonSize*(13-IWDef.VIRTUAL_DISPLAY_HEIGHT/ButtonSize))) ArmorScroll=-(ButtonSize*(13-IWDef.VIRTUAL_DISPLAY_HEIGHT/ButtonSize));
         if (ArmorScroll>0) ArmorScroll=0;
         InitialScroll=ArmorScroll-pos.y+PressPos.y;
         break;
        case EQUIP_MODE_ITEM:
         ItemScroll=pos.y-PressPos.y+InitialScroll;
         if (ItemScroll<-(ButtonSize*(15-IWDef.VIRTUAL_DISPLAY_HEIGHT/ButtonSize))) ItemScroll=-(ButtonSize*(15-IWDef.VIRTUAL_DISPLAY_HEIGHT/ButtonSize));
         if (ItemScroll>0) ItemScroll=0;
         InitialScroll=ItemScroll-pos.y+PressPos.y;
         break;
       }
     }
    else if (InfoDrag)
     {
      // Info drags use a smaller dead zone of 3 units.
      if ((Math.abs(PressPos.x-pos.x)<3) && (Math.abs(PressPos.y-pos.y)<3)) return 0;
      // The stat bars scroll horizontally, clamped so the last bar can reach the right edge of the
      // left half. Example: 8 bars, ButtonSize 60 and W of 800 give a limit of -(480-400) = -80.
      // When the bars fit, the limit is positive and the next check pins the offset to 0.
      InfoScroll=pos.x-PressPos.x+InitialInfoScroll;
      if (InfoScroll<-((InfoNumBars)*ButtonSize-IWDef.VIRTUAL_DISPLAY_WIDTH/2)) InfoScroll=-((InfoNumBars)*ButtonSize-IWDef.VIRTUAL_DISPLAY_WIDTH/2);
      if (InfoScroll>0) InfoScroll=0;
      InitialInfoScroll=InfoScroll-pos.x+PressPos.x;
     }
   }
  return 0;
 }
 
/**
 * Turns a tap on the right-hand list into a selection or an equip. The first tap on an unlocked
 * row selects it, plays a click and fills the info panel, and a second tap on the same row equips
 * it into SelectedSquad. Drags, two-finger gestures, taps on the left half and taps while a dialog
 * is open end without selecting.
 */
int HandleWorldRelease()
 {
  int i,j,k;
  boolean infodrag;
  if ((CurrentDialog==EQUIP_DIALOG_MAIN) && (MultyDrag==false))
   {
    MultyDrag=false;
    // InfoDrag is copied before it is cleared, so a finished info drag still suppresses the tap.
    infodrag=InfoDrag;
    Drag=false;
    InfoDrag=false;
    // LastPressPos is set only by HandleWorldHold, so a release with no hold recorded yet ends
    // here.
    if ((PressPos==null) || (LastPressPos==null)) return 0;
    if (WorldDrag || infodrag) 
     {
      WorldDrag=false;
      return 0;
     }
    // Only releases over the right half pick list rows; the squad and inventory areas are buttons
    // handled by HandlePress.
    if (LastPressPos.x<(IWDef.VIRTUAL_DISPLAY_WIDTH/2)) return 0;
    switch (Mode)
     {
      case EQUIP_MODE_SOLDIER: 
       // The row index comes from the press point: remove the scroll offset and the tab row, then
       // divide by the row height. Example: ButtonSize 60, offset -120 and a press at y 250 give
       // (250+120-60)/60 = 5.17, so row 5.
       j=(int)((PressPos.y-SoldierScroll-ButtonSize)/ButtonSize);
       // The float test catches presses in the tab row, where the quotient lies between -1 and 0
       // and the int cast would round it to row 0. The tests run in this order, so CIWGame.Players
       // is indexed only with 0 to 9.
       if ((j>9) || ((PressPos.y-SoldierScroll-ButtonSize)/ButtonSize<0) || (CIWGame.Players[j].Available==0))
        {
         ResetSelection();
         SelectedSoldier=-1;
         break;
        }        
       // A second tap on the selected soldier counts only when the current slot holds a soldier
       // model.
       if ((SelectedSoldier==j) && (SelectedSquad>=0) && (Squad[SelectedSquad]>=0) && (Soldier[SelectedSquad]!=null))
        {
         // If the soldier already sits in another slot, the two slots exchange soldiers while
         // their gear stays put. Example: Squad {2,5,7}, slot 0 selected and soldier 7 tapped
         // twice; slot 0 gets 7 and slot 2 gets 2.
         if ((j==Squad[0]) || (j==Squad[1]) || (j==Squad[2]))
          {
           for (k=0;k<3;k++)
            if (Squad[k]==SelectedSoldier)
             {
              i=Squad[SelectedSquad];
              SetSoldier(SelectedSquad,SelectedSoldier);
              SetSoldier(k,i);
              UpdateLevelStrings();
             }      
          }
         else 
          {
           SetSoldier(SelectedSquad,SelectedSoldier);
           UpdateLevelStrings();
          }
        } 
       else 
        {
         // First tap: mark the row, show its stats and clear its new-entry badge.
         ClickSound.Play(0.5f);
         ResetSelection();
         SelectedSoldier=j;
         CreateSoldierInfo(j);
         CIWGame.Players[j].New=false;
         UpdateNewStrings();
        }
       break;
      case EQUIP_MODE_WEAPON:
       j=(int)((PressPos.y-WeaponScroll-ButtonSize)/ButtonSize);
       if ((j>15) || ((PressPos.y-WeaponScroll-ButtonSize)/ButtonSize<0)  || (CIWGame.Weapons[j].Locked!=0)) 
        {
         ResetSelection();
         SelectedWeapon=-1;
         break;
        }        
       if ((SelectedWeapon==j) && (SelectedSquad>=0) && (Squad[SelectedSquad]>=0) && (Soldier[SelectedSquad]!=null))
        {
         // With no copies left in the pool, the weapon is taken from the slot that holds it, and
         // that slot gets the selected slot's old weapon. Example: slot 1 holds weapon 3 with
         // Available 0, and slot 0 holds weapon 5. SetWeapon(0,3) returns 5 and takes 3, so weapon
         // 3 sits at -1 for a moment. SetWeapon(1,5) then returns 3 and takes 5, so both counts
         // end where they began.
         if (CIWGame.Weapons[SelectedWeapon].Available==0) 
          {
           for (k=0;k<3;k++)
            if (SquadWeapon[k]==SelectedWeapon) 
             {
              i=SquadWeapon[SelectedSquad];
              SetWeapon(SelectedSquad,SelectedWeapon);
              SetWeapon(k,i);
              // Both models are re-posed so the new guns show.
              UpdateSoldier(SelectedSquad);
              UpdateSoldier(k);
             }
          }
         else 
          {
           SetWeapon(SelectedSquad,SelectedWeapon);
           UpdateSoldier(SelectedSquad);
          }
        }
       else 
        {
         ClickSound.Play(0.5f);
         ResetSelection();
         SelectedWeapon=j;
         CreateWeaponInfo(j);
         CIWGame.Weapons[j].New=false;
         UpdateNewStrings();
        }
       break;
      case EQUIP_MODE_ARMOR:
       j=(int)((PressPos.y-ArmorScroll-ButtonSize)/ButtonSize);
       // Armor rows 0 to 10 only; locked rows clear the selection.
       if ((j>10) || ((PressPos.y-ArmorScroll-ButtonSize)/ButtonSize<0) || (CIWGame.Armors[j].Locked!=0))
        {
         ResetSelection();
         SelectedArmor=-1;
         break;
        }        
       if  ((SelectedArmor==j) && (SelectedSquad>=0) && (Squad[SelectedSquad]>=0) && (Soldier[SelectedSquad]!=null))
        {
         // The armor exchange follows the weapon pattern, and then each of the two slots re-equips
         // its own gun with the gun sound held aside.
         if (CIWGame.Armors[SelectedArmor].Available==0)
          {
           for (k=0;k<3;k++)
            if (SquadArmor[k]==SelectedArmor) 
             {
              CIWSound GunEquip=EquipGun;
              EquipGun=null;
              i=SquadArmor[SelectedSquad];
              SetArmor(SelectedSquad,SelectedArmor);
              SetArmor(k,i);
              SetWeapon(SelectedSquad,SquadWeapon[SelectedSquad]);
              SetArmor(k,i);
              SetWeapon(k,SquadWeapon[k]);
              UpdateSoldier(SelectedSquad);
              UpdateSoldier(k);
              EquipGun=GunEquip;
             }
          }
         else 
          {
           SetArmor(SelectedSquad,SelectedArmor);
           // A slot with no gun has nothing to re-equip.
           if (SquadWeapon[SelectedSquad]>=0)
            {
             // re-equip the gun silently so it fits the new armor
             CIWSound GunEquip=EquipGun;
             EquipGun=null;
             SetWeapon(SelectedSquad,SquadWeapon[SelectedSquad]);
             EquipGun=GunEquip;
            }
           UpdateSoldier(SelectedSquad);
          }
        }
       else 
        {
         ClickSound.Play(0.5f);
         ResetSelection();
         SelectedArmor=j;
         CreateArmorInfo(j);
         CIWGame.Armors[j].New=false;
         UpdateNewStrings();
        }
       break;
      case EQUIP_MODE_ITEM: 
       j=(int)((PressPos.y-ItemScroll-ButtonSize)/ButtonSize);
       // Item rows 0 to 12 only; locked rows clear the selection.
       if ((j>12) || ((PressPos.y-ItemScroll-ButtonSize)/ButtonSize<0) || (CIWGame.Items[j].Locked!=0))
        {
         ResetSelection();
         SelectedItem=-1;
         break;
        }        
       // The same two-tap rule as the other lists applies. Item 0 never lands in a slot, because
       // SetItem turns it into the level-up dialog instead.
       if ((SelectedItem==j) && ((SelectedSquad>=0) || (SelectedInventary>=0)) && (Squad[SelectedSquad]>=0) && (Soldier[SelectedSquad]!=null))
        {
         // When the pool is empty, items are exchanged between slots in the same way as weapons.
         if (CIWGame.Items[SelectedItem].Available==0) 
          {
           for (k=0;k<3;k++)
            if (SquadItem[k]==SelectedItem) 
             {
              i=SquadItem[SelectedSquad];
              SetItem(SelectedSquad,SelectedItem);
              SetItem(k,i);
             }
          }
         else 
          {
           if (SelectedInventary>=0) SetItem(SelectedInventary,SelectedItem);
           else SetItem(SelectedSquad,SelectedItem);
          }
        } 
       else 
        {
         ClickSound.Play(0.5f);
         ResetSelection();
         SelectedItem=j;
         // The info panel depends on the item type: type 0 gets grenade stats, type 1 turret
         // stats, and types 2 to 6 only a name and description.
         if (CIWGame.Items[j].Type==0) CreateGrenadeInfo(j);
         if (CIWGame.Items[j].Type==1) CreateTurretInfo(j);
         if (CIWGame.Items[j].Type==2) CreateTeleporterInfo(j);
         if (CIWGame.Items[j].Type==3) CreateTeleporterInfo(j);
         if (CIWGame.Items[j].Type==4) CreateTeleporterInfo(j);
         if (CIWGame.Items[j].Type==5) CreateTeleporterInfo(j);
         if (CIWGame.Items[j].Type==6) CreateTeleporterInfo(j);
         CIWGame.Items[j].New=false;
         UpdateNewStrings();
        }
       break;
     }
   }
  else
   {
    // Any release outside the main-dialog path ends the two-finger gesture, so the next single
    // touch can scroll again.
    MultyDrag=false;
    WorldDrag=false;
   }
  return 0;
 }

/**
 * Two-finger holds and presses only set MultyDrag, so the list neither scrolls nor selects during
 * them.
 */
int HandleWorldMultiHold(CIWVector2D pos1,CIWVector2D pos2)
 {
  MultyDrag=true;
  return 0;
 }

int HandleWorldMultiPress(CIWVector2D pos1,CIWVector2D pos2)
 {
  MultyDrag=true;
  return 0;
 }
 
/**
 * Lifting one finger leaves MultyDrag set; HandleWorldRelease clears it on the next release.
 */
int HandleWorldMultiRelease(CIWVector2D pos)
 {
  return 0;
 }

/**
 * World press handler (starts list or info bar scrolling)
 * @param pos touch position
 * @return always 0
 */
int HandleWorldPress(CIWVector2D pos)
 {
  if (CurrentDialog==EQUIP_DIALOG_MAIN)
   {
    // Right half: start a vertical list drag measured from the current mode's offset.
    if (pos.x>(IWDef.VIRTUAL_DISPLAY_WIDTH/2))
     {
      PressPos=pos;
      Drag=true;
      switch (Mode)
       { 
        case EQUIP_MODE_SOLDIER: InitialScroll=SoldierScroll; break;
        case EQUIP_MODE_WEAPON: InitialScroll=WeaponScroll; break; 
        case EQUIP_MODE_ARMOR: InitialScroll=ArmorScroll; break;
        case EQUIP_MODE_ITEM: InitialScroll=ItemScroll; break;
       } 
     }
    else 
     if (pos.x<=(IWDef.VIRTUAL_DISPLAY_WIDTH/2) && (pos.y>(IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize)))
      {
       // Left half below the inventory row: start a horizontal drag of the stat bars.
       PressPos=pos;
       InfoDrag=true;
       InitialInfoScroll=InfoScroll;
      }
   }
  return 0;
 }
 
/**
 * Handles button releases for the dialog flow. Done and Cancel open their dialogs, the yes buttons
 * commit or roll back the edits, and level-up yes spends one item 0. HideMessage gets every id
 * after the switch, including ids the switch ignores.
 */
int HandleRelease(int id)
{
 switch (id)
  {
   case EQUIP_DONE: ShowDialog(EQUIP_DIALOG_CONFIRM); break;
   case EQUIP_CANCEL: ShowDialog(EQUIP_DIALOG_CANCEL); break;
   case EQUIP_CANCEL_YES:
    {
    // The rollback takes two steps. Setting each slot back to its saved selection returns the
    // edited gear to the pool and takes the saved gear out, then setting every slot to -1 returns
    // that gear too. The guard stops a second run once slot 0's armor is already cleared, and its
    // break leaves the whole switch.
    synchronized(this)
    {	
     if (SquadArmor[0]==-1) break;
     SetSoldier(0,CIWGame.SelectedPlayers[0]);
     SetSoldier(1,CIWGame.SelectedPlayers[1]);
     SetSoldier(2,CIWGame.SelectedPlayers[2]);
     SetArmor(0,CIWGame.SelectedArmors[0]);
     SetArmor(1,CIWGame.SelectedArmors[1]);
     SetArmor(2,CIWGame.SelectedArmors[2]);
     SetWeapon(0,CIWGame.SelectedWeapons[0]);
     SetWeapon(1,CIWGame.SelectedWeapons[1]);
     SetWeapon(2,CIWGame.SelectedWeapons[2]);
     SetItem(0,CIWGame.SelectedItems[0]);
     SetItem(1,CIWGame.SelectedItems[1]);
     SetItem(2,CIWGame.SelectedItems[2]);
     SetArmor(0,-1);
     SetArmor(1,-1);
     SetArmor(2,-1);
     SetWeapon(0,-1);
     SetWeapon(1,-1);
     SetWeapon(2,-1);
     SetItem(0,-1);
     SetItem(1,-1);
     SetItem(2,-1);
     // On the ExitFlag path RenderEquipMenu switches menus itself, so the switch is skipped here.
     if (!ExitFlag) 
      {
       if (!FromGame) CIWGame.SetMenu(0);
        else
        {
         FromGame=false;	
         CIWGame.SetMenu(2);
        }
      }  
    }
    }
    break;
   case EQUIP_CANCEL_NO: ShowDialog(EQUIP_DIALOG_MAIN); 
   break;
   case EQUIP_CONFIRM_YES:
    // The slots are committed to CIWGame before they are cleared; the clears then return all
    // equipped gear to the Available pool.
    CIWGame.SelectedPlayers[0]=Squad[0];
    CIWGame.SelectedPlayers[1]=Squad[1];
    CIWGame.SelectedPlayers[2]=Squad[2];
    CIWGame.SelectedArmors[0]=SquadArmor[0];
    CIWGame.SelectedArmors[1]=SquadArmor[1];
    CIWGame.SelectedArmors[2]=SquadArmor[2];
    CIWGame.SelectedWeapons[0]=SquadWeapon[0];
    CIWGame.SelectedWeapons[1]=SquadWeapon[1];
    CIWGame.SelectedWeapons[2]=SquadWeapon[2];
    CIWGame.SelectedItems[0]=SquadItem[0];
    CIWGame.SelectedItems[1]=SquadItem[1];
    CIWGame.SelectedItems[2]=SquadItem[2];
    SetArmor(0,-1);
    SetArmor(1,-1);
    SetArmor(2,-1);
    SetWeapon(0,-1);
    SetWeapon(1,-1);
    SetWeapon(2,-1);
    SetItem(0,-1);
    SetItem(1,-1);
    SetItem(2,-1);
    FromGame=false;
     if (StartLevel) CIWGame.SetMenu(2);
     else CIWGame.SetMenu(0);
    break;
   case EQUIP_CONFIRM_NO: 
    ShowDialog(EQUIP_DIALOG_MAIN);
    break;
   case EQUIP_LEVELUP_YES:
    // Spends one item 0 to level up the soldier in the selected slot. When the last one is used,
    // the item is locked and its row's Name is nulled, so the list draws the row as locked. The
    // soldier's health bar in the list is set to full.
    int SoldierIndex=Squad[SelectedSquad];
    CIWGame.Players[SoldierIndex].LevelUp();
    CIWGame.Items[0].Available--;
    if (CIWGame.Items[0].Available==0) 
     {
      CIWGame.Items[0].Locked=1;
      Items[0].Name=null;
     }
    Soldiers[SoldierIndex].Value=1;
    UpdateLevelStrings();
    ShowDialog(EQUIP_DIALOG_MAIN);
    break;
   case EQUIP_LEVELUP_NO: 
    ShowDialog(EQUIP_DIALOG_MAIN);
    break;
   default: break;
  } 
 HideMessage(id);
 return 0;
}

int HandleHold(int id)
 {
  return 0;
 }

/**
 * Button presses. Selection is reset first, but SelectedInventary is read beforehand so a second
 * press on the same inventory slot can empty it. Example: press slot 1 once to select it; press it
 * again and SetItem(1,-1) returns its item to the pool, while slot 1 stays selected.
 */
int HandlePress(int id)
 {
  int i;
  i=SelectedInventary;
  ResetSelection();
  switch (id)
   {
    case EQUIP_SOLDIER:
     // Switching tabs resets the stat bar scroll, while each list keeps its own offset.
     InfoScroll=0;
     Mode=EQUIP_MODE_SOLDIER;
     break;
    case EQUIP_WEAPON:
     InfoScroll=0;
     Mode=EQUIP_MODE_WEAPON;
     break;
    case EQUIP_ARMOR:
     InfoScroll=0;
     Mode=EQUIP_MODE_ARMOR;
     break;
    case EQUIP_INVENTARY:
     InfoScroll=0;
     Mode=EQUIP_MODE_ITEM;
     break; 
   case EQUIP_SOLDIER_WINDOW:
    // Choosing a slot shows its soldier's stats when the slot is filled.
    SelectedSquad=0;
    if (Squad[SelectedSquad]>=0) CreateSoldierInfo(Squad[SelectedSquad]); 
    break;
   case EQUIP_SOLDIER_WINDOW+1:
    SelectedSquad=1;
    if (Squad[SelectedSquad]>=0) CreateSoldierInfo(Squad[SelectedSquad]); 
    break; 
   case EQUIP_SOLDIER_WINDOW+2:
    SelectedSquad=2;
    if (Squad[SelectedSquad]>=0) CreateSoldierInfo(Squad[SelectedSquad]); 
    break;
   case EQUIP_INVENTARY_WINDOW: 
    if (i==0) SetItem(0,-1);
    SelectedInventary=0;
    break;
   case EQUIP_INVENTARY_WINDOW+1: 
    if (i==1) SetItem(1,-1);
    SelectedInventary=1;
    break;
   case EQUIP_INVENTARY_WINDOW+2: 
    if (i==2) SetItem(2,-1);
    SelectedInventary=2;
    break;
   }
  return 0;
 }
 
/**
 * Renders the main equip menu and the equipped soldiers ModelViews 
 */
void RenderEquipMenu()
 {
  int i,j,k,glow;
  CIWVector3D v;
  CIWVector2D p;
  CIWLine line;
  CIWColor c;
  // ExitFlag came from the back button, so the edits are rolled back and the screen is left.
  // HandleRelease skips its own menu switch because ExitFlag is set, so only this switch happens.
  if (ExitFlag)
   {
    CIWGame.EquipMenu.HandleRelease(EQUIP_CANCEL_YES);
    if (!FromGame) CIWGame.SetMenu(0);
     else
     {
      FromGame=false;	
      CIWGame.SetMenu(2);
     }
    return;
   }
  line=new CIWLine();
  // The row lines across the right half number W/ButtonSize, and k shifts them by the part of the
  // scroll offset smaller than one row. Example: ButtonSize 60 and offset -130 give k = -10, so
  // lines fall at -10, 50, 110 and so on.
  j=IWDef.VIRTUAL_DISPLAY_WIDTH/ButtonSize;
  k=0;
  switch (Mode)
   {
    case EQUIP_MODE_SOLDIER:
     k=(int)SoldierScroll%ButtonSize;
     break;
    case EQUIP_MODE_WEAPON:
     k=(int)WeaponScroll%ButtonSize;
     break;
    case EQUIP_MODE_ARMOR: 
     k=(int)ArmorScroll%ButtonSize;
     break;
    case EQUIP_MODE_ITEM: 
     k=(int)ItemScroll%ButtonSize;
     break;
   } 
  // A pulse from -50 to 50 follows a sine of the clock. The modulus keeps the argument small, and
  // 6284/500 is close to 4π, so the wrap barely jumps. The pulse tints the selection boxes grey
  // from 75 to 125 and sets the badge alpha from 150 to 250.
  glow=(int)(50*(float)Math.sin((CIWAnimator.CurrentTime%6284)/500f));
  c=new CIWColor(100+glow/2,100+glow/2,100+glow/2,128); 
  // Highlights the selected squad column below its name row, the selected inventory slot and the
  // selected list row. Each box uses the same row formula that the touch handlers invert.
  if (SelectedSquad>=0) CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*SelectedSquad,ButtonSize),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*(SelectedSquad+1),IWDef.VIRTUAL_DISPLAY_HEIGHT/2),c); 
  if (SelectedInventary>=0) CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*SelectedInventary,IWDef.VIRTUAL_DISPLAY_HEIGHT/2),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*(SelectedInventary+1),IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize),c); 
  switch (Mode) 
   {
    case EQUIP_MODE_SOLDIER:
     if (SelectedSoldier>=0) CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2,ButtonSize+SoldierScroll+SelectedSoldier*ButtonSize),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH,ButtonSize+SoldierScroll+(SelectedSoldier+1)*ButtonSize),c); 
     break;
    case EQUIP_MODE_WEAPON:
     if (SelectedWeapon>=0) CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2,ButtonSize+WeaponScroll+SelectedWeapon*ButtonSize),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH,ButtonSize+WeaponScroll+(SelectedWeapon+1)*ButtonSize),c); 
     break;
    case EQUIP_MODE_ARMOR:
     if (SelectedArmor>=0) CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2,ButtonSize+ArmorScroll+SelectedArmor*ButtonSize),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH,ButtonSize+ArmorScroll+(SelectedArmor+1)*ButtonSize),c); 
     break;
    case EQUIP_MODE_ITEM:
     if (SelectedItem>=0) CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2,ButtonSize+ItemScroll+SelectedItem*ButtonSize),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH,ButtonSize+ItemScroll+(SelectedItem+1)*ButtonSize),c); 
     break;
   }
  // Grey frame lines: under the name row, above and below the inventory row, the centre divider,
  // and the column edges of the squad area.
  v=new CIWVector3D(0,ButtonSize,0.5f);
  line.Create(v,new CIWVector3D(IWDef.VIRTUAL_DISPLAY_WIDTH/2,ButtonSize,0.5f));
  CIWGraphicsSystem.Render3DLine(line,128,128,128);
  line.Create(new CIWVector3D(0,IWDef.VIRTUAL_DISPLAY_HEIGHT/2,0.5f),new CIWVector3D(IWDef.VIRTUAL_DISPLAY_WIDTH/2,IWDef.VIRTUAL_DISPLAY_HEIGHT/2,0.5f));
  CIWGraphicsSystem.Render3DLine(line,128,128,128);
  line.Create(new CIWVector3D(0,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize,0.5f),new CIWVector3D(IWDef.VIRTUAL_DISPLAY_WIDTH/2,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize,0.5f));
  CIWGraphicsSystem.Render3DLine(line,128,128,128);
  line.Create(new CIWVector3D(IWDef.VIRTUAL_DISPLAY_WIDTH/2,0,0.5f),new CIWVector3D(IWDef.VIRTUAL_DISPLAY_WIDTH/2,IWDef.VIRTUAL_DISPLAY_HEIGHT,0.5f));
  CIWGraphicsSystem.Render3DLine(line,128,128,128);
  
  for (i=0;i<3;i++)
   {
    line.Create(new CIWVector3D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i,0,0.5f),new CIWVector3D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize,0.5f));
    CIWGraphicsSystem.Render3DLine(line,128,128,128);
   }
  for (i=0;i<j;i++)
   {
    line.Create(new CIWVector3D(IWDef.VIRTUAL_DISPLAY_WIDTH/2,ButtonSize*i+k,0.5f),new CIWVector3D(IWDef.VIRTUAL_DISPLAY_WIDTH,ButtonSize*i+k,0.5f));
    CIWGraphicsSystem.Render3DLine(line,128,128,128);
   }
  // For each filled slot: the soldier's name, a red health bar taken from that soldier's list row,
  // and the equipped item's icon and name, chosen by the type held in Value.
  for (i=0;i<3;i++)
   {
    if (Squad[i]>=0)
     {
      if (Soldier[i]==null) continue;
      CIWGraphicsSystem.RenderString(Soldier[i].Name,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.6f,ButtonSize*0.2f));
      CIWGraphicsSystem.RenderVerticalProgressBar(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.2f,ButtonSize*0.1f),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.4f,ButtonSize*0.9f),new CIWColor(255,0,0,255),0,1,Soldiers[Squad[i]].Value); 
      if (SquadItem[i]>=0) 
       {
        if (Items[SquadItem[i]].Value==0) 
         {
          CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.1f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.1f),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.5f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.5f),0.5f,GrenadeTex);
          CIWGraphicsSystem.RenderString(Items[SquadItem[i]].Name,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.2f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.6f));
         }
       else
        if (Items[SquadItem[i]].Value==1) 
         {
          CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.1f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.1f),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.5f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.5f),0.5f,TurretTex);
          CIWGraphicsSystem.RenderString(Items[SquadItem[i]].Name,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.2f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.6f));
         }
        else
         if (Items[SquadItem[i]].Value==2) 
          {
           CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.1f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.1f),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.5f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.5f),0.5f,MineTex);
           CIWGraphicsSystem.RenderString(Items[SquadItem[i]].Name,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.2f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.6f));
          }
        else
         if (Items[SquadItem[i]].Value==3)
          {
           CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.1f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.1f),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.5f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.5f),0.5f,AmmoModTex);
           CIWGraphicsSystem.RenderString(Items[SquadItem[i]].Name,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.2f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.6f));
          }
         else
          if (Items[SquadItem[i]].Value==4)
           {
            CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.1f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.1f),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.5f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.5f),0.5f,ArmorModTex);
            CIWGraphicsSystem.RenderString(Items[SquadItem[i]].Name,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.2f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.6f));
           }
          else
           if (Items[SquadItem[i]].Value==5)
            {
             CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.1f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.1f),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.5f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.5f),0.5f,TeleportTex);
             CIWGraphicsSystem.RenderString(Items[SquadItem[i]].Name,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*i+ButtonSize*0.2f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*0.6f));
            }
       }            
     }
   }  
  // Soldier list: unlocked rows show health, face, name, level text and a selected mark when the
  // soldier is in any slot; locked rows show only the locked text.
  if (Mode==EQUIP_MODE_SOLDIER)
   for (i=0;i<10;i++)
    {
     if (Soldiers[i].Name!=null)
      {
       CIWGraphicsSystem.RenderVerticalProgressBar(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.2f,ButtonSize*1.1f+ButtonSize*i+SoldierScroll),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.4f,ButtonSize*1.9f+ButtonSize*i+SoldierScroll),new CIWColor(255,0,0,255),0,1,Soldiers[i].Value); 
       CIWGraphicsSystem.RenderString(Soldiers[i].Name,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*1.6f,ButtonSize*1.3f+ButtonSize*i+SoldierScroll));
       if ((Squad[0]==i) || (Squad[1]==i) || (Squad[2]==i)) CIWGraphicsSystem.RenderString(Selected,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH-ButtonSize*2,ButtonSize*5/4+ButtonSize*i+SoldierScroll));
       if (Soldiers[i].Available!=null) CIWGraphicsSystem.RenderString(Soldiers[i].Available,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH-ButtonSize*2,ButtonSize*1.6f+ButtonSize*i+SoldierScroll),new CIWColor(180,180,180,255));
       CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.5f,ButtonSize*1.1f+ButtonSize*i+SoldierScroll),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*1.35f,ButtonSize*1.9f+ButtonSize*i+SoldierScroll),0.5f,Soldiers[i].Texture);
       if (CIWGame.Players[i].New!=false) CIWGraphicsSystem.RenderString(NewString,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.5f,ButtonSize*1.65f+ButtonSize*i+SoldierScroll),new CIWColor(255,128,0,glow+200));
      }
     else CIWGraphicsSystem.RenderString(Locked,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.5f,ButtonSize*3/2+ButtonSize*i+SoldierScroll),new CIWColor(128,128,128,255));
    }

  
  // Weapon list: name, count, a handle overlay in the weapon's colour, and a scope overlay for
  // scoped weapons. The weapon meshes are drawn later, after this 2D pass.
  if (Mode==EQUIP_MODE_WEAPON)
   for (i=0;i<16;i++)
    {   
     if (Weapons[i].Name!=null)
      {
       CIWGraphicsSystem.RenderString(Weapons[i].Name,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*2,ButtonSize*3/2+ButtonSize*i+WeaponScroll));
       CIWGraphicsSystem.RenderString(Available,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH-ButtonSize*2,ButtonSize*5/4+ButtonSize*i+WeaponScroll));
       // A digit is drawn only for counts from 0 to 3.
       if ((CIWGame.Weapons[i].Available>=0) && (CIWGame.Weapons[i].Available<=3) ) CIWGraphicsSystem.RenderString(Digits[CIWGame.Weapons[i].Available],new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH-ButtonSize*0.3f,ButtonSize*6/5+ButtonSize*i+WeaponScroll));
       p=new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.38f,ButtonSize*1.45f+ButtonSize*i+WeaponScroll);
       CIWGraphicsSystem.RenderRect(p,new CIWVector2D(p.x+ButtonSize*0.3f,p.y+ButtonSize*0.3f),CIWGame.Weapons[i].WeaponColor,HandleTex); 
       if (CIWGame.Weapons[i].HasScope) 
        {
         p=new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.44f,ButtonSize*1.2f+ButtonSize*i+WeaponScroll);
         CIWGraphicsSystem.RenderRect(p,new CIWVector2D(p.x+ButtonSize*0.6f,p.y+ButtonSize*0.25f),CIWGame.Weapons[i].WeaponColor,ScopeTex);
        }
      }
     else CIWGraphicsSystem.RenderString(Locked,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.5f,ButtonSize*3/2+ButtonSize*i+WeaponScroll),new CIWColor(128,128,128,255));
    }
  
  // Armor list: name and count here; the armor meshes come after the 2D pass.
  if (Mode==EQUIP_MODE_ARMOR)
   for (i=0;i<11;i++)
    {   
     if (Armors[i].Name!=null)
      {
       CIWGraphicsSystem.RenderString(Armors[i].Name,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*1.5f,ButtonSize*3/2+ButtonSize*i+ArmorScroll));
       CIWGraphicsSystem.RenderString(Available,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH-ButtonSize*2,ButtonSize*5/4+ButtonSize*i+ArmorScroll));
       if ((CIWGame.Armors[i].Available>=0) && (CIWGame.Armors[i].Available<=3) ) CIWGraphicsSystem.RenderString(Digits[CIWGame.Armors[i].Available],new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH-ButtonSize*0.3f,ButtonSize*6/5+ButtonSize*i+ArmorScroll));
      }
     else CIWGraphicsSystem.RenderString(Locked,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.5f,ButtonSize*3/2+ButtonSize*i+ArmorScroll),new CIWColor(128,128,128,255));
    }
  
  // Item list: an icon chosen by type, the new badge, the name and the count.
  if (Mode==EQUIP_MODE_ITEM) 
   for (i=0;i<13;i++)
    {   
     if (Items[i].Name!=null)
      {
       if (Items[i].Value==0) CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.1f,ButtonSize*1.1f+ButtonSize*i+ItemScroll),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.9f,ButtonSize*1.9f+ButtonSize*i+ItemScroll),0.5f,GrenadeTex);
       else
        if (Items[i].Value==1) CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.1f,ButtonSize*1.1f+ButtonSize*i+ItemScroll),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.9f,ButtonSize*1.9f+ButtonSize*i+ItemScroll),0.5f,TurretTex);
       else
        if (Items[i].Value==2) CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.1f,ButtonSize*1.1f+ButtonSize*i+ItemScroll),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.9f,ButtonSize*1.9f+ButtonSize*i+ItemScroll),0.5f,MineTex);
       else
        if (Items[i].Value==3) CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.1f,ButtonSize*1.1f+ButtonSize*i+ItemScroll),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.9f,ButtonSize*1.9f+ButtonSize*i+ItemScroll),0.5f,AmmoModTex);
        else
         if (Items[i].Value==4) CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.1f,ButtonSize*1.1f+ButtonSize*i+ItemScroll),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.9f,ButtonSize*1.9f+ButtonSize*i+ItemScroll),0.5f,ArmorModTex);
         else
          if (Items[i].Value==5) CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.1f,ButtonSize*1.1f+ButtonSize*i+ItemScroll),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.9f,ButtonSize*1.9f+ButtonSize*i+ItemScroll),0.5f,TeleportTex);
          else
           if (Items[i].Value==6) CIWGraphicsSystem.RenderRect(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.1f,ButtonSize*1.1f+ButtonSize*i+ItemScroll),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.9f,ButtonSize*1.9f+ButtonSize*i+ItemScroll),0.5f,LevelUp);
       if (CIWGame.Items[i].New!=false) CIWGraphicsSystem.RenderString(NewString,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.23f,ButtonSize*1.4f+ButtonSize*i+ItemScroll),new CIWColor(255,128,0,glow+200));
       CIWGraphicsSystem.RenderString(Items[i].Name,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*1.1f,ButtonSize*3/2+ButtonSize*i+ItemScroll));
       CIWGraphicsSystem.RenderString(Available,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH-ButtonSize*2,ButtonSize*5/4+ButtonSize*i+ItemScroll));
       if ((CIWGame.Items[i].Available<=3) && CIWGame.Items[i].Available>=0) CIWGraphicsSystem.RenderString(Digits[CIWGame.Items[i].Available],new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH-ButtonSize*0.3f,ButtonSize*6/5+ButtonSize*i+ItemScroll));
      }
     else CIWGraphicsSystem.RenderString(Locked,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.5f,ButtonSize*3/2+ButtonSize*i+ItemScroll),new CIWColor(128,128,128,255));
    }
  // The info panel is drawn before the 3D models, which change the view.
  RenderInfo();
  CIWGraphicsSystem.SetGlobalLight(new CIWVector3D(1,1,-1),new CIWColor(255,255,255,255),new CIWColor(128,128,128,255)); 
  for (i=0;i<3;i++)
   if (Soldier[i]!=null)
    {
     // The selected slot's soldier is drawn about 15% larger, since 150/130 is about 1.15. Each
     // model is centred in its column at W/12 plus W/6 per slot.
     if (i==SelectedSquad) CIWGraphicsSystem.Zoom=(IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize*2)/130f;
      else CIWGraphicsSystem.Zoom=(IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize*2)/150f;
     CIWGraphicsSystem.Angle=0;
     CIWGraphicsSystem.Position.Set(IWDef.VIRTUAL_DISPLAY_WIDTH/12+IWDef.VIRTUAL_DISPLAY_WIDTH/6*i,IWDef.VIRTUAL_DISPLAY_HEIGHT/2-10);
     CIWGraphicsSystem.SetSoldierView();
     CIWGraphicsSystem.RenderSoldier(Soldier[i]);
    }
  // Each weapon mesh is drawn at its row's name position, and the view returns to orthographic
  // before a new badge is drawn.
  if (Mode==EQUIP_MODE_WEAPON)
   for (i=0;i<16;i++)
    if (Weapons[i].Mesh!=null)
     {
      CIWGraphicsSystem.Zoom=ButtonSize/25f;
      CIWGraphicsSystem.Angle=0;
      CIWGraphicsSystem.Position.Set(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*2,ButtonSize*3/2+ButtonSize*i+WeaponScroll);
      CIWGraphicsSystem.SetWeaponView();
      CIWGraphicsSystem.RenderMesh(Weapons[i].Mesh,Weapons[i].Texture,Weapons[i].Color);
      if (CIWGame.Weapons[i].New!=false)
       {
        CIWGraphicsSystem.SetOrthoView();
        CIWGraphicsSystem.RenderString(NewString,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.25f,ButtonSize*1.6f+ButtonSize*i+WeaponScroll),new CIWColor(255,128,0,glow+200));
       }
     }
  if (Mode==EQUIP_MODE_ARMOR)
   for (i=0;i<11;i++)
    if (Armors[i].Mesh!=null)
     {
      // Armor meshes use the soldier view at a smaller zoom, anchored near the left end of each
      // row.
      CIWGraphicsSystem.Zoom=ButtonSize/70f;
      CIWGraphicsSystem.Angle=0;
      CIWGraphicsSystem.Position.Set(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize/2,ButtonSize*1.9f+ButtonSize*i+ArmorScroll);
      CIWGraphicsSystem.SetSoldierView();
      CIWGraphicsSystem.RenderMesh(Armors[i].Mesh,Armors[i].Texture,Armors[i].Color);
      if (CIWGame.Armors[i].New!=false)
       {
        CIWGraphicsSystem.SetOrthoView();
        CIWGraphicsSystem.RenderString(NewString,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.25f,ButtonSize*1.4f+ButtonSize*i+ArmorScroll),new CIWColor(255,128,0,glow+200));
       }
     }
 }

/**
 * Draws on top of the menu: the active tab highlight when no dialog darkens the screen, the new
 * badges on the tabs from the flags that UpdateNewStrings sets, and each slot's level text.
 */
void RenderEquipMenuHighlights()
 {
  int i,j;
  if (Darken==false)
   switch (Mode)
    {
     case EQUIP_MODE_SOLDIER:
      CIWGraphicsSystem.RenderHighlight(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2,0),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/8*5,ButtonSize),0.5f);
      break;
     case EQUIP_MODE_WEAPON:
      CIWGraphicsSystem.RenderHighlight(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/8*5,0),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/8*6,ButtonSize),0.5f);
      break;
     case EQUIP_MODE_ARMOR:
      CIWGraphicsSystem.RenderHighlight(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/8*6,0),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/8*7,ButtonSize),0.5f);
      break;
     case EQUIP_MODE_ITEM:
      CIWGraphicsSystem.RenderHighlight(new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/8*7,0),new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH,ButtonSize),0.5f);
      break;
    }
  // The badge alpha pulses between 150 and 250.
  i=(int)(50*(float)Math.sin(CIWAnimator.CurrentTime/300f));
  if (CIWGame.SoldierNew!=false)
   CIWGraphicsSystem.RenderString(NewString,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2+ButtonSize*0.25f,ButtonSize*0.6f),new CIWColor(255,128,0,i+200));
  if (CIWGame.WeaponNew!=false)
   CIWGraphicsSystem.RenderString(NewString,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH*5/8+ButtonSize*0.25f,ButtonSize*0.6f),new CIWColor(255,128,0,i+200));
  if (CIWGame.ArmorNew!=false)
   CIWGraphicsSystem.RenderString(NewString,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH*6/8+ButtonSize*0.25f,ButtonSize*0.6f),new CIWColor(255,128,0,i+200));
  if (CIWGame.ItemNew!=false)
   CIWGraphicsSystem.RenderString(NewString,new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH*7/8+ButtonSize*0.25f,ButtonSize*0.6f),new CIWColor(255,128,0,i+200));
  for (j=0;j<3;j++)
   if (LevelStrings[j]!=null)
    CIWGraphicsSystem.RenderString(LevelStrings[j],new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/6*j+ButtonSize*0.5f,ButtonSize*0.6f),new CIWColor(180,180,180,255));
 }
 
/**
 * Draws the info panel: name and description, then one bar per stat spaced a button apart and
 * shifted by InfoScroll. A bar is drawn only if its right edge lies inside the left half. Any
 * cut-off bar brings up the right arrow, and a non-zero scroll brings up the left arrow.
 */
void RenderInfo()
 {
  boolean fullyshown;
  CIWVector2D v;
  CIWGraphicsSystem.RenderString(InfoName,new CIWVector2D(ButtonSize*0.1f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*1.1f));
  CIWGraphicsSystem.RenderString(InfoDescription,new CIWVector2D(ButtonSize*1.5f,IWDef.VIRTUAL_DISPLAY_HEIGHT/2+ButtonSize*1.1f)); 
  fullyshown=true;
  for (int i=0;i<InfoNumBars;i++)
   {
    if ((i+1)*ButtonSize+InfoScroll<=IWDef.VIRTUAL_DISPLAY_WIDTH/2)
     {
      CIWGraphicsSystem.RenderString(InfoBarName[i],new CIWVector2D(ButtonSize*i+ButtonSize*0.1f+InfoScroll,IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize*0.44f));
      // Bar height is InfoBarValue over InfoBarMaxValue of the space from H/2+1.5 button heights
      // down to the bottom margin, and the fill is InfoBarCurValue within 0 to InfoBarValue.
      // Example: MaxHealth 10 against 15 with CurrentHealth 5 gives a bar two thirds tall and half
      // filled.
      CIWGraphicsSystem.RenderVerticalProgressBar(new CIWVector2D(ButtonSize*i+ButtonSize*0.3f+InfoScroll,IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize*0.5f-(IWDef.VIRTUAL_DISPLAY_HEIGHT/2-2.0f*ButtonSize)*(InfoBarValue[i]/InfoBarMaxValue[i])),new CIWVector2D(ButtonSize*i+0.7f*ButtonSize+InfoScroll,IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize*0.5f),new CIWColor(128,128,128,255),0,InfoBarValue[i],InfoBarCurValue[i]);
     }
    else
     fullyshown=false;
   } 
  // Both arrows sway by up to 0.08 ButtonSize; 3142/250 lies close to 4π, so the wrap of the clock
  // is nearly seamless.
  if ((fullyshown==false) || (InfoScroll!=0))
   { 
    // scroll arrows bob sideways
    float bob=0.08f*ButtonSize*(float)Math.sin((CIWAnimator.CurrentTime%3142)/250f);
    if (fullyshown==false) 
     {
      v=new CIWVector2D(IWDef.VIRTUAL_DISPLAY_WIDTH/2-0.5f*ButtonSize+bob,IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize*1.5f);
      CIWGraphicsSystem.RenderRect(v,new CIWVector2D(v.x+ButtonSize*0.3f,v.y+ButtonSize*0.5f),0.5f,ArrowRight);
     }
    if (InfoScroll!=0)
     {
      v=new CIWVector2D(bob+ButtonSize*0.1f,IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize*1.5f);
      CIWGraphicsSystem.RenderRect(v,new CIWVector2D(v.x+ButtonSize*0.3f,v.y+ButtonSize*0.5f),0.5f,ArrowLeft);
     }
   }
 }
 
/**
 * Sets each tab's new flag when at least one usable entry is still marked New. Soldiers count when
 * Available is non-zero, and the other lists count when not locked. Each loop stops at the first
 * match, and the first tap on a row calls this again after clearing that row's flag.
 */
void UpdateNewStrings()
 {
  int i;
  CIWGame.SoldierNew=false;
  CIWGame.WeaponNew=false;
  CIWGame.ArmorNew=false;
  CIWGame.ItemNew=false;
  for (i=0;i<10;i++)
   if (((CIWGame.Players[i].Available)!=0) && (CIWGame.Players[i].New)) 
    {
     CIWGame.SoldierNew=true;
     break;
    }
  for (i=0;i<16;i++)
   if (((CIWGame.Weapons[i].Locked)==0) && (CIWGame.Weapons[i].New)) 
    {
     CIWGame.WeaponNew=true;
     break;
    }  
  for (i=0;i<11;i++)
   if (((CIWGame.Armors[i].Locked)==0) && (CIWGame.Armors[i].New)) 
    {
     CIWGame.ArmorNew=true;
     break;
    }
  for (i=0;i<13;i++)
   if (((CIWGame.Items[i].Locked)==0) && (CIWGame.Items[i].New)) 
    {
     CIWGame.ItemNew=true;
     break;
    }
 }
 
/**
 * Clears every selection except SelectedSquad, so a slot stays chosen across tab changes and taps.
 */
void ResetSelection()
 {
  SelectedInventary=-1;
  SelectedSoldier=-1;  
  SelectedWeapon=-1;
  SelectedArmor=-1; 
  SelectedItem=-1;
 }
 
/**
 * Builds the 10 soldier rows from CIWGame.Players. Unavailable soldiers get null strings and show
 * as locked, and Value holds the health ratio drawn as the row's red bar.
 */
void LoadSoldiers()
 {
  for (int i=0;i<10;i++)
   {
    Soldiers[i]=new CIWScrollItem();
    if (CIWGame.Players[i].Available!=0)
     {
      Soldiers[i].Name=new CIWString(CIWGame.Players[i].Name,0.4f*ButtonSize);
      Soldiers[i].Description=new CIWString(CIWGame.Players[i].Description,0.22f*ButtonSize);
      Soldiers[i].Value=CIWGame.Players[i].CurrentHealth/CIWGame.Players[i].MaxHealth;
      Soldiers[i].Texture=CIWTextureManager.Load(CIWGame.Players[i].Face); 
     }
    else
     {
      Soldiers[i].Name=null;
      Soldiers[i].Description=null;
     }
   }
 }

/**
 * Builds rows for unlocked, named weapons, with a mesh when one exists. Every weapon mesh takes
 * Soldier[0]'s texture, so slot 0's model must exist first. The loop fills 30 rows, of which the
 * list uses 16.
 */
void LoadWeapons()
 {
  for (int i=0;i<30;i++)
   {
    Weapons[i]=new CIWScrollItem();
    if ((CIWGame.Weapons[i].Locked==0) && (CIWGame.Weapons[i].Name!=null))
     {
      if (CIWGame.Weapons[i].MeshResID>=0)
       {
        CIWMesh m[]=new CIWMesh[1];
        CIWMesh.Load(CIWGame.Weapons[i].MeshResID,m);
        Weapons[i].Mesh=m[0];
        Weapons[i].Mesh.UpdateBuffers();
       }
      Weapons[i].Color=CIWGame.Weapons[i].WeaponColor;
      Weapons[i].Texture=Soldier[0].Texture; 
      Weapons[i].Name=new CIWString(CIWGame.Weapons[i].Name,0.33f*ButtonSize);
      Weapons[i].Description=new CIWString(CIWGame.Weapons[i].Description,0.25f*ButtonSize);
     }
    else
     {
      Weapons[i].Name=null;
      Weapons[i].Description=null;
     }
   }
 }
 
 /**
  * Every armor row loads the same mesh resource and, when given, the armor's own texture
  * coordinates before its buffers update. Each row gets its own texture, which Release frees.
  */
 void LoadArmor()
  {
   for (int i=0;i<11;i++)
    { 
     Armors[i]=new CIWScrollItem();
     if ((CIWGame.Armors[i].Locked==0) && (CIWGame.Armors[i].Name!=null) && (CIWGame.Armors[i].MeshResID>=0))
      {
       CIWMesh m[]=new CIWMesh[1];
       CIWMesh.Load(291,m);
       Armors[i].Mesh=m[0];
       if (CIWGame.Armors[i].UnoptimizedMeshResID>=0) m[0].LoadUnoptimizedTexCoords(CIWGame.Armors[i].UnoptimizedMeshResID);
       Armors[i].Color=new CIWColor(200,255,128,255);
       Armors[i].Mesh.UpdateBuffers();
       Armors[i].Texture=CIWTextureManager.Load(CIWGame.Armors[i].TextureResID); 
       Armors[i].Name=new CIWString(CIWGame.Armors[i].Name,0.33f*ButtonSize);
       Armors[i].Description=new CIWString(CIWGame.Armors[i].Description,0.25f*ButtonSize);
      }
     else
      {
       Armors[i].Name=null;
       Armors[i].Description=null;
      }
    }
  }
 
/**
 * Item rows copy the item's Type into Value, which picks the icon during rendering.
 */
void LoadItems()
 {
  for (int i=0;i<13;i++)
   { 
    Items[i]=new CIWScrollItem();
    if ((CIWGame.Items[i].Locked==0))
     {
      Items[i].Name=new CIWString(CIWGame.Items[i].Name,0.33f*ButtonSize);
      Items[i].Description=new CIWString(CIWGame.Items[i].Description,0.22f*ButtonSize);
      Items[i].Value=CIWGame.Items[i].Type;
     }
    else
     {
      Items[i].Name=null;
      Items[i].Description=null;
     }
   }
 }

/**
 * Fills six bars from the player's stats against fixed maxima. Only the health bar has a fill
 * different from its value, so it shows current health against maximum. The closing clamp keeps
 * InfoScroll valid for the new bar count.
 */
void CreateSoldierInfo(int Index)
 {
  InfoName=Soldiers[Index].Name;            
  InfoDescription=Soldiers[Index].Description;
  InfoNumBars=0;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x25F]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Players[Index].MaxHealth;
  InfoBarCurValue[InfoNumBars]=CIWGame.Players[Index].CurrentHealth;
  InfoBarMaxValue[InfoNumBars]=15;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x260]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Players[Index].Accuracy;
  InfoBarCurValue[InfoNumBars]=CIWGame.Players[Index].Accuracy;
  InfoBarMaxValue[InfoNumBars]=1.4000001f;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x261]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Players[Index].RunSpeed;
  InfoBarCurValue[InfoNumBars]=CIWGame.Players[Index].RunSpeed;
  InfoBarMaxValue[InfoNumBars]=1.5f;
  InfoNumBars++;  
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x262]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Players[Index].Intelligence;
  InfoBarCurValue[InfoNumBars]=CIWGame.Players[Index].Intelligence;
  InfoBarMaxValue[InfoNumBars]=1.2f;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x263]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Players[Index].Bravery;
  InfoBarCurValue[InfoNumBars]=CIWGame.Players[Index].Bravery;
  InfoBarMaxValue[InfoNumBars]=1;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x264]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Players[Index].Strength;
  InfoBarCurValue[InfoNumBars]=CIWGame.Players[Index].Strength;
  InfoBarMaxValue[InfoNumBars]=1.5f;
  InfoNumBars++;  
  if (InfoScroll<-((InfoNumBars)*ButtonSize-IWDef.VIRTUAL_DISPLAY_WIDTH/2)) InfoScroll=-((InfoNumBars)*ButtonSize-IWDef.VIRTUAL_DISPLAY_WIDTH/2);
  if (InfoScroll>0) InfoScroll=0;
 }

/**
 * Five bars from the armor entry. Armor 0 gets a fixed side value of 0.1 instead of its
 * SideMultiplier.
 */
void CreateArmorInfo(int Index)
 {
  if (Armors[Index]!=null)
   {
    InfoName=Armors[Index].Name;         
    InfoDescription=Armors[Index].Description;
   }
  InfoNumBars=0;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x26D]),0.2f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Armors[Index].ShockReduction+CIWGame.Armors[Index].ShockReduction;
  InfoBarCurValue[InfoNumBars]=CIWGame.Armors[Index].ShockReduction+CIWGame.Armors[Index].ShockReduction;
  InfoBarMaxValue[InfoNumBars]=5;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x26E]),0.2f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Armors[Index].PenetrationReduction+CIWGame.Armors[Index].PenetrationDivisor;
  InfoBarCurValue[InfoNumBars]=CIWGame.Armors[Index].PenetrationReduction+CIWGame.Armors[Index].PenetrationDivisor;
  InfoBarMaxValue[InfoNumBars]=5;
  InfoNumBars++;  
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x26F]),0.2f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Armors[Index].HeatReduction+CIWGame.Armors[Index].HeatDivisor;
  InfoBarCurValue[InfoNumBars]=CIWGame.Armors[Index].HeatReduction+CIWGame.Armors[Index].HeatDivisor;
  InfoBarMaxValue[InfoNumBars]=5;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x270]),0.2f*ButtonSize);
  if (Index!=0)
   {
    InfoBarValue[InfoNumBars]=CIWGame.Armors[Index].SideMultiplier;
    InfoBarCurValue[InfoNumBars]=CIWGame.Armors[Index].SideMultiplier;
   }
  else
   {
    InfoBarValue[InfoNumBars]=0.1f;
    InfoBarCurValue[InfoNumBars]=0.1f;
   }
  InfoBarMaxValue[InfoNumBars]=1.5f;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x271]),0.2f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Armors[Index].Weight;
  InfoBarCurValue[InfoNumBars]=CIWGame.Armors[Index].Weight;
  InfoBarMaxValue[InfoNumBars]=80;
  InfoNumBars++;  
  if (InfoScroll<-((InfoNumBars)*ButtonSize-IWDef.VIRTUAL_DISPLAY_WIDTH/2)) InfoScroll=-((InfoNumBars)*ButtonSize-IWDef.VIRTUAL_DISPLAY_WIDTH/2);
  if (InfoScroll>0) InfoScroll=0;
 }

/**
 * Eight bars. The rate bar counts shots per 1000 time units over a burst cycle in which BurstCount
 * shots take ShotTime times BurstCount-1, plus BurstDelay. Example: ShotTime 100, BurstCount 3 and
 * BurstDelay 400 give 1000/600*3 = 5.
 */
void CreateWeaponInfo(int Index)
 {
  if (Weapons[Index]!=null)
   {
    InfoName=Weapons[Index].Name;         
    InfoDescription=Weapons[Index].Description;
   }
  InfoNumBars=0;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x265]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[Index].Shock;
  InfoBarCurValue[InfoNumBars]=CIWGame.Weapons[Index].Shock;
  InfoBarMaxValue[InfoNumBars]=10;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x266]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[Index].Penetration;
  InfoBarCurValue[InfoNumBars]=CIWGame.Weapons[Index].Penetration;
  InfoBarMaxValue[InfoNumBars]=5;
  InfoNumBars++;  
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x267]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[Index].Heat;
  InfoBarCurValue[InfoNumBars]=CIWGame.Weapons[Index].Heat;
  InfoBarMaxValue[InfoNumBars]=5;
  InfoNumBars++;  
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x268]),0.2f*ButtonSize);
  InfoBarValue[InfoNumBars]=1000.0f/(CIWGame.Weapons[Index].ShotTime*(CIWGame.Weapons[Index].BurstCount-1)+CIWGame.Weapons[Index].BurstDelay)*CIWGame.Weapons[Index].BurstCount;
  InfoBarCurValue[InfoNumBars]=InfoBarValue[InfoNumBars];
  InfoBarMaxValue[InfoNumBars]=10;  
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x269]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[Index].AutoAccuracy;
  InfoBarCurValue[InfoNumBars]=InfoBarValue[InfoNumBars];
  InfoBarMaxValue[InfoNumBars]=1.5f;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x26A]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[Index].HalfDamageRange;
  InfoBarCurValue[InfoNumBars]=InfoBarValue[InfoNumBars];
  InfoBarMaxValue[InfoNumBars]=150;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x26B]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[Index].MaxAmmo;
  InfoBarCurValue[InfoNumBars]=InfoBarValue[InfoNumBars];
  InfoBarMaxValue[InfoNumBars]=240;
  InfoNumBars++;  
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x26C]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[Index].Weight;
  InfoBarCurValue[InfoNumBars]=InfoBarValue[InfoNumBars];
  InfoBarMaxValue[InfoNumBars]=60;
  InfoNumBars++;
  if (InfoScroll<-((InfoNumBars)*ButtonSize-IWDef.VIRTUAL_DISPLAY_WIDTH/2)) InfoScroll=-((InfoNumBars)*ButtonSize-IWDef.VIRTUAL_DISPLAY_WIDTH/2);
  if (InfoScroll>0) InfoScroll=0;
 }

/**
 * Shows the stats of the weapon entry that the item names through WeaponID, against larger maxima
 * than the weapon list uses.
 */
void CreateGrenadeInfo(int Index)
 {
  int i;
  i=CIWGame.Items[Index].WeaponID;
  InfoName=Items[Index].Name;           
  InfoDescription=Items[Index].Description;
  InfoNumBars=0;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x272]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[i].Shock;
  InfoBarCurValue[InfoNumBars]=CIWGame.Weapons[i].Shock;
  InfoBarMaxValue[InfoNumBars]=50;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x273]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[i].Penetration;
  InfoBarCurValue[InfoNumBars]=CIWGame.Weapons[i].Penetration;
  InfoBarMaxValue[InfoNumBars]=50;
  InfoNumBars++;   
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x274]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[i].Heat;
  InfoBarCurValue[InfoNumBars]=CIWGame.Weapons[i].Heat;
  InfoBarMaxValue[InfoNumBars]=50;
  InfoNumBars++;   
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x275]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[i].AutoAccuracy;
  InfoBarCurValue[InfoNumBars]=InfoBarValue[InfoNumBars];
  InfoBarMaxValue[InfoNumBars]=1.5f;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x276]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[i].MaxAmmo;
  InfoBarCurValue[InfoNumBars]=InfoBarValue[InfoNumBars];
  InfoBarMaxValue[InfoNumBars]=12;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x277]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[i].Weight;
  InfoBarCurValue[InfoNumBars]=InfoBarValue[InfoNumBars];
  InfoBarMaxValue[InfoNumBars]=20;
  InfoNumBars++;
  if (InfoScroll<-((InfoNumBars)*ButtonSize-IWDef.VIRTUAL_DISPLAY_WIDTH/2)) InfoScroll=-((InfoNumBars)*ButtonSize-IWDef.VIRTUAL_DISPLAY_WIDTH/2);
  if (InfoScroll>0) InfoScroll=0;
 }

/**
 * Turret stats come from its linked weapon entry plus the item's own MaxHealth. Its rate bar
 * divides by ShotTime times BurstCount plus BurstDelay, so ShotTime 100, BurstCount 3 and
 * BurstDelay 400 give 1000/700*3, about 4.29.
 */
void CreateTurretInfo(int Index)
 {
  int i;
  i=CIWGame.Items[Index].WeaponID;
  InfoName=Items[Index].Name;     
  InfoDescription=Items[Index].Description;
  InfoNumBars=0;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x278]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[i].Shock;
  InfoBarCurValue[InfoNumBars]=CIWGame.Weapons[i].Shock;
  InfoBarMaxValue[InfoNumBars]=10;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x279]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[i].Penetration;
  InfoBarCurValue[InfoNumBars]=CIWGame.Weapons[i].Penetration;
  InfoBarMaxValue[InfoNumBars]=10;
  InfoNumBars++;   
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x27A]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[i].Heat;
  InfoBarCurValue[InfoNumBars]=CIWGame.Weapons[i].Heat;
  InfoBarMaxValue[InfoNumBars]=10;
  InfoNumBars++; 
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x27B]),0.2f*ButtonSize);
  InfoBarValue[InfoNumBars]=1000.0f/(CIWGame.Weapons[i].ShotTime*CIWGame.Weapons[i].BurstCount+CIWGame.Weapons[i].BurstDelay)*CIWGame.Weapons[i].BurstCount;
  InfoBarCurValue[InfoNumBars]=InfoBarValue[InfoNumBars];
  InfoBarMaxValue[InfoNumBars]=10;  
  InfoNumBars++;  
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x27C]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[i].AutoAccuracy;
  InfoBarCurValue[InfoNumBars]=InfoBarValue[InfoNumBars];
  InfoBarMaxValue[InfoNumBars]=1.5f;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x27D]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Weapons[i].MaxAmmo;
  InfoBarCurValue[InfoNumBars]=InfoBarValue[InfoNumBars];
  InfoBarMaxValue[InfoNumBars]=240;
  InfoNumBars++;
  InfoBarName[InfoNumBars]=new CIWString(new String(IWLang.str[0x27E]),0.21f*ButtonSize);
  InfoBarValue[InfoNumBars]=CIWGame.Items[Index].MaxHealth;
  InfoBarCurValue[InfoNumBars]=CIWGame.Items[Index].MaxHealth;
  InfoBarMaxValue[InfoNumBars]=40;
  InfoNumBars++;
  if (InfoScroll<-((InfoNumBars)*ButtonSize-IWDef.VIRTUAL_DISPLAY_WIDTH/2)) InfoScroll=-((InfoNumBars)*ButtonSize-IWDef.VIRTUAL_DISPLAY_WIDTH/2);
  if (InfoScroll>0) InfoScroll=0;
 }

/**
 * Name and description only. With zero bars, RenderInfo draws no bars, and it shows the left arrow
 * only if InfoScroll is still non-zero.
 */
void CreateTeleporterInfo(int Index)
 {
  InfoName=Items[Index].Name;           
  InfoDescription=Items[Index].Description;
  InfoNumBars=0;
 }
 
/**
 * Re-poses a slot's model after a change: one animation at frame 0 over bones 0 to 13 at full
 * weight, then a transform and a buffer update. A slot whose model was never created is skipped.
 */
void UpdateSoldier(int Index)
 {
  if (Soldier[Index]==null) return;
  CIWAnimation anim[]=new CIWAnimation[1];
  anim[0]= new CIWAnimation();
  anim[0].FrameID=0;
  anim[0].MinBone=0;
  anim[0].MaxBone=13;
  anim[0].Weight=1;
  Soldier[Index].Mesh.ResetAnimations();
  Soldier[Index].Mesh.SetAnimations(anim,1);
  Soldier[Index].Mesh.Transform();
  Soldier[Index].UpdateBuffers();
 }
 
/**
 * Records the item for a slot and moves Available counts: the slot's old item returns to the pool
 * and the new one comes out, but only while the slot holds a soldier. Passing -1 empties the slot.
 */
void SetItem(int SoldierID,int ItemID)
 { 
  // item 0 is the level-up item: ask before using it
  if (ItemID==0)
   {
    // The dialog appears only below level 5, the same cap that UpdateLevelStrings uses.
    if (CIWGame.Players[Squad[SelectedSquad]].Level<5) ShowDialog(EQUIP_DIALOG_LEVELUP);
   }
  else
   {
    if ( (SoldierID>=0) && (Squad[SoldierID]>=0))
     { 
      if (SquadItem[SoldierID]>=0) CIWGame.Items[SquadItem[SoldierID]].Available++;
      if (ItemID>=0) CIWGame.Items[ItemID].Available--;
      if (EquipItem!=null) EquipItem.Play(1.0f);
     }
    SquadItem[SoldierID]=ItemID;
   }
 }
  
/**
 * Puts player Chosen into a slot, creating the slot's model on first use and copying the player's
 * stats into it. Squad is written before the empty-slot branch, so with Chosen -1 the unequip
 * calls see an empty slot and skip the Available bookkeeping.
 */
void SetSoldier(int SoldierID,int Chosen)
 {
  if (Soldier[SoldierID]==null)
   {
    Soldier[SoldierID]= new CIWSoldier(new CIWVector3D(0,0,0), 0) ;
   }
  Squad[SoldierID]=Chosen;
  Soldier[SoldierID].Name=null;
  if (Chosen>=0)
   {
    Soldier[SoldierID].Name=new CIWString(CIWGame.Players[Chosen].Name,0.4f*ButtonSize);
    Soldier[SoldierID].Bravery=CIWGame.Players[Chosen].Bravery;
    Soldier[SoldierID].Strength=CIWGame.Players[Chosen].Strength;
    Soldier[SoldierID].RunSpeed=CIWGame.Players[Chosen].RunSpeed;
    Soldier[SoldierID].Accuracy=CIWGame.Players[Chosen].Accuracy;
    Soldier[SoldierID].Intelligence=CIWGame.Players[Chosen].Intelligence;
    Soldier[SoldierID].MaxHealth=CIWGame.Players[Chosen].MaxHealth;
    Soldier[SoldierID].Weight=CIWGame.Players[Chosen].Weight;
    Soldier[SoldierID].Health=CIWGame.Players[Chosen].CurrentHealth;
    Soldier[SoldierID].Enemy=false;
    Soldier[SoldierID].Visible=true;
    Soldier[SoldierID].Controlable=true;
    if (EquipSoldier!=null) EquipSoldier.Play(1.0f);
   }
  else
   {
    SetWeapon(SoldierID,-1);
    SetArmor(SoldierID,-1);
    SetItem(SoldierID,-1);
   } 
  UpdateSoldier(SoldierID);
 }
  
/**
 * Moves Available counts between the slot's old and new weapon while the slot holds a soldier. It
 * then builds a gun from the weapon's mesh and colour and equips it on the slot's model; with -1
 * no gun is built and only the record is cleared.
 */
void SetWeapon(int SoldierID,int WeaponID)
 {
  if ( (SoldierID>=0) && (Squad[SoldierID]>=0))
   { if (SquadWeapon[SoldierID]>=0) CIWGame.Weapons[SquadWeapon[SoldierID]].Available++;
    if (WeaponID>=0) CIWGame.Weapons[WeaponID].Available--;
   }
  if (WeaponID>=0)
   {
    CIWWeapon wp=new CIWWeapon();
    CIWMesh m[]=new CIWMesh[1];
    if (CIWGame.Weapons[WeaponID].MeshResID>=0) CIWMesh.Load(CIWGame.Weapons[WeaponID].MeshResID,m);
    else m[0]=null;
    wp.Mesh=m[0];
    wp.Color=CIWGame.Weapons[WeaponID].WeaponColor;
    if (wp.Mesh!=null) wp.Mesh.UpdateBuffers();
    Soldier[SoldierID].EquipGun(wp);
    if (EquipGun!=null) EquipGun.Play(1.0f);
   }
  SquadWeapon[SoldierID]=WeaponID;
  UpdateSoldier(SoldierID);
 }
 
/**
 * Same bookkeeping as SetWeapon. The armor object takes the armor's mesh, with its own texture
 * coordinates when given, and refers to its texture by resource index.
 */
void SetArmor(int SoldierID,int ArmorID)
 {
  if ( (SoldierID>=0) && (Squad[SoldierID]>=0))
   { if (SquadArmor[SoldierID]>=0) CIWGame.Armors[SquadArmor[SoldierID]].Available++;
     if (ArmorID>=0) CIWGame.Armors[ArmorID].Available--;
   }   
  if (ArmorID>=0)
   {
    CIWArmor wp=new CIWArmor();
    CIWMesh m[]=new CIWMesh[1];
    if (CIWGame.Armors[ArmorID].MeshResID>=0) CIWMesh.Load(CIWGame.Armors[ArmorID].MeshResID,m);
    else 
     {
      m[0]=null;
     }
    if ((m[0]!=null) && (CIWGame.Armors[ArmorID].UnoptimizedMeshResID>=0)) m[0].LoadUnoptimizedTexCoords(CIWGame.Armors[ArmorID].UnoptimizedMeshResID);
    wp.Mesh=m[0];
    wp.TextureInd=CIWGame.Armors[ArmorID].TextureResID;
    if (wp.Mesh!=null) wp.Mesh.UpdateBuffers();
    Soldier[SoldierID].EquipArmor(wp);
    if (EquipArmor!=null) EquipArmor.Play(1.0f);
   }
  SquadArmor[SoldierID]=ArmorID;
  UpdateSoldier(SoldierID);
 }
 
/**
 * Switches dialogs by toggling which buttons accept input and which dialog graphics show. The main
 * case activates buttons 0 to 11, which are all the buttons Init adds for the main screen, and
 * deactivates any from 12 up. Every other dialog turns the main buttons off and activates only its
 * own yes and no pair. Darken is on for every dialog except the main one.
 */
void ShowDialog(int Dialog)
 {  
  int i;
  CurrentDialog=Dialog; 
  Darken=true;
  switch (Dialog)
   {
    case EQUIP_DIALOG_MAIN:
     Darken=false;
     for (i=0;i<12;i++)
      ClickElement[i].Active=true;
     for (i=12;i<100;i++)
      if (ClickElement[i]!=null)
       ClickElement[i].Active=false;
     GraphicsElement[EQUIP_MENU].RectVisible=false;
     GraphicsElement[EQUIP_MENU+1].RectVisible=false;
     GraphicsElement[EQUIP_MENU+2].RectVisible=false;
     GraphicsElement[EQUIP_CONFIRM_YES+3].TextVisible=false;
     GraphicsElement[EQUIP_CONFIRM_NO+3].TextVisible=false;
     GraphicsElement[EQUIP_CANCEL_YES+3].TextVisible=false;
     GraphicsElement[EQUIP_CANCEL_NO+3].TextVisible=false;
     GraphicsElement[EQUIP_LEVELUP_TEXT].TextVisible=false;
     break;
    // Confirm shows text 18 as its heading, while cancel shows 17.
    case EQUIP_DIALOG_CONFIRM:
     for (i=0;i<12;i++)
      ClickElement[i].Active=false;
     ClickElement[EQUIP_CONFIRM_YES].Active=true;
     ClickElement[EQUIP_CONFIRM_NO].Active=true;
     ClickElement[EQUIP_CANCEL_YES].Active=false;
     ClickElement[EQUIP_CANCEL_NO].Active=false;
     GraphicsElement[EQUIP_MENU].RectVisible=true;
     GraphicsElement[EQUIP_MENU+1].RectVisible=true;
     GraphicsElement[EQUIP_MENU+2].RectVisible=true;
     GraphicsElement[EQUIP_CONFIRM_YES+3].TextVisible=true;
     GraphicsElement[EQUIP_CONFIRM_NO+3].TextVisible=true;
     GraphicsElement[EQUIP_CANCEL_YES+3].TextVisible=false;
     GraphicsElement[EQUIP_CANCEL_NO+3].TextVisible=true;
     break;
    case EQUIP_DIALOG_CANCEL:
     for (i=0;i<12;i++)
      ClickElement[i].Active=false;
     ClickElement[EQUIP_CONFIRM_YES].Active=false;
     ClickElement[EQUIP_CONFIRM_NO].Active=false;
     ClickElement[EQUIP_CANCEL_YES].Active=true;
     ClickElement[EQUIP_CANCEL_NO].Active=true;
     GraphicsElement[EQUIP_MENU].RectVisible=true;
     GraphicsElement[EQUIP_MENU+1].RectVisible=true;
     GraphicsElement[EQUIP_MENU+2].RectVisible=true;
     GraphicsElement[EQUIP_CONFIRM_YES+3].TextVisible=true;
     GraphicsElement[EQUIP_CONFIRM_NO+3].TextVisible=true;
     GraphicsElement[EQUIP_CANCEL_YES+3].TextVisible=true;
     GraphicsElement[EQUIP_CANCEL_NO+3].TextVisible=false;
     break;
    // Level-up turns off buttons 0 to 15. It relies on the main dialog having hidden headings 17
    // and 18, since it is opened from the item list.
    case EQUIP_DIALOG_LEVELUP:
     for (i=0;i<16;i++)
      ClickElement[i].Active=false;
     ClickElement[EQUIP_LEVELUP_YES].Active=true;
     ClickElement[EQUIP_LEVELUP_NO].Active=true;
     GraphicsElement[EQUIP_MENU].RectVisible=true;
     GraphicsElement[EQUIP_MENU+1].RectVisible=true;
     GraphicsElement[EQUIP_MENU+2].RectVisible=true;
     GraphicsElement[EQUIP_CONFIRM_YES+3].TextVisible=true;
     GraphicsElement[EQUIP_CONFIRM_NO+3].TextVisible=true;
     GraphicsElement[EQUIP_LEVELUP_TEXT].TextVisible=true;
     break; 
   }
 }
 
/**
 * Rebuilds the level text for each slot and each soldier row: a prefix plus the level number below
 * 5, and a separate string at 5 and above. Each Squad entry must hold a valid player index.
 */
void UpdateLevelStrings()
 {
  int i;
  for (i=0;i<3;i++)
   {
    if (LevelStrings[i]!=null) LevelStrings[i]=null;
    if (CIWGame.Players[Squad[i]].Level<5)
     LevelStrings[i]=new CIWString(new String(IWLang.str[0x25B]+CIWGame.Players[Squad[i]].Level),0.25f*ButtonSize);
    else
     LevelStrings[i]=new CIWString(new String(IWLang.str[0x25C]),0.25f*ButtonSize);
   }
  for (i=0;i<10;i++)
   {
    if (Soldiers[i].Available!=null) Soldiers[i].Available=null;
    if (CIWGame.Players[i].Level<5)
     Soldiers[i].Available=new CIWString(new String(IWLang.str[0x25D]+CIWGame.Players[i].Level),0.25f*ButtonSize);
    else
     Soldiers[i].Available=new CIWString(new String(IWLang.str[0x25E]),0.25f*ButtonSize);
   }
 }

/**
 * Frees what Init created: slot models, list strings, armor and face textures, icons and sounds.
 * Only slots holding a soldier drop their model, and face textures are released for rows whose
 * level text exists.
 */
int Release()
 {
  int i;
  for (i=0;i<3;i++)
   if (Squad[i]>=0) Soldier[i]=null;
  for (i=0;i<10;i++)
   {
    Soldiers[i].Name=null;
    Soldiers[i].Description=null;
   }
  for (i=0;i<16;i++)
   {
    Weapons[i].Name=null;
    Weapons[i].Description=null;
   }
  for (i=0;i<11;i++)
   {
    Armors[i].Name=null;
    Armors[i].Description=null;
    if (Armors[i].Texture!=null) CIWTextureManager.Release(Armors[i].Texture);
   }
  for (i=0;i<13;i++)
   Items[i].Name=null;
  for (i=0;i<12;i++)
   InfoBarName[i]=null;
  NewString=null;
  CIWTextureManager.Release(GrenadeTex);
  CIWTextureManager.Release(TurretTex);
  CIWTextureManager.Release(MineTex);
  CIWTextureManager.Release(AmmoModTex);
  CIWTextureManager.Release(LevelUp);
  CIWTextureManager.Release(HandleTex);
  CIWTextureManager.Release(ScopeTex);
  CIWTextureManager.Release(ArrowRight);
  CIWTextureManager.Release(ArrowLeft);
  CIWSoundSystem.ReleaseSound(EquipSoldier);
  CIWSoundSystem.ReleaseSound(EquipGun);
  CIWSoundSystem.ReleaseSound(EquipArmor);
  CIWSoundSystem.ReleaseSound(EquipItem);
  for (i=0;i<3;i++)
   if (LevelStrings[i]!=null) LevelStrings[i]=null;
  for (i=0;i<10;i++)
   if (Soldiers[i].Available!=null)
    {
     Soldiers[i].Available=null;
     CIWTextureManager.Release(Soldiers[i].Texture);
    }
  return 0;
 }
 
 }

/*
 * Holds the game-wide tuning constants and capacity limits that the rest of the code reads
 * statically. Most are final. VIRTUAL_DISPLAY_WIDTH, VIRTUAL_DISPLAY_HEIGHT and IW_TEXTURE_SIZE
 * are plain statics that IWActivity.onCreate rescales for the device before the renderer starts.
 * IW_MAX_SOUNDS_PLAY, IW_TEXTURE_FORMAT and IW_MAX_LIGHTS are also left writable. Some limits are
 * derived from others, so changing IW_MAX_PATH_NODES also moves the path-length and nearest-node
 * limits.
 */
package com.ixvito.iwdemo;

import android.graphics.Bitmap;

class IWDef {

	/**
	 * Pi is written with more digits than a float can hold, so it is rounded to single precision.
	 */
	public static final float IW_PI = 3.1415926535897932384626433832795f;
	public static final int IW_IMAGE_ANIM_SPEED = 300;
	public static final int IW_MAX_FRAME_TIME = 150;
	public static final float IW_SOLDIER_RUN_SPEED = 8.0f;
	public static final float IW_SOLDIER_WALK_SPEED = 3.0f;
	public static final float IW_SOLDIER_WALK_ANIMATION_SPEED = 0.65f;
	public static final float IW_SOLDIER_VIEW_ANGLE_HOR = 1.036728f;
	public static final float IW_SOLDIER_VIEW_ANGLE_VER = 2.3562f;
	public static final float IW_SOLDIER_MAX_ACCURACY = 1.2f;
	public static final float IW_SOLDIER_MAX_STRENGTH = 1.5f;
	public static final float IW_SOLDIER_MAX_RUNSPEED = 1.5f;
	public static final float IW_SOLDIER_MAX_HEALTH = 15.0f;
	public static final int IW_SOLDIER_MAX_LEVEL = 5;
	public static final int IW_SOLDIER_XP_PER_LEVEL = 12;
	public static final int IW_SOLDIER_REACTION_TIME = 250;
	public static final int IW_TEXT_ANIM_SPEED = 1000;
	public static final float IW_SOLDIER_STAND_MOTIVATION = 0.2f;
	public static final float IW_SOLDIER_SIT_MOTIVATION = -0.01f;
	public static final float IW_SOLDIER_MOVE_MOTIVATION = 0.6f;
	public static final float IW_SOLDIER_HIDE_MOTIVATION = -0.4f;
	public static final float IW_SOLDIER_PANIC_MOTIVATION = -1.2f;
	public static final float IW_SOLDIER_BERSERK_MOTIVATION = 1.1f;
	public static final int IW_SOLDIER_AIM_ANIM = 7;
	public static final int IW_SOLDIER_SHOOT_ANIM = 8;
	public static final int IW_SOLDIER_SIT_ANIM = 9;
	public static final int IW_SOLDIER_SIT_AIM_ANIM = 10;
	public static final int IW_SOLDIER_SIT_SHOOT_ANIM = 11;
	public static final int IW_SOLDIER_DIE_ANIM = 16;
	public static final int IW_ZOMBIE_DIE_ANIM = 18;
	public static final float IW_SOLDIER_VISIBILITY_INCREMENT = 1.0f;
	public static final float IW_SMALL_VALUE = 0.0001f;
	public static final float IW_SOLDIER_LEVEL_UP_COEFF = 1.05f;

	public static final float IW_SOLDIER_HEAR_DIST = 2.0f;
	public static final float IW_MINE_ACTIVATION_DIST = 1.5f;
	public static final int IW_GRENADE_AIM_TIME = 1000;
	/**
	 * Cover levels run from 0 (no cover) to 4. Sitting and standing variants alternate, with the
	 * bad ones numbered below the good ones.
	 */
	public static final int IW_SIT_COVER_BAD = 1;
	public static final int IW_STAND_COVER_BAD = 2;
	public static final int IW_SIT_COVER_GOOD = 3;
	public static final int IW_STAND_COVER_GOOD = 4;
	public static final int IW_NO_COVER = 0;
	public static final int IW_ACCEL_FILTER_ORDER = 5;
	public static final int IW_VIEW_FILTER_ORDER = 10;
	public static final int IW_SOLDIER_FILTER_ORDER = 10;
	public static final int IW_SOLDIER_FILTER_TIME = 20;
	public static final int IW_UNDO_HISTORY_LENGTH = 10;
	//Def end
	//==============================================
	public static int VIRTUAL_DISPLAY_WIDTH = 1024;
	/**
	 * Together with the width above, this forms a 1024x600 base. onCreate grows either the height
	 * or the width to match the screen aspect; for example, the height becomes 640 on a 1280x800
	 * frame.
	 */
	public static int VIRTUAL_DISPLAY_HEIGHT = 600;
	public static final int WORLD_SIZE = 16;
	public static final int CELL_WIDTH = 40;
	public static final int CELL_HEIGHT = -40;
	public static final int CELL_DEPTH = 17;
	public static final int MAX_OBJECTS_IN_CELL = 100;
	public static final int MAX_MESHES_PER_OBJECT = 5;
	public static final int MAX_TEXTURES_PER_OBJECT = 5;
	//==============================================
	public static final int IW_MAX_DELPHI_VERTICES = 6000;
	public static final int IW_MAX_DELPHI_POLYGONS = 2000;
	public static final int IW_MAX_PATH_NODES = 200;
	public static final int IW_MAX_PATH_EDGES_PER_NODE = 100;
	/**
	 * Derived limits: with 200 nodes, the path-length cap is 100 and the nearest-node cap is 20.
	 */
	public static final int IW_MAX_PATH_LENGTH = IW_MAX_PATH_NODES / 2;
	public static final int IW_MAX_NEAREST_NODES = IW_MAX_PATH_NODES / 10;
	public static final int IW_TEXTURE_BLOCKS_NUM = 8;
	public static final int IW_MAX_MENU_GRAPHICS = 100;
	public static final int IW_MAX_SOLDIERS = 13;
	public static final int IW_MAX_BULLETS = 15;
	public static final int IW_MAX_FIRE = 30;
	public static final int IW_FIRE_TYPE_FIRE = 0;
	public static final int IW_FIRE_TYPE_GLASS = 1;
	public static final int IW_MAX_MENU_CLICK = 100;
	public static final int IW_MAX_SOUNDS = 30;
	static int IW_MAX_SOUNDS_PLAY = 3;
	public static final int IW_MAX_TEXTURES = 100;
	/**
	 * Defaults to 1024. onCreate raises it to 2048 when the shorter screen side exceeds 500
	 * pixels.
	 */
	static int IW_TEXTURE_SIZE = 1024;
	public static final int IW_MAX_MESHES = 100;
	public static final int IW_PATH_BEGIN = 100;
	public static final int IW_PATH_END = 101;
	public static final int IW_FILE_NAME_LENGTH = 64;
	/**
	 * ARGB_4444 stores 2 bytes per pixel, so a 1024x1024 texture bitmap takes 2 MiB and a
	 * 2048x2048 one takes 8 MiB.
	 */
	static Bitmap.Config IW_TEXTURE_FORMAT = Bitmap.Config.ARGB_4444;
	static int IW_MAX_LIGHTS = 3;
}

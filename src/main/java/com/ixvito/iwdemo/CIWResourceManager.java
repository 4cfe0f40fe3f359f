/*
 * Maps a fixed integer index onto a generated Android resource id and opens that resource as a
 * DataInputStream, so loaders can read binary data by index. The Context and the index table are
 * static, so one copy is shared by every caller in the process. Init must run before the first
 * read, because the open call goes through the stored Context; before that the field is null and a
 * read fails with a NullPointerException. Nothing here closes the stream it returns, so each
 * caller owns it and must close it.
 */
package com.ixvito.iwdemo;

import android.content.Context;

import java.io.DataInputStream;

/**
 * The application context and the table from the game's resource indices to R ids. Textures, the
 * font, cut-scene images, meshes, collision meshes and maps are read as streams through it; sounds
 * and music take their ids from ResourceList.
 */
class CIWResourceManager {
    /**
     * Null until Init runs, and set nowhere else in this class. Its getResources() is the only
     * route to the resource data. Whatever Context was passed last stays referenced here for as
     * long as the class is loaded. A second Init call replaces it for every later read, including
     * reads made from other callers.
     */
    static Context mContext;

    /**
     * Call this once at start-up, before any GetDataInpurStream call. There is no null check, so
     * passing null does not fail here; it fails later, at the first read, with a
     * NullPointerException.
     */
    static void Init(Context context) {
        mContext = context;
    }

    /**
     * Opens ResourceList[index]. An entry of 0 throws Resources.NotFoundException; only the full
     * edition's content reaches those.
     */
    static DataInputStream GetDataInpurStream(int index) {
        // The index is looked up in ResourceList first, so a negative index or one of 575 or more
        // throws ArrayIndexOutOfBoundsException before any resource is touched. The table holds
        // entries 0 to 574. The id found there goes to openRawResource, which opens the stored
        // file, drawables included. For an image, the stream therefore yields the encoded file
        // bytes, not a decoded bitmap. DataInputStream reads multi-byte values big-endian, so the
        // file formats must be written that way. For example, the level at x = 1, y = 2 is index
        // 352 + 1 + 20 = 373, which is map_1_2. The world map tile at x = 2, y = 1 is 85 + 2 + 5 =
        // 92, which is map_2_1. The barrel mesh is at 26 and its collision mesh at 27.
        return new DataInputStream(mContext.getResources().openRawResource(ResourceList[index]));
    }

    /**
     * Resource index to R id; the position is the contract. 0 marks an index with no resource in
     * the demo. A map object's mesh m has its collision mesh at m + 1, and its mesh and texture
     * indices come from the map files.
     */
    static int[] ResourceList = new int[] {
            /* 0    */ R.drawable.aim,                   // grenade button armed
            /* 1    */ R.drawable.bricks,
            /* 2    */ R.drawable.brokenglass,           // glass shards
            /* 3    */ R.drawable.bush1,
            /* 4    */ R.drawable.carpet,
            /* 5    */ R.drawable.concrete,
            /* 6    */ R.drawable.dark_wood,
            /* 7    */ R.drawable.fire,                  // fire and grenade sprites
            /* 8    */ R.drawable.glass,                 // breakable glass
            /* 9    */ R.drawable.grass1,
            /* 10   */ R.drawable.grenade,
            /* 11   */ R.drawable.low_ammo,
            /* 12   */ R.drawable.icon_health,           // low health
            /* 13   */ R.drawable.icon_panic,
            /* 14   */ R.drawable.rotation_level,        // floor buttons
            /* 15   */ R.drawable.la2,                   // LA-2
            /* 16   */ 0,
            /* 17   */ 0,                                // HA-1 (full edition)
            /* 18   */ 0,                                // HAL (full edition)
            /* 19   */ 0,                                // FBG-1 (full edition)
            /* 20   */ 0,
            /* 21   */ R.drawable.panel,                 // dialog panel
            /* 22   */ 0,
            /* 23   */ 0,
            /* 24   */ R.drawable.la1,                   // LA-1, weapon bonus
            /* 25   */ R.drawable.ma1,                   // MA-1, enemy marker
            /* 26   */ R.raw.barrel,
            /* 27   */ R.raw.barrel_,
            /* 28   */ R.raw.box,
            /* 29   */ R.raw.box_,
            /* 30   */ R.raw.ceiling,
            /* 31   */ R.raw.ceiling_,
            /* 32   */ R.raw.container,
            /* 33   */ R.raw.container_,
            /* 34   */ R.raw.cube,
            /* 35   */ R.raw.cube_,
            /* 36   */ R.raw.door,
            /* 37   */ R.raw.door_,
            /* 38   */ R.raw.fence,
            /* 39   */ R.raw.fence_,
            /* 40   */ R.raw.floor,                      // floor
            /* 41   */ R.raw.floor_,
            /* 42   */ R.raw.level,                      // floor
            /* 43   */ R.raw.level_,
            /* 44   */ R.raw.low_wall,
            /* 45   */ R.raw.low_wall_,
            /* 46   */ R.raw.slope,                      // slope
            /* 47   */ R.raw.slope_,
            /* 48   */ R.raw.slope_corner,               // floor
            /* 49   */ R.raw.slope_corner_,
            /* 50   */ R.raw.slope_corner2,              // floor
            /* 51   */ R.raw.slope_corner2_,
            /* 52   */ R.raw.soldier,                    // soldier, map spawn marker
            /* 53   */ R.raw.sr1,                        // SR-1
            /* 54   */ R.raw.stairs,                     // slope
            /* 55   */ R.raw.stairs_,
            /* 56   */ R.raw.thinwall,
            /* 57   */ R.raw.thinwall_,
            /* 58   */ R.raw.wall,
            /* 59   */ R.raw.wall_,
            /* 60   */ R.raw.window,
            /* 61   */ R.raw.window_,
            /* 62   */ 0,                                // FBG-2 (full edition)
            /* 63   */ 0,                                // AA-S (full edition)
            /* 64   */ R.drawable.button1,               // soldier HUD
            /* 65   */ R.raw.medium_armor,               // LA-1, LA-2, FBG-1
            /* 66   */ R.raw.smg1,                       // SMG-1
            /* 67   */ R.drawable.font,
            /* 68   */ 0,                                // AA-XL (full edition)
            /* 69   */ R.drawable.menu_button_long,      // wide button
            /* 70   */ R.drawable.tab,                   // equip tabs
            /* 71   */ R.raw.ar1,                        // AR-1
            /* 72   */ R.drawable.camuflage,             // Kamo
            /* 73   */ 0,
            /* 74   */ 0,
            /* 75   */ 0,
            /* 76   */ 0,
            /* 77   */ R.drawable.thumb_down,            // no thumbs
            /* 78   */ R.drawable.thumb_up,              // thumb
            /* 79   */ R.drawable.fighter,               // third thumb
            /* 80   */ R.drawable.big_button,            // button
            /* 81   */ R.drawable.soldier_pict,          // award: soldier
            /* 82   */ R.drawable.gun_pict,              // award: weapon
            /* 83   */ R.drawable.armor_pict,            // award: armor
            /* 84   */ R.drawable.unknown_pict,          // award: item
            /* 85   */ R.drawable.map_0_0,               // world map tiles 85 + x + 5y
            /* 86   */ R.drawable.map_1_0,
            /* 87   */ R.drawable.map_2_0,
            /* 88   */ R.drawable.map_3_0,
            /* 89   */ R.drawable.map_4_0,
            /* 90   */ R.drawable.map_0_1,
            /* 91   */ R.drawable.map_1_1,
            /* 92   */ R.drawable.map_2_1,
            /* 93   */ R.drawable.map_3_1,
            /* 94   */ R.drawable.map_4_1,
            /* 95   */ R.drawable.map_0_2,
            /* 96   */ R.drawable.map_1_2,
            /* 97   */ R.drawable.map_2_2,
            /* 98   */ R.drawable.map_3_2,
            /* 99   */ R.drawable.map_4_2,
            /* 100  */ R.drawable.map_0_3,
            /* 101  */ R.drawable.map_1_3,
            /* 102  */ R.drawable.map_2_3,
            /* 103  */ R.drawable.map_3_3,
            /* 104  */ R.drawable.map_4_3,
            /* 105  */ R.drawable.map_0_4,
            /* 106  */ R.drawable.map_1_4,
            /* 107  */ R.drawable.map_2_4,
            /* 108  */ R.drawable.map_3_4,
            /* 109  */ R.drawable.map_4_4,
            /* 110  */ 0,
            /* 111  */ 0,
            /* 112  */ 0,
            /* 113  */ 0,
            /* 114  */ R.raw.ha,                         // HA-1, HAL, AA-S, AA-XL
            /* 115  */ 0,                                // alien turret (full edition)
            /* 116  */ R.drawable.turret,
            /* 117  */ R.drawable.turret_button,         // turret item
            /* 118  */ R.drawable.mine,
            /* 119  */ R.drawable.mine_button,           // mine item
            /* 120  */ R.raw.turret,
            /* 121  */ R.raw.mine,
            /* 122  */ R.raw.robot,                      // robot
            /* 123  */ 0,                                // robot skin (full edition)
            /* 124  */ 0,                                // zombie (full edition)
            /* 125  */ 0,                                // zombie armor (full edition)
            /* 126  */ 0,                                // xeno (full edition)
            /* 127  */ 0,                                // zombie skin (full edition)
            /* 128  */ 0,
            /* 129  */ 0,
            /* 130  */ 0,
            /* 131  */ 0,
            /* 132  */ 0,
            /* 133  */ 0,
            /* 134  */ 0,
            /* 135  */ 0,
            /* 136  */ 0,
            /* 137  */ 0,
            /* 138  */ 0,
            /* 139  */ 0,
            /* 140  */ 0,
            /* 141  */ 0,
            /* 142  */ 0,
            /* 143  */ 0,
            /* 144  */ 0,
            /* 145  */ 0,
            /* 146  */ 0,
            /* 147  */ 0,
            /* 148  */ 0,
            /* 149  */ 0,                                // zombie skin (full edition)
            /* 150  */ 0,                                // xeno skin (full edition)
            /* 151  */ 0,                                // chicken bot (full edition)
            /* 152  */ 0,                                // chicken bot UVs (full edition)
            /* 153  */ R.raw.activate,                   // turret unfolds
            /* 154  */ 0,
            /* 155  */ R.raw.click,
            /* 156  */ R.raw.deactivate,                 // machine destroyed
            /* 157  */ R.raw.death,
            /* 158  */ R.raw.equip_armor,
            /* 159  */ R.raw.equip_item,
            /* 160  */ R.raw.equip_weapon,
            /* 161  */ R.raw.explosion,
            /* 162  */ R.raw.glass_break,
            /* 163  */ R.raw.grenade,                    // throw, drop, mine jump
            /* 164  */ R.raw.mg_shot,                    // AR-1, ARM-9
            /* 165  */ R.raw.pain,
            /* 166  */ R.raw.panic,
            /* 167  */ R.raw.ricochette,                 // bullet hit
            /* 168  */ R.raw.smg_shot,                   // SMG-1
            /* 169  */ R.raw.sr_shot,                    // SR-1, ASR
            /* 170  */ 0,                                // creature death (full edition)
            /* 171  */ 0,                                // zombie panic (full edition)
            /* 172  */ R.drawable.menu_button_long2,     // save slot
            /* 173  */ R.raw.bed_left,
            /* 174  */ R.raw.bed_left_,
            /* 175  */ R.raw.bed_right,
            /* 176  */ R.raw.bed_right_,
            /* 177  */ R.raw.big_barrel,
            /* 178  */ R.raw.big_barrel_,
            /* 179  */ R.raw.boss_chair,
            /* 180  */ R.raw.boss_chair_,
            /* 181  */ R.raw.boss_table,
            /* 182  */ R.raw.boss_table_,
            /* 183  */ R.raw.bucket,
            /* 184  */ R.raw.bucket_,
            /* 185  */ R.raw.chair1,
            /* 186  */ R.raw.chair1_,
            /* 187  */ R.raw.chair2,
            /* 188  */ R.raw.chair2_,
            /* 189  */ R.raw.chair3,
            /* 190  */ R.raw.chair3_,
            /* 191  */ R.raw.drum_set,
            /* 192  */ R.raw.drum_set_,
            /* 193  */ R.raw.flag1,
            /* 194  */ R.raw.flag1_,
            /* 195  */ R.raw.flag2,
            /* 196  */ R.raw.flag2_,
            /* 197  */ R.raw.jeep,
            /* 198  */ R.raw.jeep_,
            /* 199  */ R.raw.kerb,
            /* 200  */ R.raw.kerb_,
            /* 201  */ R.raw.locker,
            /* 202  */ R.raw.locker_,
            /* 203  */ R.raw.one_side_wall,
            /* 204  */ R.raw.one_side_wall_,
            /* 205  */ R.raw.pale2,
            /* 206  */ R.raw.pale2_,
            /* 207  */ R.raw.pc1,
            /* 208  */ R.raw.pc1_,
            /* 209  */ R.raw.pole,
            /* 210  */ R.raw.pole_,
            /* 211  */ R.raw.rail,
            /* 212  */ R.raw.rail_,
            /* 213  */ R.raw.rail_slope_l,
            /* 214  */ R.raw.rail_slope_l_,
            /* 215  */ R.raw.rail_slope_r,
            /* 216  */ R.raw.rail_slope_r_,
            /* 217  */ R.raw.short_wall,
            /* 218  */ R.raw.short_wall_,
            /* 219  */ R.raw.sofa_left,
            /* 220  */ R.raw.sofa_left_,
            /* 221  */ R.raw.sofa_right,
            /* 222  */ R.raw.sofa_right_,
            /* 223  */ 0,
            /* 224  */ 0,                                // robot variant skin (full edition)
            /* 225  */ 0,                                // robot variant (full edition)
            /* 226  */ R.raw.sg18,                       // SG-18
            /* 227  */ 0,                                // MG-12 (full edition)
            /* 228  */ 0,                                // BEAM! (full edition)
            /* 229  */ R.raw.shotgun,                    // SG-18
            /* 230  */ 0,                                // MG-12 shot (full edition)
            /* 231  */ 0,                                // BEAM! shot (full edition)
            /* 232  */ R.raw.go_sound,                   // soldier joins squad
            /* 233  */ R.raw.asr,                        // ASR
            /* 234  */ R.raw.tsg,                        // TSG
            /* 235  */ 0,                                // CG762 (full edition)
            /* 236  */ R.raw.smg2,                       // SMG-2
            /* 237  */ 0,                                // BLAST! (full edition)
            /* 238  */ 0,                                // HB666 (full edition)
            /* 239  */ 0,                                // DB-25M (full edition)
            /* 240  */ R.raw.gg30,                       // GG-30
            /* 241  */ 0,                                // ASG (full edition)
            /* 242  */ 0,                                // chicken bot skin (full edition)
            /* 243  */ R.drawable.big_button2,
            /* 244  */ R.drawable.button_metal,
            /* 245  */ R.drawable.directions,
            /* 246  */ R.drawable.laser,
            /* 247  */ R.drawable.soldier1,
            /* 248  */ 0,
            /* 249  */ 0,
            /* 250  */ 0,
            /* 251  */ 0,
            /* 252  */ 0,
            /* 253  */ 0,
            /* 254  */ R.drawable.invisible,             // editor only
            /* 255  */ 0,
            /* 256  */ 0,
            /* 257  */ 0,                                // HB666 shot (full edition)
            /* 258  */ 0,                                // BLAST! shot (full edition)
            /* 259  */ 0,                                // DB-25M shot (full edition)
            /* 260  */ R.raw.explosion2,                 // explosive round hit
            /* 261  */ 0,
            /* 262  */ 0,
            /* 263  */ 0,
            /* 264  */ 0,
            /* 265  */ 0,
            /* 266  */ 0,
            /* 267  */ 0,
            /* 268  */ 0,
            /* 269  */ 0,
            /* 270  */ R.raw.minigun,                    // CG762
            /* 271  */ R.raw.shotgun2,                   // TSG
            /* 272  */ R.raw.shotgun3,                   // ASG
            /* 273  */ R.raw.smg_shot2,                  // SMG-2
            /* 274  */ 0,                                // ARM-9 (full edition)
            /* 275  */ R.drawable.ammo_box,              // gun mod item
            /* 276  */ 0,                                // armor mod item (full edition)
            /* 277  */ 0,                                // teleporter item (full edition)
            /* 278  */ R.raw.kamok,                      // Kamo
            /* 279  */ R.raw.kamok_u,                    // Kamo UVs
            /* 280  */ R.raw.la1_u,                      // LA UVs
            /* 281  */ R.drawable.ma2,                   // MA-2
            /* 282  */ R.raw.ma1,                        // MA-1, MA-2, FBG-2
            /* 283  */ R.raw.ma1_u,                      // MA and HA UVs
            /* 284  */ 0,                                // xeno pain (full edition)
            /* 285  */ R.raw.rocket,                     // ACHR
            /* 286  */ R.raw.teleport,                   // Warp
            /* 287  */ R.drawable.level_up,              // level-up item
            /* 288  */ R.drawable.handle,                // weapon handle
            /* 289  */ R.drawable.sight,                 // scope
            /* 290  */ R.drawable.bullet,                // bullet trace
            /* 291  */ R.raw.armor_menu,                 // armor preview
            /* 292  */ R.raw.table1,
            /* 293  */ R.raw.table1_,
            /* 294  */ R.raw.table2,
            /* 295  */ R.raw.table2_,
            /* 296  */ R.raw.tall_box,
            /* 297  */ R.raw.tall_box_,
            /* 298  */ R.raw.tv,
            /* 299  */ R.raw.tv_,
            /* 300  */ R.raw.wall_slope_l,
            /* 301  */ R.raw.wall_slope_l_,
            /* 302  */ R.raw.wall_slope_r,
            /* 303  */ R.raw.wall_slope_r_,
            /* 304  */ R.drawable.bed_left,
            /* 305  */ R.drawable.bed_right,
            /* 306  */ R.drawable.blue,
            /* 307  */ R.drawable.boss_chair,
            /* 308  */ R.drawable.bricks_inside,
            /* 309  */ R.drawable.bricks_outside,
            /* 310  */ R.drawable.bucket,
            /* 311  */ R.drawable.button1_object,
            /* 312  */ R.drawable.chair1,
            /* 313  */ R.drawable.drum_set,
            /* 314  */ R.drawable.flag,
            /* 315  */ R.drawable.generator,
            /* 316  */ R.drawable.grass2,
            /* 317  */ R.drawable.grass_tarmac,
            /* 318  */ R.drawable.grey,
            /* 319  */ R.drawable.guitars,
            /* 320  */ R.drawable.hazard,
            /* 321  */ R.drawable.heavy_metal,
            /* 322  */ R.drawable.hotel,
            /* 323  */ R.drawable.hq,
            /* 324  */ R.drawable.hq_outside,
            /* 325  */ R.drawable.hq_wall,
            /* 326  */ R.drawable.jeep,
            /* 327  */ R.drawable.locker,
            /* 328  */ R.drawable.mainframe,
            /* 329  */ R.drawable.marmor,
            /* 330  */ R.drawable.metal1,
            /* 331  */ R.drawable.metal_wall,
            /* 332  */ R.drawable.mosaic,
            /* 333  */ R.drawable.pc1,
            /* 334  */ R.drawable.plant,
            /* 335  */ R.drawable.plastic1,
            /* 336  */ R.drawable.rail,
            /* 337  */ R.drawable.red,
            /* 338  */ R.drawable.roof,
            /* 339  */ R.drawable.rust,
            /* 340  */ R.drawable.sand_circle,
            /* 341  */ R.drawable.speaker,
            /* 342  */ R.drawable.stock,
            /* 343  */ R.drawable.tarmac,
            /* 344  */ R.drawable.tarmac2,
            /* 345  */ R.drawable.textures_meshes,
            /* 346  */ R.drawable.tree1,
            /* 347  */ R.drawable.tv,
            /* 348  */ R.drawable.wallpaper,
            /* 349  */ R.drawable.white_bricks,
            /* 350  */ R.drawable.wood1,
            /* 351  */ R.drawable.wood2,
            /* 352  */ R.raw.map_0_0,                    // levels 352 + x + 10y
            /* 353  */ R.raw.map_1_0,
            /* 354  */ R.raw.map_2_0,
            /* 355  */ R.raw.map_3_0,
            /* 356  */ 0,                                // other levels (full edition); 383, 385, 394: gate levels
            /* 357  */ 0,
            /* 358  */ 0,
            /* 359  */ 0,
            /* 360  */ 0,
            /* 361  */ 0,
            /* 362  */ R.raw.map_0_1,
            /* 363  */ R.raw.map_1_1,
            /* 364  */ R.raw.map_2_1,
            /* 365  */ R.raw.map_3_1,
            /* 366  */ 0,
            /* 367  */ 0,
            /* 368  */ 0,
            /* 369  */ 0,
            /* 370  */ 0,
            /* 371  */ 0,
            /* 372  */ R.raw.map_0_2,
            /* 373  */ R.raw.map_1_2,
            /* 374  */ R.raw.map_2_2,
            /* 375  */ R.raw.map_3_2,
            /* 376  */ 0,
            /* 377  */ 0,
            /* 378  */ 0,
            /* 379  */ 0,
            /* 380  */ 0,
            /* 381  */ 0,
            /* 382  */ 0,
            /* 383  */ 0,
            /* 384  */ R.raw.map_2_3,
            /* 385  */ 0,
            /* 386  */ 0,
            /* 387  */ 0,
            /* 388  */ 0,
            /* 389  */ 0,
            /* 390  */ 0,
            /* 391  */ 0,
            /* 392  */ 0,
            /* 393  */ 0,
            /* 394  */ 0,
            /* 395  */ 0,
            /* 396  */ 0,
            /* 397  */ 0,
            /* 398  */ 0,
            /* 399  */ 0,
            /* 400  */ 0,
            /* 401  */ 0,
            /* 402  */ 0,
            /* 403  */ 0,
            /* 404  */ 0,
            /* 405  */ 0,
            /* 406  */ 0,
            /* 407  */ 0,
            /* 408  */ 0,
            /* 409  */ 0,
            /* 410  */ 0,
            /* 411  */ 0,
            /* 412  */ 0,
            /* 413  */ 0,
            /* 414  */ 0,
            /* 415  */ 0,
            /* 416  */ 0,
            /* 417  */ 0,
            /* 418  */ 0,
            /* 419  */ 0,
            /* 420  */ 0,
            /* 421  */ 0,
            /* 422  */ 0,
            /* 423  */ 0,
            /* 424  */ 0,
            /* 425  */ 0,
            /* 426  */ 0,
            /* 427  */ 0,
            /* 428  */ 0,
            /* 429  */ 0,
            /* 430  */ 0,
            /* 431  */ 0,
            /* 432  */ 0,
            /* 433  */ 0,
            /* 434  */ 0,
            /* 435  */ 0,
            /* 436  */ 0,
            /* 437  */ 0,
            /* 438  */ 0,
            /* 439  */ 0,
            /* 440  */ 0,
            /* 441  */ 0,
            /* 442  */ 0,
            /* 443  */ 0,
            /* 444  */ 0,
            /* 445  */ 0,
            /* 446  */ 0,
            /* 447  */ 0,
            /* 448  */ 0,
            /* 449  */ 0,
            /* 450  */ 0,
            /* 451  */ 0,
            /* 452  */ R.raw.super_sniper,               // GG-30
            /* 453  */ R.drawable.splash_1,              // cut-scene images
            /* 454  */ R.drawable.splash_2,
            /* 455  */ R.drawable.intro_1,
            /* 456  */ R.drawable.intro_2,
            /* 457  */ R.drawable.intro_3,
            /* 458  */ R.drawable.intro_4,
            /* 459  */ R.drawable.intro_5,
            /* 460  */ R.drawable.intro_6,
            /* 461  */ R.drawable.intro_7,
            /* 462  */ R.drawable.intro_8,
            /* 463  */ R.drawable.advanced_tactics1,     // tutorials
            /* 464  */ R.drawable.advanced_tactics2,
            /* 465  */ R.drawable.advanced_tactics3,
            /* 466  */ R.drawable.advanced_tactics4,
            /* 467  */ R.drawable.advanced_tactics5,
            /* 468  */ R.drawable.advanced_tactics6,
            /* 469  */ R.drawable.advanced_tactics7,
            /* 470  */ R.drawable.advanced_tactics8,
            /* 471  */ R.drawable.armor1,
            /* 472  */ R.drawable.armor2,
            /* 473  */ R.drawable.armor3,
            /* 474  */ R.drawable.basic_tactics1,
            /* 475  */ R.drawable.basic_tactics2,
            /* 476  */ R.drawable.basic_tactics3,
            /* 477  */ R.drawable.basic_tactics4,
            /* 478  */ R.drawable.basic_tactics5,
            /* 479  */ R.drawable.granade1,
            /* 480  */ R.drawable.granade2,
            /* 481  */ R.drawable.granade3,
            /* 482  */ R.drawable.heavy1,
            /* 483  */ R.drawable.heavy2,
            /* 484  */ R.drawable.heavy3,
            /* 485  */ R.drawable.mine1,
            /* 486  */ R.drawable.mine2,
            /* 487  */ R.drawable.mine3,
            /* 488  */ R.drawable.mine4,
            /* 489  */ R.drawable.shotgun1,
            /* 490  */ R.drawable.shotgun2,
            /* 491  */ R.drawable.sniper1,
            /* 492  */ R.drawable.sniper2,
            /* 493  */ R.drawable.turret1,
            /* 494  */ R.drawable.turret_2,
            /* 495  */ R.drawable.turret3,
            /* 496  */ R.raw.menu,                       // menu music
            /* 497  */ R.raw.story,                      // story music
            /* 498  */ R.raw.tutorial,                   // tutorial music
            /* 499  */ R.drawable.tired,
            /* 500  */ R.drawable.ivan,                  // faces
            /* 501  */ R.drawable.jack,
            /* 502  */ R.drawable.jean,
            /* 503  */ R.drawable.sam,
            /* 504  */ R.drawable.sam1,
            /* 505  */ R.drawable.sam2,
            /* 506  */ R.raw.yes,                        // order taken
            /* 507  */ 0,
            /* 508  */ 0,
            /* 509  */ 0,
            /* 510  */ 0,
            /* 511  */ 0,
            /* 512  */ 0,
            /* 513  */ 0,
            /* 514  */ R.raw.bush,                       // special map object
            /* 515  */ R.raw.bush_,
            /* 516  */ R.drawable.film,                  // scene cover
            /* 517  */ 0,                                // Stas (full edition)
            /* 518  */ 0,                                // Jim (full edition)
            /* 519  */ 0,                                // Hans (full edition)
            /* 520  */ 0,                                // Andy (full edition)
            /* 521  */ 0,                                // Eli (full edition)
            /* 522  */ 0,                                // Egor (full edition)
            /* 523  */ R.drawable.demo1,
            /* 524  */ R.drawable.demo2,
            /* 525  */ R.drawable.demo3,
            /* 526  */ R.drawable.demo4,
            /* 527  */ R.raw.victory1,                   // awards
            /* 528  */ R.raw.victory2,
            /* 529  */ R.raw.victory3,
            /* 530  */ R.drawable.arrow,                 // equip arrows
            /* 531  */ R.drawable.arrow_left,
            /* 532  */ 0,                                // story images (full edition)
            /* 533  */ 0,
            /* 534  */ 0,
            /* 535  */ 0,
            /* 536  */ 0,
            /* 537  */ 0,
            /* 538  */ 0,
            /* 539  */ 0,
            /* 540  */ 0,
            /* 541  */ 0,
            /* 542  */ 0,
            /* 543  */ 0,
            /* 544  */ 0,
            /* 545  */ 0,
            /* 546  */ 0,
            /* 547  */ 0,
            /* 548  */ 0,
            /* 549  */ 0,
            /* 550  */ 0,
            /* 551  */ 0,
            /* 552  */ 0,
            /* 553  */ 0,
            /* 554  */ 0,
            /* 555  */ 0,
            /* 556  */ 0,
            /* 557  */ 0,
            /* 558  */ 0,
            /* 559  */ 0,
            /* 560  */ 0,
            /* 561  */ 0,
            /* 562  */ 0,
            /* 563  */ 0,
            /* 564  */ 0,
            /* 565  */ 0,
            /* 566  */ 0,
            /* 567  */ 0,
            /* 568  */ 0,
            /* 569  */ 0,
            /* 570  */ 0,
            /* 571  */ 0,
            /* 572  */ 0,
            /* 573  */ 0,                                // action music (full edition)
            /* 574  */ 0                                 // end music (full edition)
    };
}

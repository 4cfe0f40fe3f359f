package com.ixvito.iwdemo;

public final class R {
    public static final class attr {
    }

    public static final class drawable {

		public static final int advanced_tactics1 = 0x7f020000;

		public static final int advanced_tactics2 = 0x7f020001;

		public static final int advanced_tactics3 = 0x7f020002;

		public static final int advanced_tactics4 = 0x7f020003;

		public static final int advanced_tactics5 = 0x7f020004;

		public static final int advanced_tactics6 = 0x7f020005;

		public static final int advanced_tactics7 = 0x7f020006;

		public static final int advanced_tactics8 = 0x7f020007;

		public static final int aim = 0x7f020008;

		public static final int ammo_box = 0x7f020009;

		public static final int armor1 = 0x7f02000a;

		public static final int armor2 = 0x7f02000b;

		public static final int armor3 = 0x7f02000c;

		public static final int armor_pict = 0x7f02000d;

		public static final int arrow = 0x7f02000e;

		public static final int arrow_left = 0x7f02000f;

		public static final int background = 0x7f020010;

		public static final int basic_tactics1 = 0x7f020011;

		public static final int basic_tactics2 = 0x7f020012;

		public static final int basic_tactics3 = 0x7f020013;

		public static final int basic_tactics4 = 0x7f020014;

		public static final int basic_tactics5 = 0x7f020015;

		public static final int bed_left = 0x7f020016;

		public static final int bed_right = 0x7f020017;

		public static final int big_button = 0x7f020018;

		public static final int big_button2 = 0x7f020019;

		public static final int blue = 0x7f02001a;

		public static final int boss_chair = 0x7f02001b;

		public static final int bricks = 0x7f02001c;

		public static final int bricks_inside = 0x7f02001d;

		public static final int bricks_outside = 0x7f02001e;

		public static final int brokenglass = 0x7f02001f;

		public static final int bucket = 0x7f020020;

		public static final int bullet = 0x7f020021;

		public static final int bush1 = 0x7f020022;

		public static final int button1 = 0x7f020023;

		public static final int button1_object = 0x7f020024;

		public static final int button_metal = 0x7f020025;

		public static final int camuflage = 0x7f020026;

		public static final int carpet = 0x7f020027;

		public static final int chair1 = 0x7f020028;

		public static final int concrete = 0x7f020029;

		public static final int dark_wood = 0x7f02002a;

		public static final int demo1 = 0x7f02002b;

		public static final int demo2 = 0x7f02002c;

		public static final int demo3 = 0x7f02002d;

		public static final int demo4 = 0x7f02002e;

		public static final int directions = 0x7f02002f;

		public static final int drum_set = 0x7f020030;

		public static final int fighter = 0x7f020031;

		public static final int film = 0x7f020032;

		public static final int fire = 0x7f020033;

		public static final int flag = 0x7f020034;

		public static final int font = 0x7f020035;

		public static final int generator = 0x7f020036;

		public static final int glass = 0x7f020037;

		public static final int granade1 = 0x7f020038;

		public static final int granade2 = 0x7f020039;

		public static final int granade3 = 0x7f02003a;

		public static final int grass1 = 0x7f02003b;

		public static final int grass2 = 0x7f02003c;

		public static final int grass_tarmac = 0x7f02003d;

		public static final int grenade = 0x7f02003e;

		public static final int grey = 0x7f02003f;

		public static final int guitars = 0x7f020040;

		public static final int gun_pict = 0x7f020041;

		public static final int handle = 0x7f020042;

		public static final int hazard = 0x7f020043;

		public static final int heavy1 = 0x7f020044;

		public static final int heavy2 = 0x7f020045;

		public static final int heavy3 = 0x7f020046;

		public static final int heavy_metal = 0x7f020047;

		public static final int hotel = 0x7f020048;

		public static final int hq = 0x7f020049;

		public static final int hq_outside = 0x7f02004a;

		public static final int hq_wall = 0x7f02004b;

		public static final int icon = 0x7f02004c;

		public static final int icon_health = 0x7f02004d;

		public static final int icon_panic = 0x7f02004e;

		public static final int intro_1 = 0x7f02004f;

		public static final int intro_2 = 0x7f020050;

		public static final int intro_3 = 0x7f020051;

		public static final int intro_4 = 0x7f020052;

		public static final int intro_5 = 0x7f020053;

		public static final int intro_6 = 0x7f020054;

		public static final int intro_7 = 0x7f020055;

		public static final int intro_8 = 0x7f020056;

		public static final int invisible = 0x7f020057;

		public static final int ivan = 0x7f020058;

		public static final int jack = 0x7f020059;

		public static final int jean = 0x7f02005a;

		public static final int jeep = 0x7f02005b;

		public static final int la1 = 0x7f02005c;

		public static final int la2 = 0x7f02005d;

		public static final int laser = 0x7f02005e;

		public static final int level_up = 0x7f02005f;

		public static final int locker = 0x7f020060;

		public static final int low_ammo = 0x7f020061;

		public static final int ma1 = 0x7f020062;

		public static final int ma2 = 0x7f020063;

		public static final int mainframe = 0x7f020064;

		public static final int map_0_0 = 0x7f020065;

		public static final int map_0_1 = 0x7f020066;

		public static final int map_0_2 = 0x7f020067;

		public static final int map_0_3 = 0x7f020068;

		public static final int map_0_4 = 0x7f020069;

		public static final int map_1_0 = 0x7f02006a;

		public static final int map_1_1 = 0x7f02006b;

		public static final int map_1_2 = 0x7f02006c;

		public static final int map_1_3 = 0x7f02006d;

		public static final int map_1_4 = 0x7f02006e;

		public static final int map_2_0 = 0x7f02006f;

		public static final int map_2_1 = 0x7f020070;

		public static final int map_2_2 = 0x7f020071;

		public static final int map_2_3 = 0x7f020072;

		public static final int map_2_4 = 0x7f020073;

		public static final int map_3_0 = 0x7f020074;

		public static final int map_3_1 = 0x7f020075;

		public static final int map_3_2 = 0x7f020076;

		public static final int map_3_3 = 0x7f020077;

		public static final int map_3_4 = 0x7f020078;

		public static final int map_4_0 = 0x7f020079;

		public static final int map_4_1 = 0x7f02007a;

		public static final int map_4_2 = 0x7f02007b;

		public static final int map_4_3 = 0x7f02007c;

		public static final int map_4_4 = 0x7f02007d;

		public static final int marmor = 0x7f02007e;

		public static final int menu_button_long = 0x7f02007f;

		public static final int menu_button_long2 = 0x7f020080;

		public static final int metal1 = 0x7f020081;

		public static final int metal_wall = 0x7f020082;

		public static final int mine = 0x7f020083;

		public static final int mine1 = 0x7f020084;

		public static final int mine2 = 0x7f020085;

		public static final int mine3 = 0x7f020086;

		public static final int mine4 = 0x7f020087;

		public static final int mine_button = 0x7f020088;

		public static final int mosaic = 0x7f020089;

		public static final int panel = 0x7f02008a;

		public static final int pc1 = 0x7f02008b;

		public static final int plant = 0x7f02008c;

		public static final int plastic1 = 0x7f02008d;

		public static final int rail = 0x7f02008e;

		public static final int red = 0x7f02008f;

		public static final int roof = 0x7f020090;

		public static final int rotation_level = 0x7f020091;

		public static final int rust = 0x7f020092;

		public static final int sam = 0x7f020093;

		public static final int sam1 = 0x7f020094;

		public static final int sam2 = 0x7f020095;

		public static final int sand_circle = 0x7f020096;

		public static final int shotgun1 = 0x7f020097;

		public static final int shotgun2 = 0x7f020098;

		public static final int sight = 0x7f020099;

		public static final int sniper1 = 0x7f02009a;

		public static final int sniper2 = 0x7f02009b;

		public static final int soldier1 = 0x7f02009c;

		public static final int soldier_pict = 0x7f02009d;

		public static final int speaker = 0x7f02009e;

		public static final int splash_1 = 0x7f02009f;

		public static final int splash_2 = 0x7f0200a0;

		public static final int stock = 0x7f0200a1;

		public static final int tab = 0x7f0200a2;

		public static final int tarmac = 0x7f0200a3;

		public static final int tarmac2 = 0x7f0200a4;

		public static final int textures_meshes = 0x7f0200a5;

		public static final int thumb_down = 0x7f0200a6;

		public static final int thumb_up = 0x7f0200a7;

		public static final int tired = 0x7f0200a8;

		public static final int tree1 = 0x7f0200a9;

		public static final int turret = 0x7f0200aa;

		public static final int turret1 = 0x7f0200ab;

		public static final int turret3 = 0x7f0200ac;

		public static final int turret_2 = 0x7f0200ad;

		public static final int turret_button = 0x7f0200ae;

		public static final int tv = 0x7f0200af;

		public static final int unknown_pict = 0x7f0200b0;

		public static final int wallpaper = 0x7f0200b1;

		public static final int white_bricks = 0x7f0200b2;

		public static final int wood1 = 0x7f0200b3;

		public static final int wood2 = 0x7f0200b4;
    }

    public static final class id {

		public static final int glview = 0x7f070000;
    }

    public static final class layout {

		public static final int main = 0x7f030000;
    }

    public static final class raw {

		public static final int activate = 0x7f040000;

		public static final int ar1 = 0x7f040001;

		public static final int armor_menu = 0x7f040002;

		public static final int asr = 0x7f040003;

		public static final int barrel = 0x7f040004;

		public static final int barrel_ = 0x7f040005;

		public static final int bed_left = 0x7f040006;

		public static final int bed_left_ = 0x7f040007;

		public static final int bed_right = 0x7f040008;

		public static final int bed_right_ = 0x7f040009;

		public static final int big_barrel = 0x7f04000a;

		public static final int big_barrel_ = 0x7f04000b;

		public static final int boss_chair = 0x7f04000c;

		public static final int boss_chair_ = 0x7f04000d;

		public static final int boss_table = 0x7f04000e;

		public static final int boss_table_ = 0x7f04000f;

		public static final int box = 0x7f040010;

		public static final int box_ = 0x7f040011;

		public static final int bucket = 0x7f040012;

		public static final int bucket_ = 0x7f040013;

		public static final int bush = 0x7f040014;

		public static final int bush_ = 0x7f040015;

		public static final int ceiling = 0x7f040016;

		public static final int ceiling_ = 0x7f040017;

		public static final int chair1 = 0x7f040018;

		public static final int chair1_ = 0x7f040019;

		public static final int chair2 = 0x7f04001a;

		public static final int chair2_ = 0x7f04001b;

		public static final int chair3 = 0x7f04001c;

		public static final int chair3_ = 0x7f04001d;

		public static final int click = 0x7f04001e;

		public static final int container = 0x7f04001f;

		public static final int container_ = 0x7f040020;

		public static final int cube = 0x7f040021;

		public static final int cube_ = 0x7f040022;

		public static final int deactivate = 0x7f040023;

		public static final int death = 0x7f040024;

		public static final int door = 0x7f040025;

		public static final int door_ = 0x7f040026;

		public static final int drum_set = 0x7f040027;

		public static final int drum_set_ = 0x7f040028;

		public static final int equip_armor = 0x7f040029;

		public static final int equip_item = 0x7f04002a;

		public static final int equip_weapon = 0x7f04002b;

		public static final int explosion = 0x7f04002c;

		public static final int explosion2 = 0x7f04002d;

		public static final int fence = 0x7f04002e;

		public static final int fence_ = 0x7f04002f;

		public static final int flag1 = 0x7f040030;

		public static final int flag1_ = 0x7f040031;

		public static final int flag2 = 0x7f040032;

		public static final int flag2_ = 0x7f040033;

		public static final int floor = 0x7f040034;

		public static final int floor_ = 0x7f040035;

		public static final int gg30 = 0x7f040036;

		public static final int glass_break = 0x7f040037;

		public static final int go_sound = 0x7f040038;

		public static final int grenade = 0x7f040039;

		public static final int ha = 0x7f04003a;

		public static final int hangar = 0x7f04003b;

		public static final int jeep = 0x7f04003c;

		public static final int jeep_ = 0x7f04003d;

		public static final int kamok = 0x7f04003e;

		public static final int kamok_u = 0x7f04003f;

		public static final int kerb = 0x7f040040;

		public static final int kerb_ = 0x7f040041;

		public static final int la1_u = 0x7f040042;

		public static final int lab1 = 0x7f040043;

		public static final int lab2 = 0x7f040044;

		public static final int level = 0x7f040045;

		public static final int level_ = 0x7f040046;

		public static final int locker = 0x7f040047;

		public static final int locker_ = 0x7f040048;

		public static final int low_wall = 0x7f040049;

		public static final int low_wall_ = 0x7f04004a;

		public static final int ma1 = 0x7f04004b;

		public static final int ma1_u = 0x7f04004c;

		public static final int map_0_0 = 0x7f04004d;

		public static final int map_0_1 = 0x7f04004e;

		public static final int map_0_2 = 0x7f04004f;

		public static final int map_1_0 = 0x7f040050;

		public static final int map_1_1 = 0x7f040051;

		public static final int map_1_2 = 0x7f040052;

		public static final int map_2_0 = 0x7f040053;

		public static final int map_2_1 = 0x7f040054;

		public static final int map_2_2 = 0x7f040055;

		public static final int map_2_3 = 0x7f040056;

		public static final int map_3_0 = 0x7f040057;

		public static final int map_3_1 = 0x7f040058;

		public static final int map_3_2 = 0x7f040059;

		public static final int medium_armor = 0x7f04005a;

		public static final int menu = 0x7f04005b;

		public static final int mg_shot = 0x7f04005c;

		public static final int mine = 0x7f04005d;

		public static final int minigun = 0x7f04005e;

		public static final int one_side_wall = 0x7f04005f;

		public static final int one_side_wall_ = 0x7f040060;

		public static final int pain = 0x7f040061;

		public static final int pale2 = 0x7f040062;

		public static final int pale2_ = 0x7f040063;

		public static final int panic = 0x7f040064;

		public static final int pc1 = 0x7f040065;

		public static final int pc1_ = 0x7f040066;

		public static final int pole = 0x7f040067;

		public static final int pole_ = 0x7f040068;

		public static final int rail = 0x7f040069;

		public static final int rail_ = 0x7f04006a;

		public static final int rail_slope_l = 0x7f04006b;

		public static final int rail_slope_l_ = 0x7f04006c;

		public static final int rail_slope_r = 0x7f04006d;

		public static final int rail_slope_r_ = 0x7f04006e;

		public static final int ricochette = 0x7f04006f;

		public static final int road1 = 0x7f040070;

		public static final int road2 = 0x7f040071;

		public static final int robot = 0x7f040072;

		public static final int rocket = 0x7f040073;

		public static final int sg18 = 0x7f040074;

		public static final int short_wall = 0x7f040075;

		public static final int short_wall_ = 0x7f040076;

		public static final int shotgun = 0x7f040077;

		public static final int shotgun2 = 0x7f040078;

		public static final int shotgun3 = 0x7f040079;

		public static final int slope = 0x7f04007a;

		public static final int slope_ = 0x7f04007b;

		public static final int slope_corner = 0x7f04007c;

		public static final int slope_corner2 = 0x7f04007d;

		public static final int slope_corner2_ = 0x7f04007e;

		public static final int slope_corner_ = 0x7f04007f;

		public static final int smg1 = 0x7f040080;

		public static final int smg2 = 0x7f040081;

		public static final int smg_shot = 0x7f040082;

		public static final int smg_shot2 = 0x7f040083;

		public static final int sofa_left = 0x7f040084;

		public static final int sofa_left_ = 0x7f040085;

		public static final int sofa_right = 0x7f040086;

		public static final int sofa_right_ = 0x7f040087;

		public static final int soldier = 0x7f040088;

		public static final int sr1 = 0x7f040089;

		public static final int sr_shot = 0x7f04008a;

		public static final int stairs = 0x7f04008b;

		public static final int stairs_ = 0x7f04008c;

		public static final int story = 0x7f04008d;

		public static final int super_sniper = 0x7f04008e;

		public static final int table1 = 0x7f04008f;

		public static final int table1_ = 0x7f040090;

		public static final int table2 = 0x7f040091;

		public static final int table2_ = 0x7f040092;

		public static final int tall_box = 0x7f040093;

		public static final int tall_box_ = 0x7f040094;

		public static final int teleport = 0x7f040095;

		public static final int test_map = 0x7f040096;

		public static final int thinwall = 0x7f040097;

		public static final int thinwall_ = 0x7f040098;

		public static final int tsg = 0x7f040099;

		public static final int turret = 0x7f04009a;

		public static final int tutorial = 0x7f04009b;

		public static final int tv = 0x7f04009c;

		public static final int tv_ = 0x7f04009d;

		public static final int victory1 = 0x7f04009e;

		public static final int victory2 = 0x7f04009f;

		public static final int victory3 = 0x7f0400a0;

		public static final int wall = 0x7f0400a1;

		public static final int wall_ = 0x7f0400a2;

		public static final int wall_slope_l = 0x7f0400a3;

		public static final int wall_slope_l_ = 0x7f0400a4;

		public static final int wall_slope_r = 0x7f0400a5;

		public static final int wall_slope_r_ = 0x7f0400a6;

		public static final int window = 0x7f0400a7;

		public static final int window_ = 0x7f0400a8;

		public static final int yes = 0x7f0400a9;
    }

    public static final class string {

		public static final int app_name = 0x7f050000;
    }

    public static final class style {

		public static final int IW = 0x7f060000;
    }
}

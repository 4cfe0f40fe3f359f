/*
 * One cut-scene frame: resource ids for a background and two character images (-1 when unset), top
 * and bottom strings, and a Duration that defaults to 3000. Set stores only these ids, strings and
 * the duration. The texture, text, Prev* and start-time fields are left untouched for other code
 * to fill, and Init does nothing.
 */
package com.ixvito.iwdemo;

class CIWCutSceneFrame {
    CIWTexture PrevBackGround,
            PrevLeftCharacter,
            PrevRightCharacter;

    CIWString PrevTopText,
            PrevBottomText;

    int BackGroundResID = -1,
            LeftCharacterResID = -1,
            RightCharacterResID = -1;

    String TopTextString = null,
            BottomTextString = null;

    int Duration = 3000, Last = 0;
    CIWTexture BackGround = null,
            LeftCharacter = null,
            RightCharacter = null;

    CIWString TopText = null,
            BottomText = null;

    int StartTimeBackGround = 0,
            StartTimeLeftCharacter = 0,
            StartTimeRightCharacter = 0,
            StartTimeTopText = 0,
            StartTimeBottomText = 0;

    void Init() {
    }

    void Set(int BGResID, int LResID, int RResID,
             String TopT, String BottomT,
             int D) {
        BackGroundResID = BGResID;
        LeftCharacterResID = LResID;
        RightCharacterResID = RResID;
        TopTextString = TopT;
        BottomTextString = BottomT;
        Duration = D;

    }
}

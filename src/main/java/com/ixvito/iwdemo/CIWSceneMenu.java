/*
 * Builds and draws a scene-selection screen. Init lays out 25 scene buttons in a 7-by-4 grid plus
 * a back button, and adds a cover image and localized title only for scenes whose
 * CIWCutScene.Shown entry is nonzero. A release on an unlocked scene tears this menu down through
 * CIWGame and starts that cut scene, while id 25 returns to menu 0. BackButtonHandler only raises
 * the static ExitFlag. RenderSceneMenu polls that flag each frame and turns it into
 * HandleRelease(25); otherwise it draws grid lines matching the button cells.
 */
package com.ixvito.iwdemo;

class CIWSceneMenu extends IIWMenu{

static float ButtonSize;

static CIWString [] Names = new CIWString[25]; //Выбор сцены
static String [] NameStrings = new String[25];    

CIWTexture Button;   
/**
 * Static, so it is shared by all instances; Init clears it before the menu is used again.
 */
static boolean ExitFlag = false; //Пора выходить?

//------------------------------------------------------------------------------------------
//
//      Нажатие на кнопку выхода
//
//------------------------------------------------------------------------------------------
static  int BackButtonHandler(){
    ExitFlag = true;
    return 0;
}

//------------------------------------------------------------------------------------------
//
//      Обработчик нажатия на кнопку на этом экране
//
//------------------------------------------------------------------------------------------
int HandleRelease(int id){
    // Buttons exist for all 25 cells, but only scenes marked as shown start anything. Tapping a
    // locked one falls through to HideMessage alone.
    if ((id<25)&&(CIWCutScene.Shown[id]!=0)){
        //Загружаем сцену
        CIWGame.DisplayLoading(0);
        // The menu releases itself and is detached from CIWGame before the cut scene loads. This
        // method keeps running on the detached instance, so the HideMessage call below still has
        // an object to run on.
        CIWGame.SceneMenu.Release();
        CIWGame.SceneMenu = null;
        CIWGame.StopMusic();
        CIWCutScene.LoadCutScene(id);
        // Clears Intro, StartLevel and EndLevel and sets Help, so the loaded scene runs with only
        // the Help flag raised.
        CIWCutScene.Intro = false;
        CIWCutScene.StartLevel = false;
        CIWCutScene.EndLevel = false;
        CIWCutScene.Help = true;
    }
    else
    if (id == 25) CIWGame.SetMenu(0); //Вернуться назад
    // Runs for every id, including ids above 25 that match neither branch.
    HideMessage(id);
    return 0;
}

/**
 * The screen reacts only to button releases; press, hold and all world-touch events are accepted
 * and ignored with 0.
 */
int HandlePress(int id){return 0;};
    
int HandleHold(int id){return 0;};

int HandleWorldPress(CIWVector2D mp){return 0;};

int HandleWorldRelease(){return 0;};

int HandleWorldHold(CIWVector2D mp){return 0;};

int HandleWorldMultiPress(CIWVector2D mp1,CIWVector2D mp2){return 0;};

int HandleWorldMultiRelease(CIWVector2D mp){return 0;};

int HandleWorldMultiHold(CIWVector2D mp1,CIWVector2D mp2){return 0;};


int Init(){
    
    // Copied from CIWGameMenu, so that value must be set before Init runs; it sizes the back
    // button and its label.
    ButtonSize = CIWGameMenu.ButtonSize;
    
    ExitFlag = false;   
    
    //Создаем текстовые ресурсы
    NameStrings[0]  = new String(IWLang.str[902]);
    NameStrings[1]  = new String(IWLang.str[903]);
    NameStrings[2]  = new String(IWLang.str[904]);
    NameStrings[3]  = new String(IWLang.str[905]);
    NameStrings[4]  = new String(IWLang.str[906]);
    NameStrings[5]  = new String(IWLang.str[907]);
    NameStrings[6]  = new String(IWLang.str[908]);
    NameStrings[7]  = new String(IWLang.str[909]);
    NameStrings[8]  = new String(IWLang.str[910]);
    NameStrings[9]  = new String(IWLang.str[911]);
    NameStrings[10] = new String(IWLang.str[912]);
    NameStrings[11] = new String(IWLang.str[913]);
    NameStrings[12] = new String(IWLang.str[914]);
    NameStrings[13] = new String(IWLang.str[915]);
    NameStrings[14] = new String(IWLang.str[916]);
    NameStrings[15] = new String(IWLang.str[917]);
    NameStrings[16] = new String(IWLang.str[918]);
    NameStrings[17] = new String(IWLang.str[919]);
    NameStrings[18] = new String(IWLang.str[920]);
    NameStrings[19] = new String(IWLang.str[921]);
    NameStrings[20] = new String(IWLang.str[922]);
    NameStrings[21] = new String(IWLang.str[923]);
    NameStrings[22] = new String(IWLang.str[924]);
    NameStrings[23] = new String(IWLang.str[925]);
    NameStrings[24] = new String(IWLang.str[926]);
    
    //Генерируем массив кнопок
    for (int y=0;y<4;y++)
        for (int x=0;x<7;x++){
            // The 7-by-4 grid has 28 cells. Indices 25 to 27 are skipped, which leaves four
            // buttons in the last row (21 to 24).
            int index = y*7+x;
            if (index<25){
                //Координаты положения кнопки
                int bx = 100+(IWDef.VIRTUAL_DISPLAY_WIDTH-200)*x/7;
                // Cells fill the display inside a 100-unit margin on each side. The product is
                // taken before the division, so integer rounding happens once. Example with a
                // usable width of 700: column 3 starts at 100 + 700*3/7 = 400, and bx_ adds 700/7
                // = 100.
                int by = 100+(IWDef.VIRTUAL_DISPLAY_HEIGHT-200)*y/4;
                int bx_=bx+(IWDef.VIRTUAL_DISPLAY_WIDTH-200)/7;
                int by_=by+(IWDef.VIRTUAL_DISPLAY_HEIGHT-200)/4;
                //Кнопка
                AddButton(index,
                bx,
                by,
                bx_,
                by_
                );
                //Обложка
                if (CIWCutScene.Shown[index]!=0){
                    // Cover image 516 and the title with id index+25 (25 to 49) are added only for
                    // shown scenes, so locked cells stay blank.
                    AddMenuGraphics(
                        index,
                        bx,
                        by,
                        bx_,
                        by_,
                        516
                    );
                    //NameText                
                    AddMenuText(
                    index+25,
                    NameStrings[index],
                    bx+10,
                    by+10,
                    20
                    );
                }
            };
        };
    //Кнопка "Назад"
    AddButton(25,
        IWDef.VIRTUAL_DISPLAY_WIDTH-ButtonSize*4,
        IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize,
        IWDef.VIRTUAL_DISPLAY_WIDTH,
        IWDef.VIRTUAL_DISPLAY_HEIGHT
        );
    // The back button covers the bottom-right corner, four ButtonSize wide and one high. Its image
    // uses id 50 and its label id 51, above the 0 to 49 range used by the grid.
    AddMenuGraphics(50,
        IWDef.VIRTUAL_DISPLAY_WIDTH-ButtonSize*4,
        IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize,
        IWDef.VIRTUAL_DISPLAY_WIDTH,
        IWDef.VIRTUAL_DISPLAY_HEIGHT,
        69
        );
    // The label starts 0.2 ButtonSize inside the button's left edge and 0.25 ButtonSize from its
    // top edge, at half the button's height.
    AddMenuText(51,new String(IWLang.str[927]),IWDef.VIRTUAL_DISPLAY_WIDTH-ButtonSize*3.8f,IWDef.VIRTUAL_DISPLAY_HEIGHT-ButtonSize*0.75f,0.5f*ButtonSize);
    
    MinDarkenIndex = 60;
    
    InitMessage();
    //Вывод сообщения при первом показе
    if (!CIWGame.ScenesShown){
        // Shown only while CIWGame.ScenesShown is false; setting it right afterwards keeps later
        // Init calls from repeating the message.
        ShowMessage(
            new String(IWLang.str[928]+IWLang.str[929]),
            new String(IWLang.str[930]+IWLang.str[931]+IWLang.str[932]+IWLang.str[933])
            );
        CIWGame.ScenesShown = true;
    };    
    
    Initialized=true;
    
    return 0;
}    

//-----------------------------------------------------------------------
//
//      Освобождаем все
//      
//-----------------------------------------------------------------------
int Release(){

    // Only the title strings are cleared here.
    for (int i=0;i<25;i++)
        NameStrings[i] = null;
    
    return 0;
}


//------------------------------------------------------------------------------------------
//
//	Вывод меню сцен
//
//------------------------------------------------------------------------------------------
void RenderSceneMenu(){
    
    //Выход по флагу
    if (ExitFlag) {
        // Back-button presses arrive through the static flag and are handled here on the render
        // path, as a release of id 25 that switches to menu 0.
        HandleRelease(25);            
        return;
    }
    
    CIWLine l = new CIWLine();
    int h = IWDef.VIRTUAL_DISPLAY_HEIGHT-200;
    int w = IWDef.VIRTUAL_DISPLAY_WIDTH-200;
    // Inclusive bounds give 8 vertical and 5 horizontal lines, the edges of the 7-by-4 cells. They
    // use the same formula as the button corners in Init.
    for (int x=0;x<=7;x++){
        int tx = 100+(IWDef.VIRTUAL_DISPLAY_WIDTH-200)*x/7;
        // Vertical lines run from y 100 to h+100, the grid's outer margin, and every line sits at
        // depth 0.5.
        l.Create(new CIWVector3D(tx,100,0.5f),new CIWVector3D(tx,h+100,0.5f));
        CIWGraphicsSystem.Render3DLine(l,0,0,0);
    }        
    for (int y=0;y<=4;y++){
        int ty = 100+(IWDef.VIRTUAL_DISPLAY_HEIGHT-200)*y/4;
        l.Create(new CIWVector3D(100,ty,0.5f),new CIWVector3D(w+100,ty,0.5f));
        CIWGraphicsSystem.Render3DLine(l,0,0,0);
    }
    
};    


};

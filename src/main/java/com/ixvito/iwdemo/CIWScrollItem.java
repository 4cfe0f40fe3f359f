package com.ixvito.iwdemo;

//-----------------------------------------------------------------------
//    Элемент списка предметов в скроллинговом меню
//    
//-----------------------------------------------------------------------
class CIWScrollItem
{
    CIWString Name = null;
    CIWString Available = null;
    CIWString Description = null;
    CIWMesh Mesh = null;
    CIWTexture Texture = null;
    int Index = -1;     //Идентификатор предмета
    /**
     * The meaning of Value depends on the kind of item.
     */
    float Value = 0; //  value - Показатель. смысл зависит от того что это
    CIWColor Color = new CIWColor(0,0,0,0);
};

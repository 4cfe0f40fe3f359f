package com.ixvito.iwdemo;

//****************************************************************************
//
//    Путь - маршрут для достижения точки назначения объектом
//
//****************************************************************************
class CIWPath{
	CIWVector3D Begin = new CIWVector3D();                  //Точка начала маршрута
	CIWVector3D End  = new CIWVector3D();                     //Точка завершения маршрута
	/**
	 * Capacity is fixed at 100 nodes; NumNodes tells how many are used.
	 */
	int[] Nodes = new int[100];     //PathDeep  - узлы (от начальной ноды к конечной)
	int NumNodes;
	boolean Found;                     //Был ли найден маршрут ?
	boolean Best;			//Является ли маршрут наилучшим (более быстрым)
	float Length;		//Длина маршрута
    
//-----------------------------------------------------------------------
//
//	Копирование
//
//-----------------------------------------------------------------------
    public CIWPath clone() {
        // This is a deep copy: the vectors and the node array are duplicated, so the copy can be
        // changed without affecting the original.
        CIWPath tmp = new CIWPath();
        tmp.Begin = Begin.clone();
        tmp.End = End.clone();
        tmp.Found = Found;
	tmp.Length = Length;
	tmp.NumNodes = NumNodes;
        tmp.Best = Best;        
        for (int i=0;i<100;i++)
            tmp.Nodes[i]=Nodes[i];
        return tmp;
    }    
};

/*
 * Holds one waypoint of a path graph: its position, a fixed array of 100 outgoing edge indices of
 * which the first NumEdges are in use, and a level value. clone builds a separate node from these.
 */
package com.ixvito.iwdemo;

//****************************************************************************
//    Точка маршрута
//****************************************************************************
class CIWPathNode
{
	CIWVector3D Position = new CIWVector3D();     //Положение точки маршрута
        int[] Edge = new int[100];  //NodeEdges - индексы всех исходящих ребер        
	int NumEdges;     //    Их количество
	int Level; //PathLevel - уровень
    
//-----------------------------------------------------------------------
//
//	Копирование
//
//-----------------------------------------------------------------------
    public CIWPathNode clone() {
        CIWPathNode tmp = new CIWPathNode();
        tmp.Position = Position.clone();                  
        tmp.NumEdges = NumEdges;
        tmp.Level = Level;
        // Copies all 100 slots, not only the first NumEdges, so unused trailing entries carry over
        // too.
        for (int i=0;i<100;i++)
            tmp.Edge[i]=Edge[i];
        return tmp;                
    }                    
};

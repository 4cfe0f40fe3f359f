/*
 * Holds four collision sides, walk and slope data, height and path node links for one level side,
 * and can make a deep copy of itself.
 */
package com.ixvito.iwdemo;

class CIWLevelSide {
    CIWCollisionSide xPlus = new CIWCollisionSide();
    CIWCollisionSide xMinus = new CIWCollisionSide();
    CIWCollisionSide yPlus = new CIWCollisionSide();
    CIWCollisionSide yMinus = new CIWCollisionSide();
    boolean Walk;
    boolean Slope;
    float SlopeAngle;
    float Height;
    int PathNode;
    int NumNearesrNodes;
    int[] NearesrNodes = new int[20];

    /**
     * Clones each collision side and copies all 20 NearesrNodes slots, not just the first
     * NumNearesrNodes, so the copy shares no objects or arrays with this one.
     */
    public CIWLevelSide clone() {
        CIWLevelSide nObject = new CIWLevelSide();
        nObject.xPlus = this.xPlus.clone();
        nObject.xMinus = this.xMinus.clone();
        nObject.yPlus = this.yPlus.clone();
        nObject.yMinus = this.yMinus.clone();
        nObject.Walk = this.Walk;
        nObject.Slope = this.Slope;
        nObject.SlopeAngle = this.SlopeAngle;
        nObject.Height = this.Height;
        nObject.PathNode = this.PathNode;
        nObject.NumNearesrNodes = this.NumNearesrNodes;
        for (int i = 0; i < 20; i++) {
            nObject.NearesrNodes[i] = this.NearesrNodes[i];
        }
        return nObject;
    }
}

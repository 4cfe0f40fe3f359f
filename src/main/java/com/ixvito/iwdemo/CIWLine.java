/*
 * Holds a segment's two end points and separate transformed copies of them, all null until Create
 * runs.
 */
package com.ixvito.iwdemo;

class CIWLine {
    public CIWVector3D begin;
    public CIWVector3D end;
    public CIWVector3D transformedBegin;
    public CIWVector3D transformedEnd;


    /**
     * Clones each point twice, so the transformed copies can change without touching the originals
     * or the caller's vectors.
     */
    public void Create(CIWVector3D b, CIWVector3D e) {
        begin = b.clone();
        end = e.clone();
        transformedBegin = b.clone();
        transformedEnd = e.clone();
    }


    /**
     * Create must have run first, because every field is cloned.
     */
    public CIWLine clone() {
        CIWLine nObj = new CIWLine();
        nObj.begin = this.begin.clone();
        nObj.end = this.end.clone();
        nObj.transformedBegin = this.transformedBegin.clone();
        nObj.transformedEnd = this.transformedEnd.clone();
        return nObj;
    }
}

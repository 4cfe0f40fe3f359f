/*
 * Plain data holder for one menu element: its rectangle, texture, a mesh that starts null with
 * angle and depth, text settings, and visibility flags.
 */
package com.ixvito.iwdemo;

class CIWMenuGraphicsElement {
    CIWVector2D TopLeft = new CIWVector2D();
    CIWVector2D BottomRight = new CIWVector2D();
    CIWTexture Texture;
    CIWMesh Mesh = null;
    float MeshAngle;
    float Depth;
    CIWString TextString;
    CIWVector2D TextPosition = new CIWVector2D();
    float TextSize;
    CIWColor TextColor = new CIWColor();
    boolean MeshVisible;
    boolean RectVisible;
    boolean TextVisible;
    boolean Rect;
    boolean Text;
}

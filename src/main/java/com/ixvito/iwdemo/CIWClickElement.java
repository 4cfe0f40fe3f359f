/*
 * Holds a clickable screen rectangle with depth and active and highlight flags.
 */
package com.ixvito.iwdemo;

class CIWClickElement
{
 boolean Active;
 boolean Highlight;
 CIWVector2D TopLeft;
 CIWVector2D BottomRight;
 float Depth;

 CIWClickElement()
 {
  Active=false;
  Highlight=false;
  TopLeft=new CIWVector2D();
  BottomRight=new CIWVector2D();
 }
}

/*
 * A mutable 2D float vector with in-place normalize, copy and value clone.
 */
package com.ixvito.iwdemo;

class CIWVector2D
{
	public float x, y;
	public CIWVector2D() { x=0.0f; y=0.0f; }
	CIWVector2D(float X, float Y) { x=X; y=Y; } 
	/**
	 * A zero-length vector becomes (1,0) instead of dividing by zero.
	 */
	void Normalize()
	{
		float c=(float)Math.sqrt(x*x+y*y);
		if (c!=0)
		{
			x/=c; y/=c;
		}
		else
		{
			x=1; y=0;
		}
	}
	public void Set(float X, float Y)
	{
		x=X; y=Y;
	}
	void Set(CIWVector2D V)
	{
		x=V.x; y=V.y;
	}
	public CIWVector2D clone()
	{
	    CIWVector2D V=new CIWVector2D();
	    V.Set(this.x, this.y);
	    return V;
	}

}

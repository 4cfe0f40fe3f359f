/*
 * Holds the three vertex indices of one mesh triangle, filled from a binary stream or set
 * directly, and copied by value.
 */
package com.ixvito.iwdemo;

import java.io.DataInputStream;
import java.io.IOException;

class CIWTriangle
{
	public int Vertex1=0,Vertex2=0,Vertex3=0;
	public CIWTriangle() {}
	public void Load(DataInputStream input)
	{
		// A read failure is swallowed, leaving fields already read updated and the rest unchanged.
		// readInt reads 4-byte big-endian values.
		try {
			Vertex1=input.readInt();
			Vertex2=input.readInt();
			Vertex3=input.readInt();
		} catch (IOException e) {}
	}
	public void Set(int V1, int V2, int V3)
	{
		Vertex1=V1; Vertex2=V2; Vertex3=V3;
	}
	public CIWTriangle clone()
	{
		CIWTriangle T=new CIWTriangle();
		T.Vertex1=this.Vertex1;
		T.Vertex2=this.Vertex2;
		T.Vertex3=this.Vertex3;
		return T;
	}
}

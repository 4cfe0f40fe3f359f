/*
 * Holds one sprite: a vertex index, a size and two texture-corner coordinates. It reads them from
 * a binary stream and deep-copies them in clone.
 */
package com.ixvito.iwdemo;

import java.io.DataInputStream;
import java.io.IOException;

class CIWSprite
{
	public CIWVector2D TexCoordinate1,TexCoordinate2; // corner coordinates of the TEXTURE image
	public int Vertex; // vertex index
	public float Size;
	
	public CIWSprite()
	{
		TexCoordinate1=new CIWVector2D();
		TexCoordinate2=new CIWVector2D();
	}
	
	public void Load(DataInputStream dis)
	{
		try
		{
			// The order int, float and four floats must match the stream layout. On an IOException
			// the fields keep whatever was read so far.
			Vertex=dis.readInt();
			Size=dis.readFloat();
			TexCoordinate1.x=dis.readFloat();
			TexCoordinate1.y=dis.readFloat();
			TexCoordinate2.x=dis.readFloat();
			TexCoordinate2.y=dis.readFloat();
		}
		catch (IOException e) {}
	}
	
	public CIWSprite clone()
	{
		CIWSprite Sprite=new CIWSprite();
	
		Sprite.Vertex=Vertex;
		Sprite.Size=Size;
		
		Sprite.TexCoordinate1=TexCoordinate1.clone();
		Sprite.TexCoordinate2=TexCoordinate2.clone();
		
		return Sprite;
	}
}

/*
 * Stream-loaded collision box with a negative flag and a transparency value.
 */
package com.ixvito.iwdemo;

import java.io.DataInputStream;
import java.io.IOException;

class CIWCollisionBox
	{
	public CIWBox Box;
	public boolean Negative;
	public float Transparency;
	
	public CIWCollisionBox()
		{
		Box=new CIWBox();
		}
	
	public void Load(DataInputStream stream)
		{
		Box.Load(stream);
		try
			{
			// A nonzero int sets Negative; an IOException leaves unread fields unchanged.
			Negative=stream.readInt()!=0;
			Transparency=stream.readFloat();
			}
		catch (IOException e)
			{
			}
		}
	}

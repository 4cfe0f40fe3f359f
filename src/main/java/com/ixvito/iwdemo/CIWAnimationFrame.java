/*
 * Reads one pose as a bone matrix array from a binary stream, sixteen floats per bone in row
 * order, and deep-copies it through each matrix's clone.
 */
package com.ixvito.iwdemo;

import java.io.DataInputStream;
import java.io.IOException;

class CIWAnimationFrame
{
	public CIWMatrix4x4[] Bones;
	public int NumBones;

	public void Load(DataInputStream iS, int numbones)
	{
		// NumBones takes the requested count even when a read error ends the loop early.
		NumBones = numbones;
		Bones = new CIWMatrix4x4[numbones];
		for (int b = 0; b < numbones; b++)
		{
			try {
				Bones[b] = new CIWMatrix4x4();
				for(int i = 0; i < 4; i++)
				{
					for(int j = 0; j < 4; j++)
					{
						Bones[b].m[i][j] = iS.readFloat();
					}
				}
			} catch (IOException e) { break; }
		}
	}
	
	@Override
	public CIWAnimationFrame clone()
	{
		CIWAnimationFrame l_frame = new CIWAnimationFrame();
		l_frame.NumBones = NumBones;
		l_frame.Bones = new CIWMatrix4x4[NumBones];
		for (int i = 0; i < NumBones; i++)
		{
			l_frame.Bones[i] = Bones[i].clone();
		}
		return l_frame;
	}
}

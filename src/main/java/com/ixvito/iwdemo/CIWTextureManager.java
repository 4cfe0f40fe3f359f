/*
 * Keeps a reference-counted registry of atlas textures in 100 slots, with MaxIndex marking the
 * highest slot searched. Load reuses a live entry with the same resource ID, or otherwise takes
 * the first empty slot (or extends MaxIndex) and claims an atlas block through CIWTexture. Release
 * counts down and, at zero, frees the slot and its block. CreateTex chooses the atlas size and
 * format from the settings and allocates the shared bitmaps. ApplyTextures uploads those bitmaps
 * to GL and recycles them, so they exist only between creation and upload.
 */
package com.ixvito.iwdemo;

import android.graphics.Bitmap;
import android.opengl.GLES11;
import android.opengl.GLUtils;

class CIWTextureManager
{
	static int MaxIndex;
	static CIWTextureManagerItem []Items=new CIWTextureManagerItem[100];
	/**
	 * Data is uploaded to the texture bound on entry, font to BindTex(1) and background to
	 * BindTex(2). Index 0 is bound again after each of these.
	 */
	static void ApplyTextures()
	{
		if (CIWTexture.Data!=null)
		{
			GLUtils.texImage2D(GLES11.GL_TEXTURE_2D,0,CIWTexture.Data,0);
			// After recycling, loads into the atlas need a fresh CreateTex first.
			CIWTexture.Data.recycle();
			CIWTexture.Data=null;
		}
		
		if (CIWTexture.FontData!=null)
		{
			CIWGraphicsSystem.BindTex(1);
			GLUtils.texImage2D(GLES11.GL_TEXTURE_2D,0,CIWTexture.FontData,0);
			CIWTexture.FontData.recycle();
			CIWTexture.FontData=null;
			CIWGraphicsSystem.BindTex(0);
		}
		
		if (CIWTexture.BackgroundData!=null)
		{
			CIWGraphicsSystem.BindTex(2);
			GLUtils.texImage2D(GLES11.GL_TEXTURE_2D,0,CIWTexture.BackgroundData,0);
			CIWTexture.BackgroundData.recycle();
			CIWTexture.BackgroundData=null;
			CIWGraphicsSystem.BindTex(0);
		}
	}
	static void CreateTex()
	{
		CIWTextureManager.CreateTex(false);
		System.gc();
	}
	/**
	 * Example: settings value 2 in a cut scene with ImageScale 0.5 gives 2048 and ARGB_4444.
	 * Settings values outside 0..2 keep the previous size and format. Font and background sheets
	 * are created only when null, which means on first use, after upload or after ReleaseAll.
	 */
	static void CreateTex(boolean cutscene)
	{ 
		if (cutscene)
			switch (CIWSettingsMenu.Textures)
			{
				case 0: IWDef.IW_TEXTURE_SIZE=1024;IWDef.IW_TEXTURE_FORMAT=Bitmap.Config.ARGB_4444;break;
				case 1:
					if (CIWCutScene.ImageScale>0.8f)
					{
						IWDef.IW_TEXTURE_SIZE=1024;IWDef.IW_TEXTURE_FORMAT=Bitmap.Config.ARGB_4444;
					}
					else
					{
						IWDef.IW_TEXTURE_SIZE=1024;IWDef.IW_TEXTURE_FORMAT=Bitmap.Config.ARGB_8888;
					}
					break;
				case 2:
					if (CIWCutScene.ImageScale>0.8f)
					{
						IWDef.IW_TEXTURE_SIZE=1024;IWDef.IW_TEXTURE_FORMAT=Bitmap.Config.ARGB_8888;
					}
					else
					{
						IWDef.IW_TEXTURE_SIZE=2048;IWDef.IW_TEXTURE_FORMAT=Bitmap.Config.ARGB_4444;
					}
					break;
			}
		else
			switch (CIWSettingsMenu.Textures)
			{
				case 0: IWDef.IW_TEXTURE_SIZE=1024;IWDef.IW_TEXTURE_FORMAT=Bitmap.Config.ARGB_4444;break;
				case 1: IWDef.IW_TEXTURE_SIZE=2048;IWDef.IW_TEXTURE_FORMAT=Bitmap.Config.ARGB_4444;break;
				case 2: IWDef.IW_TEXTURE_SIZE=2048;IWDef.IW_TEXTURE_FORMAT=Bitmap.Config.ARGB_4444;break;
			}
		CIWTexture.Data=Bitmap.createBitmap(IWDef.IW_TEXTURE_SIZE,IWDef.IW_TEXTURE_SIZE, IWDef.IW_TEXTURE_FORMAT);
		if (CIWTexture.FontData==null)
		{
			CIWTexture.FontData=Bitmap.createBitmap(IWDef.IW_TEXTURE_SIZE/2,IWDef.IW_TEXTURE_SIZE/2, IWDef.IW_TEXTURE_FORMAT);
			CIWTexture.LoadFont(67);
		}
		if (CIWTexture.BackgroundData==null)
		{
			CIWTexture.BackgroundData=Bitmap.createBitmap(IWDef.IW_TEXTURE_SIZE/2,IWDef.IW_TEXTURE_SIZE/2, IWDef.IW_TEXTURE_FORMAT);
			CIWTexture.LoadBackground();
		}
		System.gc();
	}
	/**
	 * Linear search for the slot holding this exact object. Returns its resource ID, or 0 if none
	 * matches.
	 */
	static int GetResourceInd(CIWTexture Tex)
	{
		int i,Result=0;
		for (i=0;i<=MaxIndex;i++)
			if (Items[i].Texture==Tex)
			{
				Result=Items[i].Index;
				break;
			}
		return Result;
	}
	static void Init()
	{
		int i;
		CreateTex();
		CIWTexture.LoadFont(67);
		CIWTexture.LoadBackground();
		
		// Slots must exist before Load, Release or GetResourceInd dereference them.
		for (i=0;i<100;i++)
		{
			Items[i]=new CIWTextureManagerItem();
			Items[i].Index=-1;
			Items[i].RefCounter=0;
			Items[i].Texture=null;
		}
		MaxIndex=0;
	}
	/**
	 * Example: with MaxIndex 2, slot 1 empty and no live match, the texture goes into slot 1. On
	 * failure it returns the texture in slot 0, which may be null.
	 */
	static CIWTexture Load(int ResID)
	{
		int i,ID=0,ResInd=0;
		boolean foundEmpty=false;
		i=0;
		while (i<=MaxIndex)
		{
			if (Items[i].Texture==null && !foundEmpty)
			{
				foundEmpty=true;
				ResInd=i;
			}
			// The RefCounter check skips stale entries, because ReleaseAll zeroes counts but
			// leaves Index set.
			if (ResID==Items[i].Index && Items[i].RefCounter>0)
			{
				Items[i].RefCounter++;
				return Items[i].Texture;
			}
			i++;
		}
		if (!foundEmpty)
		{
			MaxIndex++;
			ResInd=MaxIndex;
		}
		CIWTexture Texture[]=new CIWTexture[1];
		ID=CIWTexture.Load(ResID,Texture);
		if (ID==0)
		{
			Items[ResInd].Texture=Texture[0];
			Items[ResInd].RefCounter=1;
			Items[ResInd].Index=ResID;
			return Items[ResInd].Texture;
		}
		else
			return Items[0].Texture;
	}
	/**
	 * At zero references the atlas block is freed. If that was the top slot, MaxIndex drops to the
	 * highest lower slot still holding a texture, and stays unchanged if none does. Returns -1
	 * when Tex is not registered.
	 */
	static int Release(CIWTexture Tex)
	{ 
		int i,Result=0;
		boolean found=false;
		for (i=0;i<=MaxIndex;i++)
			if (Items[i].Texture==Tex)
			{
				found=true;
				Items[i].RefCounter--;
				if (Items[i].RefCounter==0)
				{
					Items[i].Index=-1;
					Items[i].RefCounter=0;
					Items[i].Texture.Release(); 
					Items[i].Texture=null;
				}
				if (Items[i].Texture==null && MaxIndex==i && i!=0)
				{
					for (int j=MaxIndex-1;j>=0;j--)
						if (Items[j].Texture!=null)
						{
							MaxIndex=j;
							break;
						}
				}
			}
		if (!found)
			Result=-1;
		return Result;
	}
	/**
	 * Drops every slot and bitmap and frees all atlas blocks. Index values and the cut-scene cache
	 * are left untouched.
	 */
	static void ReleaseAll()
	{
		int i,j;
		for (i=0;i<100;i++)
		{
			Items[i].RefCounter=0;
			Items[i].Texture=null;
		}
		if (CIWTexture.Data!=null)
		{
			CIWTexture.Data.recycle();
			CIWTexture.Data=null;
		}
		if (CIWTexture.FontData!=null)
		{
			CIWTexture.FontData.recycle();
			CIWTexture.FontData=null;
		}
		if (CIWTexture.BackgroundData!=null)
		{
			CIWTexture.BackgroundData.recycle();
			CIWTexture.BackgroundData=null;
		}
		for (i=0;i<8;i++)
			for (j=0;j<8;j++)
			{
				CIWTexture.OccupiedBlocks[i][j]=false;
				CIWTexture.ResID[i][j]=-1;
			}
		MaxIndex=0;
	}
}

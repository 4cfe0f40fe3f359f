/*
 * Packs decoded image resources into shared bitmaps that are later uploaded as GL textures. Data
 * is an atlas split into an 8x8 grid of square blocks, and FontData and BackgroundData are
 * half-size sheets. OccupiedBlocks and ResID record which blocks are taken and by which resource,
 * so ReloadAll can redraw every block after Data is recreated. Cut-scene images are drawn at a
 * rectangle the caller supplies and are cached by resource ID. Every draw wraps one of these
 * bitmaps in a Canvas, so the bitmap must already be allocated (CIWTextureManager.CreateTex)
 * before any load call.
 */
package com.ixvito.iwdemo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;

import java.io.IOException;
import java.io.InputStream;

class CIWTexture
{
	/**
	 * Target bitmaps for drawing. They are null until CreateTex allocates them, and null again
	 * after ApplyTextures uploads and recycles them.
	 */
	static Bitmap Data = null,FontData=null, BackgroundData=null;
	static int[] TexBindArray=new int[3];
	/**
	 * Atlas blocks in use, indexed [i][j], where i gives the x offset and j the y offset.
	 */
	static boolean OccupiedBlocks[][]=new boolean[8][8];
	static int ResID[][]=new int[8][8];
	static boolean TextureChanged=false;
	static CIWTexture CutResTextures[]=new CIWTexture[10];
	static int CutResIDs[]=new int[10], CurrentCutTexture=0;
	/**
	 * Region corner and extent in texture coordinates, from 0 to 1 across Data.
	 */
	CIWVector2D  BeginCoord=new CIWVector2D();
	CIWVector2D Size=new CIWVector2D();
	/**
	 * Decodes the resource and scales it into the square from (x,y) with side size in Data.
	 * Returns -1 and draws nothing when the ID is -1, and 0 otherwise.
	 */
	static int Load(int ResourceID, int x, int y, int size)
	{
		int Result=-1;
		if (ResourceID!=-1)
		{
			InputStream is=CIWResourceManager.GetDataInpurStream(ResourceID);
			Bitmap bitmap=null;
			try 
			{
				System.gc();
				bitmap=BitmapFactory.decodeStream(is);
			} 
			finally 
			{
				try {is.close();} 
				catch(IOException e) { }
			}
			Canvas c=new Canvas(Data);
			Rect src=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
			Rect dst=new Rect(x,y,x+size,y+size);
			// REPLACE clipping confines the transparent clear and the draw to this square, so
			// neighbouring blocks keep their pixels.
			c.clipRect(dst,Region.Op.REPLACE);
			c.drawColor(0,PorterDuff.Mode.CLEAR);
			c.drawBitmap(bitmap,src,dst,new Paint(Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG));
			bitmap.recycle();
			bitmap=null;
			TextureChanged=true;
			Result=0;
		}
		return Result;
	}
	/**
	 * Claims the first free block, scanning i and then j, and draws the resource into it. Example:
	 * IW_TEXTURE_SIZE 2048 gives BlockSize 256, so block (1,2) maps to pixel (256,512) and
	 * BeginCoord (0.1255,0.2505), with size 0.124 inside the 0.125 block span. Returns -1 when all
	 * 64 blocks are taken, although Texture[0] is still filled with a new object.
	 */
	static int Load(int ResourceID, CIWTexture[] Texture)
	{ 
		Texture[0]=new CIWTexture();
		int i,j,found=0,x=0,y=0, BlockSize=IWDef.IW_TEXTURE_SIZE/8;
		// take the first free block of the 8x8 texture atlas
		for (i=0;i<8 && found==0;i++)
			for (j=0;j<8 && found==0;j++)
				if (!OccupiedBlocks[i][j])
				{
					Texture[0].BeginCoord.Set((float)i/8+0.0005f,(float)j/8+0.0005f);
					Texture[0].Size.Set(0.124f,0.124f);
					found=1;
					x=BlockSize*i;
					y=BlockSize*j;
					OccupiedBlocks[i][j]=true;
					ResID[i][j]=ResourceID;
				}
		if (found==0)
			return -1;
		else
			return Load(ResourceID,x,y,BlockSize);
	}
	@SuppressWarnings("synthetic-access")
	static int LoadBackground()
	{ 
		int	Result=0;
		// The background comes from a fixed raw resource rather than through CIWResourceManager,
		// and this call does not set TextureChanged.
		InputStream is=CIWResourceManager.mContext.getResources().openRawResource(R.drawable.background);
		Bitmap bitmap=null;
		try 
		{
			System.gc();
			bitmap=BitmapFactory.decodeStream(is);
		} 
		finally 
		{
			try {is.close();} 
			catch(IOException e) { }
		}
		Canvas c=new Canvas(BackgroundData);
		Rect src=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
		Rect dst=new Rect(0,0,IWDef.IW_TEXTURE_SIZE/2,IWDef.IW_TEXTURE_SIZE/2);
		c.clipRect(dst,Region.Op.REPLACE);
		c.drawColor(0,PorterDuff.Mode.CLEAR);
		c.drawBitmap(bitmap,src,dst,new Paint(Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG));
		bitmap.recycle();
		bitmap=null;
		return Result;
	}
	/**
	 * The caller must set Texture.BeginCoord and Size first, because the destination rectangle is
	 * derived from them. Example: BeginCoord (0.5,0), Size (0.5,0.25) and size 1024 give dst
	 * (512,0,1024,256). An ID already cached in this batch only copies the stored coordinates into
	 * Texture and returns 1.
	 */
	@SuppressWarnings("synthetic-access")
	static int LoadCut(int ResourceID, CIWTexture Texture)
	{ 
		int	Result=0,i;
		for (i=0;i<CurrentCutTexture;i++)
			if (ResourceID==CutResIDs[i])
			{
				Texture.BeginCoord=CutResTextures[i].BeginCoord.clone();
				Texture.Size=CutResTextures[i].Size.clone();
				return 1;
			}
		if (ResourceID==-1)
			Result=-1;
		else
		{
			InputStream is=CIWResourceManager.GetDataInpurStream(ResourceID);
			Bitmap bitmap=null;
			try 
			{
				System.gc();
				bitmap=BitmapFactory.decodeStream(is);
			} 
			finally 
			{
				try {is.close();} 
				catch(IOException e) { }
			}
			Canvas c=new Canvas(Data);
			Rect src=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
			Rect dst=new Rect((int)(Texture.BeginCoord.x*IWDef.IW_TEXTURE_SIZE),(int)(Texture.BeginCoord.y*IWDef.IW_TEXTURE_SIZE),(int)((Texture.BeginCoord.x+Texture.Size.x)*IWDef.IW_TEXTURE_SIZE),(int)((Texture.BeginCoord.y+Texture.Size.y)*IWDef.IW_TEXTURE_SIZE));
			c.clipRect(dst,Region.Op.REPLACE);
			c.drawColor(0,PorterDuff.Mode.CLEAR);
			c.drawBitmap(bitmap,src,dst,new Paint(Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG));
			bitmap.recycle();
			bitmap=null;
			TextureChanged=true;
			CutResIDs[CurrentCutTexture]=ResourceID;
			// The caller's own object is cached, so a later hit clones whatever coordinates it
			// holds at that time.
			CutResTextures[CurrentCutTexture]=Texture;
			CurrentCutTexture++;
		}
		return Result;
	}
	/**
	 * Scales the font image over the whole of FontData. Returns -1 for ID -1, and 0 otherwise.
	 */
	static int LoadFont(int ResourceID)
	{ 
		int	Result=-1;
		if (ResourceID!=-1)
		{
			InputStream is=CIWResourceManager.GetDataInpurStream(ResourceID);
			Bitmap bitmap=null;
			try 
			{
				System.gc();
				bitmap=BitmapFactory.decodeStream(is);
			} 
			finally 
			{
				try {is.close();} 
				catch(IOException e) { }
			}
			Canvas c=new Canvas(FontData);
			Rect src=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
			Rect dst=new Rect(0,0,IWDef.IW_TEXTURE_SIZE/2,IWDef.IW_TEXTURE_SIZE/2);
			c.clipRect(dst,Region.Op.REPLACE);
			c.drawColor(0,PorterDuff.Mode.CLEAR);
			c.drawBitmap(bitmap,src,dst,new Paint(Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG));
			bitmap.recycle();
			bitmap=null;
			Result=0;
		}
		return Result;
	}
	/**
	 * Redraws each occupied block from its recorded resource, ignoring each result. It then
	 * empties the cut-scene cache so cut images are decoded again on their next LoadCut.
	 */
	static int ReloadAll()
	{
		int i,j, BlockSize=IWDef.IW_TEXTURE_SIZE/8;
		for (i=0;i<8;i++)
			for (j=0;j<8;j++)
				if (OccupiedBlocks[i][j])
				{
					Load(ResID[i][j],BlockSize*i,BlockSize*j,BlockSize);
				}
		TextureChanged=true;
		CurrentCutTexture=0;
		return 0;
	}
	/**
	 * Zeroing the count makes the next LoadCut calls decode and draw again instead of reusing
	 * cached coordinates.
	 */
	static int ResetCutSceneTextures()
	{
		int i;
		CurrentCutTexture=0;
		for (i=0;i<CurrentCutTexture;i++)
		{
			CutResTextures[i]=null;
			CutResIDs[i]=-1;
		}
		return 0;
	}
	/**
	 * Maps the region corner back to its block. The 0.0005 inset keeps truncation on the right
	 * block: 0.1255*8=1.004 gives 1.
	 */
	void Release()
	{
		int i=(int)(BeginCoord.x*8), j=(int)(BeginCoord.y*8);
		OccupiedBlocks[i][j]=false;
	}
}

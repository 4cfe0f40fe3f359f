/*
 * One registry slot: a texture, its holder count and its source resource ID (-1 when free).
 */
package com.ixvito.iwdemo;

class CIWTextureManagerItem
{
	CIWTexture Texture;
	int RefCounter,Index;
}

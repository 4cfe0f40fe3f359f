/*
 * Holds a frame index, a bone range and a weight; clone copies all four values into a new
 * instance.
 */
package com.ixvito.iwdemo;

class CIWAnimation
{
	public int FrameID;
	public int MinBone; 
	public int MaxBone;
	public float Weight;
	
	@Override
	public CIWAnimation clone()
	{
		CIWAnimation l_animation = new CIWAnimation();
		l_animation.FrameID = FrameID;
		l_animation.MinBone = MinBone;
		l_animation.MaxBone = MaxBone;
		l_animation.Weight = Weight;
		return l_animation;
	}
}

/*
 * Smooths a 2D value toward a moving target over time. Init must come before Update, because State
 * is created there. Each Update moves State part of the way toward the target, scaled by the
 * elapsed time, and records per-call speed and acceleration.
 */
package com.ixvito.iwdemo;

class CIWVector2DFilter
{
	int LastTime;
	CIWVector2D State, Acceleration, Speed, PrevState, PrevSpeed;
	float HalfTime;
	CIWVector2DFilter()
	{
		PrevState=new CIWVector2D();
		PrevSpeed=new CIWVector2D();
		Acceleration=new CIWVector2D();
		Speed=new CIWVector2D();
	}
	CIWVector2D GetAcceleration() { return Acceleration.clone(); }
	CIWVector2D GetSpeed() { return Speed.clone(); }
	void Init(int Time, CIWVector2D Value, float HTime)
	{
		LastTime=Time;
		HalfTime=HTime;
		State=Value.clone();
		Acceleration.Set(0.0f, 0.0f);
		Speed.Set(0.0f, 0.0f);
	}
	CIWVector2D Update(int Time, CIWVector2D Value)
	{
		// Example: 100 ms with HalfTime 0.1 gives c 0.5, which closes half the gap. Any c above 1
		// snaps to the target.
		float c=((float)(Time-LastTime))*0.001f/HalfTime*0.5f;
		LastTime=Time;
		PrevState.Set(State.x, State.y);
		if (c>1)
			State.Set(Value.x,Value.y);
		else
		{
			State.Set(State.x+c*(Value.x-State.x),State.y+c*(Value.y-State.y)); 
		}
		PrevSpeed.Set(Speed.x, Speed.y);
		// Speed and Acceleration are differences per Update call, not rates per second.
		Speed.Set(State.x-PrevState.x,State.y-PrevState.y);
		Acceleration.Set(Speed.x-PrevSpeed.x, Speed.y-PrevSpeed.y);
		return State.clone();
	}
}

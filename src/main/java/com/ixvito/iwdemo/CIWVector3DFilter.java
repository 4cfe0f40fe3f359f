/*
 * Smooths a moving 3D target. Init seeds the state, then each Update moves the state part way
 * toward the target by a factor taken from the averaged frame time, and records speed and
 * acceleration as per-update differences. Init has to run first, since State is null until then.
 */
package com.ixvito.iwdemo;

class CIWVector3DFilter
{
    CIWVector3D State;
    CIWVector3D PrevState = new CIWVector3D();
    CIWVector3D PrevSpeed = new CIWVector3D();
    CIWVector3D Acceleration = new CIWVector3D();
    CIWVector3D Speed = new CIWVector3D();
    float HalfTime;
    int LastTime;
    float PrevDeltaTime;

    CIWVector3D GetAcceleration()
    {
        return Acceleration.clone();
    }

    CIWVector3D GetSpeed()
    {
        return Speed.clone();
    }

    void Init(int Time, CIWVector3D Target, float _HalfTime)
    {
        LastTime = Time;
        HalfTime = _HalfTime;
        State = Target.clone();
        Acceleration.Set(0, 0, 0);
        Speed.Set(0, 0, 0);
    }

    CIWVector3D Update(int time, CIWVector3D target)
    {
        // Time is in milliseconds, and PrevDeltaTime becomes the mean of its old value and the new
        // step in seconds. With a steady 40 ms step and HalfTime 0.5 it settles at 0.04, so k =
        // 0.04 and the state closes 4% of the gap on each call.
        PrevDeltaTime = PrevDeltaTime + (time - LastTime) * 0.001f;
        PrevDeltaTime *= 0.5f;
        float k = PrevDeltaTime / HalfTime * 0.5f;
        LastTime = time;
        PrevState.Set(State.x, State.y, State.z);
        if (k > 1.0f)
        {
            State.Set(target.x, target.y, target.z);
        }
        else
        {
            State.Set(State.x + (target.x - State.x) * k,
                      State.y + (target.y - State.y) * k,
                      State.z + (target.z - State.z) * k);
        }
        PrevSpeed.Set(Speed.x, Speed.y, Speed.z);

        Speed.Set(State.x - PrevState.x, State.y - PrevState.y,
                  State.z - PrevState.z);
        Acceleration.Set(Speed.x - PrevSpeed.x, Speed.y - PrevSpeed.y,
                          Speed.z - PrevSpeed.z);
        return State.clone();
    }
}

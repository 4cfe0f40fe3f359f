/*
 * Smooths a float toward a target over time. Init must run first to set the start timestamp, state
 * and half time and to zero both derivatives. Each Update then takes a millisecond timestamp,
 * moves State part of the way toward the target, and stores the per-call change as Speed and the
 * change in that as Acceleration.
 */
package com.ixvito.iwdemo;

class CIWFloatFilter {
    float State;
    float HalfTime;
    int LastTime;
    float PrevDeltaTime;
    float Speed;
    float Acceleration;

    float GetAcceleration() {
        return this.Acceleration;
    }

    float GetSpeed() {
        return this.Speed;
    }

    void Init(int currentTime, float initialState, float halfTime) {
        this.LastTime = currentTime;
        this.HalfTime = halfTime;
        this.State = initialState;
        this.Acceleration = 0.0f;
        this.Speed = 0.0f;
    }

    float Update(int currentTime, float targetState) {
        // Smoothed frame time in seconds, averaged with the previous one.
        this.PrevDeltaTime += ((float) (currentTime - this.LastTime)) * 0.001f;
        this.PrevDeltaTime *= 0.5f;
        // A smoothed step of 0.1 s with HalfTime 0.5 gives a factor of 0.1, so State closes 10% of
        // the gap; any factor above 1 jumps straight to the target.
        float factor = this.PrevDeltaTime / this.HalfTime;
        factor *= 0.5f;
        this.LastTime = currentTime;
        float lastState = this.State;
        if (factor > 1.0f) {
            this.State = targetState;
        } else {
            this.State += (targetState - this.State) * factor;
        }
        float lastSpeed = this.Speed;
        this.Speed = this.State - lastState;
        this.Acceleration = this.Speed - lastSpeed;
        return this.State;
    }
}

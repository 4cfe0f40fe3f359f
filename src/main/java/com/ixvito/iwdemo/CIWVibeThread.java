/*
 * Background loop that waits on the CIWSoundSystem.vibe monitor and, on each notify, passes any
 * pending vibeDuration to vibrate.
 */
package com.ixvito.iwdemo;

class CIWVibeThread
    extends Thread
{
    public void run()
    {
        while (true)
        {
            synchronized(CIWSoundSystem.vibe)
            {
                try {
                    CIWSoundSystem.vibe.wait();
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            if (CIWSoundSystem.vibeDuration > 0)
            {
                int toDec = CIWSoundSystem.vibeDuration;
                CIWSoundSystem.vibe.vibrate(CIWSoundSystem.vibeDuration);
                // Subtracts only the amount read before the call, so duration added meanwhile
                // stays pending.
                CIWSoundSystem.vibeDuration -= toDec;

            }
        }
    }
}

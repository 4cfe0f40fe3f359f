package com.ixvito.iwdemo;

class CIWAnimatorThread extends Thread 
{
	@Override 
	public void run() 
	{
		while(true)
		{
			// Only one wait per loop pass; after notify, or after an interrupt that is only
			// printed, the step runs even if AnimationCompleted is still true.
			synchronized(CIWGame.AnimatorLock)
			{
				try 
				{
					//if AnimationCompleted is true, the last step is done;
					//wait until this thread is notified for the next one.
					if (CIWGame.AnimationCompleted == true)
					{
						CIWGame.AnimatorLock.wait();
					}
				} catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}
			
			// While paused the step is skipped, but completion is still signalled below so a
			// thread waiting on AnimatorLock2 is not left blocked.
			if (!CIWGame.GamePaused)
			{
				// AI decisions run before animation so the soldiers move on this step's orders.
				CIW_AI.RunSoldiers();
				CIW_AI.RunCommander();
				CIWAnimator.AnimateSoldiers();
				CIWAnimator.AnimateBullets();
				CIWAnimator.AnimateEffects();
			}
			
			// Completion is published under a different monitor than the wait above, so waiters
			// must block on AnimatorLock2.
			synchronized(CIWGame.AnimatorLock2)
			{
				CIWGame.AnimationCompleted = true;
				CIWGame.AnimatorLock2.notifyAll();
			}
		}
	}	
}

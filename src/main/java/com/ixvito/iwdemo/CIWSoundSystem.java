/*
 * Manages a fixed table of 30 reference-counted CIWSound slots over one SoundPool; ResID -1 marks
 * a free slot. InitHardware must run first, since it creates the pool and fills every slot.
 * LoadSound shares or claims a slot. CIWSound.Play only raises a request counter, and PlayFrame
 * then starts each requested sound once per frame at its highest requested volume. Vibration
 * requests keep the longest duration and wake the vibe thread.
 */
package com.ixvito.iwdemo;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

class CIWSoundSystem
{
	static SoundPool Pool;
	
	/**
	 * Highest slot that LoadSound and ReleaseSound scan. It grows past the scan only when no free
	 * slot lies within it.
	 */
	static int MaxIndex; // highest used item index
	static CIWSound[] Items=new CIWSound[30];

	static Vibrator vibe; // vibro engine
	static CIWVibeThread vibeThread=new CIWVibeThread(); // vibro thread

	// play vibration for current frame
	static int vibeDuration;
	
	// callback marking sounds whose load has completed
	static LoadCallback callback=new LoadCallback();
	
	static class LoadCallback implements SoundPool.OnLoadCompleteListener
	{
		public void onLoadComplete (SoundPool soundPool, int sampleId, int status)
		{
			// Matches the finished sample against every slot's SoundID; PrePlaySounds waits on the
			// loaded flags set here.
			for (int i=0;i<30; i++)
			{
				if (Items[i]!=null && Items[i].SoundID==sampleId)  // look for sound loading is finished it is loaded
					Items[i].loaded=true;
			}
		}
	}
	
	static int GetResourceInd(CIWSound Sound)
	{
		return Sound.ResID;
	}
	
	static void InitHardware() 
	{
		int i;
		
		Pool=new SoundPool(IWDef.IW_MAX_SOUNDS_PLAY,AudioManager.STREAM_MUSIC,0); // create pool with maximum IW_MAX_SOUNDS_PLAY sounds playing at the time
		
		for (i=0; i<30;i++) 
		{
			Items[i]=new CIWSound();

			Items[i].ResID=-1;
			Items[i].SoundID=0;
			Items[i].RefCounter=0;
			Items[i].loaded=false;
		}
		
		Pool.setOnLoadCompleteListener(callback);
		
		vibe=(Vibrator)CIWResourceManager.mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// A Thread can be started only once, and ReleaseAllSounds calls InitHardware again.
		if (!vibeThread.isAlive()) vibeThread.start();
	}

	static CIWSound LoadSound(int ResInd)
	{
		return LoadSound(ResInd,0);
	}
	
	// LOAD SOUND with specified priority
	static CIWSound LoadSound(int ResInd, int Priority)
	{
		int i, RefID;
		boolean found=false;

		if (ResInd<0) return null;

		RefID=0;

		// Remembers the first free slot but keeps scanning so a resource already loaded is shared.
		// For example, with slots 0 and 2 holding resources 7 and 9, LoadSound(9) returns slot 2
		// with RefCounter 2, while LoadSound(4) takes free slot 1.
		for (i=0; i<=MaxIndex; i++)
		{
			if ((Items[i].ResID==-1) && (!found))
			{
				found=true;
				RefID=i;
			}

			if (ResInd==Items[i].ResID) 
			{
				Items[i].RefCounter++;
				return Items[i];
			}
		}

		if (!found) 
		{
			MaxIndex++;
			RefID=MaxIndex;
		}

		Items[RefID].SoundID=Pool.load(IWActivity.GameActivity.getApplicationContext(),CIWResourceManager.ResourceList[ResInd],Priority);
		// Pool.load returns 0 on failure, so the slot stays free and null is returned.
		if (Items[RefID].SoundID!=0)
		{
			Items[RefID].ResID=ResInd;
			Items[RefID].Priority=Priority;
			Items[RefID].RefCounter=1;
		}
		else return null;

		return Items[RefID];
	}

	
	// PLAY CLICK Sound
	static void PlayClick()
	{
		int i;
		
		for (i=0; i<30;i++) 
		{
			if (Items[i].ResID==155)
			{
				if (Items[i].PlayCounter>0)
				{
					if (CIWSettingsMenu.Sounds!=-1) Items[i].StreamID=Pool.play(Items[i].SoundID, Items[i].Volume, Items[i].Volume, Items[i].Priority, 0, 1.0f);
					Vibrate(20);
					Items[i].PlayCounter=0;
					Items[i].Volume=0.0f;
				}
			}
		}
		
		PlayFrameVibration();
	}

	// PLAY SOUNDS per FRAME - restart defined sounds - determine from counters
	static void PlayFrame()
	{
		int i;
		
		for (i=0; i<30;i++) 
		{
			if (Items[i].ResID>=0)
			{
				if (Items[i].PlayCounter>0)
				{
					// With all sounds off the counter is still cleared, so requests do not pile
					// up; vibration for these ResIDs still fires.
					if (CIWSettingsMenu.Sounds!=-1) Items[i].StreamID=Pool.play(Items[i].SoundID, Items[i].Volume, Items[i].Volume, Items[i].Priority, 0, 1.0f);
					if (Items[i].ResID == 155 || Items[i].ResID == 506) Vibrate(20);
					Items[i].PlayCounter=0;
					Items[i].Volume=0.0f;
				}
			}
		}
	
		PlayFrameVibration();
	}

	static void PlayFrameVibration()
	{
		if (CIWSettingsMenu.Vibration>0 && vibe!=null && vibeDuration>0) 
		{
			// notify must be called while holding the monitor, or it throws
			// IllegalMonitorStateException.
			synchronized(vibe)
			{
				vibe.notify();
			}
		}
		else vibeDuration=0;
	}

	
	static void PrePlaySounds()
	{
		boolean allLoaded=false;
		int i;
		
		// Polls every 100 ms, sleeping even on the final pass, and returns only once every used
		// slot is flagged loaded.
		while (!allLoaded)
		{
			allLoaded=true;
			
			for (i=0;i<30; i++)
			{
				if (Items[i].ResID!=-1 && !Items[i].loaded)
				{
					allLoaded=false;
					break;
				}
			}
			
			try
			{
				Thread.currentThread().sleep(100);
			}
			catch (InterruptedException e)
			{
				
			}
		}
	}
	
	
	static void ReleaseAllSounds()
	{
		int i;

		StopAll();

		for (i=0; i<30; i++)
		{
			if (Items[i].ResID!=-1)
			{
				Pool.unload(Items[i].SoundID);
				Items[i].ResID=-1;
				Items[i].RefCounter=0;
			}
		}

		MaxIndex=0;
		
		// Builds a new pool and new CIWSound objects, so references handed out earlier no longer
		// sit in Items.
		InitHardware();
	}

	static void ReleaseHardware()
	{
		ReleaseAllSounds();
		
		Pool=null;
		
		System.gc();
	}

	static int ReleaseSound(CIWSound Sound)
	{
		int i;
		boolean found;

		if (Sound==null) return -1;

		Sound.Stop(); // stop if still playing

		found=false;

		for (i=0;i<=MaxIndex;i++)
		{
			if (Items[i]==Sound)
			{
				found=true;

				Items[i].RefCounter--;

				if (Items[i].RefCounter==0) 
				{
					Items[i].ResID=-1;					
					Items[i].RefCounter=0;
					Items[i].loaded=false;
				}

				// Shrinks MaxIndex to the highest used lower slot. For example, freeing slot 3
				// with slot 2 free and slot 1 used gives 1; with no used lower slot it stays
				// unchanged.
				if (Items[i].ResID==-1 && MaxIndex==i && i!=0) // LAST RELEASED
				{
					for (int j=MaxIndex-1; j>=0; j--) if (Items[j].ResID!=-1) { MaxIndex=j; break; }
				}
			}
		}

	
		if (!found) return -1;

		return 0;
	}


	// STOP all SOUNDS - music and fx
	static void StopAll()
	{
		int i;

		for (i=0; i<30; i++)
		{
			if (Items[i].ResID>=0) Items[i].Stop();
		}
	}

	static void Vibrate(int duration)
	{
		if (duration>vibeDuration) vibeDuration=duration;
	}
}

package com.ixvito.iwdemo;

class CIWSound
{
	int RefCounter;

	// for player
	int SoundID; // sound pool id
	int StreamID; // stream id returned by sound player
	int Priority; 
	int PlayCounter; 
	boolean loaded;
	float Volume;
	
	// resource info
	int ResID; //resource index in resources array

	public CIWSound()
	{
	}
	
	// PLAY SOUND (once for this FRAME)
	void Play(float Vol) 
	{
		// Repeated calls in one frame merge into one playback at the loudest requested volume.
		// PlayFrame resets the counter.
		PlayCounter++;
		
		if (Vol>Volume) Volume=Vol;
	}

	// STOP SOUND
	void Stop()
	{
		if (StreamID!=0) // if sound playing
		{
			// Nothing was started by the pool while sounds were off, so only the local stream id
			// is cleared.
			if (CIWSettingsMenu.Sounds!=-1) // skip when all sounds are switched off in the options
				CIWSoundSystem.Pool.stop(StreamID);

			StreamID=0;
		}

		PlayCounter=0; // restore to 0 for next frame
	}
}

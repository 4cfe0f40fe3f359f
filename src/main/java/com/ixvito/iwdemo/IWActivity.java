/*
 * Hosts the game on Android. onCreate measures the screen to set the texture size, the virtual
 * display, the cut-scene scale and the button size, and it picks the UI language. It then sets up
 * resources and sound and hands rendering to a GLView that uses a CIWGraphicsSystem renderer. The
 * lifecycle callbacks all lead into IWSuspend and IWResume, which share the static Suspended flag,
 * so repeated pause/stop or restart/resume calls act only once. Back presses go to whichever cut
 * scene or menu is active, and static code reaches the window through GameActivity.
 */
package com.ixvito.iwdemo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class IWActivity extends Activity
{
	/**
	 * Assigned in onCreate. SetBacklightEnable dereferences it, so it must not be called before
	 * the activity has been created.
	 */
	static IWActivity GameActivity;
	static CIWGameMenu GameMenu;
	private static final boolean DEBUG_CHECK_GL_ERROR = false;
	private GLView mGLView;
	/**
	 * Shared by IWSuspend and IWResume. It is true between a suspend and the next resume, so each
	 * method runs its body once per transition.
	 */
	static boolean Suspended = false;
	/**
	 * Can be called from any thread, because each branch posts the keep-screen-on flag change to
	 * the UI thread instead of touching the window directly.
	 */
	static void SetBacklightEnable(boolean Enable)
	{
		if (Enable)
		GameActivity.runOnUiThread(new Runnable() {
		      public void run() {
		    	  GameActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		        }
		      });
		else
		GameActivity.runOnUiThread(new Runnable() {
			  public void run() {
				  GameActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			    }
			  });
	}
	void IWResume()
	{
		// Rebuilds graphics state. Cached background and font data are dropped before the texture
		// manager recreates textures and everything is reloaded. Then press state is cleared, and
		// the cut scene and the music resume.
		if (Suspended)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			CIWTexture.BackgroundData = null;
			CIWTexture.FontData = null;
			CIWTextureManager.CreateTex(CIWGame.GameMenu != null);
			CIWTexture.ReloadAll();
			CIWGraphicsSystem.ResetPress();
			if (CIWCutScene.Loaded)
				CIWGame.CutScene.FocusGainHandler();
			if (CIWGame.mPlayer != null)
				CIWGame.mPlayer.start();
			Suspended = false;
		}
	}
	void IWSuspend()
	{
		// Cut-scene focus loss, the pause dialog and the music pause run only on the first suspend
		// after a resume.
		if (!Suspended)
		{
			if (CIWCutScene.Loaded)
				CIWGame.CutScene.FocusLostHandler();
			// Shows the pause dialog on suspend, unless another message is already on screen.
			if (CIWGame.GameMenu != null)
				if (!CIWGame.GameMenu.MessageShown)
					CIWGame.GameMenu.ShowDialog(CIWGameMenu.GAME_DIALOG_PAUSE);
			if (CIWGame.mPlayer != null)
				CIWGame.mPlayer.pause();
			Suspended = true;
		}
	}
	
	@Override 
	public void onBackPressed()
	{
		// Handlers are tried in a fixed priority: the cut scene first, then the first initialized
		// menu. Only a handler result of -1 lets the default back action run. When nothing is
		// active, the press is ignored.
		if (CIWCutScene.Loaded)
		{
			if (CIWGame.CutScene.BackButtonHandler() == -1)
				super.onBackPressed();
		}
		else
			if ((CIWGame.GameMenu != null) && (CIWGame.GameMenu.Initialized))
			{
				if (CIWGameMenu.BackButtonHandler() == -1)
					super.onBackPressed();
			}
			else
				if ((CIWGame.EquipMenu != null) && (CIWGame.EquipMenu.Initialized))
				{
					if (CIWEquipMenu.BackButtonHandler() == -1)
						super.onBackPressed();
				}
				else
					if ((CIWGame.WorldMenu != null) && (CIWGame.WorldMenu.Initialized))
					{
						if (CIWWorldMenu.BackButtonHandler() == -1)
							super.onBackPressed();
					}
					else
						if ((CIWGame.SceneMenu != null) && (CIWGame.SceneMenu.Initialized))
						{
							if (CIWSceneMenu.BackButtonHandler() == -1)
								super.onBackPressed();
						}
						else
							if ((CIWGame.SettingsMenu != null) && (CIWGame.SettingsMenu.Initialized))
							{
								if (CIWSettingsMenu.BackButtonHandler() == -1)
									super.onBackPressed();
							}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which runs further down after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics (metrics);
        // Physical screen size in inches, because each axis's pixel count is divided by that
        // axis's dots per inch.
        CIWGame.Size.Set(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
        CIWSettingsMenu.Textures = 1;
        // If the shorter screen side exceeds 500 pixels, the texture size doubles to 2048 and the
        // settings texture level becomes 2. Otherwise IW_TEXTURE_SIZE keeps its current value.
        if (Math.min((double)metrics.heightPixels, (double)metrics.widthPixels) > 500)
        {
        	IWDef.IW_TEXTURE_SIZE = 2048;
        	CIWSettingsMenu.Textures = 2;
        }
        CIWGameMenu.SetDisplaySize(CIWGame.Size);
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Stretches the 1024x600 virtual display to the visible frame's aspect ratio. A 1280x800
        // frame gives 0.625 * 1024 / 600 = 1.067, so the height grows to 640. A 1920x1080 frame
        // gives 0.96, so the width becomes 1024 / 0.96 = 1066 after int truncation.
        float f = (float)Math.min((double)r.height(), (double)r.width()) / (float)Math.max((double)r.height(), (double)r.width());
        f = f / 600 * 1024;
        if (f > 1)
        	IWDef.VIRTUAL_DISPLAY_HEIGHT *= f;
        else
        	IWDef.VIRTUAL_DISPLAY_WIDTH /= f;
        // The scale is 1280 divided by the frame width, clamped to 0.5..1. A width of 1920 gives
        // 0.667; 800 gives 1.6, which is cut to 1; 3000 gives 0.43, which is raised to 0.5.
        CIWCutScene.ImageScale = 1280.0f / r.width();
        if (CIWCutScene.ImageScale > 1)
        	CIWCutScene.ImageScale = 1;
        else
        	if (CIWCutScene.ImageScale < 0.5f)
        		CIWCutScene.ImageScale = 0.5f;
        // When the product falls below 50, ButtonSize is divided by the product's ratio to 50 and
        // then capped at 100.
        if (metrics.heightPixels * (600f / (float)CIWGameMenu.ButtonSize) < 50f)
        {
        	CIWGameMenu.ButtonSize /= (metrics.heightPixels * (600f / (float)CIWGameMenu.ButtonSize)) / 50f;
            CIWGameMenu.ButtonSize = CIWGameMenu.ButtonSize > 100 ? 100 : CIWGameMenu.ButtonSize;
        }
        // On screens below the xlarge layout class, a button size under 60 is replaced by 80.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_XLARGE)
        	if (CIWGameMenu.ButtonSize < 60)
        		CIWGameMenu.ButtonSize = 80;        
        if (Locale.getDefault().getLanguage().compareTo("ru") == 0)
        {
        	IWLang.English = false;
        	IWLang.str = IWRussian.str;
        	// Fall back to English when the Cyrillic charset is not supported
        	for (;;)
        	{
                char[] c = new char[1];
                c[0] = 1053;
                try
                {
                	byte[] b = (new String(c)).getBytes("ISO-8859-5");
                	break;
                }
                catch (UnsupportedEncodingException e1)
                {
                	IWLang.English = true;
                	IWLang.str = IWEnglish.str;
                	break;
                }
        	}
        }
        else
        {
        	IWLang.English = true;
        	IWLang.str = IWEnglish.str;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        setVolumeControlStream(AudioManager.STREAM_MUSIC); 
        CIWResourceManager.Init(this);
        // Resets the pause and first-frame flags, and sets the level indices to 1 and 0, before
        // the renderer is attached.
        CIWGame.GamePaused = false;
        CIWGame.FirstFrame = true;
        CIWGame.levelIndX = 1;
        CIWGame.levelIndY = 0;
        mGLView = (GLView) findViewById(R.id.glview);
        Runtime.getRuntime().gc();
        GameActivity = this;
        CIWSoundSystem.InitHardware();
        mGLView.setRenderer(new CIWGraphicsSystem());
        mGLView.requestFocus();
    }
    @Override
    protected void onDestroy() {
        // After the world, meshes, textures, collision meshes and sound hardware are released,
        // slot 0 is saved only if no save exists there. The process is then killed, so no static
        // game state outlives the activity.
        super.onDestroy();
        mGLView.onStop();
        CIWWorld.ReleaseAll();
        CIWMeshManager.ReleaseAll();
        CIWTextureManager.ReleaseAll();
        CIWCollisionMeshManager.ReleaseAll();
        CIWSoundSystem.ReleaseHardware();
        if (!CIWGame.SaveExists(0))
        	CIWGame.Save(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    @Override
    protected void onPause() {
        // The GL view pauses before IWSuspend runs. onStop repeats both calls, but the Suspended
        // flag turns the second IWSuspend into a no-op.
        mGLView.onPause();
        IWSuspend();
        super.onPause();
    }
    @Override
    protected void onRestart() {
        mGLView.requestFocus();
        super.onRestart();
        // IWResume runs before the GL view resumes. onResume repeats this pair, and the Suspended
        // flag limits the rebuild to one run.
        IWResume();
        mGLView.onResume();
    }
    @Override
    protected void onResume() {
    	mGLView.requestFocus();
        super.onResume();
        IWResume();
        mGLView.onResume();
    }

    @Override
    protected void onStop() {
        mGLView.onPause();
        IWSuspend();
        super.onStop();
    }
}

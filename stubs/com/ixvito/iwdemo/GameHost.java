/*
 * The host that runs the game here, in place of a device: Robolectric creates IWActivity on a
 * landscape screen, and this class does what the window system and the audio hardware would do
 * (focus, the GLView's surface, media info for every track, SoundPool loads reported complete,
 * the main looper kept running). It delivers input and names the open screen, since the OpenGL
 * stand-in in stubs/com/google/android/gles_jni shows no pixels.
 *
 * Start command (README): reads lines from the file named as the first argument, or from standard
 * input: "tap X Y", "drag X1 Y1 X2 Y2", "pinch AX AY BX BY AX2 AY2 BX2 BY2" (virtual-display
 * units, as the game's menus use them), "back", "wait MS", "pause", "resume". After each line it
 * prints the open screen; at the end of the input it finishes the activity as the system does.
 * Tests extend this class.
 */
package com.ixvito.iwdemo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class GameHost {
	ActivityController<IWActivity> controller;
	IWActivity activity;
	GLView view;
	boolean destroyed;
	private volatile boolean running;

	/** Starts IWActivity and waits until the first frame has built the game and opened a screen. */
	void launch() {
		// Every track counts as 60 s long and prepared at once, whatever its file holds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		running = true;
		Thread sounds = new Thread(this::reportSoundLoads, "SoundPoolHost");
		sounds.setDaemon(true);
		sounds.start();
		controller = Robolectric.buildActivity(IWActivity.class).setup();
		activity = controller.get();
		view = activity.findViewById(R.id.glview);
		controller.windowFocusChanged(true);
		showSurface();
		waitFor(() -> !CIWGame.FirstFrame && !screen().equals("no screen"), 60000);
	}

	/** SoundPool reports each load on a device; here every pending load completes. */
	private void reportSoundLoads() {
		while (running) {
			for (CIWSound sound : CIWSoundSystem.Items) {
				try {
					if (sound != null && !sound.loaded && sound.ResID >= 0 && sound.SoundID != 0)
						shadowOf(CIWSoundSystem.Pool).notifyResourceLoaded(CIWResourceManager.ResourceList[sound.ResID], true);
				} catch (RuntimeException e) {
					// the load is still being registered: report it on the next pass
				}
			}
			sleep(10);
		}
	}

	/** Real time: SystemClock.sleep would move Robolectric's clock and end the music early. */
	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void showSurface() {
		SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
	}

	/** Runs the main looper for the given time while the GL thread draws frames. */
	void pump(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			// Robolectric leaves a finishing activity alive; the system would destroy it, so pump
			// does that here.
			if (activity.isFinishing() && !destroyed)
				finish();
			sleep(5);
		} while (System.currentTimeMillis() < end);
	}

	/** Skips the intro ("Skip") and closes the world map's welcome tip ("Ok"). */
	void skipToWorldMap() {
		tap(128, 568);
		assertTrue(waitFor(() -> screen().equals("world map dialog 0, message"), 30000));
		tap(896, 568);
	}

	/** Pumps until the condition holds; false when it doesn't within the time. */
	boolean waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			pump(20);
		}
		return true;
	}

	/** One touch event; xy holds a point per finger, finger i having pointer id i. */
	private void touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			points[i] = new MotionEvent.PointerCoords();
			// Virtual-display units are scaled to view pixels, which is what a device reports.
			points[i].x = xy[2 * i] * view.getWidth() / IWDef.VIRTUAL_DISPLAY_WIDTH;
			points[i].y = xy[2 * i + 1] * view.getHeight() / IWDef.VIRTUAL_DISPLAY_HEIGHT;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, n, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger held for a few frames at a point of the virtual display. */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		pump(150);
		touch(MotionEvent.ACTION_UP, x, y);
		pump(300);
	}

	/** Moves the fingers that are down from the points in from to those in to, in ten steps. */
	private void move(float[] from, float[] to) {
		for (int i = 1; i <= 10; i++) {
			float[] xy = new float[from.length];
			for (int k = 0; k < xy.length; k++)
				xy[k] = from[k] + (to[k] - from[k]) * i / 10;
			touch(MotionEvent.ACTION_MOVE, xy);
			pump(40);
		}
		pump(150);
	}

	void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		pump(150);
		move(new float[] { x1, y1 }, new float[] { x2, y2 });
		touch(MotionEvent.ACTION_UP, x2, y2);
		pump(300);
	}

	/** Finger A down, then finger B; both move together in steps; then B lifts, then A. */
	void pinch(float ax, float ay, float bx, float by, float ax2, float ay2, float bx2, float by2) {
		int fingerB = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(MotionEvent.ACTION_DOWN, ax, ay);
		pump(150);
		touch(MotionEvent.ACTION_POINTER_DOWN | fingerB, ax, ay, bx, by);
		pump(150);
		move(new float[] { ax, ay, bx, by }, new float[] { ax2, ay2, bx2, by2 });
		touch(MotionEvent.ACTION_POINTER_UP | fingerB, ax2, ay2, bx2, by2);
		pump(150);
		touch(MotionEvent.ACTION_UP, ax2, ay2);
		pump(300);
	}

	void back() {
		// onBackPressed is called directly, without the key event a device sends first.
		activity.onBackPressed();
		pump(300);
	}

	void pause() {
		controller.pause().stop();
		controller.windowFocusChanged(false);
		// The surface is destroyed by hand, as the window system does when the app goes to the
		// background.
		view.surfaceDestroyed(shadowOf(view).getFakeSurfaceHolder());
		pump(300);
	}

	void resume() {
		controller.restart().resume();
		controller.windowFocusChanged(true);
		showSurface();
		pump(300);
	}

	/** Ends the activity as the system does after finish() or at the end of the input. */
	void finish() {
		destroyed = true;
		controller.pause().stop().destroy();
		running = false;
	}

	/** The open screen, in words; "loading" while a screen is still being set up. */
	static String screen() {
		// The GL thread swaps the screens while this runs: each is read once
		CIWGameMenu game = CIWGame.GameMenu;
		CIWEquipMenu equip = CIWGame.EquipMenu;
		CIWWorldMenu world = CIWGame.WorldMenu;
		CIWSceneMenu scenes = CIWGame.SceneMenu;
		CIWSettingsMenu settings = CIWGame.SettingsMenu;
		if (CIWCutScene.Loaded)
			return "cut scene " + CIWCutScene.CurrentCutSceneIndex + " frame " + CIWCutScene.CurrentFrameIndex;
		if (game != null)
			return menu("combat dialog " + game.CurrentDialog, game);
		if (equip != null)
			return menu("equip dialog " + CIWEquipMenu.CurrentDialog, equip);
		if (world != null)
			return menu("world map dialog " + CIWWorldMenu.CurrentDialog, world);
		if (scenes != null)
			return menu("scenes", scenes);
		if (settings != null)
			return menu("settings", settings);
		return "no screen";
	}

	private static String menu(String name, IIWMenu menu) {
		if (!menu.Initialized)
			return "loading";
		return menu.MessageShown ? name + ", message" : name;
	}

	void run(String line) {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
			case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
			case "drag": drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
			case "pinch": pinch(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]),
					Float.parseFloat(w[5]), Float.parseFloat(w[6]), Float.parseFloat(w[7]), Float.parseFloat(w[8])); break;
			case "back": back(); break;
			case "wait": pump(Long.parseLong(w[1])); break;
			case "pause": pause(); break;
			case "resume": resume(); break;
			default: System.out.println("unknown input: " + line); return;
		}
		waitFor(() -> destroyed || !screen().equals("loading") && !screen().equals("no screen"), 30000);
		System.out.println(destroyed ? "ended" : screen());
	}

	/** The start command's run: the game, driven by the input lines. */
	public static class Start extends GameHost {
		@Test
		public void play() throws Exception {
			launch();
			System.out.println(screen());
			// main() runs outside Robolectric's class loader, so the file name comes as a property
			String input = System.getProperty("gamehost.input");
			BufferedReader in = new BufferedReader(input != null ? new FileReader(input) : new InputStreamReader(System.in));
			for (String line; !destroyed && (line = in.readLine()) != null; )
				if (!line.isBlank())
					run(line);
			if (!destroyed)
				finish();
			System.out.println("ended");
		}
	}

	public static void main(String[] args) {
		if (args.length > 0)
			System.setProperty("gamehost.input", args[0]);
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}

package com.ixvito.iwdemo;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES 1.x renderer and touch state. All drawing is in virtual-display units (origin top-left,
 * y down): 2D calls draw straight in them, and the 3D views map the world into them with an
 * orthographic view, so drawing and picking share one matrix (ViewMatrix).
 */
class CIWGraphicsSystem implements GLView.Renderer
{
	// Touch state written by GLView on the UI thread
	static volatile boolean press, press2, unfilteredPress;
	static volatile CIWVector2D pressPosition = new CIWVector2D(), press2Position = new CIWVector2D();
	static volatile int pressID, press2ID, pressTime, releaseTime, prevReleaseTime;

	// Game view: input writes the Unfiltered* targets, the frame filters them into the shown values
	static CIWVector2D Position = new CIWVector2D(), UnfilteredPosition = new CIWVector2D();
	static float Zoom = 1, UnfilteredZoom = 1, Angle, UnfilteredAngle;
	static CIWMatrix4x4 WorldAngleMatrix = new CIWMatrix4x4();
	static float GridHeight;
	static float MaxHeight = 5.8f;
	static CIWTexture BulletTex;

	private static GL10 gl;
	private static EGL10 Egl;
	private static EGLDisplay Display;
	private static EGLSurface Surface;

	// Camera elevation of the game view: a y step of CELL_WIDTH px on the ground shows as CELL_DEPTH px
	private static final float TILT = (float) Math.asin((float) IWDef.CELL_DEPTH / IWDef.CELL_WIDTH);
	private static final float VIEW_HALF_TIME = 0.1f;
	/**
	 * Eye depth outside plus or minus 4096 is clipped by glOrthof. The 3D views scale z by
	 * GameScale, so tall points reach this limit sooner at high zoom.
	 */
	private static final float DEPTH_RANGE = 4096;

	private static CIWVector2DFilter PositionFilter = new CIWVector2DFilter();
	private static CIWFloatFilter ZoomFilter = new CIWFloatFilter(), AngleFilter = new CIWFloatFilter();
	private static CIWMatrix4x4 GameMatrix = new CIWMatrix4x4();
	private static float GameScale = IWDef.CELL_WIDTH;
	private static float[] MatrixArray = new float[16];

	// Lights: the animator thread adds and removes them while a frame draws, so only data changes here
	private static final Object LightLock = new Object();
	private static CIWLight[] Lights = new CIWLight[7];
	private static CIWVector3D LightDirection = new CIWVector3D(1, 1, -1);
	private static CIWColor LightDiffuse = new CIWColor(255, 255, 255, 255), LightAmbient = new CIWColor(128, 128, 128, 255);

	// Squad status bars
	private static CIWColor HealthColor = new CIWColor(60, 220, 60, 255), LowHealthColor = new CIWColor(230, 40, 40, 255), AmmoColor = new CIWColor(240, 200, 40, 255);

	// Press bookkeeping: presses are told apart by their down time (pressTime)
	private static final Object PressLock = new Object();
	/**
	 * Press times are ints compared by their difference, so the comparisons keep working when the
	 * counter wraps.
	 */
	private static int HeldTime, DoneTime, TapTime;
	private static boolean Tap;

	// Scratch arrays for the draws
	private static FloatBuffer StripV = NewBuffer(6 * 3), StripT = NewBuffer(6 * 2), StripC = NewBuffer(6 * 4);
	/**
	 * These start empty and grow on first use. Each returned buffer is only valid until the next
	 * call that fills it.
	 */
	private static FloatBuffer Colors = NewBuffer(0), TexCoords = NewBuffer(0);
	private static float[] ColorArray = new float[0];
	private static float[] QuadXYZ = new float[12], QuadUV = new float[8];

	private boolean Finished = false;

	public CIWGraphicsSystem()
	{
		// A new activity starts with no press pending
		synchronized (PressLock)
		{
			press = press2 = unfilteredPress = false;
			// The last press of a former activity counts as already delivered, so it is not
			// replayed.
			HeldTime = DoneTime = pressTime;
			Tap = false;
		}
	}

	public int[] getConfigSpec()
	{
		// The 3D views depend on this depth buffer for the depth test.
		return new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
	}

	public void surfaceCreated(GL10 gl, EGL10 egl, EGLDisplay display, EGLSurface surface)
	{
		// The static helpers draw through this gl, so they may only run on the GL thread after
		// surfaceCreated.
		CIWGraphicsSystem.gl = gl;
		Egl = egl;
		Display = display;
		Surface = surface;
		// A new context: make the three textures again, the next BeginFrame uploads their bitmaps
		gl.glGenTextures(3, CIWTexture.TexBindArray, 0);
		for (int i = 0; i < 3; i++)
		{
			BindTex(i);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			// CIWString reaches the glyphs of bytes above 127 through negative coordinates, so the font repeats
			float wrap = i == 1 ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE;
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, wrap);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, wrap);
		}
		BindTex(0);
		CIWTexture.TextureChanged = true;
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		// glColor and colour arrays feed the material, so lit meshes keep their tint.
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		// The modelview scales world units to pixels, which would also scale the normals; GL
		// renormalises them.
		gl.glEnable(GL10.GL_NORMALIZE);
		// A zero global ambient means only the lights' own ambient terms brighten the scene.
		gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, new float[] { 0, 0, 0, 1 }, 0);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		// While alpha test is on (3D views), fully transparent texels are discarded and write no
		// depth.
		gl.glAlphaFunc(GL10.GL_GREATER, 0);
		gl.glDisable(GL10.GL_DITHER);
	}

	public void sizeChanged(GL10 gl, EGL10 egl, EGLDisplay display, EGLSurface surface, int width, int height)
	{
		CIWGraphicsSystem.gl = gl;
		Egl = egl;
		Display = display;
		Surface = surface;
		gl.glViewport(0, 0, width, height);
	}

	public void drawFrame(GL10 gl)
	{
		CIWGraphicsSystem.gl = gl;
		CIWGame.RunFrame();
		// After Exit (SetMenu(5)) no screen is left: finish the activity once, as Back would
		if (!Finished && !CIWGame.FirstFrame && !CIWCutScene.Loaded && CIWGame.WorldMenu == null && CIWGame.EquipMenu == null
				&& CIWGame.GameMenu == null && CIWGame.SceneMenu == null && CIWGame.SettingsMenu == null)
		{
			// This is set before posting, so frames drawn until finish takes effect do not post it
			// again.
			Finished = true;
			IWActivity.GameActivity.runOnUiThread(new Runnable() {
				public void run() {
					IWActivity.GameActivity.finish();
				}
			});
		}
	}

	//-----------------------------------------------------------------------------------------
	// Frame
	//-----------------------------------------------------------------------------------------

	/**
	 * Uploads the texture bitmaps when CIWTexture marks them changed and sets the 2D view.
	 */
	static void BeginFrame()
	{
		if (CIWTexture.TextureChanged)
		{
			// The flag is cleared before uploading, so a change marked meanwhile is uploaded on
			// the next frame.
			CIWTexture.TextureChanged = false;
			Upload(1, CIWTexture.FontData);
			Upload(2, CIWTexture.BackgroundData);
			Upload(0, CIWTexture.Data);
		}
		SetOrthoView();
	}

	private static void Upload(int index, Bitmap bitmap)
	{
		// A missing or recycled bitmap leaves that texture as it was.
		if (bitmap != null && !bitmap.isRecycled())
		{
			BindTex(index);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		}
		BindTex(0);
	}

	/**
	 * Returns 0, or -1 when there is no GL or GL reports an error. GLView swaps after drawFrame.
	 */
	static int EndFrame()
	{
		if (gl == null)
			return -1;
		gl.glFlush();
		return gl.glGetError() == GL10.GL_NO_ERROR ? 0 : -1;
	}

	static void SwapBuffers()
	{
		Egl.eglSwapBuffers(Display, Surface);
	}

	/**
	 * Clears and paints the background texture shaded top to bottom from c1 through c2 to c3, and
	 * leaves the 2D view set.
	 */
	static void Clear(CIWColor c1, CIWColor c2, CIWColor c3)
	{
		float w = IWDef.VIRTUAL_DISPLAY_WIDTH, h = IWDef.VIRTUAL_DISPLAY_HEIGHT;
		// A six-vertex strip forms two quads, the top half and the bottom half. c1 shades the top
		// edge, c2 the middle and c3 the bottom.
		float[] xyz = { 0, 0, 0, w, 0, 0, 0, h / 2, 0, w, h / 2, 0, 0, h, 0, w, h, 0 };
		float[] uv = { 0, 0, 1, 0, 0, 0.5f, 1, 0.5f, 0, 1, 1, 1 };
		float[] rgba = new float[24];
		CIWColor[] c = { c1, c1, c2, c2, c3, c3 };
		for (int i = 0; i < 6; i++)
		{
			// A null colour gives white, so the background shows unshaded there.
			rgba[i * 4] = c[i] == null ? 1 : c[i].r / 255f;
			rgba[i * 4 + 1] = c[i] == null ? 1 : c[i].g / 255f;
			rgba[i * 4 + 2] = c[i] == null ? 1 : c[i].b / 255f;
			rgba[i * 4 + 3] = 1;
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		SetOrthoView();
		// Blending is off so the background replaces the cleared pixels. It is turned back on
		// afterwards because the 2D view expects it.
		gl.glDisable(GL10.GL_BLEND);
		BindTex(2);
		DrawPlain(GL10.GL_TRIANGLE_STRIP, 6, xyz, uv, rgba);
		BindTex(0);
		gl.glEnable(GL10.GL_BLEND);
	}

	static void BindTex(int index)
	{
		gl.glBindTexture(GL10.GL_TEXTURE_2D, CIWTexture.TexBindArray[index]);
	}

	//-----------------------------------------------------------------------------------------
	// 2D, in virtual-display units
	//-----------------------------------------------------------------------------------------

	/**
	 * 2D view: (0,0) top-left to (W,H) bottom-right, no depth test, so draw order decides.
	 */
	static void SetOrthoView()
	{
		Projection();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		// Depth writes come back on here because effects turn them off, and a depth glClear obeys
		// the mask.
		gl.glDepthMask(true);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_ALPHA_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		BindTex(0);
	}

	static void RenderRect(CIWVector2D topLeft, CIWVector2D bottomRight, float depth, CIWTexture tex)
	{
		if (tex == null)
			return;
		SetColor(null, 1);
		TexQuad(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, depth, tex, 0, 0, 1, 1);
	}

	static void RenderRect(CIWVector2D topLeft, CIWVector2D bottomRight, CIWColor color)
	{
		SetColor(color, 1);
		Quad(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, 0.5f, false);
	}

	static void RenderRect(CIWVector2D topLeft, CIWVector2D bottomRight, CIWColor color, CIWTexture tex)
	{
		if (tex == null)
			return;
		SetColor(color, 1);
		TexQuad(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, 0.5f, tex, 0, 0, 1, 1);
	}

	static void RenderString(CIWString s, CIWVector2D topLeft)
	{
		RenderString(s, topLeft, null);
	}

	/**
	 * Draws the string's glyph quads (CIWString buffers) with the font texture; white without a colour.
	 */
	static void RenderString(CIWString s, CIWVector2D topLeft, CIWColor color)
	{
		if (s == null || s.Length == 0)
			return;
		SetColor(color, 1);
		BindTex(1);
		gl.glPushMatrix();
		gl.glTranslatef(topLeft.x, topLeft.y, 0);
		Draw(GL10.GL_TRIANGLES, s.Length * 6, s.VertexBuffer, null, s.TexCoordBuffer, null);
		gl.glPopMatrix();
		BindTex(0);
	}

	static void RenderHighlight(CIWVector2D topLeft, CIWVector2D bottomRight, float depth)
	{
		// Additive blending brightens the area by 30% white; normal blending is restored
		// afterwards.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		gl.glColor4f(1, 1, 1, 0.3f);
		Quad(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, depth, false);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Fills the rectangle from the bottom up to (value-min)/(max-min) of its height; the rest is dim.
	 */
	static void RenderVerticalProgressBar(CIWVector2D topLeft, CIWVector2D bottomRight, CIWColor color, float min, float max, float value)
	{
		float f = (value - min) / (max - min);
		// This also catches NaN when max equals min and value equals min. For example, min 0, max
		// 100, value 25 fills the lower quarter.
		if (!(f > 0))
			f = 0;
		if (f > 1)
			f = 1;
		SetColor(color, 0.3f);
		Quad(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, 0.5f, false);
		SetColor(color, 1);
		Quad(topLeft.x, bottomRight.y - f * (bottomRight.y - topLeft.y), bottomRight.x, bottomRight.y, 0.5f, false);
	}

	static void Render3DLine(CIWLine line, int r, int g, int b)
	{
		float[] xyz = { line.begin.x, line.begin.y, line.begin.z, line.end.x, line.end.y, line.end.z };
		gl.glColor4f(r / 255f, g / 255f, b / 255f, 1);
		DrawPlain(GL10.GL_LINES, 2, xyz, null, null);
	}

	//-----------------------------------------------------------------------------------------
	// Views and picking
	//-----------------------------------------------------------------------------------------

	/**
	 * World to virtual-display transform, z being the depth towards the viewer:
	 * screen = pos + zoom*CELL_WIDTH*(x', -(y'*sin(tilt) + z*cos(tilt))), with (x', y') = (x, y)
	 * turned by angle. x' runs right, y' up the screen and away from the viewer.
	 */
	private static CIWMatrix4x4 ViewMatrix(CIWVector2D pos, float zoom, float angle, float tilt)
	{
		CIWMatrix4x4 rotation = new CIWMatrix4x4(), elevation = new CIWMatrix4x4(), scaling = new CIWMatrix4x4(), translation = new CIWMatrix4x4();
		float k = zoom * IWDef.CELL_WIDTH;
		rotation.RotationXY(angle);
		// With tilt 0 (the previews), z alone moves a point up the screen. TILT leans the ground
		// plane back instead.
		elevation.RotationYZ(tilt - IWDef.IW_PI / 2);
		scaling.Scaling(k, -k, k);
		translation.Translation(pos.x, pos.y, 0);
		// A.Multiply(B) applies A first
		return rotation.Multiply(elevation).Multiply(scaling).Multiply(translation);
	}

	private static void Projection()
	{
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom H and top 0 flip y, so y grows downwards as in the virtual display.
		gl.glOrthof(0, IWDef.VIRTUAL_DISPLAY_WIDTH, IWDef.VIRTUAL_DISPLAY_HEIGHT, 0, -DEPTH_RANGE, DEPTH_RANGE);
	}

	/**
	 * 3D view with the given world transform as modelview, depth test and the global light.
	 */
	private static void View3D(CIWMatrix4x4 m)
	{
		Projection();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// CIWMatrix4x4 is row-indexed [row][col], while GL takes column-major arrays, so this
		// transposes it.
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				MatrixArray[col * 4 + row] = m.m[row][col];
		gl.glLoadMatrixf(MatrixArray, 0);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthMask(true);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_LIGHTING);
		// The light shines along LightDirection; GL wants the way towards it, in world space
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, new float[] { -LightDirection.x, -LightDirection.y, -LightDirection.z, 0 }, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, Rgba(LightDiffuse), 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, Rgba(LightAmbient), 0);
		gl.glEnable(GL10.GL_LIGHT0);
		BindTex(0);
	}

	/**
	 * Menu preview: model origin at Position, Zoom*CELL_WIDTH px per unit, only the global light.
	 */
	private static void PreviewView(CIWVector2D pos, float zoom, float angle)
	{
		View3D(ViewMatrix(pos, zoom, angle, 0));
		// LIGHT1..7 may still be on from the game view, so they are switched off for previews.
		for (int i = 1; i < 8; i++)
			gl.glDisable(GL10.GL_LIGHT0 + i);
		// Clearing the depth buffer keeps the preview from being hidden by 3D drawn earlier in the
		// frame.
		gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * Starts the game view from the shown values: the targets and filters restart there.
	 */
	static void InitIsometricView()
	{
		UnfilteredPosition.Set(Position);
		UnfilteredZoom = Zoom;
		UnfilteredAngle = Angle;
		PositionFilter.Init(CIWAnimator.CurrentTime, Position, VIEW_HALF_TIME);
		ZoomFilter.Init(CIWAnimator.CurrentTime, Zoom, VIEW_HALF_TIME);
		AngleFilter.Init(CIWAnimator.CurrentTime, Angle, VIEW_HALF_TIME);
		WorldAngleMatrix.RotationXY(Angle);
	}

	/**
	 * Fills view (world (x, y, 1) on the plane z = GridHeight to NDC (x, y, 1)) and inverse, both
	 * 3x3 column-major, for the targets (filtered false) or the shown view (true).
	 */
	static void Calculate2DWorldTransformation(float[] inverse, float[] view, boolean filtered)
	{
		PlaneTransformation(inverse, view, filtered, GridHeight);
	}

	private static void PlaneTransformation(float[] inverse, float[] view, boolean filtered, float h)
	{
		CIWMatrix4x4 m = filtered ? ViewMatrix(Position, Zoom, Angle, TILT) : ViewMatrix(UnfilteredPosition, UnfilteredZoom, UnfilteredAngle, TILT);
		// These map pixels to NDC: pixel x 0 goes to -1 and W to +1, while pixel y 0 goes to +1
		// and H to -1.
		float sx = 2f / IWDef.VIRTUAL_DISPLAY_WIDTH, sy = -2f / IWDef.VIRTUAL_DISPLAY_HEIGHT;
		float a = sx * m.m[0][0], b = sy * m.m[1][0];
		float c = sx * m.m[0][1], d = sy * m.m[1][1];
		// Height h enters through the z column, so each plane height gets its own offset.
		float e = sx * (m.m[0][2] * h + m.m[0][3]) - 1, f = sy * (m.m[1][2] * h + m.m[1][3]) + 1;
		// det is zero when the zoom is 0; the inverse then holds infinities or NaN.
		float det = a * d - b * c;
		view[0] = a; view[1] = b; view[2] = 0;
		view[3] = c; view[4] = d; view[5] = 0;
		view[6] = e; view[7] = f; view[8] = 1;
		inverse[0] = d / det; inverse[1] = -b / det; inverse[2] = 0;
		inverse[3] = -c / det; inverse[4] = a / det; inverse[5] = 0;
		inverse[6] = (c * f - d * e) / det; inverse[7] = (b * e - a * f) / det; inverse[8] = 1;
	}

	/**
	 * Virtual-display position of a world point; the arrays receive its plane's matrices.
	 */
	static CIWVector2D GetPointScreenPosition(CIWVector3D p, float[] inverse, float[] view, boolean filtered)
	{
		PlaneTransformation(inverse, view, filtered, p.z);
		float nx = p.x * view[0] + p.y * view[3] + view[6];
		float ny = p.x * view[1] + p.y * view[4] + view[7];
		// This reverses the NDC mapping above: nx -1 gives pixel 0, and +1 gives the full width.
		return new CIWVector2D((nx + 1) / 2 * IWDef.VIRTUAL_DISPLAY_WIDTH, (1 - ny) / 2 * IWDef.VIRTUAL_DISPLAY_HEIGHT);
	}

	/**
	 * Front view (camera on the -y side, z up) at Position, Zoom and Angle.
	 */
	static void SetSoldierView()
	{
		PreviewView(Position, Zoom, Angle);
	}

	/**
	 * Side view (camera on the +x side, model y to the right, z up) at Position, Zoom and Angle.
	 */
	static void SetWeaponView()
	{
		PreviewView(Position, Zoom, Angle - IWDef.IW_PI / 2);
	}

	//-----------------------------------------------------------------------------------------
	// Meshes
	//-----------------------------------------------------------------------------------------

	/**
	 * Draws the mesh in the current view, textured from its atlas block and tinted by color.
	 */
	static void RenderMesh(CIWMesh mesh, CIWTexture tex, CIWColor color)
	{
		if (mesh == null || mesh.NumTriangles == 0)
			return;
		if (mesh.VertexBuffer == null)
			mesh.UpdateBuffers();
		SetColor(color, 1);
		DrawMesh(mesh, tex == null ? null : MeshTexCoords(mesh, tex), null);
	}

	/**
	 * Draws the mesh centred in the rectangle and scaled to fit it, then goes back to the 2D view.
	 */
	static void RenderMesh(CIWMesh mesh, CIWTexture tex, CIWVector2D topLeft, CIWVector2D bottomRight, float depth)
	{
		if (mesh == null || mesh.NumTriangles == 0)
			return;
		if (mesh.VertexBuffer == null)
			mesh.UpdateBuffers();
		float r = 0;
		// r is the largest absolute coordinate over all corners, with 9 floats per triangle.
		for (int i = 0; i < mesh.NumTriangles * 9; i++)
			r = Math.max(r, Math.abs(mesh.VertexBuffer.get(i)));
		// A mesh whose corners all lie at the origin is skipped; this also avoids dividing by zero
		// below.
		if (r == 0)
			return;
		float size = Math.min(bottomRight.x - topLeft.x, bottomRight.y - topLeft.y);
		// This gives size/(2r) px per unit. For example, a 100 px box and r 2 give 25 px per unit,
		// so -2..2 spans 100 px.
		PreviewView(new CIWVector2D((topLeft.x + bottomRight.x) / 2, (topLeft.y + bottomRight.y) / 2), size / (2 * r * IWDef.CELL_WIDTH), 0);
		RenderMesh(mesh, tex, null);
		// PreviewView left the 3D state set, so the 2D view is restored for the callers.
		SetOrthoView();
	}

	static void RenderSoldier(CIWSoldier s)
	{
		if (s != null)
			DrawObject(s, 1);
	}

	/**
	 * Draws an object's mesh with its own buffers, transform, texture and vertex colours.
	 */
	private static void DrawObject(CIWObject o, float alpha)
	{
		if (o.Mesh == null || o.Mesh.VertexBuffer == null)
			return;
		gl.glPushMatrix();
		if (o.TransformBuffer != null)
			gl.glMultMatrixf(o.TransformBuffer, 0);
		SetColor(null, alpha);
		// The colour count is 3 corners × 4 floats per triangle.
		DrawMesh(o.Mesh, o.Texture != null ? o.TexCoordBuffer : null, ScaledColors(o.Mesh.ColorBuffer, o.Mesh.NumTriangles * 12, alpha));
		gl.glPopMatrix();
	}

	private static void DrawMesh(CIWMesh mesh, FloatBuffer texCoords, FloatBuffer colors)
	{
		Draw(GL10.GL_TRIANGLES, mesh.NumTriangles * 3, mesh.VertexBuffer, mesh.NormalBuffer, texCoords, colors);
	}

	/**
	 * Per-corner texture coordinates of a mesh mapped into the texture's atlas block, built the
	 * way CIWObject and CIWSoldier build them.
	 */
	private static FloatBuffer MeshTexCoords(CIWMesh mesh, CIWTexture tex)
	{
		int n = mesh.NumTriangles * 3;
		if (TexCoords.capacity() < n * 2)
			TexCoords = NewBuffer(n * 2);
		TexCoords.position(0);
		// The stored coordinates are used only if they cover every corner; otherwise they come
		// from the triangles' vertices.
		boolean unoptimized = mesh.UnoptimizedTexCoords != null && mesh.UnoptimizedTexCoords.length >= n * 2;
		for (int i = 0; i < n; i++)
		{
			float u, v;
			if (unoptimized)
			{
				u = mesh.UnoptimizedTexCoords[i * 2];
				v = mesh.UnoptimizedTexCoords[i * 2 + 1];
			}
			else
			{
				CIWTriangle t = mesh.Triangles[i / 3];
				CIWVector2D c = mesh.TransformedVertices[i % 3 == 0 ? t.Vertex1 : i % 3 == 1 ? t.Vertex2 : t.Vertex3].TexCoordinate;
				u = c.x;
				v = c.y;
			}
			// For example, u 0.5 in a block beginning at 0.25 with size 0.5 maps to 0.5 in the
			// atlas.
			TexCoords.put(u * tex.Size.x + tex.BeginCoord.x);
			TexCoords.put(v * tex.Size.y + tex.BeginCoord.y);
		}
		return TexCoords;
	}

	/**
	 * CIWMesh.ColorBuffer holds 0..255; this returns a copy scaled to GL's 0..1, alpha times fade.
	 */
	private static FloatBuffer ScaledColors(FloatBuffer source, int floats, float fade)
	{
		if (source == null)
			return null;
		// ColorArray and Colors always grow together, so both hold at least floats values.
		if (ColorArray.length < floats)
		{
			ColorArray = new float[floats];
			Colors = NewBuffer(floats);
		}
		source.position(0);
		source.get(ColorArray, 0, floats);
		for (int i = 0; i < floats; i++)
			ColorArray[i] *= (i % 4 == 3 ? fade : 1) / 255f;
		Colors.position(0);
		Colors.put(ColorArray, 0, floats);
		return Colors;
	}

	//-----------------------------------------------------------------------------------------
	// Level
	//-----------------------------------------------------------------------------------------

	/**
	 * Filters the view towards its targets, loads the game view and sets the global light and the
	 * active dynamic lights (LIGHT1..7). Runs once per game frame, before the animator step.
	 */
	static void SetLevelLights()
	{
		int time = CIWAnimator.CurrentTime;
		// The angle target is taken within half a turn of the filter, so it never spins the long way
		float target = UnfilteredAngle;
		// For example, with State 3.0 and a target of -3.0, the target becomes 3.28, so the filter
		// turns 0.28 rad instead of 6.
		while (target - AngleFilter.State > IWDef.IW_PI)
			target -= 2 * IWDef.IW_PI;
		while (target - AngleFilter.State < -IWDef.IW_PI)
			target += 2 * IWDef.IW_PI;
		Position = PositionFilter.Update(time, UnfilteredPosition);
		Zoom = ZoomFilter.Update(time, UnfilteredZoom);
		Angle = AngleFilter.Update(time, target);
		WorldAngleMatrix.RotationXY(Angle);
		// The view is computed once per frame; RenderLevelMap, RenderActors, Billboard and Trace
		// reuse it, so every part of the frame shares one view.
		GameMatrix = ViewMatrix(Position, Zoom, Angle, TILT);
		// GameScale is the number of pixels per world unit in the current view.
		GameScale = Zoom * IWDef.CELL_WIDTH;
		View3D(GameMatrix);

		CIWLight[] lights;
		synchronized (LightLock)
		{
			// Only the copy happens under the lock, so the animator thread never waits on GL
			// calls.
			lights = Lights.clone();
		}
		for (int i = 0; i < 7; i++)
		{
			int id = GL10.GL_LIGHT1 + i;
			if (lights[i] == null)
				gl.glDisable(id);
			else
			{
				// w = 1 makes a point light. Its position is given in world space because the
				// modelview is GameMatrix here.
				gl.glLightfv(id, GL10.GL_POSITION, new float[] { lights[i].Position.x, lights[i].Position.y, lights[i].Position.z, 1 }, 0);
				gl.glLightfv(id, GL10.GL_DIFFUSE, Rgba(lights[i].Color), 0);
				// Half strength two world units away (eye units are pixels)
				gl.glLightf(id, GL10.GL_QUADRATIC_ATTENUATION, 1 / (4 * GameScale * GameScale));
				gl.glEnable(id);
			}
		}
	}

	/**
	 * Draws the static world: CIWWorld's merged buckets up to MaxHeight, then the translucent
	 * objects. Runs while the animator works, so it reads no actor, bullet, fire or light data.
	 */
	static void RenderLevelMap()
	{
		View3D(GameMatrix);
		SetColor(null, 1);
		for (int b = 0; b < 5; b++)
		{
			FloatBuffer vertices = CIWWorld.VertexBuffer[b];
			// Buckets 1 and 4 need MaxHeight above 1.8, and bucket 2 needs MaxHeight above 3.8.
			if (vertices == null || ((b == 1 || b == 4) && MaxHeight <= 1.8f) || (b == 2 && MaxHeight <= 3.8f))
				continue;
			Draw(GL10.GL_TRIANGLES, CIWWorld.VertexCount[b] * 3, vertices, CIWWorld.NormalBuffer[b], CIWWorld.TexCoordBuffer[b], null);
		}

		// Objects left out of the buckets: the blended ones (glass). Untextured ones are editor-only.
		gl.glDepthMask(false);
		// The map has 16×16 cells. LastObjectInCell is inclusive.
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 16; y++)
				for (int h = 0; h <= CIWWorld.LastObjectInCell[x][y]; h++)
				{
					CIWObject o = CIWWorld.WorldMap[x][y][h];
					if (o == null || o.Destroyed || !o.AlphaBlending || o.Texture == null || o.TransformBuffer == null || o.Position.z > MaxHeight)
						continue;
					if (!o.Lighted)
						gl.glDisable(GL10.GL_LIGHTING);
					if (o.AlphaTest)
						gl.glAlphaFunc(GL10.GL_GREATER, 0.5f);
					SetColor(null, 1);
					gl.glPushMatrix();
					gl.glMultMatrixf(o.TransformBuffer, 0);
					DrawMesh(o.Mesh, o.TexCoordBuffer, null);
					gl.glPopMatrix();
					// Lighting and the alpha cut are reset after every object, since each object
					// may have changed them.
					gl.glEnable(GL10.GL_LIGHTING);
					gl.glAlphaFunc(GL10.GL_GREATER, 0);
				}
		gl.glDepthMask(true);
	}

	/**
	 * Draws the soldiers and other actors (fading by VisibleWeight), the selection and grenade
	 * target marks, then bullets, grenades and fire as camera-facing quads.
	 */
	static void RenderActors()
	{
		View3D(GameMatrix);
		for (int i = 0; i < 13; i++)
		{
			CIWSoldier s = CIWSoldier.Soldiers[i];
			if (s == null || !s.Created || !(s.Visible || s.VisibleWeight > 0) || s.TransformBuffer == null || s.Position.z > MaxHeight)
				continue;
			DrawObject(s, s.Visible ? 1 : s.VisibleWeight);
			if (s.Selected)
				GroundMark(s.Position, 0.2f, 1, 0.2f);
			// An x of -100 means the soldier has no grenade target.
			if (s.GrenadeFallPos.x != -100)
				GroundMark(s.GrenadeFallPos, 1, 0.2f, 0.2f);
		}

		// Effects are drawn in eye space (virtual pixels plus depth), unlit, without writing depth
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDepthMask(false);
		for (int i = 0; i < 15; i++)
		{
			CIWBullet bullet = CIWBullet.Bullets[i];
			if (bullet == null || !bullet.Alive)
				continue;
			if (bullet.DrawMesh)
			{
				if (CIWBullet.GrenadeMesh != null)
				{
					CIWSprite sprite = CIWBullet.GrenadeMesh.Sprites[0];
					// A trace drawn earlier may have left additive blending on, so normal blending
					// is set again.
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					Billboard(bullet.HeadPos, sprite, CIWBullet.GrenadeTexture, CIWBullet.GrenadeMesh.Vertices[0].Color);
				}
			}
			else
			{
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				Trace(bullet.GetTrace(), bullet.GetColor());
			}
		}
		// LastFireIndex is inclusive.
		for (int i = 0; i <= CIWFire.LastFireIndex; i++)
		{
			CIWFire fire = CIWFire.Fire[i];
			if (fire == null || !fire.Alive)
				continue;
			boolean glass = fire.Type == IWDef.IW_FIRE_TYPE_GLASS;
			// Glass uses normal blending, while other fire adds light.
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, glass ? GL10.GL_ONE_MINUS_SRC_ALPHA : GL10.GL_ONE);
			Billboard(fire.Position.Add(fire.Mesh.Vertices[0].Position), fire.Mesh.Sprites[0], glass ? CIWFire.TextureGlass : CIWFire.Texture, fire.Mesh.Vertices[0].Color);
		}
		// Blending and depth writes are left as the 2D view expects.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDepthMask(true);
	}

	/**
	 * A translucent square on the ground under a world point (game view loaded).
	 */
	private static void GroundMark(CIWVector3D p, float r, float g, float b)
	{
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDepthMask(false);
		gl.glColor4f(r, g, b, 0.5f);
		// The square is 0.6 units wide and lifted 0.02 so it stays above the floor it marks.
		Quad(p.x - 0.3f, p.y - 0.3f, p.x + 0.3f, p.y + 0.3f, p.z + 0.02f, false);
		gl.glDepthMask(true);
		gl.glEnable(GL10.GL_LIGHTING);
	}

	/**
	 * A camera-facing square of sprite.Size world units at a world point, showing the sprite's
	 * part of the texture block (modelview is identity, so the quad is in eye space).
	 */
	private static void Billboard(CIWVector3D p, CIWSprite sprite, CIWTexture tex, CIWColor color)
	{
		if (tex == null)
			return;
		CIWVector3D e = p.Multyply(GameMatrix);
		// This is the half side in pixels. For example, Size 1 with GameScale 32 gives a 32 px
		// square.
		float h = sprite.Size * 0.5f * GameScale;
		SetColor(color, 1);
		TexQuad(e.x - h, e.y - h, e.x + h, e.y + h, e.z, tex, sprite.TexCoordinate1.x, sprite.TexCoordinate1.y, sprite.TexCoordinate2.x, sprite.TexCoordinate2.y);
	}

	/**
	 * A bullet trace as a thin camera-facing strip from its tail to its head, textured with BulletTex.
	 */
	private static void Trace(CIWLine line, CIWColor color)
	{
		CIWVector3D a = line.end.Multyply(GameMatrix), b = line.begin.Multyply(GameMatrix);
		float dx = b.x - a.x, dy = b.y - a.y, length = (float) Math.sqrt(dx * dx + dy * dy);
		// A trace pointing straight at the camera has no screen length; it is skipped, which also
		// avoids dividing by zero.
		if (length == 0)
			return;
		// The strip's half-width is max(1, 0.03*GameScale) px, so it is always at least 2 px wide.
		// Dividing by length turns (nx, ny) into a perpendicular of that size.
		float w = Math.max(1, 0.03f * GameScale) / length;
		float nx = -dy * w, ny = dx * w;
		float[] xyz = { a.x + nx, a.y + ny, a.z, a.x - nx, a.y - ny, a.z, b.x + nx, b.y + ny, b.z, b.x - nx, b.y - ny, b.z };
		float[] uv = null;
		if (BulletTex != null)
		{
			float u1 = BulletTex.BeginCoord.x, v1 = BulletTex.BeginCoord.y, u2 = u1 + BulletTex.Size.x, v2 = v1 + BulletTex.Size.y;
			// u runs along the trace and v across it, in the corner order of xyz.
			uv = new float[] { u1, v1, u1, v2, u2, v1, u2, v2 };
		}
		SetColor(color, 1);
		DrawPlain(GL10.GL_TRIANGLE_STRIP, 4, xyz, uv, null);
	}

	/**
	 * Before the level starts: a translucent ghost soldier on every free entry point of the open
	 * edges (the same rule as CIWGame.AvailablePlayerPos, which SelectEntryPoint tests).
	 */
	static void RenderEntrySelection(CIWSoldier ghost, boolean xMin, boolean xMax, boolean yMin, boolean yMax)
	{
		if (ghost == null || ghost.Mesh == null || ghost.Mesh.VertexBuffer == null)
			return;
		View3D(GameMatrix);
		gl.glDepthMask(false);
		for (int i = 0; i < 12; i++)
		{
			CIWVector3D p = CIWWorld.PlayerPositions[i];
			// Only entry points beyond ±7 on an enabled side are shown.
			if (!((p.x < -7 && xMin) || (p.x > 7 && xMax) || (p.y < -7 && yMin) || (p.y > 7 && yMax)))
				continue;
			boolean taken = false;
			for (int t = 0; t < 13; t++)
			{
				CIWSoldier s = CIWSoldier.Soldiers[t];
				if (s != null && s.Controlable && !s.Enemy && p.Subtract(s.Position).LinearLength() < 0.0001f)
					taken = true;
			}
			if (taken)
				continue;
			gl.glPushMatrix();
			gl.glTranslatef(p.x, p.y, p.z);
			// glRotatef takes degrees.
			gl.glRotatef(CIWWorld.PlayerAngles[i] * 180 / IWDef.IW_PI, 0, 0, 1);
			gl.glColor4f(0.5f, 1, 0.5f, 0.5f);
			DrawMesh(ghost.Mesh, null, null);
			gl.glPopMatrix();
		}
		gl.glDepthMask(true);
	}

	/**
	 * Health and ammo bars of the squad in the soldier HUD panels, the selected one highlighted.
	 */
	static void RenderSoldierStatus()
	{
		int bs = CIWGameMenu.ButtonSize;
		CIWVector2D topLeft = new CIWVector2D(), bottomRight = new CIWVector2D();
		for (int i = 0; i < 3; i++)
		{
			CIWSoldier s = CIWSoldier.Soldiers[i];
			if (s == null)
				continue;
			// There are three panels, 2*bs tall, centred vertically: panel 0 starts at H/2 - 3bs,
			// and panel 2 ends at H/2 + 3bs.
			float top = IWDef.VIRTUAL_DISPLAY_HEIGHT / 2 - bs * 3 + bs * 2 * i;
			topLeft.Set(bs * 0.8f, top + bs * 0.2f);
			bottomRight.Set(bs * 0.92f, top + bs * 1.8f);
			// The low colour shows from a quarter of MaxHealth down.
			RenderVerticalProgressBar(topLeft, bottomRight, s.Health > s.MaxHealth / 4 ? HealthColor : LowHealthColor, 0, s.MaxHealth, s.Health);
			topLeft.Set(bs * 0.64f, top + bs * 0.2f);
			bottomRight.Set(bs * 0.76f, top + bs * 1.8f);
			RenderVerticalProgressBar(topLeft, bottomRight, AmmoColor, 0, s.Gun.MaxAmmo, s.Gun.CurrentAmmo);
			if (CIWGame.GameMenu != null && s == CIWGame.GameMenu.SelectedSoldier)
			{
				topLeft.Set(0, top);
				bottomRight.Set(bs, top + bs * 2);
				RenderHighlight(topLeft, bottomRight, 0.5f);
			}
		}
	}

	//-----------------------------------------------------------------------------------------
	// Lights
	//-----------------------------------------------------------------------------------------

	/**
	 * Adds a point light (copies of position and colour); null when IWDef.IW_MAX_LIGHTS are on.
	 */
	static CIWLight AddLight(CIWVector3D position, CIWColor color)
	{
		synchronized (LightLock)
		{
			int count = 0, free = -1;
			for (int i = 0; i < Lights.length; i++)
				if (Lights[i] != null)
					count++;
				else if (free < 0)
					free = i;
			// There may be fewer than seven lights allowed: the IW_MAX_LIGHTS limit applies even
			// when slots are free.
			if (free < 0 || count >= IWDef.IW_MAX_LIGHTS)
				return null;
			CIWLight light = new CIWLight();
			light.Position.Set(position);
			light.Color = color.clone();
			Lights[free] = light;
			return light;
		}
	}

	/**
	 * Removes the light; one already gone (RemoveAllLights) is ignored.
	 */
	static void RemoveLight(CIWLight light)
	{
		synchronized (LightLock)
		{
			for (int i = 0; i < Lights.length; i++)
				if (Lights[i] == light)
					Lights[i] = null;
		}
	}

	static void RemoveAllLights()
	{
		synchronized (LightLock)
		{
			for (int i = 0; i < Lights.length; i++)
				Lights[i] = null;
		}
	}

	/**
	 * Sets the light that shines along direction; the views apply it as GL_LIGHT0.
	 */
	static void SetGlobalLight(CIWVector3D direction, CIWColor diffuse, CIWColor ambient)
	{
		// The fields are replaced rather than changed in place, and the clones keep later changes
		// by the caller out.
		LightDirection = direction.Normalize();
		LightDiffuse = diffuse.clone();
		LightAmbient = ambient.clone();
	}

	//-----------------------------------------------------------------------------------------
	// Touch
	//-----------------------------------------------------------------------------------------

	/**
	 * Once per frame: press becomes true for a press still down when the frame starts (held, then
	 * released on a later frame). A press that went down and up between frames is kept for
	 * ShortPress instead. A release is delivered alone, before any newer press.
	 */
	static void FilterPress(int time)
	{
		synchronized (PressLock)
		{
			// Both values are read once, so one frame works from a consistent snapshot.
			boolean down = unfilteredPress;
			int t = pressTime;
			Tap = false;
			if (press)
			{
				// A held press ends when the finger lifts or a newer press starts. DoneTime then
				// marks it delivered.
				if (!down || t != HeldTime)
				{
					press = false;
					DoneTime = HeldTime;
				}
			}
			else if (t != DoneTime)
			{
				if (down)
				{
					press = true;
					HeldTime = t;
				}
				else if (releaseTime - t >= 0)
				{
					// Tap is cleared every frame but found again here until ShortPress or
					// ResetPress marks the press done.
					Tap = true;
					TapTime = t;
				}
			}
		}
	}

	/**
	 * True once for a tap that went down and up between two frames (found by FilterPress).
	 */
	static boolean ShortPress(int time)
	{
		synchronized (PressLock)
		{
			if (!Tap)
				return false;
			Tap = false;
			DoneTime = TapTime;
			return true;
		}
	}

	static boolean IsMousePressed()
	{
		// This is read without the lock; press is volatile.
		return press;
	}

	static boolean IsMouse2Pressed()
	{
		return press2;
	}

	static CIWVector2D GetPressPosition()
	{
		return pressPosition;
	}

	static CIWVector2D GetPress2Position()
	{
		return press2Position;
	}

	/**
	 * Drops a finished press from before this frame that was not delivered yet. A finger still
	 * down and any later tap are kept.
	 */
	static void ResetPress()
	{
		synchronized (PressLock)
		{
			// The difference compare is wrap-safe: it is true only for a press that went down
			// before the current frame time.
			if (!unfilteredPress && pressTime - CIWAnimator.CurrentTime < 0)
				DoneTime = pressTime;
		}
	}

	//-----------------------------------------------------------------------------------------
	// Drawing helpers
	//-----------------------------------------------------------------------------------------

	private static FloatBuffer NewBuffer(int floats)
	{
		// GL10's pointer calls need direct buffers in native byte order.
		ByteBuffer bb = ByteBuffer.allocateDirect(floats * 4);
		bb.order(ByteOrder.nativeOrder());
		return bb.asFloatBuffer();
	}

	private static float[] Rgba(CIWColor c)
	{
		return new float[] { c.r / 255f, c.g / 255f, c.b / 255f, c.a / 255f };
	}

	/**
	 * Current colour from a 0..255 CIWColor (white when null), alpha scaled by alpha.
	 */
	private static void SetColor(CIWColor c, float alpha)
	{
		if (c == null)
			gl.glColor4f(1, 1, 1, alpha);
		else
			gl.glColor4f(c.r / 255f, c.g / 255f, c.b / 255f, c.a / 255f * alpha);
	}

	/**
	 * One draw from the given arrays; null arrays are switched off (no texture coordinates means
	 * no texturing). Buffers are rewound first, since their fillers leave them at the end.
	 */
	private static void Draw(int mode, int count, FloatBuffer vertices, FloatBuffer normals, FloatBuffer texCoords, FloatBuffer colors)
	{
		vertices.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		if (normals != null)
		{
			normals.position(0);
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glNormalPointer(GL10.GL_FLOAT, 0, normals);
		}
		else
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		if (texCoords != null)
		{
			texCoords.position(0);
			// Texturing is switched on and off together with the texture coordinates.
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		}
		else
		{
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		if (colors != null)
		{
			colors.position(0);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
		}
		else
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDrawArrays(mode, 0, count);
	}

	private static void DrawPlain(int mode, int n, float[] xyz, float[] uv, float[] rgba)
	{
		StripV.position(0);
		// The strip buffers hold 6 vertices, so n must be at most 6 or put overflows.
		StripV.put(xyz, 0, n * 3);
		if (uv != null)
		{
			StripT.position(0);
			StripT.put(uv, 0, n * 2);
		}
		if (rgba != null)
		{
			StripC.position(0);
			StripC.put(rgba, 0, n * 4);
		}
		Draw(mode, n, StripV, null, uv != null ? StripT : null, rgba != null ? StripC : null);
	}

	/**
	 * Rectangle in the xy plane at height z, in the current colour.
	 */
	private static void Quad(float left, float top, float right, float bottom, float z, boolean textured)
	{
		QuadXYZ[0] = left;  QuadXYZ[1] = top;     QuadXYZ[2] = z;
		QuadXYZ[3] = right; QuadXYZ[4] = top;     QuadXYZ[5] = z;
		QuadXYZ[6] = left;  QuadXYZ[7] = bottom;  QuadXYZ[8] = z;
		QuadXYZ[9] = right; QuadXYZ[10] = bottom; QuadXYZ[11] = z;
		// The strip order top-left, top-right, bottom-left, bottom-right gives two triangles
		// covering the rectangle.
		DrawPlain(GL10.GL_TRIANGLE_STRIP, 4, QuadXYZ, textured ? QuadUV : null, null);
	}

	/**
	 * Rectangle showing the part (u1,v1)-(u2,v2) of the texture's atlas block, (0,0)-(1,1) being
	 * the whole block; bitmap row 0 is at the top.
	 */
	private static void TexQuad(float left, float top, float right, float bottom, float z, CIWTexture tex, float u1, float v1, float u2, float v2)
	{
		float x1 = tex.BeginCoord.x + u1 * tex.Size.x, x2 = tex.BeginCoord.x + u2 * tex.Size.x;
		// v1 is the top edge, since bitmap row 0 is at the top.
		float y1 = tex.BeginCoord.y + v1 * tex.Size.y, y2 = tex.BeginCoord.y + v2 * tex.Size.y;
		QuadUV[0] = x1; QuadUV[1] = y1;
		QuadUV[2] = x2; QuadUV[3] = y1;
		QuadUV[4] = x1; QuadUV[5] = y2;
		QuadUV[6] = x2; QuadUV[7] = y2;
		Quad(left, top, right, bottom, z, true);
	}
}

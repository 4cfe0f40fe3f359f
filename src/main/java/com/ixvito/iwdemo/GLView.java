/*
 * Hosts an OpenGL ES render loop on its own thread inside a SurfaceView and feeds touch input to
 * the game. onTouchEvent scales touch coordinates to the virtual display and writes a primary and
 * an optional second press into static state in CIWGraphicsSystem. Surface callbacks and lifecycle
 * calls forward to GLThread, which sets flags under its own monitor. Its loop drains queued
 * events, releases EGL while paused, waits for focus and surface, rebuilds the surface after a
 * landscape resize, then calls the Renderer and swaps. setRenderer creates the thread and must
 * come before any callback that uses it, and a static semaphore lets one GLThread hold EGL at a
 * time.
 */
package com.ixvito.iwdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Semaphore;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

class GLView extends SurfaceView implements SurfaceHolder.Callback {


	/**
	 * NumPresses is only reset here, on cancel.
	 */
	static int NumPresses=0;
	static int FirstIndex=0,SecondIndex=1;
	
    public boolean onTouchEvent(MotionEvent e) {
    	
    	// scale touch coordinates to the virtual display
    	float ScaleX=(float) IWDef.VIRTUAL_DISPLAY_WIDTH/getWidth();
    	float ScaleY=(float) IWDef.VIRTUAL_DISPLAY_HEIGHT/getHeight();
    	int mask=MotionEvent.ACTION_MASK;  
        int pointerIndex=e.getActionIndex();
        int pCount = e.getPointerCount(); 
    	
        switch (e.getAction() & mask)
        {
	        case MotionEvent.ACTION_POINTER_DOWN:
        		if (CIWGraphicsSystem.unfilteredPress) {
    				float x=CIWGraphicsSystem.pressPosition.x-e.getX(pointerIndex)*ScaleX;
    				float y=CIWGraphicsSystem.pressPosition.y-e.getY(pointerIndex)*ScaleY;    					
    				// A second pointer counts as press2 only if it is more than 50 virtual pixels
    				// from the primary (2500 is 50 squared); e.g. an offset of 30,30 gives 1800
    				// and is rejected.
    				if (x*x+y*y>2500) {
    					CIWGraphicsSystem.press2ID = e.getPointerId(pointerIndex);
    					CIWGraphicsSystem.press2Position.Set(e.getX(pointerIndex)*ScaleX, e.getY(pointerIndex)*ScaleY);
    					CIWGraphicsSystem.press2=true;
        			}else
        				CIWGraphicsSystem.press2=false;
        		 
        		}
        	break;	
        	
	        case MotionEvent.ACTION_DOWN:
	        	CIWGraphicsSystem.pressID = e.getPointerId(pointerIndex);
	        	CIWGraphicsSystem.pressPosition.Set(e.getX(pointerIndex)*ScaleX, e.getY(pointerIndex)*ScaleY);

				// The primary x is clamped to at least 1 here and in each other place it is set.
				if (CIWGraphicsSystem.pressPosition.x<1) CIWGraphicsSystem.pressPosition.x=1;
				
	        	CIWGraphicsSystem.pressTime=(int) (new Date()).getTime();
	        	CIWGraphicsSystem.unfilteredPress=true;
	        	break;
	        	
	        case MotionEvent.ACTION_UP:			
	        	CIWGraphicsSystem.unfilteredPress=false;
	        	Date d = new Date();
	        	// The previous release time is kept so that two releases can be compared.
	        	CIWGraphicsSystem.prevReleaseTime = CIWGraphicsSystem.releaseTime;
	        	CIWGraphicsSystem.releaseTime = (int) d.getTime();
	        	CIWGraphicsSystem.press2 = false;
	        	break;
	        	
	        case MotionEvent.ACTION_MOVE:
		        for (int i=0;i<pCount;i++) {
		        	// Only the tracked primary and second pointers are followed; the second is
		        	// dropped when it comes within 50 pixels of the primary.
		        	if (CIWGraphicsSystem.unfilteredPress&&(e.getPointerId(i)==CIWGraphicsSystem.pressID)) {
		        		CIWGraphicsSystem.pressPosition.Set(e.getX(i)*ScaleX, e.getY(i)*ScaleY);
		        		if (CIWGraphicsSystem.pressPosition.x<1)
		        			CIWGraphicsSystem.pressPosition.x=1;
		        	}else if (e.getPointerId(i)==CIWGraphicsSystem.press2ID) {
		        		float x=CIWGraphicsSystem.pressPosition.x-e.getX(i)*ScaleX;
		        		float y=CIWGraphicsSystem.pressPosition.y-e.getY(i)*ScaleY;    					
		        		if (x*x+y*y>2500) {
		        			CIWGraphicsSystem.press2Position.Set(e.getX(i)*ScaleX, e.getY(i)*ScaleY);
		        			CIWGraphicsSystem.press2=true;
		        		}else
		        			CIWGraphicsSystem.press2=false;
    				}
	        	}
	        	break;
        	
	        case MotionEvent.ACTION_POINTER_UP:			
	        	// When the primary lifts, the first remaining pointer other than press2 takes
	        	// over, but an active press2 wins and is promoted to primary.
	        	if(e.getPointerId(pointerIndex)==CIWGraphicsSystem.pressID) {
		        	for (int i=0;i<pCount;i++) {
		        		if (i==pointerIndex||(CIWGraphicsSystem.press2&&e.getPointerId(i)==CIWGraphicsSystem.press2ID)) continue;
	        			CIWGraphicsSystem.pressID = e.getPointerId(i);
	    	        	CIWGraphicsSystem.pressPosition.Set(e.getX(i)*ScaleX, e.getY(i)*ScaleY);
	    				break;
		        	}
					if (CIWGraphicsSystem.press2) {
						CIWGraphicsSystem.pressID=CIWGraphicsSystem.press2ID;
						CIWGraphicsSystem.pressPosition=CIWGraphicsSystem.press2Position.clone();
					}
					if (CIWGraphicsSystem.pressPosition.x<1)
						CIWGraphicsSystem.pressPosition.x=1;
					CIWGraphicsSystem.press2=false;
	        	}else
	        		if(e.getPointerId(pointerIndex)==CIWGraphicsSystem.press2ID) {
			        	// When the second pointer lifts, another pointer that is not the primary
			        	// becomes the press2 candidate, but press2 stays off until a move confirms
			        	// the distance.
			        	for (int i=0;i<pCount;i++) {
			        		if (i==pointerIndex||e.getPointerId(i)==CIWGraphicsSystem.pressID) continue;
		        			CIWGraphicsSystem.press2ID = e.getPointerId(i);
		    	        	CIWGraphicsSystem.press2Position.Set(e.getX(i)*ScaleX, e.getY(i)*ScaleY);
		    				break;
			        	}
		        		CIWGraphicsSystem.press2=false;
	        		}
	        	// Runs on every pointer-up, whichever pointer lifted.
	        	CIWGraphicsSystem.ResetPress();
	        	break;
	        	
	        case MotionEvent.ACTION_CANCEL:
	        	NumPresses=0;
	        	CIWGraphicsSystem.press = false;
	        	CIWGraphicsSystem.unfilteredPress = false;
	        	CIWGraphicsSystem.press2 = false;
	        	break;
        }
    	return true;
    	
    }

	
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mGLThread.onWindowFocusChanged(hasFocus);
    }

    /**
     * Render thread whose flags are read and written only while holding its own monitor; the UI
     * thread sets them and notifies, and the loop wakes to act.
     */
    class GLThread extends Thread {
        Object Paused = new Object();

        GLThread(Renderer renderer) {
            super();
            mDone = false;
            mWidth = 0;
            mHeight = 0;
            mRenderer = renderer;
            setName("GLThread");
        }

        @Override
        public void run() {
            try {
                // Blocks until no other GLThread holds EGL; the finally block releases the permit
                // even after an interrupt.
                sEglSemaphore.acquire();
                guardedRun();
            } catch (InterruptedException e) {
                // fall thru and exit normally
            } finally {
                sEglSemaphore.release();
            }
        }


        /**
         * Events are run in the order they were queued, on the render thread, at the start of each
         * loop pass.
         */
        private Runnable getEvent() {
            synchronized(this) {
                if (mEventQueue.size() > 0) {
                    return mEventQueue.remove(0);
                }

            }
            return null;
        }

        private boolean needToWait() {
            // Rendering waits while paused, unfocused, without a surface or with the context
            // marked lost, unless exit was requested.
            return (mPaused || !mHasFocus || !mHasSurface || mContextLost)
                && !mDone;
        }

        private void guardedRun() throws InterruptedException {
            mEglHelper = new EglHelper();
            int[] configSpec = mRenderer.getConfigSpec();
            mEglHelper.start(configSpec);
            GL10 gl = null;
            boolean createEglSurface;
            boolean createGlInterface = true;
            boolean sizeChanged = true;
            int w = 0;
            int h = 0;
            Runnable event = null;
            boolean pausing;

            while (!mDone) {
            	synchronized (this) {
                    while ((event = getEvent()) != null) {
                        event.run();
                    }
                    // Pausing releases EGL completely and notifies the thread blocked in onPause.
                    pausing=mPaused;
                    if (pausing) {
                        mEglHelper.finish();
                        notify();
                    }
                    if (needToWait()) {
	                    while (needToWait()) {
	                    	// The timed wait plus notify re-wakes any thread blocked in onPause on
	                    	// every pass once EGL is released.
	                    	wait(1000);
	                    	// A pause that arrives during the wait is handled the same way, so
	                    	// onPause never waits on a thread that still holds EGL.
	                    	if (mPaused && !pausing) {
	                    		mEglHelper.finish();
	                    		pausing = true;
	                    	}
	                    	if (pausing) notify();
	                    }
                    }
                    if (mDone) {
                        break;
                    }
                    // mSizeChanged is the outer view's field, initially true, so the first pass
                    // always creates a surface.
                    createEglSurface = mSizeChanged;
                    w = mWidth;
                    h = mHeight;
                    mSizeChanged = false;
                }

                // After a pause EGL is started again from scratch, so the surface and renderer
                // setup have to be redone.
                if (pausing) {
                    mEglHelper.start(configSpec);//Only on Pause
                    createEglSurface = true;
                    createGlInterface = true;
                }
                        
                if (createEglSurface) {
                    gl = (GL10) mEglHelper.createSurface(mHolder);
                    sizeChanged = true;
                }
                if (createGlInterface) {
                    // surfaceCreated runs once per new context, then sizeChanged follows with the
                    // latest width and height.
                    mRenderer.surfaceCreated(gl, mEglHelper.mEgl, mEglHelper.mEglDisplay, mEglHelper.mEglSurface);
                    createGlInterface = false;
                }
                if (sizeChanged) {
                    mRenderer.sizeChanged(gl, mEglHelper.mEgl, mEglHelper.mEglDisplay, mEglHelper.mEglSurface, w, h);
                    sizeChanged = false;
                }

                    // Frames are drawn only after a nonzero size has been reported; swap's result
                    // is not checked.
                    if ((w > 0) && (h > 0)) {
                    	mRenderer.drawFrame(gl);
                    	mEglHelper.swap();
                    }
            }
             
            mEglHelper.finish();
        }

        /**
         * Blocks the caller until the render thread has released EGL and notified; a second call
         * while paused returns at once.
         */
        public void onPause() {
            synchronized (this) {
                if (!mPaused) {
                    mPaused = true;
                    notify();
                    try {
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
                }
            }
        }

        public void onResume() {
            synchronized (this) {
                mPaused = false;
                notify();
            }
        }

        public void onWindowFocusChanged(boolean hasFocus) {
            synchronized (this) {
                mHasFocus = hasFocus;
                if (mHasFocus == true) {
                    notify();
                }
            }
        }

        public void requestExitAndWait() {
            // don't call this from GLThread thread or it is a guaranteed
            // deadlock!
            synchronized(this) {
                mDone = true;
                notify();
            }
            try {
                join();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }

        public void surfaceCreated() {
            synchronized(this) {
                mHasSurface = true;
                mContextLost = false;
                notify();
            }
        }

        public void surfaceDestroyed() {
            synchronized(this) {
                mHasSurface = false;
                notify();
            }
        }

        /**
         * Width and height are always stored, but the surface is rebuilt only for landscape sizes
         * (w > h).
         */
        public void onWindowResize(int w, int h) {
            synchronized (this) {
                mWidth = w;
                mHeight = h;
                
                if(w>h){
                	mSizeChanged = true;
                }

                notify();
            }
        }

        public void queueEvent(Runnable r) {
            synchronized(this) {
                mEventQueue.add(r);
            }
        }
        /**
         * Shared with callers on other threads; guarded by the GLThread monitor.
         */
        private ArrayList<Runnable> mEventQueue = new ArrayList<Runnable>();
        private EglHelper  mEglHelper;

        /**
         * Set by onPause and cleared by onResume.
         */
        private boolean mPaused;
        private   boolean mDone;
        private boolean mHasFocus;
        private boolean mHasSurface;
        /**
         * Cleared on surface creation; no shown code sets it to true.
         */
        private boolean mContextLost;
        private int mWidth;
        private int mHeight;
        private Renderer mRenderer;
    }


    /**
     * An interface for wrapping GL interfaces. This allows users to do
     * interesting things like logging, tracing, and wrapping the returned
     * GL instances.
     */
    public interface GLWrapper {
        /**
         * Wraps a gl interface in another gl interface.
         * @param gl a GL interface that is to be wrapped.
         * @return either the input argument or another GL object that wraps
		 * the input argument.
         */
        GL wrap(GL gl);
    }

    /**
     * An interface used to draw native OpenGL.
     */
    public interface Renderer {

        int[] getConfigSpec();

        /**
         * Surface changed size, therefore need to change viewport information, do not release
         * textures!
         */
        void sizeChanged(GL10 gl, EGL10 egl, EGLDisplay display,
                          EGLSurface surface, int width, int height);

        /**
         * Surface has been created delete and recreate the textures, do not do this when surfaceDestroyed is called!
         */
        void surfaceCreated(GL10 gl, EGL10 egl, EGLDisplay display,
                             EGLSurface surface);

        /**
         * Draw the current frame.
         * @param gl the gl interface. Use <code>instanceof</code> to
		 * test if the interface supports GL11 or higher interfaces.
         */
        void drawFrame(GL10 gl);
    }
	
	
    private class EglHelper {
        public EglHelper() {

        }

        /**
         * Initialize EGL for a given configuration spec.
         * @param configSpec
         */
        public void start(int[] configSpec){
            /*
             * Get an EGL instance
             */
            mEgl = (EGL10) EGLContext.getEGL();

            /*
             * Get to the default display.
             */
            mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

            /*
             * We can now initialize EGL for that display
             */
            int[] version = new int[2];
            mEgl.eglInitialize(mEglDisplay, version);
            EGLConfig[] configs = new EGLConfig[1];
            int[] num_config = new int[1];
            // Takes the first config matching the spec; num_config is not checked.
            mEgl.eglChooseConfig(mEglDisplay, configSpec, configs, 1,
                                 num_config);
            mEglConfig = configs[0];


            /*
             * Create an OpenGL ES context.
             */
            mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig,
                                                EGL10.EGL_NO_CONTEXT, null);

            mEglSurface = null;
        }

        /*
         * React to the creation of a new surface by creating and returning an
         * OpenGL interface that renders to that surface.
         */
        public GL createSurface(SurfaceHolder holder) {
            /*
             * The window size has changed, so we need to create a new
             * surface.
             */
        	try {
				// Each surface creation delays the render thread by one second.
				Thread.currentThread().sleep(1000);
			} catch (InterruptedException e) {
			}
        	
            // The old surface is unbound before it is destroyed, so the context is never current
            // on a destroyed surface.
            if (mEglSurface != null) {

                /*
                 * Unbind and destroy the old EGL surface, if
                 * there is one.
                 */
                mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE,
                        EGL10.EGL_NO_SURFACE,
                        EGL10.EGL_NO_CONTEXT);
                mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
            }

            /*
             * Create an EGL surface we can render into.
             */
            mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay,
                    mEglConfig, holder, null);

            /*
             * Before we can issue GL commands, we need to make sure
             * the context is current and bound to a surface.
             */
            mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);

            // The optional wrapper may replace the GL object handed to the renderer.
            GL gl = mEglContext.getGL();
            if (mGLWrapper != null) {
                gl = mGLWrapper.wrap(gl);
            }
            return gl;
        }

        /**
         * Display the current render surface.
         * @return false if the context has been lost.
         */
        public boolean swap() {
        	mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);

            /*
             * EGL_CONTEXT_LOST means the context and all associated
             * data were lost.
             */
            int error = mEgl.eglGetError();
            switch (error) {
            case EGL11.EGL_CONTEXT_LOST:
                return false;
            }
            return true;
        }

        public void finish() {
            // Each resource is nulled after release, so a second finish (after a pause, then at
            // exit) does nothing.
            if (mEglSurface != null) {
                mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE,
                        EGL10.EGL_NO_SURFACE,
                        EGL10.EGL_NO_CONTEXT);
                mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
                mEglSurface = null;
            }
            // Surface goes before context and context before display; terminating the display
            // releases the connection that start made.
            if (mEglContext != null) {
                mEgl.eglDestroyContext(mEglDisplay, mEglContext);
                mEglContext = null;
            }
            if (mEglDisplay != null) {
                mEgl.eglTerminate(mEglDisplay);
                mEglDisplay = null;
            }
        }

        EGL10 mEgl;
        EGLDisplay mEglDisplay;
        EGLSurface mEglSurface;
        EGLConfig mEglConfig;
        EGLContext mEglContext;
    }


    GLView(Context context) {
        super(context);
        init();
    }

    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    	// Install a SurfaceHolder.Callback so we get notified when the
    	// underlying surface is created and destroyed
    	mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Blocks until the render thread ends, so a new thread has to be created through
        // setRenderer before this view is used again.
        mGLThread.requestExitAndWait();
    }

    public void queueEvent(Runnable r) {
            mGLThread.queueEvent(r);
    }

    public void setGLWrapper(GLWrapper wrapper) {
        mGLWrapper = wrapper;
    }

    public void setRenderer(Renderer renderer) {
    	// Each call starts a new thread; the semaphore makes it wait until any earlier one has
    	// given up EGL.
    	mGLThread = new GLThread(renderer);
    	mGLThread.start();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        mGLThread.surfaceCreated();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return
        mGLThread.surfaceDestroyed();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        mGLThread.onWindowResize(w, h);
    }

    public void onPause() {
        mGLThread.onPause();
    }

    public void onResume() {
        mGLThread.onResume();
    }

    public void onStop(){
    	mGLThread.requestExitAndWait();
    }
    
    
    private GLThread mGLThread;
    /**
     * Read and cleared by GLThread under its monitor; set again only by landscape resizes.
     */
    private boolean mSizeChanged = true;

    private GLWrapper mGLWrapper;

    private SurfaceHolder mHolder;
    
    /**
     * One permit, so only one GLThread at a time runs guardedRun.
     */
    private static final Semaphore sEglSemaphore = new Semaphore(1);
}

/*
 * Shows a stack of listener-supplied images as textured quads in an OpenGL ES 1.x surface and
 * scrolls through them with vertical drags and flings. A float offset, clamped to the tile range,
 * is the one scroll position. Touch handlers and the posted animation runnable change it on the UI
 * thread and call requestRender. onDrawFrame on the GL thread reads it to place up to five tiles,
 * from four below the rounded offset up to it. Textures are made on the GL thread on first use and
 * cached by tile index; onSurfaceCreated empties that cache because a new context invalidates the
 * names. A background resource is decoded lazily in drawBg once setBackgroundTexture flags it.
 */
package com.fr.android.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.AnimationUtils;

import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.utils.IFContextManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as its own renderer, so the GL callbacks below run on the surface's render thread while
 * touch and animation code runs on the UI thread.
 */
public class IFCoverFlowOpenGL extends GLSurfaceView implements GLSurfaceView.Renderer {

	/**
	 * getCount is called on both threads, getImage and tileOnTop on the GL thread, and
	 * topTileClicked on the UI thread.
	 */
	public interface CoverFlowListener {
		/**
		 * Tile indices count from the end: getTileAtIndex asks for count-1-tile, so tile 0 shows
		 * the last image. A null return leaves the tile undrawn and uncached.
		 */
		public Bitmap getImage(IFCoverFlowOpenGL coverFlow, int tileIndex);

		public void tileOnTop(IFCoverFlowOpenGL coverFlow, int tileIndex);

		public void topTileClicked(IFCoverFlowOpenGL coverFlow, int tileIndex);

		public int getCount(IFCoverFlowOpenGL coverFlow);
	}

	/**
	 * GL name of the background texture; 0 until initBg creates one, and drawBg draws nothing
	 * while it is 0.
	 */
	private int mBgTexture;
	private FloatBuffer mBgVerticesBuffer;
	private FloatBuffer mBgTexturesBuffer;

	/**
	 * Set by draw while a frame is drawn and read by the preload loop, which stops when it finds
	 * it set.
	 */
	private boolean mStopBackgroundThread;

	/**
	 * Holds one GL texture name. When the record is finalized, a nonzero name is deleted on the GL
	 * thread through the stored GL10, if that is still the current context's.
	 */
	public class CoverFlowRecord {
		private int mTexture;

		public CoverFlowRecord(int mTexture, GL10 gl) {
			super();
			this.mTexture = mTexture;
			this.gl = gl;
		}

		private GL10 gl;

		/*
		 * (非 Javadoc)
		 * 
		 * @see java.lang.Object#finalize()
		 */
		@Override
		protected void finalize() throws Throwable {
			if (mTexture != 0) {// 如果mTexture已经被初始化， 删除它的对应资源
				// The finalizer thread has no GL context, so the delete is queued onto the GL
				// thread. A record of an earlier context has nothing left there to delete.
				queueEvent(new Runnable() {
					public void run() {
						if (gl == mGLContext) {
							gl.glDeleteTextures(1, new int[] { mTexture }, 0);
						}
					}
				});
			}

			super.finalize();
		}

	}

	/**
	 * Capacity passed to the tile texture cache.
	 */
	private static final int MAX_TILES = 48;
	private IFDataCache<Integer, CoverFlowRecord> mCache;

	/**
	 * Per-unit-offset factors in drawTile: FLANK_SPREAD narrows and shifts a tile, SPREAD_IMAGE
	 * sets its base vertical step.
	 */
	private final static float FLANK_SPREAD = 0.06f;

	private static final float SPREAD_IMAGE = 0.08f;

	/**
	 * Number of tiles drawn below the selected one.
	 */
	private static final int VISIBLE_TILES = 4;

	private int mWidth;
	private RectF mTouchRect;
	private GL10 mGLContext;
	/**
	 * Scroll position in tile units, kept within [0, count-1] by checkValid on the touch and
	 * animation paths.
	 */
	private float mOffset;
	/**
	 * Last truncated offset reported through tileOnTop; it starts at 0, so the first frame at tile
	 * 0 reports nothing.
	 */
	private int mLastOffset;
	private float mTouchStartX;
	private float mTouchStartY;
	private boolean mTouchMoved;
	private float mStartOffset;
	/**
	 * Touch start mapped to tile units (see touchBegan); drag distance is measured against it.
	 */
	private float mTouchStartPos;
	private long mStartTime;
	private VelocityTracker mVelocity;

	// 两个常量：最大速度= 12图片/秒；运动阻力：10 图片/秒^2

	private static final float MAX_SPEED = 12.0f; // units per second

	private static final float FRICTION = 10.0f; // units per second squared

	/**
	 * Units for computeCurrentVelocity: pixels per second.
	 */
	private static final int UNITS = 1000;

	private float mStartSpeed;

	private float mDuration;

	private Runnable mAnimationRunnable;
	/**
	 * Quad corners in triangle-strip order (bottom-left, bottom-right, top-left, top-right),
	 * covering the whole [-1,1] orthographic view.
	 */
	private static final float[] G_VERTICES = { -1.0f, -1.0f, 0.0f, 1.0f,
			-1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f };

	/**
	 * Texture coordinates for the same corners; the bottom vertices take v=1.
	 */
	private static final float[] G_TEXTURES = { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f,
			0.0f, 1.0f, 0.0f };

	private FloatBuffer mVerticesBuffer;
	private FloatBuffer mTexturesBuffer;
	private float[] mMatrix;
	private CoverFlowListener mListener;

	private static final int SAMPLE_SIZE = 10;

	/**
	 * Touch mapping: y/mWidth*PARA_T-PARA_F spans [-5,5] across the view height.
	 */
	private static final int PARA_T = 10;
	private static final int PARA_F = 5;
	/**
	 * Upper bound on the count used to scale tile positions in drawTile.
	 */
	private static final int OFFSET = 8;

	private static final double HALF = 0.5;
	private static final double HUNDRAD_BASE = 0.01;

	private static final float RATIO = 1.000F;

	/**
	 * Bits per colour and alpha channel requested from EGL.
	 */
	private static final int EGL_PAPA_E = 8;

	private static final int TOUCH_MINIMUM_MOVE = 5;

	/**
	 * Shifts a tile's depth term in drawTile; offset 0 gives (4+0)*0.08 = 0.32.
	 */
	private static final int ALLOCATE_NUM = 4;

	private boolean mInitBackground = false;

	private int mBgBitmapId;

	/**
	 * The background last asked for. initBg clears mBgBitmapId, so onSurfaceCreated asks again
	 * with this one.
	 */
	private int mBgRequestedId;

	public IFCoverFlowOpenGL(Context context) {
		super(context);
		// RGBA with 8 bits each, a 16-bit depth buffer and no stencil. With the translucent holder
		// below, the transparent clear in onDrawFrame lets views behind show through. Frames are
		// drawn only on requestRender.
		setEGLConfigChooser(EGL_PAPA_E, EGL_PAPA_E, EGL_PAPA_E, EGL_PAPA_E,
				16, 0);
		setRenderer(this);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		getHolder().setFormat(PixelFormat.TRANSLUCENT);

		mCache = new IFDataCache<Integer, CoverFlowRecord>(MAX_TILES);

		mLastOffset = 0;
		mOffset = 0;
		mInitBackground = false;
		mBgBitmapId = 0;

	}

	/**
	 * 设置数据源和图片来源
	 * 
	 * @param listener
	 */
	public void setCoverFlowListener(CoverFlowListener listener) {
		mListener = listener;
	}

	/**
	 * Clamps to [0, count-1]. With a count of 0 the upper bound is -1, so any non-negative offset
	 * becomes -1. It calls the listener, so one must be set before any touch.
	 */
	private float checkValid(float offset) {
		int count = mListener.getCount(this) - 1;
		if (offset < 0) {
			offset = 0;
		} else if (offset > count) {
			offset = count;
		}
		return offset;
	}

	/**
	 * 根据选中的索引滚动到指定的图片
	 * 
	 * @param position
	 *            图片索引
	 */
	public void setSelection(int position) {
		// Stops a running fling first; otherwise its next step would overwrite the new position.
		endAnimation();
		// Not clamped here, unlike the touch and animation paths.
		mOffset = position;
		requestRender();
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		boolean handled = false;
		// Only DOWN, MOVE and UP are consumed; touchMoved and touchEnded rely on the
		// VelocityTracker obtained on DOWN.
		switch (evt.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchBegan(evt);
			handled = true;
			break;
		case MotionEvent.ACTION_UP:
			touchEnded(evt);
			handled = true;
			break;
		case MotionEvent.ACTION_MOVE:
			touchMoved(evt);
			handled = true;
			break;
		default:
			break;
		}
		return handled;
	}

	private void touchBegan(MotionEvent evt) {
		// Halts a fling and snaps it to the nearest tile, so the drag starts from a whole
		// position.
		endAnimation();
		mTouchStartX = mTouchStartY = evt.getY();
		mTouchStartX = evt.getX();
		mStartTime = System.currentTimeMillis();
		mStartOffset = mOffset;
		mTouchMoved = false;
		// mWidth holds the surface height. With mWidth 1000 and y 200, this gives 0.2*10-5 = -3,
		// halved below to -1.5.
		mTouchStartPos = (mTouchStartY / mWidth) * PARA_T - PARA_F;
		// 除以2，保证2个视图点的偏移量与屏幕手指滑动偏移量一致
		mTouchStartPos = mTouchStartPos / 2;
		mVelocity = VelocityTracker.obtain();
		mVelocity.addMovement(evt);
	}

	private void touchMoved(MotionEvent evt) {
		float currentY = ((evt.getY()) / mWidth) * PARA_T - PARA_F;
		currentY = currentY / 2;
		// A touch counts as a drag only after moving 5 px on either axis; until then it may still
		// become a click in touchEnded.
		if (!mTouchMoved) {
			float dx = Math.abs(evt.getX() - mTouchStartX);
			float dy = Math.abs(evt.getY() - mTouchStartY);
			if (dx < TOUCH_MINIMUM_MOVE && dy < TOUCH_MINIMUM_MOVE)
				return;
			mTouchMoved = true;
		}

		// Offset grows as the finger moves up. With mWidth 1000, moving from y 200 (-1.5) to y 400
		// (-0.5) gives start - 1, so each tile spans mWidth/5 px.
		mOffset = checkValid(mStartOffset + mTouchStartPos - currentY);
		requestRender();
		mVelocity.addMovement(evt);
	}

	private void touchEnded(MotionEvent evt) {
		float currentY = ((evt.getY()) / mWidth) * PARA_T - PARA_F;
		currentY = currentY / 2;
		if (mTouchMoved) {
			// Commits the drag to mStartOffset, which startAnimation uses as the fling origin.
			mStartOffset += mTouchStartPos - currentY;
			mStartOffset = checkValid(mStartOffset);
			mOffset = mStartOffset;
			mVelocity.addMovement(evt);
			mVelocity.computeCurrentVelocity(UNITS);
			// Pixel velocity times 2/mWidth; for example, 1500 px/s over mWidth 1000 gives 3.
			double velocityX = (double) (mVelocity.getYVelocity()) / mWidth * 2;

			// Values beyond ±6 jump to ±MAX_SPEED (12).
			if (velocityX > 6) {
				velocityX = MAX_SPEED;
			} else if (velocityX < -6) {
				velocityX = -MAX_SPEED;
			}

			// Sign flipped because a finger moving down lowers the offset, as in touchMoved.
			startAnimation(-velocityX);
		} else {
			// Without a drag, a tap inside mTouchRect (the whole surface) reports the tile at the
			// truncated offset; the added 0.01 lifts values like 2.9999 to 3.
			if (mTouchRect != null
					&& mTouchRect.contains(evt.getX(), evt.getY())) {
				mListener.topTileClicked(this, (int) (mOffset + HUNDRAD_BASE)); // 一位小数的点击事件
			}
		}
	}

	/**
	 * Runs only when no fling is active. It picks the whole tile where friction alone would stop,
	 * then recomputes the start speed so the deceleration ends exactly there. Example: start 2,
	 * velocity 4 gives distance 16/20 = 0.8, target floor(3.3) = 3, speed sqrt(1*20) ≈ 4.47,
	 * duration 0.447 s.
	 */
	private void startAnimation(double velocity) {
		if (mAnimationRunnable == null) {
			double distance = velocity * velocity / (FRICTION * 2);
			double targetOffset = Math.floor(((velocity < 0) ? -distance
					: distance) + mStartOffset + HALF);
			targetOffset = checkValid((float) targetOffset);
			mStartSpeed = (float) Math.sqrt(Math.abs(targetOffset - mStartOffset)
					* FRICTION * 2);

			if (targetOffset < mStartOffset) {
				mStartSpeed = -mStartSpeed;
			}
			mDuration = Math.abs(mStartSpeed / FRICTION);
			mStartTime = AnimationUtils.currentAnimationTimeMillis();
			// The runnable re-posts itself through driveAnimation, so steps run on the UI thread,
			// one per queue pass, until mDuration has elapsed.
			mAnimationRunnable = new Runnable() {
				public void run() {
					driveAnimation();
				}
			};
			post(mAnimationRunnable);
		}
	}

	private void driveAnimation() {
		// Seconds elapsed since startAnimation.
		float elapsed = (float) (AnimationUtils.currentAnimationTimeMillis() - mStartTime) / 1000;
		if (elapsed >= mDuration) {
			// Finishing goes through endAnimation, which rounds to the target tile.
			endAnimation();
		} else {
			updateAnimationAtElapsed(elapsed);
			post(mAnimationRunnable);
		}
	}

	private void endAnimation() {
		if (mAnimationRunnable != null) {
			// Rounds to the nearest tile and clamps; this happens only while an animation is
			// active, so calls without one leave the offset untouched.
			mOffset = (float) Math.floor(mOffset + HALF);
			mOffset = checkValid(mOffset);
			requestRender();
			removeCallbacks(mAnimationRunnable);
			mAnimationRunnable = null;
		}
	}

	private void updateAnimationAtElapsed(float elapsed) {
		elapsed = (elapsed > mDuration) ? mDuration : elapsed;
		// Constant deceleration: speed*t - F*t²/2. At t = duration this equals |target - start|,
		// for example 4.47*0.447 - 10*0.447²/2 ≈ 1.0.
		float distance = Math.abs(mStartSpeed) * elapsed - FRICTION * elapsed
				* elapsed / 2;
		mOffset = checkValid(((mStartSpeed < 0) ? -distance : distance)
				+ mStartOffset);
		requestRender();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Cached texture names and mBgTexture belong to the previous GL context, so the cache must be
		// emptied and the background asked for again, for drawBg to load it into this context.
		mCache.clear();
		setBackgroundTexture(mBgRequestedId);
		mGLContext = gl;
		mVerticesBuffer = makeFloatBuffer(G_VERTICES);
		mTexturesBuffer = makeFloatBuffer(G_TEXTURES);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// mWidth holds the height, so all touch and fling maths scales by the vertical extent.
		mWidth = height;
		float halfWidth = width / 2f;
		float halfHeight = height / 2f;
		// Centred on the view with its full width and height, so it covers the whole surface.
		mTouchRect = new RectF(width / 2 - halfWidth, height / 2 - halfHeight,
				halfWidth + width / 2, halfHeight + height / 2);
		gl.glViewport(0, 0, width, height);
		// With the camera at z=2 (onDrawFrame), the quads at z=0 lie at depth 2, inside near 1 and
		// far 3.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// 场景范围与屏幕图片范围一致
		gl.glOrthof(-1.0f, 1.0f, -1.0f, 1.0f, 1.0f, 3.0f);

		float[] g_Vertices = { -1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, -1.0f,
				1.0f, 0.0f, 1.0f, 1.0f, 0.0f };
		// Same full-view quad as G_VERTICES, used under the background texture.
		mBgVerticesBuffer = makeFloatBuffer(g_Vertices);
	}

	/**
	 * Only records the id, because GL work must wait for the render thread, where drawBg calls
	 * initBg. An id of 0 loads nothing.
	 */
	public void setBackgroundTexture(int bitmapId) {
		mBgBitmapId = bitmapId;
		mBgRequestedId = bitmapId;
		mInitBackground = true;

	}

	/**
	 * The only texture deletion in this class happens in CoverFlowRecord.finalize.
	 */
	public void clearTileCache() {
		mCache.clear();
	}

	/**
	 * Runs on the GL thread through drawBg. It decodes the resource at 1/10 size, centres it in
	 * the smallest power-of-two square that holds it, uploads that, and builds texture coordinates
	 * that select just the image. Example: 300x200 gives side 512, offsets 106 and 156, and u from
	 * 106/512 ≈ 0.21 to 406/512 ≈ 0.79.
	 */
	private void initBg() {
		mInitBackground = false;
		if (mBgBitmapId != 0) {
			BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
			bitmapOption.inSampleSize = SAMPLE_SIZE;
			bitmapOption.inJustDecodeBounds = false;
			// 调用BitmapFactory方法加载资源图片，获得位图对象
			Bitmap bgBitmap = BitmapFactory.decodeResource(this.getResources(),
					mBgBitmapId, bitmapOption);
			// Cleared so later frames don't decode again; mBgRequestedId keeps the id for a new
			// context.
			mBgBitmapId = 0;
			int textureSide = 1;
			int textureWidth = bgBitmap.getWidth();
			int textureHeight = bgBitmap.getHeight();
			// Doubles the side until both dimensions fit.
			while (textureSide < textureWidth || textureSide < textureHeight) {
				textureSide = textureSide <<= 1;
			}
			Bitmap textureBitmap = Bitmap.createBitmap(textureSide, textureSide,
					Bitmap.Config.ARGB_4444);
			new Canvas(textureBitmap).drawBitmap(bgBitmap,
					(textureSide - textureWidth) / 2,
					(textureSide - textureHeight) / 2, new Paint());
			GL10 gl = mGLContext;
			int[] texArray = new int[1];
			// 指定所需纹理对应名字的数量和保存纹理的数组
			gl.glGenTextures(1, texArray, 0);// 生成纹理编号.
			mBgTexture = texArray[0];
			// 绑定指定名字的纹理，使它成为活动纹理单位
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mBgTexture);// 通知OpenGL
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, textureBitmap, 0);
			// 内容已加载，再释放位图对象.
			bgBitmap.recycle();// 销毁
			textureBitmap.recycle();
			// 进行纹理属性的控制.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			// 设置放大过滤类型.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			// 设置补满X方向类型.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
					GL10.GL_CLAMP_TO_EDGE);
			// 设置补满Y方向类型.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
					GL10.GL_CLAMP_TO_EDGE);
			// 创建并设置GL_TEXTURE_ENV的模式
			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
					GL10.GL_REPLACE);
			// 初始化背景texture buffer

			float[] pBgTexturesArray = { (textureSide - textureWidth) / 2f
					/ textureSide,
					(textureSide - textureHeight) / 2f / textureSide,
					(textureSide + textureWidth) / 2f / textureSide,
					(textureSide - textureHeight) / 2f / textureSide,
					(textureSide - textureWidth) / 2f / textureSide,
					(textureSide + textureHeight) / 2f / textureSide,
					(textureWidth + textureSide) / 2f / textureSide,
					(textureSide + textureHeight) / 2f / textureSide, };
			// Coordinates in the strip order of the background quad.
			mBgTexturesBuffer = makeFloatBuffer(pBgTexturesArray);
		}
	}

	/**
	 * Draws the background, then the tiles, every frame. Depth testing is off, so later draws
	 * cover earlier ones and draw order alone sets the stacking.
	 */
	public void onDrawFrame(GL10 gl) {
		// Set Model View. Aka. "Where we stand".
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// Eye at z=2 looking at the origin, with y up.
		GLU.gluLookAt(gl, 0, 0, 2, 0, 0, 0, 0, 1, 0);
		gl.glDisable(GL10.GL_DEPTH_TEST);

		gl.glClearColor(0, 0, 0, 0);// 当前背景颜色
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// 画背景
		drawBg(gl);
		// 画图片流
		draw(gl);
	}

	/**
	 * Loads the background lazily on this thread; nothing is drawn until a texture exists.
	 */
	public void drawBg(GL10 gl) {
		if (mInitBackground) {
			initBg();
		}
		if (mBgTexture != 0) {
			gl.glPushMatrix();
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mBgVerticesBuffer);

			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mBgTexturesBuffer);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mBgTexture);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			gl.glPopMatrix();
		}
	}

	private void draw(GL10 gl) {
		// Set while drawing. preLoadCache's loop checks it, but runs queued on this same GL
		// thread, so never while a frame is drawn.
		mStopBackgroundThread = true;
		gl.glPushMatrix();
		// Define the vertices for this face.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);// 指向此缓存
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexturesBuffer);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		float currentIndex = mOffset;
		// The tile nearest the offset is drawn last, over up to four below it. For example, offset
		// 2.6 rounds to 3 and draws tiles 0..3 with relative offsets -2.6..0.4.
		int currentSelectedIndex = (int) Math.floor(currentIndex + HALF);
		// Draw the main tiles
		int minIndex = currentSelectedIndex - VISIBLE_TILES;
		if (minIndex < 0) {
			minIndex = 0;
		}
		for (int i = minIndex; i <= currentSelectedIndex; i++) {
			drawTile(i, i - currentIndex, gl);
		}

		// Uses the truncated offset, so at 2.6 it reports 2 while tile 3 is drawn on top.
		if (mLastOffset != (int) mOffset) {
			mListener.tileOnTop(this, (int) mOffset);
			mLastOffset = (int) mOffset;
		}
		gl.glPopMatrix();
		mStopBackgroundThread = false;
	}

	/**
	 * Scales the tile horizontally by 1 - |offset|*0.06 and moves it down by w = (4+offset)*0.08 +
	 * offset*0.06*((n-|offset|)/n)², with n = min(count, 8). Offset -1, n 8 gives w = 0.24 -
	 * 0.06*0.766 ≈ 0.194 and width 0.94; offset 0 gives w 0.32 and width 1.
	 */
	private void drawTile(int tile, float offset, GL10 gl) {

		CoverFlowRecord flow = getTileAtIndex(tile, gl);
		// Tiles whose image was null are skipped.
		if (flow == null || flow.mTexture == 0)
			return;

		// Identity matrix built once; only entries 0, 3 and 5 change per tile.
		if (mMatrix == null) {
			mMatrix = new float[16];
			mMatrix[15] = 1.0f;
			mMatrix[10] = 1.0f;
			mMatrix[5] = 1.0f;
			mMatrix[0] = 1.0f;

		}
		float z = (ALLOCATE_NUM + offset) * SPREAD_IMAGE;

		float y = offset * FLANK_SPREAD;

		mMatrix[3] = 0;
		mMatrix[5] = RATIO;
		mMatrix[0] = RATIO - Math.abs(y);
		int n = mListener.getCount(this) > OFFSET ? OFFSET : mListener.getCount(this);
		double ratio = Math.pow((n - Math.abs(offset)) / n, 2);
		double w = z + y * ratio;
		gl.glPushMatrix();
		// Bind the texture according to the set texture filter
		gl.glBindTexture(GL10.GL_TEXTURE_2D, flow.mTexture);
		gl.glTranslatef(0, -(float) w, 0);
		gl.glMultMatrixf(mMatrix, 0);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}

	/**
	 * Must run on the GL thread because it may create textures. On a miss it asks the listener for
	 * image count-1-tile, uploads it and caches the record under tile; a null image caches
	 * nothing, so the listener is asked again on the next draw.
	 */
	private CoverFlowRecord getTileAtIndex(int tile, GL10 gl) {
		synchronized (IFCoverFlowOpenGL.this) {
			CoverFlowRecord texture = mCache.objectForKey(tile);
			if (texture == null) {
				int count = mListener.getCount(this);
				int actualTileNum = count - 1;
				Bitmap bitmap = mListener.getImage(this, actualTileNum - tile);
				if (bitmap == null) {
					texture = null;
				} else {
					int textureId = imageToTexture(bitmap, gl);
					texture = new CoverFlowRecord(textureId, gl);
					mCache.putObjectForKey(tile, texture);
				}
			}
			return texture;
		}
	}

	/**
	 * Reused by createTextureBitmap for every tile.
	 */
	private Paint paint = new Paint();

	/**
	 * Centres the image on a screen-sized ARGB_4444 bitmap. Images larger than the screen on
	 * either axis are scaled into a rect sized by IFReportCachePages' cache bitmap size; smaller
	 * ones are drawn unscaled, so 500x800 on 1080x1920 lands at (290, 560).
	 */
	private Bitmap createTextureBitmap(Bitmap bitmap) {

		if (paint == null) {
			paint = new Paint();
		}
		int oriW = bitmap.getWidth();
		int oriH = bitmap.getHeight();
		float w = IFDeviceUtils.getScreenWidth(IFContextManager.getDeviceContext());
		float h = IFDeviceUtils.getScreenHeight(IFContextManager.getDeviceContext());

		Bitmap textureBitmap = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(textureBitmap);
		if (oriW > w || oriH > h) {
			Rect src = new Rect(0, 0, oriW, oriH);
			float newW = (float) IFReportCachePages.getCacheBitmapWidth();
			float newH = (float) IFReportCachePages.getCacheBitmapHeight();
			float left = w - newW;
			float top = h - newH;
			RectF dst = new RectF(left / 2, top / 2, newW + left / 2, newH + top / 2);
			canvas.drawBitmap(bitmap, src, dst, paint);
		} else {
			float left = w - oriW;
			float top = h - oriH;
			canvas.drawBitmap(bitmap, left / 2, top / 2, paint);
		}

		return textureBitmap;
	}

	private int imageToTexture(Bitmap bitmap, GL10 gl) {
		int[] textures = new int[1];
		// 生成纹理
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		Bitmap textureBitmap = createTextureBitmap(bitmap);
		// The listener's bitmap is recycled here, so it must not be used after getImage returns
		// it.
		bitmap.recycle();
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, textureBitmap, 0);
		textureBitmap.recycle();

		// 设置缩小过滤为使用纹理中坐标最接近的一个像素的颜色作为需要绘制的像素颜色
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_NEAREST);
		// 设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);

		// 设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		// 设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);

		// MODULATE multiplies by the current colour, unlike the background's REPLACE.
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				GL10.GL_MODULATE);

		return textures[0];
	}

	/**
	 * 预加载缓存区
	 * 
	 * @param startIndex
	 * @param endIndex
	 */
	public void preLoadCache(final int startIndex, final int endIndex) {
		// Reset here; the loop breaks only if the flag is set when it checks.
		mStopBackgroundThread = false;
		// Before the first onSurfaceCreated there is no context, and the request is dropped.
		if (mGLContext != null) {

			// Queued onto the GL thread, the only one where the texture calls have a current
			// context.
			queueEvent(new Runnable() {
				public void run() {
					int start = 0;
					if (startIndex < 0) {
						start = 0;
					} else {
						start = startIndex;
					}
					int stop = mListener.getCount(IFCoverFlowOpenGL.this);
					// The range is [max(startIndex, 0), min(endIndex, count)); tiles already
					// cached are only looked up.
					if (endIndex <= stop) {
						stop = endIndex;
					}

					for (int i = start; i < stop; i++) {
						if (mStopBackgroundThread) {
							break;
						}
						getTileAtIndex(i, mGLContext);
					}

				}
			});
		}

	}

	/**
	 * Direct buffer in native byte order, 4 bytes per float, rewound so GL reads from the start.
	 */
	private static FloatBuffer makeFloatBuffer(float[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(arr);
		fb.position(0);
		return fb;
	}

}

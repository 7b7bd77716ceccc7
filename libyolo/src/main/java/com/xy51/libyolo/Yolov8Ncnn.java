package com.xy51.libyolo;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xy51.libyolo.plugin.XYGLSurfaceView;
import com.xy51.libyolo.plugin.XYSurfaceView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.TimerTask;

/**
 * Puts a transparent window over the game surface, copies that surface into a bitmap every 500 ms
 * and hands it to native code, which draws into the overlay.
 */
public class Yolov8Ncnn
{
    private static final String TAG = "Yolov8Ncnn";
    private WindowManager mWindowManager;
    private SurfaceView mTopSurfaceView;
    private TextView mTipClick;
    private SurfaceView mSurfaceView;
    private Bitmap mBitmap;
    /**
     * HHTimer only calls run(), so the TimerTask acts as a plain Runnable on the main thread.
     */
    public HHTimer mTimer = new HHTimer(500, new TimerTask() {
        @Override
        public void run() {
            copyBitmap();
        }
    });

    private Context mContext;
    public static Yolov8Ncnn sYolov8Ncnn;

    /**
     * The GL surface wins when both statics are set; with neither, only an error is logged and
     * sYolov8Ncnn keeps its old value.
     */
    public static void loadYolo()
    {
        if ( XYGLSurfaceView.sXYGLSurfaceView != null) {
            Log.d("loadYolo", "loadYolo XYGLSurfaceView!!!");
            GetInstance(XYGLSurfaceView.sXYGLSurfaceView, XYGLSurfaceView.sXYGLSurfaceView.getHolder());
        } else if (XYSurfaceView.sXYSurfaceView != null) {
            Log.d("loadYolo", "loadYolo XYSurfaceView!!!");
            GetInstance(XYSurfaceView.sXYSurfaceView, XYSurfaceView.sXYSurfaceView.getHolder());
        } else {
            Log.e("loadYolo", "loadYolo Failed!!!");
        }
    }

    /**
     * Each call builds a new instance and replaces sYolov8Ncnn.
     */
    public static void GetInstance(SurfaceView surfaceview, SurfaceHolder surfaceHolder) {
        sYolov8Ncnn = new Yolov8Ncnn();
        if (sYolov8Ncnn.Init(surfaceview, surfaceHolder)) {
            sYolov8Ncnn.addXYView(View.VISIBLE);
        }
    }

    public void  copyBitmap(){
        // mBitmap is created in the overlay's surfaceCreated before the timer starts, so it exists
        // once copies begin; the same bitmap is refilled and passed to ShowBitmap on every tick.
        PixelCopy.request(mSurfaceView, mBitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                if (copyResult == PixelCopy.SUCCESS) {
                    ShowBitmap(mBitmap);
                } else {
                    Log.e("PixelCopy", "Failed: " + copyResult);
                }
            }
        }, new Handler());
    }

    int screenWidth;
    int screenHeight;
    private void getScreenResolution(){
        Pair<Integer,Integer> screenResolution = getScreenResolution(mContext);
        if(screenWidth != screenResolution.first || screenHeight != screenResolution.second){
            screenWidth = screenResolution.first;
            screenHeight = screenResolution.second;
            float density = mContext.getResources().getDisplayMetrics().density;
            setScreenResolution(screenWidth, screenHeight, density);
        }
        int[] screenLocation = new int[2];
        mSurfaceView.getLocationOnScreen(screenLocation);
        int screenX = screenLocation[0];
        int screenY = screenLocation[1];
        Log.d(TAG, "getLocationOnScreen："
                + "getWidth:" + screenX
                + " getHeight:" + screenY
        );

        int[] windowLocation = new int[2];
        mSurfaceView.getLocationInWindow(windowLocation);
        int windowX = windowLocation[0];
        int windowY = windowLocation[1];
        Log.d(TAG, "getLocationOnScreen："
                + "getWidth1:" + windowX
                + " getHeight1:" + windowY
        );
    }

    /**
     * Falls back to 1920x1080 when any step of the reflection fails, even if getRealMetrics itself
     * succeeded.
     */
    public static Pair<Integer,Integer> getScreenResolution(Context context) {
        int widthPixels = 1920;
        int heightPixels = 1080;
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        try {
            DisplayMetrics realMetrics = new DisplayMetrics();
            Display.class.getMethod("getRealMetrics", DisplayMetrics.class).invoke(d, realMetrics);
            Class clazz = realMetrics.getClass();
            // The noncompat fields give the real display size without compatibility scaling.
            Field fieldW = clazz.getDeclaredField("noncompatWidthPixels");
            Field fieldH = clazz.getDeclaredField("noncompatHeightPixels");
            fieldW.setAccessible(true);
            fieldH.setAccessible(true);
            widthPixels = fieldW.getInt(realMetrics);
            heightPixels = fieldH.getInt(realMetrics);

        }catch(Exception e){
        }
        return new Pair<Integer, Integer>(widthPixels, heightPixels);
    }

    /**
     * Loads from the app's files directory, choosing the 64-bit file by process bitness; when that
     * file is absent nothing loads and false is returned.
     */
    private static boolean LoadLibrary(Context context)
    {
        String  apkFilesFolder = context.getFilesDir().getAbsolutePath();
        String so64 = apkFilesFolder + File.separator + "libyolov8ncnn64.so";
        String so = apkFilesFolder + File.separator + "libyolov8ncnn.so";

        if(VMRuntimeCompat.is64Bit()) {
            File file = new File(so64);
            if (file.exists()) {
                Log.v(TAG, "LoadLibrary:" + so64);
                System.load(so64);
                return true;
            }
        }else{
            File file = new File(so);
            if (file.exists()) {
                Log.v(TAG, "LoadLibrary:" + so);
                System.load(so);
                return true;
            }
        }
        return false;
    }

    public boolean Init(SurfaceView surfaceView, SurfaceHolder surfaceHolder)
    {
        // Order matters: the library must be loaded before the native SetContext call, or it
        // throws UnsatisfiedLinkError; without the library Init stops and returns false.
        mSurfaceView = surfaceView;
        mContext       = surfaceView.getContext();
        if (!LoadLibrary(mContext)) {
            Log.e(TAG, "Init: no native library in " + mContext.getFilesDir());
            return false;
        }
        SetContext(mContext);
        initXYView(surfaceHolder);
        return true;
    }

    public void initXYView(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "initXYView");
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "initXYView---surfaceCreated");
                // Posted so the overlay is re-shown after this callback returns.
                mSurfaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        addXYView(View.VISIBLE);
                    }
                });
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d(TAG, "initXYView---surfaceChanged"
                        + " holder:" + holder.toString()
                        + " format:" + format
                        + " width:" + width
                        + " height:" + height
                );
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "initXYView---surfaceDestroyed");
                // Hiding the overlay SurfaceView destroys its surface, which stops the copy timer.
                addXYView(View.GONE);
            }
        });
    }

    /**
     * Only VISIBLE and GONE are handled; GONE assumes a VISIBLE call has already created
     * mTopSurfaceView. A non-null mWindowManager marks that the overlay window exists, so later
     * VISIBLE calls only re-show it.
     */
    public void addXYView(int visibility){
        Log.d(TAG, "addXYView");
        if(visibility == View.VISIBLE) {
            if (mWindowManager != null) {
                Log.d(TAG, "addXYView---windowManager != null");
                mTopSurfaceView.setVisibility(visibility);
            } else  {
                // Overlay window above the game surface for the detection output
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.gravity = Gravity.START | Gravity.TOP;
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                // Not focusable or touchable, so all input still reaches the game underneath.
                params.flags =
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN;

                params.format = PixelFormat.RGBA_8888;
                // The window takes the game view's size at this moment and is not resized later.
                params.width = mSurfaceView.getWidth();
                params.height = mSurfaceView.getHeight();

                ViewGroup.LayoutParams lpsv =
                        new ViewGroup.LayoutParams(
                                mSurfaceView.getWidth(),
                                mSurfaceView.getHeight()
                        );
                mTopSurfaceView = new SurfaceView(mContext);
                mTopSurfaceView.setLayoutParams(lpsv);
                mTopSurfaceView.setVisibility(View.VISIBLE);
                mTopSurfaceView.setBackgroundColor(Color.TRANSPARENT);
                mTopSurfaceView.setClickable(false);



                ViewGroup.LayoutParams lptv =
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                mTipClick = new TextView(mContext);
                mTipClick.setLayoutParams(lptv);
                mTipClick.setTextColor(Color.BLUE);
                mTipClick.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                ViewGroup.LayoutParams lpfl =
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                FrameLayout frameLayout = new FrameLayout(mContext);
                frameLayout.setLayoutParams(lpfl);
                frameLayout.addView(mTopSurfaceView);
                frameLayout.addView(mTipClick);
                frameLayout.setClickable(false);

                mWindowManager.addView(frameLayout, params);
                // The overlay surface is created on a later layout pass, so registering right
                // after addView still receives surfaceCreated.
                setXYViewCallBack(mTopSurfaceView.getHolder());
                Log.d(TAG, "addXYView---View.VISIBLE");
            }
        }else if(visibility == View.GONE){
            mTopSurfaceView.setVisibility(visibility);
            Log.d(TAG, "addXYView---View.GONE");
        }
    }

    public void setXYViewCallBack(SurfaceHolder surfaceHolder){
        Log.d(TAG, "setXYViewCallBack");
        // Transparent so only what native code draws covers the game.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "setXYViewCallBack---surfaceCreated");
                // Sized from the game view to match the PixelCopy source; remade each time the
                // overlay surface comes back.
                mBitmap = Bitmap.createBitmap(
                        mSurfaceView.getWidth(),
                        mSurfaceView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                // No effect if the timer is already running.
                mTimer.start();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d(TAG, "setXYViewCallBack---surfaceChanged"
                        + " holder:" + holder.toString()
                        + " format:"
                        + " width:" + width
                        + " height:" + height
                );
                // Native output target is reset on every change, including the first one after
                // creation.
                setOutputWindow(holder.getSurface());
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "setXYViewCallBack---surfaceDestroyed");
                // Stops copies while there is no surface to draw into.
                mTimer.stop();
            }
        });
    }

    /**
     * These bind to the library loaded in LoadLibrary and can only be called after it loaded.
     */
    public native void SetContext(Context context);

    public native boolean loadModel(AssetManager mgr, int modelid, int cpugpu);
    public native boolean openCamera(int facing);
    public native boolean closeCamera();
    public native boolean setOutputWindow(Surface surface);
    public native boolean setInputSurface(Surface surface);
    public native void KeyEvent(int keyCode, int action);
    public native void GetHandPosision(double[] finger);
    public native void setScreenResolution(int width, int height,float density);
    public native void ShowBitmap(Bitmap bitmap);
}

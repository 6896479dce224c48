/*
 * Shows a draggable floating ball as a window attached to an Activity, through one shared
 * instance. show posts a runnable that waits for the Activity's window token, sizes the icon,
 * places the ball on the left or right edge at two thirds of the screen height, adds the view, and
 * loads the icon with Glide. The touch listener drags the window, reports short presses to the
 * listener, and on release starts a Timer task that slides the ball to the nearer edge. A message
 * sent 2.5 s after release tucks half the ball off screen unless autoHidePop is false; the next
 * touch down cancels both. close removes the window and clears the shown flag.
 */
package com.seltazo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltazo.common.DIPUtils;
import com.seltazo.common.Res;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮球
 */
public class TkFloatView {

    private static final String TAG = "TkFloatView";
    /**
     * Static flag set by show and cleared by close, so repeated show calls add the window once
     * until close runs.
     */
    public static boolean IS_SHOW_BALL = false;
    /**
     * Set once by getInstance; the setters return it so their calls can be chained.
     */
    private static TkFloatView sFloatingLayer;
    /**
     * Milliseconds from touch down below which a release counts as a click.
     */
    private final int TOUCH_TIME_THRESHOLD = 150;//点击判定时长

    private Context mContext;
    private View mPopView;
    private WindowManager mWindowManager;
    private LayoutParams mLayoutParams;
    private LightningView scanning_view;
    private ImageView lm_gift_name;

    private float xInScreen;
    private float yInScreen;
    private float xDownInScreen;
    private float yDownInScreen;

    /**
     * Raw screen coordinates of the previous touch event; each move adds the difference from these
     * to the window position and then replaces them.
     */
    private float mPrevX;
    private float mPrevY;

    /**
     * Set only in initLayoutParams, so the bounds used for clamping and snapping are those at
     * construction time.
     */
    private int mWidth;//屏幕宽
    private int mHeight;//屏幕高

    private long mLastTouchDownTime;//按下时间记录

    private boolean autoHidePop = true; // 圆点默认一段时间后自动隐藏到侧边
    private GetTokenRunnable mGetTokenRunnable;

    /**
     * A new Timer is made on each release; it is cancelled by the next touch down or once the
     * slide reaches its edge.
     */
    private Timer mAnimationTimer;
    private AnimationTimerTask mAnimationTask;

    /**
     * A value starting with "http" is loaded as a URL, any other as a file under the app's float
     * assets folder; empty or null loads nothing.
     */
    private String mIconImg;
    private String mIconImgLocation = "right";
    /**
     * Icon size in dp, converted to pixels when the window is added; the width also sets the
     * right-edge start position.
     */
    private int mIconImgWidth = 50;
    private int mIconImgHeight = 50;

    private FloatingLayerListener mListener;
    /**
     * Static, written by each slide task from which half of the screen the release was in; hidePop
     * reads it to choose the edge to tuck into.
     */
    private static boolean isNearLeft = true; //是否是在左边
    /**
     * hidePop assigns mLayoutParams itself here, so both fields name the same object.
     */
    private LayoutParams halfPop_mLayoutParams;
    /**
     * x left by the last right-side tuck; a release at exactly this x pulls the ball back out
     * instead of sliding.
     */
    private float stickRightWidth;

    /**
     * Timer period in milliseconds for the edge slide.
     */
    private int mAnimationPeriodTime = 16;
    /**
     * Bound to the constructing thread's Looper; it runs the token retries and the window updates
     * posted from the Timer thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Views must exist before initDrag attaches the listener, and the window manager and layout
     * params before any touch or add.
     */
    private TkFloatView(Context context) {
        mContext = context;
        initView();
        initWindowManager();
        initLayoutParams();
        initDrag();
    }

    /**
     * The context given on the first call is kept for the singleton's lifetime, and later contexts
     * are ignored. It must be an Activity because of the cast in show. The Handlers
     * are created here too, so the calling thread needs a Looper.
     */
    public static TkFloatView getInstance(Context context) {
        if (sFloatingLayer == null) {
            synchronized (TkFloatView.class) {
                if (sFloatingLayer == null) {
                    sFloatingLayer = new TkFloatView(context);
                }
            }
        }
        return sFloatingLayer;
    }

    /**
     * Layout and view ids are resolved by name at runtime through Res.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(Res.layout(mContext, "norvira_float_view"), null);
        scanning_view = mPopView.findViewById(Res.id(mContext, "scanning_view"));
        lm_gift_name = mPopView.findViewById(Res.id(mContext, "lm_gift_name"));
    }

    private void initWindowManager() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * With top-left gravity, x and y are absolute offsets from the screen corner; for a 1920 px
     * tall screen y starts at 2 * 640 = 1280. The attached-dialog type needs the Activity's window
     * token, which is why show waits for one, and FLAG_LAYOUT_NO_LIMITS lets x go negative when
     * the ball is half hidden.
     */
    private void initLayoutParams() {
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        mLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mLayoutParams.x = 0;
        mLayoutParams.y = 2 * (mHeight / 3);
    }

    private void initDrag() {
        mPopView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        //按下时间记录
                        mLastTouchDownTime = System.currentTimeMillis();

                        // Cancels a pending tuck and a running snap so the ball is not moved while
                        // being touched.
                        handler.removeMessages(1);
                        if (mAnimationTimer != null) {
                            mAnimationTimer.cancel();
                        }

                        xInScreen = event.getRawX();
                        yInScreen = event.getRawY();
                        mPrevX = xInScreen;
                        mPrevY = yInScreen;
                        break;
                    // Each move shifts the window by the finger delta, then clamps x to 0..mWidth
                    // minus view width and y to 0..mHeight minus twice the view height; with a
                    // 1080 px screen and a 150 px view, x stays within 0..930.
                    case MotionEvent.ACTION_MOVE:
                        // 计算偏移量，刷新视图
                        float x = event.getRawX() - mPrevX;
                        float y = event.getRawY() - mPrevY;
                        mLayoutParams.x += x;
                        mLayoutParams.y += y;
                        mPrevX = event.getRawX();
                        mPrevY = event.getRawY();
                        xDownInScreen = mPrevX;
                        yDownInScreen = mPrevY;
                        if (mLayoutParams.x < 0) {
                            mLayoutParams.x = 0;
                        }
                        if (mLayoutParams.x > mWidth - mPopView.getWidth()) {
                            mLayoutParams.x = mWidth - mPopView.getWidth();
                        }
                        if (mLayoutParams.y < 0) {
                            mLayoutParams.y = 0;
                        }
                        if (mLayoutParams.y > mHeight - mPopView.getHeight() * 2) {
                            mLayoutParams.y = mHeight - mPopView.getHeight() * 2;
                        }
                        // updateViewLayout throws while the view is not attached, for instance
                        // before the token runnable has added it; the exception is only logged.
                        try {
                            mWindowManager.updateViewLayout(mPopView, mLayoutParams);
                        } catch (Exception e) {
                            Log.d(TAG, e.toString());
                        }
                        break;
                    // Up and cancel are handled alike; onClick fires for every short press, while
                    // the fast-repeat check gates only redDotViewGone.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 视为点击事件
                        if (isOnClickEvent()) {
                            if (!isFastDoubleClick()) {
                                redDotViewGone();
                            }
                            if (mListener != null) {
                                mListener.onClick();
                            }
                        }
                        //收起
                        if (mLayoutParams.x == stickRightWidth && autoHidePop) {
                            mLayoutParams.x = mLayoutParams.x - (mPopView.getWidth() / 2);
                            mWindowManager.updateViewLayout(mPopView, mLayoutParams);
                            sendMsgToHidePop();
                        } else {
                            mAnimationTimer = new Timer();
                            mAnimationTask = new AnimationTimerTask();
                            mAnimationTimer.schedule(mAnimationTask, 0, mAnimationPeriodTime);
                            sendMsgToHidePop();
                        }
                        break;
                }
                return false;
            }
        });
    }

    private long lastClickTime;

    /**
     * Returns false and records the time only when at least 500 ms have passed since the last
     * recorded click; otherwise returns true without updating it. Clicks at 1000, 1300 and 1600 ms
     * give false, true, false, since 1600 is 600 ms after 1000.
     */
    private boolean isFastDoubleClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long timeInterval = currentClickTime - lastClickTime;
        if (timeInterval >= 500) {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }

    /**
     * Elapsed time since the recorded touch down, so on release it is the press length, including
     * any drag time.
     */
    protected boolean isOnClickEvent() {
        return (System.currentTimeMillis() - mLastTouchDownTime) < TOUCH_TIME_THRESHOLD;
    }

    /**
     * The add runs 500 ms later through the token runnable, but the flag is set at once, so a
     * second show before the add is ignored. The context must be an Activity or the cast throws.
     */
    public void show() {
        if (!IS_SHOW_BALL) {
            mGetTokenRunnable = new GetTokenRunnable((Activity) mContext);
            mHandler.postDelayed(mGetTokenRunnable, 500);
            scanning_view.startAnimation();
            IS_SHOW_BALL = true;
        }
    }

    /**
     * While shown, the pending add is dropped, the view is removed only if attached, and onClose
     * is called; exceptions are logged.
     */
    public void close() {
        try {
            if (IS_SHOW_BALL) {
                // Before the delayed add has run, there is no window to remove, only the add to drop.
                mHandler.removeCallbacks(mGetTokenRunnable);
                if (mPopView.getParent() != null) {
                    mWindowManager.removeViewImmediate(mPopView);
                }
                if (mListener != null) {
                    mListener.onClose();
                }
                IS_SHOW_BALL = false;
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * The window stays attached and keeps its position; display undoes this.
     */
    public void hide() {
        if (mPopView != null) {
            scanning_view.stopAnimation();
            mPopView.setVisibility(View.INVISIBLE);
        }
    }

    public void display() {
        if (mPopView != null) {
            mPopView.setVisibility(View.VISIBLE);
            scanning_view.startAnimation();
        }
    }

    /**
     * Each setter writes only when the singleton exists; icon settings are read only when
     * GetTokenRunnable adds the window, so later changes wait for the next show.
     */
    public TkFloatView setListener(FloatingLayerListener listener) {
        if (sFloatingLayer != null) {
            mListener = listener;
        }
        return sFloatingLayer;
    }

    public TkFloatView setAutoHidePop(boolean autoHidePop) {
        if (sFloatingLayer != null) {
            this.autoHidePop = autoHidePop;
        }
        return sFloatingLayer;
    }

    public TkFloatView setIconImg(String iconImg) {
        if (sFloatingLayer != null) {
            this.mIconImg = iconImg;
        }
        return sFloatingLayer;
    }

    public TkFloatView setIconImgLocation(String location) {
        if (sFloatingLayer != null) {
            this.mIconImgLocation = location;
        }
        return sFloatingLayer;
    }

    public TkFloatView setIconImgWidth(int width) {
        if (sFloatingLayer != null) {
            this.mIconImgWidth = width;
        }
        return sFloatingLayer;
    }

    public TkFloatView setIconImgHeight(int height) {
        if (sFloatingLayer != null) {
            this.mIconImgHeight = height;
        }
        return sFloatingLayer;
    }

    //2.5秒后发送handler信息
    public void sendMsgToHidePop() {
        if (!autoHidePop) {
            return;
        }
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 2500);
    }

    //延时收起悬浮球
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hidePop();
                    break;
            }
        }
    };

    /**
     * On the left x becomes minus half the width; on the right half the width is added to the
     * current x, which is recorded in stickRightWidth. With a 150 px view and a 1080 px screen, a
     * ball snapped to 930 tucks to 1005, or to -75 on the left.
     */
    private void hidePop() {
        halfPop_mLayoutParams = mLayoutParams;
        if (isNearLeft) {
            mLayoutParams.x = -(mPopView.getWidth() / 2);
        } else {
            mLayoutParams.x = mLayoutParams.x + (mPopView.getWidth() / 2);
            stickRightWidth = halfPop_mLayoutParams.x;
        }
        try {
            mWindowManager.updateViewLayout(mPopView, halfPop_mLayoutParams);
        } catch (Exception e) {
            Log.d(TAG, "hidePop E :" + e.toString());
        }
    }


    public void redDotVisible() {

    }

    public void redDotViewGone() {

    }

    /**
     * Polls for the window token every 500 ms, at most 10 runs per show; after a successful add it
     * drops the Activity reference and stops, and if the add throws it retries.
     */
    class GetTokenRunnable implements Runnable {

        private Activity mActivity;

        int count = 0;

        public GetTokenRunnable(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void run() {
            if (mActivity == null) {
                return;
            }
            // getWindowToken returns null until the decor view is attached to a window.
            IBinder token = null;
            try {
                token = mActivity.getWindow().getDecorView().getWindowToken();
            } catch (Exception e) {}
            if (token != null) {
                try {
                    mLayoutParams.token = token;

                    ViewGroup.LayoutParams params = lm_gift_name.getLayoutParams();
                    params.width = DIPUtils.dip2px(mContext, mIconImgWidth);
                    params.height = DIPUtils.dip2px(mContext, mIconImgHeight);
                    lm_gift_name.setLayoutParams(params);


                    // The right position uses the icon's pixel width, not the view's; 50 dp at
                    // density 3 on a 1080 px screen gives x = 930.
                    if ("left".equals(mIconImgLocation)) {
                        mLayoutParams.x = 0;
                    } else {
                        mLayoutParams.x = mWidth - DIPUtils.dip2px(mContext, mIconImgWidth);
                    }
                    mLayoutParams.y = 2 * (mHeight / 3);

                    if (mWindowManager != null && mPopView != null && mLayoutParams != null) {
                        mWindowManager.addView(mPopView, mLayoutParams);
                    }
                    // Remote names ending in gif or GIF load as animated GIFs; asset names are
                    // checked only for lowercase gif.
                    if (!TextUtils.isEmpty(mIconImg)) {
                        if (mIconImg.startsWith("http")) {
                            if(mIconImg.endsWith("gif") || mIconImg.endsWith("GIF")){
                                Glide.with(mContext).asGif().load(mIconImg).into(lm_gift_name);
                            }else{
                                Glide.with(mContext).load(mIconImg).into(lm_gift_name);
                            }
                        } else {
                            String url = "file:///android_asset/float/" + mIconImg;
                            if(mIconImg.endsWith("gif")){
                                Glide.with(mContext).asGif().load(url).into(lm_gift_name);
                            }else{
                                Glide.with(mContext).load(url).into(lm_gift_name);
                            }
                        }
                    }
                    mActivity = null;
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached when there is no token or the add threw; the token is cleared before the
            // next try.
            count++;
            mLayoutParams.token = null;

            if (count < 10 && mLayoutParams != null) {
                mHandler.postDelayed(mGetTokenRunnable, 500);
            }
        }

    }

    class AnimationTimerTask extends TimerTask {

        int mDestX;
        int mStepX;

        public AnimationTimerTask() {
            // Runs on the Timer thread. Each tick moves one tenth of the starting distance, or
            // 1 px where that rounds to 0, and the last tick snaps to the edge. For example, with
            // a 1080 px screen and x = 700, the step is 38 px.
            if (mLayoutParams.x > mWidth / 2) { // 靠右吸附
                isNearLeft = false;
                mDestX = mWidth - mPopView.getWidth();
                mStepX = (mWidth - mLayoutParams.x) / 10;
            } else { // 靠左吸附
                isNearLeft = true;
                mDestX = 0;
                mStepX = -mLayoutParams.x / 10;
            }
            if (mStepX == 0) {
                mStepX = Integer.signum(mDestX - mLayoutParams.x);
            }
        }

        @Override
        public void run() {
            // When the remaining distance is within one step the ball lands exactly on mDestX,
            // which the check below needs to stop the timer.
            if (Math.abs(mDestX - mLayoutParams.x) <= Math.abs(mStepX)) {
                mLayoutParams.x = mDestX;
            } else {
                mLayoutParams.x += mStepX;
            }
            try {
                // Window updates are posted to mHandler's thread, while x is changed here on the
                // Timer thread and read when the post runs.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWindowManager.updateViewLayout(mPopView, mLayoutParams);
                    }
                });
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
            // Cancels through the fields, which refer to the task and timer from the latest
            // release.
            if (mLayoutParams.x == mDestX) {
                mAnimationTask.cancel();
                mAnimationTimer.cancel();
            }
        }
    }

    /**
     * onClick is called for each short press, and onClose is called by close while the ball is
     * shown.
     */
    public interface FloatingLayerListener {
        // 被关闭
        void onClose();

        // 被点击
        void onClick();
    }
}

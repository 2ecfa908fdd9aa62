/*
 * Keeps the stroke model of a shared drawing board. Local touch points are normalised to a 0–1000
 * grid, stored for drawing and queued for sending. Incoming JSON messages either change state or
 * add points scaled to this board's pixel size. DrawingBoardView calls downInit at each touch
 * down, moveAdd for each move and handlerPushData to schedule a send. A Handler then drains the
 * queue in 50 ms steps into JSON batches tagged with stroke id and page index, handing them to the
 * callback. draw rebuilds a smoothed Path from every stored point on each redraw, and control
 * messages (clear, page select, lock, unlock) are serialised PushMsg objects of types 2 to 5.
 */
package com.lorvelia.supreme.sdk.designonline.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lorvelia.supreme.sdk.designonline.drawing.bean.PointInfo;
import com.lorvelia.supreme.sdk.designonline.drawing.bean.Points;
import com.lorvelia.supreme.sdk.designonline.drawing.bean.PushMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DrawingBoard {
    private static final int COORDINATE_SCALE = 1000;//坐标缩放比例 目前统一位1000，坐标原点在左上角。
    /**
     * Delay before each posted drain of the queue runs, so batches during continuous drawing are
     * at least this far apart.
     */
    private static final long delayMillis = 50;
    /**
     * Points still waiting to be sent; filled by moveAdd and emptied by getPushData or clear.
     */
    private final Queue<PointInfo> queue = new ConcurrentLinkedQueue<>();
    /**
     * Every point to paint, local and remote, in arrival order; draw walks it to build the path,
     * and only clear empties it.
     */
    private final List<PointInfo> drawPoints = new ArrayList<>();
    private final View drawingView;
    private final Gson gson = new Gson();

    /**
     * 画板的高度
     */
    private int height;
    /**
     * 画板的宽度
     */
    private int width;

    /**
     * Current stroke id; -1 means no stroke yet, so the first downInit makes it 0. Points sharing
     * an id form one stroke, which is how draw and getPushData split strokes.
     */
    private int id = -1;

    private Runnable runnable;
    private Handler handler;

    /**
     * True while a drain is posted on the handler, so repeated handlerPushData calls within one
     * delay post only once.
     */
    private boolean isDelay;
    private String clearMsg;
    private String lockScreen;
    private String unLockScreen;

    /**
     * Page index written into every outgoing point batch.
     */
    private int imageIndex;
    public boolean isDesigner;
    private final Paint paint;

    private OnDrawingCallback callback;

    public DrawingBoard(View drawingView) {
        this.drawingView = drawingView;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);// 设置画笔粗细
        paint.setColor(Color.parseColor("#F1B00D"));// 画笔颜色
    }

    /**
     * Sizes are read lazily from the measured view and cached once non-zero. Before layout they
     * are 0 and stay uncached, so a later call retries; once cached, they are not re-read.
     */
    private int getHeight() {
        if (height == 0 && drawingView != null) {
            height = drawingView.getMeasuredHeight();
        }
        return height;
    }

    private int getWidth() {
        if (width == 0 && drawingView != null) {
            width = drawingView.getMeasuredWidth();
        }
        return width;
    }

    /**
     * Called on touch down to start a new stroke by incrementing id after making sure the sizes
     * are known.
     */
    public void downInit() {
        width = getWidth();
        height = getHeight();
        id++;
    }

    public void up() {
    }

    /**
     * @param drawingX 用户点击屏幕上的 x 坐标
     * @param drawingY 用户点击屏幕上的 y 坐标
     */
    public void moveAdd(float drawingX, float drawingY) {
        /*
         * 坐标原点在左上角, 给x,y 轴统一刻度
         */
        int x = (int) (drawingX / width * COORDINATE_SCALE);
        int y = (int) (drawingY / height * COORDINATE_SCALE);
        // Stores both the grid coordinates, used for sending, and the pixel coordinates, used for
        // local drawing.
        PointInfo pointInfo = new PointInfo(x, y, (int) drawingX, (int) drawingY, id);
        queue.add(pointInfo);
        drawPoints.add(pointInfo);
    }


    /**
     * Type 2 message, serialised once and cached; clear does not reset the cache.
     */
    public String getClearMsg() {
        if (TextUtils.isEmpty(clearMsg)) {
            PushMsg pushMsg = new PushMsg();
            pushMsg.type = 2;
            this.clearMsg = gson.toJson(pushMsg);
        }
        return clearMsg;
    }

    public String getLockScreenMsg() {
        if (TextUtils.isEmpty(lockScreen)) {
            PushMsg pushMsg = new PushMsg();
            pushMsg.type = 4;
            this.lockScreen = gson.toJson(pushMsg);
        }
        return lockScreen;
    }

    public String getUnLockScreenMsg() {
        if (TextUtils.isEmpty(unLockScreen)) {
            PushMsg pushMsg = new PushMsg();
            pushMsg.type = 5;
            this.unLockScreen = gson.toJson(pushMsg);
        }
        return unLockScreen;
    }

    /**
     * Built on each call because the index varies.
     */
    public String getPageSelectedMsg(int index) {
        PushMsg pushMsg = new PushMsg();
        pushMsg.type = 3;
        pushMsg.index = index;

        return gson.toJson(pushMsg);
    }


    /**
     * Resets the stroke id and drops pending and drawn points. It also removes any posted drain,
     * so isDelay is reset to let the next handlerPushData post again.
     */
    public void clear() {
        this.id = -1;
        queue.clear();
        drawPoints.clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        isDelay = false;
    }

    /**
     * Uses the head point's id as the batch stroke and polls points of that stroke. It returns ""
     * when nothing is queued, "next" when a point of another stroke is polled, and otherwise the
     * JSON of the collected points with the stroke id and page index.
     */
    public String getPushData() {
        // A size snapshot bounds the loop, so points that touch handling adds meanwhile wait for
        // the next batch.
        int size = queue.size();
        if (size == 0) {
            return "";
        }
        PointInfo peek = queue.peek();
        if (peek == null) {
            return "";
        }
        //保存当前笔画id
        PushMsg pathData1 = new PushMsg();
        pathData1.id = peek.id;
        pathData1.index = this.imageIndex;
        pathData1.path = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            PointInfo poll = queue.poll();
            if (poll == null) {
                continue;
            }
            if (poll.id != pathData1.id) {//遇到下一笔画的点了
                return "next";
            }
            Points points1 = new Points(poll.x, poll.y);

            pathData1.path.add(points1);
        }

        if (pathData1.path.isEmpty()) {
            return "";
        }

        return gson.toJson(pathData1);
    }

    /**
     * Parses an incoming message and dispatches on its type. Type 2 clears, types 3–5 go to the
     * callback, and any other type is treated as stroke points. Parse failures are logged and the
     * message is dropped.
     */
    public void handlerMsg(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        PushMsg pathData = null;
        try {
            pathData = gson.fromJson(msg, PushMsg.class);
            Log.d("DrawingBoard", "handlerMsg() bbc>> with: msg = [" + msg + "]");
        } catch (Exception e) {
            Log.e("PathData", "handlerMsg() bbc>> try: msg = [" + msg + "], e = [" + e.getMessage() + "]");
        }
        if (pathData == null) {
            return;
        }

        switch (pathData.type) {
            case 2://清除
                clear();
                break;
            case 3:// 选择页码
                if (callback != null) {
                    callback.onMsgPageSelected(pathData.index);
                }
                break;
            case 4://开启画板锁屏
                if (callback != null) {
                    callback.onIsLockScreenMsg(true);
                }
                break;
            case 5://取消锁屏
                if (callback != null) {
                    callback.onIsLockScreenMsg(false);
                }
                break;
            default:
                if (pathData.path.isEmpty()) {
                    return;
                }

                // Stroke data can arrive before any touch has set the sizes, so they are read from
                // the view here.
                if (width == 0 || height == 0) {
                    //如果在触摸事件之前拿到数据先获取画布宽高
                    width = getWidth();
                    height = getHeight();
                }
                //获设置真实点
                for (Points path : pathData.path) {
                    // Multiplying before dividing keeps integer precision: grid x 500 on a
                    // 1080-pixel-wide board gives 500 * 1080 / 1000 = 540.
                    int drawX = path.x * width / COORDINATE_SCALE;
                    int drawY = path.y * height / COORDINATE_SCALE;
                    PointInfo pointInfo = new PointInfo(path.x, path.y, drawX, drawY, pathData.id);
                    drawPoints.add(pointInfo);
                }

                break;
        }

        // Redraws after every handled message, control types included.
        if (drawingView != null) {
            drawingView.invalidate();
        }


    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }


    /**
     * Builds one path from all points. A new id starts a subpath with moveTo, the next point adds
     * a straight line, and each later point adds a quadratic curve controlled by the previous
     * point and ending at their midpoint. For example, (0,0), (10,0), (20,10) give moveTo(0,0),
     * lineTo(10,0), quadTo(10,0, 15,5).
     */
    public void draw(Canvas canvas) {
        Path path = new Path();

        if (drawPoints.isEmpty()) {
            return;
        }
        int tId = -1;
        PointInfo oldPoint = null;
        int size = 0;
        for (PointInfo point : drawPoints) {
            if (point.id != tId) {
                tId = point.id;
                size = 0;
                oldPoint = null;
                // Tracks the last stroke id drawn, so after remote strokes the next downInit
                // continues from that id plus one.
                this.id = tId;
                path.moveTo(point.drawX, point.drawY);
            } else {
                size += 1;
                if (oldPoint == null) {
                    path.lineTo(point.drawX, point.drawY);
                } else {
                    //求出两点中间的坐标位置
                    float endPointX = (float) (oldPoint.drawX + point.drawX) / 2;
                    float endPointY = (float) (oldPoint.drawY + point.drawY) / 2;

                    //真实坐标
                    if (size == 1) {
                        path.lineTo(endPointX, endPointY);
                    } else {
                        path.quadTo(oldPoint.drawX, oldPoint.drawY, endPointX, endPointY);
                    }
                }
                oldPoint = point;
            }
        }
        canvas.drawPath(path, paint);
    }

    /**
     * One runnable is created lazily and reused for every post. After a non-empty result it
     * forwards the batch unless it is "next", clears isDelay and posts again. Draining therefore
     * repeats in 50 ms steps until getPushData returns "".
     */
    private Runnable runs() {
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    String data = getPushData();
                    if (TextUtils.isEmpty(data)) {
                        isDelay = false;
                    } else {
                        if (!data.equals("next"))
                            callback.onSendDrawingMsg(data);
                        isDelay = false;
                        handlerPushData();
                    }
                }
            };
        }
        return runnable;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper; here calls come from touch
     * handling on the UI thread.
     */
    public void handlerPushData() {
        if (!isDelay) {
            isDelay = true;
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(runs(), delayMillis);
        }
    }

    public void setOnDrawingCallback(OnDrawingCallback callback) {
        this.callback = callback;
    }

    public OnDrawingCallback getOnDrawingCallback() {
        return callback;
    }

    public void isDesigner(boolean isDesigner) {
        this.isDesigner = isDesigner;
    }
}

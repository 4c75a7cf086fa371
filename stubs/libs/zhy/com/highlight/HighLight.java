/* Stand-in for the zhy Highlight guide library (zhy.com.highlight, not served by any registry): a guide shown
 * over a screen: the screen is dimmed except holes over the highlighted views, and each hint layout is placed
 * where its OnPosCallback says. A tap anywhere removes the guide. */
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.shape.LightShape;

public class HighLight {
    private final Context context;
    private View anchor;
    private final List<Item> items = new ArrayList<>();
    private GuideView guideView;

    public interface OnPosCallback {
        /** rightMargin、bottomMargin是亮区到遮罩右边、下边的距离 */
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    private static class Item {
        int viewId;
        int decorLayoutId;
        OnPosCallback callback;
        LightShape shape;
        RectF rect;
    }

    public HighLight(Context context) {
        this.context = context;
    }

    /** 遮罩盖住的View（FrameLayout时盖在其上，否则盖在整个窗口上） */
    public HighLight anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback callback, LightShape shape) {
        Item item = new Item();
        item.viewId = viewId;
        item.decorLayoutId = decorLayoutId;
        item.callback = callback;
        item.shape = shape;
        items.add(item);
        return this;
    }

    public void show() {
        if (guideView != null) {
            return;
        }
        ViewGroup parent;
        if (anchor instanceof FrameLayout) {
            parent = (ViewGroup) anchor;
        } else if (context instanceof Activity) {
            parent = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        } else if (anchor instanceof ViewGroup) {
            parent = (ViewGroup) anchor;
        } else {
            return;
        }
        View root = anchor != null ? anchor : parent;
        int[] origin = new int[2];
        parent.getLocationInWindow(origin);
        guideView = new GuideView(context);
        int width = parent.getWidth();
        int height = parent.getHeight();
        for (Item item : items) {
            View target = root.findViewById(item.viewId);
            if (target == null) {
                continue;
            }
            int[] loc = new int[2];
            target.getLocationInWindow(loc);
            item.rect = new RectF(loc[0] - origin[0], loc[1] - origin[1],
                    loc[0] - origin[0] + target.getWidth(), loc[1] - origin[1] + target.getHeight());
            View hint = LayoutInflater.from(context).inflate(item.decorLayoutId, guideView, false);
            MarginInfo info = new MarginInfo();
            if (item.callback != null) {
                item.callback.getPos(width - item.rect.right, height - item.rect.bottom, item.rect, info);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    hint.getLayoutParams() != null ? hint.getLayoutParams().width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    hint.getLayoutParams() != null ? hint.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) info.leftMargin;
            lp.topMargin = (int) info.topMargin;
            lp.rightMargin = (int) info.rightMargin;
            lp.bottomMargin = (int) info.bottomMargin;
            lp.gravity = (lp.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
                    | (lp.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
            guideView.addView(hint, lp);
        }
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        parent.addView(guideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (guideView != null && guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        guideView = null;
    }

    /** 遮罩：半透明黑底上挖出亮区 */
    private class GuideView extends FrameLayout {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideView(Context context) {
            super(context);
            setWillNotDraw(false);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getWidth() <= 0 || getHeight() <= 0) {
                return;
            }
            Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(mask);
            maskCanvas.drawColor(Color.parseColor("#CC000000"));
            for (Item item : items) {
                if (item.rect != null && item.shape != null) {
                    item.shape.shape(maskCanvas, clearPaint, item.rect);
                }
            }
            canvas.drawBitmap(mask, 0, 0, null);
            mask.recycle();
        }
    }
}

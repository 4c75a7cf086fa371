/* Stand-in for the zhy Highlight guide library (zhy.com.highlight, not served by any registry): a round hole
 * around the highlighted view. */
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircleLightShape extends LightShape {
    @Override
    public void shape(Canvas canvas, Paint paint, RectF rectF) {
        float radius = Math.max(rectF.width(), rectF.height()) / 2f;
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, paint);
    }
}

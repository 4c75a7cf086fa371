/* Stand-in for the zhy Highlight guide library (zhy.com.highlight, not served by any registry): the shape of the
 * hole cut over a highlighted view. */
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class LightShape {
    /** 在canvas上用paint画出rectF处的亮区 */
    public abstract void shape(Canvas canvas, Paint paint, RectF rectF);
}

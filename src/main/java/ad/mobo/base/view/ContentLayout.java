/*
 * Frame layout whose measured height can be capped by maxHeight; a value of zero or less, such as
 * the default -1, means no cap.
 */
package ad.mobo.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ContentLayout extends FrameLayout{
  public int maxHeight = -1;

  public ContentLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (maxHeight > 0){
      int i = MeasureSpec.getSize(heightMeasureSpec);
      if (i > maxHeight) {
        // Example: with maxHeight 300, a spec size of 500 becomes 300 with the same mode, and a
        // spec size of 200 is left alone.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec));
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}

/*
 * ImageView that measures exactly as ImageView does, since onMeasure only delegates; it has only
 * the Context constructor.
 */
package ad.mobo.base.view;

import android.content.Context;
import android.widget.ImageView;

public final class NativeImageView extends ImageView {
  public NativeImageView(Context context) {
    super(context);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}

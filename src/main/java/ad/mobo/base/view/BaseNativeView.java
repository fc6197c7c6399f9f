/*
 * Adds to the touch-forwarding display view a release of the bound view adapter whenever the view
 * leaves the window; the hook is final, so subclasses keep it.
 */
package ad.mobo.base.view;

import android.content.Context;
import android.util.AttributeSet;

public abstract class BaseNativeView extends NativeInteractView {
  public BaseNativeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (viewAdapter != null) {
      viewAdapter.release();
    }
  }
}

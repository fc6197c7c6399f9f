/*
 * Fills the display view's touch hooks by forwarding to two pluggable objects: handler gets each
 * event the view intercepts, and intercepter decides whether to claim it. If handler is null,
 * events are not forwarded; if intercepter is null, no event is claimed.
 */
package ad.mobo.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ad.mobo.base.interfaces.TouchFilter;
import ad.mobo.base.interfaces.TouchListener;

public class NativeInteractView extends AbsNativeDisplayView {
  public TouchListener handler;
  public TouchFilter intercepter;

  public NativeInteractView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouch(MotionEvent ev) {
    return intercepter != null && intercepter.onInterceptTouch(ev);
  }

  @Override
  public void onTouch(MotionEvent ev) {
    if (handler != null) handler.onTouch(ev);
  }

  public void setHandler(TouchListener handler) {
    this.handler = handler;
  }

  public void setIntercepter(TouchFilter intercepter) {
    this.intercepter = intercepter;
  }
}

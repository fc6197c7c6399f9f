/*
 * Single-method callback that receives a MotionEvent and returns nothing.
 */
package ad.mobo.base.interfaces;

import android.view.MotionEvent;

/** 点击事件检测 */
public interface TouchListener {
  void onTouch(MotionEvent motionEvent);
}

/*
 * Single-method hook that returns a boolean for each MotionEvent given.
 */
package ad.mobo.base.interfaces;

import android.view.MotionEvent;

public interface TouchFilter {
  boolean onInterceptTouch(MotionEvent motionEvent);
}

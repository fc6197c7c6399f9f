/*
 * Display view whose touch hooks do nothing and never claim an event, so only the base ACTION_UP
 * cache removal and the adapter release on detach remain.
 */
package ad.mobo.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NativeNoControllView extends BaseNativeView {

	public NativeNoControllView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onTouch(MotionEvent ev) {}
	@Override
	public final boolean onInterceptTouch(MotionEvent ev) {
		return false;
	}
}

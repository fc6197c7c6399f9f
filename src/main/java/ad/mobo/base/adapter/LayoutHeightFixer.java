/*
 * Runnable that shrinks a FrameLayout's height to the measured height of a view, posting itself
 * again until that view has been measured.
 */
package ad.mobo.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class LayoutHeightFixer implements Runnable {
    public final View group;
    public final FrameLayout layout;

    public LayoutHeightFixer(ViewGroup viewGroup, FrameLayout frameLayout) {
        group = viewGroup;
        layout = frameLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View view = group;
        int height = view.getMeasuredHeight();
        if (view.getMeasuredWidth() < 1 || height < 1) {
            // A zero width or height means layout has not happened yet, so it retries on a later
            // message-loop pass, and keeps doing so while the view stays unmeasured.
            view.post(this);
        } else if (height < layout.getMeasuredHeight()) {
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = height;
            layout.setLayoutParams(layoutParams);
        }
    }
}

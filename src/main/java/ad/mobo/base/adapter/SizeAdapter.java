/*
 * AdTag that posts a LayoutHeightFixer for the target only when the frame holds exactly one child
 * whose id equals the target's id; otherwise it logs an error, and a null frame is ignored.
 */
package ad.mobo.base.adapter;

import ad.mobo.base.AdUtils;
import ad.mobo.base.interfaces.AdTag;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class SizeAdapter implements AdTag {
    @Override // ad.mobo.base.interfaces.AdTag
    public final void applyHeightFix(ViewGroup target, FrameLayout view) {
        if (view != null) {
            if (view.getChildCount() == 1 && view.getChildAt(0).getId() == target.getId()) {
                target.post(new LayoutHeightFixer(target, view));
            } else {
                AdUtils.logError("size-adapter", "adpter error state");
            }
        }
    }
}

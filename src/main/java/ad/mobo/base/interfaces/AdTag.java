package ad.mobo.base.interfaces;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Sizing rule passed as the configuration to AdViewBuilder.createAdapter; builders call it on the
 * media view they put into its content layout.
 */
public interface AdTag {
    void applyHeightFix(ViewGroup target, FrameLayout view);
}

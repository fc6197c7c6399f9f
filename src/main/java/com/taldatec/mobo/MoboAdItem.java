/*
 * Holds one ad entry's display fields. Once bound to a view, it opens the entry's download link
 * whenever that view is tapped.
 */
package com.taldatec.mobo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

public class MoboAdItem {
    public String action;
    public String app_detail_desc;
    public String app_name;
    public String banner_url;
    public String download_url;
    public String icon_url;
    public String impression_url;
    public String packagename;
    /**
     * Only "market" takes the Play Store path in registerView; any other value opens the link with
     * whatever app handles it.
     */
    public String type = "market";

    /**
     * Replaces any click listener already set on viewGroup. download_url is read at click time, so
     * later changes to it take effect.
     */
    public void registerView(ViewGroup viewGroup) {
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = view.getContext();
                String downloadUrl = MoboAdItem.this.download_url;
                if ("market".equals(MoboAdItem.this.type)) {
                    // Try the Play Store app first, then any app that handles the link
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                        intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                        // NEW_TASK is set because the view's context may not be an Activity, and
                        // starting an activity from a non-Activity context needs a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure of the explicit launch lands here. A second failure is only
                        // printed, and the tap then does nothing.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}

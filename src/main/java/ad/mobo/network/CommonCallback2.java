/*
 * Turns Retrofit results into ad loader results, and assumes the concrete subclass is a
 * MoboAdLoader.LoadCallback whose body type is MoboAdInfo. On a successful response with a body,
 * it keeps only items whose package is not installed on the device, wraps each as a CacheKey
 * tagged "moboapps" with the loader's placement, and passes the list to onLoadSuccess. An HTTP
 * error, a null body, an exception while building the list or a network failure each end in
 * onLoadFailed(-1, ...).
 */
package ad.mobo.network;

import ad.mobo.base.AdUtils;
import ad.mobo.base.bean.CacheKey;

import android.content.Context;
import android.content.pm.PackageManager;

import com.taldatec.mobo.MoboAdInfo;
import com.taldatec.mobo.MoboAdItem;
import com.taldatec.mobo.MoboAdLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * retrofit的完整回调实现方法
 */
public abstract class CommonCallback2<T> implements Callback<T> {

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            AdUtils.logDebug("CommonCallback", response.toString());
            ((MoboAdLoader.LoadCallback) this).loader.onLoadFailed(-1, "zenith request failed");
            return;
        }

        if (null == response.body()) {
            AdUtils.logDebug("CommonCallback", response.toString());
            ((MoboAdLoader.LoadCallback) this).loader.onLoadFailed(-1, "zenith request failed");
            return;
        }

        T body = response.body();
        MoboAdLoader.LoadCallback callback = (MoboAdLoader.LoadCallback) this;
        MoboAdInfo info = (MoboAdInfo) body;
        // If data is null or any step throws, the loader is told the load failed.
        try {
            List<MoboAdItem> data = info.getData();
            ArrayList<CacheKey> list = new ArrayList<>();
            // A null data list throws here and is caught below as a failure; an empty one reaches
            // onLoadSuccess with an empty list.
            for (MoboAdItem item : data) {
                Context application = callback.activity.getApplication();
                PackageManager packageManager = application.getPackageManager();
                boolean installed = true;
                // getPackageInfo throws when the package is not installed, so any exception here
                // marks the item as not installed and keeps it.
                try {
                    packageManager.getPackageInfo(item.packagename, 1);
                } catch (Exception e) {
                    installed = false;
                }
                // 只保留未安装的应用
                if (!installed) {
                    list.add(new CacheKey(item, "moboapps", callback.loader.placement));
                }
            }
            // Success is reported even when every package is installed, with an empty list.
            callback.loader.onLoadSuccess(list);
        } catch (Exception e) {
            e.printStackTrace();
            callback.loader.onLoadFailed(-1, "zenith request failed");
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        StringBuilder builder = new StringBuilder();
        builder.append("Throwable ");
        builder.append(t);
        builder.append(", ");
        // The URL is appended only when the call, its request and its URL are all present, so the
        // error log still gets the throwable otherwise.
        if (null != call && null != call.request() && null != call.request().url()) {
            builder.append(call.request().url());
        }
        AdUtils.logError("CommonCallback", builder.toString());
        ((MoboAdLoader.LoadCallback) this).loader.onLoadFailed(-1, "zenith request failed");
    }

}

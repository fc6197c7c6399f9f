/*
 * Posted by DownloadListenerWrapper to deliver a finished download's result. Kind 0 casts the
 * payload to the failure message and calls dispatchFailure. Any other kind casts it to the File
 * and calls dispatchSuccess, and DownloadUtil passes 1 for success.
 */
package com.norvenor.live.wallpapers.network.download;

import java.io.File;

public final class ListenerDispatcher implements Runnable {
    public final int kind;
    public final DownloadUtil.DownloadListenerWrapper wrapper;
    public final String url;
    public final Object payload;

    public ListenerDispatcher(DownloadUtil.DownloadListenerWrapper wrapper, String url, Object payload, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.url = url;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DownloadUtil.DownloadListenerWrapper.dispatchFailure(wrapper, url, (String) payload);
                break;
            }

            default: {
                DownloadUtil.DownloadListenerWrapper.dispatchSuccess(wrapper, url, (File) payload);
                break;
            }
        }
    }
}

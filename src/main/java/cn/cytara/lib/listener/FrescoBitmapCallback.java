/*
 * FrescoLoadUtils as shown calls only onSuccess and onFailure, so an empty onCancel loses nothing.
 */
package cn.cytara.lib.listener;

import android.net.Uri;

/** FrescoLoadUtils 取图结果，在主线程回调 */
public interface FrescoBitmapCallback<T> {
    void onSuccess(Uri uri, T result);

    void onFailure(Uri uri, Throwable throwable);

    void onCancel(Uri uri);
}

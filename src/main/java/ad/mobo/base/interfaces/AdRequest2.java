package ad.mobo.base.interfaces;

import ad.mobo.rxjava.interfaces.Event;

import android.app.Activity;

public interface AdRequest2 {

  /**
   * load ad ，通过responseListener回调相关事件
   *
   * @param activity 显示广告的页面
   * @param requestId 当前请求的id
   * @param payloadSize 当前请求的广告数量
   * @param platformItem ad-platform
   * @param adType ad type
   * @param responseListener 响应事件回调方法
   */
  void load(Activity activity , String requestId , int payloadSize, String platformItem, String adType, Event responseListener);

  /** reload ad with a new id and listener */
  void reload(String requestId, Event responseListener);

  /** 当前请求的id */
  String getId();

  /**
   * Ad type. RequestPool keys pooled requests by this value together with getPlatform().
   */
  String getAdType();

  /**
   * Platform name. NativeRequest always returns native.
   */
  String getPlatform();

  /** 当前请求是否成功 */
  boolean isSuccess();

  /** release this request */
  void destroy();

}

package ad.mobo.base.init;

import android.content.Context;

/** 广告初始化 */
public interface AdInitializer {

  /** 注册组件 */
  void registerComponent();

  /** 初始化广告 */
  void initAd(Context context);

  /** 测试模式开启时添加测试广告位id */
  void addTestId();
}

/*
 * One-method callback that hands an AdGroup to its implementer.
 */
package ad.mobo.base.interfaces;

import ad.mobo.base.bean.AdGroup;

public interface AdEventListener {
  void onAdData(AdGroup ad);
}

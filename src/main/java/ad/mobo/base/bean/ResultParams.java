/*
 * Pairs an ad group with the Event callback that receives its load result.
 */
package ad.mobo.base.bean;

import ad.mobo.rxjava.interfaces.Event;

/**
 * 结果处理参数：广告组及结果回调
 */
public final class ResultParams {

    public AdGroup group;
    public Event callback;

    public ResultParams(AdGroup group, Event callback) {
        this.group = group;
        this.callback = callback;
    }
}

package ad.mobo.base.request;

/** interface for load-result handler  */
public interface RequestCallback {
}

package app.monitor;

/**
 * The coupon manager's configuration ("coupon_manager"): it has no settings and is always on.
 */
public class CouponManagerConfig implements Matchable {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean matches(Matchable other) {
        return other instanceof CouponManagerConfig;
    }
}

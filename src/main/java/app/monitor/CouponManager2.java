package app.monitor;

/**
 * Settings of the coupon manager ("coupon_manager"): the three configuration mappers give it
 * whatever the licence, with nothing to set, so it is always enabled and matches any other.
 */
public class CouponManager2 implements Matchable {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean matches(Matchable other) {
        return other instanceof CouponManager2;
    }
}

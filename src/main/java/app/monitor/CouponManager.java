package app.monitor;

import android.content.Context;
import android.os.Looper;

import lifecycle.StopReason;

/**
 * The coupon manager ("coupon_manager") that ManagerFactory builds and ManagerRegistry hands out.
 * Nothing in the agent calls it beyond its start and stop: it has no work of its own there.
 */
public class CouponManager extends BaseManager {

    public CouponManager(Context context, CouponManagerConfig config, Looper looper, ProbeComponents probeComponents) {
        super(context, config);
    }

    @Override
    protected void doStart() {
    }

    @Override
    protected void doStop(StopReason reason) {
    }

    @Override
    public String getName() {
        return "COUPON";
    }
}

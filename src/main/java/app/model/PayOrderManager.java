package app.model;

/**
 * Holds the pay channels the pay centre loaded, for the pages it opens.
 */
public class PayOrderManager {

    private static PayOrderManager instance;
    private PayOrder payOrder;

    private PayOrderManager() {
    }

    /**
     * Synchronized, so threads calling at the same time get one shared manager.
     */
    public static synchronized PayOrderManager getInstance() {
        if (instance == null) {
            instance = new PayOrderManager();
        }
        return instance;
    }

    /**
     * Null until the pay centre stores an order.
     */
    public PayOrder getPayOrder() {
        return payOrder;
    }

    /**
     * Replaces any earlier order. Passing null clears it.
     */
    public void setPayOrder(PayOrder payOrder) {
        this.payOrder = payOrder;
    }
}

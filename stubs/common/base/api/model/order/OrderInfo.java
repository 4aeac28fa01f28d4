// Stand-in for the payment SDK's order model (common.base.api.model.order.OrderInfo): status 1 =
// paid, 0 = not paid yet.
package common.base.api.model.order;

public class OrderInfo {
    private int status;
    private String price;
    private String name;
    private String extra;

    public int getStatus() {
        return status;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getExtra() {
        return extra;
    }
}

/*
 * Mutable public-field shapes for order insert-or-update and cancel calls and their replies, which
 * callers fill in before each request.
 */
package dtos.order;

import java.util.List;

public class OrderRequestDTOs {
    public static class InsertOrUpdateOrderRequest {
        /**
         * The tests leave this null to get a fresh order, whose assigned id comes back in the
         * reply.
         */
        public String orderId;
        public String factoryId;
        public List<String> items;
    }

    public static class InsertOrderResponse {
        public String orderId;
    }

    public static class CancelOrderRequest {
        public String orderId;
    }

    public static class CancelOrderResponse {
        public boolean cancelled;
    }
}

/*
 * Response shape carrying the item names returned by an order-items query.
 */
package dtos.order;

import java.util.List;

public class OrderDTOs {
    public static class OrderItemsResponse {
        public List<String> items;
    }
}

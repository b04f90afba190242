// Stand-in of the core order service, keeping its orders in memory.
package stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.*;

public class CoreService {
    /**
     * Binds an ephemeral localhost port and serves every path under /api/v1/order/ from one
     * handler, choosing the operation by the path's ending; callers read the port from getAddress.
     */
    public static HttpServer start() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // Orders keyed by id in insertion order, so listings and filter values follow creation
        // order.
        Map<Object, Map<String, Object>> orders = new LinkedHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/api/v1/order/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Every request, including item queries, must send a JSON object body; for item
            // queries its entries act as filters.
            Map<String, Object> body = mapper.readValue(exchange.getRequestBody(), Map.class);
            Map<String, Object> order = orders.get(body.get("orderId"));
            Map<Object, Object> answer = new HashMap<>(), filters = new HashMap<>();
            if (path.endsWith("/createOrUpdate")) {
                // An id matching a stored order is kept; otherwise the new id is the count plus
                // one, e.g. with 2 stored orders the next is "3".
                Object orderId = order != null ? body.get("orderId") : String.valueOf(orders.size() + 1);
                // The stored order is the request body itself with status reset to OPEN on each
                // write, so an update replaces the item list.
                body.putAll(Map.of("orderId", orderId, "status", "OPEN"));
                orders.put(orderId, body);
                answer.put("orderId", orderId);
            } else if (path.endsWith("/cancel")) {
                // Map.put returns the previous status, so an unknown id or a second cancel of the
                // same order yields false.
                answer.put("cancelled", order != null && !"CANCELLED".equals(order.put("status", "CANCELLED")));
            } else if (path.endsWith("/fieldsListing")) {
                answer.put("orders", orders.values().stream().map(each -> {
                    Map<String, Object> listed = new HashMap<>(each);
                    // Trims a copy to the requested keys, leaving stored orders intact.
                    listed.keySet().retainAll((List<?>) body.get("fields"));
                    return listed;
                }).toList());
            } else if (path.endsWith("/filters")) {
                for (Object field : (List<?>) body.get("fields")) {
                    // Distinct values per field across all orders; an order lacking the field
                    // contributes null.
                    filters.put(field, orders.values().stream().map(each -> each.get(field)).distinct().toList());
                }
                answer.put("filters", filters);
            } else {
                // Any other ending is taken as a factory id; each body entry must be a list
                // containing the order's value for that key, so an empty body matches all that
                // factory's orders, whose items are concatenated.
                answer.put("items", orders.values().stream().filter(each -> path.endsWith("/" + each.get("factoryId"))
                        && body.entrySet().stream().allMatch(field -> ((List<?>) field.getValue()).contains(each.get(field.getKey()))))
                        .flatMap(each -> ((List<?>) each.get("items")).stream()).toList());
            }
            byte[] bytes = mapper.writeValueAsBytes(answer);
            // Status 200 is sent for every outcome, with the exact body length.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }
}

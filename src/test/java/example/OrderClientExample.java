/*
 * Runnable demonstration that starts the in-memory core service, builds a Play application whose
 * core-service-url points at it, and inserts one two-item order for factory-1 without an orderId.
 * It then prints that factory's items and stops the application and the server.
 */
package example;

import client.order.OrderRestService;
import dtos.order.OrderRequestDTOs;

import java.util.List;
import java.util.Map;

import play.inject.guice.GuiceApplicationBuilder;
import stubs.CoreService;

public class OrderClientExample {
    public static void main(String[] args) throws Exception {
        var core = CoreService.start();
        var app = new GuiceApplicationBuilder().configure("core-service-url", "http://localhost:" + core.getAddress().getPort()).build();
        var orderRestService = app.injector().instanceOf(OrderRestService.class);
        var request = new OrderRequestDTOs.InsertOrUpdateOrderRequest();
        request.factoryId = "factory-1";
        request.items = List.of("bolt", "nut");
        // Joining here makes the order exist before the query that follows.
        orderRestService.insertOrUpdateOrder(request).toCompletableFuture().join();
        System.out.println(orderRestService.orderItems("factory-1", Map.of()).toCompletableFuture().join().items);
        app.asScala().stop();
        core.stop(0);
    }
}

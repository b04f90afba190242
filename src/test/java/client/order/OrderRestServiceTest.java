/*
 * Integration tests that start the in-memory HTTP core service on a free port, point a Guice-built
 * Play application at it through core-service-url, and call OrderRestService, joining each
 * returned future. The server, the application and the stored orders are shared by every test, so
 * each test uses its own factoryId. Assertions on listing and filter results check membership or
 * counts of one value rather than whole results, because orders from other tests appear there too.
 */
package client.order;

import com.sun.net.httpserver.HttpServer;
import dtos.order.OrderRequestDTOs;
import dtos.order.SearchDTOs;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.*;
import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import stubs.CoreService;

import static org.junit.Assert.*;

public class OrderRestServiceTest {
    private static HttpServer core;
    private static Application app;
    private static OrderRestService service;

    @BeforeClass
    public static void start() throws Exception {
        // The core must be running before the app is built, because its port goes into the
        // configuration.
        core = CoreService.start();
        app = new GuiceApplicationBuilder().configure("core-service-url", "http://localhost:" + core.getAddress().getPort()).build();
        service = app.injector().instanceOf(OrderRestService.class);
    }

    @AfterClass
    public static void stop() {
        // Stops the application first and then the server it calls; stop(0) closes the server
        // without waiting for open exchanges.
        app.asScala().stop();
        core.stop(0);
    }

    /**
     * Sends a one-item insert-or-update, blocks for the reply and returns the order id; a null
     * orderId yields a new order.
     */
    private static String insert(String orderId, String factoryId, String item) {
        var request = new OrderRequestDTOs.InsertOrUpdateOrderRequest();
        request.orderId = orderId;
        request.factoryId = factoryId;
        request.items = List.of(item);
        return service.insertOrUpdateOrder(request).toCompletableFuture().join().orderId;
    }

    @Test
    public void insertOrUpdateOrder() {
        String orderId = insert(null, "insert", "bolt");
        // Resending with the returned id must keep that id, and the item list is replaced rather
        // than appended, so only nut remains for the factory.
        assertEquals(orderId, insert(orderId, "insert", "nut"));
        assertEquals(List.of("nut"), service.orderItems("insert", Map.of()).toCompletableFuture().join().items);
    }

    @Test
    public void orderItems() {
        String bolt = insert(null, "items", "bolt");
        insert(null, "items", "nut");
        String screw = insert(null, "other", "screw");
        // The filter admits only orders whose orderId is in the list: screw's order belongs to
        // another factory and nut's id is not listed, so only bolt comes back.
        assertEquals(List.of("bolt"), service.orderItems("items", Map.of("orderId", List.of(bolt, screw))).toCompletableFuture().join().items);
    }

    @Test
    public void cancelOrder() {
        var request = new OrderRequestDTOs.CancelOrderRequest();
        request.orderId = insert(null, "cancel", "bolt");
        // The first cancel of a fresh order reports true, while an id the core never issued
        // reports false.
        assertTrue(service.cancelOrder(request).toCompletableFuture().join().cancelled);
        request.orderId = "unknown";
        assertFalse(service.cancelOrder(request).toCompletableFuture().join().cancelled);
    }

    @Test
    public void orderFieldsListing() {
        insert(null, "listing", "bolt");
        var request = new SearchDTOs.OrderFieldsListingRequestDTO();
        request.fields = List.of("factoryId");
        // Each listed order is reduced to the requested factoryId key, so the entry compares equal
        // to a one-key map.
        assertTrue(service.orderFieldsListing(request).toCompletableFuture().join().orders.contains(Map.of("factoryId", "listing")));
    }

    @Test
    public void filters() {
        insert(null, "filter", "bolt");
        insert(null, "filter", "nut");
        var request = new SearchDTOs.FiltersRequestDTO();
        request.fields = List.of("factoryId");
        var factories = service.filters(request).toCompletableFuture().join().filters.get("factoryId");
        // Two orders share this factory, yet its value must appear once because filter values are
        // distinct.
        assertEquals(1, Collections.frequency(factories, "filter"));
    }
}

/*
 * Calls a remote order service over HTTP with Play's WS client, one POST per operation. Each
 * method joins the base URL from configuration with a fixed path, serializes its argument to JSON
 * as the body, and converts the JSON reply into the matching response type when the request
 * completes. One instance is shared as a singleton, and it holds no mutable state, only the
 * injected client and configuration.
 */
package client.order;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.typesafe.config.Config;

import dtos.order.OrderDTOs;
import dtos.order.OrderRequestDTOs;
import dtos.order.SearchDTOs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import play.libs.Json;
import play.libs.ws.WSClient;

@Singleton
class OrderRestServiceImpl implements OrderRestService {
    private final WSClient wsClient;
    private final Config config;
    /**
     * Ends with a slash because the factory id is appended directly after it; the other paths take
     * nothing after them.
     */
    private static final String ORDER_ITEM_BY_FACTORY_ID = "/api/v1/order/item/byFactoryId/";
    private static final String INSERT_OR_UPDATE_ORDER = "/api/v1/order/createOrUpdate";
    private static final String CANCEL_ORDER = "/api/v1/order/cancel";
    private static final String ORDER_FIELDS_LISTING = "/api/v1/order/fieldsListing";
    private static final String FILTERS = "/api/v1/order/filters";

    @Inject
    public OrderRestServiceImpl(WSClient wsClient, Config config) {
        this.wsClient = wsClient;
        this.config = config;
    }

    @Override
    public CompletionStage<OrderDTOs.OrderItemsResponse> orderItems(String factoryId,
                                                          Map<String, List<String>> field) {
        // factoryId is concatenated without encoding, so "F1" yields ".../byFactoryId/F1"; the
        // HTTP status is not checked, so whatever JSON body comes back is converted.
        return wsClient.url(serviceUrl() + ORDER_ITEM_BY_FACTORY_ID + factoryId).post(Json.toJson(field)).thenApply((response) -> {
            ObjectMapper mapper = new ObjectMapper();
            // convertValue maps the already-parsed tree onto the DTO; if the body is not JSON or
            // does not fit the type, the thrown exception completes the returned stage
            // exceptionally.
            OrderDTOs.OrderItemsResponse itemDTOResponse = mapper.convertValue(response.asJson(), OrderDTOs.OrderItemsResponse.class);
            return itemDTOResponse;
        });
    }

    @Override
    public CompletionStage<OrderRequestDTOs.InsertOrderResponse> insertOrUpdateOrder(OrderRequestDTOs.InsertOrUpdateOrderRequest request) {
        return wsClient.url(serviceUrl() + INSERT_OR_UPDATE_ORDER).post(Json.toJson(request)).thenApply((response) -> {
            ObjectMapper mapper = new ObjectMapper();
            OrderRequestDTOs.InsertOrderResponse insertOrderResponse = mapper.convertValue(response.asJson(), OrderRequestDTOs.InsertOrderResponse.class);
            return insertOrderResponse;
        });
    }

    @Override
    public CompletionStage<OrderRequestDTOs.CancelOrderResponse> cancelOrder(OrderRequestDTOs.CancelOrderRequest request) {
        return wsClient.url(serviceUrl() + CANCEL_ORDER).post(Json.toJson(request)).thenApply((response) -> {
            ObjectMapper mapper = new ObjectMapper();
            OrderRequestDTOs.CancelOrderResponse cancelOrderResponse = mapper.convertValue(response.asJson(), OrderRequestDTOs.CancelOrderResponse.class);
            return cancelOrderResponse;
        });
    }

    @Override
    public CompletionStage<SearchDTOs.OrderFieldsListingResponseDTO> orderFieldsListing(SearchDTOs.OrderFieldsListingRequestDTO request) {
        return wsClient.url(serviceUrl() + ORDER_FIELDS_LISTING).post(Json.toJson(request)).thenApply((response) -> {
            ObjectMapper mapper = new ObjectMapper();
            SearchDTOs.OrderFieldsListingResponseDTO orderFieldsListingResponseDTO = mapper.convertValue(response.asJson(), SearchDTOs.OrderFieldsListingResponseDTO.class);
            return orderFieldsListingResponseDTO;
        });
    }

    @Override
    public CompletionStage<SearchDTOs.FiltersResponseDTO> filters(SearchDTOs.FiltersRequestDTO request) {
        return wsClient.url(serviceUrl() + FILTERS).post(Json.toJson(request)).thenApply((response) -> {
            ObjectMapper mapper = new ObjectMapper();
            SearchDTOs.FiltersResponseDTO filtersResponseDTO = mapper.convertValue(response.asJson(), SearchDTOs.FiltersResponseDTO.class);
            return filtersResponseDTO;
        });
    }

    private String serviceUrl() {
        // Read on every call, so no value is cached; a missing key makes Typesafe Config throw
        // before any request is sent, and the base should not end in a slash since every path
        // starts with one.
        return config.getString("core-service-url");
    }
}

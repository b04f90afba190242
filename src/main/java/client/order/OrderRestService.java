/*
 * Declares the asynchronous client contract for the order backend: each method takes a request
 * value and returns a stage that completes with the decoded reply.
 */
package client.order;

import com.google.inject.ImplementedBy;

import dtos.order.OrderDTOs;
import dtos.order.OrderRequestDTOs;
import dtos.order.SearchDTOs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

/**
 * Guice binds this interface to OrderRestServiceImpl unless a module supplies another binding.
 */
@ImplementedBy(OrderRestServiceImpl.class)
public interface OrderRestService {
    /**
     * factoryId becomes part of the URL path, while field is sent as the body.
     */
    public CompletionStage<OrderDTOs.OrderItemsResponse> orderItems(String factoryId, Map<String, List<String>> field);

    public CompletionStage<OrderRequestDTOs.InsertOrderResponse> insertOrUpdateOrder(OrderRequestDTOs.InsertOrUpdateOrderRequest request);

    public CompletionStage<OrderRequestDTOs.CancelOrderResponse> cancelOrder(OrderRequestDTOs.CancelOrderRequest request);

    public CompletionStage<SearchDTOs.OrderFieldsListingResponseDTO> orderFieldsListing(SearchDTOs.OrderFieldsListingRequestDTO request);

    public CompletionStage<SearchDTOs.FiltersResponseDTO> filters(SearchDTOs.FiltersRequestDTO request);
}

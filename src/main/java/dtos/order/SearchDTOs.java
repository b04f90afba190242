/*
 * Request and response shapes for listing chosen order fields and for fetching per-field filter
 * values.
 */
package dtos.order;

import java.util.List;
import java.util.Map;

public class SearchDTOs {
    public static class OrderFieldsListingRequestDTO {
        public List<String> fields;
    }

    public static class OrderFieldsListingResponseDTO {
        public List<Map<String, Object>> orders;
    }

    public static class FiltersRequestDTO {
        public List<String> fields;
    }

    public static class FiltersResponseDTO {
        /**
         * Keyed by requested field name, each holding that field's values across orders.
         */
        public Map<String, List<String>> filters;
    }
}

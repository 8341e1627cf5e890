package com.cyvalix.mobile.interfaces;

import java.util.Arrays;
import java.util.List;

/**
 * A page of the graph filter screen that gives the chosen period or aggregation code.
 */
public interface AggregationSelector {

    /**
     * Readings that add up over time (consumption), for which a graph sums by default (3) instead
     * of averaging (2): matched by the reading field's metric, unit or name.
     */
    List<String> metricEnums = Arrays.asList("ENERGY");

    List<String> units = Arrays.asList("kWh", "Wh", "MWh");

    List<String> fields = Arrays.asList("totalEnergyConsumptionDelta");

    int getAggregation();
}

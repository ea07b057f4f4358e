package br.com.obnelia.pagseguro.plugpagservice.wrapper.metric

/**
 * One metric event: its name, target table and string attributes built by MetricManager.
 */
data class WrapperMetric(
    val eventType: String,
    val eventTableName: String,
    val attributes: Map<String, String>
)

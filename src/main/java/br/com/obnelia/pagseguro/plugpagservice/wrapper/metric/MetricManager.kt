/*
 * Builds WrapperMetric events for the lifecycle of one ValraLioCommand. Bind, start and unbind
 * events take their name from the command plus a suffix, go to the PPS_EVENT table, and always
 * record whether the call is async. startMetric calls wrapperTime.startTime and unBindMetric
 * records wrapperTime.getInterval(), so start must run before unbind for the interval to cover the
 * command.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.metric

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioCommand
import br.com.obnelia.pagseguro.plugpagservice.wrapper.removePrefix

class MetricManager(
    val command: ValraLioCommand,
    private val isAsync: Boolean) {

    /**
     * One timer per manager, shared between startMetric and unBindMetric.
     */
    private val wrapperTime: WrapperTime = WrapperTime()

    fun createMetric(
        name: String,
        hasEnd: Boolean = false,
        metricResult: MetricResult? = null): WrapperMetric {

        return createMapData(
            hasEnd, metricResult
        ) { attributes ->
            WrapperMetric(name, EVENT_TABLE_NAME, attributes)
        }
    }

    /**
     * Every map gets ASYNC; INTERVAL is added only when hasEnd is true, and a non-null
     * metricResult adds four more keys. For example, an unbind with a result yields six
     * attributes.
     */
    fun createMapData(
        hasEnd: Boolean,
        metricResult: MetricResult? = null,
        runBlock: (Map<String, String>) -> WrapperMetric
    ): WrapperMetric {

        // A fresh map is built on each call and handed to runBlock as a read-only Map.
        return mutableMapOf<String, String>().run {
            this[ASYNC] = isAsync.toString()

            if ( hasEnd ) {
                this[INTERVAL] = wrapperTime.getInterval().toString()
            }

            if ( metricResult != null ) {
                this[ERROR_CODE] = metricResult.errorCode
                this[ERROR_MESSAGE] = metricResult.errorMessage
                this[RESULT] = metricResult.result
                this[RESULT_INITIALIZED] = metricResult.resultInitialized.toString()
            }

            runBlock( this )
        }
    }

    fun bindMetric(): WrapperMetric {
        // The event name is the command with its prefix removed, followed by "_BIND".
        val metricName = "${command.removePrefix()}_$BIND"
        return createMetric(metricName)
    }

    fun startMetric(): WrapperMetric {
        val metricName = "${command.removePrefix()}_$START"
        // The metric is created before the timer starts, so the measured interval begins after it.
        val metric = createMetric(metricName)
        wrapperTime.startTime()
        return metric
    }

    fun unBindMetric(metricResult: MetricResult?): WrapperMetric {
        val metricName = "${command.removePrefix()}_$UNBIND"
        // hasEnd is true, so the interval is recorded; a null metricResult leaves out the result
        // and error keys.
        return createMetric(metricName, true, metricResult)
    }

    companion object {
        const val EVENT_TABLE_NAME = "PPS_EVENT"
        const val INTERVAL = "WrapperInterval"
        const val ASYNC = "WrapperAsync"
        const val RESULT = "WrapperResult"
        const val ERROR_CODE = "WrapperErrorCode"
        const val ERROR_MESSAGE = "WrapperErrorMessage"
        const val RESULT_INITIALIZED = "WrapperResultInitialized"

        const val BIND = "BIND"
        const val START = "START"
        const val UNBIND = "UNBIND"
    }
}

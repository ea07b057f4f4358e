/*
 * Holds a beep request and checks it when it is built. It rejects a non-positive duration or a
 * frequency outside the level constants.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request

import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException

class ValraLioBeepData constructor(
    val frequency: Byte,
    val duration: Int,
) {
    init {
        // MIN_TIME is exclusive, so a duration of 0 throws and a duration of 1 is accepted.
        if (duration <= MIN_TIME) {
            throw ValraLioException("Duration must be greater than $MIN_TIME")
        }
        // The range 0..6 matches FREQUENCE_LEVEL_0 to FREQUENCE_LEVEL_6, so a value of 7 or any
        // negative byte throws.
        if (frequency < MIN_FREQUENCY || frequency > MAX_FREQUENCY) {
            throw ValraLioException("Frequency must be one of the BeepConstants")
        }
    }

    companion object {
        const val FREQUENCE_LEVEL_0: Byte = 0x00
        const val FREQUENCE_LEVEL_1: Byte = 0x01
        const val FREQUENCE_LEVEL_2: Byte = 0x02
        const val FREQUENCE_LEVEL_3: Byte = 0x03
        const val FREQUENCE_LEVEL_4: Byte = 0x04
        const val FREQUENCE_LEVEL_5: Byte = 0x05
        const val FREQUENCE_LEVEL_6: Byte = 0x06

        /**
         * Minimum duration, exclusive
         */
        private const val MIN_TIME = 0

        /**
         * Minimum level of frequency chooseble
         */
        private const val MIN_FREQUENCY = 0

        /**
         * Max level of frequency chooseable
         */
        private const val MAX_FREQUENCY = 6
    }
}

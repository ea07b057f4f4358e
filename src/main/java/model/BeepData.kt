package model

/**
 * A beep request for the terminal service: the tone level and its duration.
 */
class BeepData(val frequency: BeepFrequency, val duration: Int)

/**
 * The tone levels the terminal service accepts, sent as their byte [value].
 */
enum class BeepFrequency(val value: Byte) {
    LEVEL_0(0), LEVEL_1(1), LEVEL_2(2), LEVEL_3(3), LEVEL_4(4), LEVEL_5(5), LEVEL_6(6);

    companion object {
        /**
         * The level whose value is [value], or null when none has it.
         */
        fun of(value: Byte): BeepFrequency? = entries.firstOrNull { it.value == value }
    }
}

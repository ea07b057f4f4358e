/*
 * Defines the operation codes exchanged with the service, each with isOccupiable and isLedEnable
 * flags; ValraLioCommandKt maps integer codes back to entries.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import br.com.obnelia.pagseguro.plugpagservice.wrapper.command.ThrowsDeprecationException

/**
 * Each command carries the integer code passed across the service boundary; codes must stay
 * unique, since getValraLioCommand returns the first match. isOccupiable and isLedEnable default to
 * true and false.
 */
enum class ValraLioCommand(
    val command: Int,
    val isOccupiable: Boolean = true,
    val isLedEnable: Boolean = false
) {
    /**
     * Returned by getValraLioCommand for any code with no matching entry, so -1 must stay unused by
     * real commands.
     */
    OPERATION_INVALID(-1),
    /**
     * Payment, refund, card data and three pre-auto entries set both flags true, and they are the
     * only entries with isLedEnable on.
     */
    OPERATION_PAYMENT(1, true, true),
    OPERATION_REFUND(2, true, true),
    OPERATION_GET_USER_DATA(3),
    OPERATION_ACTIVATE(4),
    OPERATION_DEACTIVATE(5),
    OPERATION_GET_READER_INFOS(6),
    OPERATION_REPRINT_CUSTOMER_RECEIPT(7),
    OPERATION_INVALIDATE_AUTHENTICATION(8),
    OPERATION_CALCULATE_INSTALLMENTS(9),
    /**
     * Entries passing false, false turn off isOccupiable; the false for isLedEnable only restates
     * the default.
     */
    OPERATION_CHECK_AUTHENTICATION(10, false, false),
    /**
     * Codes skip values such as 11, 12 and 14; looking up a skipped code yields OPERATION_INVALID.
     */
    OPERATION_ABORT(13, false, false),
    OPERATION_REPRINT_ESTABLISHMENT_RECEIPT(15),
    /**
     * Carries the ThrowsDeprecationException annotation from the command package; the enum itself
     * does no runtime check for it.
     */
    @ThrowsDeprecationException OPERATION_PRINT(16),
    OPERATION_QUERY_LAST_APPROVED_TRANSACTION(17),
    OPERATION_HAS_CAPABILITY(18),
    OPERATION_SEND_SMS(19),
    OPERATION_GET_CARD_DATA(25, true, true),
    OPERATION_INIT_TECH_ACTIVATION(33),
    OPERATION_PRINT_LAST_TECH_ACTIVATION(34),
    OPERATION_SEND_PS_LOGS(35),
    OPERATION_PRE_AUTO_CREATE(36, true, true),
    OPERATION_EFFECTUATE_PRE_AUTO(37),
    OPERATION_PRE_AUTO_CANCEL(38),
    OPERATION_PRE_AUTO_GET_DATA(39, true, true),
    OPERATION_SERVICE_BUSY(40, false, false),
    OPERATION_SET_PRINT_LISTENER(41, false, false),
    OPERATION_SET_STYLE_DATA(42),
    OPERATION_CALCULATE_INSTALLMENTS_WITH_TOTAL_AMOUNT(43),
    OPERATION_HAS_TERMINAL_KEY(44),
    OPERATION_PRE_AUTO_GET_LIST(45, true, true),
    OPERATION_KEYEDIN_PRE_AUTO_GET_DATA(46),
    OPERATION_SOLVE_PENDINGS(47),
    /**
     * Codes from 98 upward form separate blocks, 98 to 107 and 200 to 209, with 207 unused.
     */
    OPERATION_MODE_REMOTECFG(98),
    OPERATION_HAS_SOFTWARE_CAPABILITY(99),
    OPERATION_NO_EXTRA_PARAMS(100),
    OPERATION_INIT_PAGBANK_ACTIVATION(101),
    OPERATION_CHECK_PERMISSION(102),
    OPERATION_ACTIVATE_SUB_ACQUIRER(103),
    OPERATION_INVALIDATE_SUB_ACQUIRER(104),
    OPERATION_HAS_SUB_ACQUIRER(105, false, false),
    OPERATION_GET_SUB_ACQUIRER_DATA(106),
    OPERATION_INVALIDATE_AUTHENTICATION_SUB_ACQUIRER(107),
    OPERATION_REMOTECFG_PRE_AUTORIZACAO_CARTAO(200),
    OPERATION_REMOTECFG_PRE_AUTORIZACAO_DIGITADA(201),
    OPERATION_REMOTECFG_PAGAMENTO_CARNE(202),
    /**
     * Sits inside the REMOTECFG block at 203 but lacks the REMOTECFG word, so removePrefix gives
     * UPDATE_REMOTE_CONFIGURATION.
     */
    OPERATION_UPDATE_REMOTE_CONFIGURATION(203),
    OPERATION_REMOTECFG_RECARGA(204),
    OPERATION_REMOTECFG_PARC_VENDEDOR(205),
    OPERATION_REMOTECFG_PARC_COMPRADOR(206),
    OPERATION_REMOTECFG_PRE_AUTORIZACAO_MULTI_EC(208),
    OPERATION_SEND_TERMINAL_METRICS(209)
}

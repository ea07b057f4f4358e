/*
 * Defines fixed constants for the wrapper. Most are string keys, and each one's text is either its
 * own name or its name with a "PP_" prefix, with a few shortened or renamed. The rest are integer
 * codes for results, print actions and errors, plus one Char. The object holds no state and needs
 * no call order. Because every member is a const val, its value is fixed when the code using it is
 * built, so a changed value reaches other modules only after they are rebuilt.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

object ValraLioExtras {
    /**
     * A result code of 0 here matches SUCCESS_CODE, while NFC_RESULT_OK is 1 and RESULT_NOT_OK is
     * -1. Compare an NFC outcome against NFC_RESULT_OK, not this constant, or a value of 1 would
     * be read as a failure.
     */
    const val RESULT_OK = 0

    /**
     * The beep keys' text is exactly their names. Renaming the constant leaves the matched text
     * unchanged, but editing the literal changes what both sides must agree on.
     */
    const val PP_BEEP_FREQUENCY = "PP_BEEP_FREQUENCY"

    const val PP_BEEP_DURATION = "PP_BEEP_DURATION"

    /**
     * The onboarding keys use camel-case text, unlike the upper-case keys around them. Any string
     * comparison against them is case-sensitive, so that exact casing must be kept.
     */
    const val ONBOARDING_START_SERVICE: String = "OnBoardingStartService"

    const val ONBOARDING_START_SERVICE_WRAPPER_VERSION: String = "OnBoardingStartServiceWrapperVersion"

    const val ONBOARDING_START_SERVICE_APP_VERSION: String = "OnBoardingStartServiceAppVersion"

    /**
     * The generic style keys are declared with an explicit String type. The data style keys below
     * rely on inference, and both forms give the same String constants.
     */
    const val STYLE_GENERIC_BUTTON_TEXT_COLOR: String = "STYLE_GENERIC_BUTTON_TEXT_COLOR"

    const val STYLE_GENERIC_BUTTON_BACKGROUND: String = "STYLE_GENERIC_BUTTON_BACKGROUND"

    const val STYLE_GENERIC_SMS_EDIT_TEXT_BACKGROUND: String = "STYLE_GENERIC_SMS_EDIT_TEXT_BACKGROUND"

    const val STYLE_GENERIC_SMS_EDIT_TEXT_COLOR: String = "STYLE_GENERIC_SMS_EDIT_TEXT_COLOR"

    /**
     * Each style key's text equals its constant name, so a search for either the name or the text
     * finds the same uses.
     */
    const val STYLE_DATA_NEGATIVE_BUTTON_TEXT_COLOR = "STYLE_DATA_NEGATIVE_BUTTON_TEXT_COLOR"

    const val STYLE_DATA_NEGATIVE_BUTTON_BACKGROUND = "STYLE_DATA_NEGATIVE_BUTTON_BACKGROUND"

    const val STYLE_DATA_POSITIVE_BUTTON_BACKGROUND = "STYLE_DATA_POSITIVE_BUTTON_BACKGROUND"

    const val STYLE_DATA_POSITIVE_BUTTON_TEXT_COLOR = "STYLE_DATA_POSITIVE_BUTTON_TEXT_COLOR"

    const val STYLE_DATA_CONTENT_TEXT_VALUE2_COLOR = "STYLE_DATA_CONTENT_TEXT_VALUE2_COLOR"

    const val STYLE_DATA_CONTENT_TEXT_VALUE1_COLOR = "STYLE_DATA_CONTENT_TEXT_VALUE1_COLOR"

    const val STYLE_DATA_CONTENT_TEXT_COLOR = "STYLE_DATA_CONTENT_TEXT_COLOR"

    const val STYLE_DATA_HEAD_BACKGROUND = "STYLE_DATA_HEAD_BACKGROUND"

    const val STYLE_DATA_HEAD_TEXT_COLOR = "STYLE_DATA_HEAD_TEXT_COLOR"

    const val STYLE_DATA_LINE_COLOR = "STYLE_DATA_LINE_COLOR"

    /* NFC_PARAMS */
    const val NFC_RESULT_OK = 1

    /**
     * NFC_DATA and NFC_PWD are short lower-case texts with no "PP_" prefix. They cannot clash with
     * the upper-case "PP_NFC_" keys that follow.
     */
    const val NFC_DATA = "data"

    const val NFC_PWD = "pwd"

    const val PP_NFC_CARD_TYPE = "PP_NFC_CARD_TYPE"

    const val PP_NFC_OTHER = "PP_NFC_OTHER"

    const val PP_NFC_RESULT = "PP_NFC_RESULT"

    const val PP_NFC_PWD_SLOTS = "PP_NFC_PWD_SLOTS"

    /**
     * This text is "PP_NFC_SLOTS", the same as PP_NFC_SLOTS below. An entry stored under either
     * constant is found under the other, and changing one value splits them.
     */
    const val PP_NFC_DATA_SLOTS = "PP_NFC_SLOTS"

    const val PP_NFC_SLOTS = "PP_NFC_SLOTS"

    const val PP_NFC_END_SLOT = "PP_NFC_END_SLOT"

    const val PP_NFC_START_SLOT = "PP_NFC_START_SLOT"

    const val PP_NFC_TIME_OUT_READ = "PP_NFC_TIME_OUT_READ"

    const val PP_NFC_EM1_KEY_TYPE = "PP_NFC_EM1_KEY_TYPE"

    /**
     * The text adds "CARD_" to the constant name and reads "PP_NFC_CARD_SERIAL_NUMBER". Code
     * matching on the literal must use that longer form.
     */
    const val PP_NFC_SERIAL_NUMBER = "PP_NFC_CARD_SERIAL_NUMBER"

    const val PP_NFC_TYPE_REMOVE = "PP_NFC_TYPE_REMOVE"

    const val PP_NFC_CID = "PP_NFC_CID"

    /**
     * The printer keys' texts are shorter than their names, for example "PP_PATH" for
     * PP_PRINTER_FILE_PATH. Use the constant rather than a text built from the name.
     */
    const val PP_PRINTER_FILE_PATH = "PP_PATH"

    const val PP_PRINTER_STEP = "PP_STEP"

     const val PP_PRINTER_PRINTER_QUALITY = "PP_QUALITY"

    const val ACTION_LEDS = "ACTION_LEDS"

    /**
     * ACTION_ENABLE_MOCK and ACTION_SET_MOCK_TYPE both hold "HAS_TO_ENABLE_MOCK", so a lookup
     * cannot tell which of the two names was used to store a value.
     */
    const val ACTION_ENABLE_MOCK = "HAS_TO_ENABLE_MOCK"

    const val ACTION_SET_MOCK_TYPE = "HAS_TO_ENABLE_MOCK"

    /**
     * This text equals CARD_BIN's below only for PP_CARD_BIN. PP_CARD_CARD_HOLDER's text differs
     * from PP_CARD_HOLDER and CARD_HOLDER, which both hold "PP_CARD_HOLDER".
     */
    const val PP_CARD_CARD_HOLDER: String = "PP_CARD_CARD_HOLDER"

    const val PP_CARD_BIN: String = "PP_CARD_BIN"

    /**
     * The key's text is "PP_RESULT" while its name is just RESULT. It is distinct from the Int
     * codes RESULT_OK and RESULT_NOT_OK, which are values, not keys.
     */
    const val RESULT: String = "PP_RESULT"

    const val RESULT_ESTABLISHMENT: String = "PP_RESULT_ESTABLISHMENT"

    const val RESULT_NOT_OK = -1

    const val TYPE_TRANSACTION: String = "PP_TYPE_TRANSACTION"

    const val AUTHENTICATED: String = "PP_AUTHENTICATED"

    const val PRE_PRINTER_ENABLED: String = "PP_PRE_PRINTER_ENABLED"

    const val PRE_PRINTER_FAILED: String = "PP_PRE_PRINTER_FAILED"

    const val INSTALLMENTS_WITH_TOTAL_AMOUNT: String = "PP_INSTALLMENTS_WITH_TOTAL_AMOUNT"

    const val ORIGINAL_AMOUNT: String = "PP_ORIGINAL_AMOUNT"

    const val AMOUNT: String = "PP_AMOUNT"

    /**
     * PP_TRANSACTION_CODE and TRANSACTION_CODE both hold "PP_TRANSACTION_CODE", so the two names
     * refer to one entry.
     */
    const val PP_TRANSACTION_CODE: String = "PP_TRANSACTION_CODE"

    const val CARD_BRAND: String = "PP_CARD_BRAND"

    const val CARD_APPLICATION: String = "PP_CARD_APPLICATION"
    const val KERNEL_EMV: String = "PP_KERNEL_EMV"

    const val INSTALLMENTS: String = "PP_INSTALLMENTS"

    const val NSU: String = "PP_NSU"

    const val AUTO_CODE: String = "PP_AUTO_CODE"

    const val PRINT_RECEIPT: String = "PP_PRINT_RECEIPT"

    const val CURRENT_BALANCE: String = "PP_CURRENT_BALANCE"

    const val ACCOUNT_BALANCE: String = "PP_ACCOUNT_BALANCE"

    const val ACTION: String = "PP_ACTION"

    const val MESSAGE: String = "PP_MESSAGE"

    const val TIME: String = "PP_TIME"

    const val TOTAL_TIME: String = "PP_TOTAL_TIME"

    const val SUCCESS_CONFIG_APN: String = "PP_SUCCESS_CONFIG_APN"

    /**
     * EVENT_CODE's text is "PP_CODE", which does not follow its name. The STATE key below shares
     * its text "PP_STATE" with PP_STATE.
     */
    const val EVENT_CODE: String = "PP_CODE"

    const val STATE: String = "PP_STATE"

    /**
     * From here through SUB_COUNTRY, the texts carry no "PP_" prefix and equal their names
     * exactly.
     */
    const val DATE_TIME: String = "DATE_TIME"

    const val SIM_CARD: String = "SIM_CARD"

    const val TECHNICIAN_NAME: String = "TECHNICIAN_NAME"

    const val SERVICE_ORDER_NUMBER: String = "SERVICE_ORDER_NUMBER"

    const val CARRIER_NAME: String = "CARRIER_NAME"

    const val SUB_MERCHANT_ID: String = "SUB_MERCHANT_ID"

    const val SUB_NAME: String = "SUB_NAME"

    const val SUB_MCC: String = "SUB_MCC"

    const val SUB_DOC_TYPE: String = "SUB_DOC_TYPE"

    const val SUB_CPF_CNPJ: String = "SUB_CPF_CNPJ"

    const val SUB_FULL_NAME: String = "SUB_FULL_NAME"

    const val SUB_ADDRESS: String = "SUB_ADDRESS"

    const val SUB_CITY: String = "SUB_CITY"

    const val SUB_UF: String = "SUB_UF"

    const val SUB_ZIP_CODE: String = "SUB_ZIP_CODE"

    const val SUB_TELEPHONE: String = "SUB_TELEPHONE"

    const val SUB_COUNTRY: String = "SUB_COUNTRY"

    const val PDP_STATUS: String = "PP_PDP_STATUS"

    const val IP_ADDRESS: String = "PP_IP_ADDRESS"

    const val ACTION_UPDATE: String = "PP_ACTION_UPDATE_MESSAGE"

    /**
     * PP_CARD_HOLDER and CARD_HOLDER are equal ("PP_CARD_HOLDER"), and CARD_BIN equals PP_CARD_BIN
     * ("PP_CARD_BIN"). Each pair names one entry.
     */
    const val PP_CARD_HOLDER: String = "PP_CARD_HOLDER"

    const val CARD_HOLDER: String = "PP_CARD_HOLDER"

    const val CARD_BIN: String = "PP_CARD_BIN"

    /**
     * Several card keys drop "CARD_" from their text: CARD_PAN is "PP_PAN", CARD_EXPIRATION_DATE
     * is "PP_EXPIRATION_DATE" and CARD_SECURITY_CODE is "PP_SECURITY_CODE".
     */
    const val CARD_PAN: String = "PP_PAN"

    const val CARD_HOLDER_NAME: String = "PP_CARD_HOLDER_NAME"

    const val CARD_HOLDER_NAME_EXT: String = "PP_CARD_HOLDER_NAME_EXT"

    const val CARD_EXPIRATION_DATE: String = "PP_EXPIRATION_DATE"

    const val CARD_HASH: String = "PP_CARD_HASH"

    const val CARD_SECURITY_CODE: String = "PP_SECURITY_CODE"

    const val CARD_ISSUER_NATIONALITY: String = "PP_CARD_ISSUER_NATIONALITY"

    const val DYNAMIC_MSG_LIST_DATA: String = "PP_DYNAMIC_MSG_LIST_DATA"

    const val ID_SIM_CARD: String = "PP_ID_SIM_CARD"

    const val TRANSACTION_CODE: String = "PP_TRANSACTION_CODE"

    const val TRANSACTION_ID: String = "PP_TRANSACTION_ID"

    const val DATE: String = "PP_DATE"

    const val ERROR_CODE_ESTABLISHMENT: String = "PP_ERROR_CODE_ESTABLISHMENT"

    const val ERROR_MESSAGE_ESTABLISHMENT: String = "PP_ERROR_MESSAGE_ESTABLISHMENT"

    const val ERROR_CODE: String = "PP_ERROR_CODE"

    const val ERROR_MESSAGE: String = "PP_ERROR_MESSAGE"

    const val APP_IDENTIFICATION: String = "PP_APP_IDENTIFICATION"

    const val SHARED_LIBRARY_VERSION: String = "PP_SHARED_LIBRARY_VERSION"

    const val WRAPPER_VERSION: String = "PP_WRAPPER_VERSION"

    const val READER_MODEL: String = "PP_READER_MODEL"

    /**
     * The print action codes are the Ints 0 through 7, each used once. Adding a new code must
     * avoid all eight existing values.
     */
    const val PRINT_ACTION_ERASE: Int = 0

    const val PRINT_ACTION_SET: Int = 1

    const val PRINT_ACTION_SHOW_POPUP: Int = 2

    const val PRINT_ACTION_PRINT: Int = 3

    const val PRINT_ACTION_SMS: Int = 4

    const val PRINT_ACTION_NOTHING: Int = 5

    /**
     * PRINT_ACTION_ON_ERROR is 7 and PRINT_ACTION_ON_PRINT is 6, so their order here is the
     * reverse of their numeric order.
     */
    const val PRINT_ACTION_ON_ERROR: Int = 7

    const val PRINT_ACTION_ON_PRINT: Int = 6

    const val VOID_TYPE: String = "PP_VOID_TYPE"


    const val MOBILE_NUMBER: String = "PP_MOBILE_NUMBER"

    const val OPERATOR_NAME: String = "PP_OPERATOR_NAME"

    const val ACCUMULATED_VALUE: String = "PP_ACCUMULATED_VALUE"

    const val TERMINAL_SN: String = "PP_TERMINAL_SN"

    const val TRANSACTION_DATE: String = "PP_TRANSACTION_DATE"

    const val PAYMENT_TYPE: String = "PP_PAYMENT_TYPE"


    const val PAYMENT_AMOUNT: String = "PP_PAYMENT_AMOUNT"

    const val PAYMENT_INSTALLMENT_TYPE: String = "PP_PAYMENT_INSTALLMENT_TYPE"

    const val USER_REFERENCE: String = "PP_USER_REFERENCE"

    const val HOST_NSU: String = "PP_HOST_NSU"

    const val PAYMENT_USER_REFERENCE: String = "PP_PAYMENT_USER_REFERENCE"

    const val BUYER_NAME: String = "PP_BUYER_NAME"

    const val RECEIPT_MAX_RETRY_COUNT: String = "PP_RECEIPT_MAX_RETRY_COUNT"

    const val RECEIPT_OPTION: String = "PP_RECEIPT_OPTION"

    const val RECEIPT_HAS_MISSING_INFO: String = "PP_RECEIPT_HAS_MISSING_INFO"

    const val ACTION_PRINTER_RESULT: String = "PP_ACTION_PRINTER_RESULT"

    /**
     * The two SET_PRINT_ACTION keys have no "PP_" prefix, unlike ACTION_PRINTER_RESULT just above
     * them.
     */
    const val ACTION_SET_PRINT_ACTION: String = "SET_PRINT_ACTION"

    const val ACTION_SET_PRINT_ACTION_RESULT: String = "SET_PRINT_ACTION_RESULT"

    const val PP_PACKAGE_NAME: String = "PP_PACKAGE_NAME"

    const val PP_CAPABILITY_MODE: String = "PP_CAPABILITY_MODE"

    const val PP_PRINTER_DIALOG_MAX_TIME_SHOW_POPUP: String = "PP_PRINTER_DIALOG_MAX_TIME_SHOW_POPUP"

    const val PP_PRINTER_DIALOG_TITLE_TEXT: String = "PP_PRINTER_DIALOG_TITLE_TEXT"

    const val PP_PRINTER_DIALOG_CONFIRM_TEXT_COLOR: String = "PP_PRINTER_DIALOG_CONFIRM_TEXT_COLOR"

    const val PP_PRINTER_DIALOG_DECLINE_TEXT_COLOR: String = "PP_PRINTER_DIALOG_DECLINE_TEXT_COLOR"

    const val PP_PRINTER_DIALOG_SMS_TEXT_COLOR: String = "PP_PRINTER_DIALOG_SMS_TEXT_COLOR"

    const val PP_PRINTER_DIALOG_BACKGROUND: String = "PP_PRINTER_DIALOG_BACKGROUND"

    const val PP_PRINTER_DIALOG_TITLE_COLOR: String = "PP_PRINTER_DIALOG_TITLE_COLOR"

    const val PP_PRINTER_DIALOG_BACKGROUND_DISABLED: String = "PP_PRINTER_DIALOG_BACKGROUND_DISABLED"

    const val PP_PRINTER_DIALOG_BUTTON_COLOR: String = "PP_PRINTER_DIALOG_BUTTON_COLOR"

    const val PP_LED_TYPE: String = "PP_LED_TYPE"

    /**
     * The error codes run from 1 through 9 with no gaps. None of them equals SUCCESS_CODE or
     * RESULT_OK, which are both 0, so a nonzero code here never means success.
     */
    const val ERROR_TIMEOUT_CODE = 1

    const val ERROR_TRANSACTION_CODE = 2

    const val ERROR_SIM_CARD_CODE = 3

    const val ERROR_COMMUNICATE_CODE = 4

    const val ERROR_CHARGEBACK_UNAVAILABLE_CODE = 5

    const val ERROR_INVALID_ACTIVATION_CODE = 6

    const val ERROR_TRANSACTION_REFUNDED_BEFORE = 7

    const val ERROR_REFUND_DATE_EXCEED = 8

    const val ERROR_INVALID_MOCK_SITUATION = 9

    /**
     * INITIAL_PAGE is 0, so it shares its number with RESULT_OK, SUCCESS_CODE and
     * PRINT_ACTION_ERASE. Only the context where the value is used tells them apart.
     */
    const val INITIAL_PAGE = 0

    const val PREAUTO_TRANSACTION_ID: String = "PREAUTO_TRANSACTION_ID"

    const val PREAUTO_TRANSACTION_CODE: String = "PREAUTO_TRANSACTION_CODE"

    const val SUCCESS_CODE: Int = 0

    const val PARTIAL_PAY: String = "PARTIAL_PAY"

    const val PARTIAL_PAY_REMAINING_AMOUNT: String = "PP_PARTIAL_PAY_REMAINING_AMOUNT"

    /**
     * The text drops "PARTIALLY" and reads "PP_PARTIAL_PAY_AUTHORIZED_AMOUNT", while PARTIAL_PAY
     * itself has no prefix.
     */
    const val PARTIAL_PAY_PARTIALLY_AUTHORIZED_AMOUNT: String = "PP_PARTIAL_PAY_AUTHORIZED_AMOUNT"

    const val PRE_AUTO_ORIGINAL_AMOUNT: String = "PP_PRE_AUTO_ORIGINAL_AMOUNT"

    const val PRE_AUTO: String = "PRE_AUTO"

    const val PRE_AUTO_DUE_DATE: String = "PRE_AUTO_DUE_DATE"

    const val PIX_TX_ID_CODE: String = "PP_PIX_TX_ID_CODE"

    /**
     * The pre-auto multi keys and the pendency keys below have no "PP_" prefix, and each text
     * equals its name.
     */
    const val PRE_AUTO_MULTI_EC_RESULT: String = "PRE_AUTO_MULTI_EC_RESULT"

    const val PRE_AUTO_MULTI_EC_TRANSACTIONS: String = "PRE_AUTO_MULTI_EC_TRANSACTIONS"

    const val PRE_AUTO_MULTI_EC_ERROR_CODE: String = "PRE_AUTO_MULTI_EC_ERROR_CODE"

    const val PRE_AUTO_MULTI_EC_MESSAGE: String = "PRE_AUTO_MULTI_EC_MESSAGE"

    const val PENDENCY_SOLVING_STEP: String = "PENDENCY_SOLVING_STEP"

    const val PENDENCY_SOLVING_INTERVAL: String = "PENDENCY_SOLVING_INTERVAL"

    const val PENDENCY_SOLVING_RETRIES: String = "PENDENCY_SOLVING_RETRIES"

    const val PENDENCY_SOLVING_SUSPENDED_TIME: String = "PENDENCY_SOLVING_SUSPENDED_TIME"

    const val PENDENCY_SOLVING_RESULT: String = "PENDENCY_SOLVING_RESULT"

    const val PENDENCY_SOLVING_OPERATION: String = "PENDENCY_SOLVING_OPERATION"

    const val PENDENCY_SOLVING_ERROR_CODE: String = "PENDENCY_SOLVING_ERROR_CODE"

    const val PENDENCY_SOLVING_ERROR_MESSAGE: String = "PENDENCY_SOLVING_ERROR_MESSAGE"

    const val PP_CAPABILITY: String = "PP_CAPABILITY"

    const val PP_ADDRESS: String = "PP_ADDRESS"

    const val USER_REGISTERED: String = "PP_USER_REGISTERED"

    const val ACTIVATE_CODE: String = "PP_ACTIVATE_CODE"

    const val PP_USER_PROFILE: String = "PP_USER_PROFILE"

    const val TRANSACTION_HISTORY: String = "TRANSACTION_HISTORY"

    const val COMM_TYPE: String = "COMM_TYPE"

    const val PP_NICKNAME: String = "PP_NICKNAME"

    const val PP_EMAIL: String = "PP_EMAIL"

    const val PP_PREFERED_NETWORK: String = "PP_PREFERED_NETWORK"

    const val PP_PHONE_NUMBER: String = "PP_PHONE_NUMBER"

    const val PP_CNPJCPF: String = "PP_CNPJCPF"

    const val PP_COMPANYNAME: String = "PP_COMPANYNAME"

    const val PP_COMPLEMENT: String = "PP_COMPLEMENT"

    const val PP_CITY: String = "PP_CITY"

    /**
     * PP_STATE holds "PP_STATE", the same text as STATE, so the two names refer to one entry.
     */
    const val PP_STATE: String = "PP_STATE"

    const val PP_CMD_EXCHANGE_BYTE_ARRAY: String = "PP_CMD_EXCHANGE_BYTE_ARRAY"

    const val PP_PAUC_IN_DATA: String = "PP_PAUC_IN_DATA"

     /**
      * The PUI key's text equals its name. As with every const here, its value is fixed when the
      * code that uses it is built.
      */
     const val PP_PUI_REC_LEN: String = "PP_PUI_REC_LEN"

    const val DEVICE_TYPE: String = "PP_DEVICE_TYPE"

    const val DEVICE_NAME: String = "PP_DEVICE_NAME"

    const val PAYMENT_INSTALLMENTS: String = "PP_PAYMENT_INSTALLMENTS"

    const val PAYMENT_CARNE: String = "PP_PAYMENT_CARNE"

    const val APP_NAME: String = "PP_APP_NAME"

    const val APP_VERSION: String = "PP_APP_VERSION"

    /**
     * The constant names say DEEPLINK, but their texts use DEEP_LINK, for example "DEEP_LINK_URI".
     * Match on the constants rather than on a text built from the name.
     */
    const val DEEPLINK_PACKAGE: String = "DEEP_LINK_PACKAGE"

    const val DEEPLINK_NAME: String = "DEEP_LINK_NAME"

    const val DEEPLINK_URI: String = "DEEP_LINK_URI"

    const val CONFIGURED_APN: String = "PP_CONFIGURED_APN"

    const val LABEL: String = "PP_LABEL"

    const val CONSUMER_IDENTIFICATION: String = "PP_CONSUMER_IDENTIFICATION"

    const val CONSUMER_PHONE_NUMBER: String = "PP_CONSUMER_PHONE_NUMBER"

    const val OPERATION_EXECUTED: String = "PP_OPERATION_EXECUTED"

    /**
     * INSTALLMENTS_UNAVAILABLE is the only Char constant in the object. Comparisons against it
     * must use Char values, not Strings or Ints.
     */
    const val INSTALLMENTS_UNAVAILABLE: Char = '\u0000'
}

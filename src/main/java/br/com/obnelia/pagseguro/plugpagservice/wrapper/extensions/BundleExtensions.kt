/*
 * Converts a result Bundle, keyed mostly by "PP_" names, into a ValraLioTransactionResult. Absent
 * string keys become empty strings through orEmpty. Int keys use Bundle.getInt, which returns 0
 * when a key is absent or holds another type. The nationality is mapped from its int by enum
 * ordinal.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import android.os.Bundle
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult

fun Bundle.toValraLioTransactionResult(): ValraLioTransactionResult =
        ValraLioTransactionResult(
                message = getString("PP_MESSAGE").orEmpty(),
                errorCode = getString("PP_ERROR_CODE").orEmpty(),
                transactionCode = getString("PP_TRANSACTION_CODE").orEmpty(),
                transactionId = getString("PP_TRANSACTION_ID").orEmpty(),
                date = getString("PP_DATE").orEmpty(),
                time = getString("PP_TIME").orEmpty(),
                hostNsu = getString("PP_HOST_NSU").orEmpty(),
                cardBrand = getString("PP_CARD_BRAND").orEmpty(),
                bin = getString("PP_CARD_BIN").orEmpty(),
                holder = getString("PP_CARD_HOLDER").orEmpty(),
                userReference = getString("PP_USER_REFERENCE").orEmpty(),
                terminalSerialNumber = getString("PP_TERMINAL_SN").orEmpty(),
                amount = getString("PP_AMOUNT").orEmpty(),
                availableBalance = getString("PP_ACCOUNT_BALANCE").orEmpty(),
                cardApplication = getString("PP_CARD_APPLICATION").orEmpty(),
                label = getString("PP_LABEL").orEmpty(),
                holderName = getString("PP_CARD_HOLDER_NAME").orEmpty(),
                extendedHolderName = getString("PP_CARD_HOLDER_NAME_EXT").orEmpty(),
                cardIssuerNationality = getInt("PP_CARD_ISSUER_NATIONALITY").toCardIssuerNationality(),
                result = getInt("PP_RESULT"),
                readerModel = getString("PP_READER_MODEL").orEmpty(),
                nsu = getString("PP_NSU").orEmpty(),
                autoCode = getString("PP_AUTO_CODE").orEmpty(),
                installments = getChar("PP_INSTALLMENTS").code,
                originalAmount = getInt("PP_ORIGINAL_AMOUNT"),
                buyerName = getString("PP_BUYER_NAME").orEmpty(),
                paymentType = getInt("PP_PAYMENT_TYPE"),
                typeTransaction = getString("PP_TYPE_TRANSACTION").orEmpty(),
                appIdentification = getString("PP_APP_IDENTIFICATION").orEmpty(),
                cardHash = getString("PP_CARD_HASH").orEmpty(),
                preAutoDueDate = getString("PRE_AUTO_DUE_DATE").orEmpty(),
                preAutoOriginalAmount = getString("PP_PRE_AUTO_ORIGINAL_AMOUNT").orEmpty(),
                userRegistered = getInt("PP_USER_REGISTERED"),
                accumulatedValue = getString("PP_ACCUMULATED_VALUE").orEmpty(),
                consumerIdentification = getString("PP_CONSUMER_IDENTIFICATION").orEmpty(),
                currentBalance = getString("PP_CURRENT_BALANCE").orEmpty(),
                consumerPhoneNumber = getString("PP_CONSUMER_PHONE_NUMBER").orEmpty(),
                partialPayPartiallyAuthorizedAmount = getString("PP_PARTIAL_PAY_AUTHORIZED_AMOUNT").orEmpty(),
                partialPayRemainingAmount = getString("PP_PARTIAL_PAY_REMAINING_AMOUNT").orEmpty(),
        )

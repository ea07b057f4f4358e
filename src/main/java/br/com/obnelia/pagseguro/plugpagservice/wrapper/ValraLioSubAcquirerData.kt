package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

/**
 * allows to initialize a sub acquirer.
 */
data class ValraLioSubAcquirerData(
    /**
     * [String] to carry subacquirer name. (required) It is required that the length of string does
     * not exceed [MAX_LENGTH_NAME].
     */
    val name: String,
    /**
     * [String] to carry subacquirer address. (required) It is required that the length of string
     * does not exceed [MAX_LENGTH_ADDRESS].
     */
    val address: String,
    /**
     * [String] to carry subacquirer city. (required) It is required that the length of string does
     * not exceed [MAX_LENGTH_CITY].
     */
    val city: String,
    /**
     * [String] to carry subacquirer uf. (required) It is required that the length of string does
     * not exceed [MAX_LENGTH_UF].
     */
    val uf: String,
    /**
     * [String] to carry subacquirer country code. (required) It is required that the length of the
     * string does not exceed [MAX_LENGTH_COUNTRY].
     */
    val country: String,
    /**
     * [String] to carry subacquirer zip code. (required) It is required that the length of string
     * does not exceed [MAX_LENGTH_ZIP].
     */
    val zipCode: String,
    /**
     * [String] to carry subacquirer mcc. (required) It is required that the length of string does
     * not exceed [MAX_LENGTH_MCC].
     */
    val mcc: String,
    /**
     * [String] to carry subacquirer cnpj/cpf. (required) It is required that the length of string
     * does not exceed [MAX_LENGTH_CPF_CNPJ].
     */
    val cnpjCpf: String,
    /**
     * [String] to carry subacquirer document type. (required) It is required that the length of
     * string does not exceed [MAX_LENGTH_DOC_TYPE].
     */
    val docType: String,
    /**
     * [String] to carry subacquirer phone number. (required) It is required that the length of
     * string does not exceed [MAX_LENGTH_PHONE].
     */
    val telephone: String,
    /**
     * [String] to carry subacquirer full name. (required) It is required that the length of string
     * does not exceed [MAX_LENGTH_FULL_NAME].
     */
    val fullName: String,
    /**
     * [String] to carry subacquirer merchant id. (required) It is required that the length of
     * string does not exceed [MAX_LENGTH_MERCHANT_ID].
     */
    val merchantId: String
) : Serializable {
    /**
     * Validation runs in init, so every instance built through the constructor, including copy(),
     * already satisfies the length rules; an invalid value throws IllegalArgumentException and no
     * object is returned.
     */
    init {
        validateFields()
    }

    /**
     * These limits are public so callers can check or trim input before construction; changing one
     * changes which inputs the constructor rejects.
     */
    companion object {
        /**
         * Fixed serialVersionUID keeps serialized instances readable while the field set stays
         * compatible.
         */
        private const val serialVersionUID = 1L
        const val MAX_LENGTH_NAME = 22
        const val MAX_LENGTH_ADDRESS = 48
        const val MAX_LENGTH_CITY = 13
        const val MAX_LENGTH_UF = 2
        const val MAX_LENGTH_COUNTRY = 3
        const val MAX_LENGTH_ZIP = 10
        const val MAX_LENGTH_MCC = 4
        const val MAX_LENGTH_CPF_CNPJ = 14
        const val MAX_LENGTH_DOC_TYPE = 1
        const val MAX_LENGTH_PHONE = 11
        const val MAX_LENGTH_FULL_NAME = 60
        const val MAX_LENGTH_MERCHANT_ID = 15
    }

    /**
     * A value passes only when it has at least one non-whitespace character and its length is at
     * most maxLength. For MAX_LENGTH_UF = 2, "SP" passes, while "" , "  " and "SPX" fail.
     */
    private fun requireValidLength(value: String, fieldName: String, maxLength: Int) =
        require(value.isNotBlank() && value.length <= maxLength) { "$fieldName inválido" }

    /**
     * Checks run in declaration order and stop at the first failure, so the message names only the
     * first invalid field even when several are wrong.
     */
    private fun validateFields() {
        requireValidLength(name, "Nome", MAX_LENGTH_NAME)
        requireValidLength(address, "Endereço", MAX_LENGTH_ADDRESS)
        requireValidLength(city, "Cidade", MAX_LENGTH_CITY)
        requireValidLength(uf, "Unidade federativa", MAX_LENGTH_UF)
        requireValidLength(country, "Código do país", MAX_LENGTH_COUNTRY)
        requireValidLength(zipCode, "CEP", MAX_LENGTH_ZIP)
        requireValidLength(mcc, "MCC", MAX_LENGTH_MCC)
        requireValidLength(cnpjCpf, "CPF/CNPJ", MAX_LENGTH_CPF_CNPJ)
        requireValidLength(docType, "Tipo de documento", MAX_LENGTH_DOC_TYPE)
        requireValidLength(telephone, "Telefone", MAX_LENGTH_PHONE)
        requireValidLength(fullName, "Nome completo", MAX_LENGTH_FULL_NAME)
        requireValidLength(merchantId, "Código do merchant", MAX_LENGTH_MERCHANT_ID)
    }
}

package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * Cartão nacional ou internacional
 */
enum class CardIssuerNationality {

    /**
     * Nacionalidade não disponível
     */
    UNAVAILABLE,

    /**
     * Cartão nacional
     */
    NATIONAL,

    /**
     * Cartão internacional
     */
    INTERNATIONAL
}

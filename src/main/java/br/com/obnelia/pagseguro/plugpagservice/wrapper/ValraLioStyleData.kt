package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

/**
 * Classe para personalizar algumas cores da tela de transação.
 * @param headTextColor Define a cor do texto do cabeçalho.
 * @param headBackgroundColor Define a cor de fundo do cabeçalho.
 * @param contentTextColor Define a cor do texto do conteúdo.
 * @param contentTextValue1Color Define a cor do valor do texto do conteúdo 1.
 * @param contentTextValue2Color Define a cor do valor do texto do conteúdo 2.
 * @param positiveButtonTextColor Define a cor do texto do botão positivo.
 * @param positiveButtonBackground Define a cor de fundo do botão positivo.
 * @param negativeButtonTextColor Define a cor do texto do botão negativo.
 * @param negativeButtonBackground Define a cor de fundo do botão negativo.
 * @param genericButtonBackground Define a cor de fundo do botão genérico.
 * @param genericButtonTextColor Define a cor do texto do botão genérico.
 * @param genericSmsEditTextBackground Define a cor de fundo do compo de email/numero de telefone.
 * @param genericSmsEditTextTextColor Define a cor do texto do compo de email/numero de telefone.
 * @param lineColor Define a cor da linha na lista de items
 * */
data class ValraLioStyleData(
        val headTextColor: Int? = null,
        val headBackgroundColor: Int? = null,
        val contentTextColor: Int? = null,
        val contentTextValue1Color: Int? = null,
        val contentTextValue2Color: Int? = null,
        val positiveButtonTextColor: Int? = null,
        val positiveButtonBackground: Int? = null,
        val negativeButtonTextColor: Int? = null,
        val negativeButtonBackground: Int? = null,
        val genericButtonBackground: Int? = null,
        val genericButtonTextColor: Int? = null,
        val genericSmsEditTextBackground: Int? = null,
        val genericSmsEditTextTextColor: Int? = null,
        val lineColor: Int? = null
) : Serializable {
    /**
     * Java serialization looks for a static field named serialVersionUID on the class; declaring
     * it in the companion makes Kotlin emit it as that static field. Fixing it at 1 lets saved or
     * passed instances keep deserializing across builds, so change it only when the field layout
     * stops being compatible. Every color is nullable with a null default, so callers set only the
     * colors they want and leave the rest null.
     */
    private companion object {
        private const val serialVersionUID: Long = 1
    }
}

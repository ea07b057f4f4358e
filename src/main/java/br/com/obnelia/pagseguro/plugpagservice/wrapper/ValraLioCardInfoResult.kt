/*
 * Holds five nullable card result strings; toString returns only the class name, keeping field
 * values out of its output.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

data class ValraLioCardInfoResult(
    var result: String? = null,
    var message: String? = null,
    var bin: String? = null,
    var holder: String? = null,
    var cardHolder: String? = null
) {
    override fun toString(): String {
        return ValraLioCardInfoResult::class.java.simpleName
    }
}

/*
 * Holds eight optional, mutable user-detail strings, each defaulting to null, with data-class
 * equality and copy built from them.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * This class holds user data results.
 */
data class ValraLioUserDataResult constructor(
        var address: String?=null,
        var city: String?=null,
        var cnpjCpf:String?=null,
        var addressComplement:String?=null,
        var companyName:String?=null,
        var userNickName:String?=null,
        var addressState:String?=null,
        var email:String?=null
) {
    /**
     * Replaces the generated toString, so printing an instance shows only the class name and no
     * field values.
     */
    override fun toString(): String {
        return ValraLioUserDataResult::class.java.simpleName
    }
}

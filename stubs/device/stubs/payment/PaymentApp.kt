// Plain stand-in of the payment app (package br.com.obnelia.pagseguro.plugpagservice): its .payment.ValraLioService and .common.PermissionService.
package stubs.payment

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioInstallment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

const val PAYMENT_APP_PACKAGE = "br.com.obnelia.pagseguro.plugpagservice"
const val PRE = "br.com.obnelia.pagseguro.PLUG_PAG_PRE_OPERATION_ACTION"
const val POST = "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION"
const val UPDATE = "br.com.obnelia.pagseguro.PLUG_PAG_UPDATE_ACTION"
const val PERMISSIONS = "br.com.obnelia.pagseguro.PERMISSIONS"
const val PRINT_LISTENER = "br.com.obnelia.pagseguro.plugpagservice.PRINT_LISTENER"

/**
 * Installs the payment app: the package with [versionCode], and its two services for bindService.
 * Returns the app's state, which tests may change (activated, card, holdPayments, userProfile...)
 * and read (transactions, printed receipts, SMS sent, print actions).
 */
fun installPaymentApp(app: Application, versionCode: Int = 119000000): PaymentApp {
    @Suppress("DEPRECATION")
    shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = PAYMENT_APP_PACKAGE
        this.versionCode = versionCode
        longVersionCode = versionCode.toLong()
        applicationInfo = ApplicationInfo().apply { packageName = PAYMENT_APP_PACKAGE }
    })
    val state = PaymentApp(app)
    listOf(ValraLioService::class.java to ".payment.ValraLioService", PermissionService::class.java to ".common.PermissionService")
        .forEach { (cls, name) ->
            val service = Robolectric.buildService(cls).create().get()
            service.app = state
            val component = ComponentName(PAYMENT_APP_PACKAGE, PAYMENT_APP_PACKAGE + name)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                Intent().setComponent(component), component, service.onBind(Intent())
            )
        }
    return state
}

/** Each service hands its own requests (the permission check, or all the others) to [app] on the main looper. */
open class PaymentAppService(private val permissions: Boolean = false) : Service() {
    lateinit var app: PaymentApp
    private val messenger = Messenger(Handler(Looper.getMainLooper()) { if ((it.what == 102) == permissions) app.handle(it); true })
    override fun onBind(intent: Intent?): IBinder = messenger.binder
}

class ValraLioService : PaymentAppService()
class PermissionService : PaymentAppService(true)

/** The card the customer presents: [available] is its credit limit or balance, in cents. */
class Card(
    var pan: String = "5502094501231234",
    var holderName: String = "MARIA S SOUZA",
    var brand: String = "MASTERCARD",
    var available: Int = 100000,
    var phone: String = "11987654321"
)

/** The PagBank account logged into the terminal, as OPERATION_GET_USER_DATA answers it. */
data class UserProfile(
    val address: String = "Rua das Flores, 100",
    val city: String = "Sao Paulo",
    val cnpjCpf: String = "12345678000199",
    val complement: String = "Sala 2",
    val companyName: String = "Padaria Souza",
    val nickName: String = "Padaria",
    val state: String = "SP",
    val email: String = "contato@padaria.com"
)

/** A transaction the app authorized: a sale, a void or a pre-authorization. */
class Tx(
    val seq: Int, val kind: String, val paymentType: Int, var amount: Int, val installments: Int,
    val installmentType: Int, val userReference: String?, val pan: String?, val brand: String?,
    val holderName: String?
) {
    /**
     * The transaction code is derived only from the sequence number, as are the NSU and
     * authorization code below, so each new PaymentApp repeats the same values from its first
     * transaction on. A real app receives these values from the payment network.
     */
    val code = String.format(Locale.ROOT, "%032d", seq * 7919L)
    val id = "TX$seq"
    val date: Date = Date()
    var status = "APPROVED"
    var originalAmount = amount
    var remaining = 0
    var printTitle: String? = null
}

class PaymentApp(private val context: Context) {
    var activated = true
    var activationCode: String? = "403938"
    var card: Card? = Card()
    var userProfile: UserProfile? = UserProfile()
    var terminalSerial = "1760000001"
    var technicianName = "JOAO TECNICO"
    /** Capability codes (hasCapability) the terminal has. */
    val capabilities = mutableSetOf(0, 1, 2, 4)
    /** Apps refused by the permission service, by PP_APP_NAME. */
    val deniedApps = mutableSetOf<String>()
    var remoteConfigLoaded = false
    /** When true, a payment waits after asking for the card until [finishHeldPayment] or an abort. */
    var holdPayments = false

    val transactions = mutableListOf<Tx>()
    var subAcquirer: Bundle? = null
    var printListenerSet = false
    var style: Bundle? = null
    var techActivation: Bundle? = null
    val printed = mutableListOf<String>()
    val smsSent = mutableListOf<String>()
    val printActions = mutableListOf<String>()

    private var held: Pair<Messenger, Intent>? = null
    private var awaitingPrint: Tx? = null
    private var seq = 0
    private var replyTo: Messenger? = null
    private var what = 0

    val isBusy get() = held != null

    fun handle(msg: Message) {
        val intent = msg.obj as Intent
        what = msg.what
        replyTo = msg.replyTo
        val x = intent.extras ?: Bundle()
        if (what == 41 && x.getInt("SET_PRINT_ACTION") >= 2) return printAction(x)
        if (what == 102) return reply(PERMISSIONS, Bundle().apply {
            putBoolean("PP_RESULT", x.getString("PP_APP_NAME").let { it != null && it !in deniedApps })
        })
        reply(PRE, null)
        when (what) {
            1, 36 -> pay(intent)
            2 -> void(x)
            3 -> userData()
            4 -> activate(x.getString("PP_ACTIVATE_CODE"))
            5 -> deactivate(x.getString("PP_ACTIVATE_CODE"))
            7, 15 -> reprint(if (what == 7) "CLIENTE" else "ESTABELECIMENTO")
            8 -> { activated = false; post(Bundle()) }
            9 -> post(Bundle().apply { installments(x, 3)?.let { l -> putStringArray("PP_INSTALLMENTS", l.map { "${it.quantity}x ${money(it.amount)} = ${money(it.total)}" }.toTypedArray()) } })
            43 -> post(Bundle().apply { installments(x, x.getInt("PP_PAYMENT_INSTALLMENT_TYPE"))?.let { putSerializable("PP_INSTALLMENTS_WITH_TOTAL_AMOUNT", ArrayList(it)) } })
            10 -> simple(activated)
            13 -> abort()
            17 -> lastApproved()?.let { post(txExtras(it)) } ?: fail(-1018, "Nenhuma transacao encontrada")
            18 -> x.getInt("PP_CAPABILITY").let { if (it in 0..4) simple(it in capabilities) else fail(-1027, "Capacidade desconhecida") }
            19 -> sms(x.getString("PP_PHONE_NUMBER"), x.getString("PP_TRANSACTION_CODE"))
            25 -> cardData()
            33 -> techActivate()
            34 -> techPrint(x)
            37 -> effectuate(x)
            38 -> cancelPreAuto(x.getString("PREAUTO_TRANSACTION_ID"), x.getString("PREAUTO_TRANSACTION_CODE"))
            39, 46 -> preAutoData(x, what == 46)
            40 -> simple(isBusy)
            41 -> { printListenerSet = x.getInt("SET_PRINT_ACTION") == 1; post(Bundle().apply { putInt("PP_RESULT", 0) }) }
            42 -> saveStyle(x)
            45 -> preAutoList()
            99 -> softwareCapability(x.getInt("PP_CAPABILITY"), x.getInt("PP_CAPABILITY_MODE"))
            101 -> pagBankActivation()
            103 -> initSubAcquirer(x)
            104 -> simple((subAcquirer != null).also { subAcquirer = null })
            105 -> simple(subAcquirer != null)
            106 -> subAcquirer?.let { post(Bundle(it)) } ?: fail(-1054, "Nenhum subadquirente inicializado")
            203 -> { if (activated) remoteConfigLoaded = true; simple(if (activated) 0 else -1036) }
            else -> fail(-1027, "Operacao nao suportada: $what")
        }
    }

    /** Lets a payment held by [holdPayments] go on with the card presented. */
    fun finishHeldPayment() {
        val (to, intent) = held ?: return
        held = null
        replyTo = to
        what = 1
        authorize(intent)
    }

    // Replies

    private fun reply(action: String, extras: Bundle?) {
        replyTo?.send(Message.obtain(null, what, Intent(action).apply { extras?.let { putExtras(it) } }))
    }

    private fun post(extras: Bundle) = reply(POST, extras)

    private fun simple(result: Any) = post(Bundle().apply {
        if (result is Boolean) putBoolean("PP_RESULT", result) else putInt("PP_RESULT", result as Int)
    })

    /** An error or a refused transaction: the PP_ERROR_CODE key is there. */
    private fun fail(code: Int, message: String) = post(Bundle().apply {
        putInt("PP_RESULT", code); putString("PP_ERROR_CODE", errorCode(code)); putString("PP_MESSAGE", message)
    })

    private fun errorCode(code: Int) = if (code == 0) "0000" else "PP" + (-code)

    private fun event(code: Int, message: String) = reply(UPDATE, Bundle().apply {
        putString("PP_ACTION", "PP_ACTION_UPDATE_MESSAGE"); putInt("PP_CODE", code); putString("PP_MESSAGE", message)
    })

    /** Prints one receipt copy and reports it as a print step. */
    private fun print(text: String) {
        printed += text
        reply(UPDATE, Bundle().apply {
            putString("PP_ACTION", "PP_ACTION_PRINT"); putInt("PP_RESULT", 0); putInt("PP_STEP", printed.size)
            putString("PP_ERROR_MESSAGE", "Impresso: $text")
        })
    }

    private fun receipt(copy: String, tx: Tx) = "$copy ${tx.kind} ${tx.code} ${money(tx.amount)}"

    private fun money(cents: Int) = String.format(Locale.ROOT, "R$ %d,%02d", cents / 100, cents % 100)

    private fun txExtras(tx: Tx, message: String = "TRANSACAO APROVADA", intTypes: Boolean = false) = Bundle().apply {
        val date = tx.date
        putInt("PP_RESULT", 0)
        putString("PP_ERROR_CODE", "0000")
        putString("PP_MESSAGE", message)
        putString("PP_TRANSACTION_CODE", tx.code)
        putString("PP_TRANSACTION_ID", tx.id)
        putString("PP_DATE", SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(date))
        putString("PP_TIME", SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(date))
        putString("PP_HOST_NSU", String.format(Locale.ROOT, "%012d", tx.seq + 500000L))
        putString("PP_NSU", String.format(Locale.ROOT, "%06d", tx.seq))
        putString("PP_AUTO_CODE", String.format(Locale.ROOT, "%06d", tx.seq * 7919L % 1000000))
        putString("PP_AMOUNT", tx.amount.toString())
        putInt("PP_ORIGINAL_AMOUNT", tx.originalAmount)
        putChar("PP_INSTALLMENTS", tx.installments.toChar())
        if (intTypes) putInt("PP_PAYMENT_TYPE", tx.paymentType) else putString("PP_PAYMENT_TYPE", tx.paymentType.toString())
        putString("PP_TYPE_TRANSACTION", tx.kind)
        putString("PP_USER_REFERENCE", tx.userReference)
        putString("PP_TERMINAL_SN", terminalSerial)
        // A fixed reader model is reported for every transaction, where the real app reports the
        // terminal's own reader.
        putString("PP_READER_MODEL", "STANDIN")
        tx.pan?.let { pan ->
            putString("PP_CARD_BRAND", tx.brand)
            putString("PP_CARD_BIN", pan.take(6))
            putString("PP_CARD_HOLDER", pan.takeLast(4))
            putString("PP_CARD_HOLDER_NAME", tx.holderName)
            putString("PP_CARD_HASH", Integer.toHexString(pan.hashCode()))
            putInt("PP_CARD_ISSUER_NATIONALITY", 1)
        }
        if (tx.paymentType == 5) putString("PP_PIX_TX_ID_CODE", "PIX" + tx.code.takeLast(12))
        if (tx.kind.startsWith("PRE_AUTO")) {
            putString("PP_PRE_AUTO_ORIGINAL_AMOUNT", tx.originalAmount.toString())
            putString("PRE_AUTO_DUE_DATE", SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(Date(date.time + 30L * 86400000)))
        }
        if (tx.remaining > 0) {
            putString("PP_PARTIAL_PAY_AUTHORIZED_AMOUNT", tx.amount.toString())
            putString("PP_PARTIAL_PAY_REMAINING_AMOUNT", tx.remaining.toString())
        }
    }

    private fun lastApproved() = transactions.lastOrNull { it.kind in listOf("SALE", "VOID", "PRE_AUTO_EFFECTUATE") }

    // Payments

    private fun Bundle.int(key: String) = get(key)?.toString()?.toIntOrNull()

    private fun pay(intent: Intent) {
        val x = intent.extras!!
        val type = x.int("PP_PAYMENT_TYPE") ?: 0
        val amount = x.int("PP_PAYMENT_AMOUNT") ?: return fail(-1006, "Valor nao informado")
        val installments = x.int("PP_PAYMENT_INSTALLMENTS") ?: 1
        val installmentType = x.int("PP_PAYMENT_INSTALLMENT_TYPE") ?: 1
        val refusal = when {
            !activated -> -1036 to "Terminal nao ativado"
            isBusy -> -1047 to "Transacao em andamento"
            (what == 1) != (type in listOf(1, 2, 3, 4, 5, 7)) || what == 36 && type !in listOf(6, 8) -> -1026 to "Tipo de pagamento invalido"
            amount <= 0 -> -1031 to "Valor invalido"
            installmentType !in 1..3 -> -1029 to "Tipo de parcelamento invalido"
            installmentType == 1 && installments != 1 -> -1032 to "Parcelamento invalido"
            installmentType > 1 && (installments !in 2..12 || type !in listOf(1, 6, 8)) -> -1032 to "Parcelamento invalido"
            type == 8 -> keyedRefusal(x)
            else -> null
        }
        if (refusal != null) {
            if (printListenerSet) context.sendBroadcast(Intent(PRINT_LISTENER).putExtras(Bundle().apply {
                putInt("PP_ACTION", 7); putString("PP_ERROR_CODE", errorCode(refusal.first)); putString("PP_ERROR_MESSAGE", refusal.second)
            }))
            return fail(refusal.first, refusal.second)
        }
        event(1, if (type == 8) "DIGITE OS DADOS DO CARTAO" else if (type in listOf(4, 5, 7)) "LEIA O QR CODE" else "APROXIME, INSIRA OU PASSE O CARTAO")
        val to = replyTo
        if (holdPayments && what == 1 && to != null) held = to to intent else authorize(intent)
    }

    private fun keyedRefusal(x: Bundle): Pair<Int, String>? {
        val pan = x.getString("PP_PAN").orEmpty()
        val expiry = x.getString("PP_EXPIRATION_DATE").orEmpty().filter { it.isDigit() }
        val month = expiry.take(2).toIntOrNull() ?: 0
        val year = 2000 + (expiry.drop(2).takeLast(2).toIntOrNull() ?: 0)
        val now = Calendar.getInstance()
        return when {
            !luhn(pan) -> -1059 to "Numero do cartao invalido"
            x.getString("PP_SECURITY_CODE").orEmpty().let { it.length !in 3..4 || !it.all(Char::isDigit) } -> -1060 to "CVV invalido"
            month !in 1..12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1 ->
                -1061 to "Data de validade invalida"
            else -> null
        }
    }

    private fun luhn(pan: String) = pan.length in 13..19 && pan.all(Char::isDigit) &&
        pan.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d } }.sum() % 10 == 0

    /** The card (or QR code) is read: the amount is authorized against the card's funds. */
    private fun authorize(intent: Intent) {
        val x = intent.extras!!
        val type = x.int("PP_PAYMENT_TYPE")!!
        var amount = x.int("PP_PAYMENT_AMOUNT")!!
        val card = card
        val cardless = type in listOf(4, 5, 7)
        if (!cardless && card == null && type != 8) return fail(-1022, "Cartao nao encontrado")
        event(2, "PROCESSANDO")
        var remaining = 0
        if (!cardless && type != 8) {
            if (amount > card!!.available) {
                if (!x.getBoolean("PARTIAL_PAY") || card.available == 0) return fail(-1004, "Transacao negada: saldo insuficiente")
                remaining = amount - card.available
                amount = card.available
            }
            card.available -= amount
        }
        val pan = if (type == 8) x.getString("PP_PAN") else card?.pan.takeUnless { cardless }
        val tx = Tx(++seq, if (type in listOf(6, 8)) "PRE_AUTO" else "SALE", type, amount,
            x.int("PP_PAYMENT_INSTALLMENTS") ?: 1, x.int("PP_PAYMENT_INSTALLMENT_TYPE") ?: 1,
            x.getString("PP_PAYMENT_USER_REFERENCE"), pan, if (type == 8) "DIGITADO" else card?.brand.takeUnless { cardless },
            card?.holderName.takeUnless { cardless || type == 8 })
        tx.remaining = remaining
        tx.originalAmount = amount + remaining
        tx.printTitle = x.getString("PP_PRINTER_DIALOG_TITLE_TEXT")
        if (tx.kind == "PRE_AUTO") tx.status = "OPEN"
        transactions += tx
        event(3, if (remaining > 0) "APROVADA PARCIALMENTE" else "APROVADA")
        event(-2, "VALOR: ${money(amount)}")
        finishPrint(tx, x.getBoolean("PP_PRINT_RECEIPT"))
        post(txExtras(tx))
    }

    /** With a print listener the app asks it what to do; else it prints when the request asks to. */
    private fun finishPrint(tx: Tx, printReceipt: Boolean) {
        if (printListenerSet) {
            awaitingPrint = tx
            context.sendBroadcast(Intent(PRINT_LISTENER).putExtras(txExtras(tx).apply {
                putInt("PP_ACTION", 6); putString("PP_PHONE_NUMBER", card?.phone.orEmpty())
            }))
        } else if (printReceipt) {
            print(receipt("ESTABELECIMENTO", tx))
            print(receipt("CLIENTE", tx))
        }
    }

    /** The finish action the print listener chose, sent back over the payment's connection. */
    private fun printAction(x: Bundle) {
        val tx = awaitingPrint ?: return
        awaitingPrint = null
        when (val action = x.getInt("SET_PRINT_ACTION")) {
            2 -> printActions += "POPUP ${tx.printTitle ?: ""}".trim()
            3 -> { printActions += "PRINT"; printed += receipt("CLIENTE", tx) }
            4 -> { printActions += "SMS"; smsSent += "${x.getString("PP_PHONE_NUMBER")} ${tx.code}" }
            else -> printActions += "NOTHING $action".trim()
        }
    }

    private fun abort() {
        val (to, _) = held ?: return post(Bundle().apply { putInt("PP_RESULT", -1) })
        held = null
        post(Bundle().apply { putInt("PP_RESULT", 0) })
        replyTo = to
        what = 1
        fail(-1028, "Operacao cancelada")
    }

    private fun void(x: Bundle) {
        val tx = transactions.find { it.code == x.getString("PP_TRANSACTION_CODE") && it.id == x.getString("PP_TRANSACTION_ID") }
        when {
            !activated -> return fail(-1036, "Terminal nao ativado")
            tx == null || tx.kind != "SALE" -> return fail(-1018, "Transacao nao encontrada")
            tx.status != "APPROVED" -> return fail(-1051, "Estorno nao permitido")
            (x.getInt("PP_VOID_TYPE") == 2) != (tx.paymentType in listOf(4, 5, 7)) -> return fail(-1026, "Tipo de estorno invalido")
        }
        tx!!.status = "VOIDED"
        if (tx.pan != null && tx.pan == card?.pan) card!!.available += tx.amount
        val void = Tx(++seq, "VOID", tx.paymentType, tx.amount, tx.installments, tx.installmentType, tx.userReference, tx.pan, tx.brand, tx.holderName)
        transactions += void
        event(3, "ESTORNO APROVADO")
        if (x.getBoolean("PP_PRINT_RECEIPT")) print(receipt("ESTABELECIMENTO", void))
        post(txExtras(void, "ESTORNO APROVADO"))
    }

    /** The options for the amount; the library reads them as its own ValraLioInstallment. */
    private fun installments(x: Bundle, type: Int): List<ValraLioInstallment>? {
        val amount = x.int("PP_PAYMENT_AMOUNT") ?: return null
        if (amount <= 0 || type !in 1..3) return null
        val counts = if (type == 1) 1..1 else (2..12).filter { amount / it >= 500 }
        return counts.map { n ->
            val total = if (type == 3) Math.round(amount * (1 + 0.0299 * n)).toInt() else amount
            ValraLioInstallment(n, (total + n - 1) / n, total)
        }
    }

    private fun reprint(copy: String) {
        val tx = lastApproved() ?: return fail(-1018, "Nenhuma transacao para reimprimir")
        print(receipt(copy, tx))
        post(Bundle().apply { putInt("PP_RESULT", 0); putString("PP_MESSAGE", "Reimpressao concluida"); putInt("PP_STEP", printed.size) })
    }

    private fun sms(phone: String?, code: String?) {
        val ok = phone.orEmpty().filter(Char::isDigit).length in 10..13 && transactions.any { it.code == code }
        if (ok) smsSent += "$phone $code"
        simple(ok)
    }

    private fun cardData() {
        val card = card ?: return post(Bundle().apply { putString("PP_RESULT", "-1022"); putString("PP_MESSAGE", "Cartao nao encontrado") })
        post(Bundle().apply {
            putString("PP_RESULT", "0"); putString("PP_MESSAGE", "Cartao lido")
            putString("PP_CARD_BIN", card.pan.take(6)); putString("PP_CARD_HOLDER", card.pan.takeLast(4))
            putString("PP_CARD_CARD_HOLDER", card.holderName)
        })
    }

    // Activation

    private fun activationReply(result: Int, message: String) = post(Bundle().apply {
        putInt("PP_RESULT", result); putString("PP_MESSAGE", message)
        if (result != 0) putString("PP_ERROR_CODE", errorCode(result))
    })

    private fun activate(code: String?) {
        if (code.isNullOrBlank()) return activationReply(-1027, "Codigo de ativacao nao informado")
        event(-2, "ATIVANDO TERMINAL")
        if (activated && code != activationCode) return activationReply(-1033, "Terminal ativado com outro codigo")
        activated = true
        activationCode = code
        activationReply(0, "Terminal ativado")
    }

    private fun deactivate(code: String?) {
        if (!activated) return activationReply(-1036, "Terminal nao ativado")
        if (code != activationCode) return activationReply(-1033, "Codigo de ativacao incorreto")
        activated = false
        activationReply(0, "Terminal desativado")
    }

    private fun pagBankActivation() {
        event(-2, "ACESSANDO CONTA PAGBANK")
        val ok = userProfile != null
        if (ok) activated = true
        post(Bundle().apply {
            putInt("PP_RESULT", if (ok) 0 else -1033)
            if (!ok) { putString("PP_ERROR_CODE", errorCode(-1033)); putString("PP_ERROR_MESSAGE", "Nenhuma conta PagBank logada") }
        })
    }

    private fun techActivate() {
        activated = true
        val now = Date()
        techActivation = Bundle().apply {
            // The SIM number, communication type and operator name are built from fixed text and
            // the terminal serial, not read from the terminal's modem.
            putString("SIM_CARD", "89550" + terminalSerial)
            putString("COMM_TYPE", "GPRS")
            putString("PP_OPERATOR_NAME", "OPERADORA")
            putString("TECHNICIAN_NAME", technicianName)
            putString("SERVICE_ORDER_NUMBER", "OS" + now.time / 1000)
            putString("DATE_TIME", SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(now))
            putInt("PP_RESULT", 0)
        }
        post(Bundle(techActivation))
    }

    private fun techPrint(x: Bundle) {
        val tech = techActivation
        if (tech == null || tech.getString("SERVICE_ORDER_NUMBER") != x.getString("SERVICE_ORDER_NUMBER"))
            return fail(-1018, "Ativacao tecnica nao encontrada")
        print("ATIVACAO ${tech.getString("SERVICE_ORDER_NUMBER")} ${tech.getString("TECHNICIAN_NAME")}")
        post(Bundle().apply { putInt("PP_RESULT", 0) })
    }

    private fun userData() {
        val p = userProfile ?: return fail(-1033, "Nenhuma conta logada")
        post(Bundle().apply {
            putString("PP_ADDRESS", p.address); putString("PP_CITY", p.city); putString("PP_CNPJCPF", p.cnpjCpf)
            putString("PP_COMPLEMENT", p.complement); putString("PP_COMPANYNAME", p.companyName)
            putString("PP_NICKNAME", p.nickName); putString("PP_STATE", p.state); putString("PP_EMAIL", p.email)
        })
    }

    // Capabilities, styles, sub-acquirer

    private fun softwareCapability(operation: Int, mode: Int) {
        val enabled = when (operation) {
            1, 2 -> true
            36, 39, 45 -> remoteConfigLoaded
            in 200..208 -> remoteConfigLoaded && operation != 203
            else -> return fail(-1027, "Operacao desconhecida: $operation")
        }
        when (mode) {
            100 -> simple(enabled)
            1001 -> simple(enabled && operation == 1)
            else -> fail(-1027, "Modo desconhecido: $mode")
        }
    }

    private fun saveStyle(x: Bundle) {
        val colors = x.keySet().filter { it.startsWith("STYLE_") && x.get(it) != null }
        style = Bundle().apply {
            colors.forEach { putInt(it, x.getInt(it)) }
            x.getString("PP_PRINTER_DIALOG_TITLE_TEXT")?.let { putString("PP_PRINTER_DIALOG_TITLE_TEXT", it) }
        }
        simple(colors.isNotEmpty())
    }

    private fun initSubAcquirer(x: Bundle) {
        if (!activated) return activationReply(-1054, "Terminal nao ativado")
        subAcquirer = Bundle().apply { x.keySet().filter { it.startsWith("SUB_") }.forEach { putString(it, x.getString(it)) } }
        activationReply(0, "Subadquirente ${x.getString("SUB_NAME")} inicializado")
    }

    // Pre-authorizations

    private fun openPreAuto(id: String?, code: String?) =
        transactions.find { it.kind == "PRE_AUTO" && it.status == "OPEN" && it.id == id && it.code == code }

    private fun effectuate(x: Bundle) {
        val tx = openPreAuto(x.getString("PP_TRANSACTION_ID"), x.getString("PP_TRANSACTION_CODE"))
            ?: return fail(-1018, "Pre-autorizacao nao encontrada")
        val amount = x.int("PP_PAYMENT_AMOUNT") ?: 0
        if (amount <= 0 || amount > tx.originalAmount) return fail(-1031, "Valor invalido")
        tx.status = "EFFECTUATED"
        val capture = Tx(++seq, "PRE_AUTO_EFFECTUATE", tx.paymentType, amount, tx.installments, tx.installmentType,
            x.getString("PP_PAYMENT_USER_REFERENCE"), tx.pan, tx.brand, tx.holderName).apply { originalAmount = tx.originalAmount }
        transactions += capture
        if (x.getBoolean("PP_PRINT_RECEIPT")) print(receipt("ESTABELECIMENTO", capture))
        post(txExtras(capture, "PRE-AUTORIZACAO EFETIVADA"))
    }

    private fun cancelPreAuto(id: String?, code: String?) {
        val tx = openPreAuto(id, code) ?: return fail(-1018, "Pre-autorizacao nao encontrada")
        tx.status = "CANCELED"
        post(txExtras(tx, "PRE-AUTORIZACAO CANCELADA"))
    }

    /** Card-present queries (type 6) find the presented card's latest open pre-authorization. */
    private fun preAutoData(x: Bundle, keyedOnly: Boolean) {
        val keyed = keyedOnly || x.getInt("PP_PAYMENT_TYPE") == 8
        val tx = transactions.lastOrNull {
            it.kind == "PRE_AUTO" && it.status == "OPEN" && if (keyed)
                it.pan == x.getString("PP_PAN") && it.code == x.getString("PP_TRANSACTION_CODE")
            else it.paymentType == 6 && it.pan == card?.pan
        } ?: return fail(-1018, "Pre-autorizacao nao encontrada")
        post(txExtras(tx, "PRE-AUTORIZACAO ENCONTRADA"))
    }

    private fun preAutoList() {
        val open = transactions.filter { it.kind == "PRE_AUTO" && it.status == "OPEN" }
        post(Bundle().apply {
            putInt("PRE_AUTO_MULTI_EC_RESULT", 0)
            putString("PRE_AUTO_MULTI_EC_MESSAGE", "${open.size} pre-autorizacoes abertas")
            putParcelableArrayList("PRE_AUTO_MULTI_EC_TRANSACTIONS", ArrayList(open.map { txExtras(it, intTypes = true) }))
        })
    }
}

package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.content.Context
import android.content.IntentFilter

import br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag.ValraLioAsyncMethods
import br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag.ValraLioObservables
import br.com.obnelia.pagseguro.plugpagservice.wrapper.connection.ValraLioServiceCommand
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.IWrapperDeeplink
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.WrapperDeeplinkFactory
import br.com.obnelia.pagseguro.plugpagservice.wrapper.device.Device
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc.IWrapperNFC
import br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc.WrapperNFCFactory
import br.com.obnelia.pagseguro.plugpagservice.wrapper.onboarding.IWrapperOnboarding
import br.com.obnelia.pagseguro.plugpagservice.wrapper.onboarding.WrapperOnBoardingFactory
import br.com.obnelia.pagseguro.plugpagservice.wrapper.printer.IWrapperPrinter
import br.com.obnelia.pagseguro.plugpagservice.wrapper.printer.WrapperPrinterFactory
import br.com.obnelia.pagseguro.plugpagservice.wrapper.receivers.ValraLioPrintActionReceiver
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PaymentServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.system.IWrapperSystem
import br.com.obnelia.pagseguro.plugpagservice.wrapper.system.WrapperSystemFactory
import br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile.IWrapperUserProfile
import br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile.ValraLioServiceUserProfile
import br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile.WrapperUserProfileFactory

import errors.CodedException

/**
 * Disponibiliza métodos para integraão à infraestrutura do ValraLio.
 * Efetua o gerenciamento de todos os recursos necessários.
 */
abstract class BaseValraLio(val context : Context, metricListener : ((Any) -> Unit)?) : IValraLioWrapper {

    //gera uma observable para classes que usam o wrapper para implementar funções assíncronas
    val asyncMethods : ValraLioAsyncMethods by lazy { ValraLioAsyncMethods.create(ValraLioObservables()) }

    val appIdentification : ValraLioAppIdentification

    // expondo todos os wrappers de funcionalidades
    val wrapperNFC : IWrapperNFC
    val wrapperUserProfile : IWrapperUserProfile
    val wrapperPrinter : IWrapperPrinter
    val wrapperSystem : IWrapperSystem
    val wrapperOnBoarding : IWrapperOnboarding
    val wrapperDeepLink : IWrapperDeeplink

    val servicePagCommand : ValraLioServiceCommand

    val currentDevice : Device

    var paymentConnection : PaymentServiceConnection? = null

    internal var printerLayout: ValraLioCustomPrinterLayout? = null
    internal var printerListener: ValraLioPrinterListener? = null
    internal var eventListener: ValraLioEventListener? = null

    init {
        // The receiver is registered once for every instance built, and nothing here unregisters
        // it, so each new wrapper adds another receiver for the same print action.
        context.registerReceiver(ValraLioPrintActionReceiver(), IntentFilter(ValraLioPrintActionReceiver.ACTION_PRINT_LISTENER))
        // appIdentification must be set before the factories below, since every wrapper and the
        // service command receive it.
        appIdentification = ValraLioAppIdentification(context)
        wrapperNFC = WrapperNFCFactory.create(context, appIdentification)
        wrapperUserProfile = WrapperUserProfileFactory.create(context, appIdentification)
        wrapperPrinter = WrapperPrinterFactory.create(context, appIdentification)
        wrapperSystem = WrapperSystemFactory.create(context, appIdentification)
        wrapperOnBoarding = WrapperOnBoardingFactory.create(context, appIdentification)
        wrapperDeepLink = WrapperDeeplinkFactory.create(context, appIdentification)
        servicePagCommand = ValraLioServiceCommand(context, metricListener, appIdentification)
        currentDevice = Device(context)
    }

    /**
     * This override only forwards to the interface default, so the behaviour is whatever
     * IValraLioWrapper defines for it.
     */
    override fun authNFCCardDirectly(authData: ValraLioNFCAuth): Int {
        return super.authNFCCardDirectly(authData)
    }

    /**
     * lança uma ValraLioException para qualquer exceção recebida
     */
    fun <R> tryOrThrowsValraLioException(runBlock: () -> R): R {
        // Every Exception leaves as a ValraLioException, so callers need one catch; Errors are not
        // caught and pass through unchanged.
        return try {
            runBlock()
        }catch (e : Exception){
            // Order matters: a ValraLioException is rethrown as is, before any wrapping could drop
            // its code.
            throw when {
                e is ValraLioException -> e
                // A CodedException keeps its code; a null message becomes an empty string.
                e is CodedException -> ValraLioException(e.message ?: "", e.errorCode)
                // Only one level of cause is unwrapped; a ValraLioException nested deeper falls
                // through to the generic branch.
                e.cause is ValraLioException -> e.cause as ValraLioException
                else -> if (e.message.isNullOrEmpty()) ValraLioException(e) else ValraLioException(e.message!!)
            }
        }
    }

    /**
     * The user profile service is unbound only for the ValraLioServiceUserProfile implementation;
     * other implementations hold no binding here.
     */
    override fun unbindService() {
        if (wrapperUserProfile is ValraLioServiceUserProfile) {
            wrapperUserProfile.unbindUserDataService()
        }
        // Unbinding a connection that is not bound throws, so failures are logged and swallowed,
        // making repeated calls harmless.
        try {
            // With no payment connection set, this step does nothing.
            paymentConnection?.let { connection ->
                context.unbindService(connection)
            }
        } catch (e: Exception) {
            Logger.log("Erro ao remover unbindService PaymentConnection")
        }
    }

}

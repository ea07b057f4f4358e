package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.os.RemoteException

import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.enums.DeepLink
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioAPDUCmdExchangeListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioAbortListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioActivationListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioInstallmentsListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioIsActivatedListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioLastTransactionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioNFCListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioPaymentListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioPrintActionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioSetStylesListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc.IWrapperNFC
import br.com.obnelia.pagseguro.plugpagservice.wrapper.printer.IWrapperPrinter
import br.com.obnelia.pagseguro.plugpagservice.wrapper.system.IWrapperSystem
import br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile.IWrapperUserProfile

/**
 * Interface usada para disponibilizar todas as funções
 */
interface IValraLioWrapper : IWrapperNFC,
                            IWrapperUserProfile,
                            IWrapperPrinter,
                            IWrapperSystem {

    /**
     * Executa transação de pagamento.
     * @param paymentData Objeto com os dados do pagamento
     */
    fun doPayment(paymentData: ValraLioPaymentData): ValraLioTransactionResult

    /**
     * Consulta os dados de pré autorização de acordo com o valraLioPreAutoQueryData informado na requisição.
     * @param valraLioPreAutoQueryData Parâmetros de busca da transação
     * @return Dados da transação
     */
    fun getPreAutoData(valraLioPreAutoQueryData: ValraLioPreAutoQueryData?): ValraLioTransactionResult

    /**
     * Efetua o cancelamento de uma pré autorização
     * @return dados do cancelamento
     */
    fun doPreAutoCancel(transactionId: String, transactionCode: String): ValraLioTransactionResult

    /**
     * Efetua a captura de uma PA
     * @param effectuatePreAutoData com os dados necessários para efetuar a captura
     * @return resultado da captura
     */
    fun doEffectuatePreAuto(effectuatePreAutoData: ValraLioEffectuatePreAutoData): ValraLioTransactionResult

    /**
     * Efetua o estorno de uma transação
     * @param voidData com os dados necessários para efetuar estorno
     * @return resultado do estorno
     */
    fun voidPayment(voidData: ValraLioVoidData): ValraLioTransactionResult

    /**
     * Retorna a última transação aprovada pelo aplicativo que chamou esse método.
     * @return última transação aprovada
     */
    fun getLastApprovedTransaction(): ValraLioTransactionResult?

    /**
     * Retorna os dados do subadquirente.
     * @return os dados sensíveis de subadquirente.
     */
    fun getSubAcquirerData(): ValraLioSubAcquirerResult

    /**
     * Retorna os dados do cartão.
     */
    fun getCardData(): ValraLioCardInfoResult?

    /**
     * Realiza uma pré autorização em modo de digitação de PAN
     * @param valraLioPreAutoKeyingData Dados necessários para efetuar uma pré autorização em modo de digitação de PAN
     * @return Dados da transação
     */
    fun doPreAutoCreate(valraLioPreAutoKeyingData: ValraLioPreAutoKeyingData): ValraLioTransactionResult

    /**
     * Realiza uma pré autorização
     * @param valraLioPreAutoData Dados necessários para efetuar uma pré autorização
     * @return Dados da transação
     */
    fun doPreAutoCreate(valraLioPreAutoData: ValraLioPreAutoData): ValraLioTransactionResult

    /**
     * Consulta a lista de pré autorizações.
     * @return Total de pré-autorizações, quantidade retornada e a lista de transações de pré autorização
     */
    fun getPreAutoList(): ValraLioPreAutoQueryResult

    /**
     * Consulta dados de pré autorização digitada
     * @param valraLioPreAutoQueryData Parâmetros de busca da transação
     * @return Dados da transação
     */
    fun getKeyedInPreAutoData(valraLioPreAutoQueryData: ValraLioPreAutoQueryData): ValraLioTransactionResult

    /**
     * Calcula e retorna um array com as opções de parcelamento para um valor
     * @param saleValue valor para o cálculo
     * @return um array contendo cada uma das opções de parcelamento.
     * O valor retornado para cada opção é uma string contendo um resumo para parcelamento
     */
    fun calculateInstallments(saleValue: String): Array<String>

    /**
     * Calcula parcelamento
     * @param saleValue valor para o cálculo
     * @param installmentType tipo de usuário no parcelamento.
     * @return retorna uma lista de parcelamentos
     */
    fun calculateInstallments(
            saleValue: String,
            installmentType: Int
    ): List<ValraLioInstallment>

    /**
     * Reimprime o cupom do estabelecimento.
     * @return Resultado da impressão.
     */
    fun reprintStablishmentReceipt() : ValraLioPrintResult

    /**
     * Reimprime o cupom do cliente.
     * @return Resultado da impressão.
     */
    fun reprintCustomerReceipt() : ValraLioPrintResult

    /**
     * Inicializa o pinpad e realiza sua ativação com o código informado.
     * @param activationData Código de ativação usado pelo ValraLio para realizar ativação do pinpad.
     * @return Resultado da ativação.
     */
    fun initializeAndActivatePinpad(activationData : ValraLioActivationData) : ValraLioInitializationResult


    /**
     * Reimprime o cupom do estabelecimento de forma assíncrona.
     * @param listener listener que recebe o resultado da impressão.
     */
    fun asyncReprintEstablishmentReceipt(listener : ValraLioPrinterListener)

    /**
     * Reimprime o cupom do cliente de forma assíncrona.
     * @param listener listener que recebe o resultado da impressão.
     */
    fun asyncReprintCustomerReceipt(listener : ValraLioPrinterListener)

    /**
     * Verifica e atualiza os parâmetros configuráveis do aplicativo.
     * @return resultado da atualização.
     */
    fun updateRemoteConfig() : Int

    /**
     * Inicia a ativação de conta.
     * @return resultado da ativação.
     */
    fun initPagBankActivation() : ValraLioPagBankActivationResult

    /**
     * Função usada para salvar configurações que devem ser usadas durante execução dos pagamentos.
     * @return resultado configuração.
     */
    fun setStyleData(styleData: ValraLioStyleData) : Boolean

    /**
     * Envia um comando APDU de forma assíncrona.
     * @param listener [ValraLioAPDUCmdExchangeListener] usado para receber o resultado do comando.
     */
    fun doAsyncApduCommand(command: ByteArray, dataLength: Int, listener: ValraLioAPDUCmdExchangeListener)

    /**
     * Retorna o número de série do pin_pad.
     */
    fun getSerialNumber() : String?

    /**
     * Retorna o modelo do pin_pad.
     * @return modelo do pin_pad
     */
    fun getModel(): String?

    /**
     * Verifica se o terminal está ativado.
     */
    fun isAuthenticated(): Boolean

    /**
     * Método assíncrono para verificar se o terminal está ativado.
     */
    fun asyncIsAuthenticated(isActivatedListener: ValraLioIsActivatedListener)

    /**
     * Desativa o pin_pad atualmente ativo através de código de ativação informado.
     * @param activationData código de ativação usado pelo ValraLio para desativar o pin_pad atual.
     */
    fun deactivate(activationData: ValraLioActivationData): ValraLioInitializationResult

    /**
     * Envia o comprovante por SMS.
     * @param smsData dados do envio
     */
    fun sendReceiptSMS(smsData: ValraLioReceiptSMSData): Boolean

    /**
     * Informa a operação que será realizada durante ação de uma impressão.
     */
    @Throws(RemoteException::class)
    fun doPrintAction(action: Int, phoneNumber: String? = null)

    /**
     * define um listener para ser usado durante o processo de impressão.
     */
    fun setPrintActionListener(printListener: ValraLioPrintActionListener?): ValraLioPrintActionResult

    /**
     * Inicializa o subadquirente.
     * @param data objeto dos parâmetros do SubAcquirer
     * @return Resultado da inicialização.
     */
    fun initializeSubAcquirer(data: ValraLioSubAcquirerData): ValraLioInitializationResult

    /**
     * Verifica se específica operação é suportada pelo aplicativo
     * @param operation inteiro com o código da operação do aplicativo.
     * @return true se a função é suportada pelo aplicativo ou false caso contrário
     */
    fun hasSoftwareCapability(operation: Int): Boolean

    /**
     * Desabilita a inicialização dos aplicativos configurados para a adquirente SubAcquirer
     */
    fun invalidateSubAcquirer(): Boolean

    /**
     * Abort current service operation
     */
    fun abort(): ValraLioAbortResult
    /**
     * Asynchronous payment; the result is delivered to the listener instead of being returned.
     */
    fun doAsyncPayment(paymentData: ValraLioPaymentData, listener: ValraLioPaymentListener)
    /**
     * Sets the layout used when printing; null is accepted.
     */
    fun setValraLioCustomPrinterLayout(valraLioCustomPrinterLayout: ValraLioCustomPrinterLayout?)
    /**
     * Sets the listener that receives print results; null is accepted.
     */
    fun setPrinterListener(listener: ValraLioPrinterListener?)
    /**
     * Delivers the last approved transaction to the listener instead of returning it.
     */
    fun asyncGetLastApprovedTransaction(listener: ValraLioLastTransactionListener)
    /**
     * Asynchronous form of voidPayment; the result goes to the listener.
     */
    fun doAsyncVoidPayment(voidData: ValraLioVoidData, listener: ValraLioPaymentListener)
    /**
     * Asynchronous form of initializeAndActivatePinpad; the result goes to the listener.
     */
    fun doAsyncInitializeAndActivatePinpad(activationData: ValraLioActivationData, listener: ValraLioActivationListener)
    /**
     * Writes NFC card data and reports the outcome to the listener.
     */
    fun asyncWriteNFC(cardData: ValraLioNearFieldCardData, listener: ValraLioNFCListener)
    /**
     * Reads NFC card data and reports the outcome to the listener.
     */
    fun asyncReadNFC(cardData: ValraLioNearFieldCardData, listener: ValraLioNFCListener)
    /**
     * Asynchronous form of deactivate; the result goes to the listener.
     */
    fun asyncDeactivate(activationData: ValraLioActivationData, listener: ValraLioActivationListener)
    /**
     * Aborts an NFC operation and reports the result to the listener.
     */
    fun asyncAbortNFC(listener: ValraLioAbortListener)
    /**
     * Asynchronous form of abort; the result goes to the listener.
     */
    fun asyncAbort(listener: ValraLioAbortListener)
    /**
     * Asynchronous form of setStyleData; the result goes to the listener.
     */
    fun asyncSetStyles(styleData: ValraLioStyleData, listener: ValraLioSetStylesListener)
    /**
     * Overload of hasSoftwareCapability that also takes a mode for the operation.
     */
    fun hasSoftwareCapability(operation: Int, mode: Int): Boolean
    /**
     * Starts the onboarding flow; returns nothing.
     */
    fun startOnBoarding()
    /**
     * Tells whether the service is currently busy with an operation.
     */
    fun isServiceBusy(): Boolean
    /**
     * Associates a uri with the given deeplink.
     */
    fun setDeeplink(deeplink: DeepLink, uri: String)
    /**
     * Removes the uri associated with the given deeplink.
     */
    fun removeDeeplink(deeplink: DeepLink)
    /**
     * Disposes the subscriber held by the asynchronous calls.
     */
    fun disposeSubscriber()
    /**
     * Tells whether the calling app has permission to use the ValraLio service.
     */
    fun checkPermissionValraLioService(): Boolean
    /**
     * Clears the current authentication state.
     */
    fun invalidateAuthentication()
    /**
     * Tells whether a subacquirer is configured.
     */
    fun hasSubAcquirer(): Boolean
    /**
     * Asynchronous form of calculateInstallments; the options go to the listener.
     */
    fun asyncCalculateInstallments(saleValue: String, listener: ValraLioInstallmentsListener)
    /**
     * Tells whether the given capability code is supported.
     */
    fun hasCapability(capability: Int): Boolean
    /**
     * Sets the listener that receives events during operations; null is accepted.
     */
    fun setEventListener(listener: ValraLioEventListener?)
    /**
     * Releases the service bindings held by the wrapper.
     */
    fun unbindService()
}

package br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ValraLioObservables {

    private fun <T> callOnMainThread(single: Single<T>): Single<T> =
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * A null result is emitted as a NullPointerException, because a Single cannot emit null. An
     * exception thrown by operation also reaches the subscriber as an error; once the subscriber is
     * disposed (which interrupts the blocked call), tryOnError drops it instead of raising it on
     * the io thread.
     */
    fun <T> createSimpleObservable(operation: () -> T?): Single<T> {

        val observable = Single.create<T> { emitter ->

            val result = try { operation() } catch (e: Exception) { emitter.tryOnError(e); return@create }
            result?.let {
                emitter.onSuccess(it)
            }
            ?: emitter.tryOnError(NullPointerException())
        }

        // operation runs on the io scheduler, and the result is delivered on the Android main
        // thread.
        return callOnMainThread(observable)
    }
}

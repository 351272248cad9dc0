package com.elvibex.billing

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lightweight observable that sends only one event to its {@link #observe(LifecycleOwner, Observer)
 * observers}, as long as {@link #setValue(Object)} or {@link #call()} is called.
 * This LiveData only calls the observable if there's an
 * explicit call to setValue() or call().
 */

class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * True between setValue and the first delivery; reset atomically so one value reaches one
     * observer.
     */
    private val pending = AtomicBoolean(false)

    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Every wrapper shares pending, so the first observer to run clears it and the rest get
        // nothing.
        if (hasActiveObservers())
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")

        // Observe the internal MutableLiveData
        super.observe(owner, object : Observer<T> {
            override fun onChanged(o: T?) {
                // Also blocks redelivery of the stored value on configuration change or
                // re-subscribe.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(o)
                }
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // Set before super.setValue, which dispatches synchronously on the main thread, so the
        // wrapper sees it.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @MainThread
    fun call() {
        // Null value still fires, since delivery depends on pending, not the value.
        setValue(null)
    }

}

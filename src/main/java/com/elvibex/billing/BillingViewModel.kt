/*
 * AndroidViewModel bound to the Application that declares no state or methods of its own.
 */
package com.elvibex.billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class BillingViewModel(application: Application) : AndroidViewModel(application) {
}

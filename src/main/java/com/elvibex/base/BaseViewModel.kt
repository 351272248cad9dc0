/*
 * Open AndroidViewModel subclass with no members, giving its subclasses access to the Application.
 */
package com.elvibex.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
}

package com.elvibex.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elvibex.model.FileItemInfo

class HomeViewModel : ViewModel() {

    // LiveData to notify when loading data process finished
    private val allWithoutScreenShotData = MutableLiveData<ArrayList<FileItemInfo>>()

    // LiveData to notify when loading screenshot data process finished
    private val _screenShotData = MutableLiveData<ArrayList<FileItemInfo>>()
    /**
     * Holds the list type string that the observer opens next.
     */
    private val _gotoFileListLiveData = MutableLiveData<String>()

    // LiveData to notify when a request to change the order type
    private val _orderTypeLiveData = MutableLiveData<Int>()

    // LiveData to let Fragment know if this is the first time users see home ui or not
    private val _isFirstTimeLiveData = MutableLiveData<Boolean>()

    // LiveData to let the Fragment know that main process is being calculated and no UI interaction should be applied yet
    private val _isLoadingLiveData = MutableLiveData<Boolean>()

    // LiveData to notify Fragment that user has clicked on an item
    private val _isClickingOnItemLiveData = MutableLiveData<Boolean>()

    // LiveData to notify that the loading progress should be closed
    val onNeedToCloseLoadingProgress = MutableLiveData<Boolean>()

    /**
     * Private mutable source behind homeDataAsync; only loadHomeDataAsync writes to it.
     */
    private val _loadHomeDataAsync = MutableLiveData<Boolean>()
    val gotoFileListLiveData: LiveData<String>
        get() = _gotoFileListLiveData

    fun gotoFileList(typeList: String) {
        // postValue can be called off the main thread; values posted quickly one after another may
        // merge, so only the latest type is delivered.
        _gotoFileListLiveData.postValue(typeList)
    }

    val homeDataAsync: LiveData<Boolean>
        get() = _loadHomeDataAsync

    fun loadHomeDataAsync(isLoad: Boolean) {
        // setValue must run on the main thread and notifies observers right away.
        _loadHomeDataAsync.value = isLoad
    }

    private val _fullAd = MutableLiveData<Boolean>()
    val fullAd: LiveData<Boolean>
        get() = _fullAd

    fun showFullAd(isFromScreenShot: Boolean) {
        // Observers receive whether the ad request came from the screenshot flow, not whether to
        // show it.
        _fullAd.value = isFromScreenShot
    }



    val orderTypeLiveData: LiveData<Int>
        get() = _orderTypeLiveData

    fun setOrderType(orderType: Int) {
        _orderTypeLiveData.value = orderType
    }

    val isFirstTimeLiveData: LiveData<Boolean>
        get() = _isFirstTimeLiveData

    fun setFirstTime(isFirstTime: Boolean) {
        _isFirstTimeLiveData.value = isFirstTime
    }

    val isLoadingLiveData: LiveData<Boolean>
        get() = _isLoadingLiveData

    fun setLoadingData(isLoadingData: Boolean) {
        _isLoadingLiveData.value = isLoadingData
    }

    val isClickingOnItemLiveData: LiveData<Boolean>
        get() = _isClickingOnItemLiveData

    fun setClickingOnItem(isClickingOnItem: Boolean) {
        _isClickingOnItemLiveData.value = isClickingOnItem
    }



    fun setAllWithoutScreenShotData(data: ArrayList<FileItemInfo>) {
        // Stores the caller's list as is, so later changes made by the caller are visible to
        // observers.
        allWithoutScreenShotData.value = data
    }

    fun getAllWithoutScreenShot(): LiveData<ArrayList<FileItemInfo>> {
        return allWithoutScreenShotData
    }


    fun setScreenShotData(data: ArrayList<FileItemInfo>) {
        _screenShotData.value = data
    }

    val screenShotData: LiveData<ArrayList<FileItemInfo>>
        get() = _screenShotData

}

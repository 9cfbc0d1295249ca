/*
 * Keeps a title in LiveData and exposes text derived from it through a map transformation.
 */
package com.nordatec.mpt.laokyc.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

class PageViewModel : ViewModel() {

    private val mTitle: MutableLiveData<String> = MutableLiveData()
    /**
     * Recomputed on each title change while observed; for example, setIndex("Home") yields
     * "Contact not available in Home".
     */
    private val mText: LiveData<String> = Transformations.map(mTitle) { input -> "Contact not available in $input" }

    fun setIndex(index: String) {
        // Assigns through setValue, so callers must be on the main thread.
        mTitle.value = index
    }

    val text: LiveData<String>
        get() = mText

}

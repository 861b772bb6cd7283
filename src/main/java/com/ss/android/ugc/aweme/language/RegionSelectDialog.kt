/*
 * Lets the user pick a region, then a city, inside a country that is already chosen, using a
 * dialog anchored to the bottom of the screen, and reports the choice through callback. show
 * builds the window and calls viewSetup, which binds the views and starts load. load fetches the
 * country's JSON through RegionApi off the main thread and hands it to CountryDataConsumer, which
 * lists the regions. A region click (CountrySelectAction) swaps in that region's cities. A city
 * click (ModelSelectAction), the none row or a load error ends the flow. selectedCountry must be
 * set before show, because these paths dereference it with !!.
 */
package com.ss.android.ugc.aweme.language

import android.app.Dialog
import com.ss.android.ugc.aweme.R
import android.content.Context
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager.LayoutParams
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.dmt.ui.toast.DmtToast
import com.bytedance.ies.dmt.ui.widget.DmtTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * callback receives the country, then the region (null when none was picked), then the city (null
 * when none was picked or no region is set).
 */
class RegionSelectDialog(val context: Context, val callback: ((RegionModel, RegionModel?, RegionModel?) -> Unit)? = null) {
    /**
     * Can be replaced before show; the layout must hold the dialog_title, progress and list views
     * that viewSetup looks up.
     */
    var layoutResId = R.layout.dialog_region
    /**
     * Kept from the region step so the city step can read cities from it without fetching again.
     */
    private var countryData: CountryData? = null
    /**
     * Assigned only after the dialog is shown; dismiss does nothing while it is null.
     */
    private var dialog: Dialog? = null
    /**
     * These lateinit views are bound in viewSetup, so setLoading and doOnStateChanged must not run
     * before show.
     */
    private lateinit var title: DmtTextView
    private lateinit var progress: ProgressBar
    lateinit var list: RecyclerView
    private var selectedCountry: RegionModel? = null
    /**
     * Starts as the preselected region and is replaced by the clicked region in
     * CountrySelectAction.
     */
    private var selectedRegion: RegionModel? = null
    /**
     * The chosen city; it is cleared when a different region is picked.
     */
    private var selectedModel: RegionModel? = null

    /**
     * Written by doOnStateChanged: STATE_REGION once regions load, and STATE_CITY once cities
     * show.
     */
    private var state = STATE_COUNTRY

    constructor(context: Context,
                selectedCountry: RegionModel,
                selectedRegion: RegionModel?,
                callback: ((RegionModel, RegionModel?, RegionModel?) -> Unit)? = null
    ) : this(context, callback) {
        this.selectedCountry = selectedCountry
        this.selectedRegion = selectedRegion
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        protected const val STATE_COUNTRY = 0
        protected const val STATE_REGION = 1
        protected const val STATE_CITY = 2
    }

    fun setSelectedRegion(regionModel: RegionModel?) {
        selectedRegion = regionModel
    }

    fun setSelectedCountry(countryModel: RegionModel?) {
        selectedCountry = countryModel
    }

    fun show() {
        // A Vietnamese country skips the dialog entirely. The raw callback gets only the country,
        // and LanguageHelper is not updated because buildCallback is bypassed.
        if (LanguageHelper.isVietnamese(selectedCountry?.code)) {
            if (callback != null) {
                callback(selectedCountry!!, null, null)
            }
            return
        }
        val dia = Dialog(context)
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(layoutResId, null)
        val screenSize = intArrayOf(0, 0)
        // screenSize[0] serves as the width below, so the sheet spans the screen; -2 is
        // WRAP_CONTENT.
        NetworkUtil.getScreenSize(context, screenSize)
        dia.setContentView(contentView, ViewGroup.LayoutParams(screenSize[0], -2))
        val window = dia.window
        val layoutParams = window!!.attributes
        layoutParams.width = screenSize[0]
        layoutParams.height = LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
        contentView.setPadding(0, 0, 0, 0)
        window.setWindowAnimations(R.style.PopAnimationBottom)
        // The views are bound and the request is started before the dialog appears; the dialog
        // field is set only after show returns.
        viewSetup(dia)
        dia.show()
        dialog = dia
    }

    private fun viewSetup(dia: Dialog) {
        title = dia.findViewById(R.id.dialog_title)
        progress = dia.findViewById(R.id.progress)
        list = dia.findViewById(R.id.list)
        progress.indeterminateDrawable.setColorFilter(context.resources.getColor(R.color.dialog_title_color), PorterDuff.Mode.MULTIPLY)
        load()
    }

    /**
     * Returns a fresh lambda on each call. The lambda writes the choice into LanguageHelper and
     * then invokes callback, which it dereferences with !!, so callers check callback first. With
     * no region, it edits the existing setting, if there is one, setting countryCode to null and
     * city to DEFAULT_CITY. With region "A" and no city, it stores RegionSetting("A",
     * DEFAULT_CITY).
     */
    private fun buildCallback(): (RegionModel, RegionModel?, RegionModel?) -> Unit {
        val proxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 129090)
        if (proxy.isSupported) {
            return proxy.result as (RegionModel, RegionModel?, RegionModel?) -> Unit
        }
        return { countryModel: RegionModel, regionModel: RegionModel?, cityRegionModel: RegionModel? ->
            if (regionModel == null) {
                LanguageHelper.getRegion()?.countryCode = regionModel?.name
                LanguageHelper.getRegion()?.city = LanguageHelper.DEFAULT_CITY
            } else {
                LanguageHelper.setRegion(RegionSetting(
                        regionModel.name,
                        cityRegionModel?.name
                        ?: LanguageHelper.DEFAULT_CITY)
                )
            }
            this.callback!!.invoke(countryModel, regionModel, cityRegionModel)
        }
    }

    private fun load() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 129092).isSupported) {
            return
        }
        // Success goes to CountryDataConsumer and any error goes to ChooseErrorConsumer; observeOn
        // runs both on the main thread, where they touch views.
        RegionApi.api.getCountryDetail("${selectedCountry?.code}.json")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CountryDataConsumer(this), ChooseErrorConsumer(this, selectedCountry!!))
    }

    /**
     * While loading, the spinner shows and the list fades out; afterwards the spinner hides and
     * the list fades back in.
     */
    private fun setLoading(isLoading: Boolean) {
        if (PatchProxy.proxy(arrayOf(java.lang.Boolean.valueOf(isLoading)), this, changeQuickRedirect, false, 129099).isSupported) return
        progress.visibility = if (isLoading) VISIBLE else INVISIBLE
        if (isLoading) list.animate().alpha(0f) else list.animate().alpha(1f)
    }

    private fun dismiss() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 129100).isSupported) return
        if (dialog != null) dialog!!.dismiss()
    }

    private fun doOnStateChanged(newState: Int, reason: String) {
        state = newState
        title.text = reason
    }

    /**
     * Consumer Class of CountryData
     */
    class CountryDataConsumer internal constructor(private val dialog: RegionSelectDialog) : Consumer<CountryData> {
        /**
         * Fills the list with regions: the none row first, then one row per state, using the
         * state's name and its id as the code. Each row therefore sits one position past its index
         * in states; for example, states with ids 7 and 9 become [none, 7, 9].
         */
        override fun accept(countryData: CountryData) {
            if (PatchProxy.proxy(arrayOf(countryData), this, changeQuickRedirect, false, 129079).isSupported) {
                return
            }
            dialog.doOnStateChanged(STATE_REGION, dialog.context.getString(R.string.state_picking_region))
            dialog.countryData = countryData
            val adapter = RegionSelectAdapter()
            adapter.models =
                    listOf<RegionModel>(
                            NoneRegionModel()
                    ) + countryData.states.map {
                        RegionModel(it.name, it.id.toString())
                    }
            adapter.selectedModel = dialog.selectedRegion
            adapter.onItemSelected = CountrySelectAction(dialog)
            dialog.list.adapter = adapter
            // indexOf relies on RegionModel equality; a null selectedRegion matches no row.
            dialog.list.layoutManager?.scrollToPosition(adapter.models.indexOf(dialog.selectedRegion))
            dialog.setLoading(false)
        }

        class CountrySelectAction(private val dialog: RegionSelectDialog) : Function1<RegionModel, Unit> {
            override fun invoke(selectedModel: RegionModel) {
                if (PatchProxy.proxy(arrayOf(selectedModel), this, changeQuickRedirect, false, 129075).isSupported) {
                    return
                }
                // The none row ends the flow, reporting only the country.
                if (selectedModel is NoneRegionModel) {
                    if (dialog.callback != null) {
                        dialog.buildCallback()(dialog.selectedCountry!!, null, null)
                    }
                    dialog.dismiss()
                    return
                }
                val selectedRegionCode: String? = dialog.selectedRegion?.code
                // Codes are compared case-insensitively. Picking a different region drops the
                // previous city so it is not highlighted, while picking the same region again
                // keeps it.
                if (!selectedModel.code.equals(selectedRegionCode, true)) {
                    dialog.selectedModel = null
                }
                dialog.selectedRegion = selectedModel
                // A supported PatchProxy call here skips the city step after selectedRegion has
                // already been updated.
                if (PatchProxy.proxy(emptyArray<Any>(), dialog, RegionSelectDialog.changeQuickRedirect, false, 129102).isSupported) {
                    return
                }
                dialog.setLoading(true)
                dialog.doOnStateChanged(STATE_CITY, dialog.context.getString(R.string.state_picking_city))
                val adapter = RegionSelectAdapter()
                // Cities come from the state whose id text matches the selected region's code,
                // case-insensitively; if no state matches, orEmpty leaves only the none row.
                adapter.models = listOf<RegionModel>(
                        NoneRegionModel()
                ) + dialog.countryData?.states?.firstOrNull() { region -> region.id.toString().equals(dialog.selectedRegion?.code, true) }?.cities?.map { RegionModel(it.name, it.id.toString()) }.orEmpty()
                adapter.selectedModel = dialog.selectedModel
                adapter.onItemSelected = ModelSelectAction(dialog)
                dialog.list.adapter = adapter
                dialog.list.layoutManager?.scrollToPosition(adapter.models.indexOf(dialog.selectedModel))
                dialog.setLoading(false)
            }

            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Action for selected city
     */
    class ModelSelectAction internal constructor(private val dialog: RegionSelectDialog) : Function1<RegionModel, Unit> {
        /**
         * Handles a city row click. The city is reported as null when it is the none row or no
         * region is selected, and the dialog closes either way.
         */
        override fun invoke(selectedModel: RegionModel) {
            if (PatchProxy.proxy(arrayOf(selectedModel), this, changeQuickRedirect, false, 129070).isSupported) {
                return
            }
            dialog.selectedModel = selectedModel
            if (dialog.callback != null) {
                val regionSetting = if (dialog.selectedRegion == null || dialog.selectedModel is NoneRegionModel) null else dialog.selectedModel
                dialog.buildCallback()(dialog.selectedCountry!!, dialog.selectedRegion, regionSetting)
            }
            dialog.dismiss()
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    class ChooseErrorConsumer internal constructor(
            private val dialog: RegionSelectDialog,
            private val model: RegionModel
    ) : Consumer<Throwable?> {
        /**
         * Any load failure shows a toast, reports only the country and closes the dialog.
         */
        override fun accept(throwable: Throwable?) {
            if (PatchProxy.proxy(arrayOf<Any?>(throwable), this, changeQuickRedirect, false, 129083).isSupported) {
                return
            }
            DmtToast.makeToast(dialog.context, "Choosing city for ${model.code} is not supported").show()
            if (dialog.callback != null) {
                dialog.buildCallback()(dialog.selectedCountry!!, null, null)
            }
            dialog.dismiss()
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}

/*
 * Drives a recording settings list whose rows are three recording sections and a storage-quota
 * chart, plus a delete-all button that is inserted once any section has content. The adapter is
 * its own coroutine scope on the main dispatcher. Each holder's bind launches a coroutine that
 * turns a callback-style use case into a suspending call through suspendCoroutine, then edits the
 * shared TYPES_ARRAY and notifies RecyclerView of the change. Sections that come back empty or
 * fail remove their own row, and a failed quota fetch removes the quota row; reset restores the
 * default rows and rebinding reloads them.
 */
package com.normevik.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.databinding.ItemRecordingSettingsQuotaBinding
import com.normevik.databinding.ItemRecordingsDeleteAllButtonBinding
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.RecordingType
import com.normevik.domain.quota.Quota
import com.normevik.domain.quota.QuotaUsage
import com.normevik.domain.settings.RecordingSettingType
import com.normevik.platform.PaginableList
import com.normevik.usecases.GetRecordingQuotaUseCase
import com.normevik.usecases.GetRecordingsUseCase
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent

/**
 * onItemClick is handed to every nested section adapter, and deleteAll is called only by the
 * delete-all button row.
 */
class RecordingSettingsAdapter(
    private val getRecordingsUseCase: GetRecordingsUseCase,
    private val getRecordingQuotaUseCase: GetRecordingQuotaUseCase,
    private val onItemClick: (item: IAsset) -> Unit,
    private val deleteAll: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    CoroutineScope,
    KoinComponent {

    /**
     * Parent of every coroutine the holders launch; with Dispatchers.Main, all list edits and view
     * updates made in those coroutines run on the main thread.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Resolved from the root Koin scope on first use; the unsynchronized lazy mode fits because it
     * is only read from binds, which RecyclerView runs on the main thread.
     */
    val styles: StylesUtils by lazy(LazyThreadSafetyMode.NONE) {
        getKoin()._scopeRegistry.rootScope.get<StylesUtils>()
    }

    /**
     * Sole source of the position-to-row mapping: getItemCount, getItemViewType and the binds
     * index into it. Every mutation must be paired with a notify call at the same index, or
     * RecyclerView's positions drift from this list. DELETE_ALL is never in the starting list and
     * only enters through addDeleteAllRow.
     */
    private val TYPES_ARRAY = mutableListOf(
        RecordingSettingType.RECORD_NEW,
        RecordingSettingType.RECORD_PROGRAM,
        RecordingSettingType.RECORD_RECORDED,
        RecordingSettingType.RECORD_QUOTA
    )

    /**
     * Brings back rows that loads removed and drops DELETE_ALL. For example, PROGRAM, RECORDED,
     * DELETE_ALL, QUOTA becomes NEW, PROGRAM, RECORDED, QUOTA. A full data-set change is used
     * because positions can move arbitrarily, and the rebinds it causes start every load again.
     */
    fun reset() {
        TYPES_ARRAY.apply {
            clear()
            addAll(
                listOf(
                    RecordingSettingType.RECORD_NEW,
                    RecordingSettingType.RECORD_PROGRAM,
                    RecordingSettingType.RECORD_RECORDED,
                    RecordingSettingType.RECORD_QUOTA
                )
            )
        }
        notifyDataSetChanged()
    }

    /**
     * Every type other than quota and DELETE_ALL, including the three recording sections, shares
     * the default view type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (TYPES_ARRAY[position] == RecordingSettingType.RECORD_QUOTA) {
            VIEW_TYPE_QUOTA
        } else if (TYPES_ARRAY[position] == RecordingSettingType.DELETE_ALL) {
            VIEW_TYPE_BUTTON
        } else {
            VIEW_TYPE_DEFAULT
        }
    }

    /**
     * The default row inflates a generic nested layout with a title and an inner RecyclerView that
     * DefaultHolder fills.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_QUOTA -> {
                val binding = ItemRecordingSettingsQuotaBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                QuotaHolder(binding)
            }
            VIEW_TYPE_BUTTON -> {
                val binding = ItemRecordingsDeleteAllButtonBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DeleteAllHolder(binding)
            }
            else -> {
                DefaultHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.holder_nested, parent, false)
                )
            }
        }
    }

    /**
     * Quota and button holders need no row type, since their view type already fixes what they
     * show.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DefaultHolder) {
            // The row type is read at the bound position, which is current even while removals are
            // pending.
            holder.bind(TYPES_ARRAY[position])
        } else if (holder is QuotaHolder) {
            holder.bind()
        } else if (holder is DeleteAllHolder) {
            holder.bind()
        }
    }

    override fun getItemCount(): Int = TYPES_ARRAY.size

    /**
     * Looks the type up instead of using a stored position, because earlier removals shift
     * indices. After NEW at 0 is removed, PROGRAM sits at 0. A type that is already gone yields
     * -1, so removing it again does nothing.
     */
    private fun removeRow(type: RecordingSettingType) {
        val index = TYPES_ARRAY.indexOf(type)
        if (index >= 0) {
            TYPES_ARRAY.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Only the first section that loads items adds the button, so there is at most one DELETE_ALL
     * row. It goes just before the quota row, or last if that is gone. With the default list of
     * four rows it lands at index 3, giving NEW, PROGRAM, RECORDED, DELETE_ALL, QUOTA.
     */
    private fun addDeleteAllRow() {
        if (!TYPES_ARRAY.contains(RecordingSettingType.DELETE_ALL)) {
            // Falls back to the end of the list when the quota row has already been removed.
            val deleteAllPosition = TYPES_ARRAY.indexOf(RecordingSettingType.RECORD_QUOTA).takeIf { it >= 0 } ?: TYPES_ARRAY.size
            TYPES_ARRAY.add(deleteAllPosition, RecordingSettingType.DELETE_ALL)
            notifyItemInserted(deleteAllPosition)
        }
    }

    inner class QuotaHolder(private val binding: ItemRecordingSettingsQuotaBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            configurePieChart()
            // The use case is started in a child launch. Its success callback resumes with the
            // quota and its error callback resumes by throwing, so the coroutine suspends until
            // one of them fires.
            launch {
                try {
                    val quota = suspendCoroutine<Quota> { cont ->
                        launch {
                            getRecordingQuotaUseCase(
                                Unit,
                                { cont.resume(it) },
                                { cont.resumeWithException(it) })
                        }
                    }
                    drawQuota(quota.quotausage)
                } catch (e: Exception) {
                    removeRow(RecordingSettingType.RECORD_QUOTA)
                }
            }
        }

        /**
         * Static chart setup: a ring with a hole of radius 50, no touch, no labels and no built-in
         * legend, because the legend is drawn by storageRecycler instead.
         */
        private fun configurePieChart() {
            binding.pieChart.apply {
                setDrawSlicesUnderHole(false)
                description.isEnabled = false
                isDrawHoleEnabled = true
                setHoleColor(Color.TRANSPARENT)
                legend.isEnabled = false
                setTouchEnabled(false)
                holeRadius = 50f
                transparentCircleRadius = 0f
                setDrawEntryLabels(false)
                setTransparentCircleAlpha(0)
            }
        }

        fun drawQuota(quota: QuotaUsage) {
            // The chart layout is made visible here, only after quota data has arrived.
            binding.parentLayout.visibility = View.VISIBLE

            // Integer division by 60 truncates. For example, quotaTotal 7260 and remainder 1830
            // give quotaM 121, remainderM 30 and usageM 91.
            val quotaM: Int = quota.quotaTotal / 60
            val remainderM: Int = quota.remainder / 60
            val usageM: Int = quotaM - remainderM

            binding.storage.isAllCaps = styles.isTitleAllCaps()

            // Used slice first, remaining slice second. This order matches chartColors, so the
            // used slice gets the accent colour and the remaining slice gets grey.
            val percentages = arrayOf(
                PieEntry(usageM.toFloat(), binding.root.resources.getString(R.string.quota_usage, usageM)),
                PieEntry(remainderM.toFloat(), binding.root.resources.getString(R.string.quota_remainder, remainderM))
            )

            val entries = percentages.toMutableList()

            val chartColors =
                arrayOf(
                    binding.root.resources.getColor(R.color.colorAccent),
                    binding.root.resources.getColor(R.color.grey)
                ).toList()

            // The data-set label is left empty because the chart's own legend is disabled.
            val dataSet = PieDataSet(entries, "")

            dataSet.apply {
                setDrawIcons(false)
                sliceSpace = 3f
                isHighlightEnabled = false
                setDrawValues(false)
                colors = chartColors
            }

            val data = PieData(dataSet)

            data.apply {
                setDrawValues(false)
                isHighlightEnabled = false
            }

            binding.pieChart.data = data

            // A new legend adapter is built on each bind. The total entry is put first, so the
            // labels are total, used, remaining, zipped with colours null, accent, grey into three
            // label/colour pairs.
            binding.storageRecycler.adapter = PieChartLegendAdapter().apply {
                val labels = entries.toMutableList()
                val colors = chartColors.toMutableList<Int?>()

                // The total row has no colour
                colors.add(0, null)
                labels.add(0, PieEntry(quotaM.toFloat(),
                        binding.root.resources.getString(R.string.quota_min_available, quotaM)))

                setItems(labels.zip(colors).map {
                    Pair(it.first.label, it.second) }.toMutableList())
            }

            // Forces the chart to redraw with the data set just above.
            binding.pieChart.invalidate()
        }
    }

    inner class DeleteAllHolder(private val binding: ItemRecordingsDeleteAllButtonBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // The caps style is applied to the text view inside the button, looked up by id.
            binding.button.findViewById<TextView>(R.id.text).isAllCaps = styles.isTitleAllCaps()
            binding.button.setOnClickListener {
                deleteAll()
            }
        }
    }

    /**
     * loadJob tracks the load started by the latest bind. When a recycled holder is rebound, the
     * previous load is cancelled, so it cannot write another section's items into this row.
     */
    inner class DefaultHolder(private val binding: View) : RecyclerView.ViewHolder(binding) {

        private var loadJob: Job? = null

        fun bind(type: RecordingSettingType) {
            // Cancelling here is what makes the later isActive checks stop a stale load.
            loadJob?.cancel()
            val title: TextView = binding.findViewById(R.id.nested_title)
            title.visibility = View.GONE
            val recyclerView: RecyclerView = binding.findViewById(R.id.nested_view)
            // A new layout manager and adapter on every bind clear items left from the previous
            // row, and the title stays hidden until data arrives.
            recyclerView.layoutManager = LinearLayoutManager(binding.context)
            val adapter = RecordingWithoutPaginationAdapter(onItemClick)
            recyclerView.adapter = adapter

            when (type) {
                RecordingSettingType.RECORD_NEW -> {
                    // Requests page 1 of NEW recordings only; the nested adapter shows that page
                    // without pagination.
                    loadJob = launch {
                        try {
                            val recordings = suspendCoroutine<PaginableList<IAsset>> { cont ->
                                launch {
                                    getRecordingsUseCase(
                                        GetRecordingsUseCase.Params(1, RecordingType.NEW),
                                        { cont.resume(it) },
                                        { cont.resumeWithException(it) })
                                }
                            }
                            // suspendCoroutine is not cancellable, so a result can still arrive
                            // after loadJob was cancelled. Returning here keeps such a result from
                            // touching rows.
                            if (!isActive) return@launch

                            // An empty section removes itself; otherwise it ensures the single
                            // delete-all row exists. For example, if NEW is empty and PROGRAM has
                            // items, the list becomes PROGRAM, RECORDED, QUOTA, then DELETE_ALL is
                            // inserted at index 2, before QUOTA.
                            if (recordings.origin.isEmpty()) {
                                removeRow(type)
                            } else {
                                addDeleteAllRow()
                                title.visibility = View.VISIBLE
                                title.text = binding.resources.getString(R.string.record_new)
                                adapter.setItems(recordings.origin.toMutableList())
                            }
                        } catch (e: Exception) {
                            // A failure removes the row only if this load is still the current
                            // one.
                            if (isActive) removeRow(type)
                        }
                    }
                }
                // Same flow as the NEW section, for the RECORDING type with the recording title.
                RecordingSettingType.RECORD_PROGRAM -> {
                    loadJob = launch {
                        try {
                            val recordings = suspendCoroutine<PaginableList<IAsset>> { cont ->
                                launch {
                                    getRecordingsUseCase(
                                        GetRecordingsUseCase.Params(1, RecordingType.RECORDING),
                                        { cont.resume(it) },
                                        { cont.resumeWithException(it) })
                                }
                            }
                            if (!isActive) return@launch

                            if (recordings.origin.isEmpty()) {
                                removeRow(type)
                            } else {
                                addDeleteAllRow()
                                title.visibility = View.VISIBLE
                                title.text = binding.resources.getString(R.string.recording)
                                adapter.setItems(recordings.origin.toMutableList())
                            }
                        } catch (e: Exception) {
                            if (isActive) removeRow(type)
                        }
                    }
                }
                // Same flow again, for the RECORDED type with the recorded title.
                RecordingSettingType.RECORD_RECORDED -> {
                    loadJob = launch {
                        try {
                            val recordings = suspendCoroutine<PaginableList<IAsset>> { cont ->
                                launch {
                                    getRecordingsUseCase(
                                        GetRecordingsUseCase.Params(1, RecordingType.RECORDED),
                                        { cont.resume(it) },
                                        { cont.resumeWithException(it) })
                                }
                            }
                            if (!isActive) return@launch

                            if (recordings.origin.isEmpty()) {
                                removeRow(type)
                            } else {
                                addDeleteAllRow()
                                title.visibility = View.VISIBLE
                                title.text = binding.resources.getString(R.string.recorded)
                                adapter.setItems(recordings.origin.toMutableList())
                            }
                        } catch (e: Exception) {
                            if (isActive) removeRow(type)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Row view types; the three values only need to differ from each other.
     */
    companion object {
        private const val VIEW_TYPE_DEFAULT = 0
        private const val VIEW_TYPE_QUOTA = 1
        private const val VIEW_TYPE_BUTTON = 2
    }
}

/*
 * Fetches one channel's programs for a time range and publishes them as a schedule whose gaps are
 * filled with placeholder entries. getEvents posts LOADING and runs the use case on Dispatchers.IO
 * inside the scope given through setScope. On success it posts SUCCESS and the list built by
 * formatChannelSchedule; on failure it posts ERROR. Placeholders carry an empty id and the no_info
 * string, and fillEmptyHours uses that empty id to recognise one. setScope must be called before
 * getEvents because scope is lateinit.
 */
package com.normevik.viewmodels

import androidx.lifecycle.MutableLiveData
import com.normevik.App
import com.normevik.R
import com.normevik.domain.channel.Program
import com.normevik.domain.channel.ProgramFilter
import com.normevik.usecases.GetEpgEventsUseCase
import com.normevik.utils.DateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EpgChannelViewModel(
    private val getEpgEventsUseCase: GetEpgEventsUseCase
) : ViewModalBase() {

    /**
     * Reading this before setScope throws UninitializedPropertyAccessException.
     */
    private lateinit var scope: CoroutineScope

    private val mutablePrograms: MutableLiveData<List<Program>> = MutableLiveData()

    /**
     * Returns the mutable holder itself, so callers can both observe it and post to it.
     */
    fun getChannels(): MutableLiveData<List<Program>> {
        return mutablePrograms
    }

    fun setScope(scope: CoroutineScope) {
        this.scope = scope
    }

    /**
     * dayDifference is not sent with the request; it only picks the day whose bounds frame the
     * padding in formatChannelSchedule. LOADING is posted before the coroutine starts, so
     * observers see it even when the call fails at once.
     */
    fun getEvents(startDate: Long, endDate: Long, channelId: String, dayDifference: Int) {
        getMutableState().postValue(ViewState.LOADING)

        scope.launch(Dispatchers.IO) {
            getEpgEventsUseCase(
                ProgramFilter(startDate, endDate, channelId),
                onSuccess = {
                    getMutableState().postValue(ViewState.SUCCESS)
                    mutablePrograms.postValue(formatChannelSchedule(dayDifference, it))
                },
                onError = {
                    getMutableState().postValue(ViewState.ERROR)
                }
            )
        }
    }


    /**
     * An empty result becomes a single placeholder covering the whole day; otherwise the list is
     * padded by fillEmptyHours. The final filter drops every zero-length entry, including any that
     * came from the source.
     */
    private fun formatChannelSchedule(selectedMenuPageNumber: Int, channelSchedule: List<Program>): List<Program> {
        var tempList: MutableList<Program> = channelSchedule.toMutableList()
        if (tempList.isNotEmpty()) {
            tempList = fillEmptyHours(
                tempList,
                DateUtils.restartDay(DateUtils.getCalendarFromCurrent(selectedMenuPageNumber)).timeInMillis,
                DateUtils.setLastDateOfDay(DateUtils.getCalendarFromCurrent(selectedMenuPageNumber)).timeInMillis
            )
        } else {
            tempList.add(
                Program(
                    "",
                    App.get()?.applicationContext?.resources?.getString(R.string.no_info) ?: "",
                    "",
                    DateUtils.restartDay(DateUtils.getCalendarFromCurrent(selectedMenuPageNumber)).timeInMillis,
                    DateUtils.setLastDateOfDay(DateUtils.getCalendarFromCurrent(selectedMenuPageNumber)).timeInMillis,
                    "",
                    "",
                    0,
                    false,
                    emptyList(),
                    emptyList(),
                    "",
                )
            )
        }
        return tempList.filter {
            it.start != it.end
        }.toMutableList()
    }

    /**
     * Keeps the input order and does no sorting, then inserts a placeholder between neighbours
     * whose end and next start differ. For example, 10:00–11:00 followed by 11:30–12:00 gets an
     * 11:00–11:30 entry in between.
     */
    private fun fillEmptyHours(list: List<Program>, firstTime: Long, lastTime: Long): MutableList<Program> {
        val tempList: MutableList<Program> = arrayListOf()
        list.forEachIndexed { index, program ->
            tempList.add(program)

            if (index < list.size - 1 && list[index].end != list[index + 1].start) {
                tempList.add(
                    Program(
                        "",
                        App.get()?.applicationContext?.resources?.getString(R.string.no_info) ?: "",
                        "",
                        list[index].end,
                        list[index + 1].start,
                        "",
                        "",
                        0,
                        false,
                        emptyList(),
                        emptyList(),
                        "",
                    )
                )
            }
        }
        // A leading placeholder ends at it.start - 1, one millisecond before the first entry,
        // while gap placeholders share their neighbours' boundary times.
        tempList.firstOrNull()?.let {
            if (it.start > firstTime) {
                tempList.add(
                    0,
                    Program(
                        "",
                        App.get()?.applicationContext?.resources?.getString(R.string.no_info) ?: "",
                        "",
                        firstTime,
                        it.start - 1,
                        "",
                        "",
                        0,
                        false,
                        emptyList(),
                        emptyList(),
                        "",
                    )
                )
            }
        }
        // If the last entry is already a placeholder (empty id), its end is stretched to lastTime
        // on that same Program object instead of adding a second placeholder.
        tempList.lastOrNull()?.let {
            if (it.end < lastTime) {
                if (it.id.isEmpty()) {
                    it.end = lastTime
                } else {
                    tempList.add(
                        Program(
                            "",
                            App.get()?.applicationContext?.resources?.getString(R.string.no_info) ?: "",
                            "",
                            it.end,
                            lastTime,
                            "",
                            "",
                            0,
                            false,
                            emptyList(),
                            emptyList(),
                            "",
                        )
                    )
                }
            }
        }
        return tempList
    }

}

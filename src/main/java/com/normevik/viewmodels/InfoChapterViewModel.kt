/*
 * Loads program, recording and catch-up details for an info screen and publishes them through
 * three LiveData streams. Loading, success and error progress goes to the inherited mutableState.
 * Each use case runs inside viewModelScope and reports back through onSuccess or onError
 * callbacks. Recording and deletion both finish by calling loadProgram again, so the shown data is
 * refreshed after the change.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetRecording
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.LiveInfo
import com.normevik.domain.channel.Program
import com.normevik.domain.channel.ProgramType
import com.normevik.usecases.DeleteRecordingEvent
import com.normevik.usecases.DoProgramRecordingEventUseCase
import com.normevik.usecases.GetCatchUpUseCase
import com.normevik.usecases.GetExtendedProgramUseCase
import com.normevik.usecases.GetRecordingByIdUseCase
import kotlinx.coroutines.launch

class InfoChapterViewModel(
  private val deleteRecordingEvent: DeleteRecordingEvent,
  private val getRecordingsUseCase: GetRecordingByIdUseCase,
  private val doProgramRecordingEventUseCase: DoProgramRecordingEventUseCase,
  private val getCatchUpUseCase: GetCatchUpUseCase,
  private val getExtendedProgramUseCase: GetExtendedProgramUseCase,
) : ViewModalBase() {
  /**
   * Filled by both loadProgram and loadAsset, so whichever call posts last wins.
   */
  private val mutableData = MutableLiveData<IAsset>()
  fun getData(): LiveData<IAsset> = mutableData

  private val mutableRecording = MutableLiveData<IAsset>()
  fun getRecording(): LiveData<IAsset> = mutableRecording

  private val mutableStateCatchUpInfo = MutableLiveData<IAsset>()
  fun getStateCatchUpInfo(): LiveData<IAsset> = mutableStateCatchUpInfo

  /**
   * Only onSuccess is handled, so a failed lookup keeps the previous value and leaves mutableState
   * untouched.
   */
  fun loadProgram(programId: String) {
    viewModelScope.launch {
      getRecordingsUseCase.invoke(
        programId,
        onSuccess = { response ->
          mutableData.postValue(response)
        }
      )
    }
  }

  /**
   * A successful recording request posts SUCCESS and then reloads the program, so observers see
   * the updated recording state.
   */
  fun recordProgram(programId: String) {
    mutableState.postValue(ViewState.LOADING)
    viewModelScope.launch {
      doProgramRecordingEventUseCase.invoke(
        programId,
        onSuccess = {
          mutableState.postValue(ViewState.SUCCESS)
          loadProgram(programId)
        },
        onError = {
          mutableState.postValue(ViewState.ERROR)
        }
      )
    }
  }

  fun setRecording(asset: AssetRecording) {
    mutableRecording.postValue(asset)
  }

  /**
   * Both outcomes reload the program, so the screen reflects whatever the server now holds even
   * when deletion fails.
   */
  fun deleteRecording(programId: String) {
    viewModelScope.launch {
      deleteRecordingEvent.invoke(
        programId,
        onSuccess = {
          loadProgram(programId)
        },
        onError = {
          loadProgram(programId)
        }
      )
    }
  }

  /**
   * Both callbacks post SUCCESS, mark the asset "LIVE_CATCHUP" and end in fillAssetWithLiveInfo.
   * On error, guard time is taken from the program only when the asset has none (0). A 13-digit
   * start value gains four trailing zeros, and one already 17 digits long is left unchanged.
   */
  fun getCatchup(program: Program, asset: IAsset) {
    mutableState.postValue(ViewState.LOADING)
    viewModelScope.launch {
      getCatchUpUseCase.invoke(
        program,
        onSuccess = { response ->
          mutableState.postValue(ViewState.SUCCESS)
          asset.type = "LIVE_CATCHUP"
          asset.setGuardTimeUIPosition(response.guardTimeUI)
          response.live = program.programType == ProgramType.LIVE
          fillAssetWithLiveInfo(response, asset)
        },
        onError =
        {
          mutableState.postValue(ViewState.SUCCESS)
          asset.type = "LIVE_CATCHUP"
          if (asset.guardTime == 0) asset.setGuardTimeUIPosition(program.guardTimeUI)
          val info =
            if (asset is AssetLive) {
              // Build the catch-up URL locally, with timestamps right-padded to 17 digits
              val url = asset.catchUpUrl.replace("<startTime>", program.start.toString().padEnd(17, '0'))
                .replace("<endTime>", program.end.toString().padEnd(17, '0'))
              // Only AssetLive gets a locally built URL; any other asset falls back to a default
              // LiveInfo().
              LiveInfo(url).apply {
                this.live = program.programType == ProgramType.LIVE
              }
            } else LiveInfo()
          fillAssetWithLiveInfo(info, asset)
        }
      )
    }
  }

  /**
   * A missing or empty token and a missing or empty URL each become "", which clears stale values
   * on the reused asset.
   */
  fun fillAssetWithLiveInfo(liveInfo: LiveInfo, asset: IAsset) {
    if (liveInfo.token.isNullOrEmpty()) {
      asset.drmToken = ""
    } else {
      asset.drmToken = liveInfo.token ?: ""
    }
    if (liveInfo.playingUrl.isNullOrEmpty()) asset.uri = "" else {
      liveInfo.playingUrl?.let {
        // Escaped slashes are unescaped, for example "a\/b" becomes "a/b".
        asset.uri = it.replace("\\", "")
        asset.drmToken = liveInfo.token ?: ""
      }
    }

    // Posts the same asset instance that was mutated above, not a copy.
    mutableStateCatchUpInfo.postValue(asset)
  }

  /**
   * Only AssetLive triggers a network fetch with loading state.
   */
  fun loadAsset(asset: IAsset) {
    if (asset is AssetLive) {
      mutableState.postValue(ViewState.LOADING)
      viewModelScope.launch {
        getExtendedProgramUseCase.invoke(
          asset,
          onSuccess = { loadedData ->
            mutableData.postValue(loadedData)
            mutableState.postValue(ViewState.SUCCESS)
          },
          onError =
          {
            mutableState.postValue(ViewState.ERROR)
          }
        )
      }
    } else {
      // Other assets are published as-is, and mutableState is not changed.
      mutableData.postValue(asset)
    }
  }
}

/*
 * Fetches VOD filters, sorting modes and paged item lists from VodApi, building each request from
 * values read from PreferenceService: county, tokens, account ids and subscription products. Each
 * method returns a cold flow that makes the synchronous Retrofit call only when collected. On
 * success, the flow emits at most one mapped value; an unsuccessful response throws.
 * getFiltersVod, getItemsVod and applySortingItemsVod log and swallow any error, so their flows
 * then complete empty, while getItemsVodSorting lets the error reach the collector.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.channel.AssetSortingElement
import com.normevik.domain.channel.IAsset
import com.normevik.domain.vod.FilterVod
import com.normevik.platform.PaginableList
import com.normevik.platform.PreferenceService
import com.normevik.platform.toPaginableList
import com.normevik.repository.datasources.remote.model.toDomain
import com.normevik.repository.datasources.remote.model.toFilterVodDomain
import com.normevik.repository.datasources.remote.retrofit.VodApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import timber.log.Timber

class VodRemoteDataSourceImpl(
	private val vodApi: VodApi,
	private val preferenceService: PreferenceService
) : VodRemoteDataSource {
	override suspend fun getItemsByUri(uri: String): Flow<PaginableList<IAsset>> {
		// Returns a flow that completes without emitting; uri is not used.
		return flowOf()
	}

	override suspend fun getFiltersVod(
	): Flow<List<FilterVod>> = flow {
		// County is read with "guest" as its default, while a missing token or account number is
		// sent as an empty string.
		val dataCall = vodApi.getFiltersVod(
			county = preferenceService.getPreference(PreferenceService.COUNTY, "guest"),
			accessToken = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE) ?: "",
			accountUid = preferenceService.getPreference(PreferenceService.ACCOUNT_NUMBER) ?: ""
		)
		val response = dataCall.execute()
		if (response.isSuccessful) {
			// A successful response with no body emits nothing, so the flow completes empty.
			response.body()?.let {
				emit(it.toFilterVodDomain())
			}
		} else {
			throw Exception("NetworkCall error")
		}
	}.catch {
		// Logging here ends the error, including the exception thrown above, so collectors get a
		// normal completion with no value.
		Timber.d(it)
	}

	override suspend fun getItemsVod(
		origin: String?,
		originalId: String?,
		type: String?,
		limit: String?,
		pageIndex: Int?
	): Flow<PaginableList<IAsset>> = flow {
		// Without pageIndex no marker argument is passed; with one, the marker is the offset of
		// the requested page.
		val dataCall = if (pageIndex == null) {
			vodApi.getItemsVod(
				idFather = origin,
				itemType = type,
				numItems = limit,
				orderByField = null,
				ordering = null,
				accessToken = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE) ?: "",
				accountUid = preferenceService.getPreference(PreferenceService.ACCOUNT_NUMBER) ?: "",
				providerCode = originalId,
				country = preferenceService.getPreference(PreferenceService.COUNTY, "guest"),
				subcriptionsProduct = preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS) ?: ""
			)
		} else {
			// For example, pageIndex 2 with limit "10" sends marker "20", while a null limit sends
			// "10" and numItems stays null. A non-numeric limit makes toInt throw, and the catch
			// below logs that exception.
			vodApi.getItemsVod(
				idFather = origin,
				itemType = type,
				// Offset of the requested page; 5 items per page when no limit is given
				marker = (pageIndex * (limit?.toInt() ?: 5)).toString(),
				numItems = limit,
				orderByField = null,
				ordering = null,
				accessToken = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE) ?: "",
				accountUid = preferenceService.getPreference(PreferenceService.ACCOUNT_NUMBER) ?: "",
				providerCode = originalId,
				country = preferenceService.getPreference(PreferenceService.COUNTY, "guest"),
				subcriptionsProduct = preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS) ?: ""
			)

		}
		val response = dataCall.execute()
		if (response.isSuccessful) {
			response.body()?.let {
				// isLogged depends on the TOKEN preference being non-empty, not on the
				// TOKEN_MEDIALIVE value sent with the request. A missing moreItems is taken as
				// false, marking the last page.
				emit(
					it.toDomain(
						isLogged = !preferenceService.getPreference(PreferenceService.TOKEN).isNullOrEmpty(),
						preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS)
							?: ""
					).toPaginableList(it.moreItems ?: false)
				)
			}
		} else {
			throw Exception("NetworkCall error")
		}
	}.catch { Timber.d(it) }

	override suspend fun getItemsVodSorting(
		origin: String?,
		originalId: String?,
		type: String?
	): Flow<List<AssetSortingElement>> = flow {
		// Requests the listing with no limit, marker or ordering, and reads only the sorting modes
		// from the response.
		val dataCall = vodApi.getItemsVod(
			idFather = origin,
			itemType = type,
			numItems = null,
			orderByField = null,
			ordering = null,
			accessToken = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE) ?: "",
			accountUid = preferenceService.getPreference(PreferenceService.ACCOUNT_NUMBER) ?: "",
			providerCode = originalId,
			country = preferenceService.getPreference(PreferenceService.COUNTY, "guest"),
			subcriptionsProduct = preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS)
				?: ""
		)


		val response = dataCall.execute()
		if (response.isSuccessful) {
			// A response without sortingModes emits an empty list.
			response.body()?.let { res ->
				emit(res.sortingModes?.toDomain() ?: listOf())
			}
		} else {
			// This flow has no catch, so this exception propagates to the collector.
			throw Exception("NetworkCall error")
		}
	}

	override suspend fun applySortingItemsVod(
		origin: String?,
		originalId: String?,
		type: String?,
		sortingId: String?,
		sortingCriteria: String?,
		limit: Int?,
		pageIndex: Int?
	): Flow<PaginableList<IAsset>> = flow {
		// The marker treats a null pageIndex or limit as 0, so pageIndex 3 with limit 20 sends
		// "60", and a null limit always sends "0". The account uid comes from ACCOUNT_UID, unlike
		// the ACCOUNT_NUMBER used by the other requests.
		val dataCall = vodApi.getItemsVod(
			idFather = origin,
			itemType = type,
			numItems = limit?.toString(),
			marker = ((pageIndex ?: 0) * (limit ?: 0)).toString(),
			ordering = sortingCriteria,
			orderByField = sortingId,
			accessToken = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE) ?: "",
			accountUid = preferenceService.getPreference(PreferenceService.ACCOUNT_UID) ?: "",
			providerCode = originalId,
			country = preferenceService.getPreference(PreferenceService.COUNTY, "guest"),
			subcriptionsProduct = preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS)
				?: ""
		)

		val response = dataCall.execute()
		if (response.isSuccessful) {
			response.body()?.let {
				emit(
					it.toDomain(
						!preferenceService.getPreference(PreferenceService.TOKEN).isNullOrEmpty(),
						preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS)
							?: ""
					).toPaginableList(it.moreItems ?: false)
				)
			}
		} else {
			throw Exception("NetworkCall error")
		}
	}.catch { Timber.d(it) }

}

/*
 * Declares the Room database. It lists eleven entity tables, registers the string-list and
 * resource-list converters, and exposes eleven DAOs as abstract properties. Room's generated
 * subclass implements each property and returns the DAO for that interface.
 */
package com.normevik.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.normevik.database.converters.ResourceListConverter
import com.normevik.database.converters.StringListConverter
import com.normevik.database.dao.CarouselElementsDao
import com.normevik.database.dao.CategoryDao
import com.normevik.database.dao.ChannelDao
import com.normevik.database.dao.ChannelSubscribedDao
import com.normevik.database.dao.ConfigurationDao
import com.normevik.database.dao.EpgFilterDao
import com.normevik.database.dao.MenuElementsDao
import com.normevik.database.dao.ProgramDao
import com.normevik.database.dao.RatingDao
import com.normevik.database.dao.SettingDao
import com.normevik.database.dao.SettingItemDao
import com.normevik.database.model.RCarouselElement
import com.normevik.database.model.RCategory
import com.normevik.database.model.RChannel
import com.normevik.database.model.RChannelSubscribed
import com.normevik.database.model.RConfiguration
import com.normevik.database.model.REpgFilter
import com.normevik.database.model.RMenuElement
import com.normevik.database.model.RProgram
import com.normevik.database.model.RRating
import com.normevik.database.model.RSetting
import com.normevik.database.model.RSettingItem

/**
 * version must go up whenever any listed entity's columns change, because Room checks the stored
 * schema against it when opening. With exportSchema = false, no schema JSON is written for
 * migrations.
 */
@Database(
	entities = [
		RSetting::class,
		RSettingItem::class,
		RChannel::class,
		RCategory::class,
		RChannelSubscribed::class,
		RCarouselElement::class,
		RMenuElement::class,
		REpgFilter::class,
		RProgram::class,
		RConfiguration::class,
		RRating::class
	],
	version = 45,
	exportSchema = false
)
/**
 * These converters are registered at database level, so both apply to every entity and DAO in this
 * database.
 */
@TypeConverters(StringListConverter::class, ResourceListConverter::class)

abstract class AppDataBase : RoomDatabase() {
	abstract val settingDao: SettingDao
	abstract val settingItemDao: SettingItemDao
	abstract val channelDao: ChannelDao
	abstract val categoriesDao: CategoryDao
	abstract val channelSubscribeDao: ChannelSubscribedDao
	abstract val carouselElementsDao: CarouselElementsDao
	abstract val menuElementsDao: MenuElementsDao
	abstract val epgFilterDao: EpgFilterDao
	abstract val programDao: ProgramDao
	abstract val configurationDao: ConfigurationDao
	abstract val ratingDao: RatingDao

	companion object {
		const val DATABASE_NAME = "omtv_database"
	}
}

/*
 * Defines the database that Room opens for the app. It creates, drops, checks and empties eleven
 * app tables, and hands out one shared DAO per table group. createOpenHelper wires a
 * RoomOpenHelper delegate into the SQLite helper. Through that delegate, createAllTables builds a
 * fresh schema, dropAllTables clears it for a destructive migration, onValidateSchema compares the
 * live tables with the expected layout, and onOpen turns on foreign keys and starts invalidation
 * tracking. createInvalidationTracker and clearAllTables work on the same eleven table names. The
 * DAO getters share this instance's lock and their volatile fields, so each DAO is built at most
 * once per database object.
 */
package com.normevik.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.normevik.database.dao.CarouselElementsDao;
import com.normevik.database.dao.CarouselElementsDao_Impl;
import com.normevik.database.dao.CategoryDao;
import com.normevik.database.dao.CategoryDao_Impl;
import com.normevik.database.dao.ChannelDao;
import com.normevik.database.dao.ChannelDao_Impl;
import com.normevik.database.dao.ChannelSubscribedDao;
import com.normevik.database.dao.ChannelSubscribedDao_Impl;
import com.normevik.database.dao.ConfigurationDao;
import com.normevik.database.dao.ConfigurationDao_Impl;
import com.normevik.database.dao.EpgFilterDao;
import com.normevik.database.dao.EpgFilterDao_Impl;
import com.normevik.database.dao.MenuElementsDao;
import com.normevik.database.dao.MenuElementsDao_Impl;
import com.normevik.database.dao.ProgramDao;
import com.normevik.database.dao.ProgramDao_Impl;
import com.normevik.database.dao.RatingDao;
import com.normevik.database.dao.RatingDao_Impl;
import com.normevik.database.dao.SettingDao;
import com.normevik.database.dao.SettingDao_Impl;
import com.normevik.database.dao.SettingItemDao;
import com.normevik.database.dao.SettingItemDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete subclass of AppDataBase that implements the open-helper, invalidation-tracker and
 * table-clearing hooks the Room base class calls, and keeps one cached DAO per table group.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Cached DAOs, one per field here, each built on first request by its getter and then reused.
  // volatile makes a DAO stored under the lock visible to threads that read the field without
  // taking the lock, and the unlocked fast path in every getter relies on that.
  private volatile ChannelDao _channelDao;

  private volatile MenuElementsDao _menuElementsDao;

  private volatile CarouselElementsDao _carouselElementsDao;

  private volatile CategoryDao _categoryDao;

  private volatile ProgramDao _programDao;

  private volatile SettingDao _settingDao;

  private volatile SettingItemDao _settingItemDao;

  private volatile RatingDao _ratingDao;

  private volatile ChannelSubscribedDao _channelSubscribedDao;

  private volatile ConfigurationDao _configurationDao;

  private volatile EpgFilterDao _epgFilterDao;

  // Builds the SQLite open helper that Room uses for connections. The RoomOpenHelper callback
  // wraps the delegate below and the two hash strings, and the helper factory from the
  // configuration pairs that callback with the context and the database file name.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 45 is handed to the delegate. RoomOpenHelper checks the identity hash stored
    // in the file against the first string after the delegate and also accepts the second one as a
    // legacy hash, so the DDL below, the column checks and the stored hash must always change
    // together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(45) {
      // RoomOpenHelper calls this to build the schema in a new file and after a destructive
      // migration has dropped the tables. Each CREATE statement uses IF NOT EXISTS, so a table
      // that is already there is skipped instead of making the call fail.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The text primary key means each id comes from the stored data rather than from an
        // autoincrement rowid. carouselImage is the only nullable column in channel, and
        // onValidateSchema mirrors that with notNull false.
        db.execSQL("CREATE TABLE IF NOT EXISTS `channel` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `image` TEXT NOT NULL, `carouselImage` TEXT, `userId` INTEGER NOT NULL, `expiresIn` INTEGER NOT NULL, `prLevel` INTEGER NOT NULL, `startOverUrl` TEXT NOT NULL, `catchUpUrl` TEXT NOT NULL, `startOverTimeWindow` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // menu_elements, carousel_elements, categories, setting, setting_item and epg_filter each
        // carry the same six NOT NULL text columns por, es, en, ca, gl and eu, so every new row in
        // those tables must supply all six.
        db.execSQL("CREATE TABLE IF NOT EXISTS `menu_elements` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `por` TEXT NOT NULL, `es` TEXT NOT NULL, `en` TEXT NOT NULL, `ca` TEXT NOT NULL, `gl` TEXT NOT NULL, `eu` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `carousel_elements` (`id` TEXT NOT NULL, `uri` TEXT NOT NULL, `expiresIn` INTEGER NOT NULL, `por` TEXT NOT NULL, `es` TEXT NOT NULL, `en` TEXT NOT NULL, `ca` TEXT NOT NULL, `gl` TEXT NOT NULL, `eu` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, `includeChannelIds` TEXT NOT NULL, `excludeChannelIds` TEXT NOT NULL, `expiresIn` INTEGER NOT NULL, `menuSectionType` TEXT NOT NULL, `por` TEXT NOT NULL, `es` TEXT NOT NULL, `en` TEXT NOT NULL, `ca` TEXT NOT NULL, `gl` TEXT NOT NULL, `eu` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // program is the widest table at 20 columns, and seriesRef is its only nullable one.
        // channelId is a plain text column with no foreign key, so SQLite does not check it
        // against channel.
        db.execSQL("CREATE TABLE IF NOT EXISTS `program` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `shortDescription` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `channelId` TEXT NOT NULL, `image` TEXT NOT NULL, `showCatchUp` INTEGER NOT NULL, `reference` TEXT NOT NULL, `year` INTEGER NOT NULL, `prLevel` INTEGER NOT NULL, `isnPvr` INTEGER NOT NULL, `categories` TEXT NOT NULL, `actors` TEXT NOT NULL, `seriesRef` TEXT, `guardTimeUI` INTEGER NOT NULL, `externalId` TEXT NOT NULL, `country` TEXT NOT NULL, `director` TEXT NOT NULL, `formattedDuration` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `setting` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `profile` INTEGER NOT NULL, `expiresIn` INTEGER NOT NULL, `por` TEXT NOT NULL, `es` TEXT NOT NULL, `en` TEXT NOT NULL, `ca` TEXT NOT NULL, `gl` TEXT NOT NULL, `eu` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // setting_item.settingId references setting.id. ON UPDATE CASCADE rewrites the child ids
        // when a parent id changes. ON DELETE NO ACTION makes deleting a setting that still has
        // items fail once enforcement is on, and onOpen turns it on.
        db.execSQL("CREATE TABLE IF NOT EXISTS `setting_item` (`id` TEXT NOT NULL, `value` TEXT NOT NULL, `settingId` TEXT NOT NULL, `name` TEXT, `por` TEXT NOT NULL, `es` TEXT NOT NULL, `en` TEXT NOT NULL, `ca` TEXT NOT NULL, `gl` TEXT NOT NULL, `eu` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`settingId`) REFERENCES `setting`(`id`) ON UPDATE CASCADE ON DELETE NO ACTION )");
        // Non-unique index on the foreign key column, so looking up items by setting, and the
        // parent-side checks of the constraint, avoid a full scan of setting_item.
        // onValidateSchema expects this exact index name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_setting_item_settingId` ON `setting_item` (`settingId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `rating` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `level` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The single column is also the primary key, so the row is nothing but its key, and
        // inserting the same channelId twice breaks the key constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS `channels_subscribed` (`channelId` TEXT NOT NULL, PRIMARY KEY(`channelId`))");
        // configuration has no separate id column: registerUri is the key, so each distinct
        // registerUri value forms its own row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `configuration` (`registerUri` TEXT NOT NULL, `toggleLogin` INTEGER NOT NULL, `profile` INTEGER NOT NULL, `guestMode` INTEGER NOT NULL, `color` TEXT NOT NULL, `images` TEXT NOT NULL, PRIMARY KEY(`registerUri`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `epg_filter` (`id` TEXT NOT NULL, `values` TEXT NOT NULL, `selected` INTEGER NOT NULL, `expiresIn` INTEGER NOT NULL, `por` TEXT NOT NULL, `es` TEXT NOT NULL, `en` TEXT NOT NULL, `ca` TEXT NOT NULL, `gl` TEXT NOT NULL, `eu` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table, kept apart from the app data. It is not one of the eleven
        // names given to the invalidation tracker.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single hash row and overwrites any earlier
        // value. The hash written here is the same string passed to RoomOpenHelper, which is how a
        // later open recognises this schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd6dc87dbe96e2bb59731e1d6d065a169')");
      }

      // Drops the eleven app tables and then lets each registered callback react through
      // onDestructiveMigration. Because the drops come first, callbacks already see the emptied
      // schema.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `channel`");
        db.execSQL("DROP TABLE IF EXISTS `menu_elements`");
        db.execSQL("DROP TABLE IF EXISTS `carousel_elements`");
        db.execSQL("DROP TABLE IF EXISTS `categories`");
        db.execSQL("DROP TABLE IF EXISTS `program`");
        db.execSQL("DROP TABLE IF EXISTS `setting`");
        db.execSQL("DROP TABLE IF EXISTS `setting_item`");
        db.execSQL("DROP TABLE IF EXISTS `rating`");
        db.execSQL("DROP TABLE IF EXISTS `channels_subscribed`");
        db.execSQL("DROP TABLE IF EXISTS `configuration`");
        db.execSQL("DROP TABLE IF EXISTS `epg_filter`");
        // mCallbacks can be null, so every loop over it is guarded. The size is read once and the
        // callbacks run in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Forwards the creation event to each registered callback in list order and runs no SQL of
      // its own. The tables already exist by the time RoomOpenHelper calls this.
      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs each time RoomOpenHelper opens a connection, after the schema has been built,
      // migrated or accepted.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the connection in the base class first, so the tracker setup and the callbacks
        // below already work against it.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker's bookkeeping on this connection so later writes to the
        // tracked tables can be reported to observers. It runs before the user callbacks, so they
        // open onto a database that is already tracked.
        internalInitInvalidationTracker(db);
        // User callbacks run last, once foreign keys and tracking are in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Before migration steps run, DBUtil.dropFtsSyncTriggers removes any FTS synchronisation
      // triggers in the file, so they cannot fire against tables the migration reshapes.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs restoring after a migration, because this schema registers no FTS shadow
      // tables and no views.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Checks each live table against the layout the entities expect, in the same order the
      // tables are created. It returns at the first mismatch with a message naming the table, its
      // entity class, and the Expected and Found descriptions, and reports valid only when all
      // eleven tables match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each expected column is given by name, SQL type, NOT NULL flag, primary key position,
        // default value (none here) and origin. The map's initial capacity is the column count, 11
        // for channel, the same count as in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(11);
        // Position 1 marks id as the sole primary key column; every other column gets 0. A
        // composite key would number its columns 1, 2 and so on.
        _columnsChannel.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false here matches the bare `carouselImage` TEXT in the DDL. Changing only one
        // side makes validation fail on the next check.
        _columnsChannel.put("carouselImage", new TableInfo.Column("carouselImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("expiresIn", new TableInfo.Column("expiresIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("prLevel", new TableInfo.Column("prLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("startOverUrl", new TableInfo.Column("startOverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("catchUpUrl", new TableInfo.Column("catchUpUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("startOverTimeWindow", new TableInfo.Column("startOverTimeWindow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // channel declares no foreign keys and no indices, so both sets start empty with capacity
        // 0 and must stay empty to match the file.
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannel = new TableInfo("channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
        // TableInfo.read builds a description of the table as it exists in the file from SQLite's
        // table metadata. equals then compares that description with the expected one built above.
        final TableInfo _existingChannel = TableInfo.read(db, "channel");
        if (!_infoChannel.equals(_existingChannel)) {
          // The message names the table, its entity class and both descriptions, so a failed
          // migration shows exactly which column, key or index differs. RoomOpenHelper turns an
          // invalid result into an exception.
          return new RoomOpenHelper.ValidationResult(false, "channel(com.normevik.database.model.RChannel).\n"
                  + " Expected:\n" + _infoChannel + "\n"
                  + " Found:\n" + _existingChannel);
        }
        // menu_elements has the id key plus type and the six language columns, 8 in all, none of
        // them nullable.
        final HashMap<String, TableInfo.Column> _columnsMenuElements = new HashMap<String, TableInfo.Column>(8);
        _columnsMenuElements.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuElements.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuElements.put("por", new TableInfo.Column("por", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuElements.put("es", new TableInfo.Column("es", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuElements.put("en", new TableInfo.Column("en", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuElements.put("ca", new TableInfo.Column("ca", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuElements.put("gl", new TableInfo.Column("gl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuElements.put("eu", new TableInfo.Column("eu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMenuElements = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMenuElements = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMenuElements = new TableInfo("menu_elements", _columnsMenuElements, _foreignKeysMenuElements, _indicesMenuElements);
        final TableInfo _existingMenuElements = TableInfo.read(db, "menu_elements");
        if (!_infoMenuElements.equals(_existingMenuElements)) {
          return new RoomOpenHelper.ValidationResult(false, "menu_elements(com.normevik.database.model.RMenuElement).\n"
                  + " Expected:\n" + _infoMenuElements + "\n"
                  + " Found:\n" + _existingMenuElements);
        }
        // carousel_elements has 9 columns: the id and six language columns of menu_elements, plus
        // uri and the INTEGER expiresIn.
        final HashMap<String, TableInfo.Column> _columnsCarouselElements = new HashMap<String, TableInfo.Column>(9);
        _columnsCarouselElements.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarouselElements.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarouselElements.put("expiresIn", new TableInfo.Column("expiresIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarouselElements.put("por", new TableInfo.Column("por", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarouselElements.put("es", new TableInfo.Column("es", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarouselElements.put("en", new TableInfo.Column("en", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarouselElements.put("ca", new TableInfo.Column("ca", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarouselElements.put("gl", new TableInfo.Column("gl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCarouselElements.put("eu", new TableInfo.Column("eu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCarouselElements = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCarouselElements = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCarouselElements = new TableInfo("carousel_elements", _columnsCarouselElements, _foreignKeysCarouselElements, _indicesCarouselElements);
        final TableInfo _existingCarouselElements = TableInfo.read(db, "carousel_elements");
        if (!_infoCarouselElements.equals(_existingCarouselElements)) {
          return new RoomOpenHelper.ValidationResult(false, "carousel_elements(com.normevik.database.model.RCarouselElement).\n"
                  + " Expected:\n" + _infoCarouselElements + "\n"
                  + " Found:\n" + _existingCarouselElements);
        }
        // categories has 12 columns. includeChannelIds and excludeChannelIds are single TEXT
        // columns, so whatever list they hold is kept in one string and not in a join table.
        final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(12);
        _columnsCategories.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("includeChannelIds", new TableInfo.Column("includeChannelIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("excludeChannelIds", new TableInfo.Column("excludeChannelIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("expiresIn", new TableInfo.Column("expiresIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("menuSectionType", new TableInfo.Column("menuSectionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("por", new TableInfo.Column("por", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("es", new TableInfo.Column("es", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("en", new TableInfo.Column("en", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("ca", new TableInfo.Column("ca", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("gl", new TableInfo.Column("gl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("eu", new TableInfo.Column("eu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        final TableInfo _existingCategories = TableInfo.read(db, "categories");
        if (!_infoCategories.equals(_existingCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "categories(com.normevik.database.model.RCategory).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
        // program has 20 columns, with startDate, endDate, year, prLevel, guardTimeUI, showCatchUp
        // and isnPvr declared INTEGER. seriesRef is the only one built with notNull false.
        final HashMap<String, TableInfo.Column> _columnsProgram = new HashMap<String, TableInfo.Column>(20);
        _columnsProgram.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("shortDescription", new TableInfo.Column("shortDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("endDate", new TableInfo.Column("endDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("showCatchUp", new TableInfo.Column("showCatchUp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("reference", new TableInfo.Column("reference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("prLevel", new TableInfo.Column("prLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("isnPvr", new TableInfo.Column("isnPvr", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("categories", new TableInfo.Column("categories", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("actors", new TableInfo.Column("actors", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("seriesRef", new TableInfo.Column("seriesRef", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("guardTimeUI", new TableInfo.Column("guardTimeUI", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("externalId", new TableInfo.Column("externalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("director", new TableInfo.Column("director", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgram.put("formattedDuration", new TableInfo.Column("formattedDuration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProgram = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProgram = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProgram = new TableInfo("program", _columnsProgram, _foreignKeysProgram, _indicesProgram);
        final TableInfo _existingProgram = TableInfo.read(db, "program");
        if (!_infoProgram.equals(_existingProgram)) {
          return new RoomOpenHelper.ValidationResult(false, "program(com.normevik.database.model.RProgram).\n"
                  + " Expected:\n" + _infoProgram + "\n"
                  + " Found:\n" + _existingProgram);
        }
        // setting has 10 columns. As the parent of setting_item, it declares no foreign keys of
        // its own.
        final HashMap<String, TableInfo.Column> _columnsSetting = new HashMap<String, TableInfo.Column>(10);
        _columnsSetting.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("profile", new TableInfo.Column("profile", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("expiresIn", new TableInfo.Column("expiresIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("por", new TableInfo.Column("por", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("es", new TableInfo.Column("es", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("en", new TableInfo.Column("en", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("ca", new TableInfo.Column("ca", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("gl", new TableInfo.Column("gl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSetting.put("eu", new TableInfo.Column("eu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSetting = new TableInfo("setting", _columnsSetting, _foreignKeysSetting, _indicesSetting);
        final TableInfo _existingSetting = TableInfo.read(db, "setting");
        if (!_infoSetting.equals(_existingSetting)) {
          return new RoomOpenHelper.ValidationResult(false, "setting(com.normevik.database.model.RSetting).\n"
                  + " Expected:\n" + _infoSetting + "\n"
                  + " Found:\n" + _existingSetting);
        }
        // setting_item is the only table checked with a foreign key and an index. Its name column
        // is nullable, while the other nine are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSettingItem = new HashMap<String, TableInfo.Column>(10);
        _columnsSettingItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingItem.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingItem.put("settingId", new TableInfo.Column("settingId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingItem.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingItem.put("por", new TableInfo.Column("por", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingItem.put("es", new TableInfo.Column("es", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingItem.put("en", new TableInfo.Column("en", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingItem.put("ca", new TableInfo.Column("ca", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingItem.put("gl", new TableInfo.Column("gl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettingItem.put("eu", new TableInfo.Column("eu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettingItem = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are referenced table, on-delete action, on-update action, child columns
        // and parent columns. So NO ACTION followed by CASCADE matches ON UPDATE CASCADE ON DELETE
        // NO ACTION in the DDL, and swapping the two fails validation.
        _foreignKeysSettingItem.add(new TableInfo.ForeignKey("setting", "NO ACTION", "CASCADE", Arrays.asList("settingId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSettingItem = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, matching CREATE INDEX without UNIQUE. The name must
        // equal the one used in createAllTables.
        _indicesSettingItem.add(new TableInfo.Index("index_setting_item_settingId", false, Arrays.asList("settingId")));
        final TableInfo _infoSettingItem = new TableInfo("setting_item", _columnsSettingItem, _foreignKeysSettingItem, _indicesSettingItem);
        final TableInfo _existingSettingItem = TableInfo.read(db, "setting_item");
        if (!_infoSettingItem.equals(_existingSettingItem)) {
          return new RoomOpenHelper.ValidationResult(false, "setting_item(com.normevik.database.model.RSettingItem).\n"
                  + " Expected:\n" + _infoSettingItem + "\n"
                  + " Found:\n" + _existingSettingItem);
        }
        // rating has 4 columns, with level as its only INTEGER.
        final HashMap<String, TableInfo.Column> _columnsRating = new HashMap<String, TableInfo.Column>(4);
        _columnsRating.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRating.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRating.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRating.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRating = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRating = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRating = new TableInfo("rating", _columnsRating, _foreignKeysRating, _indicesRating);
        final TableInfo _existingRating = TableInfo.read(db, "rating");
        if (!_infoRating.equals(_existingRating)) {
          return new RoomOpenHelper.ValidationResult(false, "rating(com.normevik.database.model.RRating).\n"
                  + " Expected:\n" + _infoRating + "\n"
                  + " Found:\n" + _existingRating);
        }
        // channels_subscribed has one column, which is also the primary key at position 1.
        final HashMap<String, TableInfo.Column> _columnsChannelsSubscribed = new HashMap<String, TableInfo.Column>(1);
        _columnsChannelsSubscribed.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelsSubscribed = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelsSubscribed = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelsSubscribed = new TableInfo("channels_subscribed", _columnsChannelsSubscribed, _foreignKeysChannelsSubscribed, _indicesChannelsSubscribed);
        final TableInfo _existingChannelsSubscribed = TableInfo.read(db, "channels_subscribed");
        if (!_infoChannelsSubscribed.equals(_existingChannelsSubscribed)) {
          return new RoomOpenHelper.ValidationResult(false, "channels_subscribed(com.normevik.database.model.RChannelSubscribed).\n"
                  + " Expected:\n" + _infoChannelsSubscribed + "\n"
                  + " Found:\n" + _existingChannelsSubscribed);
        }
        // configuration is keyed on registerUri at position 1. toggleLogin, profile and guestMode
        // are INTEGER, while color and images are TEXT.
        final HashMap<String, TableInfo.Column> _columnsConfiguration = new HashMap<String, TableInfo.Column>(6);
        _columnsConfiguration.put("registerUri", new TableInfo.Column("registerUri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguration.put("toggleLogin", new TableInfo.Column("toggleLogin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguration.put("profile", new TableInfo.Column("profile", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguration.put("guestMode", new TableInfo.Column("guestMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguration.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguration.put("images", new TableInfo.Column("images", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfiguration = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfiguration = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfiguration = new TableInfo("configuration", _columnsConfiguration, _foreignKeysConfiguration, _indicesConfiguration);
        final TableInfo _existingConfiguration = TableInfo.read(db, "configuration");
        if (!_infoConfiguration.equals(_existingConfiguration)) {
          return new RoomOpenHelper.ValidationResult(false, "configuration(com.normevik.database.model.RConfiguration).\n"
                  + " Expected:\n" + _infoConfiguration + "\n"
                  + " Found:\n" + _existingConfiguration);
        }
        // epg_filter has 10 columns. The DDL backquotes `values` because VALUES is an SQL keyword,
        // but the column's stored name is plain values, which is what this map uses.
        final HashMap<String, TableInfo.Column> _columnsEpgFilter = new HashMap<String, TableInfo.Column>(10);
        _columnsEpgFilter.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgFilter.put("values", new TableInfo.Column("values", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgFilter.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgFilter.put("expiresIn", new TableInfo.Column("expiresIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgFilter.put("por", new TableInfo.Column("por", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgFilter.put("es", new TableInfo.Column("es", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgFilter.put("en", new TableInfo.Column("en", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgFilter.put("ca", new TableInfo.Column("ca", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgFilter.put("gl", new TableInfo.Column("gl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgFilter.put("eu", new TableInfo.Column("eu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEpgFilter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEpgFilter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEpgFilter = new TableInfo("epg_filter", _columnsEpgFilter, _foreignKeysEpgFilter, _indicesEpgFilter);
        final TableInfo _existingEpgFilter = TableInfo.read(db, "epg_filter");
        if (!_infoEpgFilter.equals(_existingEpgFilter)) {
          return new RoomOpenHelper.ValidationResult(false, "epg_filter(com.normevik.database.model.REpgFilter).\n"
                  + " Expected:\n" + _infoEpgFilter + "\n"
                  + " Found:\n" + _existingEpgFilter);
        }
        // Reached only when all eleven tables matched, so the schema is accepted with no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d6dc87dbe96e2bb59731e1d6d065a169", "b5a3ffcba3726fa5fcf86f35b50d84ed");
    // The helper configuration takes the context and file name from the Room configuration and
    // uses the callback above. The factory chooses which SQLite implementation backs the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes back unopened. Creating, migrating or opening the file happens when a
    // connection is first requested from it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the eleven app tables whose changes observers can watch, and the names must match the
  // CREATE TABLE names exactly. The shadow-table and view maps are empty because this schema has
  // no FTS tables or views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "channel","menu_elements","carousel_elements","categories","program","setting","setting_item","rating","channels_subscribed","configuration","epg_filter");
  }

  // Empties every app table in one transaction and keeps the schema. It then checkpoints the
  // write-ahead log and vacuums so the freed space leaves the file.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, the checkpoint and VACUUM all
    // run synchronously on the calling thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Chooses how foreign keys are handled during the deletes. At API 21 and above the checks are
    // deferred inside the transaction; below it, enforcement is switched off around it.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys postpones constraint checks to commit and resets when the transaction
        // ends, so it must be set after the transaction begins. By commit, both linked tables are
        // empty and no check fails.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `channel`");
      _db.execSQL("DELETE FROM `menu_elements`");
      _db.execSQL("DELETE FROM `carousel_elements`");
      _db.execSQL("DELETE FROM `categories`");
      _db.execSQL("DELETE FROM `program`");
      // setting_item is emptied before setting, children before the parent they reference, so no
      // step leaves items pointing at a deleted setting.
      _db.execSQL("DELETE FROM `setting_item`");
      _db.execSQL("DELETE FROM `setting`");
      _db.execSQL("DELETE FROM `rating`");
      _db.execSQL("DELETE FROM `channels_subscribed`");
      _db.execSQL("DELETE FROM `configuration`");
      _db.execSQL("DELETE FROM `epg_filter`");
      // Without this call, endTransaction rolls back and every table keeps its rows.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction on every path and commits only if setTransactionSuccessful was
      // reached, so an exception from any DELETE rolls back all the deletes.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores enforcement on the older path even when a delete threw, so later work on this
        // connection still checks foreign keys.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still has one
      // open around this call. Otherwise it rebuilds the file without the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Lazy creation with a double check. The unlocked read returns an existing DAO without locking,
  // and the second null check under the lock stops racing threads from each building one. For
  // example, if two first callers both see null, one builds ChannelDao_Impl and the other finds it
  // set and returns that same object.
  @Override
  public ChannelDao getChannelDao() {
    if (_channelDao != null) {
      return _channelDao;
    } else {
      // Every getter locks on this database object, so the first creation of different DAOs is
      // serialised across the whole class rather than per DAO.
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new ChannelDao_Impl(this);
        }
        return _channelDao;
      }
    }
  }

  // Same lazy, shared-instance pattern as getChannelDao; the MenuElementsDao is built once with
  // this database and then returned to every caller.
  @Override
  public MenuElementsDao getMenuElementsDao() {
    if (_menuElementsDao != null) {
      return _menuElementsDao;
    } else {
      synchronized(this) {
        if(_menuElementsDao == null) {
          _menuElementsDao = new MenuElementsDao_Impl(this);
        }
        return _menuElementsDao;
      }
    }
  }

  // Same pattern for CarouselElementsDao; after the first call, the field is non-null and the lock
  // is never taken again.
  @Override
  public CarouselElementsDao getCarouselElementsDao() {
    if (_carouselElementsDao != null) {
      return _carouselElementsDao;
    } else {
      synchronized(this) {
        if(_carouselElementsDao == null) {
          _carouselElementsDao = new CarouselElementsDao_Impl(this);
        }
        return _carouselElementsDao;
      }
    }
  }

  // Backed by the _categoryDao field; a CategoryDao_Impl is built once with this database and
  // shared.
  @Override
  public CategoryDao getCategoriesDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  // Same pattern for ProgramDao; concurrent first calls still end up with one instance.
  @Override
  public ProgramDao getProgramDao() {
    if (_programDao != null) {
      return _programDao;
    } else {
      synchronized(this) {
        if(_programDao == null) {
          _programDao = new ProgramDao_Impl(this);
        }
        return _programDao;
      }
    }
  }

  // Same pattern for SettingDao, whose table is the parent of setting_item.
  @Override
  public SettingDao getSettingDao() {
    if (_settingDao != null) {
      return _settingDao;
    } else {
      synchronized(this) {
        if(_settingDao == null) {
          _settingDao = new SettingDao_Impl(this);
        }
        return _settingDao;
      }
    }
  }

  // Same pattern for SettingItemDao, over the table that carries the foreign key to setting.
  @Override
  public SettingItemDao getSettingItemDao() {
    if (_settingItemDao != null) {
      return _settingItemDao;
    } else {
      synchronized(this) {
        if(_settingItemDao == null) {
          _settingItemDao = new SettingItemDao_Impl(this);
        }
        return _settingItemDao;
      }
    }
  }

  // Same pattern for RatingDao; built once, then shared.
  @Override
  public RatingDao getRatingDao() {
    if (_ratingDao != null) {
      return _ratingDao;
    } else {
      synchronized(this) {
        if(_ratingDao == null) {
          _ratingDao = new RatingDao_Impl(this);
        }
        return _ratingDao;
      }
    }
  }

  // Backed by the _channelSubscribedDao field; a ChannelSubscribedDao_Impl is built once and
  // shared.
  @Override
  public ChannelSubscribedDao getChannelSubscribeDao() {
    if (_channelSubscribedDao != null) {
      return _channelSubscribedDao;
    } else {
      synchronized(this) {
        if(_channelSubscribedDao == null) {
          _channelSubscribedDao = new ChannelSubscribedDao_Impl(this);
        }
        return _channelSubscribedDao;
      }
    }
  }

  // Same pattern for ConfigurationDao; built once, then shared.
  @Override
  public ConfigurationDao getConfigurationDao() {
    if (_configurationDao != null) {
      return _configurationDao;
    } else {
      synchronized(this) {
        if(_configurationDao == null) {
          _configurationDao = new ConfigurationDao_Impl(this);
        }
        return _configurationDao;
      }
    }
  }

  // Same pattern for EpgFilterDao, the last of the eleven cached DAOs.
  @Override
  public EpgFilterDao getEpgFilterDao() {
    if (_epgFilterDao != null) {
      return _epgFilterDao;
    } else {
      synchronized(this) {
        if(_epgFilterDao == null) {
          _epgFilterDao = new EpgFilterDao_Impl(this);
        }
        return _epgFilterDao;
      }
    }
  }
}

/*
 * Stores and reads setting rows in the `setting` table through Room. Each row's optional title is
 * spread across six nullable language columns. Writes go through three prepared statement
 * adapters, and each write runs inside its own transaction. Reads return coroutine Flows that run
 * their query again whenever a watched table changes. The two relation reads work in two passes:
 * they first gather the selected setting ids into a map, then load every `setting_item` row whose
 * settingId is among those keys into that map, and finally pair each setting with its list.
 */
package com.normevik.database.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.normevik.database.model.RLanguage;
import com.normevik.database.model.RSetting;
import com.normevik.database.model.RSettingItem;
import com.normevik.database.model.RSettingSettingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingDao_Impl implements SettingDao {
  // Database shared by every adapter and query below; it supplies transactions, query execution
  // and table invalidation tracking for the Flows.
  private final RoomDatabase __db;

  // Insert statement adapter built once in the constructor and reused for single and bulk inserts.
  private final EntityInsertionAdapter<RSetting> __insertionAdapterOfRSetting;

  // Delete statement adapter; it binds only the id, so the other fields of the passed setting play
  // no part in which row is removed.
  private final EntityDeletionOrUpdateAdapter<RSetting> __deletionAdapterOfRSetting;

  // Update statement adapter; it rewrites all ten columns of the row whose id matches the passed
  // setting.
  private final EntityDeletionOrUpdateAdapter<RSetting> __updateAdapterOfRSetting;

  public SettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRSetting = new EntityInsertionAdapter<RSetting>(__db) {
      @Override
      public String createQuery() {
        // A conflicting row is replaced instead of making the insert fail; bind positions 1 to 10
        // must keep the order of this column list.
        return "INSERT OR REPLACE INTO `setting` (`id`,`name`,`profile`,`expiresIn`,`por`,`es`,`en`,`ca`,`gl`,`eu`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RSetting value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The profile value is widened to long for binding; expiresIn is already stored as a long.
        stmt.bindLong(3, value.getProfile());
        stmt.bindLong(4, value.getExpiresIn());
        // A null title writes NULL into all six language columns; the readers turn six NULL
        // columns back into a null title, so a title whose six fields are all null is read back as
        // null rather than as an empty object.
        final RLanguage _tmpTitle = value.getTitle();
        if (_tmpTitle != null) {
          if (_tmpTitle.getPor() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpTitle.getPor());
          }
          if (_tmpTitle.getEs() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpTitle.getEs());
          }
          if (_tmpTitle.getEn() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpTitle.getEn());
          }
          if (_tmpTitle.getCa() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpTitle.getCa());
          }
          if (_tmpTitle.getGl() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpTitle.getGl());
          }
          if (_tmpTitle.getEu() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpTitle.getEu());
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
      }
    };
    this.__deletionAdapterOfRSetting = new EntityDeletionOrUpdateAdapter<RSetting>(__db) {
      @Override
      public String createQuery() {
        // Only rows whose id equals the bound value are deleted; a setting with a null id binds
        // NULL, and `id = NULL` matches no row.
        return "DELETE FROM `setting` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RSetting value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfRSetting = new EntityDeletionOrUpdateAdapter<RSetting>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement instead of replacing rows; the
        // eleventh placeholder is the WHERE key.
        return "UPDATE OR ABORT `setting` SET `id` = ?,`name` = ?,`profile` = ?,`expiresIn` = ?,`por` = ?,`es` = ?,`en` = ?,`ca` = ?,`gl` = ?,`eu` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RSetting value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getProfile());
        stmt.bindLong(4, value.getExpiresIn());
        final RLanguage _tmpTitle = value.getTitle();
        if (_tmpTitle != null) {
          if (_tmpTitle.getPor() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpTitle.getPor());
          }
          if (_tmpTitle.getEs() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpTitle.getEs());
          }
          if (_tmpTitle.getEn() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpTitle.getEn());
          }
          if (_tmpTitle.getCa() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpTitle.getCa());
          }
          if (_tmpTitle.getGl() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpTitle.getGl());
          }
          if (_tmpTitle.getEu() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpTitle.getEu());
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        // The WHERE key comes from the same getter as parameter 1, so this update can never change
        // a row's id; if no row has that id, nothing changes.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final RSetting setting) {
    // Room refuses this blocking call when it is made from inside a suspending transaction, which
    // stops the thread from blocking on its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRSetting.insert(setting);
      // The write counts only when it is marked successful before endTransaction; if the adapter
      // throws, this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final RSetting... settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All the given settings are inserted in one transaction, so a failure on any of them rolls
      // back the whole batch.
      __insertionAdapterOfRSetting.insert(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RSetting setting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of affected rows that handle returns is discarded; deleting a setting that is
      // not stored is not an error.
      __deletionAdapterOfRSetting.handle(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RSetting setting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected row count is ignored, so callers cannot tell whether any row
      // matched.
      __updateAdapterOfRSetting.handle(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<RSetting>> getSettings() {
    final String _sql = "SELECT * FROM setting";
    // The query is acquired once per call to getSettings and reused for every emission of the
    // returned Flow; finalize below releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs the query without a wrapping transaction; the Flow re-emits when the
    // `setting` table is invalidated.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"setting"}, new Callable<List<RSetting>>() {
      @Override
      public List<RSetting> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresIn");
          final int _cursorIndexOfPor = CursorUtil.getColumnIndexOrThrow(_cursor, "por");
          final int _cursorIndexOfEs = CursorUtil.getColumnIndexOrThrow(_cursor, "es");
          final int _cursorIndexOfEn = CursorUtil.getColumnIndexOrThrow(_cursor, "en");
          final int _cursorIndexOfCa = CursorUtil.getColumnIndexOrThrow(_cursor, "ca");
          final int _cursorIndexOfGl = CursorUtil.getColumnIndexOrThrow(_cursor, "gl");
          final int _cursorIndexOfEu = CursorUtil.getColumnIndexOrThrow(_cursor, "eu");
          // The list is sized from the cursor's row count, so an empty table yields an empty list
          // and not null.
          final List<RSetting> _result = new ArrayList<RSetting>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RSetting _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpProfile;
            _tmpProfile = _cursor.getInt(_cursorIndexOfProfile);
            final long _tmpExpiresIn;
            _tmpExpiresIn = _cursor.getLong(_cursorIndexOfExpiresIn);
            final RLanguage _tmpTitle;
            // The title is null only when all six language columns are NULL; one non-null column
            // is enough to build an RLanguage with the other five left null.
            if (_cursor.isNull(_cursorIndexOfPor) && _cursor.isNull(_cursorIndexOfEs) && _cursor.isNull(_cursorIndexOfEn) && _cursor.isNull(_cursorIndexOfCa) && _cursor.isNull(_cursorIndexOfGl) && _cursor.isNull(_cursorIndexOfEu)) {
              _tmpTitle = null;
            } else {
              final String _tmpPor;
              _tmpPor = _cursor.getString(_cursorIndexOfPor);
              final String _tmpEs;
              _tmpEs = _cursor.getString(_cursorIndexOfEs);
              final String _tmpEn;
              _tmpEn = _cursor.getString(_cursorIndexOfEn);
              final String _tmpCa;
              _tmpCa = _cursor.getString(_cursorIndexOfCa);
              final String _tmpGl;
              _tmpGl = _cursor.getString(_cursorIndexOfGl);
              final String _tmpEu;
              _tmpEu = _cursor.getString(_cursorIndexOfEu);
              _tmpTitle = new RLanguage(_tmpPor,_tmpEs,_tmpEn,_tmpCa,_tmpGl,_tmpEu);
            }
            // The constructor order (id, title, name, profile, expiresIn) differs from the column
            // order, so the arguments must not be reordered to match the table.
            _item = new RSetting(_tmpId,_tmpTitle,_tmpName,_tmpProfile,_tmpExpiresIn);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this callable is garbage collected, which keeps
        // it valid for every re-emission until then.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<RSettingSettingItem>> getSettingsAndItems(final int profile,
      final long expiresIn) {
    // A row matches when its profile equals the argument or equals 2, and its expiresIn is at
    // least the argument. With profile 1 and expiresIn 100, a row (profile 2, expiresIn 150)
    // matches, a row (profile 0, expiresIn 200) does not, and a row (profile 1, expiresIn 99) does
    // not.
    final String _sql = "SELECT * FROM setting Where (profile= ? OR profile=2) AND  expiresIn >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both arguments are bound once when the Flow is created, so every later emission filters with
    // these same values.
    _statement.bindLong(_argIndex, profile);
    _argIndex = 2;
    _statement.bindLong(_argIndex, expiresIn);
    // Watching `setting_item` as well as `setting` makes changes to child items re-emit the list;
    // the true flag asks Room to run the callable in a transaction.
    return CoroutinesRoom.createFlow(__db, true, new String[]{"setting_item","setting"}, new Callable<List<RSettingSettingItem>>() {
      @Override
      public List<RSettingSettingItem> call() throws Exception {
        // One transaction covers the setting query and the item query run by the relation helper,
        // so both see the same database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
            final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresIn");
            final int _cursorIndexOfPor = CursorUtil.getColumnIndexOrThrow(_cursor, "por");
            final int _cursorIndexOfEs = CursorUtil.getColumnIndexOrThrow(_cursor, "es");
            final int _cursorIndexOfEn = CursorUtil.getColumnIndexOrThrow(_cursor, "en");
            final int _cursorIndexOfCa = CursorUtil.getColumnIndexOrThrow(_cursor, "ca");
            final int _cursorIndexOfGl = CursorUtil.getColumnIndexOrThrow(_cursor, "gl");
            final int _cursorIndexOfEu = CursorUtil.getColumnIndexOrThrow(_cursor, "eu");
            // The map is keyed by setting id; it collects the keys that the relation helper looks
            // up and holds the child lists that it fills in place.
            final ArrayMap<String, ArrayList<RSettingItem>> _collectionItems = new ArrayMap<String, ArrayList<RSettingItem>>();
            while (_cursor.moveToNext()) {
              final String _key;
              _key = _cursor.getString(_cursorIndexOfId);
              // Several rows with the same id share one list, so each id is queried once and every
              // such row later receives the same item list.
              if (_collectionItems.get(_key) == null) {
                _collectionItems.put(_key, new ArrayList<RSettingItem>());
              }
            }
            // The cursor is rewound to before the first row so the second loop's first moveToNext
            // lands on row 0 again.
            _cursor.moveToPosition(-1);
            // This must run before the result loop, because the loop reads the lists that this
            // call fills.
            __fetchRelationshipSettingItemMap(_collectionItems);
            final List<RSettingSettingItem> _result = new ArrayList<RSettingSettingItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final RSettingSettingItem _item;
              final RSetting _tmpSetting;
              // The setting object is null only when all ten columns are NULL; otherwise it is
              // built and a NULL title is handled as in the other readers.
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfProfile) && _cursor.isNull(_cursorIndexOfExpiresIn) && _cursor.isNull(_cursorIndexOfPor) && _cursor.isNull(_cursorIndexOfEs) && _cursor.isNull(_cursorIndexOfEn) && _cursor.isNull(_cursorIndexOfCa) && _cursor.isNull(_cursorIndexOfGl) && _cursor.isNull(_cursorIndexOfEu)) {
                _tmpSetting = null;
              } else {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final int _tmpProfile;
                _tmpProfile = _cursor.getInt(_cursorIndexOfProfile);
                final long _tmpExpiresIn;
                _tmpExpiresIn = _cursor.getLong(_cursorIndexOfExpiresIn);
                final RLanguage _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfPor) && _cursor.isNull(_cursorIndexOfEs) && _cursor.isNull(_cursorIndexOfEn) && _cursor.isNull(_cursorIndexOfCa) && _cursor.isNull(_cursorIndexOfGl) && _cursor.isNull(_cursorIndexOfEu)) {
                  _tmpTitle = null;
                } else {
                  final String _tmpPor;
                  _tmpPor = _cursor.getString(_cursorIndexOfPor);
                  final String _tmpEs;
                  _tmpEs = _cursor.getString(_cursorIndexOfEs);
                  final String _tmpEn;
                  _tmpEn = _cursor.getString(_cursorIndexOfEn);
                  final String _tmpCa;
                  _tmpCa = _cursor.getString(_cursorIndexOfCa);
                  final String _tmpGl;
                  _tmpGl = _cursor.getString(_cursorIndexOfGl);
                  final String _tmpEu;
                  _tmpEu = _cursor.getString(_cursorIndexOfEu);
                  _tmpTitle = new RLanguage(_tmpPor,_tmpEs,_tmpEn,_tmpCa,_tmpGl,_tmpEu);
                }
                _tmpSetting = new RSetting(_tmpId,_tmpTitle,_tmpName,_tmpProfile,_tmpExpiresIn);
              }
              final ArrayList<RSettingItem> _tmpSettingItemsList;
              final String _tmpKey;
              // The id is read again to pick this row's list from the map; a missing entry falls
              // back to a fresh empty list, so the result never carries a null list.
              _tmpKey = _cursor.getString(_cursorIndexOfId);
              final ArrayList<RSettingItem> _tmpSettingItemsList_1 = _collectionItems.get(_tmpKey);
              if (_tmpSettingItemsList_1 == null) {
                _tmpSettingItemsList = new ArrayList<RSettingItem>();
              } else {
                _tmpSettingItemsList = _tmpSettingItemsList_1;
              }
              _item = new RSettingSettingItem(_tmpSetting,_tmpSettingItemsList);
              _result.add(_item);
            }
            // The transaction only reads data; marking it successful lets endTransaction finish it
            // normally, whereas an exception skips this line and the transaction is ended without
            // it.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<RSettingSettingItem> getSettingItemsBySettingName(final String name) {
    // Binding a null name gives `name = NULL`, which is never true in SQL, so a null argument
    // always emits null.
    final String _sql = "SELECT * FROM setting Where name= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Unlike getSettingsAndItems, the false flag means no wrapping transaction, so the setting
    // query and the item query run as separate reads.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"setting_item","setting"}, new Callable<RSettingSettingItem>() {
      @Override
      public RSettingSettingItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresIn");
          final int _cursorIndexOfPor = CursorUtil.getColumnIndexOrThrow(_cursor, "por");
          final int _cursorIndexOfEs = CursorUtil.getColumnIndexOrThrow(_cursor, "es");
          final int _cursorIndexOfEn = CursorUtil.getColumnIndexOrThrow(_cursor, "en");
          final int _cursorIndexOfCa = CursorUtil.getColumnIndexOrThrow(_cursor, "ca");
          final int _cursorIndexOfGl = CursorUtil.getColumnIndexOrThrow(_cursor, "gl");
          final int _cursorIndexOfEu = CursorUtil.getColumnIndexOrThrow(_cursor, "eu");
          // Ids are gathered from every matching row, so items are loaded for all rows with this
          // name even though only the first row is returned.
          final ArrayMap<String, ArrayList<RSettingItem>> _collectionItems = new ArrayMap<String, ArrayList<RSettingItem>>();
          while (_cursor.moveToNext()) {
            final String _key;
            _key = _cursor.getString(_cursorIndexOfId);
            if (_collectionItems.get(_key) == null) {
              _collectionItems.put(_key, new ArrayList<RSettingItem>());
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipSettingItemMap(_collectionItems);
          final RSettingSettingItem _result;
          // Only the first matching row becomes the result; further rows with the same name are
          // ignored, and no match emits null.
          if(_cursor.moveToFirst()) {
            final RSetting _tmpSetting;
            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfProfile) && _cursor.isNull(_cursorIndexOfExpiresIn) && _cursor.isNull(_cursorIndexOfPor) && _cursor.isNull(_cursorIndexOfEs) && _cursor.isNull(_cursorIndexOfEn) && _cursor.isNull(_cursorIndexOfCa) && _cursor.isNull(_cursorIndexOfGl) && _cursor.isNull(_cursorIndexOfEu)) {
              _tmpSetting = null;
            } else {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final int _tmpProfile;
              _tmpProfile = _cursor.getInt(_cursorIndexOfProfile);
              final long _tmpExpiresIn;
              _tmpExpiresIn = _cursor.getLong(_cursorIndexOfExpiresIn);
              final RLanguage _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfPor) && _cursor.isNull(_cursorIndexOfEs) && _cursor.isNull(_cursorIndexOfEn) && _cursor.isNull(_cursorIndexOfCa) && _cursor.isNull(_cursorIndexOfGl) && _cursor.isNull(_cursorIndexOfEu)) {
                _tmpTitle = null;
              } else {
                final String _tmpPor;
                _tmpPor = _cursor.getString(_cursorIndexOfPor);
                final String _tmpEs;
                _tmpEs = _cursor.getString(_cursorIndexOfEs);
                final String _tmpEn;
                _tmpEn = _cursor.getString(_cursorIndexOfEn);
                final String _tmpCa;
                _tmpCa = _cursor.getString(_cursorIndexOfCa);
                final String _tmpGl;
                _tmpGl = _cursor.getString(_cursorIndexOfGl);
                final String _tmpEu;
                _tmpEu = _cursor.getString(_cursorIndexOfEu);
                _tmpTitle = new RLanguage(_tmpPor,_tmpEs,_tmpEn,_tmpCa,_tmpGl,_tmpEu);
              }
              _tmpSetting = new RSetting(_tmpId,_tmpTitle,_tmpName,_tmpProfile,_tmpExpiresIn);
            }
            final ArrayList<RSettingItem> _tmpSettingItemsList;
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfId);
            // As in the list reader, a missing map entry becomes an empty list instead of null.
            final ArrayList<RSettingItem> _tmpSettingItemsList_1 = _collectionItems.get(_tmpKey);
            if (_tmpSettingItemsList_1 == null) {
              _tmpSettingItemsList = new ArrayList<RSettingItem>();
            } else {
              _tmpSettingItemsList = _tmpSettingItemsList_1;
            }
            _result = new RSettingSettingItem(_tmpSetting,_tmpSettingItemsList);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Fills the item lists in the caller's map with `setting_item` rows whose settingId is one of
  // the map's keys. It returns nothing; results reach the caller only because it appends to the
  // map's existing list objects.
  private void __fetchRelationshipSettingItemMap(final ArrayMap<String, ArrayList<RSettingItem>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set would give `IN ()`, so the method returns at once without querying.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into chunks that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each chunk map holds the same list objects as the outer map, so items loaded for a chunk
      // land in the caller's lists. With a limit L and 2L+5 keys, the loop makes two full
      // recursive calls of L keys and leaves 5 keys for the final call.
      ArrayMap<String, ArrayList<RSettingItem>> _tmpInnerMap = new ArrayMap<String, ArrayList<RSettingItem>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is flushed, and the counter and map are reset so the next keys start a new
        // chunk.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipSettingItemMap(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<RSettingItem>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Keys left after the last full chunk are fetched here; when the key count is an exact
      // multiple of the limit, the counter is 0 and this is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipSettingItemMap(_tmpInnerMap);
      }
      // The chunked path has already filled every list, so the single query below must not run for
      // the oversized key set.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are listed by name, so the index lookups below search for exactly these names.
    _stringBuilder.append("SELECT `id`,`value`,`settingId`,`name`,`por`,`es`,`en`,`ca`,`gl`,`eu` FROM `setting_item` WHERE `settingId` IN (");
    final int _inputSize = __mapKeySet.size();
    // One placeholder is written per key, so three keys give `IN (?,?,?)`; this count must equal
    // the number of bound values below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Values are bound in key set iteration order; any order works because the IN test does not
    // depend on position.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // No transaction is opened here; consistency with the setting rows depends on the caller's
    // transaction, where there is one.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 for a missing column; without settingId no row can be matched to
      // a list, so the method returns early and the finally block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "settingId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfSettingId = CursorUtil.getColumnIndex(_cursor, "settingId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfPor = CursorUtil.getColumnIndex(_cursor, "por");
      final int _cursorIndexOfEs = CursorUtil.getColumnIndex(_cursor, "es");
      final int _cursorIndexOfEn = CursorUtil.getColumnIndex(_cursor, "en");
      final int _cursorIndexOfCa = CursorUtil.getColumnIndex(_cursor, "ca");
      final int _cursorIndexOfGl = CursorUtil.getColumnIndex(_cursor, "gl");
      final int _cursorIndexOfEu = CursorUtil.getColumnIndex(_cursor, "eu");
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows whose settingId is not a key of this map are skipped, which also covers a chunk
        // receiving only its own keys' rows.
        final ArrayList<RSettingItem> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final RSettingItem _item_1;
          final String _tmpId;
          // Each field read uses the same pattern: a column missing from the cursor yields null
          // instead of throwing.
          if (_cursorIndexOfId == -1) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpValue;
          if (_cursorIndexOfValue == -1) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          final String _tmpSettingId;
          if (_cursorIndexOfSettingId == -1) {
            _tmpSettingId = null;
          } else {
            _tmpSettingId = _cursor.getString(_cursorIndexOfSettingId);
          }
          final String _tmpName;
          if (_cursorIndexOfName == -1) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final RLanguage _tmpTitle;
          // A title is built when at least one language column exists and is non-null; otherwise
          // it stays null, matching the all-NULL rule used for settings.
          if (((_cursorIndexOfPor != -1) && !_cursor.isNull(_cursorIndexOfPor)) || ((_cursorIndexOfEs != -1) && !_cursor.isNull(_cursorIndexOfEs)) || ((_cursorIndexOfEn != -1) && !_cursor.isNull(_cursorIndexOfEn)) || ((_cursorIndexOfCa != -1) && !_cursor.isNull(_cursorIndexOfCa)) || ((_cursorIndexOfGl != -1) && !_cursor.isNull(_cursorIndexOfGl)) || ((_cursorIndexOfEu != -1) && !_cursor.isNull(_cursorIndexOfEu))) {
            final String _tmpPor;
            if (_cursorIndexOfPor == -1) {
              _tmpPor = null;
            } else {
              _tmpPor = _cursor.getString(_cursorIndexOfPor);
            }
            final String _tmpEs;
            if (_cursorIndexOfEs == -1) {
              _tmpEs = null;
            } else {
              _tmpEs = _cursor.getString(_cursorIndexOfEs);
            }
            final String _tmpEn;
            if (_cursorIndexOfEn == -1) {
              _tmpEn = null;
            } else {
              _tmpEn = _cursor.getString(_cursorIndexOfEn);
            }
            final String _tmpCa;
            if (_cursorIndexOfCa == -1) {
              _tmpCa = null;
            } else {
              _tmpCa = _cursor.getString(_cursorIndexOfCa);
            }
            final String _tmpGl;
            if (_cursorIndexOfGl == -1) {
              _tmpGl = null;
            } else {
              _tmpGl = _cursor.getString(_cursorIndexOfGl);
            }
            final String _tmpEu;
            if (_cursorIndexOfEu == -1) {
              _tmpEu = null;
            } else {
              _tmpEu = _cursor.getString(_cursorIndexOfEu);
            }
            _tmpTitle = new RLanguage(_tmpPor,_tmpEs,_tmpEn,_tmpCa,_tmpGl,_tmpEu);
          } else {
            _tmpTitle = null;
          }
          // The constructor order is id, title, value, settingId, name, which differs from the
          // SELECT column order.
          _item_1 = new RSettingItem(_tmpId,_tmpTitle,_tmpValue,_tmpSettingId,_tmpName);
          // Appending to the shared list is the only way the loaded item reaches the caller's
          // result.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return when the settingId column
      // is missing.
      _cursor.close();
    }
  }
}

/*
 * Implements ConfigurationDao for the configuration table, mapping RConfiguration objects to rows
 * that delete and update match by registerUri. Booleans are stored as 1 or 0, and the color and
 * images lists pass through a ResourceListConverter that turns each list into one string column
 * and back again. Each write runs one prepared statement inside a transaction that commits only
 * when no exception escapes. getConfigurationDao is a blocking query that returns its list at once
 * and does not follow later changes.
 */
package com.normevik.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.normevik.common.domain.Resource;
import com.normevik.database.converters.ResourceListConverter;
import com.normevik.database.model.RConfiguration;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigurationDao_Impl implements ConfigurationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RConfiguration> __insertionAdapterOfRConfiguration;

  private final EntityDeletionOrUpdateAdapter<RConfiguration> __deletionAdapterOfRConfiguration;

  private final EntityDeletionOrUpdateAdapter<RConfiguration> __updateAdapterOfRConfiguration;

  // A single converter instance serves both binders and the read path, so writes and reads go
  // through the same pair of conversion methods.
  private final ResourceListConverter __resourceListConverter = new ResourceListConverter();

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public ConfigurationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRConfiguration = new EntityInsertionAdapter<RConfiguration>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: inserting a configuration whose registerUri is already stored
        // replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `configuration` (`registerUri`,`toggleLogin`,`profile`,`guestMode`,`color`,`images`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RConfiguration value) {
        if (value.getRegisterUri() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRegisterUri());
        }
        // SQLite has no boolean type, so each flag is stored as an integer: toggleLogin = true
        // binds 1, false binds 0.
        final int _tmp = value.getToggleLogin() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1 = value.getProfile() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2 = value.getGuestMode() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        // The converter turns each list into one string; when it returns null, the column is bound
        // as SQL NULL instead.
        final String _tmp_3 = __resourceListConverter.fromResourceList(value.getColor());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4 = __resourceListConverter.fromResourceList(value.getImages());
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
      }
    };
    this.__deletionAdapterOfRConfiguration = new EntityDeletionOrUpdateAdapter<RConfiguration>(__db) {
      @Override
      public String createQuery() {
        // Matches on registerUri alone; the other fields of the passed object play no part in the
        // delete.
        return "DELETE FROM `configuration` WHERE `registerUri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RConfiguration value) {
        if (value.getRegisterUri() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRegisterUri());
        }
      }
    };
    this.__updateAdapterOfRConfiguration = new EntityDeletionOrUpdateAdapter<RConfiguration>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose registerUri equals the object's own, which is
        // bound again at index 7, so with no such row nothing changes. Under OR ABORT a constraint
        // failure throws and the transaction in update rolls back.
        return "UPDATE OR ABORT `configuration` SET `registerUri` = ?,`toggleLogin` = ?,`profile` = ?,`guestMode` = ?,`color` = ?,`images` = ? WHERE `registerUri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RConfiguration value) {
        if (value.getRegisterUri() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRegisterUri());
        }
        final int _tmp = value.getToggleLogin() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1 = value.getProfile() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2 = value.getGuestMode() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final String _tmp_3 = __resourceListConverter.fromResourceList(value.getColor());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4 = __resourceListConverter.fromResourceList(value.getImages());
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        if (value.getRegisterUri() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRegisterUri());
        }
      }
    };
    // With no WHERE clause this empties the configuration table; nukeTable reuses the compiled
    // statement on each call.
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM configuration";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RConfiguration configuration) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRConfiguration.insert(configuration);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final RConfiguration... configurations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRConfiguration.insert(configurations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RConfiguration configuration) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRConfiguration.handle(configuration);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RConfiguration configuration) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRConfiguration.handle(configuration);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Acquires the shared statement before the transaction and releases it in finally after
  // endTransaction, so it is returned even if the delete throws.
  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  // Runs synchronously on the calling thread and returns every row at once; an empty table gives
  // an empty list.
  @Override
  public List<RConfiguration> getConfigurationDao() {
    final String _sql = "SELECT * FROM configuration";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name before the loop; a missing column throws rather than
      // reading a wrong position.
      final int _cursorIndexOfRegisterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "registerUri");
      final int _cursorIndexOfToggleLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "toggleLogin");
      final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
      final int _cursorIndexOfGuestMode = CursorUtil.getColumnIndexOrThrow(_cursor, "guestMode");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final List<RConfiguration> _result = new ArrayList<RConfiguration>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RConfiguration _item;
        final String _tmpRegisterUri;
        if (_cursor.isNull(_cursorIndexOfRegisterUri)) {
          _tmpRegisterUri = null;
        } else {
          _tmpRegisterUri = _cursor.getString(_cursorIndexOfRegisterUri);
        }
        final boolean _tmpToggleLogin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfToggleLogin);
        // Any nonzero stored value reads as true, not just 1: a stored 2 gives true and only 0
        // gives false.
        _tmpToggleLogin = _tmp != 0;
        final boolean _tmpProfile;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfProfile);
        _tmpProfile = _tmp_1 != 0;
        final boolean _tmpGuestMode;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfGuestMode);
        _tmpGuestMode = _tmp_2 != 0;
        final List<Resource> _tmpColor;
        final String _tmp_3;
        // A NULL column reaches toResourceList as null; what comes back in that case is up to the
        // converter.
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfColor);
        }
        _tmpColor = __resourceListConverter.toResourceList(_tmp_3);
        final List<Resource> _tmpImages;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfImages)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfImages);
        }
        _tmpImages = __resourceListConverter.toResourceList(_tmp_4);
        // The argument order matches the column order of the insert statement.
        _item = new RConfiguration(_tmpRegisterUri,_tmpToggleLogin,_tmpProfile,_tmpGuestMode,_tmpColor,_tmpImages);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement runs only once here, so unlike the Flow queries it is released in finally
      // right after the cursor closes, even if the mapping throws.
      _statement.release();
    }
  }
}

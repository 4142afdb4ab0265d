/*
 * Implements Room data access for the `setting_item` table. Writes go through three statement
 * adapters that are built once in the constructor, and each write runs inside its own transaction.
 * Reads return a Flow that reruns one SELECT whenever the table is invalidated. Each row becomes
 * an RSettingItem, with its RLanguage title spread over six language columns: the writers flatten
 * it into them and the reader rebuilds it.
 */
package com.normevik.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.normevik.database.model.RLanguage;
import com.normevik.database.model.RSettingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingItemDao_Impl implements SettingItemDao {
  // Shared by all three adapters and the query callable; every write method opens and closes its
  // transaction on this database.
  private final RoomDatabase __db;

  // Built once and reused; the adapter compiles its SQL from createQuery and fills the
  // placeholders through bind on each insert.
  private final EntityInsertionAdapter<RSettingItem> __insertionAdapterOfRSettingItem;

  private final EntityDeletionOrUpdateAdapter<RSettingItem> __deletionAdapterOfRSettingItem;

  private final EntityDeletionOrUpdateAdapter<RSettingItem> __updateAdapterOfRSettingItem;

  public SettingItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRSettingItem = new EntityInsertionAdapter<RSettingItem>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order fixes the bind indexes below: 1 id, 2 value, 3 settingId, 4 name, 5 to
        // 10 the title languages. When a row conflicts on a constraint, OR REPLACE deletes the old
        // row instead of failing the insert.
        return "INSERT OR REPLACE INTO `setting_item` (`id`,`value`,`settingId`,`name`,`por`,`es`,`en`,`ca`,`gl`,`eu`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RSettingItem value) {
        // Each nullable string is bound as SQL NULL rather than handed to bindString, which does
        // not accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
        if (value.getSettingId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSettingId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        // The title is embedded rather than stored in its own table, so its six strings fill
        // columns 5 to 10. A null title writes NULL to all six, and getSettingItems reads that
        // back as a null title.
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
    this.__deletionAdapterOfRSettingItem = new EntityDeletionOrUpdateAdapter<RSettingItem>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only, so the other fields of the item passed in play no part in which row
        // is removed.
        return "DELETE FROM `setting_item` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RSettingItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfRSettingItem = new EntityDeletionOrUpdateAdapter<RSettingItem>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all ten columns, id included, of the row whose id equals parameter 11. OR ABORT
        // stops the statement on a constraint conflict.
        return "UPDATE OR ABORT `setting_item` SET `id` = ?,`value` = ?,`settingId` = ?,`name` = ?,`por` = ?,`es` = ?,`en` = ?,`ca` = ?,`gl` = ?,`eu` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RSettingItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
        if (value.getSettingId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSettingId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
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
        // Parameter 11 is the WHERE key. It gets the same getId value as parameter 1, so the id
        // column is set to its current value.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final RSettingItem value) {
    // Fails fast if this blocking call is made while a suspending transaction is active on the
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRSettingItem.insert(value);
      // If the adapter throws, this line is skipped, and endTransaction in the finally block rolls
      // the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final RSettingItem... params) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole batch shares one transaction, so one failing item rolls back every item in the
      // call.
      __insertionAdapterOfRSettingItem.insert(params);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RSettingItem value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped. An item whose id matches no row deletes
      // nothing and raises no error.
      __deletionAdapterOfRSettingItem.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RSettingItem value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, an id that matches no row updates nothing and does not fail.
      __updateAdapterOfRSettingItem.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<RSettingItem>> getSettingItems(final String settingId) {
    final String _sql = "SELECT * FROM setting_item where settingId = ?";
    // The argument is bound once here, and the same statement object is reused each time the Flow
    // reruns the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null settingId binds NULL. In SQL, `settingId = NULL` is never true, so the Flow then
    // emits empty lists.
    if (settingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, settingId);
    }
    // Watching `setting_item` makes the Flow run call() again after any write to that table. The
    // false flag runs the query outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"setting_item"}, new Callable<List<RSettingItem>>() {
      @Override
      public List<RSettingItem> call() throws Exception {
        // The false argument returns the cursor as is rather than copying it, and null means no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name once per run, and the call throws if the SELECT
          // lacks any expected column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "settingId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTitlePor = CursorUtil.getColumnIndexOrThrow(_cursor, "por");
          final int _cursorIndexOfTitleEs = CursorUtil.getColumnIndexOrThrow(_cursor, "es");
          final int _cursorIndexOfTitleEn = CursorUtil.getColumnIndexOrThrow(_cursor, "en");
          final int _cursorIndexOfTitleCa = CursorUtil.getColumnIndexOrThrow(_cursor, "ca");
          final int _cursorIndexOfTitleGl = CursorUtil.getColumnIndexOrThrow(_cursor, "gl");
          final int _cursorIndexOfTitleEu = CursorUtil.getColumnIndexOrThrow(_cursor, "eu");
          // The list is presized to the row count, so it does not grow while rows are added.
          final List<RSettingItem> _result = new ArrayList<RSettingItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RSettingItem _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            final String _tmpSettingId;
            _tmpSettingId = _cursor.getString(_cursorIndexOfSettingId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final RLanguage _tmpTitle;
            // The title is null only when all six language columns are NULL. A row whose only
            // non-null column is `en` still yields an RLanguage, with five nulls and that English
            // value.
            if (_cursor.isNull(_cursorIndexOfTitlePor) && _cursor.isNull(_cursorIndexOfTitleEs) && _cursor.isNull(_cursorIndexOfTitleEn) && _cursor.isNull(_cursorIndexOfTitleCa) && _cursor.isNull(_cursorIndexOfTitleGl) && _cursor.isNull(_cursorIndexOfTitleEu)) {
              _tmpTitle = null;
            } else {
              final String _tmpPor;
              _tmpPor = _cursor.getString(_cursorIndexOfTitlePor);
              final String _tmpEs;
              _tmpEs = _cursor.getString(_cursorIndexOfTitleEs);
              final String _tmpEn;
              _tmpEn = _cursor.getString(_cursorIndexOfTitleEn);
              final String _tmpCa;
              _tmpCa = _cursor.getString(_cursorIndexOfTitleCa);
              final String _tmpGl;
              _tmpGl = _cursor.getString(_cursorIndexOfTitleGl);
              final String _tmpEu;
              _tmpEu = _cursor.getString(_cursorIndexOfTitleEu);
              _tmpTitle = new RLanguage(_tmpPor,_tmpEs,_tmpEn,_tmpCa,_tmpGl,_tmpEu);
            }
            // The constructor order (id, title, value, settingId, name) differs from the column
            // order, so the arguments are passed by variable, not by position.
            _item = new RSettingItem(_tmpId,_tmpTitle,_tmpValue,_tmpSettingId,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so that a mapping exception cannot leak the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared statement goes back to Room's pool only when this callable is finalized,
        // because the Flow may rerun the query any number of times before then.
        _statement.release();
      }
    });
  }
}

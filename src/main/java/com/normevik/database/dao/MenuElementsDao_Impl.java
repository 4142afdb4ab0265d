/*
 * Maps RMenuElement objects to rows of the menu_elements table through the Room runtime. The
 * insert, delete-by-id and update-by-id adapters are built once in the constructor. A reusable
 * DELETE statement empties the table. Each write runs in its own transaction on the shared
 * RoomDatabase. getMenuElements returns a Flow that re-reads the whole table when it changes and
 * rebuilds each row, turning the six title columns back into one title object.
 */
package com.normevik.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.normevik.database.model.RLanguage;
import com.normevik.database.model.RMenuElement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MenuElementsDao_Impl implements MenuElementsDao {
  private final RoomDatabase __db;

  // INSERT OR REPLACE: a repeated id overwrites the existing row with the new type and title.
  private final EntityInsertionAdapter<RMenuElement> __insertionAdapterOfRMenuElement;

  private final EntityDeletionOrUpdateAdapter<RMenuElement> __deletionAdapterOfRMenuElement;

  private final EntityDeletionOrUpdateAdapter<RMenuElement> __updateAdapterOfRMenuElement;

  // One compiled statement reused across calls; each acquire must be paired with a release, or
  // later calls cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public MenuElementsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRMenuElement = new EntityInsertionAdapter<RMenuElement>(__db) {
      @Override
      public String createQuery() {
        // Bind positions follow this column list: id 1, type 2, and the six title columns 3 to 8.
        return "INSERT OR REPLACE INTO `menu_elements` (`id`,`type`,`por`,`es`,`en`,`ca`,`gl`,`eu`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RMenuElement value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // A null type is stored as NULL and read back as null.
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        final RLanguage _tmpTitle = value.getTitle();
        // With no title, columns 3 to 8 all get NULL; the read path then returns a null title.
        if (_tmpTitle != null) {
          if (_tmpTitle.getPor() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpTitle.getPor());
          }
          if (_tmpTitle.getEs() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpTitle.getEs());
          }
          if (_tmpTitle.getEn() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpTitle.getEn());
          }
          if (_tmpTitle.getCa() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpTitle.getCa());
          }
          if (_tmpTitle.getGl() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpTitle.getGl());
          }
          if (_tmpTitle.getEu() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpTitle.getEu());
          }
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
      }
    };
    // The delete matches by id alone; a null id binds NULL and matches no row.
    this.__deletionAdapterOfRMenuElement = new EntityDeletionOrUpdateAdapter<RMenuElement>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `menu_elements` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RMenuElement value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfRMenuElement = new EntityDeletionOrUpdateAdapter<RMenuElement>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders: 1 to 8 set the columns and 9 is the WHERE id. The same id is bound at
        // 1 and 9, so a row's id never changes through this path.
        return "UPDATE OR ABORT `menu_elements` SET `id` = ?,`type` = ?,`por` = ?,`es` = ?,`en` = ?,`ca` = ?,`gl` = ?,`eu` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RMenuElement value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        final RLanguage _tmpTitle = value.getTitle();
        if (_tmpTitle != null) {
          if (_tmpTitle.getPor() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpTitle.getPor());
          }
          if (_tmpTitle.getEs() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpTitle.getEs());
          }
          if (_tmpTitle.getEn() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpTitle.getEn());
          }
          if (_tmpTitle.getCa() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpTitle.getCa());
          }
          if (_tmpTitle.getGl() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpTitle.getGl());
          }
          if (_tmpTitle.getEu() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpTitle.getEu());
          }
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        // Position 9 must carry the same id as position 1 so the WHERE clause finds the row being
        // rewritten.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in menu_elements is removed.
        final String _query = "DELETE FROM menu_elements";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RMenuElement elements) {
    // Blocking write, refused by Room while a suspending transaction is active on this thread. A
    // throw from the adapter leaves the transaction unmarked, so endTransaction rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRMenuElement.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final RMenuElement... elements) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element goes in within one transaction, so a failure part way leaves none of them
      // stored.
      __insertionAdapterOfRMenuElement.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RMenuElement elements) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count is ignored, so removing an element that is not stored does not fail.
      __deletionAdapterOfRMenuElement.handle(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RMenuElement elements) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRMenuElement.handle(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows is discarded; emptying an already empty table succeeds without
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public Flow<List<RMenuElement>> getMenuElements() {
    final String _sql = "SELECT * FROM menu_elements";
    // The query has no arguments, so the count passed is 0 and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Any change to menu_elements, including nukeTable, makes the Flow re-query and emit the full
    // current list. After nukeTable it emits an empty list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"menu_elements"}, new Callable<List<RMenuElement>>() {
      @Override
      public List<RMenuElement> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run and throw if a column is missing.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPor = CursorUtil.getColumnIndexOrThrow(_cursor, "por");
          final int _cursorIndexOfEs = CursorUtil.getColumnIndexOrThrow(_cursor, "es");
          final int _cursorIndexOfEn = CursorUtil.getColumnIndexOrThrow(_cursor, "en");
          final int _cursorIndexOfCa = CursorUtil.getColumnIndexOrThrow(_cursor, "ca");
          final int _cursorIndexOfGl = CursorUtil.getColumnIndexOrThrow(_cursor, "gl");
          final int _cursorIndexOfEu = CursorUtil.getColumnIndexOrThrow(_cursor, "eu");
          final List<RMenuElement> _result = new ArrayList<RMenuElement>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RMenuElement _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final RLanguage _tmpTitle;
            // Only when all six title columns are NULL is the title left null. For example, a row
            // with only the es column set still gets a title object with the other five fields
            // null.
            if (_cursor.isNull(_cursorIndexOfPor) && _cursor.isNull(_cursorIndexOfEs) && _cursor.isNull(_cursorIndexOfEn) && _cursor.isNull(_cursorIndexOfCa) && _cursor.isNull(_cursorIndexOfGl) && _cursor.isNull(_cursorIndexOfEu)) {
              _tmpTitle = null;
            } else {
              final String _tmpPor;
              if (_cursor.isNull(_cursorIndexOfPor)) {
                _tmpPor = null;
              } else {
                _tmpPor = _cursor.getString(_cursorIndexOfPor);
              }
              final String _tmpEs;
              if (_cursor.isNull(_cursorIndexOfEs)) {
                _tmpEs = null;
              } else {
                _tmpEs = _cursor.getString(_cursorIndexOfEs);
              }
              final String _tmpEn;
              if (_cursor.isNull(_cursorIndexOfEn)) {
                _tmpEn = null;
              } else {
                _tmpEn = _cursor.getString(_cursorIndexOfEn);
              }
              final String _tmpCa;
              if (_cursor.isNull(_cursorIndexOfCa)) {
                _tmpCa = null;
              } else {
                _tmpCa = _cursor.getString(_cursorIndexOfCa);
              }
              final String _tmpGl;
              if (_cursor.isNull(_cursorIndexOfGl)) {
                _tmpGl = null;
              } else {
                _tmpGl = _cursor.getString(_cursorIndexOfGl);
              }
              final String _tmpEu;
              if (_cursor.isNull(_cursorIndexOfEu)) {
                _tmpEu = null;
              } else {
                _tmpEu = _cursor.getString(_cursorIndexOfEu);
              }
              _tmpTitle = new RLanguage(_tmpPor,_tmpEs,_tmpEn,_tmpCa,_tmpGl,_tmpEu);
            }
            // Argument order is id, title, type, which differs from the column order id, type,
            // title columns.
            _item = new RMenuElement(_tmpId,_tmpTitle,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query statement serves every re-run of this Flow, so it is returned to the pool only
      // when the Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

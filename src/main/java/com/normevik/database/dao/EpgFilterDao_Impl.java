/*
 * Maps REpgFilter objects to rows of the epg_filter table and back, using the Room runtime. The
 * constructor builds three statement adapters: insert-or-replace, delete by id, and update by id.
 * Each adapter binds object fields to placeholders in a fixed order. Every write method runs one
 * adapter inside its own transaction on the shared RoomDatabase. getFilters is the only read path;
 * it binds a time bound into a query and wraps it in a Flow that re-runs when epg_filter changes,
 * rebuilding each row. The title object has no column of its own but is spread over six nullable
 * columns.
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

import com.normevik.database.converters.StringListConverter;
import com.normevik.database.model.REpgFilter;
import com.normevik.database.model.RLanguage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EpgFilterDao_Impl implements EpgFilterDao {
  // Database shared by the adapters and the query; each write method begins and ends its
  // transaction here.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so inserting an object whose id already exists replaces the stored row
  // rather than failing.
  private final EntityInsertionAdapter<REpgFilter> __insertionAdapterOfREpgFilter;

  private final EntityDeletionOrUpdateAdapter<REpgFilter> __deletionAdapterOfREpgFilter;

  // Matches rows by id only; if no stored row has the object's id, the update changes nothing.
  private final EntityDeletionOrUpdateAdapter<REpgFilter> __updateAdapterOfREpgFilter;

  // One converter serves both directions: it flattens the values list to one text column when
  // binding and turns that text back into a list when reading, so a row only round-trips if both
  // directions agree.
  private final StringListConverter __stringListConverter = new StringListConverter();

  public EpgFilterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfREpgFilter = new EntityInsertionAdapter<REpgFilter>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind positions used below: id 1, values 2, selected 3,
        // expiresIn 4, and the six title columns 5 to 10.
        return "INSERT OR REPLACE INTO `epg_filter` (`id`,`values`,`selected`,`expiresIn`,`por`,`es`,`en`,`ca`,`gl`,`eu`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, REpgFilter value) {
        // A null id is bound as SQL NULL through bindNull instead of being passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // The converter's result may be null, and that case is stored as NULL in the values
        // column.
        final String _tmp = __stringListConverter.fromStringList(value.getValues());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The boolean is stored as 1 or 0; getFilters reads any nonzero value as true.
        final int _tmp_1 = value.getSelected() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        // expiresIn is the column getFilters compares against its currentTime argument.
        stmt.bindLong(4, value.getExpiresIn());
        final RLanguage _tmpTitle = value.getTitle();
        // A null title fills all six title columns with NULL, and reading them back yields a null
        // title again.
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
    // Only the id takes part in the match, so other fields of the passed object do not matter. A
    // null id binds NULL, and `id = NULL` matches no row in SQL.
    this.__deletionAdapterOfREpgFilter = new EntityDeletionOrUpdateAdapter<REpgFilter>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `epg_filter` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, REpgFilter value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfREpgFilter = new EntityDeletionOrUpdateAdapter<REpgFilter>(__db) {
      @Override
      public String createQuery() {
        // Has eleven placeholders: 1 to 10 carry the new values and 11 carries the id for the
        // WHERE clause. The same id is bound at 1 and 11, so this path cannot change a row's id.
        return "UPDATE OR ABORT `epg_filter` SET `id` = ?,`values` = ?,`selected` = ?,`expiresIn` = ?,`por` = ?,`es` = ?,`en` = ?,`ca` = ?,`gl` = ?,`eu` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, REpgFilter value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp = __stringListConverter.fromStringList(value.getValues());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final int _tmp_1 = value.getSelected() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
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
        // Position 11 feeds the WHERE clause and must match the id bound at position 1.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final REpgFilter movie) {
    // Room rejects this blocking call if a suspending transaction is active on the thread. If the
    // adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfREpgFilter.insert(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final REpgFilter... movies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All objects are written in one transaction; a failure on any of them rolls back the whole
      // batch.
      __insertionAdapterOfREpgFilter.insert(movies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final REpgFilter movie) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is discarded, so deleting an absent row
      // passes silently.
      __deletionAdapterOfREpgFilter.handle(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final REpgFilter movie) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the count of updated rows is discarded; an unmatched id gives no signal.
      __updateAdapterOfREpgFilter.handle(movie);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<REpgFilter>> getFilters(final long currentTime) {
    // Keeps rows whose expiresIn is at least currentTime. For example, with currentTime 1000, a
    // row with expiresIn 1000 is kept and one with 999 is dropped.
    final String _sql = "SELECT * FROM epg_filter where expiresIn >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTime);
    // The Flow re-runs the Callable whenever epg_filter is invalidated, so each write above
    // produces a fresh list for collectors. The bound currentTime stays fixed for the life of this
    // Flow.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"epg_filter"}, new Callable<List<REpgFilter>>() {
      @Override
      public List<REpgFilter> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per run; a missing column throws before any
          // row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresIn");
          final int _cursorIndexOfPor = CursorUtil.getColumnIndexOrThrow(_cursor, "por");
          final int _cursorIndexOfEs = CursorUtil.getColumnIndexOrThrow(_cursor, "es");
          final int _cursorIndexOfEn = CursorUtil.getColumnIndexOrThrow(_cursor, "en");
          final int _cursorIndexOfCa = CursorUtil.getColumnIndexOrThrow(_cursor, "ca");
          final int _cursorIndexOfGl = CursorUtil.getColumnIndexOrThrow(_cursor, "gl");
          final int _cursorIndexOfEu = CursorUtil.getColumnIndexOrThrow(_cursor, "eu");
          // The list is presized to the row count; with no matching rows it stays empty and is
          // returned as is.
          final List<REpgFilter> _result = new ArrayList<REpgFilter>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final REpgFilter _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final List<String> _tmpValues;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfValues)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfValues);
            }
            // The converter receives null when the column is NULL, so how null is handled depends
            // on the converter.
            _tmpValues = __stringListConverter.toStringList(_tmp);
            final boolean _tmpSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp_1 != 0;
            final long _tmpExpiresIn;
            _tmpExpiresIn = _cursor.getLong(_cursorIndexOfExpiresIn);
            final RLanguage _tmpTitle;
            // A title whose six fields were all null comes back as a null title, not as an object
            // with six nulls. A title with at least one non-null field is rebuilt with the others
            // left null.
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
            // The constructor argument order (id, title, values, selected, expiresIn) differs from
            // the column order.
            _item = new REpgFilter(_tmpId,_tmpTitle,_tmpValues,_tmpSelected,_tmpExpiresIn);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused each time the Flow re-queries, so it is released only when the
      // Callable is finalized, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

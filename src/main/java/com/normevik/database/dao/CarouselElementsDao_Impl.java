/*
 * Stores and reads carousel elements in a SQLite table through Room. Each write method runs one
 * prepared statement inside its own transaction. The read method returns a Flow that reruns its
 * query whenever the carousel_elements table changes. An element's title object is flattened into
 * six nullable text columns on write and rebuilt from them on read. The adapters and the shared
 * delete statement are built once in the constructor and reused by every call on this instance.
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

import com.normevik.database.model.RCarouselElement;
import com.normevik.database.model.RLanguage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CarouselElementsDao_Impl implements CarouselElementsDao {
  // Database that every adapter, statement and query runs against; it also supplies the
  // transactions each method opens.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so inserting an element whose id already exists replaces that row
  // instead of failing.
  private final EntityInsertionAdapter<RCarouselElement> __insertionAdapterOfRCarouselElement;

  // Matches rows by id alone, so the other fields of the passed element play no part in which row
  // is removed.
  private final EntityDeletionOrUpdateAdapter<RCarouselElement> __deletionAdapterOfRCarouselElement;

  private final EntityDeletionOrUpdateAdapter<RCarouselElement> __updateAdapterOfRCarouselElement;

  // Single reusable statement for deleteAll, acquired and released around each call rather than
  // compiled every time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CarouselElementsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRCarouselElement = new EntityInsertionAdapter<RCarouselElement>(__db) {
      @Override
      public String createQuery() {
        // The order of the column list fixes the bind positions used below: id is 1, uri 2,
        // expiresIn 3, then the six title languages 4 to 9.
        return "INSERT OR REPLACE INTO `carousel_elements` (`id`,`uri`,`expiresIn`,`por`,`es`,`en`,`ca`,`gl`,`eu`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, final RCarouselElement value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUri());
        }
        // expiresIn is a primitive long, so unlike the text columns it has no null branch.
        stmt.bindLong(3, value.getExpiresIn());
        // A null title writes NULL into all six language columns; on read such a row gives back a
        // null title, and so does a title whose six fields were all null.
        final RLanguage _tmpTitle = value.getTitle();
        if (_tmpTitle != null) {
          if (_tmpTitle.getPor() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpTitle.getPor());
          }
          if (_tmpTitle.getEs() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpTitle.getEs());
          }
          if (_tmpTitle.getEn() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpTitle.getEn());
          }
          if (_tmpTitle.getCa() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpTitle.getCa());
          }
          if (_tmpTitle.getGl() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpTitle.getGl());
          }
          if (_tmpTitle.getEu() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpTitle.getEu());
          }
        } else {
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
        }
      }
    };
    this.__deletionAdapterOfRCarouselElement = new EntityDeletionOrUpdateAdapter<RCarouselElement>(__db) {
      @Override
      public String createQuery() {
        // If the id is null, NULL is bound and `id = NULL` is never true in SQL, so no row is
        // deleted.
        return "DELETE FROM `carousel_elements` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, final RCarouselElement value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfRCarouselElement = new EntityDeletionOrUpdateAdapter<RCarouselElement>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: position 1 sets it and position 10 selects the row, so with an
        // unchanged id every other column is overwritten. OR ABORT stops the statement on a
        // constraint violation, and a missing row simply changes nothing.
        return "UPDATE OR ABORT `carousel_elements` SET `id` = ?,`uri` = ?,`expiresIn` = ?,`por` = ?,`es` = ?,`en` = ?,`ca` = ?,`gl` = ?,`eu` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, final RCarouselElement value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUri());
        }
        stmt.bindLong(3, value.getExpiresIn());
        final RLanguage _tmpTitle = value.getTitle();
        if (_tmpTitle != null) {
          if (_tmpTitle.getPor() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpTitle.getPor());
          }
          if (_tmpTitle.getEs() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpTitle.getEs());
          }
          if (_tmpTitle.getEn() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpTitle.getEn());
          }
          if (_tmpTitle.getCa() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpTitle.getCa());
          }
          if (_tmpTitle.getGl() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpTitle.getGl());
          }
          if (_tmpTitle.getEu() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpTitle.getEu());
          }
        } else {
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
        }
        // Parameter 10 is the WHERE id, taken from the same element as parameter 1.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row is removed regardless of expiry.
        final String _query = "DELETE FROM carousel_elements";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RCarouselElement carouselElement) {
    // Room's guard that rejects this blocking call when the calling context is already inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRCarouselElement.insert(carouselElement);
      // Marking success before endTransaction commits the work; if the insert throws, this line is
      // skipped and endTransaction in the finally rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final RCarouselElement... carouselElements) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements go in one transaction, so either every row is written or none is; an empty
      // array commits nothing.
      __insertionAdapterOfRCarouselElement.insert(carouselElements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RCarouselElement carouselElement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, which is dropped here, so deleting an element
      // that is not stored raises no error.
      __deletionAdapterOfRCarouselElement.handle(carouselElement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RCarouselElement carouselElement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRCarouselElement.handle(carouselElement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in the finally after it
    // ends, so it returns to the pool even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flow<List<RCarouselElement>> getCarouselElements(final long expires) {
    // Keeps rows whose expiresIn is at or above the argument: with expires = 100, rows holding 100
    // and 150 are returned and a row holding 99 is not.
    final String _sql = "SELECT * FROM carousel_elements where expiresIn >= ?";
    // Reserves exactly one argument slot, matching the single placeholder in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, expires);
    // false means the query is not wrapped in a transaction. Naming carousel_elements makes Room
    // observe that table, so each change to it reruns the callable and emits a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"carousel_elements"}, new Callable<List<RCarouselElement>>() {
      @Override
      public List<RCarouselElement> call() throws Exception {
        // Runs on every emission, reusing the same statement with its bound expires value.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name once per run, and a missing column throws before
          // any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresIn");
          final int _cursorIndexOfPor = CursorUtil.getColumnIndexOrThrow(_cursor, "por");
          final int _cursorIndexOfEs = CursorUtil.getColumnIndexOrThrow(_cursor, "es");
          final int _cursorIndexOfEn = CursorUtil.getColumnIndexOrThrow(_cursor, "en");
          final int _cursorIndexOfCa = CursorUtil.getColumnIndexOrThrow(_cursor, "ca");
          final int _cursorIndexOfGl = CursorUtil.getColumnIndexOrThrow(_cursor, "gl");
          final int _cursorIndexOfEu = CursorUtil.getColumnIndexOrThrow(_cursor, "eu");
          // Presized to the row count so the list does not grow while rows are added.
          final List<RCarouselElement> _result = new ArrayList<RCarouselElement>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RCarouselElement _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpUri;
            _tmpUri = _cursor.getString(_cursorIndexOfUri);
            final long _tmpExpiresIn;
            _tmpExpiresIn = _cursor.getLong(_cursorIndexOfExpiresIn);
            final RLanguage _tmpTitle;
            // A title is built only when at least one language column is non-null. For example, a
            // row with en = "Hello" and the rest NULL yields a title holding only en, while six
            // NULLs yield a null title.
            if (!(_cursor.isNull(_cursorIndexOfPor) && _cursor.isNull(_cursorIndexOfEs) && _cursor.isNull(_cursorIndexOfEn) && _cursor.isNull(_cursorIndexOfCa) && _cursor.isNull(_cursorIndexOfGl) && _cursor.isNull(_cursorIndexOfEu))) {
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
            } else {
              _tmpTitle = null;
            }
            // The constructor takes id, uri, title, then expiresIn, which differs from the column
            // order in the table.
            _item = new RCarouselElement(_tmpId,_tmpUri,_tmpTitle,_tmpExpiresIn);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or row read throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is released only when this callable is garbage-collected, because the
        // Flow may rerun it any number of times.
        _statement.release();
      }
    });
  }
}

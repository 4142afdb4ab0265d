/*
 * Implements ChannelDao on a RoomDatabase, turning RChannel objects into rows of the channel table
 * and back. The constructor builds one reusable statement holder per write: an INSERT OR REPLACE,
 * a delete and an update that both match on id, and a DELETE of every row. Each write method runs
 * one of them inside a transaction that commits only when no exception escapes. The two read
 * methods bind their argument once and pass a query callable to CoroutinesRoom.createFlow, which
 * runs it when the Flow is collected and again whenever the channel table changes, including
 * through this class's own writes. Both reads map cursor rows to RChannel with the same
 * column-by-column code.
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

import com.normevik.database.model.RChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelDao_Impl implements ChannelDao {
  // The database that every adapter, statement and query below is bound to.
  private final RoomDatabase __db;

  // The holders are created once in the constructor and reused on every call; each binds an
  // RChannel's properties to its SQL placeholders by position.
  private final EntityInsertionAdapter<RChannel> __insertionAdapterOfRChannel;

  private final EntityDeletionOrUpdateAdapter<RChannel> __deletionAdapterOfRChannel;

  private final EntityDeletionOrUpdateAdapter<RChannel> __updateAdapterOfRChannel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only the SQL text and binding code are set up here; each statement is compiled when a method
  // below first acquires it.
  public ChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRChannel = new EntityInsertionAdapter<RChannel>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes a row that clashes with an existing key, such as the id that
        // delete and update match on, and writes the new one in its place, so inserting id "a"
        // twice leaves one row holding the second object's values. The placeholder order here must
        // match bind indexes 1 to 11 below.
        return "INSERT OR REPLACE INTO `channel` (`id`,`title`,`url`,`image`,`carouselImage`,`userId`,`expiresIn`,`prLevel`,`startOverUrl`,`catchUpUrl`,`startOverTimeWindow`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RChannel value) {
        // Nullable string columns bind SQL NULL explicitly, because the platform's bindString
        // rejects a null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getCarouselImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCarouselImage());
        }
        // userId, expiresIn and prLevel are bound as integers with no null branch; prLevel is
        // widened from int to long.
        stmt.bindLong(6, value.getUserId());
        stmt.bindLong(7, value.getExpiresIn());
        stmt.bindLong(8, value.getPrLevel());
        if (value.getStartOverUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStartOverUrl());
        }
        if (value.getCatchUpUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCatchUpUrl());
        }
        stmt.bindLong(11, value.getStartOverTimeWindow());
      }
    };
    // Deletion matches on id alone, so any RChannel carrying the right id removes the stored row
    // whatever its other fields hold.
    this.__deletionAdapterOfRChannel = new EntityDeletionOrUpdateAdapter<RChannel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `channel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RChannel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfRChannel = new EntityDeletionOrUpdateAdapter<RChannel>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id matches; under OR ABORT a constraint failure
        // throws, so the transaction in update rolls back.
        return "UPDATE OR ABORT `channel` SET `id` = ?,`title` = ?,`url` = ?,`image` = ?,`carouselImage` = ?,`userId` = ?,`expiresIn` = ?,`prLevel` = ?,`startOverUrl` = ?,`catchUpUrl` = ?,`startOverTimeWindow` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RChannel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getCarouselImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCarouselImage());
        }
        stmt.bindLong(6, value.getUserId());
        stmt.bindLong(7, value.getExpiresIn());
        stmt.bindLong(8, value.getPrLevel());
        if (value.getStartOverUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStartOverUrl());
        }
        if (value.getCatchUpUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCatchUpUrl());
        }
        stmt.bindLong(11, value.getStartOverTimeWindow());
        // Index 12 is the WHERE key and is bound from the same id as index 1, so an update only
        // touches the row already stored under that id: updating an object with id "b" when only
        // "a" exists changes nothing and inserts nothing.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getId());
        }
      }
    };
    // With no WHERE clause this removes every channel row; as a shared statement, repeated
    // deleteAll calls reuse the compiled SQL.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM channel";
        return _query;
      }
    };
  }

  // setTransactionSuccessful is reached only if the adapter call returns, so endTransaction in
  // finally commits in that case and rolls back on any exception.
  @Override
  public void insert(final RChannel channel) {
    // Room throws here if this blocking call is made from a coroutine context inherited from a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRChannel.insert(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole array is written in one transaction, one executed insert per element: if the third
  // of three channels fails, the first two are rolled back as well.
  @Override
  public void insertAll(final RChannel... channels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRChannel.insert(channels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes at most one row, matched by id; a channel that is not stored leaves the table
  // unchanged without an error.
  @Override
  public void delete(final RChannel channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRChannel.handle(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Goes through the update adapter, so unlike insert no row is created when the id is absent.
  @Override
  public void update(final RChannel channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRChannel.handle(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to its holder even when the delete throws and the next call
    // can reuse it.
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

  // Keeps only rows with expiresIn at or above expires: for expires = 1000, rows holding 1000 and
  // 1500 are emitted and one holding 999 is not.
  @Override
  public Flow<List<RChannel>> getChannels(final long expires) {
    final String _sql = "SELECT * FROM channel where expiresIn >= ?";
    // Acquired and bound once with its single argument; the same statement serves every re-query
    // the Flow triggers, which is why it is released in finalize rather than after the first run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, expires);
    // false means the query is not wrapped in a transaction; the table list tells Room's
    // invalidation tracking to re-run the callable and emit a fresh list after each committed
    // change to channel.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"channel"}, new Callable<List<RChannel>>() {
      @Override
      public List<RChannel> call() throws Exception {
        // No cancellation signal and no cursor copy; the cursor is closed in finally however the
        // mapping ends.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the loop, so the mapping
          // does not depend on the order SELECT * returns; a missing column throws instead of
          // reading a wrong position.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfCarouselImage = CursorUtil.getColumnIndexOrThrow(_cursor, "carouselImage");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresIn");
          final int _cursorIndexOfPrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "prLevel");
          final int _cursorIndexOfStartOverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "startOverUrl");
          final int _cursorIndexOfCatchUpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "catchUpUrl");
          final int _cursorIndexOfStartOverTimeWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "startOverTimeWindow");
          // Presized to the row count; a query with no matching rows yields an empty list, not
          // null.
          final List<RChannel> _result = new ArrayList<RChannel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RChannel _item;
            final String _tmpId;
            // String columns turn SQL NULL into null, which the RChannel constructor receives as
            // is.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpCarouselImage;
            if (_cursor.isNull(_cursorIndexOfCarouselImage)) {
              _tmpCarouselImage = null;
            } else {
              _tmpCarouselImage = _cursor.getString(_cursorIndexOfCarouselImage);
            }
            // Integer columns are read straight into primitives with no null check: userId and
            // expiresIn as long, prLevel and startOverTimeWindow as int.
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final long _tmpExpiresIn;
            _tmpExpiresIn = _cursor.getLong(_cursorIndexOfExpiresIn);
            final int _tmpPrLevel;
            _tmpPrLevel = _cursor.getInt(_cursorIndexOfPrLevel);
            final String _tmpStartOverUrl;
            if (_cursor.isNull(_cursorIndexOfStartOverUrl)) {
              _tmpStartOverUrl = null;
            } else {
              _tmpStartOverUrl = _cursor.getString(_cursorIndexOfStartOverUrl);
            }
            final String _tmpCatchUpUrl;
            if (_cursor.isNull(_cursorIndexOfCatchUpUrl)) {
              _tmpCatchUpUrl = null;
            } else {
              _tmpCatchUpUrl = _cursor.getString(_cursorIndexOfCatchUpUrl);
            }
            final int _tmpStartOverTimeWindow;
            _tmpStartOverTimeWindow = _cursor.getInt(_cursorIndexOfStartOverTimeWindow);
            // The constructor argument order mirrors the column order of the insert statement
            // above.
            _item = new RChannel(_tmpId,_tmpTitle,_tmpUrl,_tmpImage,_tmpCarouselImage,_tmpUserId,_tmpExpiresIn,_tmpPrLevel,_tmpStartOverUrl,_tmpCatchUpUrl,_tmpStartOverTimeWindow);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement once the garbage collector finalizes this callable, after
      // nothing holds the Flow any more; until then every re-run reuses the bound argument.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same mapping and Flow behaviour as getChannels, filtered on title instead of on an expiry
  // bound.
  @Override
  public Flow<List<RChannel>> searchChannel(final String searchValue) {
    // The argument sits between two % wildcards, so it matches anywhere in the title: "news"
    // matches "World News", since SQLite's LIKE ignores ASCII case by default. Rows whose title is
    // NULL never match.
    final String _sql = "SELECT * FROM channel where title LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument makes the whole pattern NULL, so the LIKE test is never true and no rows are
    // returned.
    if (searchValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchValue);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[]{"channel"}, new Callable<List<RChannel>>() {
      @Override
      public List<RChannel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfCarouselImage = CursorUtil.getColumnIndexOrThrow(_cursor, "carouselImage");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresIn");
          final int _cursorIndexOfPrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "prLevel");
          final int _cursorIndexOfStartOverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "startOverUrl");
          final int _cursorIndexOfCatchUpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "catchUpUrl");
          final int _cursorIndexOfStartOverTimeWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "startOverTimeWindow");
          final List<RChannel> _result = new ArrayList<RChannel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RChannel _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpCarouselImage;
            if (_cursor.isNull(_cursorIndexOfCarouselImage)) {
              _tmpCarouselImage = null;
            } else {
              _tmpCarouselImage = _cursor.getString(_cursorIndexOfCarouselImage);
            }
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final long _tmpExpiresIn;
            _tmpExpiresIn = _cursor.getLong(_cursorIndexOfExpiresIn);
            final int _tmpPrLevel;
            _tmpPrLevel = _cursor.getInt(_cursorIndexOfPrLevel);
            final String _tmpStartOverUrl;
            if (_cursor.isNull(_cursorIndexOfStartOverUrl)) {
              _tmpStartOverUrl = null;
            } else {
              _tmpStartOverUrl = _cursor.getString(_cursorIndexOfStartOverUrl);
            }
            final String _tmpCatchUpUrl;
            if (_cursor.isNull(_cursorIndexOfCatchUpUrl)) {
              _tmpCatchUpUrl = null;
            } else {
              _tmpCatchUpUrl = _cursor.getString(_cursorIndexOfCatchUpUrl);
            }
            final int _tmpStartOverTimeWindow;
            _tmpStartOverTimeWindow = _cursor.getInt(_cursorIndexOfStartOverTimeWindow);
            _item = new RChannel(_tmpId,_tmpTitle,_tmpUrl,_tmpImage,_tmpCarouselImage,_tmpUserId,_tmpExpiresIn,_tmpPrLevel,_tmpStartOverUrl,_tmpCatchUpUrl,_tmpStartOverTimeWindow);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same release rule as in getChannels: the bound statement lives as long as this callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

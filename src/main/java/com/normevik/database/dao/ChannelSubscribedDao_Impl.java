/*
 * Implements ChannelSubscribedDao over the one-column channels_subscribed table, each row holding
 * a channelId. Each write method runs one prepared statement inside a transaction that commits
 * only when no exception escapes, and delete and update match rows by channelId.
 * getChannelsSubscribed returns a Flow that reads the whole table when collected and again after
 * each committed change to it.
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

import com.normevik.database.model.RChannelSubscribed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelSubscribedDao_Impl implements ChannelSubscribedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RChannelSubscribed> __insertionAdapterOfRChannelSubscribed;

  private final EntityDeletionOrUpdateAdapter<RChannelSubscribed> __deletionAdapterOfRChannelSubscribed;

  private final EntityDeletionOrUpdateAdapter<RChannelSubscribed> __updateAdapterOfRChannelSubscribed;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ChannelSubscribedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRChannelSubscribed = new EntityInsertionAdapter<RChannelSubscribed>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes re-inserting a channelId that is already stored replace that row
        // instead of failing, so inserting the same channelId twice leaves one row.
        return "INSERT OR REPLACE INTO `channels_subscribed` (`channelId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RChannelSubscribed value) {
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelId());
        }
      }
    };
    this.__deletionAdapterOfRChannelSubscribed = new EntityDeletionOrUpdateAdapter<RChannelSubscribed>(__db) {
      @Override
      public String createQuery() {
        // Matches on channelId only; a value that is not stored leaves the table unchanged without
        // an error.
        return "DELETE FROM `channels_subscribed` WHERE `channelId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RChannelSubscribed value) {
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelId());
        }
      }
    };
    this.__updateAdapterOfRChannelSubscribed = new EntityDeletionOrUpdateAdapter<RChannelSubscribed>(__db) {
      @Override
      public String createQuery() {
        // Both placeholders receive the same channelId, as the SET value and as the WHERE key, so
        // an update can only rewrite the row already stored under that id, with that same id.
        return "UPDATE OR ABORT `channels_subscribed` SET `channelId` = ? WHERE `channelId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RChannelSubscribed value) {
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelId());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM channels_subscribed";
        return _query;
      }
    };
  }

  // Begins a transaction and marks it successful only after the adapter call returns;
  // endTransaction in finally then commits, or rolls back if the call threw.
  @Override
  public void insert(final RChannelSubscribed channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRChannelSubscribed.insert(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All channels are written in one transaction, one executed insert each, so a failure on any
  // element discards the whole batch.
  @Override
  public void insertAll(final RChannelSubscribed... channels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRChannelSubscribed.insert(channels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RChannelSubscribed channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRChannelSubscribed.handle(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RChannelSubscribed channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRChannelSubscribed.handle(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned to its holder even when the delete throws.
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
  public Flow<List<RChannelSubscribed>> getChannelsSubscribed() {
    final String _sql = "SELECT * FROM channels_subscribed";
    // The query has no placeholders, so the statement is acquired with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs the callable and emits a new list after each committed change to
    // channels_subscribed; the read itself runs outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"channels_subscribed"}, new Callable<List<RChannelSubscribed>>() {
      @Override
      public List<RChannelSubscribed> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looked up by name once per run, before the loop; a missing channelId column throws
          // instead of reading a wrong position.
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final List<RChannelSubscribed> _result = new ArrayList<RChannelSubscribed>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RChannelSubscribed _item;
            final String _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            }
            _item = new RChannelSubscribed(_tmpChannelId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement stays in use for every re-run and is released only when the garbage
      // collector finalizes this callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

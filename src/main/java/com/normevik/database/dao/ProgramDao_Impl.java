/*
 * Implements ProgramDao by mapping RProgram objects to and from rows of the SQLite program table
 * through Room. The constructor builds three statement adapters: insert-or-replace, delete by id
 * and update by id. Each adapter binds an RProgram's twenty fields in column order, storing
 * booleans as 1/0 and string lists as single strings through one shared StringListConverter. Each
 * write method runs its adapter inside its own transaction on the calling thread. The two read
 * methods bind their arguments once, then give Room a callable that reads the program table into a
 * new list when the Flow is collected and again after each change to that table.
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
import com.normevik.database.model.RProgram;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProgramDao_Impl implements ProgramDao {
  // Database handle shared by every adapter and method; writes open transactions on it, and the
  // Flow queries register their table observers through it.
  private final RoomDatabase __db;

  // Writes a whole RProgram with INSERT OR REPLACE, so an RProgram that conflicts with an existing
  // row on a uniqueness constraint replaces that row instead of failing.
  private final EntityInsertionAdapter<RProgram> __insertionAdapterOfRProgram;

  // Matches on the id column alone, so every other field of the RProgram passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<RProgram> __deletionAdapterOfRProgram;

  // Rewrites every column of the row whose id equals the RProgram's id.
  private final EntityDeletionOrUpdateAdapter<RProgram> __updateAdapterOfRProgram;

  // One converter instance serves both directions: it writes categories and actors as single
  // strings and reads them back into lists.
  private final StringListConverter __stringListConverter = new StringListConverter();

  // Builds the three adapters once per DAO instance, all tied to the same database; no query runs
  // here.
  public ProgramDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRProgram = new EntityInsertionAdapter<RProgram>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used by bind below: id is 1, title
        // 2, and so on up to formattedDuration at 20. Adding, removing or moving a column means
        // changing both this list and every index in bind.
        return "INSERT OR REPLACE INTO `program` (`id`,`title`,`shortDescription`,`startDate`,`endDate`,`channelId`,`image`,`showCatchUp`,`reference`,`year`,`prLevel`,`isnPvr`,`categories`,`actors`,`seriesRef`,`guardTimeUI`,`externalId`,`country`,`director`,`formattedDuration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RProgram value) {
        // A string field that is null is stored as SQL NULL, and bindString only ever receives
        // non-null values; every nullable string below follows this pattern.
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
        if (value.getShortDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShortDescription());
        }
        // startDate and endDate are primitive longs, so they always bind as numbers and have no
        // null case.
        stmt.bindLong(4, value.getStartDate());
        stmt.bindLong(5, value.getEndDate());
        if (value.getChannelId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChannelId());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        // SQLite has no boolean type, so showCatchUp is stored as 1 for true and 0 for false; the
        // readers turn any nonzero value back into true.
        final int _tmp = value.getShowCatchUp() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getReference() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReference());
        }
        // year and prLevel are ints widened to long for binding; the readers narrow them back with
        // getInt.
        stmt.bindLong(10, value.getYear());
        stmt.bindLong(11, value.getPrLevel());
        final int _tmp_1 = value.getIsnPvr() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        // The converter collapses the categories list into one string. If it returns null, the
        // column is stored as NULL, and that null is passed back through toStringList on read.
        final String _tmp_2 = __stringListConverter.fromStringList(value.getCategories());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        // actors follows the same converter and null rule as categories at index 13.
        final String _tmp_3 = __stringListConverter.fromStringList(value.getActors());
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_3);
        }
        if (value.getSeriesRef() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSeriesRef());
        }
        // guardTimeUI is an int bound directly, with no null case.
        stmt.bindLong(16, value.getGuardTimeUI());
        if (value.getExternalId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExternalId());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCountry());
        }
        if (value.getDirector() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDirector());
        }
        if (value.getFormattedDuration() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFormattedDuration());
        }
      }
    };
    this.__deletionAdapterOfRProgram = new EntityDeletionOrUpdateAdapter<RProgram>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `program` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RProgram value) {
        // A null id binds NULL, and id = NULL is never true in SQL, so in that case no row is
        // deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfRProgram = new EntityDeletionOrUpdateAdapter<RProgram>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an exception, which update
        // lets escape so its transaction rolls back. Placeholders 1 to 20 carry the new values in
        // the same order as the insert; placeholder 21 is the id in the WHERE clause.
        return "UPDATE OR ABORT `program` SET `id` = ?,`title` = ?,`shortDescription` = ?,`startDate` = ?,`endDate` = ?,`channelId` = ?,`image` = ?,`showCatchUp` = ?,`reference` = ?,`year` = ?,`prLevel` = ?,`isnPvr` = ?,`categories` = ?,`actors` = ?,`seriesRef` = ?,`guardTimeUI` = ?,`externalId` = ?,`country` = ?,`director` = ?,`formattedDuration` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RProgram value) {
        // Slots 1 to 20 mirror the insert adapter exactly; keep the two in step whenever a column
        // changes.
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
        if (value.getShortDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShortDescription());
        }
        stmt.bindLong(4, value.getStartDate());
        stmt.bindLong(5, value.getEndDate());
        if (value.getChannelId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChannelId());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        final int _tmp = value.getShowCatchUp() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getReference() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReference());
        }
        stmt.bindLong(10, value.getYear());
        stmt.bindLong(11, value.getPrLevel());
        final int _tmp_1 = value.getIsnPvr() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final String _tmp_2 = __stringListConverter.fromStringList(value.getCategories());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        final String _tmp_3 = __stringListConverter.fromStringList(value.getActors());
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_3);
        }
        if (value.getSeriesRef() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSeriesRef());
        }
        stmt.bindLong(16, value.getGuardTimeUI());
        if (value.getExternalId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExternalId());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCountry());
        }
        if (value.getDirector() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDirector());
        }
        if (value.getFormattedDuration() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFormattedDuration());
        }
        // The id is bound a second time, for the WHERE clause. Because slot 1 gets the same value,
        // the row keeps its id. An RProgram whose id matches no row changes nothing and raises no
        // error.
        if (value.getId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getId());
        }
      }
    };
  }

  // Runs on the calling thread in its own transaction. setTransactionSuccessful is reached only if
  // the adapter did not throw, and endTransaction in finally then commits or rolls back.
  @Override
  public void insert(final RProgram program) {
    // Throws if called from a coroutine context inherited from a suspending Room transaction while
    // off that transaction's thread; the other write methods make the same check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRProgram.insert(program);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All programs are written in one transaction, so if any row fails, none of the batch is kept.
  // An empty array commits an empty transaction.
  @Override
  public void insertAll(final RProgram... programs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRProgram.insert(programs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle returns the number of deleted rows, but that count is dropped, so callers cannot tell
  // whether any row matched.
  @Override
  public void delete(final RProgram program) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRProgram.handle(program);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // As with delete, the affected-row count is discarded. A constraint violation propagates and
  // rolls the transaction back.
  @Override
  public void update(final RProgram program) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRProgram.handle(program);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Emits the programs of one channel whose time span overlaps [start, end], with both ends
  // inclusive, in startDate order. For start=100 and end=200, a program from 50 to 150 matches
  // (50<=200 and 150>=100). One from 200 to 260 also matches because it touches end, while one
  // from 210 to 300 does not (210>200).
  @Override
  public Flow<List<RProgram>> getCurrentPrograms(final long start, final long end, final String channelId) {
    final String _sql = "SELECT * FROM program where channelId = ? AND startDate <= ? AND endDate >= ? ORDER BY startDate";
    // The statement comes from Room's shared pool, sized for three arguments. It is released in
    // finalize below, not after the query, because every re-run of the Flow reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null channelId binds NULL, and channelId = NULL never matches, so the Flow then emits only
    // empty lists.
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    // Placeholder 2 sits in startDate <= ? and so takes end, while placeholder 3 in endDate >= ?
    // takes start. Swapping them would yield startDate <= start AND endDate >= end, which selects
    // only programs covering the whole window.
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    _argIndex = 3;
    _statement.bindLong(_argIndex, start);
    // The arguments were bound once above, so a collected Flow keeps querying the same window as
    // time passes; a new window needs a new call. The false argument means the callable runs
    // outside a transaction, and the "program" table name is what Room watches in order to re-run
    // it after writes to that table.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"program"}, new Callable<List<RProgram>>() {
      @Override
      public List<RProgram> call() throws Exception {
        // Each run opens a fresh cursor on the same bound statement, and the cursor is closed in
        // finally even if mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run, and a missing column throws
          // rather than reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfShowCatchUp = CursorUtil.getColumnIndexOrThrow(_cursor, "showCatchUp");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfPrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "prLevel");
          final int _cursorIndexOfIsnPvr = CursorUtil.getColumnIndexOrThrow(_cursor, "isnPvr");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfActors = CursorUtil.getColumnIndexOrThrow(_cursor, "actors");
          final int _cursorIndexOfSeriesRef = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesRef");
          final int _cursorIndexOfGuardTimeUI = CursorUtil.getColumnIndexOrThrow(_cursor, "guardTimeUI");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
          final int _cursorIndexOfFormattedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedDuration");
          // The list is presized to the row count and filled in cursor order, so it keeps the
          // ORDER BY startDate order. No matching rows gives an empty list, not null.
          final List<RProgram> _result = new ArrayList<RProgram>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RProgram _item;
            final String _tmpId;
            // Each nullable text column is checked with isNull first, so a NULL column becomes a
            // null constructor argument.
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
            final String _tmpShortDescription;
            if (_cursor.isNull(_cursorIndexOfShortDescription)) {
              _tmpShortDescription = null;
            } else {
              _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
            }
            // startDate and endDate are read with no null check, matching how they were bound as
            // plain numbers.
            final long _tmpStartDate;
            _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
            final long _tmpEndDate;
            _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
            final String _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final boolean _tmpShowCatchUp;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowCatchUp);
            // Any nonzero value reads as true, so the 1/0 written by the adapters round-trips.
            _tmpShowCatchUp = _tmp != 0;
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            // year, prLevel and guardTimeUI come back as int, matching the ints that were widened
            // to long on write.
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpPrLevel;
            _tmpPrLevel = _cursor.getInt(_cursorIndexOfPrLevel);
            final boolean _tmpIsnPvr;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsnPvr);
            _tmpIsnPvr = _tmp_1 != 0;
            final List<String> _tmpCategories;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
            }
            // toStringList receives the raw column string, or null for a NULL column, and its
            // result becomes categories; actors follows the same path just below.
            _tmpCategories = __stringListConverter.toStringList(_tmp_2);
            final List<String> _tmpActors;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfActors)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfActors);
            }
            _tmpActors = __stringListConverter.toStringList(_tmp_3);
            final String _tmpSeriesRef;
            if (_cursor.isNull(_cursorIndexOfSeriesRef)) {
              _tmpSeriesRef = null;
            } else {
              _tmpSeriesRef = _cursor.getString(_cursorIndexOfSeriesRef);
            }
            final int _tmpGuardTimeUI;
            _tmpGuardTimeUI = _cursor.getInt(_cursorIndexOfGuardTimeUI);
            final String _tmpExternalId;
            if (_cursor.isNull(_cursorIndexOfExternalId)) {
              _tmpExternalId = null;
            } else {
              _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
            }
            final String _tmpCountry;
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            }
            final String _tmpDirector;
            if (_cursor.isNull(_cursorIndexOfDirector)) {
              _tmpDirector = null;
            } else {
              _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
            }
            final String _tmpFormattedDuration;
            if (_cursor.isNull(_cursorIndexOfFormattedDuration)) {
              _tmpFormattedDuration = null;
            } else {
              _tmpFormattedDuration = _cursor.getString(_cursorIndexOfFormattedDuration);
            }
            // The constructor arguments follow the table's column order. Reordering RProgram's
            // parameters means changing this call and the matching one in getProgramsByStartEndId.
            _item = new RProgram(_tmpId,_tmpTitle,_tmpShortDescription,_tmpStartDate,_tmpEndDate,_tmpChannelId,_tmpImage,_tmpShowCatchUp,_tmpReference,_tmpYear,_tmpPrLevel,_tmpIsnPvr,_tmpCategories,_tmpActors,_tmpSeriesRef,_tmpGuardTimeUI,_tmpExternalId,_tmpCountry,_tmpDirector,_tmpFormattedDuration);
            _result.add(_item);
          }
          // Room emits this new list to the Flow's collectors; nothing else holds a reference to
          // it.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement only when this callable is garbage-collected, since every
      // re-run of call() needs the statement still bound with the same arguments.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the programs of one channel that lie wholly inside [start, end], with both ends
  // inclusive, ordered by startDate. For start=100 and end=200, programs from 120 to 180 and from
  // 100 to 200 match. One from 90 to 150 starts too early and one from 150 to 210 ends too late,
  // although both would match getCurrentPrograms.
  @Override
  public Flow<List<RProgram>> getProgramsByStartEndId(final long start, final long end, final String channelId) {
    final String _sql = "SELECT * FROM program where channelId = ? AND startDate >= ? AND endDate <= ? ORDER BY startDate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    // Here the placeholders follow argument order: startDate >= ? takes start and endDate <= ?
    // takes end, unlike the swapped order in getCurrentPrograms.
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, end);
    // Same Flow setup as getCurrentPrograms: arguments bound once, re-run after writes to program,
    // no transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"program"}, new Callable<List<RProgram>>() {
      @Override
      public List<RProgram> call() throws Exception {
        // Same cursor mapping as getCurrentPrograms, so a change to RProgram's columns has to be
        // made in both readers.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfShowCatchUp = CursorUtil.getColumnIndexOrThrow(_cursor, "showCatchUp");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfPrLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "prLevel");
          final int _cursorIndexOfIsnPvr = CursorUtil.getColumnIndexOrThrow(_cursor, "isnPvr");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfActors = CursorUtil.getColumnIndexOrThrow(_cursor, "actors");
          final int _cursorIndexOfSeriesRef = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesRef");
          final int _cursorIndexOfGuardTimeUI = CursorUtil.getColumnIndexOrThrow(_cursor, "guardTimeUI");
          final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
          final int _cursorIndexOfFormattedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedDuration");
          final List<RProgram> _result = new ArrayList<RProgram>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RProgram _item;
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
            final String _tmpShortDescription;
            if (_cursor.isNull(_cursorIndexOfShortDescription)) {
              _tmpShortDescription = null;
            } else {
              _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
            }
            final long _tmpStartDate;
            _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
            final long _tmpEndDate;
            _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
            final String _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final boolean _tmpShowCatchUp;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowCatchUp);
            _tmpShowCatchUp = _tmp != 0;
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpPrLevel;
            _tmpPrLevel = _cursor.getInt(_cursorIndexOfPrLevel);
            final boolean _tmpIsnPvr;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsnPvr);
            _tmpIsnPvr = _tmp_1 != 0;
            final List<String> _tmpCategories;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
            }
            _tmpCategories = __stringListConverter.toStringList(_tmp_2);
            final List<String> _tmpActors;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfActors)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfActors);
            }
            _tmpActors = __stringListConverter.toStringList(_tmp_3);
            final String _tmpSeriesRef;
            if (_cursor.isNull(_cursorIndexOfSeriesRef)) {
              _tmpSeriesRef = null;
            } else {
              _tmpSeriesRef = _cursor.getString(_cursorIndexOfSeriesRef);
            }
            final int _tmpGuardTimeUI;
            _tmpGuardTimeUI = _cursor.getInt(_cursorIndexOfGuardTimeUI);
            final String _tmpExternalId;
            if (_cursor.isNull(_cursorIndexOfExternalId)) {
              _tmpExternalId = null;
            } else {
              _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
            }
            final String _tmpCountry;
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            }
            final String _tmpDirector;
            if (_cursor.isNull(_cursorIndexOfDirector)) {
              _tmpDirector = null;
            } else {
              _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
            }
            final String _tmpFormattedDuration;
            if (_cursor.isNull(_cursorIndexOfFormattedDuration)) {
              _tmpFormattedDuration = null;
            } else {
              _tmpFormattedDuration = _cursor.getString(_cursorIndexOfFormattedDuration);
            }
            _item = new RProgram(_tmpId,_tmpTitle,_tmpShortDescription,_tmpStartDate,_tmpEndDate,_tmpChannelId,_tmpImage,_tmpShowCatchUp,_tmpReference,_tmpYear,_tmpPrLevel,_tmpIsnPvr,_tmpCategories,_tmpActors,_tmpSeriesRef,_tmpGuardTimeUI,_tmpExternalId,_tmpCountry,_tmpDirector,_tmpFormattedDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getCurrentPrograms, the pooled statement is returned only when this callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}

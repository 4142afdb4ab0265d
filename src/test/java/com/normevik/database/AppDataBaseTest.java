/*
 * Builds an in-memory Room database and stores three categories, then a replacement for "a". It
 * reads the LIVE categories with 50 as the bound and checks that only the new "a" comes back with
 * all its fields. "b" at exactly 50 is left out, and "c" is left out by its section.
 */
package com.normevik.database;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;
import com.normevik.database.dao.CategoryDao;
import com.normevik.database.model.RCategory;
import com.normevik.database.model.RLanguage;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDataBaseTest {

    @Test
    public void categoriesAreReplacedByIdAndReadUnexpiredForTheirSection() {
        // allowMainThreadQueries is needed because the DAO is called on the test thread, where
        // Room otherwise refuses queries.
        AppDataBase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase.class)
                .allowMainThreadQueries().build();
        CategoryDao dao = db.getCategoriesDao();
        RLanguage title = new RLanguage("pt", "es", "en", "ca", "gl", "eu");
        List<String> none = Collections.emptyList();
        dao.insertAll(new RCategory("a", title, "old", none, none, 100, "LIVE"),
                new RCategory("b", title, "expired", none, none, 50, "LIVE"),
                new RCategory("c", title, "vod", none, none, 100, "VOD"));
        // Same id "a": the single row read below, with url "new", shows the insert replaced the
        // earlier row.
        dao.insert(new RCategory("a", title, "new", Arrays.asList("1", "2"), Collections.singletonList("3"), 100, "LIVE"));

        // "b" (50, not above 50) and "c" (VOD) are excluded, leaving one row.
        List<RCategory> read = dao.getCategoriesFactory(50, "LIVE");
        assertEquals(1, read.size());
        RCategory a = read.get(0);
        // The id lists are compared through toString, e.g. "[1, 2]".
        assertEquals(Arrays.asList("new", "es", "[1, 2]", "[3]"), Arrays.asList(a.getUrl(), a.getTitle().getEs(),
                a.getIncludeChannelIds().toString(), a.getExcludeChannelIds().toString()));
        db.close();
    }
}

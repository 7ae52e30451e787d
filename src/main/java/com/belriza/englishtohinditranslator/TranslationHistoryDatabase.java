/*
 * Declares the Room database, which holds only TranslationEntry rows, and hands out one lazily
 * built instance of it; Date fields cross to SQLite through the nested converter pair.
 */
package com.belriza.englishtohinditranslator;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import java.util.Date;

/**
 * The translation history and favorites. There is one instance per process, opened on the
 * application context.
 */
@Database(entities = {TranslationEntry.class}, version = 1, exportSchema = false)
@TypeConverters(TranslationHistoryDatabase.DateConverter.class)
public abstract class TranslationHistoryDatabase extends RoomDatabase {

    // Built on the first getInstance call; nothing here resets or closes it.
    private static TranslationHistoryDatabase instance;

    public abstract TranslationDao translationDao();

    // Synchronized so that two threads calling it first cannot build two databases; the
    // application context is passed so the static field holds no activity.
    public static synchronized TranslationHistoryDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), TranslationHistoryDatabase.class, "translation_history").build();
        }
        return instance;
    }

    /**
     * Dates are stored as milliseconds since the epoch.
     */
    public static class DateConverter {
        @TypeConverter
        public static Long fromDate(Date date) {
            // Null passes through both ways, so a row with no date keeps a NULL column and reads
            // back as null.
            return date == null ? null : date.getTime();
        }

        @TypeConverter
        public static Date toDate(Long millis) {
            return millis == null ? null : new Date(millis);
        }
    }
}

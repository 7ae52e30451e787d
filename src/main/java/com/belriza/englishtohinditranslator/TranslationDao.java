/*
 * Room interface whose single insert call adds one TranslationEntry row to the history table.
 */
package com.belriza.englishtohinditranslator;

import androidx.room.Dao;
import androidx.room.Insert;

@Dao
public interface TranslationDao {

    @Insert
    void insert(TranslationEntry entry);
}

/*
 * Room entity for one history row: its public fields map to columns, and each setter only assigns
 * its field.
 */
package com.belriza.englishtohinditranslator;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * One translation as it is kept in the history. isFavorite is 1 for a result the user starred.
 */
@Entity
public class TranslationEntry {

    /**
     * Left at zero, the key is assigned by Room on insert, so every insert adds a new row, even
     * for a translation identical to one already stored.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String text;
    public String translatedText;
    public String sourceLanguage;
    public String targetLanguage;
    public String dateString;
    public String timeString;
    /**
     * Persisted through TranslationHistoryDatabase.DateConverter, because Room has no built-in
     * column type for Date.
     */
    public Date date;
    public int isFavorite;

    public void setText(String text) {
        this.text = text;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    public void setSourceLanguage(String sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }
}

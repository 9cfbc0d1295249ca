// Stand-in for the localization library's LocalizationActivity (not served here): an
// AppCompatActivity whose current language is the device's locale, language only ("en", "la").
package com.akexorcist.localizationactivity.ui;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {

    public Locale getCurrentLanguage() {
        return new Locale(getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}

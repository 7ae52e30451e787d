/*
 * Runs a two-language translator screen. Text that is typed, pasted, spoken or shared in is sent
 * to a public translate endpoint, the result is shown and stored in a history database, and either
 * side can be read aloud through a text-to-speech engine. onCreate wires each control to a click
 * method, which logs an analytics event and hands off to a worker method; most workers catch their
 * own exceptions and pass them to logErrorEvent and reportException. The primary language label's
 * text is the shared state that sets the translation direction: rotateSwapButton flips it and
 * setLanguageAndLocale derives locales and codes from it. Whether ads show depends on
 * remote-config flags, an install-age check and an action counter kept in preferences, which
 * showInterstitialAd advances on most user actions.
 */
package com.belriza.englishtohinditranslator;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.kobakei.ratethisapp.RateThisApp;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Set to this activity in onCreate before the ad, TTS and history steps. Those steps read it
     * for the package manager, the HTTP client, the install dialog and the database instance.
     */
    public Context appContext;
    public AppBarConfiguration appBarConfiguration;
    public ClipboardManager clipboardManager;
    /**
     * Cleaned text for the next request. sanitizeSourceText or the clipboard fills it,
     * translateText cuts it to textMaxLength, and history and favorite rows copy it.
     */
    public String sourceText;
    public TextView inputText;
    public TextView outputText;
    /**
     * True only when the engine package in ttsPackageName is installed. While it is false,
     * speakText opens the install dialog instead of speaking.
     */
    public boolean ttsAvailable = false;
    public TextToSpeech tts;
    public ImageView favoriteIcon;
    /**
     * Stops a second favorite row for the same result. insertIntoFavorites sets it; each
     * successful translation and each clear-text tap clears it.
     */
    public boolean favorited = false;
    public TextView primaryLanguageLabel;
    public TextView secondaryLanguageLabel;
    /**
     * Language and country codes read from string resources in onCreate. setLanguageAndLocale
     * pairs them into locales in one order or the other.
     */
    public String primaryLangCode;
    public String primaryCountryCode;
    public String secondaryLangCode;
    public String secondaryCountryCode;
    /**
     * Built by setLanguageAndLocale from the label state. The source locale drives speech
     * recognition and reading the input; the target locale drives reading the output.
     */
    public Locale sourceLocale;
    public Locale targetLocale;
    /**
     * Result of the last successful request, built as one line per response segment. Favorites
     * copy this field rather than reading the output view.
     */
    public String translatedText = "";
    public CardView adCard;
    /**
     * Codes placed in the request URL in lower case and stored on history rows. They follow the
     * same swap state as the locales.
     */
    public String sourceLanguage;
    public String targetLanguage;
    public ArrayList<String> translationParts;


    /**
     * In-memory copy of the counter saved under the TotalOpsVar preference key. showInterstitialAd
     * reloads it from preferences before each increment.
     */
    public int numberOfOps = 0;
    /**
     * Defaults used until setRemoteConfigValues replaces them from remote config: days after
     * install before ads may appear, actions between interstitials, and the longest input
     * accepted.
     */
    public int daysToShowAds = 30;
    public int opsToShowAd = 999;
    public int textMaxLength = 499;
    public boolean showBannerAds = false;
    public boolean showInterstitialAds = false;
    public boolean showReadingTextAds = false;
    /**
     * Static, so every instance of this class shares it. setAdVisibilityByInstallAge sets it in
     * onCreate, and both the banner and interstitial gates require it.
     */
    public static boolean showAds;


    /**
     * getPreferences opens a file private to this activity class, so the counter lives apart from
     * the app's default preferences.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public AdView bannerAd;
    public AdView customDialogAd;
    public InterstitialAd interstitialAd;
    /**
     * Checked first by both ad gates; while it is true, no banner or interstitial is shown.
     */
    public boolean adFree = false;
    public FirebaseAnalytics firebaseAnalytics;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Engine package used three ways: the install check, the engine passed to TextToSpeech, and
     * the store links in openGoogleTtsStoreUrl.
     */
    public String ttsPackageName = "com.google.android.tts";
    /**
     * Holds the last connectivity result. isInternetConnected resets it to false at the start of
     * each check, so a failed check reads as offline.
     */
    public boolean internetConnected;
    public AppEventsLogger facebookLogger;
    public AlertDialog.Builder alertDialogBuilder;
    public TranslationHistoryDatabase historyDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Every lookup below depends on the layout set on the previous line; without it the
        // lookups find no views.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // USE THE TOOLBAR AS THE ACTION BAR
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // These views must exist before fetchAndSetRemoteConfig runs further down, because
        // setRemoteConfigValues applies the length filter to inputText.
        inputText = (TextView) findViewById(R.id.txtInput);
        outputText = (TextView) findViewById(R.id.txtOutput);
        Button translateButton = (Button) findViewById(R.id.btnTranslate);
        Button pasteAndTranslateButton = (Button) findViewById(R.id.btnPasteAndTranslate);
        ImageView micButton = (ImageView) findViewById(R.id.imgMic);
        ImageView inputSpeakerButton = (ImageView) findViewById(R.id.imgSpeakerInputText);
        ImageView inputCopyButton = (ImageView) findViewById(R.id.imgCopyInputBox);
        ImageView inputClearTextButton = (ImageView) findViewById(R.id.imgClearText);
        ImageView outputSpeakerButton = (ImageView) findViewById(R.id.imgSpeakerOutputText);
        ImageView shareButton = (ImageView) findViewById(R.id.imgShare);
        ImageView whatsAppButton = (ImageView) findViewById(R.id.imgWhatsApp);
        ImageView facebookButton = (ImageView) findViewById(R.id.imgFacebook);
        ImageView outputCopyButton = (ImageView) findViewById(R.id.imgCopy);
        favoriteIcon = (ImageView) findViewById(R.id.imgFav);
        ImageView clearTextButton = (ImageView) findViewById(R.id.imgClearTextO);
        ImageView swapButton = (ImageView) findViewById(R.id.imgSwap);
        primaryLanguageLabel = (TextView) findViewById(R.id.txtPrimaryLanguage);
        secondaryLanguageLabel = (TextView) findViewById(R.id.txtSecondaryLanguage);
        Button closeStartReadingButton = (Button) findViewById(R.id.btnCloseReadingText);

        // Each listener only forwards to a click method. The copy listeners trim the text first;
        // the speaker and share listeners pass the view text unchanged.
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTranslate();
            }
        });

        pasteAndTranslateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPasteAndTranslate();
            }
        });

        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickMic();
            }
        });

        inputSpeakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSpeakerInputText(inputText.getText().toString());
            }
        });

        inputCopyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCopy(inputText.getText().toString().trim(), "Input");
            }
        });

        inputClearTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickClearText("Input");
            }
        });

        outputSpeakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSpeakerOutputText(outputText.getText().toString());
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three share buttons send the output text. shareToApp itself refuses when the
                // output view is blank.
                clickShareContentToOtherApps(outputText.getText().toString());
            }
        });

        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickShareContentToWhatsApp(outputText.getText().toString());
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickShareContentToMessenger(outputText.getText().toString());
            }
        });

        outputCopyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCopy(outputText.getText().toString().trim(), "Output");
            }
        });

        favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFavorite();
            }
        });

        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSwapLanguage();
            }
        });

        clearTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickClearText("Output");
            }
        });

        closeStartReadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCloseReadingText();
            }
        });


        // Must come before the ad, TTS and language steps, which read appContext.
        appContext = this;

        // INITIALIZE FIREBASE AND GET REMOTE CONFIG VALUES
        Log.d("MYAPP227", "START: initializeFirebaseAndLoadRemoteConfig");
        // Each setup stage has its own try block, so a failure in one is logged and reported while
        // later stages still run.
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // APPLY THE CONFIG SETTINGS ON THE REMOTE CONFIG EXECUTOR
            remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().build());
            // Values from this XML resource are what the getters fall back to for keys that no
            // fetch has activated.
            remoteConfig.setDefaultsAsync(R.xml.defaults_remote_config);
            fetchAndSetRemoteConfig();
        } catch (Exception ex) {
            logErrorEvent("initializeFirebaseAndLoadRemoteConfig_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: initializeFirebaseAndLoadRemoteConfig");

        // INITIALIZE FACEBOOK LOGGER
        Log.d("MYAPP227", "START: initializeFBLogger");
        try {
            facebookLogger = AppEventsLogger.newLogger(appContext);
        } catch (Exception ex) {
            logErrorEvent("initializeFBLogger_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: initializeFBLogger");

        // INITIALIZE ADS AND SET DEFAULT AD VISIBILITY
        Log.d("MYAPP227", "START: initializeAdsAndSetDefaultAdVisibility");
        try {
            // INITIALIZE ADMOB
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // BANNER AD
            bannerAd = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);

            // CUSTOM DIALOG AD
            customDialogAd = (AdView) findViewById(R.id.adViewCustomDialog);
            AdRequest customDialogAdRequest = new AdRequest.Builder().build();
            customDialogAd.loadAd(customDialogAdRequest);

            // INTERSTITIAL AD
            loadInterstitialAd();

            // DECIDE WHETHER TO SHOW ADS OR NOT AS PER NO OF DAYS TO SHOW ADS
            setAdVisibilityByInstallAge();
        } catch (Exception ex) {
            logErrorEvent("initializeAdsAndSetDefaultAdVisibility_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: initializeAdsAndSetDefaultAdVisibility");


        // Uses the flags produced by the first setRemoteConfigValues call. The callback after the
        // fetch doesn't call showBannerAd, so later flag changes take effect on the next call,
        // such as the one after a translation.
        showBannerAd();

        //---------------------------------------------------------------------------------------//
        // RATE THIS APP
        //---------------------------------------------------------------------------------------//
        // INITIALIZE RATE THIS APP AND SET DEFAULT CONFIG
        Log.d("MYAPP227", "START: initializeRateThisAppAndSetDefaultConfig");
        try {
            RateThisApp.onCreate(this);
            // Criteria for the library's rate prompt: 3 days since install and 20 launches.
            // showRateDialogIfNeeded checks them against the counts that RateThisApp.onCreate
            // records.
            RateThisApp.Config rateConfig = new RateThisApp.Config(3, 20);
            rateConfig.setTitle(R.string.ratetitle);
            rateConfig.setMessage(R.string.ratemessae);
            rateConfig.setYesButtonText(R.string.rateyesbutton);
            rateConfig.setNoButtonText(R.string.ratenobutton);
            rateConfig.setCancelButtonText(R.string.ratecancel);
            RateThisApp.init(rateConfig);
            RateThisApp.showRateDialogIfNeeded(this);
        } catch (Exception ex) {
            logErrorEvent("initializeRateThisAppAndSetDefaultConfig_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: initializeRateThisAppAndSetDefaultConfig");


        // INTIALIZE SHARED PREFERENCES
        Log.d("MYAPP227", "START: initializeSharedPreference");
        try {
            preferences = getPreferences(Context.MODE_PRIVATE);
            // Seeds the in-memory counter from the saved value; a first run reads 0.
            numberOfOps = preferences.getInt("TotalOpsVar", 0);
        } catch (Exception ex) {
            logErrorEvent("initializeSharedPreference_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: initializeSharedPreference");


        //---------------------------------------------------------------------------------------//
        // NAVIGATION MENU
        Log.d("MYAPP227", "START: initializeNavigationBar");
        try {
            NavigationView navigationView = findViewById(R.id.nav_view);
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            {
                // Destinations listed here count as top level, so on them the toolbar shows the
                // drawer toggle instead of an up arrow.
                int[] topLevelsId = {R.id.nav_home, R.id.nav_share, R.id.nav_rateus, R.id.nav_demo, R.id.nav_feedback, R.id.nav_history, R.id.nav_privacypolicy};
                AppBarConfiguration.Builder appBarConfigurationBuilder = new AppBarConfiguration.Builder(topLevelsId);
                appBarConfigurationBuilder.setOpenableLayout(drawer);
                appBarConfiguration = appBarConfigurationBuilder.build();
            }
            {
                NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
                NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
                NavigationUI.setupWithNavController(navigationView, navController);
            }
            // This listener replaces the one installed by setupWithNavController, so item taps run
            // only the branches below. Home and history match no branch and only return true,
            // which marks the item as handled.
            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    int itemId = item.getItemId();
                    if (itemId == R.id.nav_share) {
                        clickShareApp();
                    } else if (itemId == R.id.nav_rateus) {
                        clickRateUs();
                    } else if (itemId == R.id.nav_demo) {
                        clickDemo();
                    } else if (itemId == R.id.nav_feedback) {
                        clickFeedback();
                    } else if (itemId == R.id.nav_privacypolicy) {
                        clickPrivacyPolicy();
                    }
                    return true;
                }
            });
        } catch (Exception ex) {
            logErrorEvent("initializeNavigationBar_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: initializeNavigationBar");


        //---------------------------------------------------------------------------------------//

        // INITIALIZE CLIPBOARD MANAGER
        try {
            clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        } catch (Exception ex) {
            logErrorEvent("initializeClipboard_Ex", ex);
            reportException(ex);
        }


        Log.d("MYAPP227", "START: initializeTTS");
        try {
            // The engine is created only when its package is installed; otherwise tts stays null.
            ttsAvailable = isPackageInstalled(ttsPackageName, appContext);
            if (ttsAvailable) {
                tts = new TextToSpeech(this, this, ttsPackageName);
                // Sends an empty utterance through the new engine. Because the text is the empty
                // literal, the reading-ad card stays hidden.
                speakText("", targetLocale);
            }
        } catch (Exception ex) {
            logErrorEvent("initializeTTS_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: initializeTTS");


        // BY DEFAULT POPULATE LANGUAGE OPTIONS
        Log.d("MYAPP227", "START: setDefaultLanguage");
        try {
            // Codes and labels must be set before setLanguageAndLocale below, which compares the
            // primary label with the primary long name to choose the direction.
            primaryLangCode = getString(R.string.primaryLanguageShortCode);
            primaryCountryCode = getString(R.string.primaryLanguageCountryCode);
            secondaryLangCode = getString(R.string.secondaryLanguageShortCode);
            secondaryCountryCode = getString(R.string.secondaryLanguageCountryCode);
            primaryLanguageLabel.setText(getString(R.string.primaryLanguageLongName));
            secondaryLanguageLabel.setText(getString(R.string.secondaryLanguageLongName));
        } catch (Exception ex) {
            logErrorEvent("setDefaultLanguage_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: setDefaultLanguage");


        // CONFIGURE LANGUAGE AND LOCALE AS PER CHOICE
        setLanguageAndLocale();

        // SHARED INTENT RECEIVING CODE
        try {
            Intent receivedIntent = getIntent();
            String receivedAction = receivedIntent.getAction();
            String receivedType = receivedIntent.getType();
            // Only a text/plain send that carries a text extra is translated at startup; other
            // actions and types open the screen empty.
            if (Intent.ACTION_SEND.equals(receivedAction) && receivedType != null) {
                if ("text/plain".equals(receivedType)) {
                    String sharedText = receivedIntent.getStringExtra(Intent.EXTRA_TEXT);
                    if (sharedText != null) {
                        logEvent("onSharedIntent");
                        inputText.setText(sharedText);
                        // Runs after preferences, codes and labels are set, which translateText
                        // and its callbacks rely on.
                        translateText();
                    }
                }
            }
        } catch (Exception ex) {
            logErrorEvent("onSharedIntent_Ex", ex);
            reportException(ex);
        }
        showBannerAd();

        // Assigned after the shared-text request starts; the history insert that reads it runs
        // later, from the response callback.
        historyDatabase = TranslationHistoryDatabase.getInstance(appContext);

        adCard = (CardView) findViewById(R.id.card_ads);
        // The reading-ad card starts hidden. speakText shows it, and the close button hides it.
        adCard.setVisibility(View.GONE);
    }


    //---------------------------------------------------------------------------------------//
    // EVENT ACTION METHODS CODE STARTS HERE
    //---------------------------------------------------------------------------------------//
    private void clickTranslate() {
        Log.d("MYAPP227", "START: clickTranslate **********");
        try {
            logEvent("Translate");
            translateText();
        } catch (Exception ex) {
            logErrorEvent("clickTranslate_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: clickTranslate **********");
    }

    /**
     * If the clipboard has no plain text, getTextFromClipboard leaves sourceText empty, and
     * translateText then shows the mandatory-input toast.
     */
    private void clickPasteAndTranslate() {
        Log.d("MYAPP227", "START: clickPasteAndTranslate **********");
        try {
            logEvent("PasteAndTranslate");
            getTextFromClipboard();
            inputText.setText(sourceText);
            sanitizeSourceText();
            translateText();
        } catch (Exception ex) {
            logErrorEvent("clickPasteAndTranslate_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: clickPasteAndTranslate **********");
    }

    private void clickMic() {
        Log.d("MYAPP227", "START: clickMic **********");
        try {
            boolean permissionGranted;
            // Without the record-audio permission, this call only requests it and does not start
            // recognition. A later tap does, once the permission is granted.
            if (!checkPermission(Manifest.permission.RECORD_AUDIO)) {
                requestPermission(Manifest.permission.RECORD_AUDIO);
                permissionGranted = false;
            } else {
                permissionGranted = true;
            }
            if (permissionGranted){
                logEvent("Mic_"+sourceLocale.getLanguage());
                // For a source locale with language "en" and country "us" the tag is "en-US". The
                // same tag fills all four recognizer extras.
                String currentLanguage = sourceLocale.getLanguage().toLowerCase()+"-"+sourceLocale.getCountry().toUpperCase();
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, currentLanguage);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, currentLanguage);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, currentLanguage);
                intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, currentLanguage);
                try {
                    // onActivityResult checks for request code 100. A device with no recognizer
                    // activity throws ActivityNotFoundException, which is dropped here without a
                    // message.
                    startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException activityNotFound) {
                }
            }
        } catch (Exception ex) {
            logErrorEvent("clickMic_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: clickMic **********");
    }

    private void clickCopy(String textToCopy, String place) {
        Log.d("MYAPP227", "START: clickCopy **********");
        logEvent("Copy"+place);
        copyToClipBoard(textToCopy, place);
        Log.d("MYAPP227", "FINISH: clickCopy **********");
    }

    /**
     * Both clear buttons clear input and output alike; place only changes the event names.
     */
    private void clickClearText(String place) {
        Log.d("MYAPP227", "START: clickClearText **********");
        try {
            logEvent("ClearText"+place);
            // Speech is stopped first, so text being read isn't left playing after its view is
            // emptied.
            stopTts();
            inputText.setText("");
            outputText.setText("");
            favoriteIcon.setImageResource(R.drawable.ic_heart_outline);
            favorited = false;
            showInterstitialAd();
        } catch (Exception ex) {
            logErrorEvent("clickClearText_Ex"+place, ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: clickClearText **********");
    }

    private void clickFavorite() {
        Log.d("MYAPP227", "START: clickFavorite **********");
        logEvent("Favorite");
        // A blank output ends the call after the Favorite event. Otherwise the toast and the
        // counter step happen even when favorited is already true, but no second row is written.
        if (outputText.getText().toString().trim().length() > 0) {
            if (!favorited){
                insertIntoFavorites();
            }
            showToast(getString(R.string.add_fav_success));
            showInterstitialAd();
        }
        Log.d("MYAPP227", "FINISH: clickFavorite **********");
    }

    private void clickSwapLanguage() {
        Log.d("MYAPP227", "START: clickSwapLanguage **********");
        logEvent("SwapLanguage");
        // The animation, label swap, locale update and counter step all happen in
        // rotateSwapButton.
        rotateSwapButton();
        Log.d("MYAPP227", "FINISH: clickSwapLanguage **********");
    }

    private void clickSpeakerInputText(String textToSpeech) {
        Log.d("MYAPP227", "START: clickSpeakerInputText **********");
        try {
            logEvent("SpeakerInput");
            showToast(getString(R.string.readingmessage));
            speakText(textToSpeech, sourceLocale);
        } catch (Exception ex) {
            logErrorEvent("clickSpeakerInputText_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: clickSpeakerInputText **********");
    }

    private void clickSpeakerOutputText(String textToSpeech) {
        Log.d("MYAPP227", "START: clickSpeakerOutputText **********");
        try {
            logEvent("SpeakerOutput");
            showToast(getString(R.string.readingmessage));
            speakText(textToSpeech, targetLocale);
        } catch (Exception ex) {
            logErrorEvent("clickSpeakerOutputText_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: clickSpeakerOutputText **********");
    }

    private void clickShareContentToOtherApps(String textToShare) {
        Log.d("MYAPP227", "START: clickShareContentToOtherApps **********");
        try {
            logEvent("ShareContentToOtherApps");
            shareContentToOtherApps(textToShare);
        } catch (Exception ex) {
            logErrorEvent("clickShareContentToOtherApps_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: clickShareToOtherApps **********");
    }

    private void clickShareContentToWhatsApp(String textToShare) {
        Log.d("MYAPP227", "START: clickShareContentToWhatsApp **********");
        try {
            logEvent("ShareContentToWhatsApp");
            shareContentToWhatsApp(textToShare);
        } catch (Exception ex) {
            logErrorEvent("clickWhatsApp_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: clickShareContentToWhatsApp **********");
    }

    private void clickShareContentToMessenger(String textToShare) {
        Log.d("MYAPP227", "START: clickShareContentToMessenger **********");
        try {
            logEvent("ShareContentToMessenger");
            shareContentToMessenger(textToShare);
        } catch (Exception ex) {
            logErrorEvent("clickFacebook_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: clickShareContentToMessenger **********");
    }

    private void clickCloseReadingText() {
        Log.d("MYAPP227", "START: clickCloseReadingText **********");
        // Hiding the card and then calling speakText stops reading if it is in progress. If
        // nothing is playing, an empty utterance is flushed through instead.
        adCard.setVisibility(View.GONE);
        speakText("", targetLocale);
        Log.d("MYAPP227", "FINISH: clickCloseReadingText **********");
    }

    private void clickShareApp() {
        Log.d("MYAPP227", "START: clickShareApp **********");
        logEvent("ShareApp");
        shareApp();
        Log.d("MYAPP227", "FINISH: clickShareApp **********");
    }

    private void clickRateUs() {
        Log.d("MYAPP227", "START: clickRateUs **********");
        logEvent("RateUs");
        rateUs();
        Log.d("MYAPP227", "FINISH: clickRateUs **********");
    }

    private void clickDemo() {
        Log.d("MYAPP227", "START: clickDemo **********");
        logEvent("Demo");
        demo();
        Log.d("MYAPP227", "FINISH: clickDemo **********");
    }

    private void clickFeedback() {
        Log.d("MYAPP227", "START: clickFeedback **********");
        logEvent("Feedback");
        feedback();
        Log.d("MYAPP227", "FINISH: clickDemo **********");
    }

    private void clickPrivacyPolicy() {
        Log.d("MYAPP227", "START: clickPrivacyPolicy **********");
        logEvent("PrivacyPolicy");
        privacyPolicy();
        Log.d("MYAPP227", "FINISH: clickPrivacyPolicy **********");
    }



    //---------------------------------------------------------------------------------------//
    // EVENT ACTION METHODS CODE ENDS HERE
    //---------------------------------------------------------------------------------------//



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    // Navigates up by closing to the drawer, popping the back stack or starting the parent destination
    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // When a drawer is configured and the current destination passes the top-level check, the
        // drawer call alone counts as navigating up. No back-stack change happens in that case.
        // When nothing handled the up action, the configuration's fallback listener decides.
        // If there is none, the result is false.
        // The superclass handler runs only when none of the paths above reported success.
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }


    public void rotateSwapButton() {
        Log.d("MYAPP227", "START: rotateSwapButton");
        try {
            ImageView swapButton = (ImageView) findViewById(R.id.imgSwap);
            Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clockwise);
            swapButton.startAnimation(rotate);
            Animation leftToRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
            Animation rightToLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
            primaryLanguageLabel.startAnimation(rightToLeft);
            secondaryLanguageLabel.startAnimation(leftToRight);
            // The label text is the only record of direction. When it holds the primary long name,
            // labels and hints flip to the secondary-first set; otherwise they flip back.
            // setLanguageAndLocale rereads the same label, so it must run after the swap.
            if (primaryLanguageLabel.getText().toString().equals(getString(R.string.primaryLanguageLongName))) {
                primaryLanguageLabel.setText(getString(R.string.secondaryLanguageLongName));
                secondaryLanguageLabel.setText(getString(R.string.primaryLanguageLongName));
                inputText.setHint(getString(R.string.inputtexthintSecondaryLanguage));
                outputText.setHint(getString(R.string.outputtexthintSecondaryLangauge));
            } else {
                primaryLanguageLabel.setText(getString(R.string.primaryLanguageLongName));
                secondaryLanguageLabel.setText(getString(R.string.secondaryLanguageLongName));
                inputText.setHint(getString(R.string.inputtexthintPrimaryLanguage));
                outputText.setHint(getString(R.string.outputtexthintPrimaryLangauge));
            }
            setLanguageAndLocale();
            // A swap counts as an action toward the next interstitial.
            showInterstitialAd();
        } catch (Exception ex) {
            logErrorEvent("rotateSwapButton_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: rotateSwapButton");
    }

    public void speakText(String textToSpeak, Locale textLocale) {
        Log.d("MYAPP227", "START: speakText");
        try {
            if (ttsAvailable) {
                // Acts as a toggle: a call made while speaking stops playback and speaks nothing,
                // so a second tap on a speaker button silences it.
                if ((tts != null) && tts.isSpeaking()) {
                    stopTts();
                } else {
                    tts.setLanguage(textLocale);
                    // QUEUE_FLUSH drops anything still queued before the new text starts.
                    tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null, null);
                    if (textToSpeak != "" && showReadingTextAds) {
                        adCard.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With no engine installed, every speak request opens the install dialog,
                // including the one from the close-reading button.
                showTtsInstallationDialog();
            }
        } catch (Exception ex) {
            logErrorEvent("speakText_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: speakText");
    }


    private void sanitizeSourceText() {
        Log.d("MYAPP227", "START: sanitizeTextToBeTranslated");
        try {
            // Reads from the view rather than from sourceText, so whatever the paste or speech
            // steps put there is what gets cleaned. Trimming removes leading and trailing
            // whitespace of any kind.
            sourceText = inputText.getText().toString().trim();
            // Each run of spaces is collapsed to one space. "a  b" and "a   b" both become
            // "a b".
            sourceText = sourceText.replaceAll(" {2,}", " ");
            // Writing back makes the view show exactly the cleaned text.
            inputText.setText(sourceText);
        } catch (Exception ex) {
            logErrorEvent("sanitizeTextToBeTranslated_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: sanitizeTextToBeTranslated");
    }

    private void translateText() {
        //HIDE KEYBOARD
        try {
            Log.d("MYAPP227", "START: hideKeyBoard");
            // Only a focused view's window token can hide the keyboard; with no focus the step is
            // skipped.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            Log.d("MYAPP227", "FINISH: hideKeyBoard");
        } catch (Exception ex) {
            logErrorEvent("hideKeyBoard_Ex", ex);
            reportException(ex);
        }

        //DO SANITIZE TEXT
        sanitizeSourceText();

        try {
            //Check internet permission
            Log.d("MYAPP227", "START: checkPermissionForInternet");
            if (!checkPermission(Manifest.permission.INTERNET)) {
                requestPermission(Manifest.permission.INTERNET);
            }
            Log.d("MYAPP227", "FINISH: checkPermissionForInternet");

            // Example with textMaxLength at 499: a 600-character input keeps characters 0 to 498,
            // and the view is updated to show exactly what is sent. An empty input only shows the
            // mandatory-input toast.
            if (sourceText.length() > 0) {
                if (sourceText.length() > textMaxLength) {
                    sourceText = sourceText.substring(0, textMaxLength);
                }
                inputText.setText(sourceText);
                // If neither mobile nor Wi-Fi is connected, no request is made and only the
                // no-internet toast appears.
                if (isInternetConnected()) {
                    doTranslation();
                } else {
                    showToast(getString(R.string.nointernet));
                }
            } else {
                showToast(getString(R.string.mandatoryinputtext));
            }
        } catch (Exception ex) {
            logErrorEvent("translateText_Ex", ex);
            reportException(ex);
        }
    }

    public void doTranslation() {
        Log.d("MYAPP227", "START: DoTranslation");
        // Stops any reading so the old output isn't spoken while it is being replaced.
        stopTts();
        try {
            showToast(getString(R.string.tranlating));
            // Re-derives the codes from the labels, so the request follows the direction currently
            // shown.
            setLanguageAndLocale();
            String encodedSource = null;
            try {
                // Form encoding turns spaces into '+' and reserved characters into percent
                // escapes, so "a b&c" is sent as "a+b%26c".
                encodedSource = URLEncoder.encode(sourceText, "UTF-8");
                URLDecoder.decode(encodedSource, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                reportException(ex);
            }
            // sl and tl take the lower-cased codes, dt=t asks for translated text, and q carries
            // the encoded source.
            final String url = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=" + sourceLanguage.toLowerCase() + "&tl=" + targetLanguage.toLowerCase() + "&dt=t&q=" + encodedSource;
            try {
                URLEncoder.encode(url, "utf-8");
            } catch (UnsupportedEncodingException ex) {
                reportException(ex);
            }
            final AsyncHttpClient client = new AsyncHttpClient();
            // Timeout in milliseconds, so 15 seconds before the request fails into onFailure.
            client.setTimeout(15000);
            // The handler delivers callbacks on the thread that started the request, the main
            // thread here, so they touch views directly.
            client.get(appContext, url, null, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Both failure overloads show the same retry toast and leave the previous
                    // output in place.
                    showToastFromActivity(MainActivity.this, getString(R.string.erroroccuredpleasetryagain));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    showToastFromActivity(MainActivity.this, getString(R.string.erroroccuredpleasetryagain));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    // Output and translatedText are cleared only on success, just before the new
                    // result is built.
                    translatedText = "";
                    outputText.setText("");
                    try {
                        translationParts = new ArrayList<>();
                        // The response's first element is an array of segments, and element 0 of
                        // each segment is a piece of translated text. Two segments whose first
                        // strings are "A" and "B" give "A", newline, "B", newline: one line per
                        // segment with a trailing newline.
                        JSONArray aray = response.getJSONArray(0);
                        for (int i = 0; i < aray.length(); i++) {
                            translatedText = translatedText + aray.getJSONArray(i).getString(0) + "\n";
                        }
                        outputText.setText(translatedText);
                        Log.d("MYAPP227", "START: insertIntoTranslationHistory");
                        try {
                            // The runnable reads these copies, taken when it is queued, so a
                            // later translation or swap can't mix into this row.
                            final String sourceText = MainActivity.this.sourceText, translatedText = MainActivity.this.translatedText, sourceLanguage = MainActivity.this.sourceLanguage, targetLanguage = MainActivity.this.targetLanguage;
                            // AsyncTask.execute runs the insert on a background executor, off the
                            // main thread this callback runs on.
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    TranslationEntry entry = new TranslationEntry();
                                    entry.setText(sourceText);
                                    entry.setTranslatedText(translatedText);
                                    entry.setSourceLanguage(sourceLanguage);
                                    entry.setTargetLanguage(targetLanguage);
                                    Calendar calendar = Calendar.getInstance();
                                    // Date and time strings use underscores: a two-digit day, the
                                    // full month name and a four-digit year, then 12-hour time
                                    // with seconds and an AM/PM marker. The Date itself is stored
                                    // as well.
                                    entry.setDateString(DateFormat.format("dd_MMMM_yyyy", calendar.getTime()).toString());
                                    entry.setTimeString(DateFormat.format("hh_mm_ss_a", calendar.getTime()).toString());
                                    entry.setDate(calendar.getTime());
                                    historyDatabase.translationDao().insert(entry);
                                }
                            });
                        } catch (Exception ex) {
                            logErrorEvent("insertIntoTranslationHistory_Ex", ex);
                            reportException(ex);
                        }
                        Log.d("MYAPP227", "FINISH: insertIntoTranslationHistory");

                        // A new result isn't a favorite yet, so the heart is reset and the next
                        // favorite tap inserts a row.
                        favoriteIcon.setImageResource(R.drawable.ic_heart_outline);
                        favorited = false;
                        // For codes "en" and "fr" the event name is "Translate_enfr".
                        logEvent("Translate_" + sourceLanguage + targetLanguage);
                        // Both ad steps run only after a successful parse. A JSONException in the
                        // loop skips them and the history insert too.
                        showBannerAd();
                        showInterstitialAd();
                    } catch (JSONException ex) {
                        logErrorEvent("DoTranslation_JSONException_Ex", ex);
                        reportException(ex);
                    }
                }
            });
        } catch (Exception ex) {
            logErrorEvent("DoTranslation_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: DoTranslation");
    }




    public void insertIntoFavorites() {
        Log.d("MYAPP227", "START: insertIntoFavorites");
        try {
            // The runnable reads copies taken now, as the history insert does.
            final String sourceText = this.sourceText, translatedText = this.translatedText, sourceLanguage = this.sourceLanguage, targetLanguage = this.targetLanguage;
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    TranslationEntry entry = new TranslationEntry();
                    entry.setText(sourceText);
                    entry.setTranslatedText(translatedText);
                    entry.setSourceLanguage(sourceLanguage);
                    entry.setTargetLanguage(targetLanguage);
                    Calendar calendar = Calendar.getInstance();
                    entry.setDateString(DateFormat.format("dd_MMMM_yyyy", calendar.getTime()).toString());
                    entry.setTimeString(DateFormat.format("hh_mm_ss_a", calendar.getTime()).toString());
                    entry.setDate(calendar.getTime());
                    // Same fields as a history row, with the favorite flag set to 1; each call
                    // inserts a new row.
                    entry.setIsFavorite(1);
                    historyDatabase.translationDao().insert(entry);
                }
            });
            // The icon and flag change at once, before the background insert has run.
            favoriteIcon.setImageResource(R.drawable.ic_heart);
            favorited = true;
        } catch (Exception ex) {
            logErrorEvent("insertIntoFavorites_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: insertIntoFavorites");
    }

    public void shareContentToMessenger(String text) {
        Log.d("MYAPP227", "START: shareContentToMessenger");
        try {
            // Limits the share to one fixed package; shareToApp sets it on the send intent.
            shareToApp(text, "com.facebook.orca");
        } catch (Exception ex) {
            logErrorEvent("shareContentToMessenger_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: shareContentToMessenger");
    }

    public void shareContentToOtherApps(String text) {
        Log.d("MYAPP227", "START: shareContentToOtherApps");
        try {
            // An empty package means no restriction, so the chooser lists every app that accepts
            // plain text.
            shareToApp(text, "");
        } catch (Exception ex) {
            logErrorEvent("shareContentToOtherApps_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: shareContentToOtherApps");
    }

    public void shareContentToWhatsApp(String text) {
        Log.d("MYAPP227", "START: shareContentToWhatsApp");
        try {
            shareToApp(text, "com.whatsapp");
        } catch (Exception ex) {
            logErrorEvent("shareContentToWhatsApp_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: shareContentToWhatsApp");
    }

    private void shareApp() {
        Log.d("MYAPP227", "START: shareApp");
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The message and the store link are separated by a blank line.
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharemessage) + "\n\n" + getAppShareUrl());
            startActivity(Intent.createChooser(shareIntent, ""));
        } catch (Exception ex) {
            logErrorEvent("shareApp_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: shareApp");
    }

    private void rateUs() {
        Log.d("MYAPP227", "START: rateUs");
        try {
            // The market scheme opens a store app. Without one, ActivityNotFoundException leads to
            // the web form of the same listing from getAppShareUrl.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getAppShareUrl())));
        } catch (Exception ex) {
            logErrorEvent("rateUs_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: rateUs");
    }

    private void demo() {
        Log.d("MYAPP227", "START: demo");
        try {
            String demoUrl = getString(R.string.youtubeDemoUrl);
            Intent demoIntent = new Intent(Intent.ACTION_VIEW);
            demoIntent.setData(Uri.parse(demoUrl));
            startActivity(demoIntent);
        } catch (Exception ex) {
            logErrorEvent("demo_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: demo");
    }

    private void feedback() {
        Log.d("MYAPP227", "START: feedback");
        try {
            String feedbackUrl = getString(R.string.feedbackUrl);
            Intent feedbackIntent = new Intent(Intent.ACTION_VIEW);
            feedbackIntent.setData(Uri.parse(feedbackUrl));
            startActivity(feedbackIntent);
        } catch (Exception ex) {
            logErrorEvent("feedback_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: feedback");
    }

    private void privacyPolicy() {
        Log.d("MYAPP227", "START: privacyPolicy");
        try {
            Uri privacyPolicyUri = Uri.parse(getString(R.string.privacyPolicyUrl));
            startActivity(new Intent(Intent.ACTION_VIEW, privacyPolicyUri));
        } catch (Exception ex) {
            logErrorEvent("privacyPolicy_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: privacyPolicy");
    }

    private String getAppShareUrl() {
        // Resource prefix, then the package name, then a referrer whose inner '=' and '&' are
        // percent-encoded, so the whole tracking string stays one parameter value.
        return getString(R.string.playStoreUrl) + getPackageName()
                + "&referrer=utm_source%3DInAppShare%26utm_medium%3DInAppShare%26utm_term%3DInAppShare";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code clickMic uses. Cancelled results and results without data change
        // nothing.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> speech = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Only the first, highest-ranked candidate is used. It is appended with a leading
                // space and a period, then trimmed: empty input plus "hello" becomes "hello.", and
                // "hi" plus "there" becomes "hi there.".
                inputText.append(" " + speech.get(0) + ".");
                inputText.setText(inputText.getText().toString().trim());
                // Each recognized phrase triggers a translation of the whole accumulated input.
                translateText();
            }
        }
    }

    public boolean isInternetConnected() {
        Log.d("MYAPP227", "START: isInternetConnected");
        try {
            internetConnected = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Only the mobile and Wi-Fi types count. Any other network type, or a state other than
            // CONNECTED such as connecting, reports no connection.
            if ((mobileNetworkInfo != null && mobileNetworkInfo.getState() == NetworkInfo.State.CONNECTED) || // Mobile data connectivity OR
                    (wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED)) {  // Wifi connectivity
                internetConnected = true;
            }
        } catch (Exception ex) {
            logErrorEvent("isInternetConnected_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: isInternetConnected");
        return internetConnected;
    }

    public void setLanguageAndLocale() {
        Log.d("MYAPP227", "START: setLanguageAndLocale");
        try {
            // A label holding the primary long name means primary to secondary; any other text
            // means the reverse. Locales get lower-cased language codes, while the code fields
            // keep their resource case until the URL lower-cases them.
            if (primaryLanguageLabel.getText().toString().equals(getString(R.string.primaryLanguageLongName))) {
                sourceLocale = new Locale(primaryLangCode.toLowerCase(), primaryCountryCode);
                targetLocale = new Locale(secondaryLangCode.toLowerCase(), secondaryCountryCode);
                sourceLanguage = primaryLangCode;
                targetLanguage = secondaryLangCode;
            } else {
                sourceLocale = new Locale(secondaryLangCode.toLowerCase(), secondaryCountryCode);
                targetLocale = new Locale(primaryLangCode.toLowerCase(), primaryCountryCode);
                sourceLanguage = secondaryLangCode;
                targetLanguage = primaryLangCode;
            }
        } catch (Exception ex) {
            logErrorEvent("setLanguageAndLocale_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: setLanguageAndLocale");
    }

    public void logErrorEvent(String eventname, Exception ex) {
        try {
            // Writes the exception message to the debug log, then sends the event name with the
            // exception text under a single bundle key.
            Log.d("MYAPP227", ex.getMessage());
            Bundle bundle = new Bundle();
            bundle.putString("Exception String", ex.toString());
            firebaseAnalytics.logEvent(eventname, bundle);
        } catch (Exception exx) {
            // reportException doesn't call back into this method, so a failure here can't loop.
            reportException(exx);
        }
    }

    public void logEvent(String eventName){
        try {
            // The same name goes to both analytics services. A failure in the first skips the
            // second; the inner try keeps a failure in the second from affecting the first.
            firebaseAnalytics.logEvent(eventName, null);

            try{
                facebookLogger.logEvent(eventName, null);
            } catch (Exception ex){
                reportException(ex);
            }

        } catch (Exception ex){
            reportException(ex);
        }
    }

    public void reportException(Exception ex) {
        // Shows the message and exception text in a short toast and writes the stack trace to the
        // debug log; it sends no analytics event.
        showToast(ex.getMessage() + " :: " + ex.toString());
        String errorMessage = "********** EXCEPTION ********** :: " + ex.toString();
        Log.d("MYAPP227", errorMessage+"::"+Log.getStackTraceString(ex));
    }

    private int getNumberOfOps() {
        Log.d("MYAPP227", "START: getNumberOfOps");
        // -1 is returned if reading fails. showInterstitialAd then increments it to 0, which
        // passes its modulo test.
        int numberOfOps = -1;
        try {
            numberOfOps = preferences.getInt("TotalOpsVar", 0);
        } catch (Exception ex) {
            logErrorEvent("getNumberOfOps_Ex", ex);
        }
        Log.d("MYAPP227", "FINISH: getNumberOfOps::" + numberOfOps);
        return numberOfOps;
    }

    private void setNumberOfOpsInPreferences(int newOps) {
        Log.d("MYAPP227", "START: setNumberOfOpsInSharedPreference");
        try {
            preferencesEditor = preferences.edit();
            preferencesEditor.putInt("TotalOpsVar", newOps);
            // commit writes synchronously, so the next getNumberOfOps call reads the new value.
            preferencesEditor.commit();
        } catch (Exception ex) {
            logErrorEvent("setNumberOfOpsInSharedPreference_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: setNumberOfOpsInSharedPreference");
    }

    private void setAdVisibilityByInstallAge() {
        Log.d("MYAPP227", "START: setAdVisibilityAsPerNumberOfDaysToShowAds");
        // Starts false, so a failure to read the install time leaves ads off.
        showAds = false;
        try {
            PackageManager packageManager = appContext.getPackageManager();
            Date currentDate = new Date();
            Date firstAppInstallDate = new Date(packageManager.getPackageInfo(getPackageName(), 0).firstInstallTime);
            Calendar cal1 = new GregorianCalendar();
            Calendar cal2 = new GregorianCalendar();
            cal1.setTime(currentDate);
            cal2.setTime(firstAppInstallDate);
            // Whole days come from integer division of the millisecond difference. 30 days and 23
            // hours gives 30, which isn't greater than the default 30, so ads stay off until day
            // 31.
            int daysElapsedSinceFirstInstall = (int) ((cal1.getTime().getTime() - cal2.getTime().getTime()) / DateUtils.DAY_IN_MILLIS);
            if (daysElapsedSinceFirstInstall > daysToShowAds){
                showAds = true;
            }
        } catch (Exception ex) {
            logErrorEvent("setAdVisibilityAsPerNumberOfDaysToShowAds_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: setAdVisibilityAsPerNumberOfDaysToShowAds");
    }

    private void showBannerAd() {
        Log.d("MYAPP227", "START: showBannerAd");
        // All three must hold: not ad-free, the banner flag from remote config, and the
        // install-age check. Otherwise the banner is GONE and takes no space.
        if (!adFree && showBannerAds && showAds) {
            bannerAd.setVisibility(View.VISIBLE);
            Log.d("MYAPP227", "Showing BannerAd");
        } else {
            bannerAd.setVisibility(View.GONE);
            Log.d("MYAPP227", "Not Showing BannerAd");
        }
        Log.d("MYAPP227", "FINISH: showBannerAd");
    }

    private void showInterstitialAd() {
        Log.d("MYAPP227", "START: showInterstitialAd");
        Log.d("MYAPP227", "START: incrementNumberOfOps");
        // Every call advances the saved counter, whether or not an ad is then shown, so clear,
        // copy, share, favorite, swap and each translation result all count.
        try {
            numberOfOps = getNumberOfOps();
            numberOfOps++;
            setNumberOfOpsInPreferences(numberOfOps);
        } catch (Exception ex) {
            logErrorEvent("incrementNumberOfOps_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: incrementNumberOfOps");
        try {
            // With the default of 999, an ad is due when the counter reaches 999. After a show it
            // resets to 0. If no ad is loaded when due, the counter keeps running and the next
            // chance is 1998. A remote value of 0 makes the modulo throw ArithmeticException,
            // which the catch below handles, skipping loadInterstitialAd for that call.
            if (!adFree && showInterstitialAds && showAds && (numberOfOps % opsToShowAd == 0)) {
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);

                    Log.d("MYAPP227", "START: resetNumberOfOps");
                    try {
                        numberOfOps = 0;
                        setNumberOfOpsInPreferences(numberOfOps);
                    } catch (Exception ex) {
                        logErrorEvent("resetNumberOfOps_Ex", ex);
                        reportException(ex);
                    }
                    Log.d("MYAPP227", "FINISH: resetNumberOfOps");

                    Log.d("MYAPP227", "Showing InterstitialAd");
                } else {
                    Log.d("MYAPP227", "Not Showing InterstitialAd. The interstitial wasn't loaded yet.");
                }
            }
            // Runs after each call and does nothing while an ad is already held.
            loadInterstitialAd();
        } catch (Exception ex) {
            logErrorEvent("showInterstitialAd_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: showInterstitialAd");
    }

    private void loadInterstitialAd() {
        // A held ad is never replaced here. The field becomes null only on a load failure or
        // through the content callbacks below.
        if (interstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getString(R.string.interstitial_ad_id), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("MYAPP227", "onAdFailedToLoad ::" + loadAdError.getMessage());
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd loadedAd) {
                    // The callback set below clears the field when the ad is shown, dismissed or
                    // fails to show, so a shown ad is not shown again.
                    interstitialAd = loadedAd;
                    Log.d("MYAPP227", "onAdLoaded");
                    FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            interstitialAd = null;
                            Log.d("MYAPP227", "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            interstitialAd = null;
                            Log.d("MYAPP227", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            interstitialAd = null;
                            Log.d("MYAPP227", "The ad was shown.");
                            // Loading again as soon as this ad is on screen gives the next due
                            // moment a ready ad.
                            loadInterstitialAd();
                        }
                    };
                    // REGISTER THE CONTENT CALLBACK ON THE LOADED AD
                    interstitialAd.setFullScreenContentCallback(contentCallback);
                }
            });
        }
    }

    private void fetchAndSetRemoteConfig() {
        Log.d("MYAPP227", "START: fetchAndSetRemoteConfig");
        try {
            // Values are applied twice: now, from defaults or earlier activated values, and again
            // when fetchAndActivate completes, whether it succeeded or failed.
            setRemoteConfigValues();
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            setRemoteConfigValues();
                        }
                    });
        } catch (Exception ex) {
            logErrorEvent("fetchAndSetRemoteConfig_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: fetchAndSetRemoteConfig");
    }

    private void setRemoteConfigValues() {
        // Applied first with the current length, so the input keeps a limit even if a read below
        // throws, then again with the fetched value.
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textMaxLength)});
        try {
            // getLong returns a long that is cast to int; a value beyond the int range wraps
            // around.
            daysToShowAds = (int) remoteConfig.getLong("numberOfDaysToShowAds");
            opsToShowAd = (int) remoteConfig.getLong("totalOpsToShowAd");
            textMaxLength = (int) remoteConfig.getLong("textBoxMaxLength");
            showBannerAds = remoteConfig.getBoolean("showBannerAds");
            showInterstitialAds = remoteConfig.getBoolean("showInterstitialAds");
            showReadingTextAds =remoteConfig.getBoolean("showReadingTextAd");
            // The filter also cuts text set through setText, such as pasted or recognized input,
            // to textMaxLength characters.
            inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textMaxLength)});
        } catch (Exception ex) {
            logErrorEvent("setRemoteConfigValues_Ex", ex);
            reportException(ex);
        }
    }

    public void stopTts() {
        Log.d("MYAPP227", "START: releaseTts");
        try {
            // Only stops current speech; the engine stays bound until onDestroy shuts it down.
            // Failures are logged but not shown to the user.
            if (tts != null) {
                tts.stop();
            }
        } catch (Exception ex) {
            logErrorEvent("releaseTts_Ex", ex);
        }
        Log.d("MYAPP227", "FINISH: releaseTts");
    }

    private void showTtsInstallationDialog() {
        Log.d("MYAPP227", "START: showTTSInstallationDialog");
        try {
            // The builder uses the activity held in appContext, which a dialog window needs. The
            // dialog can't be cancelled, so one of the two buttons must be chosen.
            alertDialogBuilder = new AlertDialog.Builder(appContext);
            alertDialogBuilder.setMessage(R.string.google_tts_install);
            alertDialogBuilder
                    .setMessage(R.string.google_tts_install)
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Yes closes this screen and then opens the engine's store listing; No
                            // only dismisses the dialog.
                            MainActivity.this.finish();
                            openGoogleTtsStoreUrl();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            // show it
            alertDialogBuilder.create().show();
        } catch (Exception ex) {
            logErrorEvent("showTTSInstallationDialog_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: showTTSInstallationDialog");
    }

    private void openGoogleTtsStoreUrl() {
        Log.d("MYAPP227", "START: openGoogleTTSAppStoreURL");
        try {
            // Same market-first, web-fallback order as rateUs, built from the engine package name.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ttsPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playStoreUrl) + ttsPackageName)));
        } catch (Exception ex){
            logErrorEvent("openGoogleTTSAppStoreURL_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: rateUs");
    }

    private void copyToClipBoard(String textToCopy, String place) {
        Log.d("MYAPP227", "START: copyToClipBoard");
        try {
            showToast(getString(R.string.copytoclipboardmessage));
            // The text serves as both the clip label and its content.
            ClipData clip = ClipData.newPlainText(textToCopy, textToCopy);
            clipboardManager.setPrimaryClip(clip);
            showInterstitialAd();
        }catch (Exception ex){
            // Failures here send a plain event rather than an error event, then report.
            logEvent("copyToClipBoard_Ex"+place);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: copyToClipBoard");
    }

    private void getTextFromClipboard() {
        Log.d("MYAPP227", "START: getTextFromClipBoard");
        try {
            // Cleared first, so every path without plain text leaves sourceText empty.
            sourceText = "";
            if (!clipboardManager.hasPrimaryClip()) {
                showToast(getString(R.string.nodatainclipboard));
            } else if (!clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                showToast(getString(R.string.nodatainclipboard));
            } else {
                // Only the first item of the clip is read, and its text is trimmed.
                ClipData.Item retrievedClipData = clipboardManager.getPrimaryClip().getItemAt(0);
                sourceText = retrievedClipData.getText().toString().trim();
            }
        } catch (Exception ex) {
            logErrorEvent("getTextFromClipBoard_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: getTextFromClipBoard");
    }

    private void shareToApp(String textToShare, String packageToShare) {
        try {
            boolean contentExists = false;
            Log.d("MYAPP227", "START: isContentExistsForSharing");
            try {
                // The check reads the output view, not the text argument, so sharing is refused
                // whenever the output is blank.
                if (outputText.getText().toString().trim().length() > 0) {
                    contentExists = true;
                } else {
                    showToast(getString(R.string.nodatatoshare));
                }
            } catch (Exception ex) {
                logErrorEvent("isContentExistsForSharing_Ex", ex);
                reportException(ex);
            }
            Log.d("MYAPP227", "START: isContentExistsForSharing");
            if (!contentExists) {
                return;
            }
            // Counted as an action before the share sheet opens.
            showInterstitialAd();
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);
            if (packageToShare.length() > 0) {
                emailIntent.setPackage(packageToShare);
            }
            // A chooser is shown even when a package restriction is set.
            startActivity(Intent.createChooser(emailIntent, null));
        } catch (Exception ex) {
            logErrorEvent("shareToApp_Ex", ex);
            reportException(ex);
        }
    }

    private void requestPermission(String permission) {
        Log.d("MYAPP227", "START: requestPermission");
        try {
            // Request code 1. The user's answer arrives asynchronously, so callers can't count on
            // the permission right after this returns.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        } catch (Exception ex) {
            logErrorEvent("requestPermission_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: requestPermission");
    }

    private boolean checkPermission(String permission) {
        Log.d("MYAPP227", "START: checkPermission");
        try {
            // Any failure during the check counts as not granted.
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Exception ex) {
            logErrorEvent("checkPermission_Ex", ex);
            reportException(ex);
        }
        Log.d("MYAPP227", "FINISH: checkPermission");
        return false;
    }


    @Override
    public void onInit(int status) {
    }

    @Override
    protected void onDestroy() {
        // The engine holds a service binding, released with the screen that created it.
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }


    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void showToastFromActivity(MainActivity mainActivity, String message) {
        // Called from the HTTP callbacks with the activity passed in; the toast uses that
        // activity's application context.
        Toast.makeText(mainActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public boolean isPackageInstalled(String packagename, Context context) {
        boolean packageFound;
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed, the
            // only case reported as false. Other exceptions reach the caller's catch.
            context.getPackageManager().getPackageInfo(packagename, 0);
            packageFound = true;
        } catch (PackageManager.NameNotFoundException e) {
            packageFound = false;
        }
        return packageFound;
    }
}

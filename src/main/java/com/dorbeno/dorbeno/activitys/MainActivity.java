/*
 * Runs the app's single screen: a category list, a phrase list for the chosen category, and a
 * language picker, switched by visibility, plus a banner ad and an interstitial ad. Startup shows
 * either the picker or the categories, depending on the stored language. Choosing a language
 * rebuilds the phrase database and reloads the categories; choosing a category loads its phrases
 * and enables search. The flags categoryOpen and inLanguageSettings record which list is in front,
 * and goBack, dispatchKeyEvent and the menu handlers read them while toggling the menu items
 * captured in onCreateOptionsMenu.
 */
package com.dorbeno.dorbeno.activitys;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dorbeno.sv.R;

import java.util.ArrayList;
import java.util.Arrays;

import adapter.CategoryAdapter;
import adapter.LanguageAdapter;
import adapter.PhraseAdapter;

import app.db.PhraseDatabase;

import model.Category;
import model.Phrase;

import app.rate.DbConfig;
import app.rate.RateDialog;
import app.rate.StartupChecker;

/**
 * Drives a single screen that swaps three lists (categories, phrases, languages) by visibility
 * instead of opening new activities, so back handling has to be done by hand through categoryOpen
 * and inLanguageSettings.
 */
public class MainActivity extends AppCompatActivity {
    private ListView phraseList;

    private ListView categoryList;

    private ListView languageList;

    /**
     * searchItem, settingsItem and closeItem are assigned in onCreateOptionsMenu, so code that
     * toggles them relies on the menu having been created first.
     */
    private MenuItem searchItem;

    private MenuItem settingsItem;

    private MenuItem closeItem;

    /**
     * Set by the category click listener before openCategory runs; showPhrases reads its id on
     * every search.
     */
    private Category selectedCategory;

    /**
     * Null until a load succeeds, and null again after a dismissal or a failed show, which is why
     * showInterstitial checks it.
     */
    private InterstitialAd interstitialAd;

    private boolean categoryOpen = false;

    private boolean inLanguageSettings = false;

    /**
     * Counts category openings toward the interstitial. Starting at 3, the first opening makes it
     * 4 and the second makes it 5, which shows an ad and resets it to 0. After that, every fifth
     * opening shows one.
     */
    int adCounter = 3;

    /**
     * Undoes one level. The picker and an open category both return to the category list; on the
     * category list itself it only tries to show the interstitial.
     */
    private void goBack() {
        if (inLanguageSettings){
            inLanguageSettings = false;
            languageList.setVisibility(View.GONE);
            settingsItem.setVisible(true);
            closeItem.setVisible(false);
            getSupportActionBar().setTitle(R.string.app_name);
            categoryList.setVisibility(View.VISIBLE);
        }else if (categoryOpen) {
            // Collapses the search field and empties its query so the next opened category starts
            // unfiltered.
            SearchView displaySearch = (SearchView) searchItem.getActionView();
            displaySearch.onActionViewCollapsed();
            displaySearch.setQuery("", false);
            settingsItem.setVisible(true);
            closeItem.setVisible(false);
            searchItem.setVisible(false);
            getSupportActionBar().setTitle(R.string.app_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            categoryOpen = false;
            categoryList.setVisibility(View.VISIBLE);
            phraseList.setVisibility(View.GONE);
            // Dropping the adapter releases the old phrase list; openCategory sets a fresh one
            // through showPhrases.
            phraseList.setAdapter(null);
        }else {
            showInterstitial();
        }
    }

    /**
     * Shows the interstitial if one is loaded and otherwise only logs. Any exception from show is
     * caught and printed, so navigation carries on either way.
     */
    private void showInterstitial() {
        try {
            if (interstitialAd != null) {
                interstitialAd.show(MainActivity.this);
            } else {
                Log.d("AdmobTag", "The interstitial ad wasn't ready yet.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The banner stays hidden until it has loaded, and opening it hides it again. Both the loaded
     * and the failed callback start loadInterstitial, so the interstitial is requested only after
     * the banner request finishes, whatever its outcome.
     */
    private void loadBanner(){
        AdView adView = findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        try {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    Log.i("GoogleAds", "onAdFailedToLoad");
                    loadInterstitial();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.i("GoogleAds", "onAdLoaded");
                    adView.setVisibility(View.VISIBLE);
                    loadInterstitial();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.i("GoogleAds", "onAdOpened");
                    adView.setVisibility(View.GONE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads one interstitial into the field. After it is dismissed, the field is cleared and a new
     * load starts at once. After a failed show, the field is only cleared.
     */
    private void loadInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                onLoaded(ad);
            }

            public void onLoaded(InterstitialAd ad) {
                MainActivity.this.interstitialAd = ad;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        MainActivity.this.interstitialAd = null;
                        loadInterstitial();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        MainActivity.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }
        });
    }

    /**
     * Reads the categories from the database and builds a new adapter each time. The click
     * listener captures that adapter to map a clicked position to its category.
     */
    private void showCategories(){
        ArrayList<Category> categories = PhraseDatabase.getInstance(getApplicationContext()).getCategories();
        final CategoryAdapter adapter = new CategoryAdapter(getApplicationContext(),categories);
        categoryList.setAdapter(adapter);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCategory = adapter.getItem(position);
                openCategory();
            }
        });
    }

    /**
     * Brings the language list to the front and offers a fixed set of four codes. Picking one
     * stores the code from the row's tag and rebuilds the database. It then reloads the categories
     * and returns to them with the menu reset.
     */
    private void showLanguagePicker(){
        categoryList.setVisibility(View.GONE);
        phraseList.setVisibility(View.GONE);
        languageList.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(R.string.chose_language);
        String[] languageCodes = new String[]{"DE","EN","IT","JA"};
        ArrayList<String> codes = new ArrayList<String>(
                Arrays.asList(languageCodes));
        if (codes.size() == 1 && DbConfig.getInstance(getApplicationContext()).getLanguage().length() == 3
        ){
            DbConfig.getInstance(getApplicationContext()).setLanguage(codes.get(0));
            languageList.setVisibility(View.GONE);
            PhraseDatabase.getInstance(getApplicationContext()).recreate();
            showCategories();
            getSupportActionBar().setTitle(R.string.app_name);
            categoryList.setVisibility(View.VISIBLE);
            inLanguageSettings = false;
        }else {
            final LanguageAdapter adapter = new LanguageAdapter(getApplicationContext(),codes);
            languageList.setAdapter(adapter);
            languageList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String language = view.getTag().toString();
                    DbConfig.getInstance(getApplicationContext()).setLanguage(language);
                    languageList.setVisibility(View.GONE);
                    // recreate runs before showCategories so the reloaded categories come from the
                    // newly chosen language.
                    PhraseDatabase.getInstance(getApplicationContext()).recreate();
                    showCategories();
                    settingsItem.setVisible(true);
                    closeItem.setVisible(false);
                    getSupportActionBar().setTitle(R.string.app_name);
                    categoryList.setVisibility(View.VISIBLE);
                    inLanguageSettings = false;
                }
            });
        }
    }

    /**
     * Queries by the selected category's id and the search text, then replaces the list adapter;
     * openCategory passes an empty string for the full list.
     */
    private void showPhrases(String search) {
        ArrayList<Phrase> phrases = PhraseDatabase.getInstance(getApplicationContext()).searchPhrases(selectedCategory.getId(), search);
        // Category id 0 is passed as false, and PhraseAdapter then skips section headers for that
        // category.
        PhraseAdapter adapter = new PhraseAdapter(getApplicationContext(), phrases, selectedCategory.getId() != 0);
        phraseList.setAdapter(adapter);
    }

    /**
     * Switches the menu and action bar to category mode, shows the phrase list unfiltered, and
     * counts the opening toward the interstitial.
     */
    private void openCategory(){
        settingsItem.setVisible(false);
        searchItem.setVisible(true);
        closeItem.setVisible(false);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(selectedCategory.getName());
        }
        // goBack and dispatchKeyEvent depend on categoryOpen.
        categoryOpen = true;
        categoryList.setVisibility(View.GONE);
        phraseList.setVisibility(View.VISIBLE);
        showPhrases("");
        adCounter++;
        if (adCounter >= 5){
            showInterstitial();
            adCounter = 0;
        }
    }

    /**
     * Submitting and every single text change both rerun showPhrases, so the phrase list is
     * refiltered and its adapter replaced on each keystroke.
     */
    private void setupSearch(){
        SearchView displaySearch = (SearchView) searchItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        displaySearch.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        displaySearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search(newText);
                return true;
            }

            private void search(String query){
                showPhrases(query);
            }
        });

    }

    /**
     * Only the key-up of Back is consumed, and only while a category or the picker is in front. On
     * the category list itself, Back falls through to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((categoryOpen || inLanguageSettings) && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP){
            goBack();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * The banner request starts before the content choice. A stored language of length three sends
     * the user to the picker first; any other value shows the categories.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        categoryList = findViewById(R.id.lvCategorys);
        phraseList = findViewById(R.id.lvPhrases);
        languageList = findViewById(R.id.lvLanguasge);
        loadBanner();
        if (DbConfig.getInstance(getApplicationContext()).getLanguage().length() == 3){
            showLanguagePicker();
        }else{
            showCategories();
        }
        new RateDialog(this);
        new StartupChecker(this);
    }

    /**
     * Items are taken by index, so the menu resource must list search, settings and close in that
     * order. setupSearch runs after searchItem is assigned because it reads that item's action
     * view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        if (menu != null) {
            searchItem = menu.getItem(0);
            settingsItem = menu.getItem(1);
            closeItem = menu.getItem(2);

            if (DbConfig.getInstance(getApplicationContext()).getLanguage().length() == 3)
            {
                settingsItem.setVisible(false);//the language picker is already shown, so hide the settings entry
            }else{
                settingsItem.setVisible(true);
                closeItem.setVisible(false);
            }
            setupSearch();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // inLanguageSettings is set before the picker opens, so Back or close later return to the
        // categories through goBack.
        if (id == R.id.action_settings) {
            settingsItem.setVisible(false);
            closeItem.setVisible(true);
            inLanguageSettings = true;
            showLanguagePicker();
            return true;
        }else if (id == android.R.id.home || id == R.id.action_close){
            goBack();
            return true;
        }else if (id == R.id.action_privacy_policy){
            // Opens the privacy policy address from the string resources in whichever app handles
            // a view intent.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.privacy_policy_url)));
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

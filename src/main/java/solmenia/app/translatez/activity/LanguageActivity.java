/*
 * Lets the user pick a language for the source or target side, as chosen by an intent extra, from
 * a recent list or the full list. onCreate reads the extras and loads both lists before
 * updateHeader and setupLists, which read them, and then colours the toolbar for the tab the user
 * came from. A pick marks the item in both lists, refreshes them after 100 ms and finishes after
 * 150 ms. A result is returned only when the pick differs from the id passed in.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.LanguageAdapter;
import solmenia.app.translatez.enums.TargetLanguage;
import solmenia.app.translatez.enums.TypeLanguage;
import solmenia.app.translatez.helper.RealmHelper;
import solmenia.app.translatez.model.LanguageObject;

import java.util.ArrayList;

public class LanguageActivity extends AppCompatActivity {

    RelativeLayout toolbarLayout;

    CardView recentCardView;

    RecyclerView recentRecyclerView;

    RecyclerView allLanguageRecyclerView;

    TextView totalLanguageTextView;

    /**
     * Id the caller already had selected; it pre-marks both lists and shows whether a pick changed
     * anything.
     */
    private String selectedLanguageId;
    private TypeLanguage languageType;
    /**
     * Tab that opened the screen, 0, 1 or 2, and 0 when the extra is absent. It sets the toolbar
     * colour and whether "auto" is offered.
     */
    private int fromTabIndex;


    private ArrayList<LanguageObject> recentLanguages;
    private ArrayList<LanguageObject> allLanguages;

    private LanguageAdapter recentAdapter;
    private LanguageAdapter allAdapter;

    /**
     * Stays null until an item is tapped, so leaving without a pick returns no result.
     */
    private LanguageObject selectedLanguage = null;

    private void readIntentExtras() {

        // If the serializable cast fails, the error is printed and any fields not yet read keep
        // their defaults.
        try {
            selectedLanguageId = getIntent().getStringExtra("language_id_extra");
            languageType = (TypeLanguage) getIntent().getSerializableExtra("type_language_extra");
            fromTabIndex = getIntent().getIntExtra("from_tab_index_extra", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void finishWithResult(LanguageObject language) {

        if (language != null) {
            // With a null or unchanged choice setResult is never called, so the caller gets
            // RESULT_CANCELED with no data.
            if (!language.getUuid().equals(selectedLanguageId)) {

                Intent returnIntent = new Intent();
                returnIntent.putExtra("language_id_extra", language.getUuid());
                returnIntent.putExtra("type_language_extra", languageType);
                setResult(RESULT_OK, returnIntent);
            }
        }

        finish();
        // The exit slides this screen down while the one below stays in place.
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    private void loadLanguages() {

        recentLanguages = RealmHelper.getInstance().getRecentLanguages(languageType);
        // On tab 1, or for the target side, the first recent entry named "auto" is removed. The
        // loop stops after one removal, so the index shift caused by remove never matters.
        if (fromTabIndex == 1 || languageType == TypeLanguage.TO) {
            for (int i = 0; i < recentLanguages.size(); i++) {
                if (recentLanguages.get(i).getDisplayName().equals("auto")) {
                    recentLanguages.remove(i);
                    break;
                }
            }
        }

        // The full list holds languages marked for translation or for both uses.
        Integer[] supportedTypes = {
                TargetLanguage.Translate.getValue(),
                TargetLanguage.Both.getValue()
        };
        allLanguages = RealmHelper.getInstance().getLanguagesByType(supportedTypes);

        // Add the "auto" language if user is in text tab
        if (fromTabIndex == 0 && languageType == TypeLanguage.FROM) {

            LanguageObject autoLanguage = RealmHelper.getInstance().getLanguageByKey("auto");

            if (autoLanguage != null) {
                // Put at index 0 so it heads the list; it is also counted in the total that
                // updateHeader shows.
                allLanguages.add(0, autoLanguage);
            }
        }
    }

    private void setupLists() {

        // Setup recent language
        recentAdapter = new LanguageAdapter(getApplicationContext(), recentLanguages);
        recentAdapter.setSelectedId(selectedLanguageId);
        recentRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recentRecyclerView.setAdapter(recentAdapter);
        recentAdapter.setClickListener(new LanguageAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                // Both adapters get the same id, so the pick shows as selected in either list.
                selectedLanguage = recentLanguages.get(position);
                recentAdapter.setSelectedId(selectedLanguage.getUuid());
                allAdapter.setSelectedId(selectedLanguage.getUuid());

                // The refresh at 100 ms and the finish at 150 ms leave the new selection on screen
                // for about 50 ms before the screen closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recentAdapter.notifyDataSetChanged();
                        allAdapter.notifyDataSetChanged();
                    }
                }, 100);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishWithResult(selectedLanguage);
                    }
                }, 150);
            }
        });

        // Setup all language
        allAdapter = new LanguageAdapter(getApplicationContext(), allLanguages);
        allAdapter.setSelectedId(selectedLanguageId);
        allLanguageRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        allLanguageRecyclerView.setAdapter(allAdapter);
        allAdapter.setClickListener(new LanguageAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same flow as the recent list, but positions index allLanguages, where "auto"
                // sits at 0 when it was added.
                selectedLanguage = allLanguages.get(position);
                recentAdapter.setSelectedId(selectedLanguage.getUuid());
                allAdapter.setSelectedId(selectedLanguage.getUuid());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recentAdapter.notifyDataSetChanged();
                        allAdapter.notifyDataSetChanged();
                    }
                }, 100);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishWithResult(selectedLanguage);
                    }
                }, 150);
            }
        });
    }

    private void updateHeader() {

        // The recent card leaves the layout when the filtered list is empty. The total counts
        // allLanguages, so an added "auto" entry raises it by one.
        recentCardView.setVisibility(recentLanguages.size() > 0 ? View.VISIBLE : View.GONE);
        totalLanguageTextView.setText(getResources().getString(R.string.total_language, allLanguages.size()));
    }

    private void applyTabColor() {
        // Any other index leaves the toolbar and the status bar with their layout colours.
        switch (fromTabIndex) {
            case 0:
                toolbarLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.textTabColor, getTheme()));
                // Status bar colouring needs API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                break;

            case 1:
                toolbarLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.voiceTabColor, getTheme()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.statusTabVoiceColor));
                }
                break;

            case 2:
                toolbarLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cameraTabColor, getTheme()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.statusTabCameraColor));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back takes the same exit as a pick, so a choice tapped during the 150 ms delay is still
        // returned.
        finishWithResult(selectedLanguage);
    }

    /**
     * Only the close button id is handled; it exits the same way as back.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finishWithResult(selectedLanguage);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);

        readIntentExtras();
        loadLanguages();
        updateHeader();
        setupLists();
        applyTabColor();
    }
}

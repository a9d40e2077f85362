/*
 * Wraps the default Realm behind one lazily created singleton; every method fetches the default
 * instance again and runs its writes synchronously through executeTransaction. Queries are scanned
 * in Java rather than filtered in Realm. The dated lists are copied, reversed and then stably
 * sorted by date, newest first. Changes to photo detections end with a refresh of
 * PhotoTranslateRepository so that observers such as CameraFragment reload. Some values sit in
 * fields named for something else: the tab type in transliteration, the language type in
 * sortOrder, and a recent language's uuid and side in its source and target codes.
 */
package solmenia.app.translatez.helper;

import io.realm.Realm;
import io.realm.RealmObject;

import solmenia.app.translatez.enums.TargetLanguage;
import solmenia.app.translatez.enums.TypeLanguage;
import solmenia.app.translatez.model.DetectObject;
import solmenia.app.translatez.model.LanguageObject;
import solmenia.app.translatez.model.RecentLanguage;
import solmenia.app.translatez.model.StarredTranslateObject;
import solmenia.app.translatez.model.TextTranslateObject;
import solmenia.app.translatez.observable.PhotoTranslateRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Every read and write of the stored languages, translations and photo detections. Lists come back
 * as fresh copies, newest first where they have a date; the objects in them are the stored ones.
 */
public class RealmHelper {

    /**
     * How many recent languages of one side are offered.
     */
    private static final int RECENT_LIMIT = 5;

    private static RealmHelper instance;

    private RealmHelper() {
    }

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized RealmHelper getInstance() {
        if (instance == null) {
            instance = new RealmHelper();
        }
        return instance;
    }

    private Realm realm() {
        return Realm.getDefaultInstance();
    }

    /**
     * copyToRealm stores a managed copy; the object passed in stays unmanaged, so later changes to
     * it are not saved.
     */
    private void save(final RealmObject object) {
        realm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(object);
            }
        });
    }

    /**
     * deleteFromRealm needs a managed object, which is why callers pass objects obtained from a
     * query.
     */
    private void delete(final RealmObject object) {
        realm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                object.deleteFromRealm();
            }
        });
    }

    private void deleteAll(final Class<? extends RealmObject> clazz) {
        realm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Removes every stored object of that class in one transaction.
                realm.delete(clazz);
            }
        });
    }

    // ---- Languages ----

    public void saveLanguages(ArrayList<LanguageObject> languages) {
        // Each language is written in its own transaction, so a failure part way leaves the
        // earlier ones stored.
        for (LanguageObject language : languages) {
            save(language);
        }
    }

    /**
     * Looks a language up by its key ("en", "auto"), which is stored as the display name.
     */
    public LanguageObject getLanguageByKey(String key) {
        for (LanguageObject language : realm().where(LanguageObject.class).findAll()) {
            if (language.getDisplayName().equals(key)) {
                return language;
            }
        }
        return null;
    }

    public LanguageObject getLanguageById(String uuid) {
        for (LanguageObject language : realm().where(LanguageObject.class).findAll()) {
            if (language.getUuid().equals(uuid)) {
                return language;
            }
        }
        return null;
    }

    /**
     * Languages whose stored type (TargetLanguage value) is one of types, in the order they were
     * imported.
     */
    public ArrayList<LanguageObject> getLanguagesByType(Integer[] types) {
        List<Integer> wanted = Arrays.asList(types);
        ArrayList<LanguageObject> result = new ArrayList<>();
        for (LanguageObject language : realm().where(LanguageObject.class).findAll()) {
            // contains compares with equals, so a boxed value matches whichever Integer instance
            // the language's type is held in.
            if (wanted.contains(language.getSortOrder())) {
                result.add(language);
            }
        }
        return result;
    }

    /**
     * A recent language stores the language's uuid as source code and the side as target code.
     * Picking a language again moves it to the top instead of listing it twice.
     */
    public void saveRecentLanguage(final RecentLanguage recentLanguage) {
        realm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The old entry is deleted in the same transaction that adds the new copy, so no
                // reader sees the language listed twice or missing.
                for (RecentLanguage old : realm.where(RecentLanguage.class).findAll()) {
                    if (old.getSourceCode().equals(recentLanguage.getSourceCode())
                            && old.getTargetCode().equals(recentLanguage.getTargetCode())) {
                        old.deleteFromRealm();
                    }
                }
                realm.copyToRealm(recentLanguage);
            }
        });
    }

    public ArrayList<LanguageObject> getRecentLanguages(TypeLanguage typeLanguage) {
        List<RecentLanguage> recents = new ArrayList<>();
        for (RecentLanguage recent : realm().where(RecentLanguage.class).findAll()) {
            // The side is stored as the TypeLanguage's toString, so only entries saved for this
            // side pass.
            if (recent.getTargetCode().equals(typeLanguage.toString())) {
                recents.add(recent);
            }
        }
        // Reversed first, so entries stamped in the same millisecond still come newest first.
        Collections.reverse(recents);
        // Example: entries A, B and C stored in that order, with B and C sharing a time, come out
        // C, B, A, because the reverse puts C before B and the stable sort keeps them that way.
        Collections.sort(recents, new Comparator<RecentLanguage>() {
            @Override
            public int compare(RecentLanguage r1, RecentLanguage r2) {
                return r2.getDate().compareTo(r1.getDate());
            }
        });
        ArrayList<LanguageObject> result = new ArrayList<>();
        for (RecentLanguage recent : recents) {
            LanguageObject language = getLanguageById(recent.getSourceCode());
            // A recent whose language no longer exists is skipped without using a slot; with seven
            // recents and the second one's language gone, the result holds the first and the third
            // to sixth.
            if (language != null && result.size() < RECENT_LIMIT) {
                result.add(language);
            }
        }
        return result;
    }

    /**
     * The latest language picked for that side; before any pick, the first translatable language.
     */
    public LanguageObject getDefaultLanguage(TypeLanguage typeLanguage) {
        ArrayList<LanguageObject> recents = getRecentLanguages(typeLanguage);
        // recents is newest first, so index 0 is the latest pick.
        if (recents.size() > 0) {
            return recents.get(0);
        }
        // Both Translate and Both count as translatable; with neither stored, the result is null.
        Integer[] types = {TargetLanguage.Translate.getValue(), TargetLanguage.Both.getValue()};
        ArrayList<LanguageObject> languages = getLanguagesByType(types);
        return languages.size() > 0 ? languages.get(0) : null;
    }

    // ---- Text translations ----

    public void saveTextTranslate(TextTranslateObject object) {
        save(object);
    }

    public ArrayList<TextTranslateObject> getTextTranslateObjects() {
        // Copying into an ArrayList lets the list be reordered without touching the store.
        ArrayList<TextTranslateObject> result = new ArrayList<TextTranslateObject>(realm().where(TextTranslateObject.class).findAll());
        // Reversed first, so entries stamped in the same millisecond still come newest first.
        Collections.reverse(result);
        Collections.sort(result, new Comparator<TextTranslateObject>() {
            @Override
            public int compare(TextTranslateObject o1, TextTranslateObject o2) {
                return o2.getDate().compareTo(o1.getDate());
            }
        });
        return result;
    }

    /**
     * The last translation made in a tab; the tab's TypeTranslate name is kept in the
     * transliteration field.
     */
    public TextTranslateObject getTextTranslateByType(String type) {
        for (TextTranslateObject object : getTextTranslateObjects()) {
            // The list is newest first, so the first match is the latest translation made in that
            // tab.
            if (type.equals(object.getTransliteration())) {
                return object;
            }
        }
        return null;
    }

    public TextTranslateObject getTextTranslateById(String uuid) {
        for (TextTranslateObject object : getTextTranslateObjects()) {
            if (object.getUuid().equals(uuid)) {
                return object;
            }
        }
        return null;
    }

    public void deleteAllTextTranslate() {
        deleteAll(TextTranslateObject.class);
    }

    // ---- Starred translations ----

    public void saveStarredTranslate(StarredTranslateObject object) {
        save(object);
    }

    public void deleteStarredTranslate(StarredTranslateObject object) {
        delete(object);
    }

    public ArrayList<StarredTranslateObject> getStarredTranslateObjects() {
        ArrayList<StarredTranslateObject> result = new ArrayList<StarredTranslateObject>(realm().where(StarredTranslateObject.class).findAll());
        // Reversed first, so entries stamped in the same millisecond still come newest first.
        Collections.reverse(result);
        Collections.sort(result, new Comparator<StarredTranslateObject>() {
            @Override
            public int compare(StarredTranslateObject o1, StarredTranslateObject o2) {
                return o2.getDate().compareTo(o1.getDate());
            }
        });
        return result;
    }

    public StarredTranslateObject getStarredTranslateById(String uuid) {
        for (StarredTranslateObject object : getStarredTranslateObjects()) {
            if (object.getUuid().equals(uuid)) {
                return object;
            }
        }
        return null;
    }

    /**
     * The starred entry holding exactly this pair of texts in these languages, or null.
     */
    public StarredTranslateObject getStarredTranslate(String sourceText, String translatedText,
                                                      LanguageObject sourceLanguage, LanguageObject targetLanguage) {
        for (StarredTranslateObject object : getStarredTranslateObjects()) {
            // Languages are compared by uuid, so the same language matches whichever stored object
            // holds it.
            if (object.getSourceText().equals(sourceText)
                    && object.getTranslatedText().equals(translatedText)
                    && object.getSourceLanguage().getUuid().equals(sourceLanguage.getUuid())
                    && object.getTargetLanguage().getUuid().equals(targetLanguage.getUuid())) {
                return object;
            }
        }
        return null;
    }

    public void deleteAllStarredTranslate() {
        deleteAll(StarredTranslateObject.class);
    }

    // ---- Photo detections ----

    /**
     * Every change of the saved photos tells the PhotoTranslateRepository observers to reload.
     */
    public void saveDetectObject(DetectObject detectObject) {
        // executeTransaction returns after the write is done, so the observers refreshed next
        // already find the new photo.
        save(detectObject);
        PhotoTranslateRepository.getInstance().refresh();
    }

    public ArrayList<DetectObject> getDetectObjects() {
        ArrayList<DetectObject> result = new ArrayList<DetectObject>(realm().where(DetectObject.class).findAll());
        // Reversed first, so entries stamped in the same millisecond still come newest first.
        Collections.reverse(result);
        Collections.sort(result, new Comparator<DetectObject>() {
            @Override
            public int compare(DetectObject o1, DetectObject o2) {
                // Sorted by createdAt, not modifiedAt, so starring a photo through
                // setDetectHistory does not move it in the list.
                return o2.getCreatedAt().compareTo(o1.getCreatedAt());
            }
        });
        return result;
    }

    public DetectObject getDetectObjectById(String uuid) {
        // Scans the live results rather than a copy, so setDetectHistory can change the returned
        // object inside its transaction.
        for (DetectObject object : realm().where(DetectObject.class).findAll()) {
            if (object.getUuid().equals(uuid)) {
                return object;
            }
        }
        return null;
    }

    /**
     * Stores the star of a saved photo in its enabled flag, with the time of the change.
     */
    public void setDetectHistory(final DetectObject detectObject, final boolean starred, final Date date) {
        realm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The stored object is fetched inside the transaction, because Realm lets managed
                // fields change only there; the argument may be an unmanaged copy.
                DetectObject stored = getDetectObjectById(detectObject.getUuid());
                if (stored != null) {
                    stored.setEnabled(starred);
                    stored.setModifiedAt(date);
                }
            }
        });
        // The refresh is sent even when no stored object matched the uuid.
        PhotoTranslateRepository.getInstance().refresh();
    }

    public void deleteDetectObject(String uuid) {
        DetectObject object = getDetectObjectById(uuid);
        // An unknown uuid deletes nothing, and no refresh is sent.
        if (object != null) {
            delete(object);
            PhotoTranslateRepository.getInstance().refresh();
        }
    }
}

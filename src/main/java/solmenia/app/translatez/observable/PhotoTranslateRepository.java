/*
 * Keeps one process-wide list of photo observers and tells each of them, in the order they were
 * added, that the photos changed. Callers get the shared instance from getInstance, register with
 * addObserver, and start the broadcast through refresh or notifyObservers; removeObserver takes a
 * listener out again.
 */
package solmenia.app.translatez.observable;

import solmenia.app.translatez.interfaces.PhotoRepositoryObserver;

import java.util.ArrayList;

public class PhotoTranslateRepository {

    private static PhotoTranslateRepository instance;
    private ArrayList<PhotoRepositoryObserver> observers = new ArrayList();

    private PhotoTranslateRepository() {

    }

    public static PhotoTranslateRepository getInstance() {
        // Locking on the class means concurrent first calls still create only one instance.
        synchronized (PhotoTranslateRepository.class) {
            if (instance == null) {
                instance = new PhotoTranslateRepository();
            }
            return instance;
        }
    }

    public void addObserver(PhotoRepositoryObserver observer){
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void notifyObservers() {
        for(PhotoRepositoryObserver observer: observers){
            observer.onPhotosChanged();
        }
    }

    public void removeObserver(PhotoRepositoryObserver observer){
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    public void refresh(){
        notifyObservers();
    }
}

/*
 * Keeps one in-memory premium flag, which starts false, and pushes its value to registered upgrade
 * observers. setPremium stores the flag and then broadcasts it, so each observer gets the new
 * value; calling notifyObservers directly resends the current one.
 */
package solmenia.app.translatez.observable;

import solmenia.app.translatez.interfaces.UpgradeRepositoryObserver;

import java.util.ArrayList;

public class UpgradePremiumRepository {

    private static UpgradePremiumRepository instance;
    private boolean premium = false;
    private ArrayList<UpgradeRepositoryObserver> observers = new ArrayList();

    private UpgradePremiumRepository() {

    }

    public static UpgradePremiumRepository getInstance() {
        synchronized (UpgradePremiumRepository.class) {
            if (instance == null) {
                instance = new UpgradePremiumRepository();
            }
            return instance;
        }
    }

    /**
     * An observer already in the list is not added twice, so it gets one callback per broadcast.
     */
    public void addObserver(UpgradeRepositoryObserver observer){
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void setPremium(boolean premium){
        this.premium = premium;
        notifyObservers();
    }

    public void notifyObservers() {
        for(UpgradeRepositoryObserver observer: observers){
            observer.onUpgradeChanged(premium);
        }
    }

    public void removeObserver(UpgradeRepositoryObserver observer){
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }
}

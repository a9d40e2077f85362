/*
 * Observer told that the photos changed; the call passes no detail of what changed.
 */
package solmenia.app.translatez.interfaces;

public interface PhotoRepositoryObserver {

    void onPhotosChanged();
}

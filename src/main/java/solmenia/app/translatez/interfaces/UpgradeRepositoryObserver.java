/*
 * Observer told of the upgrade state, passing its current value as upgraded.
 */
package solmenia.app.translatez.interfaces;

public interface UpgradeRepositoryObserver {

    void onUpgradeChanged(boolean upgraded);
}

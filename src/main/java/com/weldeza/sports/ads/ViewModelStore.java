/*
 * Holds view models by key. Replacing a key, or calling clear(), calls onCleared on each model
 * that is dropped.
 */
package com.weldeza.sports.ads;

import java.util.HashMap;

public final class ViewModelStore {
    final HashMap<String, BaseViewModel> viewModels = new HashMap<>();

    final void put(String str, BaseViewModel baseViewModel) {
        // Any displaced model is cleared after the new one has been stored.
        BaseViewModel oldViewModel = this.viewModels.put(str, baseViewModel);
        if (oldViewModel != null) {
            oldViewModel.onCleared();
        }
    }

    /**
     * Each model is cleared first, and the map is emptied afterwards.
     */
    public final void clear() {
        for (BaseViewModel baseViewModel : this.viewModels.values()) {
            baseViewModel.onCleared();
        }
        this.viewModels.clear();
    }
}

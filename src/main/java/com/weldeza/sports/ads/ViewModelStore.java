package com.weldeza.sports.ads;

import java.util.HashMap;

public final class ViewModelStore {
    final HashMap<String, BaseViewModel> viewModels = new HashMap<>();

    /**
     * Replacing a model under an existing key clears the old one first.
     */
    final void put(String str, BaseViewModel baseViewModel) {
        BaseViewModel baseViewModel2 = this.viewModels.put(str, baseViewModel);
        if (baseViewModel2 != null) {
            baseViewModel2.onCleared();
        }
    }

    /**
     * Every model is cleared before the map is emptied.
     */
    public final void clear() {
        for (BaseViewModel baseViewModel : this.viewModels.values()) {
            baseViewModel.onCleared();
        }
        this.viewModels.clear();
    }
}

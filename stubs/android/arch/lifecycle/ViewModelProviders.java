// Stand-in for android.arch.lifecycle:extensions 1.1.1 ViewModelProviders (served only from Google's
// repository): of(activity) gives a ViewModelProvider over the activity's store with the Android factory.
package android.arch.lifecycle;

import android.support.v4.app.FragmentActivity;

public class ViewModelProviders {
    public static ViewModelProvider of(FragmentActivity activity) {
        return new ViewModelProvider(activity.getViewModelStore(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()));
    }
}

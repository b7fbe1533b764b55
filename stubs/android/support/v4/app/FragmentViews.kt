// Stand-in for Fragment.requireView() of the later fragment library (support-fragment 28 lacks it):
// the fragment's view, or IllegalStateException while it has none.
package android.support.v4.app

import android.view.View

fun Fragment.requireView(): View =
    view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

package com.component.baseapp.bigfiles;

import android.support.v4.content.FileProvider;

/**
 * Adds nothing to FileProvider; all behavior comes from the base class.
 */
public class AppFileProvider extends FileProvider {

}

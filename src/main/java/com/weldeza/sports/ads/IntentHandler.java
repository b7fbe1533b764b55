/*
 * Declares a single callback that receives an Android Intent to act on.
 */
package com.weldeza.sports.ads;

import android.content.Intent;

public interface IntentHandler {
	void handle(Intent paramIntent);
}

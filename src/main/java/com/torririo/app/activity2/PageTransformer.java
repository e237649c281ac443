/*
 * Single-method callback that receives a page view and a float position.
 */
package com.torririo.app.activity2;

import android.view.View;

public interface PageTransformer {
	void transformPage(View view, float position);
}

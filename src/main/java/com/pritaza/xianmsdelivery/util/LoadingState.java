/*
 * Holds the shared loading dialog together with its active-user count.
 */
package com.pritaza.xianmsdelivery.util;

import android.app.ProgressDialog;

class LoadingState {
	int count;
	ProgressDialog dialog;

}

/*
 * Reports a click on a list item with its view and position.
 */
package raldator.doctorstonepatient.listener;

import android.view.View;

public interface MyOnItemClickListener {
	void OnClickListener(View v, int pos);
}

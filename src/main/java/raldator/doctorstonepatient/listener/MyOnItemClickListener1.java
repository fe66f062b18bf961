/*
 * Receives both clicks and long clicks on a list item, with its position.
 */
package raldator.doctorstonepatient.listener;

import android.view.View;

public interface MyOnItemClickListener1 {

	void OnClickListener(View v, int pos);

	void OnLongClickListener(View v, int pos);
}

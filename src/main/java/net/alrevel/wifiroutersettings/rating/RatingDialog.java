/*
 * Hosts a RatingView in an untitled dialog and wires its submit and close callbacks so that either
 * one dismisses the dialog.
 */
package net.alrevel.wifiroutersettings.rating;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class RatingDialog extends Dialog {
	private RatingView ratingView;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Theme and resources that will be used
	 */
	public RatingDialog(Context context) {
		super(context);

		// Requests a window without the title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		ratingView = new RatingView(context);
		ratingView.setOnClickedListener(new OkClickListener(this));
		ratingView.setOnCloseListener(new CloseClickListener(this));
		setContentView(ratingView);

		setOnDismissListener(new DialogDismissListener(this));

		setCanceledOnTouchOutside(false);
		// Back presses and outside taps cannot close it; only the close image or the submit area,
		// through the listeners set above, dismiss the dialog.
		setCancelable(false);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void show() {
		super.show();
	}
}

/*
 * Builds its whole layout in code in the constructor: a vertical column of title, message and
 * progress views, then a right-aligned row of two buttons. Title and message views show only when
 * given non-empty text. Buttons follow two inputs, their label and the shared loading flag. Every
 * change to either one goes through refreshButtons, so the rule holds after any call order.
 */
package com.welvelia.android.theme.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.app.Dialog;

import com.welvelia.android.redmoncompte.R;

/**
 * The app's message dialog: a title, a message, a progress indicator and up to two buttons (a
 * button shows only once it has a label). Callers may also replace the whole content with
 * setContentView.
 */
public class ThemedDialog extends Dialog
{
	private final TextView titleView;
	private final TextView messageView;
	private final ProgressBar progressView;
	private final Button positiveButton;
	private final Button negativeButton;
	/**
	 * While true, show() hides both buttons whatever their labels; only showLoading and
	 * hideLoading change it.
	 */
	private boolean loading;

	public ThemedDialog(Context context)
	{
		// A theme of 0 lets Dialog use the context's default dialog theme.
		this(context, 0);
	}

	public ThemedDialog(Context context, int theme)
	{
		super(context, theme);
		Context c = getContext();
		// 24 dp in pixels, e.g. density 2.0 gives 48 px; the bottom and message padding use half,
		// 24 px.
		int padding = Math.round(24 * c.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(c);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding / 2);

		titleView = new TextView(c);
		titleView.setId(R.id.dialogTitle);
		titleView.setTextSize(18);
		// Starts GONE so a dialog without a title leaves no empty space above the message.
		titleView.setVisibility(View.GONE);
		root.addView(titleView);

		messageView = new TextView(c);
		messageView.setId(R.id.dialogMessage);
		messageView.setPadding(0, padding / 2, 0, padding / 2);
		messageView.setVisibility(View.GONE);
		root.addView(messageView);

		progressView = new ProgressBar(c);
		progressView.setId(R.id.dialogProgress);
		progressView.setVisibility(View.GONE);
		root.addView(progressView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f));

		LinearLayout buttons = new LinearLayout(c);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.END);
		negativeButton = new Button(c);
		negativeButton.setId(R.id.dialogNegativeButton);
		positiveButton = new Button(c);
		positiveButton.setId(R.id.dialogPositiveButton);
		// Negative is added before positive, so with END gravity the positive button sits at the
		// far end.
		buttons.addView(negativeButton);
		buttons.addView(positiveButton);
		root.addView(buttons);

		setContentView(root);
		// Both labels are still empty here, so both buttons start hidden.
		refreshButtons();
	}

	@Override
	public void setTitle(CharSequence title)
	{
		// super still sets the window's own title; the text users see is titleView's.
		super.setTitle(title);
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId)
	{
		// A resource id of 0 counts as no title and hides the view, instead of looking up resource
		// 0.
		setTitle(titleId == 0 ? null : getContext().getText(titleId));
	}

	public void setMessage(CharSequence message)
	{
		messageView.setText(message);
		messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setMessage(int messageId)
	{
		setMessage(messageId == 0 ? null : getContext().getText(messageId));
	}

	/**
	 * Same as setMessage.
	 */
	public void setMessageText(CharSequence message)
	{
		setMessage(message);
	}

	/**
	 * Same as setMessage.
	 */
	public void setContentText(CharSequence message)
	{
		setMessage(message);
	}

	/** A label of 0 removes the button. */
	public void setPositiveButton(int labelId, View.OnClickListener listener)
	{
		bind(positiveButton, labelId, listener);
	}

	/**
	 * Same as setPositiveButton.
	 */
	public void setPositiveAction(int labelId, View.OnClickListener listener)
	{
		setPositiveButton(labelId, listener);
	}

	/** A label of 0 removes the button. */
	public void setNegativeButton(int labelId, View.OnClickListener listener)
	{
		bind(negativeButton, labelId, listener);
	}

	/** Shows the progress indicator in place of the buttons. */
	public void showLoading()
	{
		loading = true;
		progressView.setVisibility(View.VISIBLE);
		// Reapplies the visibility rule, so both buttons hide while the progress shows.
		refreshButtons();
	}

	public void hideLoading()
	{
		loading = false;
		progressView.setVisibility(View.GONE);
		refreshButtons();
	}

	/** Shows each button that has a label, unless the dialog is loading. */
	public void refreshButtons()
	{
		show(positiveButton);
		show(negativeButton);
	}

	private void bind(Button button, int labelId, View.OnClickListener listener)
	{
		button.setText(labelId == 0 ? null : getContext().getText(labelId));
		// The listener is replaced even when the label is 0, so a later label keeps whatever
		// listener was last bound.
		button.setOnClickListener(listener);
		refreshButtons();
	}

	private void show(Button button)
	{
		CharSequence label = button.getText();
		// E.g. loading false with label "OK" shows the button; loading true, or a null or empty
		// label, hides it.
		button.setVisibility(!loading && label != null && label.length() > 0 ? View.VISIBLE : View.GONE);
	}
}

package com.health.patient.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.patient.R;

/**
 * Dialog whose body comes from R.layout.dialog_layout. Build instances through Builder so the
 * title, list, buttons and content are wired in one place.
 */
public class LoadDialog extends Dialog {

	public LoadDialog(Context context, int theme) {
		super(context, theme);
	}

	protected LoadDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public LoadDialog(Context context) {
		super(context);
	}
	
	/**
	 * 此值得作用是标记，如果想要隐藏某个按钮就要传递此值给参数
	 */
	public static String BIAO_JI_HIDE_STR = "LouisHide";

	/**
	 * Collects settings and applies them all in create(). Every setter returns this for chaining.
	 * Texts and views are fixed when create() runs. The two button handlers read the listener
	 * fields on each click, so a later setPositiveButton or setExitBtn call changes what an
	 * existing dialog's button does.
	 */
	public static class Builder {
		private Context context;
		private String exitBtnText;// 退出按钮
		private String positiveButtonText;// 重试按钮

		private String title;
		private String message;
		private View contentView;
		private BaseAdapter adapter;// 继承base的所有adapter
		
		/**
		 * 没有结果的点击重试按钮侦听
		 */
		DialogInterface.OnClickListener positiveButtonClickListener;
		
		/**
		 * 没有结果的点击退出按钮侦听
		 */
		DialogInterface.OnClickListener exitBtnClickListener;
		
		/**
		 * 有结果时的点击侦听
		 */
		private AdapterView.OnItemClickListener listViewOnclickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			// getText returns a CharSequence. The cast to String holds only for plain, unstyled
			// resource text, and the same applies to the other int overloads.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		/**
		 * 绑定adapter
		 */
		public Builder setAdapter (BaseAdapter adapter){
			this.adapter = adapter;
			return this;
		}
		
		/**
		 * 设置adapter的点击侦听
		 */
		public Builder setOnClickListener (AdapterView.OnItemClickListener listViewOnclickListener){
			this.listViewOnclickListener = listViewOnclickListener;
			return this;
		}

		/**
		 * Set the Dialog custom view
		 * 
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = ((String) context.getText(positiveButtonText));
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Set the exit button text and it's listener 退出按钮文本以及侦听
		 * 
		 * @param exitButtonText
		 * @param listener
		 * @return
		 */
		public Builder setExitBtn(int exitButtonText, OnClickListener listener) {
			this.exitBtnText = ((String) context.getText(exitButtonText));
			this.exitBtnClickListener = listener;
			return this;
		}
		
		/**
		 * Set the exit button text and it's listener 退出按钮文本以及侦听
		 * 
		 * @param exitButtonText
		 * @param listener
		 * @return
		 */
		public Builder setExitBtn(String exitButtonText, OnClickListener listener) {
			this.exitBtnText = exitButtonText;
			this.exitBtnClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public LoadDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the mDialog with the custom Theme
			final LoadDialog dialog = new LoadDialog(context, R.style.LouisDialogTheme);
			// Inflated without a parent, so its size comes from the LayoutParams on the next line:
			// full width, with height wrapping the content.
			View layout = inflater.inflate(R.layout.dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the customDialog title
			((TextView) layout.findViewById(R.id.tv_ask_title)).setText(title);
			// set the customDialog ListView
			if(adapter != null && adapter.getCount() > 0 ){
				// The list is shown only when the adapter holds at least one item. A null or empty
				// adapter hides it in the else branch.
				ListView listView = (ListView) layout.findViewById(R.id.listView_in_dialog);
				listView.setAdapter(adapter);
				// The item listener is optional. Without it, rows are shown but clicks do nothing.
				if( listViewOnclickListener != null ){
					listView.setOnItemClickListener(listViewOnclickListener);
				}
			} else {
				layout.findViewById(R.id.listView_in_dialog).setVisibility(View.GONE);
			}
			// set the confirm button
			if (positiveButtonText != LoadDialog.BIAO_JI_HIDE_STR) {
				((Button) layout.findViewById(R.id.reloadBtn)).setText(positiveButtonText);
				// Reached unless the text is the marker object itself, since the check compares
				// references. Pass LoadDialog.BIAO_JI_HIDE_STR to hide the button. An unset text
				// is null and shows as an empty button. Without a listener the button has no click
				// handler, and nothing dismisses the dialog by itself.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.reloadBtn)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog is passed so the listener can dismiss it. The click is
							// reported as BUTTON_POSITIVE.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.reloadBtn).setVisibility(View.GONE);
			}
			// set the exit button
			if (exitBtnText != LoadDialog.BIAO_JI_HIDE_STR) {
				((Button) layout.findViewById(R.id.exitBtn)).setText(exitBtnText);
				// Same rules as the retry button: the marker object hides it, null text shows an
				// empty button, and no listener means no click handling.
				if (exitBtnClickListener != null) {
					((Button) layout.findViewById(R.id.exitBtn)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The exit button is reported as BUTTON_NEGATIVE.
							exitBtnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				// if no exit button just set the visibility to GONE
				layout.findViewById(R.id.exitBtn).setVisibility(View.GONE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.tv_ask_content)).setText(message);
			} else if (contentView != null) {
				// if no message the content view takes the message text's place in the dialog body
				View messageView = layout.findViewById(R.id.tv_ask_content);
				ViewGroup body = (ViewGroup) messageView.getParent();
				int index = body.indexOfChild(messageView);
				body.removeView(messageView);
				body.addView(contentView, index, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// A non-null message takes precedence over a custom content view. With both null, the
			// layout's own content is left as it is. setContentView replaces the content frame, so
			// the inflated layout becomes the dialog's only content.
			dialog.setContentView(layout);
			return dialog;
		}

	}
}

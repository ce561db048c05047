/*
 * Builds a themed Android Dialog from one inflated layout, with an optional title, message, icon,
 * custom view, single- or multi-choice list and up to three buttons. The Dialog is created and
 * given its content view in the constructor, so each setter changes the live views directly and
 * create() just returns that same instance. The builder is its own click listener for the three
 * buttons and its own item listener for any list, passing events on to the DialogInterface
 * callbacks it stored. Choice state lives in the builder fields mCheckedItem and mCheckedItems,
 * which the inner adapter reads when it draws rows.
 */
package com.galvavik.driver.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.util.Common;

public class GalvavikAlertDialogBuilder implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * List mode codes stored in mListType; the inner adapter and onItemClick both branch on them,
     * and the default 0 matches neither.
     */
    private static final int LIST_TYPE_SINGLE = 1;
    private static final int LIST_TYPE_MULTIPLY = 2;
    private static final int GRID_TYPE_SINGLE = 3;
    
	private int mListType;
	private int mGridType;
	
	/**
	 * Receives each view passed to setView, including the ListView built for choice items.
	 */
	private FrameLayout mCustomView;
	private View mContentView;
	private ListAdapter mAdapter;
	
    /**
     * Callbacks run from onClick after the dialog is dismissed; any may be null, in which case the
     * button only closes the dialog.
     */
    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;
    private DialogInterface.OnClickListener mNeutralListener;
    private DialogInterface.OnClickListener mListClickListener;
    private DialogInterface.OnClickListener mGridClickListener;
    private DialogInterface.OnMultiChoiceClickListener mMulListClickListener;
    
    private Context mContext;
    private ImageView mIcon;
    private View mMainView;

	/**
	 * The caller's array, held by reference, so toggles in onItemClick change it in place; it is
	 * indexed by row position.
	 */
	private boolean[] mCheckedItems;
	
	/**
	 * Position drawn as checked in single-choice mode; a value that matches no row, such as -1,
	 * leaves every row unchecked.
	 */
	private int mCheckedItem;
	private Dialog mAlertDialog; //The dialog being built
	
	
	
	public GalvavikAlertDialogBuilder(Context context){
		mContext =context;
		// The whole dialog content comes from this one inflated tree, and every setter later looks
		// up its widgets inside it.
		mMainView = View.inflate(mContext, R.layout.spd_alert_dialog, null);
		
		mIcon = (ImageView) mMainView.findViewById(R.id.icon);
		mCustomView = (FrameLayout) mMainView.findViewById(R.id.custom);
		mContentView = (View) mMainView.findViewById(R.id.contentPanel);

		// All three buttons go to onClick, which treats button1 as positive, button2 as neutral
		// and button3 as negative.
		mMainView.findViewById(R.id.button1).setOnClickListener(this);
		mMainView.findViewById(R.id.button2).setOnClickListener(this);
		mMainView.findViewById(R.id.button3).setOnClickListener(this);
		
		// create a LayoutParams
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  
        		ViewGroup.LayoutParams.FILL_PARENT);
        // Set a new instance of Dialog, and Set its view
        mAlertDialog = new Dialog(mContext, R.style.Theme_galvavik_Light_Dialog);
        // The content is set here, so the dialog is complete before any setter runs; setters only
        // adjust views already inside it.
        mAlertDialog.setContentView(mMainView, layoutParams);
	}
	
	/**
	 * Same as the other constructor except that the dialog uses the given theme style.
	 */
	public GalvavikAlertDialogBuilder(Context context, int theme){
		mContext =context;
		mMainView = View.inflate(mContext, R.layout.spd_alert_dialog, null);
		
		mIcon = (ImageView) mMainView.findViewById(R.id.icon);
		mCustomView = (FrameLayout) mMainView.findViewById(R.id.custom);
		
		mMainView.findViewById(R.id.button1).setOnClickListener(this);
		mMainView.findViewById(R.id.button2).setOnClickListener(this);
		mMainView.findViewById(R.id.button3).setOnClickListener(this);
		
		// create a LayoutParams
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  
        		ViewGroup.LayoutParams.FILL_PARENT);
        // Set a new instance of Dialog, and Set its view
        mAlertDialog = new Dialog(mContext, theme);
        mAlertDialog.setContentView(mMainView, layoutParams);
	}
	
	/**
	 * Listeners go straight onto the dialog built in the constructor.
	 */
	public GalvavikAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		mAlertDialog.setOnCancelListener(onCancelListener);
		return this;
	}
	
	public GalvavikAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		mAlertDialog.setOnKeyListener(onKeyListener);
		return this;
	}

	public GalvavikAlertDialogBuilder setTitle(int titleId){
		return setTitle(mContext.getString(titleId));
	}
	
	/**
	 * Makes topPanel visible as well as setting the title text.
	 */
	public GalvavikAlertDialogBuilder setTitle(CharSequence title){
		mMainView.findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
		((TextView)mMainView.findViewById(R.id.alertTitle)).setText(title);
		return this;
	}
	
	public GalvavikAlertDialogBuilder setMessage(int messageId){
		// Resource messages go through setMessageSpan, so their text is shown as is, without the
		// HTML parsing that setMessage(CharSequence) applies.
		return setMessageSpan(mContext.getString(messageId));
	}
	
	public GalvavikAlertDialogBuilder setMessage(CharSequence message){
		TextView messageTv= ((TextView)mMainView.findViewById(R.id.message));
		messageTv.setVisibility(View.VISIBLE);
		// The text is parsed as HTML and the link movement method makes any anchors in it
		// clickable; message must be non-null because of the toString() call.
		messageTv.setText(Html.fromHtml(message.toString()));
		messageTv.setMovementMethod(LinkMovementMethod.getInstance());
		return this;
	}
	
	public GalvavikAlertDialogBuilder setMessageSpan(CharSequence message){
		TextView messageTv= ((TextView)mMainView.findViewById(R.id.message));
		messageTv.setVisibility(View.VISIBLE);
		messageTv.setText(message);
		return this;
	}
	
	/**
	 * This variant also makes the icon view visible.
	 */
	public GalvavikAlertDialogBuilder setIcon(int resId) {
		mMainView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
		mIcon.setImageResource(resId);
		return this;
	}
	
	public GalvavikAlertDialogBuilder setIcon(Drawable icon) {
		mIcon.setImageDrawable(icon);
		return this;
	}
	
	public GalvavikAlertDialogBuilder setView(View view){
		if (mCustomView != null) {
			// addView appends, so repeated calls stack views in the frame rather than replacing
			// the earlier one.
			mCustomView.addView(view);
		}
		return this;
	}
	
	public GalvavikAlertDialogBuilder setPositiveButton(int textId, final DialogInterface.OnClickListener listener){
		return setPositiveButton(mContext.getString(textId),listener);
	}
	
	/**
	 * Showing any button also reveals the shared button panel; the positive button is button1.
	 */
	public GalvavikAlertDialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener){
		mMainView.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
		mMainView.findViewById(R.id.button1).setVisibility(View.VISIBLE);
		Button button1 = (Button) mMainView.findViewById(R.id.button1);
		button1.setText(text);
		mPositiveListener=listener;
		return this;
	}

	public GalvavikAlertDialogBuilder setNegativeButton(int textId, final DialogInterface.OnClickListener listener){
		return setNegativeButton(mContext.getString(textId),listener);
	}
	
	/**
	 * The negative button is button3, the right-hand id in the onClick mapping.
	 */
	public GalvavikAlertDialogBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener){
		mMainView.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
		Button button3 = (Button) mMainView.findViewById(R.id.button3);
		button3.setVisibility(View.VISIBLE);
		button3.setText(text);
		mNegativeListener = listener;
		return this;
	}
	
	public GalvavikAlertDialogBuilder setNeutralButton(int textId, final DialogInterface.OnClickListener listener){
		return setNeutralButton(mContext.getString(textId),listener);
	}
	
	/**
	 * The neutral button is button2.
	 */
	public GalvavikAlertDialogBuilder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener){
		mMainView.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
		Button button2 = (Button) mMainView.findViewById(R.id.button2);
		button2.setVisibility(View.VISIBLE);
		button2.setText(text);
		mNeutralListener = listener;
		return this;
	}
	
	public GalvavikAlertDialogBuilder setSingleChoiceItems(int itemsId,int checkedItem, final DialogInterface.OnClickListener listener){
		return setSingleChoiceItems(mContext.getResources().getStringArray(itemsId),checkedItem,listener);
	}
	
	public GalvavikAlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, final DialogInterface.OnClickListener listener){
		// mListType must be set before the adapter is built, because the ListAdapter constructor
		// picks its row layout from it.
		mListType = LIST_TYPE_SINGLE;
		mListClickListener=listener;
		mCheckedItem=checkedItem;
		ListView listView = new ListView(mContext);
		// Kept in mAdapter so that onItemClick can refresh the rows after moving the check.
		mAdapter = new ListAdapter(mContext,items);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		setView(listView);
		return this;
	}
	
	public GalvavikAlertDialogBuilder setMultiChoiceItems(int itemsId,boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener){
		return setMultiChoiceItems(mContext.getResources().getStringArray(itemsId), checkedItems,listener);
	}
	
	public GalvavikAlertDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener){
		mListType=LIST_TYPE_MULTIPLY;
		mMulListClickListener=listener;
		// checkedItems must be non-null and at least as long as items, since the adapter and
		// onItemClick index it by row position.
		mCheckedItems = checkedItems;
		ListView listView = new ListView(mContext);
		// This adapter is not stored in mAdapter; onItemClick reaches it through the parent view
		// instead.
		listView.setAdapter(new ListAdapter(mContext,items));
		listView.setOnItemClickListener(this);
		setView(listView);
		return this;
	}
	
	public Dialog create(){
		// Returns the instance built in the constructor, so setters called afterwards still change
		// the same dialog.
		return mAlertDialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mGridType==GRID_TYPE_SINGLE){
			if (mGridClickListener != null) {
				mGridClickListener.onClick(mAlertDialog, position);//每row代表一个item
			}
		}else if(mListType==LIST_TYPE_SINGLE){
			// Moving the check and then notifying redraws the visible rows: tapping row 2 while
			// row 0 was checked unchecks row 0 and checks row 2.
			mCheckedItem=position;
			mAdapter.notifyDataSetChanged();
			if (mListClickListener != null) {
				mListClickListener.onClick(mAlertDialog, position);
			}
		}else{
			// Flips the caller's flag for this row, for example false to true, and the new value
			// is what the listener receives.
			mCheckedItems[position]=!mCheckedItems[position];
			((BaseAdapter)parent.getAdapter()).notifyDataSetChanged();
			if (mMulListClickListener != null) {
				mMulListClickListener.onClick(mAlertDialog, position, mCheckedItems[position]);
			}
		}
	}

	/**
	 * Row adapter shared by both list modes; it reads the outer builder's mListType, mCheckedItem
	 * and mCheckedItems, so those must be set before it is created or drawn.
	 */
	class ListAdapter extends BaseAdapter{

		private Context mContext;
        private LayoutInflater mInflater;  
        private CharSequence[] mItems;  
        private int listItemLayout;  
        private TextView mTextView;

		
		public ListAdapter(Context context, CharSequence[] items) {
			mContext=context;
			mInflater = LayoutInflater.from(mContext);
			mItems = items;
			// Chosen once at construction: multi-choice rows get their own layout, and any other
			// mode falls back to the single-choice layout.
			switch (mListType) {
			case LIST_TYPE_SINGLE:
				listItemLayout = R.layout.spd_dialog_select_singlechoice;
				break;
			case LIST_TYPE_MULTIPLY:
				listItemLayout = R.layout.spd_dialog_select_multichoice;
				break;
			default:
				listItemLayout = R.layout.spd_dialog_select_singlechoice;
			}
		}

		@Override
		public int getCount() {
			return mItems.length;
		}

		@Override
		public Object getItem(int position) {
			return mItems[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so only the position passed to onItemClick identifies a row.
			return 0;
		}
		
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {  
        	// The 10dp side padding is applied only when a row is first inflated; recycled rows
        	// keep it.
        	if (convertView == null) {
                convertView = mInflater.inflate(listItemLayout, null);  
                convertView.setPadding(Common.dip2px(mContext,10), 0, Common.dip2px(mContext,10), 0);
            }
			// Text and check state are set on every call because a recycled view may still show
			// another row's data.
			mTextView = (TextView) convertView.findViewById(android.R.id.text1);
			mTextView.setText(mItems[position]);
			// Both row layouts must expose text1 as a CheckedTextView for these casts to succeed.
			if (mListType == LIST_TYPE_SINGLE) {
				((CheckedTextView)mTextView).setChecked(position == mCheckedItem);
			} else {
				((CheckedTextView)mTextView).setChecked(mCheckedItems[position]);
			}
            return convertView;
        }
	}

	@Override
	public void onClick(View view) {
		// The dialog is dismissed before any listener runs, so every button closes it whether or
		// not a listener was set.
		mAlertDialog.dismiss();
		mAlertDialog.onDetachedFromWindow();
		// Each listener gets the matching DialogInterface button constant as its which argument.
		switch (view.getId()) {
		case R.id.button2:
			if (mNeutralListener != null) {
				mNeutralListener.onClick(mAlertDialog, DialogInterface.BUTTON_NEUTRAL);
			}
			break;
		case R.id.button1:
			if (mPositiveListener != null) {
				mPositiveListener.onClick(mAlertDialog, DialogInterface.BUTTON_POSITIVE);
			}
			break;
		case R.id.button3:
			if (mNegativeListener != null) {
				mNegativeListener.onClick(mAlertDialog, DialogInterface.BUTTON_NEGATIVE);
			}
			break;
		default:
			break;
		}
	}
	
	/* @描述：让Dialog适应不同分辨率. 
	 *
	 * @参数：@param display
	 * @参数：@return 
	 *
	 * @返回值：GalvavikAlertDialogBuilder
	 */
	public GalvavikAlertDialogBuilder setAttributes(Display display) {
		// Get the dialog's window attributes
		WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
		// Set the height and width
		double maxHeight = display.getHeight() * 0.8;
		// Height is 80% of the display and width is 95%; a 1080x1920 display gives 1026 wide by
		// 1536 high, truncated by the int casts.
		lp.height = (int) maxHeight;
		lp.width = (int) (display.getWidth() * 0.95);
		// The content panel is hidden whenever this runs and the panel was found in the layout.
		if (mContentView != null) {
				mContentView.setVisibility(View.GONE);
		}
		// Display this dialog by setting the dialog's attributes
		mAlertDialog.getWindow().setAttributes(lp);
		return this;
	}
}

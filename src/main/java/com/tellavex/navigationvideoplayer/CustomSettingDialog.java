/*
 * Settings dialog for a device reached through a TcpClient, with two tabs picked by a radio group:
 * host time, and host parameters (recording quality and park monitor duration). The radio listener
 * relabels two shared buttons and swaps which text views are visible. The button handlers then
 * choose their request by comparing the current button label with string resources. Every request
 * is built the same way: header bytes plus payload, then a checksum byte from TcpClient.XORBytes
 * over those bytes, then a trailing 13. The expected reply is registered through
 * SetCurrSendSockOrder on the application instance before anything is sent. The value views open a
 * MaterialDialog list picker that only changes the shown text; nothing reaches the device until
 * the refresh-parameters button is pressed.
 */
package com.tellavex.navigationvideoplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomSettingDialog extends Dialog {
	
	/**
	 * These two buttons are shared by both tabs. Their label is the mode state that the click
	 * handlers read; it is set in onCreate and on every tab change.
	 */
	private Button mBtnOne = null;
	private Button mBtnTwo = null;
	private Button mBtnExit = null;
	private RadioGroup mGroupSetting = null;
	private RadioButton mRadioDateSet = null;
	private RadioButton mRadioSysSet = null;
	
	private TextView mTxtCurTime = null;
	private TextView mTxtCurTimeValue = null;
	private TextView mTxtRecQuality = null;
	private TextView mTxtRecQualityValue = null;
	private TextView mTxtMonitor = null;
	private TextView mTxtMonitorValue = null;
	
	/**
	 * Holds the most recently opened list picker. A picker's exit button dismisses whichever
	 * dialog this field holds at the moment of the click.
	 */
	private MaterialDialog alertDialog = null;
	
	private Context mContext = null;
	private TcpClient mTcpClient = null;
	/**
	 * Set once the 20-pixel shift for the Chinese locale has been applied. Both tabs share this
	 * flag, so only the first tab selected after creation gets its labels shifted.
	 */
	private boolean mFirstOffset = false;
	
	public interface OnCustomSettingEventListener{
		void onExitButtonClick();
	}
	
	/**
	 * Public and may be null; the exit handler checks it before calling.
	 */
	public OnCustomSettingEventListener onFireEventListener = null;
	
	/**
	 * Tells the user the link broke; its only button dismisses it. Each button handler calls this
	 * after starting a reconnect.
	 */
	private void ShowNetDisConnDialog(){
		new MaterialDialog.Builder(mContext)
		.title(mContext.getString(R.string.tips))
		.content(mContext.getString(R.string.linkbreak))
		.positiveText(mContext.getString(R.string.ok))
		.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	/**
	 * Uses the CustomDialog style. The context serves strings, resources and the child dialogs,
	 * and the client carries every request.
	 */
	public CustomSettingDialog(Context context, TcpClient tcpClient) {
		super(context, R.style.CustomDialog);
		
		mContext = context;
		mTcpClient = tcpClient;
	}

	/**
	 * These getters return null until onCreate has run, because the views are looked up there.
	 * After that, they let other code fill in reply values.
	 */
	public TextView getCurTimeText(){
		return mTxtCurTime;
	}
	
	public TextView getCurTimeValueText(){
		return mTxtCurTimeValue;
	}
	
	public TextView getRecQualityText(){
		return mTxtRecQuality;
	}
	
	public TextView getRecQualityValueText(){
		return mTxtRecQualityValue;
	}
	
	public TextView getMonitorText(){
		return mTxtMonitor;
	}
	
	public TextView getMonitorValueText(){
		return mTxtMonitorValue;
	}
	
	/**
	 * Returns the language code of the current configuration; onCreate compares it with "zh".
	 */
	private String getLocaleLanguage(){
		Resources resources = mContext.getResources();//获取资源对象
		Configuration config = resources.getConfiguration();//获取设置对象
		Locale currentLocale = config.locale;//当前系统语言
		String language = currentLocale.getLanguage();//语言缩写
		return language;
	}
	
	/**
	 * Sends a set-parameters frame (ID 53) with the quality byte fixed at 1. i32State goes in the
	 * second payload byte, the slot that the refresh-parameters button fills with the park
	 * duration index. The cast keeps only the low 8 bits, so 3 is sent as 3 and 256 is sent as 0.
	 */
	public void ReSetQualityValue(int i32State){
		byte[] o8Msg = new byte[11];
		o8Msg[0] = 41;
		o8Msg[1] = 41;
		o8Msg[2] = 53;//信息ID
		o8Msg[3] = 0;
		o8Msg[4] = 8;//数据类型
		o8Msg[5] = 0;
		o8Msg[6] = 0;//数据长度
		o8Msg[7] = 0;//路数
		o8Msg[8] = 0;//差错
		o8Msg[9] = 1;
		o8Msg[10] = (byte) i32State;
		
		// The checksum covers the 11 message bytes only, before the checksum and the trailing 13
		// are appended, which gives a 13-byte frame.
		byte checkXOR_ForSend = TcpClient.XORBytes(o8Msg);
		
		byte[] o8Send = new byte[13];
		for(int i = 0; i < o8Msg.length; i++){
			o8Send[i] = o8Msg[i];
		}
		o8Send[11] = checkXOR_ForSend;
		o8Send[12] = 13;
		
		// Registers the pending order (SOCK_ORDER_SETPARAMS) before sending, so the reply can be
		// matched to this request; the same order is used by the refresh-parameters button.
		navigationVideoPlayerApplication.getInstance().SetCurrSendSockOrder(TcpClient.SOCK_ORDER_SETPARAMS);
		
		// When the client is disconnected, nothing is sent and no reconnect or dialog follows.
		if(mTcpClient.isConnected()){
			mTcpClient.sendBytesInThread(o8Send);
		}
	}
	
	/**
	 * Returns this, so the call can be chained after the constructor.
	 */
	public CustomSettingDialog setOnCustomSettingEventListener(OnCustomSettingEventListener listener){
		onFireEventListener = listener;
		
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置窗口的主要内容  ,不可以少
		setContentView(R.layout.layout_setting);
		setCanceledOnTouchOutside(false);//点击窗口外部时不被取消
		
		//控件初始化
		mBtnOne = findViewById(R.id.id_btn_settingone);
		mBtnTwo = findViewById(R.id.id_btn_settingtwo);
		mBtnExit = findViewById(R.id.id_btn_settingexit);
		mGroupSetting = findViewById(R.id.id_radiogroup_setting);
		mRadioDateSet = findViewById(R.id.id_radio_dateset);
		mRadioSysSet = findViewById(R.id.id_radio_sysset);
		
		mTxtCurTime = findViewById(R.id.id_text_hostcurrtime);
		mTxtCurTimeValue = findViewById(R.id.id_text_hostcurrtimevalue);
		mTxtRecQuality = findViewById(R.id.id_text_recquality);
		mTxtRecQualityValue = findViewById(R.id.id_text_recqualityvalue);
		mTxtMonitor = findViewById(R.id.id_text_monitor);
		mTxtMonitorValue = findViewById(R.id.id_text_monitorvalue);
		
		mBtnExit.setText(R.string.exitfolder);
		mTxtCurTimeValue.setText("");
		
		// Sets up the date-tab state without checking the radio group. The change listener fires
		// only on a later change, so this block mirrors its date branch.
		mBtnOne.setText(R.string.gethosttime);
		mBtnTwo.setText(R.string.refreshhosttime);
		mTxtCurTime.setVisibility(View.VISIBLE);
		mTxtCurTimeValue.setVisibility(View.VISIBLE);
		mTxtRecQuality.setVisibility(View.INVISIBLE);
		mTxtRecQualityValue.setVisibility(View.INVISIBLE);
		mTxtMonitor.setVisibility(View.INVISIBLE);
		mTxtMonitorValue.setVisibility(View.INVISIBLE);
		mBtnOne.setEnabled(true);
		mBtnTwo.setEnabled(true);
		
		//区分语言
		final String lang= getLocaleLanguage();
		
		//事件点击
		mGroupSetting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tabs are told apart by comparing checkedId with the radio buttons' ids; any
				// other id changes nothing.
				if(checkedId == mRadioDateSet.getId()){
					mBtnOne.setText(R.string.gethosttime);
					mBtnTwo.setText(R.string.refreshhosttime);
					mTxtCurTime.setVisibility(View.VISIBLE);
					mTxtCurTimeValue.setVisibility(View.VISIBLE);
					mTxtRecQuality.setVisibility(View.INVISIBLE);
					mTxtRecQualityValue.setVisibility(View.INVISIBLE);
					mTxtMonitor.setVisibility(View.INVISIBLE);
					mTxtMonitorValue.setVisibility(View.INVISIBLE);
					
					// For Chinese, shifts the two time labels right by 20 pixels, once. Because
					// mFirstOffset is shared, picking the parameter tab first leaves these labels
					// unshifted for the life of the dialog.
					if(lang.equals("zh") && !mFirstOffset){
						mFirstOffset = true;
						mTxtCurTime.setLeft(mTxtCurTime.getLeft() + 20);
						mTxtCurTimeValue.setLeft(mTxtCurTimeValue.getLeft() + 20);
					}
				}
				else if(checkedId == mRadioSysSet.getId()){
					mBtnOne.setText(R.string.gethostparams);
					mBtnTwo.setText(R.string.refreshhostparams);
					mTxtCurTime.setVisibility(View.INVISIBLE);
					mTxtCurTimeValue.setVisibility(View.INVISIBLE);
					mTxtRecQuality.setVisibility(View.VISIBLE);
					mTxtRecQualityValue.setVisibility(View.VISIBLE);
					mTxtMonitor.setVisibility(View.VISIBLE);
					mTxtMonitorValue.setVisibility(View.VISIBLE);
					
					// The same one-time shift applies to the parameter labels; the value views are
					// not moved.
					if(lang.equals("zh") && !mFirstOffset){
						mFirstOffset = true;
						mTxtRecQuality.setLeft(mTxtRecQuality.getLeft() + 20);
						mTxtMonitor.setLeft(mTxtMonitor.getLeft() + 20);
					}
					
					// Switching to the parameters tab immediately requests the current parameters
					// (ID 54), registered as SOCK_ORDER_GETPARAMS like the get-parameters button's
					// frame.
					final int LEN_MESSAGE = 9;
					byte[] o8Msg = new byte[LEN_MESSAGE];
					o8Msg[0] = 41;
					o8Msg[1] = 41;
					o8Msg[2] = 54;//信息ID
					o8Msg[3] = 0;
					o8Msg[4] = 6;//数据类型
					o8Msg[5] = 0;
					o8Msg[6] = 0;//数据长度
					o8Msg[7] = 0;//路数
					o8Msg[8] = 0;//差错
					
					byte checkXOR_ForSend = TcpClient.XORBytes(o8Msg);
					
					// The frame holds LEN_MESSAGE + 2 bytes: 9 message bytes, the checksum at
					// index 9, and 13 at index 10.
					byte[] o8Send = new byte[11];
					Arrays.fill(o8Send, (byte)0);
					for(int i = 0; i < o8Msg.length; i++){
						o8Send[i] = o8Msg[i];
					}
					o8Send[LEN_MESSAGE] = checkXOR_ForSend;
					o8Send[LEN_MESSAGE + 1] = 13;
					
					navigationVideoPlayerApplication.getInstance().SetCurrSendSockOrder(TcpClient.SOCK_ORDER_GETPARAMS);
					
					// Unlike the button handlers, a disconnected client here means the request is
					// dropped with no reconnect and no dialog.
					if(mTcpClient != null && mTcpClient.isConnected()){
						mTcpClient.sendBytesInThread(o8Send);
					}
				}
			}
		});
		
		// Places the rightmore drawable on the right of both value views; tapping either view
		// opens a list picker, set up below.
		mTxtRecQualityValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightmore, 0);
		mTxtMonitorValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightmore, 0);
		
		mBtnExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only notifies the listener. The dialog does not dismiss itself, so closing it is
				// left to the listener.
				if(onFireEventListener!=null){
					onFireEventListener.onExitButtonClick();
				}
			}
		});
		
		mBtnOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The label decides which request goes out; it is compared case-insensitively with
				// the strings the radio listener assigns. A label matching neither string does
				// nothing.
				final String sBtnOne = mBtnOne.getText().toString();
				if(sBtnOne.equalsIgnoreCase(mContext.getString(R.string.gethosttime))){
					// Read-time request: ID 52, with no payload, 9 message bytes and an 11-byte
					// frame.
					final int LEN_MESSAGE = 9;
					byte[] o8Msg = new byte[LEN_MESSAGE];
					o8Msg[0] = 41;
					o8Msg[1] = 41;
					o8Msg[2] = 52;//信息ID
					o8Msg[3] = 0;
					o8Msg[4] = 6;//数据类型
					o8Msg[5] = 0;
					o8Msg[6] = 0;//数据长度
					o8Msg[7] = 0;//路数
					o8Msg[8] = 0;//差错
					
					byte checkXOR_ForSend = TcpClient.XORBytes(o8Msg);
					
					byte[] o8Send = new byte[11];
					Arrays.fill(o8Send, (byte)0);
					for(int i = 0; i < o8Msg.length; i++){
						o8Send[i] = o8Msg[i];
					}
					o8Send[LEN_MESSAGE] = checkXOR_ForSend;
					o8Send[LEN_MESSAGE + 1] = 13;
					
					navigationVideoPlayerApplication.getInstance().SetCurrSendSockOrder(TcpClient.SOCK_ORDER_READTIME);
					
					if(mTcpClient.isConnected()){
						mTcpClient.sendBytesInThread(o8Send);
					}
					else{
						// When disconnected, a reconnect to the device's host and port is started and
						// the user is told the link broke. The request itself is not queued or
						// retried.
						mTcpClient.connect(TcpClient.DEFAULT_SERVERIP, TcpClient.DEFAULT_SERVERPORT);
						ShowNetDisConnDialog();
					}
				}
				else if(sBtnOne.equalsIgnoreCase(mContext.getString(R.string.gethostparams))){
					// Get-parameters request. It is byte for byte the frame sent on switching to
					// the parameter tab, but here a disconnect triggers reconnect handling.
					final int LEN_MESSAGE = 9;
					byte[] o8Msg = new byte[LEN_MESSAGE];
					o8Msg[0] = 41;
					o8Msg[1] = 41;
					o8Msg[2] = 54;//信息ID
					o8Msg[3] = 0;
					o8Msg[4] = 6;//数据类型
					o8Msg[5] = 0;
					o8Msg[6] = 0;//数据长度
					o8Msg[7] = 0;//路数
					o8Msg[8] = 0;//差错
					
					byte checkXOR_ForSend = TcpClient.XORBytes(o8Msg);
					
					byte[] o8Send = new byte[11];
					Arrays.fill(o8Send, (byte)0);
					for(int i = 0; i < o8Msg.length; i++){
						o8Send[i] = o8Msg[i];
					}
					o8Send[LEN_MESSAGE] = checkXOR_ForSend;
					o8Send[LEN_MESSAGE + 1] = 13;
					
					navigationVideoPlayerApplication.getInstance().SetCurrSendSockOrder(TcpClient.SOCK_ORDER_GETPARAMS);
					
					if(mTcpClient.isConnected()){
						mTcpClient.sendBytesInThread(o8Send);
					}
					else{
						mTcpClient.connect(TcpClient.DEFAULT_SERVERIP, TcpClient.DEFAULT_SERVERPORT);
						ShowNetDisConnDialog();
					}
				}
			}
		});
		
		mBtnTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final String sBtnTwo = mBtnTwo.getText().toString();
				// Set-time request (ID 51). Six payload bytes carry the phone's current local date
				// and time from Calendar.getInstance(), giving a 15-byte message and a 17-byte
				// frame.
				if(sBtnTwo.equalsIgnoreCase(mContext.getString(R.string.refreshhosttime))){
					final int LEN_MESSAGE = 15;
					byte[] o8Msg = new byte[LEN_MESSAGE];
					Date currDateTime = new Date();
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(currDateTime);
					
					o8Msg[0] = 41;
					o8Msg[1] = 41;
					o8Msg[2] = 51;//信息ID
					o8Msg[3] = 0;
					o8Msg[4] = 11;//数据类型
					o8Msg[5] = 0;
					o8Msg[6] = 0;//数据长度
					o8Msg[7] = 0;//路数
					o8Msg[8] = 0;//差错
					// The year is sent as an offset from 2000. The month is Calendar's zero-based
					// MONTH plus 1, so January goes out as 1. Each cast keeps only the low 8 bits,
					// so a year offset above 127 becomes negative.
					o8Msg[9] = (byte)(calendar.get(Calendar.YEAR) - 2000);
					o8Msg[10] = (byte)(calendar.get(Calendar.MONTH) + 1);
					o8Msg[11] = (byte)calendar.get(Calendar.DAY_OF_MONTH);
					o8Msg[12] = (byte)calendar.get(Calendar.HOUR_OF_DAY);
					o8Msg[13] = (byte)calendar.get(Calendar.MINUTE);
					o8Msg[14] = (byte)calendar.get(Calendar.SECOND);
					
					byte checkXOR_ForSend = TcpClient.XORBytes(o8Msg);
					
					byte[] o8Send = new byte[17];
					Arrays.fill(o8Send, (byte)0);
					for(int i = 0; i < o8Msg.length; i++){
						o8Send[i] = o8Msg[i];
					}
					o8Send[LEN_MESSAGE] = checkXOR_ForSend;
					o8Send[LEN_MESSAGE + 1] = 13;
					
					navigationVideoPlayerApplication.getInstance().SetCurrSendSockOrder(TcpClient.SOCK_ORDER_SETTIME);
					
					if(mTcpClient.isConnected()){
						mTcpClient.sendBytesInThread(o8Send);
					}
					else{
						mTcpClient.connect(TcpClient.DEFAULT_SERVERIP, TcpClient.DEFAULT_SERVERPORT);
						ShowNetDisConnDialog();
					}
				}
				else if(sBtnTwo.equalsIgnoreCase(mContext.getString(R.string.refreshhostparams))){
					// Both indexes start at 0, so text that matches no listed string is sent as 0,
					// the same value as normal and close.
					int i32Parkdur = 0;
					int i32Quality = 0;
					String sQualityValue = mTxtRecQualityValue.getText().toString();
					// Quality text maps to 0, 1 or 2. The picker offers only normal and standard,
					// so 2 is sent only when other code sets the best string through
					// getRecQualityValueText.
					if(sQualityValue.equalsIgnoreCase(mContext.getString(R.string.normal))){
						i32Quality = 0;
					}
					else if(sQualityValue.equalsIgnoreCase(mContext.getString(R.string.standard))){
						i32Quality = 1;
					}
					else if(sQualityValue.equalsIgnoreCase(mContext.getString(R.string.best))){
						i32Quality = 2;
					}
					
					// Each monitor option maps to its position in the picker list built in
					// mTxtMonitorValue's listener, from close at 0 to thedayhour at 10. Adding or
					// reordering options there must be mirrored here.
					String sMonitorValue = mTxtMonitorValue.getText().toString();
					if(sMonitorValue.equalsIgnoreCase(mContext.getString(R.string.close))){
						i32Parkdur = 0;
					}
					else if(sMonitorValue.equalsIgnoreCase(mContext.getString(R.string.oneminute))){
						i32Parkdur = 1;
					}
					else if(sMonitorValue.equalsIgnoreCase(mContext.getString(R.string.threeminute))){
						i32Parkdur = 2;
					}
					else if(sMonitorValue.equalsIgnoreCase(mContext.getString(R.string.fiveminute))){
						i32Parkdur = 3;
					}
					else if(sMonitorValue.equalsIgnoreCase(mContext.getString(R.string.tenminute))){
						i32Parkdur = 4;
					}
					else if(sMonitorValue.equalsIgnoreCase(mContext.getString(R.string.thridminute))){
						i32Parkdur = 5;
					}
					else if(sMonitorValue.equalsIgnoreCase(mContext.getString(R.string.sixtyminute))){
						i32Parkdur = 6;
					}
					else if(sMonitorValue.equalsIgnoreCase(mContext.getString(R.string.threehour))){
						i32Parkdur = 7;
					}
					else if(sMonitorValue.equalsIgnoreCase(mContext.getString(R.string.sixhour))){
						i32Parkdur = 8;
					}
					else if(sMonitorValue.equalsIgnoreCase(mContext.getString(R.string.twelevehour))){
						i32Parkdur = 9;
					}
					else if(sMonitorValue.equalsIgnoreCase(mContext.getString(R.string.thedayhour))){
						i32Parkdur = 10;
					}
					
					// This is the same ID 53 frame as ReSetQualityValue, carrying the chosen
					// quality at index 9 and the duration index at index 10. For example, standard
					// with threeminute gives the payload 1, 2.
					final int LEN_MESSAGE = 11;
					byte[] o8Msg = new byte[LEN_MESSAGE];
					o8Msg[0] = 41;
					o8Msg[1] = 41;
					o8Msg[2] = 53;//信息ID
					o8Msg[3] = 0;
					o8Msg[4] = 8;//数据类型
					o8Msg[5] = 0;
					o8Msg[6] = 0;//数据长度
					o8Msg[7] = 0;//路数
					o8Msg[8] = 0;//差错
					o8Msg[9] = (byte)i32Quality;
					o8Msg[10] = (byte)i32Parkdur;
					
					byte checkXOR_ForSend = TcpClient.XORBytes(o8Msg);
					
					byte[] o8Send = new byte[13];
					for(int i = 0; i < o8Msg.length; i++){
						o8Send[i] = o8Msg[i];
					}
					o8Send[LEN_MESSAGE] = checkXOR_ForSend;
					o8Send[LEN_MESSAGE + 1] = 13;
					
					navigationVideoPlayerApplication.getInstance().SetCurrSendSockOrder(TcpClient.SOCK_ORDER_SETPARAMS);
					
					if(mTcpClient.isConnected()){
						mTcpClient.sendBytesInThread(o8Send);
					}
					else{
						mTcpClient.connect(TcpClient.DEFAULT_SERVERIP, TcpClient.DEFAULT_SERVERPORT);
						ShowNetDisConnDialog();
					}
				}
			}
		});
		
		mTxtRecQualityValue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The picker lists two quality strings, in the same order as the 0 and 1 mapping
				// used when sending.
				ArrayAdapter<String> adapterNetwork = new ArrayAdapter<String>(mContext, R.layout.simple_list_item_1);
				adapterNetwork.add(mContext.getString(R.string.normal));
				adapterNetwork.add(mContext.getString(R.string.standard));
				
				View view=LayoutInflater.from(mContext).inflate(R.layout.simple_list_monitor, null);
				ListView lvAreaNetwork=view.findViewById(R.id.id_listview_monitorvalue);
				Button btnMonitorExit = view.findViewById(R.id.id_btn_exitmonitor);
				TextView txtCustomDlgTitle = view.findViewById(R.id.id_txt_custsettitle);
				
				// Converts 8 dp to pixels with rounding: density 2.0 gives 16.5, cast down to 16,
				// and density 1.5 gives 12.5, cast down to 12.
				int i32ScaleDensity = (int) (mContext.getResources().getDisplayMetrics().density * 8 + 0.5f);
				lvAreaNetwork.setPadding(0, i32ScaleDensity, 0, i32ScaleDensity);
				lvAreaNetwork.setDividerHeight(1);
				lvAreaNetwork.setAdapter(adapterNetwork);
				lvAreaNetwork.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				txtCustomDlgTitle.setText(mContext.getString(R.string.recquality));
	    		
	    		lvAreaNetwork.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    			@Override
	    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	    				// Picking an item only copies its string into the value view. The picker
	    				// stays open until its exit button is pressed, and nothing is sent to the
	    				// device here.
	    				view.setSelected(true);

	    				String selectedFromList = (String) parent.getItemAtPosition(position);
	    				mTxtRecQualityValue.setText(selectedFromList);
	    			}
	    		});
	    		
	    		btnMonitorExit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(alertDialog != null){
							alertDialog.dismiss();
						}
					}
				});	    		
				
				// Stored in alertDialog so the exit button can dismiss it; opening another picker
				// replaces the reference.
				alertDialog = new MaterialDialog.Builder(mContext).
						customView(view, true).
						show();
			}
		});
		
		mTxtMonitorValue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The order here defines the park-duration indexes 0 to 10 used by the
				// refresh-parameters handler.
				ArrayAdapter<String> adapterNetwork = new ArrayAdapter<String>(mContext, R.layout.simple_list_item_1);
				adapterNetwork.add(mContext.getString(R.string.close));
				adapterNetwork.add(mContext.getString(R.string.oneminute));
				adapterNetwork.add(mContext.getString(R.string.threeminute));
				adapterNetwork.add(mContext.getString(R.string.fiveminute));
				adapterNetwork.add(mContext.getString(R.string.tenminute));
				adapterNetwork.add(mContext.getString(R.string.thridminute));
				adapterNetwork.add(mContext.getString(R.string.sixtyminute));
				adapterNetwork.add(mContext.getString(R.string.threehour));
				adapterNetwork.add(mContext.getString(R.string.sixhour));
				adapterNetwork.add(mContext.getString(R.string.twelevehour));
				adapterNetwork.add(mContext.getString(R.string.thedayhour));
				
				View view=LayoutInflater.from(mContext).inflate(R.layout.simple_list_monitor, null);
				ListView lvAreaNetwork=view.findViewById(R.id.id_listview_monitorvalue);
				Button btnMonitorExit = view.findViewById(R.id.id_btn_exitmonitor);
				TextView txtCustomDlgTitle = view.findViewById(R.id.id_txt_custsettitle);
				
				// Uses the same 8 dp top and bottom padding as the quality picker.
				int i32ScaleDensity = (int) (mContext.getResources().getDisplayMetrics().density * 8 + 0.5f);
				lvAreaNetwork.setPadding(0, i32ScaleDensity, 0, i32ScaleDensity);
				lvAreaNetwork.setDividerHeight(1);
				lvAreaNetwork.setAdapter(adapterNetwork);
				lvAreaNetwork.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				txtCustomDlgTitle.setText(mContext.getString(R.string.selectparkduration));
	    		
	    		lvAreaNetwork.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    			@Override
	    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	    				view.setSelected(true);

	    				String selectedFromList = (String) parent.getItemAtPosition(position);
	    				// Only the shown text changes; the index is worked out from this text when
	    				// refresh-parameters is pressed.
	    				mTxtMonitorValue.setText(selectedFromList);
	    			}
	    		});
	    		
	    		btnMonitorExit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(alertDialog != null){
							alertDialog.dismiss();
						}
					}
				});	    		
				
	    		// Replaces any earlier picker held in alertDialog, so the exit button always
	    		// targets this newest one.
	    		alertDialog = new MaterialDialog.Builder(mContext).
						customView(view, true).
						show();
			}
		});
	}
}

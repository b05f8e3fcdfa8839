package com.ixrivex.lockstudio.fengbaoyingxiong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.ixrivex.lockstudio.fengbaoyingxiong.tools.MyApp;

/**
 * Turns phone state broadcasts into call events. Ringing and off-hook send
 * "android.view.type.phone" and set MyApp's phone state to true. Idle sends
 * "android.view.type.system" and sets it to false.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
 	 
 	boolean iscoming = false;
	static int flag =0;
	Context mcontext;
	String MODEL;
	private int lastCallState = TelephonyManager.CALL_STATE_IDLE;
    private boolean isIncoming = false;
	
    @Override
	public void onReceive(Context context, Intent intent) {
		Log.e("主人来电话了", "主人来电话了");
		mcontext = context;
		MODEL = Build.MANUFACTURER;
         // Outgoing call broadcasts are skipped. Only phone state changes, whose extras carry
         // EXTRA_STATE, go on.
         if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
        	
        	String phonestate = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
             String phone = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
 
             if (phonestate.equals(TelephonyManager.EXTRA_STATE_IDLE))
             {
                 // Both end handlers clear the phone state and send the same broadcast. They
                 // differ only in the toast text.
                 if (isIncoming)
                 {
                     onIncomingCallEnded(context, phone);
                 }
                 else
                 {
                     onOutgoingCallEnded(context, phone);
                 }
              
             }
             else if(phonestate.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
             {
                 // Off-hook after ringing means an incoming call was picked up
                 if(lastCallState == TelephonyManager.CALL_STATE_RINGING)
                 {
                     // lastCallState is set only on ringing and is never reset here. After one
                     // ring, every later off-hook counts as incoming.
                     isIncoming = true;
                     onIncomingCallAnswered(context, phone);
                 }
                 else
                 {
                     isIncoming = false;
                    onOutgoingCallStarted(context, phone);
                 }
             }
             else if(phonestate.equals(TelephonyManager.EXTRA_STATE_RINGING))
             {
                 lastCallState = TelephonyManager.CALL_STATE_RINGING;
            	 // An empty string is passed instead of the number, and no handler reads the
            	 // number anyway.
            	 onIncomingCallReceived(context, "");
             }
        }
 
    }
	 
    protected void onIncomingCallStarted(Context ctx, String number)
    {
    	 Toast.makeText(ctx, "Incoming call is started",Toast.LENGTH_LONG).show();
    	 Intent mintent =new Intent("android.view.type.phone");
    	 // Broadcasts use mcontext, which onReceive sets to the same context that arrives as ctx.
    	 mcontext.sendBroadcast(mintent);
    	 MyApp.instant.setPhonestate(true);
    	
    }
    protected void onOutgoingCallStarted(Context ctx, String number)
    {
    	 Toast.makeText(ctx, "Outgoing call is started",Toast.LENGTH_LONG).show();
    }
    protected void onIncomingCallEnded(Context ctx, String number)
    {
    	Toast.makeText(ctx, "Incoming call is ended",Toast.LENGTH_LONG).show();
    	MyApp.instant.setPhonestate(false);
    	 Intent mintent =new Intent("android.view.type.system");
    	 mcontext.sendBroadcast(mintent);
    }
    protected void onOutgoingCallEnded(Context ctx, String number)
    {
    	Toast.makeText(ctx, "Outgoing call is ended",Toast.LENGTH_LONG).show();
    	MyApp.instant.setPhonestate(false);
    	 Intent mintent =new Intent("android.view.type.system");
    	 mcontext.sendBroadcast(mintent);
    }
    protected void onIncomingCallReceived(Context ctx, String number)
    {
    	Toast.makeText(ctx, "Incoming call is received",Toast.LENGTH_LONG).show();
    	 Intent mintent =new Intent("android.view.type.phone");
    	 mcontext.sendBroadcast(mintent);
    	MyApp.instant.setPhonestate(true);
    }
    protected void onIncomingCallAnswered(Context ctx, String number)
    {
    	Toast.makeText(ctx, "Incoming call is answered",Toast.LENGTH_LONG).show();
    	 Intent mintent =new Intent("android.view.type.phone");
    	 mcontext.sendBroadcast(mintent);
    	MyApp.instant.setPhonestate(true);
    }
 }

/*
 * On boot completed, it starts RunInBackService and checks through ActivityManager whether that
 * service is running. If it is not, it sends two more start intents by action, then arms the first
 * alarm through AlarmManagerUtil. For every broadcast it receives, it then refreshes care records
 * on a background thread, and a nested thread repeats the same two steps five seconds later.
 */
package com.syrinia.keji.scretary.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.syrinia.keji.scretary.control.comutil.AlarmManagerUtil;
import com.syrinia.keji.scretary.dao.impl.CareRecorderImpl;

import java.text.ParseException;
import java.util.List;

public class  BootReceiver extends BroadcastReceiver {  
    String TAG="BootReceiver";
    @Override  
    public void onReceive(final Context context, Intent intent) {  
        intent.getAction();
        // Only the boot action starts services and arms the alarm; the refresh below runs for any
        // action.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Intent service_intent = new Intent(context,RunInBackService.class);
            context.startService(service_intent);
            
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // Integer.MAX_VALUE asks for the full list of running services, so the scan for
            // RunInBackService is not cut short.
            List<RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

            boolean isServiceRunning = false;

            for (RunningServiceInfo serviceInfo : services) {
                ComponentName serviceName = serviceInfo.service;

                if (RunInBackService.class.getName().equals(serviceName.getClassName())) {
                    isServiceRunning = true;

                }
            }

            if (!isServiceRunning) {
            	Intent intent1 = new Intent();  
                intent1.setAction("com.syrinia.keji.scretary.service"); 
                intent1.setPackage(context.getPackageName()); // 5.0 起服务 Intent 须指明应用
                context.startService(intent1);  
                Intent intent2 =new Intent();
                intent2.setAction("com.syrinia.keji.scretary.RunInBackService");
                intent2.setPackage(context.getPackageName());
                context.startService(intent2);
            }
            // Arms the first alarm, tagged "first"; AlarmReceiver then re-arms each later one with
            // the "second" tag.
            AlarmManagerUtil.getInstance(context).sendCast(context,30000,"first");
        }
        
		new Thread(){public void run(){
			try {
						CareRecorderImpl.getInstance().findNearDateInsertCareSms(context); 
						CareRecorderImpl.getInstance().findCareSms_day3(context);
						
					// The second pass runs five seconds later in its own thread and catches every
					// exception, while the outer pass catches only ParseException.
					new Thread(){public void run(){
						try{
							sleep(5000);
							CareRecorderImpl.getInstance().findNearDateInsertCareSms(context); 
							CareRecorderImpl.getInstance().findCareSms_day3(context);
						}catch(Exception e){
							e.printStackTrace();
						}						
					}}.start();
			}catch (ParseException e) {
				e.printStackTrace();
			}
		}}.start();
    }  
}

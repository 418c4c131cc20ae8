/*
 * Posts a reminder notification each time the service is started with an intent. The int extra
 * "position" picks the text: 0 gives the message about not having recorded anything for a long
 * time, and any other value, including the default -1, gives the time-to-record message. Tapping
 * the notification opens MainActivity, and the notification then clears itself.
 */
package com.velrito.jsq.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.velrito.account.R;
import com.velrito.jsq.activity.MainActivity;

public class NotificationService extends Service {
	@Override
	public void onCreate() {
		Log.d("---mcnk---", "Service create");
		super.onCreate();
	}

	@Override 
	public int onStartCommand(Intent intent, int flags, int startId) { 
		Log.d("---mcnk---", "Service start");

		if (intent != null) {
			showAccountNotification(this, intent.getIntExtra("position", -1));
		}
		// START_STICKY can restart the service with a null intent, in which case no notification
		// is posted.
		return START_STICKY; 
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void showAccountNotification(Context ctx, int posiTime){
		Intent nIntent = new Intent(ctx, MainActivity.class);
		nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pIntent = PendingIntent.getActivity(ctx, 1023, nIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
		
		builder.setSmallIcon(R.drawable.notification_icon);
		builder.setContentTitle("神指记账");
		if(posiTime == 0){
			builder.setContentText("亲,你已经好久没记账啦,赶紧来记一笔吧~");
		}else{
			builder.setContentText("亲,记账的时间到啦,赶紧来记一笔吧~");	
		}
		builder.setContentIntent(pIntent);
		builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
		Notification notification = builder.build();
		// The assignment replaces any flags the builder set with auto-cancel alone.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		NotificationManager nm = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is fixed at 1024, so a new reminder replaces the previous one instead of
		// stacking.
		nm.notify(1024, notification);//通知启动
		Log.d("---mcnk---", "----------show------------");
	}

}

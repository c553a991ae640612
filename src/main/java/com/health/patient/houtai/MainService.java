/*
 * Runs a background worker thread that takes queued tasks one at a time, performs the database
 * request for each task id through PostForIsafe, and posts the result to a Handler. The Handler
 * finds a registered activity by class-name fragment, passes the result to its refresh, then drops
 * it from the registry. Callers register screens with addActivity and queue work with newTask, and
 * onCreate starts the loop. Both the task queue and the activity list are static, so they are
 * shared across the app process.
 */
package com.health.patient.houtai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.health.patient.tool.Define;
import com.health.patient.tool.ISafeActivity;
import com.health.patient.tool.PostForIsafe;
import com.health.patient.tool.Task;
import com.health.patient.ui.HeartTest;
import com.health.patient.ui.LoginActivity;
import com.health.patient.ui.PrescriptionActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MainService extends Service implements Runnable {
	
	/**
	 * The worker thread polls this queue while other callers add to it through newTask, so it uses
	 * a concurrent queue.
	 */
	private static Queue<Task> tasks = new ConcurrentLinkedQueue<Task>();
	/**
	 * Activities waiting for a result. The handler removes each one after delivering, so a screen
	 * must register again before each task whose result it wants.
	 */
	private static ArrayList<Activity> appActivities = new ArrayList<Activity>();
	/**
	 * This shared instance is used only for task 7. The other cases create a fresh PostForIsafe.
	 */
	private static PostForIsafe postForIsafe = new PostForIsafe();
	
	/**
	 * These connection settings are passed to every PostForIsafe call in doTask.
	 */
	private String dbaddress=Define.DBADDRESS;
	private    String dbuser=Define.DBUSER;
	private    String dbpassword=Define.DBPASSWORD;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			
			System.out.println(appActivities.size());
			for (Activity a : appActivities) {
				System.out.println(a);
				System.out.println(a.getClass().getName());
			}
			
			ISafeActivity activity = null;
			
			switch (msg.what) {
			case 1:
				System.out.println(">>>handler login ymn >>>");
				 activity=(ISafeActivity)getActivityByName("MainActivity");
				System.out.println(activity);
				if (activity != null) activity.refresh(msg.obj);
				System.out.println(">>>handler login>>>");
			    appActivities.remove(activity); 
				break;
			case 2:
				System.out.println(">>>handler regist>>>");
				 activity=(ISafeActivity)getActivityByName("test");
				System.out.println(activity);
				if (activity != null) activity.refresh(msg.obj);
				System.out.println(">>>handler regist>>>");
			    appActivities.remove(activity); 
				break;
			case 5:
				 String className=PrescriptionActivity.class.getName();
		        className= className.substring(className.lastIndexOf(".")+1);
				ISafeActivity activityh=(ISafeActivity)getActivityByName(className);
	            if (activityh != null) activityh.refresh(msg.obj);
				appActivities.remove(activityh); 
				System.out.println(">>>yundongjihua fresh>>>");
				System.out.println(msg.obj);
				break;
			case 4:
			 activity=(ISafeActivity)getActivityByName("ChatActivity");
	      	if (activity != null) activity.refresh(msg.obj);
			appActivities.remove(activity); 
			System.out.println(">>>handler homefresh>>>");
			System.out.println(msg.obj);
			break;
			
			
			case 7:
				   String className_HR=LoginActivity.class.getName();
				   className_HR= className_HR.substring(className_HR.lastIndexOf(".")+1);
					ISafeActivity activityh_HR=(ISafeActivity)getActivityByName(className_HR);
				if (activityh_HR != null) activityh_HR.refresh(msg.obj);
				appActivities.remove(activityh_HR); 
				
				System.out.println(">>>yundongjihua fresh>>>");
				System.out.println(msg.obj);
				break;	
			case 6:
				 activity=(ISafeActivity)getActivityByName("YuyueXinxi");
		      	if (activity != null) activity.refresh(msg.obj);
				appActivities.remove(activity); 
				System.out.println(">>>handler yuyuexinxi>>>");
				System.out.println(msg.obj);
				break;			
			case 9:
				String className_hr=HeartTest.class.getName();
		        className_hr= className_hr.substring(className_hr.lastIndexOf(".")+1);
				ISafeActivity activityh_hr=(ISafeActivity)getActivityByName(className_hr);
	            if (activityh_hr != null) activityh_hr.refresh(msg.obj);
				appActivities.remove(activityh_hr); 
				System.out.println(msg.obj);
				break;
				
			}
			
			System.out.println(appActivities.size());
			for (Activity a : appActivities) {
				System.out.println(a);
				System.out.println(a.getClass().getName());
			}
		}

	};
	
	
	/**
	 * Returns the first non-null registered activity whose fully qualified class name contains
	 * name at an index above 0, or null if none does. For example,
	 * "com.health.patient.ui.LoginActivity".indexOf("LoginActivity") is 22, which counts as a
	 * match. A fragment found only at index 0 is rejected.
	 */
	private Activity getActivityByName(String name) {
		for (Iterator<Activity> iterator = appActivities.iterator(); iterator
			    .hasNext();) {
			Activity activity = iterator.next();
			if (activity == null) continue;
			System.out.println("\u6d63\u5d87\u7586\u9286\u5b28\ufffd\u5b28\ufffd\ufffd?"+activity.getClass().getName().indexOf(name));
			if (activity.getClass().getName().indexOf(name)>0)
				return activity;
		}
		return null;
	}

	/**
	 * Controls the worker loop and is set to true in onCreate before the thread starts.
	 */
	private boolean isRun;

	@Override
	public void run() {
		// The sleep runs whether or not a task was taken, so at most one task is handled per
		// second, and a backlog of n tasks takes at least n seconds.
		while (isRun) {
			if (!tasks.isEmpty()) {
				// poll returns null when the queue is empty, and the null check guards that case.
				Task t = tasks.poll();
				if (t != null)
					doTask(t);
			} 
			try {
				// An interrupt is swallowed and the loop keeps going.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Runs on the worker thread, so the blocking database calls stay off the handler's thread.
	 * Tasks 1, 2, 4, 6 and 7 attach a result string. Tasks 5, 8, 9 and any unknown id still send a
	 * message, with obj left null.
	 */
	private void doTask(Task t) {	
		Message msg = handler.obtainMessage();
		msg.what = t.getTaskId();
		switch (t.getTaskId()) {
		case 1:
			PostForIsafe postForLogin = new PostForIsafe();
			String result=postForLogin.ForLogin(t.getUser(),dbaddress,dbuser,dbpassword);
			System.out.println("doTask >>>login>>>"+result+">>>"+t.getUser().getName());
			msg.obj=result;
			break;
		case 2:
			System.out.println("doTask >>>regist1>>>"+t.getUser().getName());
			PostForIsafe postForRegist = new PostForIsafe();
			System.out.println("doTask >>>regist2>>>"+t.getUser().getName());
			String resultRegist=postForRegist.ForRegist(t.getUser(),dbaddress,dbuser,dbpassword);
			System.out.println("doTask >>>regist3>>>"+resultRegist+">>>"+t.getUser().getName());
			msg.obj=resultRegist;
			break;
		case 5:
			System.out.println("doTask >>>yundongjihua");
			break;
		case 4:
			PostForIsafe  postForChat=new PostForIsafe();
			String resultforChat=postForChat.ForChatData(dbaddress, dbuser,dbpassword,t.getUser());
            msg.obj=resultforChat;
			System.out.println("doTask >>>Chat");
			break;
		case 6:
			PostForIsafe  postForChatyuyue=new PostForIsafe();
			// The appointment update reads getUserYuyue instead of getUser.
			String resultforChatyuyue=postForChatyuyue.UpdateDataForYuyue(dbaddress, dbuser,dbpassword, t.getUserYuyue());
            msg.obj=resultforChatyuyue;
			System.out.println("doTask >>>yuyue");
			break;
		case 8:
			System.out.println("doTask >>>yundongjihua");
			break;
		case 9:
			System.out.println("doTask >>>yundongjihua");
			break;
			
		case 7:
			// The update takes the task's params instead of a user.
			String resultUpdate_HR=postForIsafe.forupdateData(dbaddress, dbuser,dbpassword,t.getTaskParams());
			msg.obj=resultUpdate_HR;
			System.out.println("doTask >>>yundongjihua");
			break;
		}
		// Sent for every task id, which hands the result to the handler's looper thread.
		handler.sendMessage(msg);
	}

	/**
	 * The lookup happens when the result message is handled, so the activity must be registered
	 * before that point.
	 */
	public static void addActivity(Activity activity) {
		appActivities.add(activity);
	}

	/**
	 * If the service is running, the worker picks the task up within about a second.
	 */
	public static void newTask(Task t) {
		tasks.add(t);
	}

	@Override
	public void onCreate() {
		// isRun is set before start so the loop does not exit on its first check.
		isRun = true;
		Thread thread = new Thread(this);
		thread.start();

		super.onCreate();
	}

}

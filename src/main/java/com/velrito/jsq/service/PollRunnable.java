/*
 * Runs once per BackgroundService tick on the handler's thread, recording the previous and current
 * poll state and counting ticks. A true isAppInForeground sets state -1 and marks the APP instance
 * ready. A change from -1 to 1 is treated as exit, and a change from 1 to -1 as enter.
 */
package com.velrito.jsq.service;

import com.velrito.jsq.base.APP;

class PollRunnable implements Runnable {
	final ServiceTickTask task;
	
	PollRunnable(ServiceTickTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.service.lastState = task.service.currentState;
		if (task.service.isAppInForeground()) {	
			task.service.currentState = -1;
			
			APP.getInstance().ready = true;
		} else {
			task.service.currentState = 1;
		}
		
		boolean appEnter = false; 
		boolean appExit  = false;
		
		if (task.service.lastState == -1) {
			if (task.service.currentState == 1) {
				appExit = true;
			}
		} else {
			if (task.service.lastState == 1) {
				if (task.service.currentState == -1) {
					appEnter = true;
				}
			}
		}
		
		if (appEnter) {
			
		} else if (appExit) {
			
		}
		
		task.service.tickCount++;
		
	}
}

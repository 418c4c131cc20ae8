/*
 * Timer task that, on each tick, posts a PollRunnable to the BackgroundService handler rather than
 * polling on the timer thread.
 */
package com.velrito.jsq.service;

import java.util.TimerTask;

class ServiceTickTask extends TimerTask {
	final BackgroundService service;
	
	ServiceTickTask(BackgroundService service) {
		this.service = service;
	}

	@Override
	public void run() {	
		service.handler.post(new PollRunnable(this));
	}
}

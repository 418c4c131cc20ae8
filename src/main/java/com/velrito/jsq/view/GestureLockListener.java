/*
 * Callbacks for the stages of a gesture pattern: drawing start, entry, clearing and verification.
 */
package com.velrito.jsq.view;

import java.util.List;

/**
 * 手势锁屏监听器
 * 
 */
public interface GestureLockListener {
	
	public void onDrawStart();
	
	public void onPatternEntered(List pattern);
	
	public void onDrawCleared();
	
	public void onPatternVerified(List pattern);
}
